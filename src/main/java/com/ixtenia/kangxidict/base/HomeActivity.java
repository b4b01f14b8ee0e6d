/*
 * Main FragmentActivity, which does not extend BaseActivity and so repeats its AppManager
 * registration and its AppConnect and StatsAgent setup. It inflates the options menu from
 * R.menu.global and sends each menu choice to a screen or to feedback. The back key and the exit
 * menu item both show the pop-up ad dialog rather than closing the activity. On destroy it closes
 * the AppConnect instance before unregistering.
 */
package com.ixtenia.kangxidict.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import cn.waps.AppConnect;

import com.stats.agent.StatsAgent;
import com.feedback.FeedbackAgent;
import com.ixtenia.kangxidict.PopAdDialog;
import com.ixtenia.kangxidict.R;
import com.ixtenia.kangxidict.more.About;
import com.ixtenia.kangxidict.more.NotepadWord;
import com.ixtenia.kangxidict.more.RecentWord;

public class HomeActivity extends FragmentActivity {
	public static int notificationId = 19172166;
	/**
	 * Set when the options menu is first created and null before that.
	 */
	public MenuInflater menuInflater = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getInstance().addActivity(HomeActivity.this);

		try {
			//万普
			AppConnect.getInstance("YOUR_WAPS_APP_ID", "WAPS", this);
			AppConnect.getInstance(this).setCrashReport(true);
			AppConnect.getInstance(this).initPopAd(this);
			StatsAgent.init(this);
			StatsAgent.setMode(HomeActivity.this, 1);
			StatsAgent.start(this);
			StatsAgent.setInterval(1000L);
		} catch (Exception e) {
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.global, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		try {
			// Closes the AppConnect session here, which BaseActivity does not do. A failure is
			// ignored so that unregistering still runs.
			AppConnect.getInstance(HomeActivity.this).close();
		} catch (Exception e) {
		}
		AppManager.getInstance().removeActivity(HomeActivity.this);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed by returning true, so this key press never finishes the activity
			// itself.
			PopAdDialog.getInstance().showPopAd(this);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		//最近查询
		case R.id.menu_recent:
			Intent recentIntent = new Intent();
			recentIntent.setClass(this, RecentWord.class);
			startActivity(recentIntent);
			break;
		//生词本
		case R.id.menu_word_book:
			Intent notepadIntent = new Intent();
			notepadIntent.setClass(this, NotepadWord.class);
			startActivity(notepadIntent);
			break;
		//意见反馈
		case R.id.action_feedback:
			FeedbackAgent.openFeedback(this);
			break;
		//退出
		case R.id.action_less:
			// A null event works here because the BACK branch of onKeyDown never reads the event.
			onKeyDown(KeyEvent.KEYCODE_BACK, null);
			break;
		//关于
		case R.id.menu_about:
			Intent aboutIntent = new Intent();
			aboutIntent.setClass(this, About.class);
			startActivity(aboutIntent);
			break;
		default:
			break;
		}
		// Every case falls through to here, so the superclass's result is returned rather than a
		// fixed true.
		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	protected void onPause() {
		try {
			StatsAgent.onPause(HomeActivity.this);
		} catch (Exception e) {
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		try {
			StatsAgent.onResume(HomeActivity.this);
		} catch (Exception e) {
		}
		super.onResume();
	}
}
