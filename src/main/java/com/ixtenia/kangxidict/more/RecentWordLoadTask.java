/*
 * Runnable that loads the words stored under HistoryStore.historyPrefsName into the owner. When at
 * least one word exists, it fills checkedMap with every position unchecked and then posts 999, so
 * the adapter finds an entry for each row. A null or empty result, or any exception, posts 88
 * instead.
 */
package com.ixtenia.kangxidict.more;

import com.ixtenia.kangxidict.database.HistoryStore;

import java.util.HashMap;

class RecentWordLoadTask implements Runnable {

	final RecentWord owner;

	RecentWordLoadTask(RecentWord context) {
		this.owner = context;
	}

	@Override
	public void run() {
		try {
			owner.words = HistoryStore.loadWords(owner,
					HistoryStore.historyPrefsName);
			if (owner.words != null && owner.words.size() >= 1) {
				owner.checkedMap = new HashMap<Integer, Boolean>(
						owner.words.size());
				for (int i = 0; i < owner.words.size(); i++) {
					owner.checkedMap.put(i, false);
				}
				owner.handler.sendEmptyMessage(999);
			} else {
				owner.handler.sendEmptyMessage(88);
			}
		} catch (Exception e) {
			e.printStackTrace();
			owner.handler.sendEmptyMessage(88);
		}
	}

}
