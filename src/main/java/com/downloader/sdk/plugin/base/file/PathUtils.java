/*
 * Small string helpers for download paths: an empty check and a file name derived from a URL.
 */
package com.downloader.sdk.plugin.base.file;

import android.text.TextUtils;

public class PathUtils {
	public static boolean isEmpty(String path) {
		return TextUtils.isEmpty(path);
	}

	/**
	 * The last path segment of the URL, without query or fragment. A URL that ends in "/" gets a
	 * name made from its hash, so the same URL always gives the same name.
	 */
	public static String getFileName(String url) {
		String name = url.replaceAll("[?#].*$", "");
		name = name.substring(name.lastIndexOf('/') + 1);
		return name.length() > 0 ? name : Integer.toHexString(url.hashCode());
	}
}
