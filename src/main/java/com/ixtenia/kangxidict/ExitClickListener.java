/*
 * Shows a short toast on click, with its text taken from the activity's localize method and shown
 * in the application context.
 */
package com.ixtenia.kangxidict;

import android.view.View;
import android.widget.Toast;

class ExitClickListener implements View.OnClickListener {
	
	final ExitApp app;
	
	ExitClickListener(ExitApp app){
		this.app = app;
	}
	
	@Override
	public void onClick(View v) {
		Toast.makeText(app.getApplicationContext(), app.localize(""), Toast.LENGTH_SHORT).show();
	}
}
