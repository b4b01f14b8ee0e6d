/*
 * A callback that receives the chosen row's text and its zero-based position.
 */
package com.ixtenia.kangxidict.widget;

/**
 * Row choice of a {@link ListDialog}.
 */
public interface ListItemListener {

	void onItemClick(String item, int position);
}
