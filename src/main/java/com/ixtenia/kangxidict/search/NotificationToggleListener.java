/*
 * Writes the notification toggle's new checked state to AppUtil's stored setting on each change;
 * AboutFragment attaches it only after setting the initial state.
 */
package com.ixtenia.kangxidict.search;

import android.widget.CompoundButton;

import com.ixtenia.kangxidict.util.AppUtil;

class NotificationToggleListener implements CompoundButton.OnCheckedChangeListener {

	final AboutFragment fragment;

	NotificationToggleListener(AboutFragment fragment) {

		this.fragment = fragment;

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		if (isChecked) {

			AppUtil.setNotificationEnabled(fragment.getActivity(), true);

		} else {

			AppUtil.setNotificationEnabled(fragment.getActivity(), false);

		}

	}

}
