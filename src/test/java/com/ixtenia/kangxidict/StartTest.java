package com.ixtenia.kangxidict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensHomePageAndTabsSwitchPages() throws Exception {
		TestData.installDictionary();
		ShanxueLoading loading = Robolectric.buildActivity(ShanxueLoading.class).setup().get();
		Intent next = TestData.nextStarted(loading);
		assertEquals(HomePage.class.getName(), next.getComponent().getClassName());
		assertTrue(loading.isFinishing());

		HomePage home = Robolectric.buildActivity(HomePage.class, next).setup().get();
		TestData.idle();
		assertTrue(home.findViewById(R.id.word_list).isShown());
		int[] tabs = { R.id.home_tab_history, R.id.home_tab_favorite, R.id.home_tab_settings,
				R.id.home_tab_info, R.id.home_tab_dict };
		int[] pages = { R.id.resultlist, R.id.radicalGrid, R.id.commonsearch, R.id.clearData,
				R.id.word_list };
		for (int i = 0; i < tabs.length; i++) {
			home.findViewById(tabs[i]).performClick();
			TestData.idle();
			assertTrue(home.findViewById(tabs[i]).isSelected());
			assertTrue(home.findViewById(pages[i]).isShown());
			for (int other : tabs) {
				assertEquals(other == tabs[i], home.findViewById(other).isSelected());
			}
		}
	}
}
