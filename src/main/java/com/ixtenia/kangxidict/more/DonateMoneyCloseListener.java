/*
 * Click listener that closes the DonateMoney screen by calling finish on the activity it holds.
 */
package com.ixtenia.kangxidict.more;

import android.view.View;
import android.view.View.OnClickListener;

class DonateMoneyCloseListener implements OnClickListener {

	final DonateMoney owner;

	DonateMoneyCloseListener(DonateMoney context) {
		this.owner = context;
	}

	@Override
	public void onClick(View v) {
		owner.finish();
	}

}
