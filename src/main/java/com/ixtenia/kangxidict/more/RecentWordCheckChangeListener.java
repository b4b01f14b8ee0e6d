/*
 * Copies each checkbox toggle into the RecentWord checkedMap, under the list position fixed when
 * the adapter built this listener, storing true or false to match the box.
 */
package com.ixtenia.kangxidict.more;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

class RecentWordCheckChangeListener implements OnCheckedChangeListener {

	private final int position;

	final RecentWordAdapter adapter;

	RecentWordCheckChangeListener(RecentWordAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			adapter.owner.checkedMap.put(position, true);
		} else {
			adapter.owner.checkedMap.put(position, false);
		}
	}

}
