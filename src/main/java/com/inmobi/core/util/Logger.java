/*
 * Non-instantiable wrapper over logcat, with a debug level and an error level that also logs the
 * throwable.
 */
package com.inmobi.core.util;

import android.util.Log;

public final class Logger {

    private Logger() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
