/*
 * Holds one WordListAdapter row's word and note text views.
 */
package com.ixtenia.kangxidict.search;

import android.widget.TextView;

class WordListHolder {
	TextView wordText;
	TextView explainText;

}
