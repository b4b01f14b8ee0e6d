/*
 * NetworkMonitor calls exactly one of these two methods for each observed change.
 */
package com.downloader.sdk.plugin.base.net;

/**
 * Told by NetworkMonitor when the network goes or comes back.
 */
public abstract class NetworkListener {
	public abstract void onConnected(NetworkState state);

	public abstract void onDisconnected();
}
