/*
 * On a tap, shows the loading layout and hides the keyboard. It then sets keyword to the name at
 * this position in fragment.strokeRadicals before calling loadRadicals.
 */
package com.ixtenia.kangxidict.search;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.ixtenia.kangxidict.util.AppUtil;

class StrokeClickListener implements OnItemClickListener {

	final RadicalFragment fragment;

	StrokeClickListener(RadicalFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		
		fragment.loadingLayout.setVisibility(View.VISIBLE);
		AppUtil.toggleKeyboard(fragment.getActivity(), false);

		fragment.keyword = fragment.strokeRadicals.get(position).getName();
		fragment.loadRadicals();

	}

}
