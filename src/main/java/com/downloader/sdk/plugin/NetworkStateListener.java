/*
 * Pauses every task when the network drops and resumes all paused ones when it returns, showing a
 * toast each time while DownloadConfig.toastEnabled is set.
 */
package com.downloader.sdk.plugin;

import android.widget.Toast;

import com.downloader.sdk.plugin.base.net.NetworkListener;
import com.downloader.sdk.plugin.base.net.NetworkState;

final class NetworkStateListener extends NetworkListener {

	final DownloadManager manager;

	NetworkStateListener(DownloadManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onDisconnected() {
		if (DownloadConfig.toastEnabled) {
			Toast.makeText(this.manager.context, "网络已断开", Toast.LENGTH_LONG).show();
		}
		this.manager.pauseAll();
	}

	@Override
	public final void onConnected(NetworkState state) {
		if (DownloadConfig.toastEnabled) {
			Toast.makeText(this.manager.context, "网络已连接", Toast.LENGTH_LONG).show();
		}
		this.manager.resumeAllPaused();
	}
}
