/*
 * Base activity that registers each instance with AppManager for its whole life, sets up
 * AppConnect and StatsAgent when created, and reports pause and resume to StatsAgent. localize
 * passes strings through AppUtil's language conversion, with this activity as the context.
 */
package com.ixtenia.kangxidict.base;

import android.app.Activity;
import android.os.Bundle;

import cn.waps.AppConnect;

import com.stats.agent.StatsAgent;
import com.ixtenia.kangxidict.R;
import com.ixtenia.kangxidict.util.AppUtil;

public class BaseActivity extends Activity {

	public String localize(String original) {
		return AppUtil.convertForLanguage(this, original);
	}
	
	/**
	 * Call this right after startActivity or finish, so that right_in and right_out replace the
	 * default transition.
	 */
	public void applyTransitionAnimation() {
		overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getInstance().addActivity(this);
		// Any exception during ad or stats setup is swallowed, so the activity is still created if
		// those libraries fail.
		try {
			//万普
			AppConnect.getInstance("YOUR_WAPS_APP_ID", "WAPS", this);
			AppConnect.getInstance(this).setCrashReport(true);
			AppConnect.getInstance(this).initPopAd(this);
			StatsAgent.init(this);
			StatsAgent.setMode(BaseActivity.this, 1);
			StatsAgent.start(this);
			StatsAgent.setInterval(1000L);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy, which pairs with the addActivity call in onCreate.
		AppManager.getInstance().removeActivity(this);
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		try {
			StatsAgent.onPause(BaseActivity.this);
		} catch (Exception e) {
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		try {
			StatsAgent.onResume(BaseActivity.this);
		} catch (Exception e) {
		}
		super.onResume();
	}
}
