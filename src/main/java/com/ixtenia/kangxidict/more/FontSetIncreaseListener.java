/*
 * Click listener that raises the FontSet text size by 0.5 on each press and applies it to the
 * preview at once, so two presses add 1.
 */
package com.ixtenia.kangxidict.more;

import android.view.View;
import android.view.View.OnClickListener;

class FontSetIncreaseListener implements OnClickListener {

	final FontSet owner;

	FontSetIncreaseListener(FontSet context) {
		this.owner = context;
	}

	@Override
	public void onClick(View v) {
				owner.textSize += 0.5;
				owner.previewView.setTextSize(owner.textSize);
	}

}
