/*
 * Click handler that cancels the given dialog and then finishes the activity it was given as its
 * context.
 */
package com.ixtenia.kangxidict;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

class ConfirmExitClickListener implements View.OnClickListener {

	final PopAdDialog popAdDialog;
	private Context context;
	private Dialog dialog;

	ConfirmExitClickListener(PopAdDialog popAdDialog, Dialog dialog, Context context) {
		this.popAdDialog = popAdDialog;
		this.dialog = dialog;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		// A null dialog is allowed; the activity still finishes.
		if (dialog != null) {
			dialog.cancel();
		}
		// The context must be an Activity; any other Context makes this cast throw
		// ClassCastException.
		((Activity) context).finish();
	}

}
