/*
 * Click listener that closes the Suggest screen by calling finish on the activity it holds.
 */
package com.ixtenia.kangxidict.more;

import android.view.View;
import android.view.View.OnClickListener;

class SuggestCloseListener implements OnClickListener {

	final Suggest owner;

	SuggestCloseListener(Suggest context) {
		this.owner = context;
	}


	@Override
	public void onClick(View v) {
		owner.finish();
	}

}
