/*
 * Shows fragment.displayedResults as rows of R.layout.result_wrap, each with the localized word
 * and note of one WordRecord, and reuses rows through a SplitResultHolder kept in the view tag.
 * getCount reads the list on every call, so it must stay non-null while the adapter is attached.
 */
package com.ixtenia.kangxidict.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtenia.kangxidict.R;

class SplitResultAdapter extends BaseAdapter {
	
	 final SplitSearchFragment fragment;

	SplitResultAdapter(SplitSearchFragment fragment) {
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
		SplitResultHolder holder;

		if (convertView == null) {
			// Inflating against parent with attachToRoot false keeps the layout's params and
			// leaves attaching the row to the ListView.
			convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.result_wrap, parent, false);
			holder = new SplitResultHolder();
			holder.wordText = (TextView) convertView
					.findViewById(R.id.resultText);
			holder.explainText = (TextView) convertView
					.findViewById(R.id.explanText);

			convertView.setTag(holder);
		} else {
			holder = (SplitResultHolder) convertView.getTag();
		}
		
		holder.wordText.setText(fragment.localize(fragment.displayedResults.get(position).getWord()));
		holder.explainText.setText(fragment.localize(fragment.displayedResults.get(position).getNote()));
		return convertView;

	}

}
