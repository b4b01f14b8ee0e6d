/*
 * Fills wordResults from queryWordsByRadical using the trimmed keyword and posts 999 when rows
 * came back, else 88. An exception is only printed and posts nothing.
 */
package com.ixtenia.kangxidict.search;

class StrokeSearchTask implements Runnable {
	final RadicalFragment fragment;

	StrokeSearchTask(RadicalFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {

		try {

			fragment.wordResults = fragment
					.queryWordsByRadical(fragment.keyword.trim());
			if (fragment.wordResults != null
					&& fragment.wordResults.size() >= 1) {
				fragment.handler.sendEmptyMessage(999);
			} else {
				fragment.handler.sendEmptyMessage(88);
			}

		} catch (Exception e) {
			e.printStackTrace();

		}

	}

}
