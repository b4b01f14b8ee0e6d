/*
 * Click handler that cancels the dialog it was given, which runs any cancel listener on that
 * dialog and dismisses it.
 */
package com.ixtenia.kangxidict;

import android.app.Dialog;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final PopAdDialog popAdDialog;
	private Dialog dialog;
	
	CancelClickListener(PopAdDialog popAdDialog, Dialog dialog) {
		this.popAdDialog = popAdDialog;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
