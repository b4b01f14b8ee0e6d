/*
 * Robolectric tests for HomePage's settings tab. They cover the two toggles stored in the
 * "chinaword" preferences, the language list that stores a script code and restarts through
 * ShanxueLoading, the three share options, and clearing the dictionary folder behind a confirm
 * dialog. Every test starts from openSettings, which builds a resumed HomePage and switches to the
 * settings tab before any view is looked up. The static helpers prefs, choose and checkTexts are
 * also used by StartTest. Tests that need a readable dictionary call TestData.installDictionary
 * first, because the reset and the restart path both go through HexCodec.kangxiDir.
 */
package com.ixtenia.kangxidict;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ixtenia.kangxidict.base.MessageDialog;
import com.ixtenia.kangxidict.util.FileUtil;
import com.ixtenia.kangxidict.util.HexCodec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

/** HomePage's fifth tab: toggles, language, share, clear data and its confirm dialog. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Builds and resumes a fresh HomePage, then clicks home_tab_info. The idle call runs whatever
	 * the tab switch posted, so the settings views exist before callers search for them.
	 */
	static HomePage openSettings() throws Exception {
		HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
		home.findViewById(R.id.home_tab_info).performClick();
		TestData.idle();
		return home;
	}

	static SharedPreferences prefs() {
		// This is the same preference file the app's settings read and write. Tests seed values
		// into it and inspect it directly instead of going through the UI.
		return RuntimeEnvironment.getApplication().getSharedPreferences("chinaword", Context.MODE_PRIVATE);
	}

	/** The settings page's own title (each tab has a view with this id). */
	static String title(HomePage home) {
		// clearData exists only on the settings page. Every tab has a view with R.id.title, so
		// home.findViewById(R.id.title) could return another tab's title. Walking up from
		// clearData to the first ancestor that contains a title view scopes the lookup to this
		// page.
		View page = home.findViewById(R.id.clearData);
		while (page.findViewById(R.id.title) == null) {
			page = (View) page.getParent();
		}
		return ((TextView) page.findViewById(R.id.title)).getText().toString();
	}

	/**
	 * Clicks a settings row, takes the list dialog it opened and taps the item at that index, then
	 * drains the looper so the choice's effects have run before the caller checks them.
	 */
	static AlertDialog choose(HomePage home, int row, int item) throws Exception {
		home.findViewById(row).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(item);
		TestData.idle();
		return dialog;
	}

	/**
	 * Compares the title, message and both button labels of a MessageDialog in one call. StartTest
	 * also uses it for the loading screen's error dialog.
	 */
	static void checkTexts(MessageDialog dialog, String title, String message, String positive, String negative) {
		assertEquals(title, ((TextView) dialog.findViewById(R.id.dialogTitle)).getText().toString());
		assertEquals(message, ((TextView) dialog.findViewById(R.id.dialogMessage)).getText().toString());
		assertEquals(positive, dialog.getPositiveButton().getText().toString());
		assertEquals(negative, dialog.getNegativeButton().getText().toString());
	}

	@Test
	public void togglesShowAndStoreTheirOwnSettings() throws Exception {
		// Opposite starting values let each toggle prove it shows and writes its own key rather
		// than a shared one.
		prefs().edit().putBoolean("notif", false).putBoolean("toast", true).commit();
		HomePage home = openSettings();
		ToggleButton notif = (ToggleButton) home.findViewById(R.id.notificationToggle);
		ToggleButton toast = (ToggleButton) home.findViewById(R.id.toastToggle);
		assertFalse(notif.isChecked());
		assertTrue(toast.isChecked());
		// After the notif click, toast must still be true. After the toast click, notif must still
		// be true. So each click changes only its own key.
		notif.performClick();
		assertTrue(prefs().getBoolean("notif", false));
		assertTrue(prefs().getBoolean("toast", false));
		toast.performClick();
		assertFalse(prefs().getBoolean("toast", true));
		assertTrue(prefs().getBoolean("notif", false));
	}

	@Test
	public void languageChoiceRestartsTheAppInTheChosenScript() throws Exception {
		HomePage home = openSettings();
		assertEquals("偏好设置", title(home));
		// Item 2 stores "tw" and turns automatic language off. It switches the configuration to
		// traditional Chinese and starts ShanxueLoading with FLAG_ACTIVITY_CLEAR_TOP.
		choose(home, R.id.language, 2);
		assertEquals("tw", prefs().getString("language", null));
		assertFalse(prefs().getBoolean("autolanguage", true));
		assertEquals(Locale.TRADITIONAL_CHINESE, home.getResources().getConfiguration().locale);
		Intent restart = shadowOf(home).getNextStartedActivity();
		assertEquals(ShanxueLoading.class.getName(), restart.getComponent().getClassName());
		assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

		// The restarted loading screen has to find the dictionary before it passes on to HomePage.
		// The new HomePage's settings title must then appear in traditional script.
		TestData.installDictionary();
		ShanxueLoading loading = Robolectric.buildActivity(ShanxueLoading.class, restart).setup().get();
		HomePage again = Robolectric.buildActivity(HomePage.class, TestData.nextStarted(loading)).setup().get();
		again.findViewById(R.id.home_tab_info).performClick();
		TestData.idle();
		assertEquals("偏好設置", title(again));

		// Item 1 goes back to "cn" and simplified Chinese, and it also restarts through
		// ShanxueLoading.
		choose(again, R.id.language, 1);
		assertEquals("cn", prefs().getString("language", null));
		assertEquals(Locale.SIMPLIFIED_CHINESE, again.getResources().getConfiguration().locale);
		assertEquals(ShanxueLoading.class.getName(),
				shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	/** The automatic choice follows the device region and restarts only when the language changes. */
	@Test
	public void automaticLanguageFollowsTheRegion() throws Exception {
		// Locale.setDefault changes the whole JVM, so the previous default is restored in finally
		// to keep later tests unaffected.
		Locale saved = Locale.getDefault();
		try {
			prefs().edit().putString("language", "cn").commit();
			HomePage home = openSettings();
			// Each row holds the region, the language code expected afterwards, and a non-empty
			// marker when a restart is expected. Starting from "cn": CN keeps cn with no restart;
			// HK switches to tw and restarts; TW is already tw, so nothing restarts; US maps back
			// to cn and restarts.
			String[][] cases = { { "CN", "cn", "" }, { "HK", "tw", "restart" }, { "TW", "tw", "" },
					{ "US", "cn", "restart" } };
			for (String[] c : cases) {
				Locale.setDefault(new Locale("zh", c[0]));
				choose(home, R.id.language, 0);
				assertEquals(c[1], prefs().getString("language", null));
				assertTrue(prefs().getBoolean("autolanguage", false));
				// getNextStartedActivity removes the intent it returns, so each round sees only
				// the restart caused by its own choice.
				assertEquals(c[2].length() > 0, shadowOf(home).getNextStartedActivity() != null);
			}
		} finally {
			Locale.setDefault(saved);
		}
	}

	@Test
	public void shareCopiesTheTextOrSendsIt() throws Exception {
		HomePage home = openSettings();
		// Item 0 copies the share text to the clipboard and shows a toast. Items 1 and 2 must send
		// that exact text: first as an SMS view intent with sms_body, then as a SEND intent
		// wrapped in a chooser.
		choose(home, R.id.share, 0);
		String text = ((ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
		assertTrue(text.startsWith("刚使用了"));
		assertEquals("已复制到手机剪贴板", ShadowToast.getTextOfLatestToast());

		choose(home, R.id.share, 1);
		Intent sms = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertEquals(text, sms.getStringExtra("sms_body"));

		choose(home, R.id.share, 2);
		Intent chooser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void clearDataConfirmsThenCopiesTheDictionaryBack() throws Exception {
		TestData.installDictionary();
		// kangxi.dll is truncated to zero bytes and a stray file is added. A completed reset is
		// then recognisable: exactly one file is left, and it has its original length again.
		final File dll = new File(HexCodec.kangxiDir, "kangxi.dll");
		final long size = dll.length();
		new FileOutputStream(dll).close();
		new File(HexCodec.kangxiDir, "stale").createNewFile();
		HomePage home = openSettings();

		home.findViewById(R.id.clearData).performClick();
		MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
		checkTexts(dialog, "提示", home.getString(R.string.DelTips), "确定", "取消");
		// Back must not dismiss the confirm dialog; only its buttons close it.
		dialog.onBackPressed();
		assertTrue(dialog.isShowing());
		dialog.getNegativeButton().performClick();
		assertFalse(dialog.isShowing());
		// Cancel leaves the folder as it was, so the emptied dll and the stray file are both still
		// there.
		assertEquals(2, new File(HexCodec.kangxiDir).list().length);

		home.findViewById(R.id.clearData).performClick();
		dialog = (MessageDialog) ShadowDialog.getLatestDialog();
		dialog.getPositiveButton().performClick();
		assertFalse(dialog.isShowing());
		// The copy finishes off the main thread, so the test polls until the folder holds one file
		// and the dll has regained its recorded size.
		TestData.waitFor(new TestData.Condition() {
			public boolean holds() {
				String[] names = new File(HexCodec.kangxiDir).list();
				return names.length == 1 && dll.length() == size;
			}
		});
		assertArrayEquals(new String[] { "kangxi.dll" }, new File(HexCodec.kangxiDir).list());

		// A two-character lookup that finds both characters shows the restored dictionary can be
		// read again.
		home.findViewById(R.id.home_tab_dict).performClick();
		TestData.idle();
		((EditText) home.findViewById(R.id.etGroupSearch)).setText("頁順");
		home.findViewById(R.id.ivSearch).performClick();
		final ListView list = (ListView) home.findViewById(R.id.word_list);
		TestData.waitFor(new TestData.Condition() {
			public boolean holds() {
				return list.getAdapter() != null && list.getAdapter().getCount() == 2;
			}
		});
	}

	/** With no dictionary folder at all the copy makes it and still leaves kangxi.dll alone. */
	@Test
	public void clearDataWithoutAFolderLeavesOneFile() throws Exception {
		// The folder is created so clearPath has something to empty, then deleted. delete only
		// succeeds on an empty folder, which the assert confirms.
		File dir = new File(HexCodec.kangxiDir);
		dir.mkdirs();
		FileUtil.clearPath(HexCodec.kangxiDir);
		assertTrue(dir.delete());
		HomePage home = openSettings();
		home.findViewById(R.id.clearData).performClick();
		((MessageDialog) ShadowDialog.getLatestDialog()).getPositiveButton().performClick();
		TestData.waitFor(new TestData.Condition() {
			public boolean holds() {
				String[] names = new File(HexCodec.kangxiDir).list();
				// list() returns null while the folder does not exist yet, so names is checked for
				// null before its length is read.
				return names != null && names.length == 1 && names[0].equals("kangxi.dll");
			}
		});
	}
}
