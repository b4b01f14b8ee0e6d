/*
 * Starts a search when the trimmed query has at least one character: it shows the loading layout,
 * hides the keyboard, stores the trimmed text in keyword and calls loadAllRadicals. Blank or
 * whitespace-only input resets the bar and asks for a stroke count.
 */
package com.ixtenia.kangxidict.search;

import android.view.View;

import com.ixtenia.kangxidict.util.AppUtil;
import com.ixtenia.kangxidict.widget.DialogUtil;
import com.ixtenia.kangxidict.widget.SearchListener;

class StrokeSearchListener implements SearchListener {
	final RadicalFragment fragment;

	StrokeSearchListener(RadicalFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSearchStart() {

	}

	@Override
	public void onSearchSubmit(String query, boolean isDirectResult) {
		if (query.trim().length() >= 1) {
			fragment.loadingLayout.setVisibility(View.VISIBLE);

			AppUtil.toggleKeyboard(fragment.getActivity(), false);
			fragment.keyword = query.trim();
			fragment.loadAllRadicals();

		} else {
			fragment.searchBar.reset();
			DialogUtil.createDialog(fragment.getActivity(),fragment.localize("请输入笔画数!"), true).show();

		}

	}

	@Override
	public void onSearchStop() {

	}

}
