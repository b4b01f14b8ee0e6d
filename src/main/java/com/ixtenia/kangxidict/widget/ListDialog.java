/*
 * Shows a titled choice list at once and forwards the tapped row's text and index to a
 * ListItemListener.
 */
package com.ixtenia.kangxidict.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A titled list of choices; tapping a row closes the dialog and hands the row on.
 */
public class ListDialog {

	public static void showList(Context context, String title, final String[] items,
			final ListItemListener listener, boolean cancelable) {
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title)
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The dialog is closed before the listener runs, so a dialog the listener
						// opens is not covered by this one.
						dialog.dismiss();
						// which is the tapped row's index into items, so items[which] is the
						// string shown in that row.
						listener.onItemClick(items[which], which);
					}
				}).setCancelable(cancelable).create();
		dialog.show();
	}
}
