/*
 * Click handler for the popup's more-explanation view. It starts NetWord with the selected text as
 * "data" and "place" set to "yidian", then dismisses the popup if one is open.
 */
package com.simple.widget.smartext;

import android.content.Intent;
import android.view.View;

import com.ixtenia.kangxidict.NetWord;

class DictLookupListener implements View.OnClickListener {

	final SmartTextView base;

	DictLookupListener(SmartTextView textView) {

		base = textView;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(base.context, NetWord.class);
		intent.putExtra("data", base.selectedText);
		intent.putExtra("place", "yidian");
		base.context.startActivity(intent);
		if (base.popup != null) {
			base.popup.dismiss();
		}
	}

}
