/*
 * Click listener that opens the AppConnect offers screen, using the DonateMoney activity both to
 * get the instance and to show the offers.
 */
package com.ixtenia.kangxidict.more;

import android.view.View;
import android.view.View.OnClickListener;

import cn.waps.AppConnect;

class DonateMoneyOffersListener implements OnClickListener {

	final DonateMoney owner;

	DonateMoneyOffersListener(DonateMoney context) {
		this.owner = context;
	}

	@Override
	public void onClick(View v) {
		AppConnect.getInstance(owner).showOffers(owner);
	}

}
