/*
 * getInstance builds one shared instance lazily under the class lock, and the three-argument
 * overload ignores appId and channel; ad queries answer false or null.
 */
package cn.waps;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the WAPS ad SDK's AppConnect: no pop-up ad and no banner are ever served, the
 * offers wall only records that it was asked, and points answer none. Only the members the app
 * calls are here.
 */
public class AppConnect {
	private static AppConnect instance;
	/** Every offers-wall request, for whoever wants to see that it was asked. */
	public final List<Context> offersRequests = new ArrayList<Context>();

	public static synchronized AppConnect getInstance(Context context) {
		if (instance == null) {
			instance = new AppConnect();
		}
		return instance;
	}

	public static AppConnect getInstance(String appId, String channel, Context context) {
		return getInstance(context);
	}

	public void setCrashReport(boolean enabled) {
	}

	public void initPopAd(Context context) {
	}

	public void initUninstallAd(Context context) {
	}

	public boolean hasPopAd(Context context) {
		return false;
	}

	public LinearLayout getPopAdView(Context context) {
		return null;
	}

	public LinearLayout getPopAdView(Context context, int width, int height) {
		return null;
	}

	public Dialog getPopAdDialog() {
		return null;
	}

	public void showPopAd(Context context) {
	}

	public void showPopAd(Context context, int theme) {
	}

	public void showBannerAd(Context context, LinearLayout layout) {
	}

	public void showOffers(Context context) {
		offersRequests.add(context);
	}

	public void close() {
	}
}
