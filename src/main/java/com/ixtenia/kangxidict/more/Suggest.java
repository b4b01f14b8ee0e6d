/*
 * Shows the suggestion screen: it inflates the layout, fills the title and body with localized
 * strings and wires the left title button to SuggestCloseListener.
 */
package com.ixtenia.kangxidict.more;

import android.os.Bundle;
import android.widget.TextView;

import com.ixtenia.kangxidict.R;
import com.ixtenia.kangxidict.base.BaseActivity;

/**
 * 意见建议。
 */
public class Suggest extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, or they find no views.
		setContentView(R.layout.layout_suggest);
		((TextView) findViewById(R.id.title)).setText(localize(getString(R.string.suggest_title)));
		((TextView) findViewById(R.id.suggest_text)).setText(localize(getString(R.string.suggest_txt)));
		findViewById(R.id.title_btn_left).setOnClickListener(new SuggestCloseListener(this));
	}

}
