/*
 * Long-press word lookup for a TextView. onTouchEvent times each press, and selectWordAt maps the
 * release point to a character offset. wordBounds widens that offset to a run of letters and
 * apostrophes, or keeps a single Chinese character. highlightRange colours the range and stores it
 * in selectedText, and showPopup opens the lookup popup. selectedText, popup and context are
 * package-visible so the popup's click listeners can read the selection and close the window; each
 * new selection replaces the single highlight span and the single popup.
 */
package com.simple.widget.smartext;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixtenia.kangxidict.R;

import java.util.Locale;

/**
 * TextView that, on a press held over 500 ms, highlights the word or single Chinese character
 * under the finger and shows a lookup popup for it at the touch point.
 */
@SuppressLint("HandlerLeak")
public class SmartTextView extends TextView implements View.OnLongClickListener {
	Context context;
	/**
	 * Set on ACTION_DOWN and ACTION_UP; their difference decides whether a release counts as a
	 * long press.
	 */
	long downTime, upTime;
	
	/**
	 * Compared by index throughout: 0 number, 1 Chinese, 2 letter, 3 delimiter, 4 other.
	 */
	private static String[] charTypes = { "NUM", "CHINESE", "LETTER",
			"DELIMITER", "OTHER" };
	/**
	 * Set by isWordChar for the last character it checked: 2 for Chinese, 1 for a number, 0 for
	 * anything else.
	 */
	private int wordMode;
	private Object highlightSpan = null;
	private float touchX = 0f;
	private float touchY = 0f;
	private ProgressBar loadingBar;
	SmartPopupWindow popup;
	private TextView pinyinView, explanationView;
	String selectedText = null;
	private SpannableString spannable;
	private boolean longPressing;
	
	public SmartTextView(Context context) {
		super(context);
		this.context = context;
		this.setClickable(true);
		this.setLongClickable(true);
		this.setOnLongClickListener(this);
	}

	public SmartTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.setClickable(true);
		this.setLongClickable(true);
		this.setOnLongClickListener(this);
	}

	public SmartTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		this.setClickable(true);
		this.setLongClickable(true);
		this.setOnLongClickListener(this);
	}

	/**
	 * Subtracts the left padding, clamps the result to 0 through width minus right padding minus
	 * 1, then adds the scroll. With left padding 10 and no scroll, x 5 becomes 0.
	 */
	private float clampX(TextView view, float x) {
		int left = view.getTotalPaddingLeft();
		int right = view.getTotalPaddingRight();
		int scroll_x = view.getScrollX();
		return Math.min(Math.max(0, x - left), (view.getWidth() - right - 1))
				+ scroll_x;
	}

	private int offsetForX(TextView view, int line, float x) {
		float clamped_x = this.clampX(view, x);
		Layout layout = view.getLayout();
		return layout.getOffsetForHorizontal(line, clamped_x);
	}

	/**
	 * CJK ideographs from 0x4E00 to 0x9FBB are Chinese. In fullwidth forms and printable ASCII,
	 * Latin letters count as letters, digits as numbers and the rest as delimiters. Latin-1 from
	 * 0xC0 counts as letters and from 0xA1 to 0xBF as delimiters. Everything else, space included,
	 * is other.
	 */
	public static String charCategory(char c) {
		if (c >= 0x4E00 && c <= 0x9FBB)
			return charTypes[1];
		else if (c >= 0xFF00 && c <= 0xFFEF) {
			if ((c >= 0xFF21 && c <= 0xFF3A) || (c >= 0xFF41 && c <= 0xFF5A))
				return charTypes[2];
			else if (c >= 0xFF10 && c <= 0xFF19)
				return charTypes[0];
			else
				return charTypes[3];
		} else if (c >= 0x21 && c <= 0x7E) {
			if (c >= 0x30 && c <= 0x39)
				return charTypes[0];
			else if ((c >= 0x41 && c <= 0x5A) || (c >= 0x61 && c <= 0x7A))
				return charTypes[2];
			else
				return charTypes[3];
		} else if (c >= 0xA1 && c <= 0xFF) {
			if (c >= 0xC0 && c <= 0xFF)
				return charTypes[2];
			return charTypes[3];
		} else {
			return charTypes[4];
		}
	}

	private int lineForY(TextView view, float y) {
		int line = 0;
		try {
			if (view != null) {
				int top = view.getTotalPaddingTop();
				int bottom = view.getTotalPaddingBottom();
				int scrolly = view.getScrollY();

				float clamped_y = Math.min(
						Math.max(0, y - top),
						view.getHeight() - bottom - 1)
						+ scrolly;
				line = view.getLayout().getLineForVertical((int) clamped_y);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return line;
	}

	private Drawable transparentDrawable() {
		ShapeDrawable bkgndDrawable = new ShapeDrawable(new OvalShape());
		bkgndDrawable.getPaint().setColor(
				getResources().getColor(android.R.color.transparent));
		return bkgndDrawable;
	}

	/**
	 * Character offset under a touch point, or -1 when the text has not been laid out yet.
	 */
	public int offsetAt(TextView view, float x, float y) {
		Layout layout = view.getLayout();
		if (layout == null)
			return -1;
		return offsetForX(view, lineForY(view, y), x);
	}

	// 显示自定义的弹出窗口
	public void showPopup() {
		// Any open popup is closed first, so popup is null by the check below and a fresh window
		// is built each time.
		if(popup!=null){
			popup.dismiss();
			popup=null;
		}
		
		if (selectedText != null && selectedText.length() >= 1) {
			LayoutInflater inflater = LayoutInflater.from(context);
			View cview = inflater.inflate(R.layout.custom_popup,
					null);
			if (popup == null) {
				TextView wordView = (TextView) cview
						.findViewById(R.id.popupWordView);
				Button pronounceButton = (Button) cview
						.findViewById(R.id.searchBaidu);
				pinyinView = (TextView) cview.findViewById(R.id.smartPinyin);
				explanationView = (TextView) cview
						.findViewById(R.id.smartExplanation);
				TextView lookupView = (TextView) cview
						.findViewById(R.id.moreExplanation);
				TextView dismissButton = (TextView) cview
						.findViewById(R.id.dismissPopup);
				loadingBar = (ProgressBar) cview
						.findViewById(R.id.loadingProgress);
				wordView.setText(selectedText);
				pinyinView.setText(R.string.lookupFailed);
				loadingBar.setVisibility(View.GONE);
				pronounceButton
						.setOnClickListener(new PronounceListener(this));
				lookupView.setOnClickListener(new DictLookupListener(this));
				dismissButton.setOnClickListener(new DismissListener(this));
				popup = new SmartPopupWindow(cview,
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, false);
				popup.setBackgroundDrawable(this.transparentDrawable());
				popup.setFocusable(true);
				popup.setOutsideTouchable(true);
				int[] loc = new int[2];
				getLocationOnScreen(loc);
				// The position is the view's screen position plus the touch point, so the popup's
				// top-left corner sits at the finger.
				popup.showAtLocation(this, Gravity.NO_GRAVITY, loc[0] + (int) touchX, loc[1] + (int) touchY);
			}
		}
	}

	/**
	 * Only non-empty text is examined. Unequal ends are highlighted as a word. Equal ends
	 * highlight one character only when it is Chinese, so a touch on a digit or delimiter with no
	 * letter just before it selects nothing.
	 */
	public void selectWordAt(MotionEvent event) {
		CharSequence text = getText();
		// Spanned text is copied so spans can be added. Otherwise highlightRange creates one from
		// the current text.
		if (text instanceof SpannedString)// 判断取得的文本的类型是否有反色
			spannable = new SpannableString(text);
		else
			spannable = null;
		String full_text = text.toString();
		int text_len = full_text.length();
		if (full_text != null && text_len >= 1) {
			this.touchX = event.getX();
			this.touchY = event.getY();
			int index = this.offsetAt(this, touchX, touchY);
			int[] word_bounds = this.wordBounds(full_text, index, index);
			int start = word_bounds[0];
			int end = word_bounds[1];
			if (start != end) {// 如果触碰到的是非字间距
				
					highlightRange(full_text, start, end, 0);
			
			} else if (start == end && start < text_len
					&& charCategory(full_text.charAt(start)).equals(charTypes[1])) {
				// 触碰到的是单个汉字，对该字作反色操作
					highlightRange(full_text, start, end, 1);
			} 
		}
	}

	public void highlightRange(String fullText, int start, int end, int offset) {
		if (spannable == null) {
			spannable = new SpannableString(fullText);
		}

		if (highlightSpan != null) {
			spannable.removeSpan(highlightSpan);
		}

		highlightSpan = new ForegroundColorSpan(Color.parseColor("#de8f1e"));
		// An end past the last non-blank character becomes that position plus one. For "abc  "
		// (length 5, trimmed 3), end 5 becomes 4; leading blanks do not move it.
		String trimmed = fullText.trim();
		int trimmedEnd = fullText.indexOf(trimmed) + trimmed.length();
		if (end > trimmedEnd)
			end = trimmedEnd + 1;
		start = start <= 0 ? 0 : start;

		// Offset 1 is the single-character case, where start equals end, so the span runs to end
		// plus 1. For start and end 3 it covers [3, 4), and selectedText is the character at 3.
		if (offset == 1) {
			spannable.setSpan(highlightSpan, start, end + 1,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			// 对字符串反色并赋值给内部变量
			selectedText = String.valueOf(fullText.charAt(start));
		} else {
			spannable.setSpan(highlightSpan, start, end,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			// 对字符串反色并赋值给内部变量
			selectedText = fullText.substring(start, end);
		}

		setText(spannable);

		// 显示弹出窗口
		showPopup();
	}

	/**
	 * Returns true only for a letter (checked after lower-casing with Locale.US) or an apostrophe.
	 * It also sets wordMode as a side effect, so a caller that reads wordMode must call this last
	 * on the character it cares about.
	 */
	public boolean isWordChar(String charStr) {
		boolean pass = false;
		wordMode = 0;
		String charType = charCategory(charStr.toLowerCase(Locale.US).charAt(0));
		if (charType.equals(charTypes[2]) || charStr.equals("'")) {
			if (!" ".equals(charStr)) {
				pass = true;
			}
		} else if (charType.equals(charTypes[1])) {
			wordMode = 2;
		} else if (charType.equals(charTypes[0]))
			wordMode = 1;
		return pass;
	}

	// 求触点所在单词的起止位置
	public int[] wordBounds(String fullText, int start, int end) {
		// i scans forward from start and j backward from end while the characters are word
		// characters. In "say hello", a touch at 5 gives [4, 9], "hello", and a touch on the space
		// at 3 gives [0, 3], the preceding "say". A touched Chinese character returns [end,
		// start].
		int[] result = new int[2];
		int textLength = fullText.length();
		int i = start, j = end;
		// 向后读取，判断字符是否为字母或单引号“'”的组合
		for (i = start, j = end; i < textLength
				&& isWordChar(fullText.substring(i, i + 1)) == true; i++)
			;
		// 向前读取，判断字符是否为字母或单引号“'”的组合
		for (j = end; j >= 1 && isWordChar(fullText.substring(j - 1, j)) == true; j--)
			;
		// wordMode is taken from the touched character, not from the last one the loops read.
		if (start < textLength)
			isWordChar(fullText.substring(start, start + 1));

		if (wordMode == 2) {
			result[0] = end;
			result[1] = start;
		} else {
			result[0] = j;
			result[1] = i;
		}

		return result;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		return super.dispatchTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	public boolean onLongClick(View v) {

		return false;
	}

	/**
	 * ACTION_DOWN is consumed so that later events arrive, and a release more than 500 ms after it
	 * triggers selectWordAt. Down, up and move never reach TextView's own handling; other actions
	 * do.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downTime = System.currentTimeMillis();
			longPressing = true;
			break;
		case MotionEvent.ACTION_UP:
			upTime = System.currentTimeMillis();
			if (longPressing && (upTime - downTime) > 500) {
				selectWordAt(event);
			}
			return false;
		case MotionEvent.ACTION_MOVE:
			return false;

		default:
			return super.onTouchEvent(event);
		}
		return true;
	}

}
