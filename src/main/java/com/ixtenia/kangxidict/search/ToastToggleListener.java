/*
 * Saves the toast toggle's checked state through AppUtil.setToastEnabled on each change;
 * AboutFragment sets the initial state before attaching it.
 */
package com.ixtenia.kangxidict.search;

import android.widget.CompoundButton;

import com.ixtenia.kangxidict.util.AppUtil;

class ToastToggleListener implements CompoundButton.OnCheckedChangeListener {

	final AboutFragment fragment;

	ToastToggleListener(AboutFragment fragment) {

		this.fragment = fragment;

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		if (isChecked) {

			AppUtil.setToastEnabled(fragment.getActivity(), true);

		} else {

			AppUtil.setToastEnabled(fragment.getActivity(), false);

		}

	}

}
