/*
 * Shows fragment.wordResults as R.layout.result_wrap rows with each WordRecord's localized word
 * and note, reusing rows through a StrokeResultHolder kept in the view tag. wordResults must be
 * non-null whenever the list asks for its count. getItem and getItemId both return the position,
 * so ExplainClickListener looks up entries in wordResults itself.
 */
package com.ixtenia.kangxidict.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtenia.kangxidict.R;

class StrokeResultAdapter extends BaseAdapter {
	final RadicalFragment fragment;

	StrokeResultAdapter(RadicalFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return fragment.wordResults.size();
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
		 StrokeResultHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.result_wrap,
					parent, false);
			holder = new StrokeResultHolder(this);
			holder.wordText = (TextView) convertView
					.findViewById(R.id.resultText);
			holder.explainText = (TextView) convertView
					.findViewById(R.id.explanText);
			convertView.setTag(holder);
		} else {
			holder = (StrokeResultHolder) convertView.getTag();
		}
		holder.wordText.setText(fragment.localize(fragment.wordResults.get(position).getWord()));
		holder.explainText.setText(fragment.localize(fragment.wordResults.get(position)
				.getNote()));
		return convertView;

	}

}
