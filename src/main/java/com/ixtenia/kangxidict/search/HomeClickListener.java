/*
 * Passes a click on its view to the fragment's comeHome and keeps no state of its own.
 */
package com.ixtenia.kangxidict.search;

import android.view.View;
import android.view.View.OnClickListener;

class HomeClickListener implements OnClickListener {
	final RadicalFragment fragment;

	HomeClickListener(RadicalFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.comeHome();
	}
}
