/*
 * Runs searchWords on the trimmed query, stores the list in searchResults, and posts 999 when it
 * holds rows, else 88. An exception is only printed, and no message is posted then.
 */
package com.ixtenia.kangxidict.search;

class SplitSearchTask implements Runnable {
	final SplitSearchFragment fragment;

	SplitSearchTask(SplitSearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {

		try {

			fragment.searchResults = fragment.searchWords(fragment.query.trim());
			if (fragment.searchResults != null&&fragment.searchResults.size() >= 1) {
				fragment.handler.sendEmptyMessage(999);
			} else {
				fragment.handler.sendEmptyMessage(88);
			}

		} catch (Exception e) {
			e.printStackTrace();

		}

	}

}
