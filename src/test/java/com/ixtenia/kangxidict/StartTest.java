/*
 * Tests the app's start path and HomePage's tabs. ShanxueLoading hands off to HomePage once the
 * dictionary is present. Each tab shows only its own page. The selected tab survives recreation.
 * When installation fails, the loading screen restarts itself and then shows a retry/help dialog.
 * outcome polls a loading activity until it either starts something or shows that dialog, which
 * lets the failure test follow restarts in a loop. The failure test changes the static
 * HexCodec.loadAttempt and restores it afterwards.
 */
package com.ixtenia.kangxidict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.ixtenia.kangxidict.util.FileUtil;
import com.ixtenia.kangxidict.util.HexCodec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensHomePageAndTabsSwitchPages() throws Exception {
		TestData.installDictionary();
		// setup runs create through resume. The next activity may be started only after background
		// work, so nextStarted polls for it.
		ShanxueLoading loading = Robolectric.buildActivity(ShanxueLoading.class).setup().get();
		Intent next = TestData.nextStarted(loading);
		assertEquals(HomePage.class.getName(), next.getComponent().getClassName());
		assertTrue(loading.isFinishing());

		HomePage home = Robolectric.buildActivity(HomePage.class, next).setup().get();
		TestData.idle();
		assertTrue(home.findViewById(R.id.word_list).isShown());
		// pages[i] is a view found only on the page of tabs[i]. The inner loop checks that exactly
		// the clicked tab is selected.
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

	@Test
	public void rotatedHomePageKeepsItsTabAndOnePagePerTab() throws Exception {
		TestData.installDictionary();
		// recreate destroys the activity and builds a new one from the saved state, as a rotation
		// would.
		ActivityController<HomePage> controller = Robolectric.buildActivity(HomePage.class).setup();
		controller.get().findViewById(R.id.home_tab_favorite).performClick();
		TestData.idle();
		HomePage home = controller.recreate().get();
		TestData.idle();
		// Exactly three pages are expected in home_content after recreation; a higher count would
		// mean pages were added again when the activity was rebuilt.
		assertEquals(3, ((ViewGroup) home.findViewById(R.id.home_content)).getChildCount());
		assertTrue(home.findViewById(R.id.home_tab_favorite).isSelected());
		assertFalse(home.findViewById(R.id.home_tab_dict).isSelected());
		assertTrue(home.findViewById(R.id.radicalGrid).isShown());
		assertFalse(home.findViewById(R.id.word_list).isShown());
		home.findViewById(R.id.home_tab_history).performClick();
		TestData.idle();
		assertTrue(home.findViewById(R.id.resultlist).isShown());
		assertFalse(home.findViewById(R.id.radicalGrid).isShown());
	}

	/** The activity the loading screen starts, or null once its error dialog shows instead. */
	static Intent outcome(final ShanxueLoading loading) throws Exception {
		// The one-element array lets the lambda keep the intent it consumed, since
		// getNextStartedActivity hands each intent out only once. Because && binds tighter than
		// ||, dialog != null guards isShowing, and the dialog check is skipped once an intent has
		// appeared.
		final Intent[] next = new Intent[1];
		TestData.waitFor(() -> (next[0] = shadowOf(loading).getNextStartedActivity()) != null
				|| loading.dialog != null && loading.dialog.isShowing());
		return next[0];
	}

	@Test
	public void failedInstallShowsErrorDialogAfterItsRestarts() throws Exception {
		// loadAttempt is static and outlives this test, so its value is saved and put back in
		// finally.
		int attempt = HexCodec.loadAttempt;
		HexCodec.loadAttempt = 1;
		try {
			// Emptying the dictionary folder leaves the loading screen without a dictionary, which
			// drives it into its failure path.
			new File(HexCodec.kangxiDir).mkdirs();
			FileUtil.clearPath(HexCodec.kangxiDir);
			ShanxueLoading loading = Robolectric.buildActivity(ShanxueLoading.class).setup().get();
			int restarts = 0;
			// Every non-null outcome must be a restart of ShanxueLoading, followed by building
			// that next screen. The assert allows at most two restarts (restarts 0 and 1). The
			// loop ends when outcome returns null, meaning the error dialog is showing instead.
			for (Intent next; (next = outcome(loading)) != null; restarts++) {
				assertTrue("restarts again and again", restarts < 2);
				assertEquals(ShanxueLoading.class.getName(), next.getComponent().getClassName());
				loading = Robolectric.buildActivity(ShanxueLoading.class, next).setup().get();
			}
			SettingsTest.checkTexts(loading.dialog, "出错了", loading.getString(R.string.unzip_fail_msg1), "重试", "查看帮助");

			// Retry closes the dialog and starts a new loading screen. That screen goes straight
			// to the dialog without restarting, so its outcome is null. The negative button then
			// finishes the activity.
			loading.dialog.getPositiveButton().performClick();
			assertFalse(loading.dialog.isShowing());
			loading = Robolectric.buildActivity(ShanxueLoading.class, outcome(loading)).setup().get();
			assertEquals(null, outcome(loading));
			loading.dialog.getNegativeButton().performClick();
			assertTrue(loading.isFinishing());
		} finally {
			HexCodec.loadAttempt = attempt;
		}
	}
}
