/*
 * Click listener that opens the AppConnect offers list for the stored context and then cancels the
 * dialog.
 */
package com.ixtenia.kangxidict;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import cn.waps.AppConnect;

class AdShowOffersListener implements View.OnClickListener {
    final PopAdDialog owner;
    private final Context context;
    private final Dialog dialog;

    AdShowOffersListener(PopAdDialog popAdDialog, Context ctx, Dialog dialog2) {
        super();
        this.owner = popAdDialog;
        this.context = ctx;
        this.dialog = dialog2;
    }

    @Override
    public void onClick(View v) {
        AppConnect.getInstance(this.context).showOffers(this.context);
        // The offers are requested while the dialog is still up, and a null dialog is simply
        // skipped.
        if (this.dialog != null)
            this.dialog.cancel();
    }
}
