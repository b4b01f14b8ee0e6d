/*
 * Click listener that closes the NotepadWord screen by calling finish on the activity it holds.
 */
package com.ixtenia.kangxidict.more;

import android.view.View;
import android.view.View.OnClickListener;

class NotepadWordCloseListener implements OnClickListener {

	final NotepadWord owner;

	NotepadWordCloseListener(NotepadWord context) {
		this.owner = context;
	}

	@Override
	public void onClick(View v) {
		owner.finish();
	}

}
