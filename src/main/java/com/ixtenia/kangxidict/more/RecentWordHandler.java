/*
 * Applies the result posted by the history load task on this handler's thread: code 88 shows the
 * empty view and hides the list, and code 999 hands off to onLoaded.
 */
package com.ixtenia.kangxidict.more;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

@SuppressLint("HandlerLeak")
class RecentWordHandler extends Handler {

	final RecentWord owner;

	RecentWordHandler(RecentWord context) {
		this.owner = context;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 88:
			owner.emptyView.setVisibility(View.VISIBLE);
			owner.listView.setVisibility(View.GONE);
			break;
		case 999:
			owner.onLoaded();
			break;
		}
		super.handleMessage(msg);
	}

}
