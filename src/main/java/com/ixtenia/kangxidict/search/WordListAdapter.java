/*
 * Shows PinyinFragment.displayedResults as R.layout.result_wrap rows, each with a WordRecord's
 * localized word and note, and reuses rows through a WordListHolder stored in the view tag. The
 * list is read on each getCount and getView call. Replacing displayedResults therefore changes
 * what the adapter reports, but the ListView redraws only after notifyDataSetChanged or a new
 * setAdapter.
 */
package com.ixtenia.kangxidict.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtenia.kangxidict.R;

class WordListAdapter extends BaseAdapter {
	
	final PinyinFragment fragment;

	WordListAdapter(PinyinFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return fragment.displayedResults.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WordListHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.result_wrap, parent, false);
			holder = new WordListHolder();
			holder.wordText = (TextView) convertView
					.findViewById(R.id.resultText);
			holder.explainText = (TextView) convertView
					.findViewById(R.id.explanText);

			convertView.setTag(holder);
		} else {
			holder = (WordListHolder) convertView.getTag();
		}
		
		holder.wordText.setText(fragment.localize(fragment.displayedResults.get(position).getWord()));
		holder.explainText.setText(fragment.localize(fragment.displayedResults.get(position).getNote()));
		return convertView;

	}

}
