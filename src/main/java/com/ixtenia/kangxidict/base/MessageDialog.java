/*
 * Dialog with a title, a message and two buttons, built from R.layout.alert_dialog in the
 * pay_dialog style. The views are looked up only in onCreate, which runs when the dialog is first
 * created or shown. Until then getPositiveButton and getNegativeButton return null, so click
 * listeners must be attached after show().
 */
package com.ixtenia.kangxidict.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.Button;
import android.widget.TextView;

import com.ixtenia.kangxidict.R;

public class MessageDialog extends Dialog {
	private Button positiveButton;
	private Button negativeButton;
	private Context context;
	private String positiveText;
	private String negativeText;
	private TextView titleView;
	private String title;
	private TextView messageView;
	private String message;

	public MessageDialog(Context context, String title,
			String message, String positiveText, String negativeText) {
		super(context, R.style.pay_dialog);
		this.context = context;
		this.title = title;
		this.message = message;
		this.positiveText = positiveText;
		this.negativeText = negativeText;
	}

	public Button getPositiveButton() {
		return this.positiveButton;
	}

	public Button getNegativeButton() {
		return this.negativeButton;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.alert_dialog);

		positiveButton = (Button) findViewById(R.id.positiveButton);
		negativeButton = (Button) findViewById(R.id.negativeButton);
		titleView = (TextView) findViewById(R.id.dialogTitle);
		messageView = (TextView) findViewById(R.id.dialogMessage);

		// Makes the message at least 89% of the screen width in pixels. For example, a 1080 px
		// screen gives (int) 961.2 = 961 px.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		messageView.setMinimumWidth((int) (screenWidth * 0.89));
		
		// A null text leaves the layout's own text in place instead of clearing it.
		if (title != null) {
			titleView.setText(title);
		}
		if (message != null) {
			messageView.setText(message);
		}
		if (negativeText != null) {
			negativeButton.setText(negativeText);
		}
		if (positiveText != null) {
			positiveButton.setText(positiveText);
		}
	}
}
