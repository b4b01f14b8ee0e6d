/*
 * PopupWindow whose dismiss catches and prints any exception instead of passing it to the caller;
 * every other constructor and method delegates unchanged.
 */
package com.simple.widget.smartext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

public class SmartPopupWindow extends PopupWindow {

	public SmartPopupWindow() {
		super();
	}

	public SmartPopupWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SmartPopupWindow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SmartPopupWindow(View contentView, int width, int height,
			boolean focusable) {
		super(contentView, width, height, focusable);
	}

	/**
	 * SmartTextView and its listeners call this with no further guarding, so a failing dismiss
	 * only prints a stack trace.
	 */
	@Override
	public void dismiss() {
		try {
			super.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View getContentView() {
		return super.getContentView();
	}
	
	

}
