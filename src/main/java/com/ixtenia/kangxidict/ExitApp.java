/*
 * Exit screen with two buttons: one quits the app through AppManager, the other only finishes this
 * screen and leaves the app in the background.
 */
package com.ixtenia.kangxidict;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.ixtenia.kangxidict.base.AppManager;
import com.ixtenia.kangxidict.base.BaseActivity;

public class ExitApp extends BaseActivity {
	private LinearLayout rootLayout;
	
	public void exitbutton0(View source) {
		// 退出程序
		AppManager.getInstance().exitApp(this);
	}

	public void exitbutton1(View source) {
		// 关闭窗口，能够进入后台
		finish();

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exit);
		
		rootLayout = (LinearLayout) findViewById(R.id.exit_rl);
		rootLayout.setOnClickListener(new ExitClickListener(this));
	}
	
	/**
	 * Any touch that reaches the activity, meaning no child view consumed it, closes the screen.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}
}
