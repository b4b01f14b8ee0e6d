package com.ixtenia.kangxidict.search;

import android.view.View;

import com.ixtenia.kangxidict.base.MessageDialog;

class DismissRefreshListener implements View.OnClickListener {

	final AboutFragment owner;
	private final MessageDialog dialog;

	DismissRefreshListener(final AboutFragment owner, final MessageDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed first. The owning fragment copies the dictionary back in and
		// refreshes after it has closed.
		dialog.dismiss();
		owner.startDatabaseCopy();
		owner.refresh();
	}
}
