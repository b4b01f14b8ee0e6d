/*
 * Opens each screen reached from the settings tab of HomePage and checks it end to end: both
 * saved-word lists, the font size screen, six text screens with their offers controls, and the
 * feedback entry. open starts a screen from its row, checks the enter animation and builds the
 * screen from the captured intent. withText, row and waitForRows locate views and wait until list
 * rows are laid out. HistoryStore is seeded directly and read back after deletions made in the UI,
 * tying list contents to what is stored under each prefs name.
 */
package com.ixtenia.kangxidict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.waps.AppConnect;

import com.feedback.FeedbackAgent;
import com.ixtenia.kangxidict.database.HistoryStore;
import com.ixtenia.kangxidict.model.WordRecord;
import com.ixtenia.kangxidict.more.About;
import com.ixtenia.kangxidict.more.AwayTask;
import com.ixtenia.kangxidict.more.CopyRight;
import com.ixtenia.kangxidict.more.DonateMoney;
import com.ixtenia.kangxidict.more.FontSet;
import com.ixtenia.kangxidict.more.NotepadWord;
import com.ixtenia.kangxidict.more.RecentWord;
import com.ixtenia.kangxidict.more.SoftHelp;
import com.ixtenia.kangxidict.more.Suggest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The screens the settings tab opens: saved-word lists, font size, the text screens, feedback. */
@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest {

	/**
	 * The id and reading go into the pinyin and radical fields. Strokes and source are fixed, and
	 * the explanation is empty, so round-trip checks can cover all six fields, including an empty
	 * one.
	 */
	static WordRecord record(String word, String id, String reading) {
		WordRecord r = new WordRecord();
		r.setWord(word);
		r.setPinyin(id);
		r.setRadical(reading);
		r.setStrokes("頁");
		r.setSource("9");
		r.setExplanation("");
		return r;
	}

	/** Opens a screen from its settings row, checking the transition animation. */
	static Activity open(HomePage home, int row, Class<? extends Activity> screen) throws Exception {
		// Clears the pending transition so the assert below sees the animation set by this click,
		// not one left over.
		home.overridePendingTransition(0, 0);
		home.findViewById(row).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		assertEquals(R.anim.right_in, shadowOf(home).getPendingTransitionEnterAnimationResourceId());
		// Building from the captured intent carries HomePage's extras into the new screen.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * Depth-first search that returns the first TextView, in child order, whose whole text equals
	 * the given text, or null. Buttons match too, since they are TextViews.
	 */
	static View withText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = withText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Returns an index among the laid-out child views, which callers also pass as the adapter
	 * position; throws if no row shows the word.
	 */
	static int row(ListView list, String word) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (withText(list.getChildAt(i), word) != null) {
				return i;
			}
		}
		throw new AssertionError(word);
	}

	/**
	 * Waits until the adapter is set, the list is shown, and both the adapter count and the
	 * laid-out child count equal rows, so later getChildAt calls find every row.
	 */
	static void waitForRows(final ListView list, final int rows) throws Exception {
		TestData.waitFor(new TestData.Condition() {
			public boolean holds() {
				return list.getAdapter() != null && list.isShown() && list.getAdapter().getCount() == rows && list.getChildCount() == rows;
			}
		});
	}

	/** List, open, check and delete, then the empty view: the same job on both saved-word lists. */
	static void savedWords(int settingsRow, Class<? extends Activity> screen, String prefs) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		for (WordRecord r : new WordRecord[] { record("頁", "8", "yè xié"), record("顥", "12", "hào") }) {
			// The prefs name chooses the store: wordPrefsName seeds through saveWord, any other
			// name through saveHistory.
			if (prefs.equals(HistoryStore.wordPrefsName)) {
				HistoryStore.saveWord(context, r);
			} else {
				HistoryStore.saveHistory(context, r);
			}
		}
		Activity activity = open(SettingsTest.openSettings(), settingsRow, screen);
		final ListView list = (ListView) activity.findViewById(R.id.list_view);
		waitForRows(list, 2);

		// Finds the row by its text, so the test does not depend on the order the store returns.
		int hao = row(list, "顥");
		list.performItemClick(list.getChildAt(hao), hao, hao);
		Intent word = shadowOf(activity).getNextStartedActivity();
		assertEquals(KangxiWordExplain.class.getName(), word.getComponent().getClassName());
		// The clicked record arrives as the serializable extra bean, identified by its id in the
		// pinyin field.
		assertEquals("12", ((WordRecord) word.getSerializableExtra("bean")).getPinyin());

		Button edit = (Button) activity.findViewById(R.id.title_btn_right);
		// The first tap enters edit mode: the label changes and each row shows its checkbox.
		edit.performClick();
		assertEquals("删除", edit.getText().toString());
		TestData.idle();
		assertTrue(list.getChildAt(hao).findViewById(R.id.common_record_checkbox).isShown());
		// In edit mode a row click only ticks that row and starts no activity.
		list.performItemClick(list.getChildAt(hao), hao, hao);
		assertTrue(shadowOf(activity).getNextStartedActivity() == null);
		// The second tap deletes the ticked rows and leaves edit mode. One row is left, the
		// checkboxes hide, and only 頁 remains in the store.
		edit.performClick();
		assertEquals("编辑", edit.getText().toString());
		waitForRows(list, 1);
		assertFalse(list.getChildAt(0).findViewById(R.id.common_record_checkbox).isShown());
		List<WordRecord> left = HistoryStore.loadWords(context, prefs);
		assertEquals(1, left.size());
		assertEquals("頁", left.get(0).getWord());

		// The same steps on the last row make the empty view replace the list and leave the store
		// empty.
		edit.performClick();
		TestData.idle();
		list.performItemClick(list.getChildAt(0), 0, 0);
		edit.performClick();
		TestData.idle();
		assertTrue(activity.findViewById(R.id.empty_view).isShown());
		assertFalse(list.isShown());
		assertTrue(HistoryStore.loadWords(context, prefs).isEmpty());

		activity.findViewById(R.id.title_btn_left).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void recentWordsListOpenAndDelete() throws Exception {
		savedWords(R.id.recent, RecentWord.class, HistoryStore.historyPrefsName);
	}

	@Test
	public void vocabularyBookListOpenAndDelete() throws Exception {
		savedWords(R.id.noteBook, NotepadWord.class, HistoryStore.wordPrefsName);
	}

	@Test
	public void emptyListShowsTheEmptyView() throws Exception {
		// With nothing saved, the empty view appears, the list stays hidden, and a tap on the
		// right title button leaves its label as it was.
		Activity activity = open(SettingsTest.openSettings(), R.id.recent, RecentWord.class);
		final View empty = activity.findViewById(R.id.empty_view);
		TestData.waitFor(new TestData.Condition() {
			public boolean holds() {
				return empty.isShown();
			}
		});
		assertFalse(activity.findViewById(R.id.list_view).isShown());
		activity.findViewById(R.id.title_btn_right).performClick();
		assertEquals("编辑", ((Button) activity.findViewById(R.id.title_btn_right)).getText().toString());
	}

	/** Records keep all six fields (an empty last one too), the save time as a date, and delete by word. */
	@Test
	public void historyRecordsRoundTripAndDelete() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		HistoryStore.saveWord(context, record("顥", "12", "hào"));
		HistoryStore.saveHistory(context, record("頁", "8", "yè xié"));
		WordRecord back = HistoryStore.loadWords(context, HistoryStore.wordPrefsName).get(0);
		assertEquals("顥", back.getWord());
		assertEquals("12", back.getPinyin());
		assertEquals("hào", back.getRadical());
		assertEquals("頁", back.getStrokes());
		assertEquals("9", back.getSource());
		assertEquals("", back.getExplanation());
		// The note holds the save time as year-month-day hour:minute:second.
		assertTrue(back.getNote().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

		// Each remove call acts only on its own store, so removing 頁 from words and 顥 from
		// history, which each store lacks, leaves one record in each.
		HistoryStore.removeWord(context, "頁");
		HistoryStore.removeHistory(context, "顥");
		assertEquals(1, HistoryStore.loadWords(context, HistoryStore.wordPrefsName).size());
		assertEquals(1, HistoryStore.loadWords(context, HistoryStore.historyPrefsName).size());
		HistoryStore.removeWord(context, "顥");
		HistoryStore.removeHistory(context, "頁");
		assertTrue(HistoryStore.loadWords(context, HistoryStore.wordPrefsName).isEmpty());
		assertTrue(HistoryStore.loadWords(context, HistoryStore.historyPrefsName).isEmpty());
	}

	@Test
	public void fontSizeChangesByHalfASizePerTap() throws Exception {
		Activity font = open(SettingsTest.openSettings(), R.id.fontSet, FontSet.class);
		TextView preview = (TextView) font.findViewById(R.id.textViewSimple);
		// Half a size is 0.5 sp converted to pixels for this display, because getTextSize reports
		// pixels.
		float half = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 0.5f, font.getResources().getDisplayMetrics());
		float start = preview.getTextSize();
		// Two zoom-ins give start plus two halves, and one zoom-out then gives start plus one
		// half, within 0.01 px.
		font.findViewById(R.id.bottom_bar_zoomin).performClick();
		font.findViewById(R.id.bottom_bar_zoomin).performClick();
		assertEquals(start + 2 * half, preview.getTextSize(), 0.01);
		font.findViewById(R.id.bottom_bar_zoomout).performClick();
		assertEquals(start + half, preview.getTextSize(), 0.01);
		font.findViewById(R.id.title_btn_left).performClick();
		assertTrue(font.isFinishing());
	}

	@Test
	public void textScreensOpenShowTheirTextAndClose() throws Exception {
		HomePage home = SettingsTest.openSettings();
		int[] rows = { R.id.donate, R.id.awayTask, R.id.about, R.id.copyRight, R.id.help, R.id.suggest };
		Class<?>[] screens = { DonateMoney.class, AwayTask.class, About.class, CopyRight.class, SoftHelp.class,
				Suggest.class };
		int[] texts = { R.id.donate_text, R.id.away, R.id.description, R.id.copyrighttext, R.id.help_text,
				R.id.suggest_text };
		// Only the first three screens have an offers control; the loop skips the offers check for
		// the rest.
		int[] offers = { R.id.offers_button, R.id.offers_button, R.id.offersList };
		for (int i = 0; i < rows.length; i++) {
			@SuppressWarnings("unchecked")
			Activity screen = open(home, rows[i], (Class<? extends Activity>) screens[i]);
			assertTrue(((TextView) screen.findViewById(texts[i])).getText().length() > 10);
			if (i < offers.length) {
				// Each tap must add exactly one request to the shared instance's offersRequests
				// list, with this screen as its context.
				List<Context> asked = AppConnect.getInstance(screen).offersRequests;
				int before = asked.size();
				screen.findViewById(offers[i]).performClick();
				assertEquals(before + 1, asked.size());
				assertSame(screen, asked.get(before));
			}
			// Each text screen's back control is found by its label rather than by id.
			withText(screen.getWindow().getDecorView(), "返回").performClick();
			assertTrue(screen.isFinishing());
		}
	}

	@Test
	public void feedbackRowAndMenuReachTheFeedbackService() throws Exception {
		HomePage home = SettingsTest.openSettings();
		// Cleared before each path, so the assert proves that this path (first the settings row,
		// then the menu item) reached lastCaller with HomePage.
		FeedbackAgent.lastCaller = null;
		home.findViewById(R.id.feedBack).performClick();
		assertSame(home, FeedbackAgent.lastCaller);
		FeedbackAgent.lastCaller = null;
		shadowOf(home).clickMenuItem(R.id.action_feedback);
		assertSame(home, FeedbackAgent.lastCaller);
	}
}
