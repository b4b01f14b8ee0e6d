/*
 * Handler that refreshes the AwayTask message view when messages reach it.
 */
package com.ixtenia.kangxidict.more;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class AwayTaskHandler extends Handler {

	final AwayTask owner;

	AwayTaskHandler(AwayTask context) {
		this.owner = context;
	}


	@Override
	public void handleMessage(Message msg) {
		// Codes 666 and 777 do the same thing, showing the owner's current message after
		// localization; any other code only reaches the base Handler.
		switch (msg.what) {
		case 666:
			owner.messageView.setText(owner.localize(owner.message));
			break;
		case 777:
			owner.messageView.setText(owner.localize(owner.message));
			break;
		}
		super.handleMessage(msg);
	}

}
