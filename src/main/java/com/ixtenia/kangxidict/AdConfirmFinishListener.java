/*
 * Dialog button handler that cancels the dialog it was clicked in and then finishes the activity
 * held in context.
 */
package com.ixtenia.kangxidict;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

class AdConfirmFinishListener implements DialogInterface.OnClickListener {
    final PopAdDialog owner;
    private final Context context;

    AdConfirmFinishListener(PopAdDialog popAdDialog, Context ctx) {
        super();
        this.owner = popAdDialog;
        this.context = ctx;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        // The button index is ignored. The null check lets finish run even without a dialog, and
        // context must be an Activity for the cast.
        if (dialog != null)
            dialog.cancel();
        ((Activity) this.context).finish();
    }
}
