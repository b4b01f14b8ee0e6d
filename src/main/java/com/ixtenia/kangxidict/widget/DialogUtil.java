/*
 * Builds simple message dialogs and leaves showing them to the caller.
 */
package com.ixtenia.kangxidict.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/**
 * Short messages shown to the user.
 */
public class DialogUtil {

	/**
	 * A message with an OK button; cancelable says whether Back or a touch outside also closes
	 * it. The caller shows it.
	 */
	public static Dialog createDialog(Context context, String message, boolean cancelable) {
		// The OK button has a null listener, so pressing it only dismisses the dialog.
		AlertDialog dialog = new AlertDialog.Builder(context).setMessage(message)
				.setPositiveButton("确定", null).create();
		dialog.setCancelable(cancelable);
		// Touch-outside follows the same flag, so one boolean controls both ways of closing.
		dialog.setCanceledOnTouchOutside(cancelable);
		return dialog;
	}
}
