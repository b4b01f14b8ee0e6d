/*
 * Drives HomePage and ExitApp to check how the user leaves the app. Options menu items start their
 * screens or raise an exit dialog, and Back shows a confirm dialog whose wording differs between
 * the first and later launches. ExitApp closes either only itself or every open screen. back and
 * press send the event, run TestData.idle so posted work finishes, then assert the dialog's shown
 * state.
 */
package com.ixtenia.kangxidict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.ixtenia.kangxidict.more.About;
import com.ixtenia.kangxidict.more.FontSet;
import com.ixtenia.kangxidict.more.NotepadWord;
import com.ixtenia.kangxidict.more.RecentWord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

/** HomePage's options menu, Back on HomePage, and the exit screen. */
@RunWith(RobolectricTestRunner.class)
public class LeavingTest {

	/**
	 * Sends only ACTION_DOWN for Back and takes the latest AlertDialog as the one it opened, which
	 * must be showing after the idle.
	 */
	static AlertDialog back(HomePage home) throws Exception {
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		TestData.idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	/**
	 * Any button must dismiss the dialog; callers then check whether the activity is finishing.
	 */
	static void press(AlertDialog dialog, int button) throws Exception {
		dialog.getButton(button).performClick();
		TestData.idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void optionsMenuItemsDoWhatTheySay() throws Exception {
		HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
		RoboMenu menu = new RoboMenu(home);
		assertTrue(home.onCreateOptionsMenu(menu));
		// Five items are created, but only four of them are clicked here.
		assertEquals(5, menu.size());
		assertNotNull(menu.findItem(R.id.menu_about));
		int[] items = { R.id.menu_recent, R.id.menu_word_book, R.id.menu_about };
		Class<?>[] screens = { RecentWord.class, NotepadWord.class, About.class };
		// Each click must start the matching screen as the next started activity, in the order
		// recent, word book, about.
		for (int i = 0; i < items.length; i++) {
			shadowOf(home).clickMenuItem(items[i]);
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
		// action_less raises the exit dialog instead of starting a screen.
		shadowOf(home).clickMenuItem(R.id.action_less);
		TestData.idle();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(exit.isShowing());
		assertEquals("确定要退出现代汉语词典吗?", shadowOf(exit).getMessage().toString());
	}

	@Test
	public void backAsksBeforeLeavingThenShowsThePopAdDialog() throws Exception {
		HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
		AlertDialog dialog = back(home);
		// On the first launch this title is shown; negative keeps HomePage open, positive finishes
		// it and stores first_loading as true.
		assertEquals("温馨提示", shadowOf(dialog).getTitle().toString());
		press(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(home.isFinishing());
		press(back(home), DialogInterface.BUTTON_POSITIVE);
		assertTrue(home.isFinishing());
		assertTrue(SettingsTest.prefs().getBoolean("first_loading", false));

		// A second HomePage sees first_loading set, so Back now shows the title and message from
		// string resources.
		HomePage again = Robolectric.buildActivity(HomePage.class).setup().get();
		dialog = back(again);
		assertEquals(again.getString(R.string.shanxue_dict), shadowOf(dialog).getTitle().toString());
		assertEquals(again.getString(R.string.doubleCheck), shadowOf(dialog).getMessage().toString());
		press(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(again.isFinishing());
		press(back(again), DialogInterface.BUTTON_POSITIVE);
		assertTrue(again.isFinishing());
	}

	@Test
	public void exitScreenEndsTheAppOrOnlyItself() throws Exception {
		// FontSet stays open to show whether the exit buttons reach other activities.
		FontSet open = Robolectric.buildActivity(FontSet.class).setup().get();
		ExitApp exit = Robolectric.buildActivity(ExitApp.class).setup().get();
		// This button finishes only ExitApp and leaves FontSet running; the other one finishes
		// both.
		MoreScreensTest.withText(exit.getWindow().getDecorView(), "后台运行").performClick();
		assertTrue(exit.isFinishing());
		assertFalse(open.isFinishing());

		exit = Robolectric.buildActivity(ExitApp.class).setup().get();
		MoreScreensTest.withText(exit.getWindow().getDecorView(), "退出").performClick();
		assertTrue(exit.isFinishing());
		assertTrue(open.isFinishing());
	}
}
