/*
 * Dialog button handler that only cancels the dialog and leaves the activity open.
 */
package com.ixtenia.kangxidict;

import android.content.DialogInterface;

class AdNegativeCancelListener implements DialogInterface.OnClickListener {
    final PopAdDialog owner;

    AdNegativeCancelListener(PopAdDialog popAdDialog) {
        super();
        this.owner = popAdDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        // Assumes a non-null dialog, unlike the finishing listeners, which check for null.
        dialog.cancel();
    }
}
