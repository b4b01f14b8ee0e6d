/*
 * Activity that shows a localized help title and text; its close button ends it through comeHome.
 */
package com.ixtenia.kangxidict.more;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixtenia.kangxidict.R;
import com.ixtenia.kangxidict.base.BaseActivity;

/**
 * 使用帮助。关闭按钮在布局中以 onClick="comeHome" 绑定。
 */
public class SoftHelp extends BaseActivity {

	/**
	 * Must stay public with a single View parameter, or the layout's onClick binding fails when
	 * tapped.
	 */
	public void comeHome(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_help);
		((TextView) findViewById(R.id.title)).setText(localize(getString(R.string.help_title)));
		((TextView) findViewById(R.id.help_text)).setText(localize(getString(R.string.help_txt)));
	}

}
