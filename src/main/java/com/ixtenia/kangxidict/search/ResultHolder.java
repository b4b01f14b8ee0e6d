/*
 * Caches one result row's word and note TextViews for reuse by ResultAdapter.
 */
package com.ixtenia.kangxidict.search;

import android.widget.TextView;

public class ResultHolder {

	final ResultAdapter adapter;

	public ResultHolder(ResultAdapter adapter) {

		this.adapter = adapter;

	}

	TextView wordText, explainText;

}
