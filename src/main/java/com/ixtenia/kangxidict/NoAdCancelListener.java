/*
 * Negative-button handler for the no-ad exit dialog that only cancels the dialog and leaves the
 * activity open.
 */
package com.ixtenia.kangxidict;

import android.content.DialogInterface;

class NoAdCancelListener implements DialogInterface.OnClickListener {
    final PopAdDialog owner;

    NoAdCancelListener(PopAdDialog popAdDialog) {
        super();
        this.owner = popAdDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        dialog.cancel();
    }
}
