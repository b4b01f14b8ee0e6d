/*
 * Converts dp to pixels using the activity's display density.
 */
package com.adsmogo.common;

import android.app.Activity;

/**
 * Screen density helpers.
 */
public final class DisplayUtils {

	public static double getDensity(Activity activity) {
		return activity.getResources().getDisplayMetrics().density;
	}

	public static int dip2px(int dp, double density) {
		// Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
		return (int) (dp * density + 0.5);
	}
}
