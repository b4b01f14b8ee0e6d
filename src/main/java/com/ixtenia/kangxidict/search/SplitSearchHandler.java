/*
 * Applies SplitSearchTask's outcome on the handler's looper: 88 hides the progress layout, resets
 * the search bar and shows a dialog, while 999 calls showResults, which hides the progress layout
 * only when rows exist.
 */
package com.ixtenia.kangxidict.search;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ixtenia.kangxidict.widget.DialogUtil;

class SplitSearchHandler extends Handler {

	final SplitSearchFragment fragment;

	SplitSearchHandler(SplitSearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {

		// 88: 没有结果
		case 88:
			fragment.progressLayout.setVisibility(View.INVISIBLE);
			fragment.searchBar.reset();
			DialogUtil.createDialog(
					fragment.getActivity(),
					fragment.localize("没有您要找的汉字，请重新输入！"),
					true).show();
			break;

		// 999: 检索到结果
		case 999:

			fragment.showResults();
			
			break;

		default:
			break;
		}

		super.handleMessage(msg);

	}

}
