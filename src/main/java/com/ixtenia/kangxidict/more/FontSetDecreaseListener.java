/*
 * Click listener that lowers the FontSet text size by 0.5 on each press and applies it to the
 * preview at once.
 */
package com.ixtenia.kangxidict.more;

import android.view.View;
import android.view.View.OnClickListener;

class FontSetDecreaseListener implements OnClickListener {

	final FontSet owner;

	FontSetDecreaseListener(FontSet context) {
		this.owner = context;
	}
	@Override
	public void onClick(View v) {
				owner.textSize -= 0.5;
				owner.previewView.setTextSize(owner.textSize);
	}

}
