/*
 * Caches a row's word and note text views and the adapter that created it.
 */
package com.ixtenia.kangxidict.search;

import android.widget.TextView;

public class StrokeResultHolder {
	final StrokeResultAdapter adapter;

	public StrokeResultHolder(StrokeResultAdapter adapter) {
		this.adapter = adapter;
	}

	TextView wordText;
	TextView explainText;

}
