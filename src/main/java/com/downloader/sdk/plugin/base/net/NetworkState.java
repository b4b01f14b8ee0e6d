/*
 * Network kind given to onConnected; anything other than Wi-Fi or mobile maps to OTHER.
 */
package com.downloader.sdk.plugin.base.net;

public enum NetworkState {
	WIFI, MOBILE, OTHER
}
