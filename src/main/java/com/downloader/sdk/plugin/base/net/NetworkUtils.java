/*
 * Reports whether the active network is connected or still connecting.
 */
package com.downloader.sdk.plugin.base.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
	public static boolean isNetworkAvailable(Context ctx) {
		try {
			ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = manager.getActiveNetworkInfo();
			if (networkInfo != null) {
				return networkInfo.isConnectedOrConnecting();
			}
		} catch (Exception ex) {
			// Any failure during the lookup is logged and treated as no network.
			ex.printStackTrace();
		}
		return false;
	}
}
