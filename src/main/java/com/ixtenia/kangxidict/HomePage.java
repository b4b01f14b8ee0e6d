/*
 * Home screen that switches five pages under a row of five tab buttons, keeping each page as a
 * fragment that is hidden or shown in one container. onCreate sets up ads, then runs initTabs
 * before initFragments, because the restore path in initFragments needs tabButtons filled.
 * onTabSelect and onSaveInstanceState share previousTab, the index of the page on screen, which is
 * saved under "tab" and read back on re-creation. The back key is always consumed and shows either
 * a pop-up ad or an exit confirmation.
 */
package com.ixtenia.kangxidict;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.waps.AppConnect;

import com.ixtenia.kangxidict.base.HomeActivity;
import com.ixtenia.kangxidict.search.AboutFragment;
import com.ixtenia.kangxidict.search.DictFragment;
import com.ixtenia.kangxidict.search.PinyinFragment;
import com.ixtenia.kangxidict.search.RadicalFragment;
import com.ixtenia.kangxidict.search.SplitSearchFragment;
import com.ixtenia.kangxidict.util.AppUtil;

public class HomePage extends HomeActivity{
	
	private DictFragment dictFragment;
	private PinyinFragment pinyinFragment;
	private RadicalFragment radicalFragment;
	private SplitSearchFragment splitSearchFragment;
	private AboutFragment aboutFragment;
	
	private ImageView tabIcon;
	private Button[] tabButtons;
	/**
	 * Page fragments by tab index, in the same order as tabButtons. An entry may be replaced by
	 * the instance the fragment manager restores.
	 */
	private Fragment[] pages;
	private int selectedTab, previousTab;

	private void initTabs() {
		tabButtons = new Button[5];
		tabButtons[0] = (Button) findViewById(R.id.home_tab_dict);
		tabButtons[1] = (Button) findViewById(R.id.home_tab_history);
		tabButtons[2] = (Button) findViewById(R.id.home_tab_favorite);
		tabButtons[3] = (Button) findViewById(R.id.home_tab_settings);
		tabButtons[4] = (Button) findViewById(R.id.home_tab_info);
		tabIcon = (ImageView) findViewById(R.id.home_tab_info_icon);
		// Tab 0 starts selected, matching the page initFragments shows on a fresh start.
		tabButtons[0].setSelected(true);
	}
	
	private void initFragments(Bundle savedInstanceState){
		dictFragment=new DictFragment();
		pinyinFragment=new PinyinFragment();
		radicalFragment=new RadicalFragment();
		splitSearchFragment=new SplitSearchFragment();
		aboutFragment=new AboutFragment();
		
		pages=new Fragment[]{dictFragment,pinyinFragment,radicalFragment,splitSearchFragment,aboutFragment};
		if (savedInstanceState != null) {
			// Re-created: the fragment manager has brought back the pages added before (tagged with
			// their tab index) but not their hidden state, so they are taken back and only the saved
			// tab is shown.
			FragmentTransaction restore = getSupportFragmentManager().beginTransaction();
			for (int i = 0; i < pages.length; i++) {
				Fragment page = getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
				if (page != null)
					restore.hide(pages[i] = page);
			}
			selectedTab = previousTab = savedInstanceState.getInt("tab");
			tabButtons[0].setSelected(false);
			tabButtons[previousTab].setSelected(true);
			restore.show(pages[previousTab]).commit();
			return;
		}
		// On a fresh start, pages 0 and 1 are added, tagged with their index so that a re-creation
		// can find them, and page 1 is hidden. Pages 2 to 4 are added by onTabSelect the first
		// time they are chosen.
		getSupportFragmentManager().beginTransaction()
		.add(R.id.home_content, dictFragment, "0")
		.add(R.id.home_content, pinyinFragment, "1")
		.hide(pinyinFragment)
		.show(dictFragment)
		.commit();
	}
	
	/**
	 * Sent an empty message with what 0 one second after onCreate.
	 */
	Handler handler=new HomePageAdHandler(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_main_page);
		
		// 初始化全插屏广告
		AppConnect.getInstance("YOUR_WAPS_APP_ID", "WAPS", this);
		AppConnect.getInstance(this).setCrashReport(true);
		AppConnect.getInstance(this).initPopAd(this);
		com.b.a.a_2.d(this);
        com.b.a.a_2.a(true);
        
		initTabs();
		initFragments(savedInstanceState);

		handler.sendEmptyMessageDelayed(0, 1000);
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Back always returns true. On a first loading a pop-up ad is shown; otherwise a dialog asks
	 * whether to exit, and the exit and dismiss listeners handle its buttons. Other keys go to the
	 * superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 判断是否显示全插屏广告
			if (AppUtil.isFirstLoading(this))
				PopAdDialog.getInstance().showPopAd(this);
			else
				new AlertDialog.Builder(this)
						.setTitle("温馨提示")
						.setMessage("确定要退出现代汉语词典吗?")
						.setPositiveButton("确定", new HomePageExitListener(this))
						.setNegativeButton("取消",new HomePageDismissListener(this)).create().show();
		} else {
			// 继续向下传递（不会拦截）
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// After each onTabSelect, previousTab equals selectedTab, so this stores the tab currently
		// shown.
		outState.putInt("tab", previousTab);
	}

	/**
	 * An unknown id leaves selectedTab at its last value, which equals previousTab, so nothing
	 * changes. A switch hides the old page, adds the new one once with its index as tag, and shows
	 * it, all in one transaction.
	 */
	public void onTabSelect(View tab) {
		FragmentTransaction fragmentTransaction;
		switch (tab.getId()) {
		case R.id.home_tab_dict:
			selectedTab = 0;
			break;
		case R.id.home_tab_history:
			selectedTab = 1;
			break;
		case R.id.home_tab_favorite:
			selectedTab = 2;
			break;
		case R.id.home_tab_settings:
			selectedTab = 3;
			break;
		case R.id.home_tab_info:
			selectedTab = 4;
			break;
		default:
			break;
		}

		// previousTab starts at 0, or the saved tab after a re-creation, matching the page shown in
		// initFragments.
		if (previousTab != selectedTab) {
			fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.hide(pages[previousTab]);
			if (!pages[selectedTab].isAdded()) {
				fragmentTransaction.add(R.id.home_content, pages[selectedTab], String.valueOf(selectedTab));
			}
			fragmentTransaction.show(pages[selectedTab]).commit();
		}
		
		// Runs even when the tab did not change, so clicking the current tab keeps its button
		// selected.
		tabButtons[previousTab].setSelected(false);
		tabButtons[selectedTab].setSelected(true);
		previousTab = selectedTab;
	}
	
	

}
