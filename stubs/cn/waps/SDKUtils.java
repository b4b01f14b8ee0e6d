/*
 * Reads the width from the context's resources on every call.
 */
package cn.waps;

import android.content.Context;

/** Stand-in for the WAPS ad SDK's SDKUtils: the display width in pixels. */
public class SDKUtils {
	public static int getDisplaySize(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
