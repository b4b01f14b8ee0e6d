/*
 * Gathers static helpers: streaming a word's pronunciation from a remote host, showing or hiding
 * the soft keyboard, checking connectivity, screening blank values, converting Chinese text
 * between simplified and traditional script with opencc4j, and reading or writing user settings.
 * Every setting lives in the private SharedPreferences file "chinaword", so each getter and setter
 * pair by key. The value stored by setLanguage drives convertForLanguage, and the auto-language
 * key is taken from HexCodec.
 */
package com.ixtenia.kangxidict.util;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.IOException;

import com.ixtenia.kangxidict.R;

import com.github.houbb.opencc4j.util.ZhConverterUtil;

public class AppUtil {
	public static void playAudio(Context cxt, String word) {
		MediaPlayer audio = new MediaPlayer();
		try {
			// The word is appended to the built base as-is, and prepare blocks the calling thread
			// until the remote source is ready to play.
			String baseUrl = buildAudioUrl(cxt.getResources().getString(R.string.audio_base_url));
			audio.setDataSource(baseUrl + word);
			// Released once played; a playback error also ends in completion.
			audio.setOnCompletionListener(MediaPlayer::release);
			audio.prepare();
			audio.start();
		} catch (IOException e) {
			audio.release();
		}
	}

	public static String buildAudioUrl(String rawUrl) {
		StringBuffer buffer = new StringBuffer();
		// Keeps only the first seven characters of rawUrl and appends a fixed host and path, so
		// anything after those seven is dropped. A rawUrl shorter than seven characters throws
		// StringIndexOutOfBoundsException.
		buffer.append(rawUrl.substring(0, 7));
		buffer.append("tt").append("s.").append("yeshj");
		buffer.append(".com").append("/s/");
		return buffer.toString();
	}

	public static void toggleKeyboard(Context ctx, boolean show) {
		InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The cast means ctx must be an Activity. With no focused view nothing happens, since
		// showing needs a view and hiding needs its window token.
		View view = ((Activity) ctx).getCurrentFocus();
		if (view != null) {
			if (show)
				imm.showSoftInput(view, 0);
			else
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

		}
	}

	public static boolean isNetworkAvailable(Context ctx) {
		try {
			ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = manager.getActiveNetworkInfo();
			// A null active network, a missing service or any exception all give false; only a
			// network that is connected or connecting gives true.
			if (networkInfo != null) {
				return networkInfo.isConnectedOrConnecting();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	public static boolean isValidValue(Object value) {
		boolean result = true;
		if (value != null) {
			// Rejects null, text that trims to nothing and the exact string "null": "  " and
			// "null" give false, while "NULL" and "0" give true.
			if (value.toString().trim().length() < 1 || value.equals("null"))
				result = false;
		} else {
			result = false;
		}
		return result;
	}

	public static String convertForLanguage(Context c, String str) {
		String language = getLanguage(c);
		// Only "tw" and "cn" convert; any other value, including the empty default when no
		// language was stored, returns str unchanged.
		if (language.equals("tw")) {
			str = ZhConverterUtil.toTraditional(str);
		} else if (language.equals("cn")) {
			str = ZhConverterUtil.toSimple(str);
		}
		return str;
	}

	public static String convertScript(Context c, String str) {
		// Always converts to simplified script, whatever language is stored.
		return ZhConverterUtil.toSimple(str);
	}

	public static boolean isAutoLanguage(Context mContext) {
		return mContext.getSharedPreferences("chinaword", Context.MODE_PRIVATE).getBoolean(HexCodec.autoLanguageKey, false);
	}

	public static String getLanguage(Context mContext) {
		return mContext.getSharedPreferences("chinaword", Context.MODE_PRIVATE).getString("language", "");
	}

	/**
	 * Defaults differ per key: donation, toast and notification read true when unset, while first
	 * loading and auto language read false.
	 */
	public static boolean isDonationShown(Context mContext) {
		return mContext.getSharedPreferences("chinaword", Context.MODE_PRIVATE).getBoolean("donate", true);
	}

	public static boolean isFirstLoading(Context mContext) {
		return mContext.getSharedPreferences("chinaword", Context.MODE_PRIVATE).getBoolean("first_loading", false);
	}

	public static void setLanguage(Context context, String lan) {
		// commit writes to disk before returning, as do the other setters here.
		context.getSharedPreferences("chinaword", Context.MODE_PRIVATE).edit().putString("language", lan).commit();
	}

	public static void setAutoLanguage(Context context, boolean autoConvert) {
		context.getSharedPreferences("chinaword", Context.MODE_PRIVATE).edit().putBoolean(HexCodec.autoLanguageKey, autoConvert).commit();
	}

	public static void setFirstLoading(Context context, boolean first_loading) {
		context.getSharedPreferences("chinaword", Context.MODE_PRIVATE).edit().putBoolean("first_loading", first_loading).commit();
	}

	/**
	 * get whether the toast notification is enabled
	 */
	public static boolean isToastEnabled(Context context) {
		return context.getSharedPreferences("chinaword", Context.MODE_PRIVATE).getBoolean("toast", true);
	}

	/**
	 * set toast notification is enabled
	 */
	public static void setToastEnabled(Context context, boolean enabled) {
		context.getSharedPreferences("chinaword", Context.MODE_PRIVATE).edit().putBoolean("toast", enabled).commit();
	}
	/**
	 * get whether the notification is enabled
	 */
	public static boolean isNotificationEnabled(Context context) {
		return context.getSharedPreferences("chinaword", Context.MODE_PRIVATE).getBoolean("notif", true);
	}

	/**
	 * set the notification is enabled
	 */
	public static void setNotificationEnabled(Context context, boolean enabled) {
		context.getSharedPreferences("chinaword", Context.MODE_PRIVATE).edit().putBoolean("notif", enabled).commit();
	}

	


}
