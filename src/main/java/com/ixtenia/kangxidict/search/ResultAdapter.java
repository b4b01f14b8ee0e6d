/*
 * Renders DictFragment.results as list rows, reading the list live from the fragment rather than
 * holding its own copy.
 */
package com.ixtenia.kangxidict.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtenia.kangxidict.R;

class ResultAdapter extends BaseAdapter {

	final DictFragment fragment;

	ResultAdapter(DictFragment fragment) {

		this.fragment = fragment;

	}

	@Override
	public int getCount() {
		// The count follows fragment.results, so that list must not change without the adapter
		// being replaced or notified; showResults installs a new adapter for each search.
		return fragment.results.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the WordRecord; WordClickListener fetches the record with
		// fragment.results.get(position).
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ResultHolder holder;

		// Recycled rows reuse the ResultHolder stored in their tag, which avoids repeating
		// findViewById.
		if (convertView == null) {

			convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.dict_list_item, null);

			holder = new ResultHolder(this);

			holder.wordText = (TextView) convertView.findViewById(R.id.word);

			holder.explainText = (TextView) convertView.findViewById(R.id.explain);

			convertView.setTag(holder);

		} else {

			holder = (ResultHolder) convertView.getTag();

		}

		// Word and note are passed through localize every time a row is bound.
		holder.wordText.setText(fragment.localize(fragment.results.get(position).getWord()));

		holder.explainText.setText(fragment.localize(fragment.results.get(position).getNote()));

		return convertView;

	}

}
