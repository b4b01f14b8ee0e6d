/*
 * Activity that shows a localized tips text and passes itself to listener objects for the offers
 * button and the left title button.
 */
package com.ixtenia.kangxidict.more;

import android.os.Bundle;
import android.widget.TextView;

import com.ixtenia.kangxidict.R;
import com.ixtenia.kangxidict.base.BaseActivity;

/**
 * 捐助：说明文字和推荐应用按钮。
 */
public class DonateMoney extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_donate);
		((TextView) findViewById(R.id.donate_text)).setText(localize(getString(R.string.money_tips)));
		findViewById(R.id.offers_button).setOnClickListener(new DonateMoneyOffersListener(this));
		findViewById(R.id.title_btn_left).setOnClickListener(new DonateMoneyCloseListener(this));
	}

}
