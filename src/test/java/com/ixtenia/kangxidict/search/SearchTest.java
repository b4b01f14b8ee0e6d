/*
 * Tests HomePage's four search tabs against the sample dictionary installed before each test:
 * characters on the dict tab (word_list, searchEditText), pinyin on the history tab (resultlist,
 * searchBar), radicals and stroke counts on the favorite tab, and components on the settings tab
 * (resultList, commonsearch). The helpers act like a user: search fills a bar's etGroupSearch and
 * clicks its ivSearch; tip waits for a new message dialog; rows renders every adapter row to read
 * its text. Opening a result is checked down to the word page and the history entry, and the hex
 * and DES helpers get direct checks.
 */
package com.ixtenia.kangxidict.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtenia.kangxidict.HomePage;
import com.ixtenia.kangxidict.KangxiWordExplain;
import com.ixtenia.kangxidict.R;
import com.ixtenia.kangxidict.TestData;
import com.ixtenia.kangxidict.database.HistoryStore;
import com.ixtenia.kangxidict.model.WordRecord;
import com.ixtenia.kangxidict.util.DesCipher;
import com.ixtenia.kangxidict.util.HexCodec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The four search tabs of HomePage on the sample dictionary, and the word page they open. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	private HomePage home;
	/**
	 * The dialog tip returned last. tip waits for a different one, so the same message is never
	 * read twice.
	 */
	private AlertDialog lastTip;

	@Before
	public void openHome() throws Exception {
		TestData.installDictionary();
		home = Robolectric.buildActivity(HomePage.class).setup().get();
		TestData.idle();
	}

	@Test
	public void characterLookupListsEachCharacterWithStrokesRadicalAndPinyin() throws Exception {
		// listed by strokes, not in the typed order
		search(R.id.word_list, R.id.searchEditText, "順頁");
		assertEquals("共检索到了2个", tip());
		assertEquals(Arrays.asList("頁", "順"), rows(R.id.word_list, R.id.word));
		assertEquals(Arrays.asList(" 笔画:9 部首:頁 拼音:yè xié", " 笔画:12 部首:頁 拼音:shùn"),
				rows(R.id.word_list, R.id.explain));
		assertTrue(home.findViewById(R.id.word_list).isShown());
		assertFalse(home.findViewById(R.id.empty_view).isShown());
	}

	@Test
	public void characterLookupOfEmptyInputOrUnknownCharacterShowsTheEmptyView() throws Exception {
		// A first search fills the list, so the empty-input search can be seen to hide it and show
		// the empty view.
		search(R.id.word_list, R.id.searchEditText, "中頁");
		tip();
		search(R.id.word_list, R.id.searchEditText, "");
		assertEquals("请输入要搜索内容！", tip());
		assertTrue(home.findViewById(R.id.empty_view).isShown());
		assertFalse(home.findViewById(R.id.word_list).isShown());

		// 页 is not in the sample dictionary. The not-found message appears, the loading view is
		// hidden and the box is cleared.
		search(R.id.word_list, R.id.searchEditText, "页");
		assertEquals("没有您要找的汉字，请重新输入！", tip());
		assertTrue(home.findViewById(R.id.empty_view).isShown());
		assertFalse(home.findViewById(R.id.loading).isShown());
		assertEquals("", box(R.id.word_list, R.id.searchEditText).getText().toString());
	}

	@Test
	public void pinyinLookupListsEveryCharacterWhoseReadingStartsWithTheInputByStrokes() throws Exception {
		tab(R.id.home_tab_history);
		// "zh" is a prefix, so four characters match, in stroke order.
		search(R.id.resultlist, R.id.searchBar, "zh");
		assertEquals("共检索到了4个", tip());
		assertEquals(Arrays.asList("中", "重", "照", "鐘"), rows(R.id.resultlist, R.id.resultText));
		// the matching reading of 重 (zhòng chóng) with the radical of its word row
		assertEquals(" 笔画:9 部首:里 拼音:zhòng", rows(R.id.resultlist, R.id.explanText).get(1));
	}

	@Test
	public void pinyinLookupReportsNoMatchAndEmptyInput() throws Exception {
		tab(R.id.home_tab_history);
		// After a search with no match, the page's loadingLayout must be hidden again.
		search(R.id.resultlist, R.id.searchBar, "q");
		assertEquals("没有您要找的汉字，请重新输入！", tip());
		assertFalse(page(R.id.resultlist).findViewById(R.id.loadingLayout).isShown());
		search(R.id.resultlist, R.id.searchBar, "");
		assertEquals("请输入要搜索内容！", tip());
	}

	@Test
	public void radicalLookupGoesFromGridOrStrokeCountToWordsAndBackOneLevelAtATime() throws Exception {
		tab(R.id.home_tab_favorite);
		final View grid = home.findViewById(R.id.radicalGrid);
		View strokes = home.findViewById(R.id.strokeGrid);
		View words = home.findViewById(R.id.wordList);
		// The radical grid fills asynchronously, so its adapter is awaited before its rows are
		// read.
		waitForAdapter(R.id.radicalGrid);
		View back = page(R.id.radicalGrid).findViewById(R.id.radicalLayout);
		// Eight radicals in the sample; item 7 is 頁, labelled with its 9 strokes.
		assertEquals(Arrays.asList("一", "丨", "日", "火", "里", "金", "音", "頁"),
				rows(R.id.radicalGrid, R.id.resultText));
		assertEquals("9笔", rows(R.id.radicalGrid, R.id.explanText).get(7));
		// The flags are, in order: radical grid, stroke grid, word list, back button.
		assertShown(grid, strokes, words, back, true, false, false, false);

		// Tapping a radical lists its words. Since they were reached from the grid, one back press
		// returns straight to the grid.
		click(R.id.radicalGrid, 7);
		waitForShown(words);
		assertEquals(Arrays.asList("頁", "頂", "順", "題", "顥"), rows(R.id.wordList, R.id.resultText));
		assertShown(grid, strokes, words, back, false, false, true, true);
		back.performClick();
		assertShown(grid, strokes, words, back, true, false, false, false);

		// Typing a stroke count lists the radicals with that many strokes. From there a radical
		// gives its words, and back steps words to strokes to grid, one level per press.
		search(R.id.radicalGrid, R.id.searchBar, "9");
		waitForShown(strokes);
		assertEquals(Arrays.asList("音", "頁"), rows(R.id.strokeGrid, R.id.resultText));
		assertShown(grid, strokes, words, back, false, true, false, true);
		click(R.id.strokeGrid, 0);
		waitForShown(words);
		assertEquals(Arrays.asList("音", "韻"), rows(R.id.wordList, R.id.resultText));
		assertShown(grid, strokes, words, back, false, false, true, true);

		back.performClick();
		assertShown(grid, strokes, words, back, false, true, false, true);
		back.performClick();
		assertShown(grid, strokes, words, back, true, false, false, false);
	}

	@Test
	public void radicalLookupRefusesEmptyAndUnknownStrokeCounts() throws Exception {
		tab(R.id.home_tab_favorite);
		waitForAdapter(R.id.radicalGrid);
		// "2" matches no radical, so the message appears and the earlier 4-stroke list stays.
		// "99999999999" is beyond the int range and gets the same message with the loading layout
		// hidden. Blank input asks for a stroke count.
		search(R.id.radicalGrid, R.id.searchBar, "4");
		waitForShown(home.findViewById(R.id.strokeGrid));
		assertEquals(Arrays.asList("日", "火"), rows(R.id.strokeGrid, R.id.resultText));
		search(R.id.radicalGrid, R.id.searchBar, "2");
		assertEquals("没有找到所需要的汉字,请重新输入！", tip());
		assertEquals(Arrays.asList("日", "火"), rows(R.id.strokeGrid, R.id.resultText));
		search(R.id.radicalGrid, R.id.searchBar, "99999999999");
		assertEquals("没有找到所需要的汉字,请重新输入！", tip());
		assertFalse(page(R.id.radicalGrid).findViewById(R.id.loadingLayout).isShown());
		search(R.id.radicalGrid, R.id.searchBar, " ");
		assertEquals("请输入笔画数!", tip());
	}

	@Test
	public void componentLookupListsTheCharactersBuiltFromOneOrTwoComponents() throws Exception {
		tab(R.id.home_tab_settings);
		// Two components give the one character built from both. A third character is refused and
		// the box is cleared.
		search(R.id.resultList, R.id.commonsearch, "景頁");
		assertEquals("共检索到了1个", tip());
		assertEquals(Arrays.asList("顥"), rows(R.id.resultList, R.id.resultText));
		search(R.id.resultList, R.id.commonsearch, "景頁順");
		assertEquals("最多只能输入两个字！", tip());
		assertEquals("", box(R.id.resultList, R.id.commonsearch).getText().toString());
	}

	@Test
	public void componentLookupMatchesOneComponentAnywhereAndReportsNoMatch() throws Exception {
		tab(R.id.home_tab_settings);
		// A single component matches wherever it appears, here in 音 and 景.
		search(R.id.resultList, R.id.commonsearch, "日");
		assertEquals("共检索到了2个", tip());
		assertEquals(Arrays.asList("音", "景"), rows(R.id.resultList, R.id.resultText));
		search(R.id.resultList, R.id.commonsearch, "一");
		assertEquals("没有您要找的汉字，请重新输入！", tip());
		// After a search with no match, progress_wrap is hidden.
		assertFalse(home.findViewById(R.id.progress_wrap).isShown());
		search(R.id.resultList, R.id.commonsearch, "");
		assertEquals("请输入要搜索内容！", tip());
	}

	@Test
	public void tappingAResultInEachListOpensTheWordPageAndRecordsHistory() throws Exception {
		// Each tab's first result is tapped, and the WordID it hands over is checked against the
		// sample dictionary.
		search(R.id.word_list, R.id.searchEditText, "照");
		tip();
		assertOpens(R.id.word_list, 0, "照", "4");
		tab(R.id.home_tab_history);
		search(R.id.resultlist, R.id.searchBar, "ding");
		tip();
		assertOpens(R.id.resultlist, 0, "頂", "9");
		tab(R.id.home_tab_favorite);
		waitForAdapter(R.id.radicalGrid);
		// Item 5 of the radical grid is 金, whose first word is 鐘.
		click(R.id.radicalGrid, 5);
		waitForShown(home.findViewById(R.id.wordList));
		assertOpens(R.id.wordList, 0, "鐘", "6");
		tab(R.id.home_tab_settings);
		search(R.id.resultList, R.id.commonsearch, "景頁");
		tip();
		Intent next = assertOpens(R.id.resultList, 0, "顥", "12");

		// The word page hides its content overlay once loading ends, so that is what the test
		// waits for.
		final KangxiWordExplain word = Robolectric.buildActivity(KangxiWordExplain.class, next).setup().get();
		TestData.waitFor(new TestData.Condition() {
			public boolean holds() {
				return word.findViewById(R.id.content).getVisibility() != View.VISIBLE;
			}
		});
		// Each view is checked against the value this page puts in it.
		assertEquals("顥", text(word, R.id.tv_pinyin));
		assertEquals("hào", text(word, R.id.tv_fanti));
		assertEquals("21", text(word, R.id.tv_jianti));
		assertEquals("頁", text(word, R.id.tv_stoke));
		assertEquals("9", text(word, R.id.tv_radical));
		assertEquals("颢顥--", text(word, R.id.tv_split));
		assertEquals("水吉颢顥", text(word, R.id.tv_cangjei));
		assertEquals("景頁(jǐng yè景頁-251141251234132511134", text(word, R.id.tv_split_detail));
		String explain = text(word, R.id.tv_explain);
		assertTrue(explain, explain.startsWith("所在章节:戌集下 頁部顥-"));
		assertTrue(explain, explain.endsWith("汉字详解:《唐韻》胡老切。《說文》白皃。"));
		// Doubled spaces are removed before comparing, so only the line content and order count.
		assertEquals("五笔86：-\n五笔98：-\n仓颉：AFMBC\n四角号码：-\nUniCode：U+9865",
				text(word, R.id.tv_latex).replace("  ", ""));

		word.findViewById(R.id.btn_back).performClick();
		assertTrue(word.isFinishing());
	}

	@Test
	public void wordsAreStoredAsUpperCaseHexAndComponentReadingsAsDes() {
		// encodeHex gives uppercase hex of the UTF-8 bytes. decodeHex also accepts lowercase. An
		// odd-length or empty input gives null.
		assertEquals("E9A1A5", HexCodec.encodeHex("顥"));
		assertEquals("景頁", HexCodec.decodeHex(HexCodec.encodeHex("景頁")));
		assertEquals("景頁", HexCodec.decodeHex("e699afe9a081"));
		assertNull(HexCodec.decodeHex("E9A1A"));
		assertNull(HexCodec.decodeHex(""));
		// Split_Pinyin of 顥 and 音 in the sample dictionary
		assertEquals("jǐng yè", DesCipher.desDecrypt(HistoryStore.salt, "7648CE85E531C48D53C7B0190B831199"));
		assertEquals("lì rì", DesCipher.desDecrypt(HistoryStore.salt, "f91bf26c24297c11"));
		// the explanation's blank key decrypts nothing: the text comes back as stored
		assertEquals("《說文》白皃。", DesCipher.desDecrypt("", "《說文》白皃。"));
		// A null cipher text gives null rather than throwing.
		assertNull(DesCipher.desDecrypt(HistoryStore.salt, null));
	}

	// ---- helpers: the user's view of HomePage ----

	/** The tapped row opens KangxiWordExplain with its record, and history keeps its WordID. */
	private Intent assertOpens(int listId, int position, String word, String wordId) throws Exception {
		// The history preferences are keyed by word. The part after the first "_%#_" separator
		// must be the WordID.
		click(listId, position);
		Intent next = TestData.nextStarted(home);
		assertEquals(KangxiWordExplain.class.getName(), next.getComponent().getClassName());
		WordRecord bean = (WordRecord) next.getSerializableExtra("bean");
		assertEquals(word, bean.getWord());
		assertEquals(wordId, bean.getPinyin());
		String saved = home.getSharedPreferences("history", 0).getString(word, "");
		assertEquals(wordId, saved.split("_%#_")[1]);
		return next;
	}

	private void tab(int id) throws Exception {
		home.findViewById(id).performClick();
		TestData.idle();
	}

	/** The tab page that holds the view with this id. */
	private View page(int id) {
		View v = home.findViewById(id);
		// Walks up until the parent is home_content, which yields the whole tab page holding this
		// view.
		while (((View) v.getParent()).getId() != R.id.home_content) {
			v = (View) v.getParent();
		}
		return v;
	}

	private EditText box(int pageViewId, int boxId) {
		// Each search bar has its own etGroupSearch, so the lookup is scoped to the bar inside the
		// page.
		return (EditText) page(pageViewId).findViewById(boxId).findViewById(R.id.etGroupSearch);
	}

	/** Types the text in the page's search box and presses its search button. */
	private void search(int pageViewId, int boxId, String text) throws Exception {
		box(pageViewId, boxId).setText(text);
		page(pageViewId).findViewById(boxId).findViewById(R.id.ivSearch).performClick();
		TestData.idle();
	}

	/** Waits for the next message dialog and gives its text. */
	private String tip() throws Exception {
		TestData.waitFor(new TestData.Condition() {
			public boolean holds() {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				// Only a showing dialog different from the last one read counts as new.
				return d != null && d != lastTip && d.isShowing();
			}
		});
		lastTip = ShadowAlertDialog.getLatestAlertDialog();
		return shadowOf(lastTip).getMessage().toString();
	}

	private void click(int listId, int position) throws Exception {
		AdapterView<?> list = (AdapterView<?>) home.findViewById(listId);
		// Renders the row and performs the item click, with the position also passed as the row
		// id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		TestData.idle();
	}

	private List<String> rows(int listId, int textId) {
		AdapterView<?> list = (AdapterView<?>) home.findViewById(listId);
		Adapter adapter = list.getAdapter();
		List<String> texts = new ArrayList<String>();
		// getView is called with no recycled view, so every row is built fresh from the adapter's
		// data.
		for (int i = 0; i < adapter.getCount(); i++) {
			texts.add(((TextView) adapter.getView(i, null, list).findViewById(textId)).getText().toString());
		}
		return texts;
	}

	private void waitForAdapter(final int listId) throws Exception {
		TestData.waitFor(new TestData.Condition() {
			public boolean holds() {
				return ((AdapterView<?>) home.findViewById(listId)).getAdapter() != null;
			}
		});
	}

	private void waitForShown(final View v) throws Exception {
		TestData.waitFor(new TestData.Condition() {
			public boolean holds() {
				return v.isShown();
			}
		});
	}

	private static void assertShown(View grid, View strokes, View words, View back, boolean... shown) {
		// The flags are compared as strings, so a failure shows all four actual values at once.
		assertEquals(Arrays.toString(shown), Arrays.toString(new boolean[] { grid.isShown(),
				strokes.isShown(), words.isShown(), back.isShown() }));
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
