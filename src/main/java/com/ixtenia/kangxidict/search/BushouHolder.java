/*
 * Caches a row's two text views so recycled rows skip findViewById.
 */
package com.ixtenia.kangxidict.search;

import android.widget.TextView;

public class BushouHolder {
	final BushouAdapter adapter ;

	public BushouHolder(BushouAdapter adapter) {
		
		this.adapter = adapter;
		
	}
	TextView wordText;
	TextView explainText;
}
