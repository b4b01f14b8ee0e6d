package com.ixtenia.kangxidict.more;

import android.view.View;
import android.view.View.OnClickListener;

class CopyRightCloseListener implements OnClickListener {

	final CopyRight owner;

	CopyRightCloseListener(CopyRight context) {
		this.owner = context;
	}

	@Override
	public void onClick(View v) {
		owner.finish();
	}

}
