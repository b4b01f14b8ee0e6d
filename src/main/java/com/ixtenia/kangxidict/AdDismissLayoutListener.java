/*
 * Cancel listener that empties the ad layout it was given whenever the dialog is cancelled.
 */
package com.ixtenia.kangxidict;

import android.content.DialogInterface;
import android.widget.RelativeLayout;

class AdDismissLayoutListener implements android.content.DialogInterface.OnCancelListener {
    final PopAdDialog owner;
    private final RelativeLayout layout;

    AdDismissLayoutListener(PopAdDialog popAdDialog, RelativeLayout adLayout) {
        super();
        this.owner = popAdDialog;
        this.layout = adLayout;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Removing the children detaches the ad views from this layout, so none stay attached
        // after cancel.
        this.layout.removeAllViews();
    }
}
