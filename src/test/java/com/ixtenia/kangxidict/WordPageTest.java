/*
 * Tests the actions of KangxiWordExplain and the NetWord page it opens. open builds the word page
 * from a WordRecord laid out as the search lists hand it over, and waits until the explanation is
 * laid out. Pronunciation is checked by registering a fake media source with ShadowMediaPlayer and
 * recording every player the page creates. Dialog messages are read through latestMessage.
 * NetWord's web client callbacks are called by hand, because Robolectric's WebView loads nothing.
 */
package com.ixtenia.kangxidict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixtenia.kangxidict.model.WordRecord;
import com.ixtenia.kangxidict.more.NotepadWord;
import com.ixtenia.kangxidict.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/** The word page's actions, opened on 頁 (WordID 8) as a search hands it over. */
@RunWith(RobolectricTestRunner.class)
public class WordPageTest {

	static KangxiWordExplain open() throws Exception {
		TestData.installDictionary();
		// The fields follow the layout the search lists produce: getPinyin carries the WordID "8"
		// (SearchTest.assertOpens checks the same), and the other setters hold the values shown.
		WordRecord record = new WordRecord();
		record.setPinyin("8");
		record.setWord("頁");
		record.setRadical("yè xié");
		record.setSource("9");
		record.setStrokes("頁");
		record.setExplanation("9");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), KangxiWordExplain.class)
				.putExtra("bean", record);
		final KangxiWordExplain page = Robolectric.buildActivity(KangxiWordExplain.class, intent).setup().get();
		// The long-press test needs a real layout for its touch coordinates, so the wait requires
		// both a layout and non-empty text.
		TestData.waitFor(() -> ((TextView) page.findViewById(R.id.tv_explain)).getLayout() != null
				&& ((TextView) page.findViewById(R.id.tv_explain)).getText().length() > 0);
		return page;
	}

	/** Registers the audio URL for the word with the host's MediaPlayer; the list gets each player made. */
	static String audioSource(Context c, String word, final List<ShadowMediaPlayer> players) throws Exception {
		// The URL is the built base plus the URL-encoded word. MediaInfo(1000, 0) lets the shadow
		// player accept that source with a 1000 ms duration and no preparation delay. The create
		// listener collects each player the page makes, in creation order.
		String url = AppUtil.buildAudioUrl(c.getString(R.string.audio_base_url)) + URLEncoder.encode(word, "UTF-8");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		return url;
	}

	static void awaitPlaying(final List<ShadowMediaPlayer> players, String url) throws Exception {
		// The first player created must reach STARTED and must have been given exactly this URL.
		TestData.waitFor(() -> !players.isEmpty() && players.get(0).getState() == ShadowMediaPlayer.State.STARTED);
		assertEquals(DataSource.toDataSource(url), players.get(0).getDataSource());
	}

	static String latestMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void pronounceStreamsTheWordOrAsksForANetwork() throws Exception {
		KangxiWordExplain page = open();
		List<ShadowMediaPlayer> players = new ArrayList<>();
		String url = audioSource(page, "頁", players);
		assertTrue(url.startsWith(page.getString(R.string.audio_base_url)) && url.endsWith("/s/%E9%A0%81"));
		// btn_next starts pronunciation on this page.
		page.findViewById(R.id.btn_next).performClick();
		awaitPlaying(players, url);
		// released once played, and when the stream fails
		TestData.waitFor(() -> players.get(0).getState() == ShadowMediaPlayer.State.END);
		// addException makes setting this URL as a data source throw IOException. The second
		// player must still end up released.
		ShadowMediaPlayer.addException(DataSource.toDataSource(url), new java.io.IOException());
		page.findViewById(R.id.btn_next).performClick();
		TestData.waitFor(() -> players.size() == 2 && players.get(1).getState() == ShadowMediaPlayer.State.END);

		ConnectivityManager cm = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the page shows its network message and creates no third player.
		shadowOf(cm).setActiveNetworkInfo(null);
		page.findViewById(R.id.btn_next).performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(page.localize("发音需要网络，请检查网络连接！"), latestMessage());
		assertEquals(2, players.size());
	}

	@Test
	public void addedWordShowsInTheVocabularyBook() throws Exception {
		KangxiWordExplain page = open();
		// btn_prev adds the word to the vocabulary book. The NotepadWord list then fills
		// asynchronously and must hold this one word.
		page.findViewById(R.id.btn_prev).performClick();
		assertEquals(page.localize("成功添加到生词本！"), latestMessage());

		final NotepadWord book = Robolectric.buildActivity(NotepadWord.class).setup().get();
		final ListView list = (ListView) book.findViewById(R.id.list_view);
		TestData.waitFor(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("頁", ((TextView) row.findViewById(R.id.common_record_title)).getText().toString());
	}

	@Test
	public void moreDictionariesOpensTheChosenOneOnline() throws Exception {
		KangxiWordExplain page = open();
		// tv_prev opens a list of three online dictionaries. Item 0 starts NetWord with the word
		// as "data" and "yidian" as "place", and the list dialog closes.
		page.findViewById(R.id.tv_prev).performClick();
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(3, shadowOf(list).getItems().length);
		shadowOf(list).clickOnItem(0);
		Intent next = TestData.nextStarted(page);
		assertEquals(NetWord.class.getName(), next.getComponent().getClassName());
		assertEquals("頁", next.getStringExtra("data"));
		assertEquals("yidian", next.getStringExtra("place"));
		assertFalse(list.isShowing());
	}

	@Test
	public void onlinePageLoadsZdicShowsErrorPageAndCloses() throws Exception {
		KangxiWordExplain page = open();
		page.findViewById(R.id.tv_prev).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		NetWord net = Robolectric.buildActivity(NetWord.class, TestData.nextStarted(page)).setup().get();
		WebView web = (WebView) net.findViewById(R.id.webview);
		ShadowWebView shadow = shadowOf(web);
		assertEquals("http://www.zdic.net/search/?q=%E9%A0%81", shadow.getLastLoadedUrl());
		// The content view is visible while a page is loading and becomes invisible once it
		// finishes, leaving the web view shown.
		shadow.getWebViewClient().onPageStarted(web, shadow.getLastLoadedUrl(), null);
		assertEquals(View.VISIBLE, net.findViewById(R.id.content).getVisibility());
		shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadedUrl());
		assertEquals(View.INVISIBLE, net.findViewById(R.id.content).getVisibility());
		assertTrue(web.isShown());

		// A receive error with code -2 shows the network failure message and loads the bundled
		// 404.html. The asset is then read to show it exists and is not empty.
		shadow.getWebViewClient().onReceivedError(web, -2, "offline", shadow.getLastLoadedUrl());
		assertEquals(net.localize("获取数据失败请确认网络连接是否正常！"), latestMessage());
		assertEquals("file:///android_asset/404.html", shadow.getLastLoadedUrl());
		try (InputStream in = net.getAssets().open("404.html")) {
			assertTrue(in.read() > 0);
		}

		net.findViewById(R.id.btn_back).performClick();
		assertTrue(net.isFinishing());
	}

	@Test
	public void longPressOnTheExplanationShowsThePopupThere() throws Exception {
		final KangxiWordExplain page = open();
		TextView explain = (TextView) page.findViewById(R.id.tv_explain);
		// x sits at the left text edge and y at the middle of the first line, so the touch lands
		// on character 0, the one picked.
		String picked = explain.getText().subSequence(0, 1).toString();
		Layout layout = explain.getLayout();
		float x = explain.getTotalPaddingLeft();
		float y = explain.getTotalPaddingTop() + layout.getLineBottom(0) / 2f;
		// A quick down and up is a tap and must not open a popup.
		explain.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		explain.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

		explain.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		// The 600 ms real pause between down and up makes this a long press rather than a tap.
		Thread.sleep(600);
		explain.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		View content = popup.getContentView();
		assertEquals(picked, ((TextView) content.findViewById(R.id.popupWordView)).getText().toString());
		ForegroundColorSpan[] spans = ((Spanned) explain.getText()).getSpans(0, 1, ForegroundColorSpan.class);
		// The pressed character gets the highlight colour. The last span over it is checked, since
		// earlier spans may cover the same range.
		assertEquals(Color.parseColor("#de8f1e"), spans[spans.length - 1].getForegroundColor());
		int[] loc = new int[2];
		explain.getLocationOnScreen(loc);
		WindowManager.LayoutParams at = (WindowManager.LayoutParams) content.getRootView().getLayoutParams();
		// The popup is placed at the touch point on screen: the text view's screen location plus
		// the touch offsets.
		assertEquals(loc[0] + (int) x, at.x);
		assertEquals(loc[1] + (int) y, at.y);

		List<ShadowMediaPlayer> players = new ArrayList<>();
		String url = audioSource(page, picked, players);
		// This popup button plays the picked character's audio through the same URL scheme as the
		// page's pronounce button.
		content.findViewById(R.id.searchBaidu).performClick();
		awaitPlaying(players, url);

		// moreExplanation opens NetWord for the picked character with place "yidian" and closes
		// the popup.
		content.findViewById(R.id.moreExplanation).performClick();
		Intent next = TestData.nextStarted(page);
		assertEquals(NetWord.class.getName(), next.getComponent().getClassName());
		assertEquals(picked, next.getStringExtra("data"));
		assertEquals("yidian", next.getStringExtra("place"));
		assertFalse(popup.isShowing());

		explain.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		Thread.sleep(600);
		explain.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// A second long press opens a new popup, which dismissPopup closes.
		popup.getContentView().findViewById(R.id.dismissPopup).performClick();
		assertFalse(popup.isShowing());
	}
}
