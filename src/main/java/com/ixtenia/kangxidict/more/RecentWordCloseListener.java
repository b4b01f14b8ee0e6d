/*
 * Click listener that closes the RecentWord screen by calling finish on the activity it holds.
 */
package com.ixtenia.kangxidict.more;

import android.view.View;
import android.view.View.OnClickListener;

class RecentWordCloseListener implements OnClickListener {

	final RecentWord owner;

	RecentWordCloseListener(RecentWord context) {
		this.owner = context;
	}

	@Override
	public void onClick(View v) {
		owner.finish();
	}

}
