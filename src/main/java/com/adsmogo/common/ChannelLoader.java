/*
 * Logs the activity's package name, then calls scheduleRefresh at once on the caller's thread;
 * nothing is fetched.
 */
package com.adsmogo.common;

import android.app.Activity;

/**
 * Gets the channel info, then lets the listener refresh the config.
 */
public final class ChannelLoader {

	public void load(RefreshListener listener, Activity activity) {
		Logger.debug("AdsMOGO SDK", "channel of " + activity.getPackageName());
		listener.scheduleRefresh();
	}
}
