/*
 * Holds one result row's word and note text views for reuse.
 */
package com.ixtenia.kangxidict.search;

import android.widget.TextView;

class SplitResultHolder {
	TextView wordText;
	TextView explainText;

}
