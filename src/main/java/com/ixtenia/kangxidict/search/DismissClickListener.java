/*
 * Click listener that closes the MessageDialog it was built with and takes no other action on the
 * click.
 */
package com.ixtenia.kangxidict.search;

import android.view.View;

import com.ixtenia.kangxidict.base.MessageDialog;

class DismissClickListener implements View.OnClickListener {

	final AboutFragment owner;
	private final MessageDialog dialog;

	DismissClickListener(final AboutFragment owner, final MessageDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
