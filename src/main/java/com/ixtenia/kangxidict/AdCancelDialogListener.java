/*
 * Click listener that only cancels the dialog it was built with. PopAdDialog's landscape layout
 * sets that dialog's cancel listener to empty the ad layout.
 */
package com.ixtenia.kangxidict;

import android.app.Dialog;
import android.view.View;

class AdCancelDialogListener implements View.OnClickListener {
    final PopAdDialog owner;
    private final Dialog dialog;

    AdCancelDialogListener(PopAdDialog popAdDialog, Dialog dialog2) {
        super();
        this.owner = popAdDialog;
        this.dialog = dialog2;
    }

    @Override
    public void onClick(View v) {
        this.dialog.cancel();
    }
}
