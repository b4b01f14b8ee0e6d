/*
 * No state is kept, so mode, interval and enabled settings cannot be read back.
 */
package com.stats.agent;

import android.content.Context;

/** Stand-in for the statistics SDK's agent: it sends nothing; calls are accepted and ignored. */
public class StatsAgent {
	public static void init(Context context) {
	}

	public static void setMode(Context context, int mode) {
	}

	public static void start(Context context) {
	}

	public static void setInterval(long millis) {
	}

	public static void setEnabled(boolean enabled) {
	}

	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}
}
