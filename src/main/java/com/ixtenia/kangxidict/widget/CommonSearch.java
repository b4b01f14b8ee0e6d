/*
 * A compound search box that inflates common_search into itself and acts as the click, editor and
 * focus listener of its own children. Every event goes to the single SearchListener set by
 * setOnSearchListener. While no listener is set, callbacks are skipped, but the clear button still
 * empties the field.
 */
package com.ixtenia.kangxidict.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtenia.kangxidict.R;

/**
 * Search box: an edit field with a clear button and a search button. The text goes to the
 * {@link SearchListener} when the button is pressed or the keyboard's search action is used.
 */
public class CommonSearch extends LinearLayout implements View.OnClickListener,
		TextView.OnEditorActionListener, View.OnFocusChangeListener {

	private EditText editText;
	private SearchListener listener;

	public CommonSearch(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Passing true attaches the inflated views to this layout, so the findViewById calls below
		// find them.
		LayoutInflater.from(context).inflate(R.layout.common_search, this, true);
		editText = (EditText) findViewById(R.id.etGroupSearch);
		editText.setOnEditorActionListener(this);
		editText.setOnFocusChangeListener(this);
		findViewById(R.id.ivSearch).setOnClickListener(this);
		findViewById(R.id.ivClear).setOnClickListener(this);
	}

	public void setTextHint(String hint) {
		editText.setHint(hint);
	}

	public void setOnSearchListener(SearchListener listener) {
		this.listener = listener;
	}

	/** Plain text keyboard, for pinyin. */
	public void useTextInput() {
		editText.setInputType(InputType.TYPE_CLASS_TEXT);
	}

	/** Digits only, for stroke counts. */
	public void useNumberInput() {
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
	}

	/** Clears the typed text. */
	public void reset() {
		editText.setText("");
	}

	/**
	 * With no listener the submission is dropped. Otherwise the text is passed exactly as typed,
	 * so it may be empty.
	 */
	private void submit(boolean isButton) {
		if (listener != null) {
			listener.onSearchSubmit(editText.getText().toString(), isButton);
		}
	}

	@Override
	public void onClick(View v) {
		// Only ivSearch and ivClear are registered, so any other click is treated as the clear
		// button.
		if (v.getId() == R.id.ivSearch) {
			submit(true);
		} else {
			// The field is cleared even without a listener; only the stop callback needs one.
			reset();
			if (listener != null) {
				listener.onSearchStop();
			}
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			submit(false);
			// Returning true consumes the search action. Other actions return false, so the editor
			// handles them as usual.
			return true;
		}
		return false;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Losing the focus reports nothing; only gaining it calls onSearchStart.
		if (hasFocus && listener != null) {
			listener.onSearchStart();
		}
	}
}
