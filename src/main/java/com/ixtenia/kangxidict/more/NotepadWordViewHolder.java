/*
 * Holds the four views of one common_record row, so each inflated row is searched once, together
 * with the adapter that created the holder.
 */
package com.ixtenia.kangxidict.more;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class NotepadWordViewHolder {

	CheckBox checkBox = null;

	TextView titleView = null;

	ImageView imageView = null;

	TextView detailView = null;

	final NotepadWordAdapter adapter;

	public NotepadWordViewHolder(NotepadWordAdapter adapter) {
		this.adapter = adapter;
	}

}
