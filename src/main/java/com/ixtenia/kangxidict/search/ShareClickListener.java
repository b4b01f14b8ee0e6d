/*
 * Carries out the share option chosen in AboutFragment's share dialog using the prepared text;
 * which follows the dialog's item order, and any other index does nothing.
 */
package com.ixtenia.kangxidict.search;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.ClipboardManager;
import android.widget.Toast;

class ShareClickListener implements DialogInterface.OnClickListener {

	private final String text;
	final AboutFragment fragment;

	ShareClickListener(AboutFragment fragment, String text) {

		this.fragment = fragment;
		this.text = text;

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		switch (which) {

		case 0:

			// Index 0 puts the text on the clipboard through the android.text ClipboardManager and
			// confirms with a toast.
			ClipboardManager clipboard = (ClipboardManager) fragment.getActivity().getSystemService(
					Context.CLIPBOARD_SERVICE);

			clipboard.setText(text);

			Toast.makeText(fragment.getActivity(), fragment.localize("已复制到手机剪贴板"), Toast.LENGTH_SHORT).show();

			break;

		case 1:

			// Index 1 opens an SMS composer with the text pre-filled through the sms_body extra.
			Intent smsIntent = new Intent(Intent.ACTION_VIEW);

			smsIntent.putExtra("sms_body", text);

			smsIntent.setType("vnd.android-dir/mms-sms");

			fragment.getActivity().startActivity(smsIntent);

			break;

		case 2:

			// Index 2 sends the text as text/plain through a chooser, so the user picks the target
			// app.
			Intent shareIntent = new Intent(Intent.ACTION_SEND);

			shareIntent.setType("text/plain");

			shareIntent.putExtra(Intent.EXTRA_SUBJECT, fragment.localize("分享给你一款很实用的成语软件"));

			shareIntent.putExtra(Intent.EXTRA_TITLE, fragment.localize("分享给你一款很实用成语软件"));

			shareIntent.putExtra(Intent.EXTRA_TEXT, text);

			fragment.getActivity().startActivity(Intent.createChooser(shareIntent, fragment.localize("分享方式")));
			break;

		}

	}

}
