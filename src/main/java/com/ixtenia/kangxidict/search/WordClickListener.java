/*
 * Opens the detail screen for a tapped search result and records that word in history.
 */
package com.ixtenia.kangxidict.search;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixtenia.kangxidict.KangxiWordExplain;
import com.ixtenia.kangxidict.database.HistoryStore;


class WordClickListener implements AdapterView.OnItemClickListener {

	final DictFragment fragment;

	WordClickListener(DictFragment fragment) {

		this.fragment = fragment;

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The loading view stays visible until DictFragment.onResume hides it when the user
		// returns.
		fragment.loadingLayout.setVisibility(View.VISIBLE);

		Intent intent = new Intent();

		intent.setClass(fragment.getActivity(), KangxiWordExplain.class);

		// position indexes fragment.results, the same list ResultAdapter shows; the record travels
		// to the detail screen as the "bean" extra.
		intent.putExtra("bean", fragment.results.get(position));

		fragment.startActivity(intent);

		fragment.applyTransitionAnimation();

		// History is saved after the activity has been started, using the same record.
		HistoryStore.saveHistory(fragment.getActivity(), fragment.results.get(position));

	}

}
