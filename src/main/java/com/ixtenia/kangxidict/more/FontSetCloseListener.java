/*
 * Click listener that closes the FontSet screen by calling finish on the activity it holds.
 */
package com.ixtenia.kangxidict.more;

import android.view.View;
import android.view.View.OnClickListener;

class FontSetCloseListener implements OnClickListener {

	final FontSet owner;

	FontSetCloseListener(FontSet context) {
		this.owner = context;
	}

	@Override
	public void onClick(View v) {
		owner.finish();
	}

}
