/*
 * On a tap, shows the loading layout and opens KangxiWordExplain with the tapped
 * fragment.wordResults entry as the "bean" extra. It then applies the transition animation and
 * saves that same entry to history, so the position must index wordResults, the list
 * StrokeResultAdapter shows.
 */
package com.ixtenia.kangxidict.search;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.ixtenia.kangxidict.KangxiWordExplain;
import com.ixtenia.kangxidict.database.HistoryStore;


class ExplainClickListener implements OnItemClickListener {
	final RadicalFragment fragment;

	ExplainClickListener(RadicalFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		fragment.loadingLayout.setVisibility(View.VISIBLE);
		Intent it = new Intent();
		it.setClass(fragment.getActivity(), KangxiWordExplain.class);

		it.putExtra("bean",fragment.wordResults.get(position));

		fragment.startActivity(it);
		fragment.applyTransitionAnimation();

		HistoryStore.saveHistory(fragment.getActivity(), fragment.wordResults.get(position));
		
	}

}
