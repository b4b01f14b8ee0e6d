package com.ixtenia.kangxidict.more;

import android.os.Bundle;
import android.widget.TextView;

import com.ixtenia.kangxidict.R;
import com.ixtenia.kangxidict.base.BaseActivity;

/**
 * 版权声明。
 */
public class CopyRight extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById lookups below, or they return null.
		setContentView(R.layout.copyright);
		((TextView) findViewById(R.id.title)).setText(localize(getString(R.string.copyright_title)));
		((TextView) findViewById(R.id.copyrighttext)).setText(localize(getString(R.string.service_copyRight_txt)));
		findViewById(R.id.title_btn_left).setOnClickListener(new CopyRightCloseListener(this));
	}

}
