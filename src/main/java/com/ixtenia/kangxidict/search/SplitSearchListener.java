/*
 * Checks submitted text before a component search. Empty text resets the bar with a prompt, one or
 * two characters start the search, and longer text resets the bar with a two-character-limit
 * dialog. isDirectResult is ignored.
 */
package com.ixtenia.kangxidict.search;

import android.text.TextUtils;
import android.view.View;

import com.ixtenia.kangxidict.util.AppUtil;
import com.ixtenia.kangxidict.widget.DialogUtil;
import com.ixtenia.kangxidict.widget.SearchListener;

class SplitSearchListener implements SearchListener {
	final SplitSearchFragment fragment;

	SplitSearchListener(SplitSearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSearchStart() {
		
	}

	@Override
	public void onSearchSubmit(String query,
			boolean isDirectResult) {
		fragment.query = query;
		// Length counts UTF-16 units, so '景页' is 2 and passes, and one character outside the Basic
		// Multilingual Plane also counts as 2.
		int len = fragment.query.length();
		
		if(TextUtils.isEmpty(fragment.query)) {
			
			fragment.searchBar.reset();
			
			DialogUtil.createDialog(fragment.getActivity(), fragment.localize("请输入要搜索内容！"),true).show();
			
		} else if( len<= 2) {
			// The progress layout is shown and the keyboard hidden before startSearch, so the
			// spinner is up while the worker thread runs.
			fragment.progressLayout.setVisibility(View.VISIBLE) ;
			AppUtil.toggleKeyboard(fragment.getActivity(), false);
			fragment.startSearch();
		} else if ( len >2) {
 			fragment.searchBar.reset();
			
			DialogUtil.createDialog(fragment.getActivity(), fragment.localize("最多只能输入两个字！"),true).show();
		}
		
	 

	}

	@Override
	public void onSearchStop() {
		
	}

}
