/*
 * Keeps one connectivity receiver and a static listener list for the whole process. init records
 * the current state and registers the receiver. Each broadcast compares the fresh state with the
 * stored flag and notifies listeners only when it flips. release drops all listeners and
 * unregisters, after which init may register again.
 */
package com.downloader.sdk.plugin.base.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches connectivity broadcasts and tells each listener when the network is lost or comes back.
 * Only changes are told, so the broadcast sent at registration does nothing.
 */
public class NetworkMonitor {
	private static final List<NetworkListener> listeners = new ArrayList<NetworkListener>();
	private static BroadcastReceiver receiver;
	/**
	 * Last state passed to listeners; a connecting network counts as connected.
	 */
	private static boolean connected;

	public static synchronized void init(Context context) {
		// A second init is ignored until release clears the receiver.
		if (receiver != null) {
			return;
		}
		connected = NetworkUtils.isNetworkAvailable(context);
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context ctx, Intent intent) {
				onChange(ctx);
			}
		};
		context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	private static void onChange(Context ctx) {
		boolean now = NetworkUtils.isNetworkAvailable(ctx);
		List<NetworkListener> copy;
		synchronized (NetworkMonitor.class) {
			if (now == connected) {
				return;
			}
			connected = now;
			// Listeners are called on a copy, outside the lock, so a listener may add listeners or
			// call into the monitor without blocking or disturbing the loop.
			copy = new ArrayList<NetworkListener>(listeners);
		}
		for (NetworkListener listener : copy) {
			if (now) {
				listener.onConnected(stateOf(ctx));
			} else {
				listener.onDisconnected();
			}
		}
	}

	private static NetworkState stateOf(Context ctx) {
		NetworkInfo info = ((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// No active network gives -1, and so OTHER.
		int type = info == null ? -1 : info.getType();
		return type == ConnectivityManager.TYPE_WIFI ? NetworkState.WIFI
				: type == ConnectivityManager.TYPE_MOBILE ? NetworkState.MOBILE : NetworkState.OTHER;
	}

	public static synchronized void addListener(NetworkListener listener) {
		listeners.add(listener);
	}

	public static synchronized void release(Context context) {
		listeners.clear();
		if (receiver != null) {
			BroadcastReceiver r = receiver;
			receiver = null;
			context.unregisterReceiver(r);
		}
	}
}
