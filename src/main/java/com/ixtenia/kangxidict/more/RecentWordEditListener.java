/*
 * Switches the RecentWord list between browse and edit mode, and does nothing while there are no
 * words.
 */
package com.ixtenia.kangxidict.more;

import android.view.View;
import android.view.View.OnClickListener;

class RecentWordEditListener implements OnClickListener {

	final RecentWord owner;

	RecentWordEditListener(RecentWord context) {
		this.owner = context;
	}

	@Override
	public void onClick(View v) {
		if (owner.words != null && owner.words.size() >= 1) {
			if (owner.editMode) {
				owner.editMode = false;
				// The selection is handled before the redraw so that rows rebind with its result.
				owner.clearSelection();
				owner.editButton.setText(owner.localize("编辑"));
				// Makes the visible rows rebind, which swaps checkbox and image visibility to
				// match the new mode.
				owner.adapter.notifyDataSetChanged();
			} else {
				owner.editMode = true;
				owner.editButton.setText(owner.localize("删除"));
				owner.adapter.notifyDataSetChanged();
			}
		}
	}

}
