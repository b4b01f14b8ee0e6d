package com.ixtenia.kangxidict.search;

import android.text.TextUtils;
import android.view.View;

import com.ixtenia.kangxidict.util.AppUtil;
import com.ixtenia.kangxidict.widget.DialogUtil;
import com.ixtenia.kangxidict.widget.SearchListener;

/**
 * Receives pinyin search submissions and stores the text in fragment.keyword. For non-empty text
 * it shows the overlay, hides the keyboard and starts the search, while empty or null text resets
 * the bar and asks for input instead. Start and stop events are ignored.
 */
class SearchInputListener implements SearchListener {

	final PinyinFragment fragment;

	/**
	 * 构造
	 * 
	 * @param pinyinFragment
	 */
	SearchInputListener(final PinyinFragment pinyinFragment) {
		fragment = pinyinFragment;
	}

	@Override
	public void onSearchSubmit(String str, boolean isButton) {
		fragment.keyword = str;
		if (!TextUtils.isEmpty(fragment.keyword)) {
			fragment.loadingLayout.setVisibility(View.VISIBLE);
			AppUtil.toggleKeyboard(fragment.getActivity(), false);
			// 启动查询
			fragment.startSearch();
		} else {
			fragment.searchBar.reset();
			DialogUtil.createDialog(fragment.getActivity(), fragment.localize("请输入要搜索内容！"), true).show();
		}
	}

	@Override
	public void onSearchStop() {
	}

	@Override
	public void onSearchStart() {
	}
}
