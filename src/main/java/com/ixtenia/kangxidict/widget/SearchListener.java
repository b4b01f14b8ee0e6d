package com.ixtenia.kangxidict.widget;

/**
 * Callbacks of {@link CommonSearch}.
 */
public interface SearchListener {

	/** The search box got the focus. */
	void onSearchStart();

	/** The search box was cleared with its clear button. */
	void onSearchStop();

	/**
	 * The text was submitted, never null; isButton is true when the search button sent it and
	 * false for the keyboard's search action.
	 */
	void onSearchSubmit(String text, boolean isButton);
}
