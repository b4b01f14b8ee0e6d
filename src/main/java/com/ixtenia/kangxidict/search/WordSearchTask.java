/*
 * Runs DictFragment.queryWords on a worker thread and reports the outcome to the fragment's
 * handler.
 */
package com.ixtenia.kangxidict.search;

class WordSearchTask implements
		Runnable {

	final DictFragment fragment;

	WordSearchTask(DictFragment fragment) {

		this.fragment = fragment;

	}

	@Override
	public void run() {

		try {

			// searchResults is assigned before either message is sent.
			fragment.searchResults = fragment.queryWords(fragment.keyword);

			// An empty or null list sends what=88, while any rows send 999.
			if (fragment.searchResults == null || fragment.searchResults.size() < 1) {

				fragment.handler.sendEmptyMessage(88);

			} else {

				fragment.handler.sendEmptyMessage(999);

			}

		} catch (Exception e) {

			e.printStackTrace();

		}

	}

}
