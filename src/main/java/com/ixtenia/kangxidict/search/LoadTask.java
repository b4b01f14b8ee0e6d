/*
 * Fills fragment.radicals from queryAllRadicals and reports through the fragment's handler: 111
 * when at least one entry came back, 88 when the list is null or empty or the query throws.
 */
package com.ixtenia.kangxidict.search;

class LoadTask implements Runnable {
	final RadicalFragment fragment;

	LoadTask(RadicalFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {

		try {

			fragment.radicals = fragment.queryAllRadicals();
			if (fragment.radicals != null && fragment.radicals.size() >= 1) {

				fragment.handler.sendEmptyMessage(111);
			} else {
				fragment.handler.sendEmptyMessage(88);
			}

		} catch (Exception e) {

			e.printStackTrace();
			fragment.handler.sendEmptyMessage(88);
		}

	}

}
