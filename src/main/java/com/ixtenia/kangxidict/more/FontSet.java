/*
 * Activity that previews sample text at textSize and gives the zoom-in, zoom-out and close buttons
 * listeners that receive this activity.
 */
package com.ixtenia.kangxidict.more;

import android.os.Bundle;
import android.widget.TextView;

import com.ixtenia.kangxidict.R;
import com.ixtenia.kangxidict.base.BaseActivity;

/**
 * 字体设置：预览文字，放大、缩小按钮每次改变 0.5。
 */
public class FontSet extends BaseActivity {

	/**
	 * Starting size in scaled pixels, since TextView.setTextSize(float) uses sp; every new screen
	 * starts at 18.
	 */
	float textSize = 18;

	TextView previewView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.widget_font_setting);
		previewView = (TextView) findViewById(R.id.textViewSimple);
		previewView.setText(localize(getString(R.string.font_sample)));
		previewView.setTextSize(textSize);
		findViewById(R.id.bottom_bar_zoomin).setOnClickListener(new FontSetIncreaseListener(this));
		findViewById(R.id.bottom_bar_zoomout).setOnClickListener(new FontSetDecreaseListener(this));
		findViewById(R.id.title_btn_left).setOnClickListener(new FontSetCloseListener(this));
	}

}
