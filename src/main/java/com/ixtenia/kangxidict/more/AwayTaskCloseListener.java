/*
 * Click listener that closes the AwayTask screen by calling finish on the activity it holds.
 */
package com.ixtenia.kangxidict.more;

import android.view.View;
import android.view.View.OnClickListener;

class AwayTaskCloseListener implements OnClickListener {

	final AwayTask owner;

	AwayTaskCloseListener(AwayTask context) {
		this.owner = context;
	}

	@Override
	public void onClick(View v) {
		owner.finish();
	}

}
