/*
 * Caches the title and detail text views of one study_person_name_item row.
 */
package com.ixtenia.kangxidict.more;

import android.widget.TextView;

class StudyPersonViewHolder {

	TextView titleView = null;

	TextView detailView = null;
}
