/*
 * Thin static wrappers over android.util.Log. Several names map to one level: debug, d and log all
 * write at debug level, so the name chosen at a call site changes only how it reads.
 */
package com.adsmogo.common;

import android.util.Log;

/**
 * Log helper used across the library; every call goes to android.util.Log under the given tag.
 */
public final class Logger {

	public static void debug(String tag, String msg) { Log.d(tag, msg); }

	public static void d(String tag, String msg) { Log.d(tag, msg); }

	/**
	 * info and i both write at info level.
	 */
	public static void info(String tag, String msg) { Log.i(tag, msg); }

	public static void i(String tag, String msg) { Log.i(tag, msg); }

	public static void verbose(String tag, String msg) { Log.v(tag, msg); }

	public static void verbose(String tag, String msg, Throwable t) { Log.v(tag, msg, t); }

	public static void log(String tag, String msg) { Log.d(tag, msg); }

	public static void log(String tag, String msg, Throwable t) { Log.d(tag, msg, t); }

	/**
	 * warn and w both write at warning level.
	 */
	public static void warn(String tag, String msg) { Log.w(tag, msg); }

	public static void w(String tag, String msg, Throwable t) { Log.w(tag, msg, t); }

	public static void error(String tag, String msg) { Log.e(tag, msg); }

	public static void error(String tag, String msg, Throwable t) { Log.e(tag, msg, t); }

	public static void e(String tag, String msg) { Log.e(tag, msg); }

	/**
	 * exception does the same as the three-argument error.
	 */
	public static void exception(String tag, String msg, Throwable t) { Log.e(tag, msg, t); }

	/**
	 * Uses Log.wtf, the level for conditions that should never happen, rather than plain error.
	 */
	public static void critical(String tag, String msg) { Log.wtf(tag, msg); }
}
