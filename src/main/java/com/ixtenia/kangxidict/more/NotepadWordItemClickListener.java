/*
 * Handles taps on NotepadWord rows. In edit mode a tap flips the row's checkbox and records the
 * new state in checkedMap. Otherwise it opens KangxiWordExplain for the tapped record and then
 * plays the owner's transition.
 */
package com.ixtenia.kangxidict.more;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;

import com.ixtenia.kangxidict.KangxiWordExplain;
import com.ixtenia.kangxidict.R;


class NotepadWordItemClickListener implements OnItemClickListener {

	final NotepadWord owner;

	NotepadWordItemClickListener(NotepadWord context) {
		this.owner = context;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (owner.editMode) {
			CheckBox checkBox = (CheckBox) view
					.findViewById(R.id.common_record_checkbox);
			// setChecked also fires the row's check listener, which stores the same value, so
			// checkedMap receives the same value twice.
			if (checkBox.isChecked()) {
				checkBox.setChecked(false);
				owner.checkedMap.put(position, false);
			} else {
				checkBox.setChecked(true);
				owner.checkedMap.put(position, true);
			}
		} else {
			Intent intent = new Intent(); // 新建意图，准备传递数据
			intent.setClass(owner, KangxiWordExplain.class); // 当前类传递数据到另外一个类
			// The record goes under the key "bean" as a Serializable.
			intent.putExtra("bean", owner.words.get(position)); // 放置值
			owner.startActivity(intent); // 传递值到另外一个类
			owner.applyTransitionAnimation();
		}
	}
}
