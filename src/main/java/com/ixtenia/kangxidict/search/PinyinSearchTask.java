/*
 * Worker-thread search that converts keyword with AppUtil.convertScript, queries the database and
 * stores the list on the fragment. It posts 999 to the fragment's handler when the list is
 * non-empty, else 88. An exception posts nothing.
 */
package com.ixtenia.kangxidict.search;

import com.ixtenia.kangxidict.util.AppUtil;

/**
 * 拼音查询
 * 
 */
class PinyinSearchTask implements Runnable {
	final PinyinFragment fragment;

	/**
	 * 构造方法
	 */
	PinyinSearchTask(final PinyinFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		try {
			String input = AppUtil.convertScript(fragment.getActivity(), fragment.keyword.trim());
			fragment.searchResults = fragment.queryWordsByPinyin(input.trim());

			if (fragment.searchResults != null && fragment.searchResults.size() >= 1) {
				fragment.handler.sendEmptyMessage(999);
			} else {
				fragment.handler.sendEmptyMessage(88);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
