/*
 * Static helpers that read device, app and network facts through Android services and package
 * info, and give "" or 0 where a lookup throws. Values meant for URLs are URL-encoded here.
 * getDeviceId combines getAndroidId and getUuid so that a non-null context always yields an id.
 */
package com.adsmogo.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.adsmogo.crypto.HashUtil;

import java.net.URLEncoder;
import java.util.UUID;

/**
 * Device and app facts sent with reports. A null context gives "".
 */
public final class DeviceInfo {

	/** A random id made once and kept in the "adsmogo" preferences. */
	public static synchronized String getUuid(Context context) {
		if (context == null) {
			return "";
		}
		SharedPreferences sp = context.getSharedPreferences("adsmogo", 0);
		String uuid = sp.getString("uuid", null);
		// The id is made on the first call only; synchronized stops two threads from each storing
		// a different one.
		if (uuid == null) {
			// A random UUID without its dashes is 32 hex characters.
			uuid = UUID.randomUUID().toString().replace("-", "");
			// commit writes before it returns, so the id outlives a crash straight after.
			sp.edit().putString("uuid", uuid).commit();
		}
		return uuid;
	}

	public static String getPackageName(Context context) {
		return context == null ? "" : context.getPackageName();
	}

	public static String getAndroidId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	/** The Android id, or the kept uuid when the device has none. */
	public static String getDeviceId(Context context) {
		String id = context == null ? "" : getAndroidId(context);
		// An empty Android id also falls back. With a null context both parts give "".
		return id.length() > 0 ? id : getUuid(context);
	}

	private static PackageInfo packageInfo(Context context, int flags) throws PackageManager.NameNotFoundException {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
	}

	public static String getVersionName(Context context) {
		try {
			// String.valueOf turns a null versionName into the text "null" before it is encoded.
			return URLEncoder.encode(String.valueOf(packageInfo(context, 0).versionName));
		} catch (Exception e) {
			return "";
		}
	}

	public static int getVersionCode(Context context) {
		try {
			// Gives 0 when the package lookup fails.
			return packageInfo(context, 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	/** 0 without a network, 1 on wifi, 2 on any other network. */
	public static int getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// Also gives 0 when there is no connectivity service.
		if (info == null || !info.isConnected()) {
			return 0;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}

	public static String getCarrier(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm == null ? "" : URLEncoder.encode(String.valueOf(tm.getNetworkOperatorName()));
	}

	/** MD5 of the app's first signing certificate. */
	public static String getSign(Context context) {
		try {
			// Any failure, including an app with no signatures, gives "".
			return HashUtil.md5(packageInfo(context, PackageManager.GET_SIGNATURES).signatures[0].toCharsString());
		} catch (Exception e) {
			return "";
		}
	}

	/** The app's visible name. */
	public static String getAppVN(Context context) {
		return URLEncoder.encode(String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager())));
	}
}
