/*
 * Turns a list of KeyValue entries into rows of R.layout.bushoulist for a RadicalFragment, filling
 * two text views through a BushouHolder cached in each row's tag. Both texts pass through the
 * fragment's localize, and the value gets 笔 appended.
 */
package com.ixtenia.kangxidict.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtenia.kangxidict.R;
import com.ixtenia.kangxidict.model.KeyValue;

import java.util.List;

/**
 * 字典目录数据适配器
 */
class BushouAdapter extends BaseAdapter {
	final RadicalFragment fragment;

	private List<KeyValue> items = null;

	/**
	 * The raw List is stored by reference, so it must be non-null and hold only KeyValue objects,
	 * or getCount and getView fail.
	 */
	public BushouAdapter(RadicalFragment fragment, List items) {
		this.fragment = fragment;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the KeyValue, so callers must index their own list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		BushouHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(fragment.getActivity()).inflate(
					R.layout.bushoulist, null);
			holder = new BushouHolder(this);

			holder.wordText = (TextView) convertView
					.findViewById(R.id.resultText);
			holder.explainText = (TextView) convertView
					.findViewById(R.id.explanText);

			convertView.setTag(holder);
		} else {
			holder = (BushouHolder) convertView.getTag();
		}

		holder.wordText.setText(fragment.localize(items.get(position).getName()));
		holder.explainText.setText(fragment.localize(items.get(position).getValue() + "笔"));

		return convertView;
	}

}
