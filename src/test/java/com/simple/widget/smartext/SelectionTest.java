/*
 * Checks how SmartTextView sorts characters into categories, how wordBounds widens an offset into
 * a word, and what selectWordAt selects, colours and pops up after a simulated press. Both press
 * helpers set the text, run pending work through TestData.idle so that a layout exists, then send
 * an ACTION_UP at the left padding edge, centred on the chosen line. The second helper reuses an
 * existing view, so a test can check a view that already holds a selection.
 */
package com.simple.widget.smartext;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;

import com.ixtenia.kangxidict.TestData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules by which a long press picks a character or a word. */
@RunWith(RobolectricTestRunner.class)
public class SelectionTest {

	@Test
	public void charCategorySortsChineseLettersDigitsAndDelimiters() {
		assertEquals("CHINESE", SmartTextView.charCategory('頁'));
		assertEquals("LETTER", SmartTextView.charCategory('z'));
		assertEquals("LETTER", SmartTextView.charCategory('Ａ'));
		assertEquals("LETTER", SmartTextView.charCategory('é'));
		assertEquals("NUM", SmartTextView.charCategory('7'));
		assertEquals("NUM", SmartTextView.charCategory('９'));
		assertEquals("DELIMITER", SmartTextView.charCategory('-'));
		assertEquals("DELIMITER", SmartTextView.charCategory('，'));
		assertEquals("OTHER", SmartTextView.charCategory(' '));
		assertEquals("OTHER", SmartTextView.charCategory('\n'));
	}

	@Test
	public void wordBoundsSpanTheLettersAroundTheOffset() {
		SmartTextView v = new SmartTextView(Robolectric.buildActivity(Activity.class).get());
		// Each pair is a start and an end offset, with the end exclusive: offset 2 in "hello
		// world" widens to 0 and 5, the length of "hello".
		assertArrayEquals(new int[] { 0, 5 }, v.wordBounds("hello world", 2, 2));
		assertArrayEquals(new int[] { 6, 11 }, v.wordBounds("hello world", 8, 8));
		// The apostrophe counts as part of the word, so "it's" spans 0 to 4.
		assertArrayEquals(new int[] { 0, 4 }, v.wordBounds("it's ok", 1, 1));
		// A Chinese character or a digit gives an empty range at the offset rather than a word.
		assertArrayEquals(new int[] { 1, 1 }, v.wordBounds("中文", 1, 1));
		assertArrayEquals(new int[] { 0, 0 }, v.wordBounds("12 ab", 0, 0));
		// the touched character decides, not the one before it
		assertArrayEquals(new int[] { 1, 1 }, v.wordBounds("a中", 1, 1));
		assertArrayEquals(new int[] { 1, 2 }, v.wordBounds("中b", 1, 1));
	}

	/** A view showing the text, pressed at the start of the given line. */
	static SmartTextView press(String text, int line) throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		SmartTextView v = new SmartTextView(a);
		a.setContentView(v);
		return press(v, text, line);
	}

	static SmartTextView press(SmartTextView v, String text, int line) throws Exception {
		v.setText(text);
		TestData.idle();
		Layout l = v.getLayout();
		// Layout coordinates leave out the padding, so the top padding is added; the midpoint
		// between the line's top and bottom keeps the press inside that line whatever its height.
		float y = v.getTotalPaddingTop() + (l.getLineTop(line) + l.getLineBottom(line)) / 2f;
		v.selectWordAt(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, v.getTotalPaddingLeft(), y, 0));
		return v;
	}

	@Test
	public void selectWordAtTakesTheCharacterOrWholeWordEvenAtTheEnd() throws Exception {
		SmartTextView last = press("中文\n字", 1);
		assertEquals("字", last.selectedText);
		assertTrue(last.popup.isShowing());
		// 字 sits at offset 3, after "中文\n", so exactly one colour span must cover 3 to 4.
		ForegroundColorSpan[] spans = ((Spanned) last.getText()).getSpans(3, 4, ForegroundColorSpan.class);
		assertEquals(1, spans.length);

		assertEquals("world", press("hello\nworld", 1).selectedText);
		assertEquals("hello", press("hello\nworld", 0).selectedText);
		assertEquals("ab", press("   \nab", 1).selectedText);

		// new plain text after a selection: the new text stays in the view
		assertEquals("地", press(last, "天\n地", 1).selectedText);
		assertEquals("天\n地", last.getText().toString());

		SmartTextView digits = press("中文\n12", 1);
		// Digits select nothing, and the popup is never created, not merely hidden.
		assertNull(digits.selectedText);
		assertNull(digits.popup);
	}
}
