/*
 * Puts a logging step in front of the process's existing default uncaught-exception handler, and
 * keeps the app id for the log text.
 */
package com.adsmogo.common;

import android.content.Context;

/**
 * Logs uncaught exceptions for an app id, then hands them to the handler that was installed before.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

	private final String appId;
	private final Thread.UncaughtExceptionHandler previous;

	private CrashHandler(String appId, Thread.UncaughtExceptionHandler previous) {
		this.appId = appId;
		this.previous = previous;
	}

	public static void register(Context appCtx, String appId) {
		// The old default is read before the new one is set, so it can be chained. Registering
		// twice chains two CrashHandlers and logs each crash twice.
		Thread.setDefaultUncaughtExceptionHandler(
				new CrashHandler(appId, Thread.getDefaultUncaughtExceptionHandler()));
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Logger.exception("AdsMOGO SDK", "crash in app " + appId, ex);
		// When there was no earlier handler, the crash is only logged.
		if (previous != null) {
			previous.uncaughtException(thread, ex);
		}
	}
}
