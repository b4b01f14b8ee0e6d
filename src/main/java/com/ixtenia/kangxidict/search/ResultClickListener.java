package com.ixtenia.kangxidict.search;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.ixtenia.kangxidict.KangxiWordExplain;
import com.ixtenia.kangxidict.database.HistoryStore;


class ResultClickListener implements OnItemClickListener {
	final SplitSearchFragment fragment;

	ResultClickListener(SplitSearchFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Opens the detail screen for the tapped row and records it in history. The WordRecord is
	 * passed as the Serializable "bean" extra. The position
	 * indexes displayedResults, the list the adapter shows.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		fragment.progressLayout.setVisibility(View.VISIBLE);
		Intent it = new Intent();
		it.setClass(fragment.getActivity(), KangxiWordExplain.class);

		it.putExtra("bean",
				fragment.displayedResults.get(position));

		fragment.startActivity(it);
		fragment.applyTransitionAnimation();

		HistoryStore.saveHistory(fragment.getActivity(), fragment.displayedResults.get(position));

	}

}
