/*
 * Turns search messages into changes on the fragment: one code shows the no-match state with a
 * dialog, the other asks the fragment to show its results. It reads the fragment's view fields
 * directly, so they must exist before any message arrives.
 */
package com.ixtenia.kangxidict.search;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ixtenia.kangxidict.util.AppUtil;
import com.ixtenia.kangxidict.widget.DialogUtil;

/**
 * Bound to the thread that constructs the fragment, the main thread, so it may touch views.
 */
class DictSearchHandler extends Handler {

	final DictFragment fragment;

	DictSearchHandler(DictFragment fragment) {

		this.fragment = fragment;

	}

	@Override
	public void handleMessage(Message msg) {

		// Any other what value changes nothing here and only reaches the base Handler.
		switch (msg.what) {

		// No match: hide the spinner, reset the search box, show the empty image and bring the
		// keyboard back.
		case 88: {

			fragment.loadingLayout.setVisibility(View.INVISIBLE);
			fragment.searchView.reset();
			fragment.emptyImage.setVisibility(View.VISIBLE);
			fragment.resultList.setVisibility(View.GONE);

			// The keyboard is reopened so the user can type a new query at once.
			AppUtil.toggleKeyboard(fragment.getActivity(), true);

			// The dialog is cancelable, so Back or a touch outside closes it as well as OK.
			DialogUtil.createDialog(fragment.getActivity(), fragment.localize("没有您要找的汉字，请重新输入！"), true).show();

			break;

		}

		// Rows are waiting in searchResults.
		case 999: {

			fragment.showResults();

			break;
		}

		}

		super.handleMessage(msg);

	}

}
