/*
 * Empties the wrapped layout when the dialog it is registered on is cancelled, so no leftover
 * child views stay behind.
 */
package com.ixtenia.kangxidict;

import android.content.DialogInterface;
import android.widget.RelativeLayout;

class ClearOnCancelListener implements DialogInterface.OnCancelListener {
	
	final PopAdDialog owner;
    private final RelativeLayout layout;

    ClearOnCancelListener(PopAdDialog owner, RelativeLayout layout) {
      this.owner = owner;
      this.layout = layout;
    }

    /**
     * Only the layout is used here; removing its children is the whole cancel handling.
     */
    @Override
    public void onCancel(DialogInterface dialogInterface) {
      layout.removeAllViews();
    }
}
