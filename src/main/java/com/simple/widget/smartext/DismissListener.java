/*
 * Click handler that closes the SmartTextView's lookup popup when one is open.
 */
package com.simple.widget.smartext;

import android.view.View;

class DismissListener implements View.OnClickListener {

	final SmartTextView base;

	DismissListener(SmartTextView textView) {

		base = textView;
	}

	@Override
	public void onClick(View v) {
		if (base.popup != null) {
			base.popup.dismiss();
		}
	}

}
