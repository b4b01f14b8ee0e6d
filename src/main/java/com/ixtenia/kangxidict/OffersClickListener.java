/*
 * Click handler that opens the AppConnect offers screen for the stored context and then closes the
 * dialog it was given.
 */
package com.ixtenia.kangxidict;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import cn.waps.AppConnect;

class OffersClickListener implements View.OnClickListener {
	final PopAdDialog popAdDialog;
	private Context context;
	private Dialog dialog;
	
	OffersClickListener(PopAdDialog popAdDialog, Context context, Dialog dialog) {
		this.popAdDialog = popAdDialog;
		this.context = context;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		AppConnect.getInstance(context).showOffers(context);
		// The dialog may be null: the offers screen still opens and nothing is cancelled.
		if (dialog != null) {
			dialog.cancel();
		}
	}

}
