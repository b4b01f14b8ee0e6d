/*
 * Activity that shows a localized message and hands itself to small listener and handler objects
 * for its offers and close buttons.
 */
package com.ixtenia.kangxidict.more;

import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.ixtenia.kangxidict.R;
import com.ixtenia.kangxidict.base.BaseActivity;

/**
 * 去广告任务：说明文字和推荐应用按钮。
 */
public class AwayTask extends BaseActivity {

	/**
	 * Fields are package-visible so that the helper objects in this package can reach them.
	 */
	TextView messageView = null;

	String message = null;

	Handler handler = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_away);
		handler = new AwayTaskHandler(this);
		message = getString(R.string.away_message);
		messageView = (TextView) findViewById(R.id.away);
		messageView.setText(localize(message));
		findViewById(R.id.offers_button).setOnClickListener(new AwayTaskOffersListener(this));
		findViewById(R.id.title_btn_left).setOnClickListener(new AwayTaskCloseListener(this));
	}

}
