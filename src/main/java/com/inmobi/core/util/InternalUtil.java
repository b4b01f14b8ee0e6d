/*
 * Static helpers that read typed values from a configuration map and throw
 * IllegalArgumentException instead of returning defaults, plus a connectivity check.
 */
package com.inmobi.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Map;

public final class InternalUtil {

    private InternalUtil() {
    }

    /**
     * The number under key as an int; a missing, non-number or out-of-bounds value is refused.
     */
    public static int getBoundedInt(Map<String, Object> map, String key, long min, long max) {
        Object value = map == null ? null : map.get(key);
        if (!(value instanceof Number)) {
            throw new IllegalArgumentException(key + " is missing or not a number");
        }
        // Bounds are inclusive and fractions are truncated: with min 1 and max 10, a value of 10.7
        // becomes 10 and passes. The int cast keeps the value only when both bounds lie within int
        // range.
        long v = ((Number) value).longValue();
        if (v < min || v > max) {
            throw new IllegalArgumentException(key + " out of bounds: " + value);
        }
        return (int) v;
    }

    /**
     * The string under key; a missing or non-string value is refused.
     */
    public static String getString(Map<String, Object> map, String key) {
        Object value = map == null ? null : map.get(key);
        if (!(value instanceof String)) {
            throw new IllegalArgumentException(key + " is missing or not a string");
        }
        return (String) value;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Stricter than the downloader's NetworkUtils: a connecting network counts as unavailable,
        // and exceptions are not caught.
        return info != null && info.isConnected();
    }
}
