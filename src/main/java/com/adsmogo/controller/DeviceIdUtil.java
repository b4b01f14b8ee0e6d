/*
 * Gives the lower-cased country of the current locale, or "" when that locale has no country.
 */
package com.adsmogo.controller;

import android.content.Context;

import java.util.Locale;

/**
 * The device's country code in lower case, e.g. "cn", from the context's locale (or the default
 * locale without a context).
 */
public final class DeviceIdUtil {

	public static String getCountry(Context context) {
		Locale locale = context == null ? Locale.getDefault()
				: context.getResources().getConfiguration().locale;
		// Locale.US keeps lowercasing stable under locales with special case rules, such as
		// Turkish.
		return locale.getCountry().toLowerCase(Locale.US);
	}
}
