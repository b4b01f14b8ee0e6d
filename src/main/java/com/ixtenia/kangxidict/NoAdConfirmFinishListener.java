/*
 * Positive-button handler for the no-ad exit dialog that cancels the dialog if there is one and
 * then finishes the activity.
 */
package com.ixtenia.kangxidict;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

class NoAdConfirmFinishListener implements DialogInterface.OnClickListener {
    final PopAdDialog owner;
    private final Context context;

    NoAdConfirmFinishListener(PopAdDialog popAdDialog, Context ctx) {
        super();
        this.owner = popAdDialog;
        this.context = ctx;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        // The context passed in must be an Activity, or the finish cast throws.
        if (dialog != null)
            dialog.cancel();
        ((Activity) this.context).finish();
    }
}
