/*
 * Click listener that opens the AppConnect offers screen, using the context it was built with both
 * to get the instance and to show the offers.
 */
package com.ixtenia.kangxidict.more;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

import cn.waps.AppConnect;

class AwayTaskOffersListener implements OnClickListener {

	final Context owner;

	AwayTaskOffersListener(Context context) {
		this.owner = context;
	}

	@Override
	public void onClick(View v) {
		AppConnect.getInstance(owner).showOffers(owner);
	}
}
