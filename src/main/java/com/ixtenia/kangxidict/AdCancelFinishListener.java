/*
 * Click listener that cancels the given dialog, when there is one, and then finishes the activity,
 * so a null dialog still closes the screen.
 */
package com.ixtenia.kangxidict;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

class AdCancelFinishListener implements View.OnClickListener {
    final PopAdDialog owner;
    private final Dialog dialog;
    private final Context context;

    AdCancelFinishListener(PopAdDialog popAdDialog, Dialog dialog2, Context ctx) {
        super();
        this.owner = popAdDialog;
        this.dialog = dialog2;
        this.context = ctx;
    }

    @Override
    public void onClick(View v) {
        if (this.dialog != null)
            this.dialog.cancel();
        ((Activity) this.context).finish();
    }
}
