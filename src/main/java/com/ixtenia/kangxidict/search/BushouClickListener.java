/*
 * Handles a tap on a list whose position indexes fragment.radicals: it hides the keyboard, shows
 * the loading layout, and sets keyword to the tapped name before calling loadRadicals.
 */
package com.ixtenia.kangxidict.search;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.ixtenia.kangxidict.util.AppUtil;

class BushouClickListener implements OnItemClickListener {
	final RadicalFragment fragment;

	BushouClickListener(RadicalFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		AppUtil.toggleKeyboard(fragment.getActivity(), false);
		fragment.loadingLayout.setVisibility(View.VISIBLE);
		fragment.keyword = fragment.radicals.get(position).getName();
		fragment.loadRadicals();
	}

}
