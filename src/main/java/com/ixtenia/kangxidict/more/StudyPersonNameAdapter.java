/*
 * Feeds the StudyPersonName list with one row per entry in the owner's items. Each row's title
 * comes from getContent, and its detail line joins getDetail, getExtra and getAuthor behind fixed
 * Chinese labels. Views are inflated from study_person_name_item once and then reused through a
 * holder kept in the row tag.
 */
package com.ixtenia.kangxidict.more;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtenia.kangxidict.R;

/**
 * 适配器
 */
class StudyPersonNameAdapter extends BaseAdapter {

	final StudyPersonName owner;

	StudyPersonNameAdapter(StudyPersonName context) {
		this.owner = context;
	}

	@Override
	public int getCount() {
		return owner.items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the item.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StudyPersonViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(owner).inflate(
					R.layout.study_person_name_item, null);
			holder = new StudyPersonViewHolder();
			holder.titleView = (TextView) convertView
					.findViewById(R.id.studyPersonName_title);
			holder.detailView = (TextView) convertView
					.findViewById(R.id.studyPersonName_detail);
			convertView.setTag(holder);
		} else {
			holder = (StudyPersonViewHolder) convertView.getTag();
		}

		holder.titleView.setText(owner.items.get(position).getContent());
		// Each label is joined directly onto its value, with no separator between the three parts.
		String detail = "是否为姓氏:" + owner.items.get(position).getDetail()
				+ "男人名字:" + owner.items.get(position).getExtra() + "女人名字"
				+ owner.items.get(position).getAuthor();
		holder.detailView.setText(detail);
		return convertView;
	}

}
