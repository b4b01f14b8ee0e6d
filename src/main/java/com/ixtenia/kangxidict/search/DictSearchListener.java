/*
 * Connects the search widget to DictFragment: a submit either starts a background search or, for
 * empty input, resets the screen and asks for text.
 */
package com.ixtenia.kangxidict.search;

import android.text.TextUtils;
import android.view.View;

import com.ixtenia.kangxidict.widget.DialogUtil;
import com.ixtenia.kangxidict.widget.SearchListener;
import com.ixtenia.kangxidict.util.AppUtil;

class DictSearchListener implements SearchListener {

	final DictFragment fragment;

	DictSearchListener(DictFragment fragment) {

		this.fragment = fragment;

	}

	@Override
	public void onSearchStart() {

	}

	@Override
	public void onSearchStop() {

	}

	@Override
	public void onSearchSubmit(String text, boolean isRefresh) {

		// The keyword is stored even when empty, because WordSearchTask reads it from the
		// fragment.
		fragment.keyword = text;

		// TextUtils.isEmpty treats null and "" alike, so both take the reset branch.
		if (!TextUtils.isEmpty(fragment.keyword)) {
			
			fragment.loadingLayout.setVisibility(View.VISIBLE);

			AppUtil.toggleKeyboard(fragment.getActivity(), false);

			fragment.startSearch();

		} else {
			
			fragment.searchView.reset();
			fragment.emptyImage.setVisibility(View.VISIBLE);
			fragment.resultList.setVisibility(View.GONE);

			fragment.searchView.reset();
			DialogUtil.createDialog(fragment.getActivity(), fragment.localize("请输入要搜索内容！"), true).show();

		}

	}

}
