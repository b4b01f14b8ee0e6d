/*
 * Mixed helpers: checking server answers, MD5 hashing, a once-a-day audience flag kept in
 * preferences, and the fixed mapping from network type to adapter settings.
 */
package com.adsmogo.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.adsmogo.crypto.HashUtil;
import com.adsmogo.ration.RationSettings;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * Check codes, file names, the audience flag and the table of network adapters.
 */
public final class Encryption {

	/** A server answer is usable when it is a config object or the "unchanged" marker. */
	public static boolean verify(String body) {
		// Newlines are removed first, so the marker still matches when the server ends it with a
		// line break. Any other JSON array fails the parse below.
		if (body.replace("\n", "").equals("[\"empty\"]")) {
			return true;
		}
		try {
			new JSONObject(body);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static String encode(String value) {
		// encode and encrypt give the same MD5 hash.
		return HashUtil.md5(value);
	}

	public static String encrypt(String value) {
		return HashUtil.md5(value);
	}

	/**
	 * 1 on the first run for this app id, 2 on the first run of a new day, 0 otherwise.
	 */
	public static int audienceFlag(Context context, String appId) {
		SharedPreferences sp = context.getSharedPreferences(appId, 0);
		// The date is compared as text, so a new day starts at local midnight.
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		String last = sp.getString("audience", null);
		if (today.equals(last)) {
			return 0;
		}
		// The date is stored before returning. The first call ever gives 1, a second call on the
		// same day gives 0, and the first call the next day gives 2.
		sp.edit().putString("audience", today).commit();
		return last == null ? 1 : 2;
	}

	/**
	 * The adapters for a network type, or null when the type is not supported. Every known type
	 * uses its SDK adapter (mode 0) with the adapter option left on.
	 */
	public static RationSettings getRationSettings(int rationType) {
		switch (rationType) {
		case 9:
		case 27:
		case 45:
		case 48:
		case 54:
			RationSettings s = new RationSettings();
			// The mode fields keep their default of 0, and the API and S2S adapter names stay
			// null.
			s.type8Option = s.generalOption = 1;
			s.primarySdkAdapter = s.type32SdkAdapter = s.type8SdkAdapter = s.generalSdkAdapter = "com.adsmogo.adapters.sdk.AdsMogoSdkAdapter";
			return s;
		default:
			// Callers must handle null for any type other than 9, 27, 45, 48 and 54.
			return null;
		}
	}
}
