/*
 * Feeds the NotepadWord list with one row per entry in the owner's words list, each showing the
 * localized word and note. In edit mode a row shows a checkbox, and otherwise it shows an image.
 * Checkbox state lives in the owner's checkedMap, keyed by list position, and the per-row listener
 * writes it back there. Each inflated row stores its views in a holder in the row tag, so reused
 * rows skip the lookups.
 */
package com.ixtenia.kangxidict.more;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtenia.kangxidict.R;

/**
 * 适配器
 */
class NotepadWordAdapter extends BaseAdapter {

	final NotepadWord owner;

	NotepadWordAdapter(NotepadWord context) {
		this.owner = context;
	}

	@Override
	public int getCount() {
		return owner.words.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the record, so callers reach records through
		// owner.words.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NotepadWordViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(owner).inflate(
					R.layout.common_record, null);
			holder = new NotepadWordViewHolder(this);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.common_record_checkbox);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.common_record_title);
			holder.detailView = (TextView) convertView
					.findViewById(R.id.common_record_detail);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.common_record_img);
			convertView.setTag(holder);
		} else {
			holder = (NotepadWordViewHolder) convertView.getTag();
		}
		holder.titleView.setText(owner.localize(owner.words.get(position)
				.getWord()));
		holder.detailView.setText(owner.localize(owner.words.get(position)
				.getNote()));
		// a recycled row still carries the listener of its old position
		holder.checkBox.setOnCheckedChangeListener(null);
		// Unboxes the map entry, so checkedMap needs an entry for every position shown; the load
		// task puts one in for each word.
		holder.checkBox.setChecked(owner.checkedMap.get(position));
		if (owner.editMode) {
			holder.imageView.setVisibility(View.GONE);
			holder.checkBox.setVisibility(View.VISIBLE);
		} else {
			holder.checkBox.setVisibility(View.GONE);
			holder.imageView.setVisibility(View.VISIBLE);
		}
		// The new listener is set only after setChecked, so restoring the saved state above does
		// not write back into checkedMap.
		holder.checkBox
				.setOnCheckedChangeListener(new NotepadWordCheckChangeListener(
						this, position));
		return convertView;
	}

}
