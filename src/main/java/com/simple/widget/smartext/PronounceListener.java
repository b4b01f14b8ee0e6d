/*
 * A click listener that plays audio for the text currently selected in a SmartTextView, reading
 * base's selectedText and context each time it is clicked.
 */
package com.simple.widget.smartext;

import android.view.View;

import com.ixtenia.kangxidict.util.AppUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class PronounceListener implements View.OnClickListener {

	final SmartTextView base;

	PronounceListener(SmartTextView textView) {

		base = textView;
	}

	/**
	 * Hands the selected text, URL-encoded as UTF-8, to AppUtil.playAudio. UTF-8 is always
	 * supported, so the catch is not reached.
	 */
	@Override
	public void onClick(View v) {
		try {
			// selectedText is read on each click, so the latest selection is played rather than
			// the one present when the listener was made.
			AppUtil.playAudio(base.context, URLEncoder.encode(base.selectedText, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
