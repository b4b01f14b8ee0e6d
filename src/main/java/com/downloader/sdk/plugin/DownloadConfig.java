/*
 * Process-wide static settings. Until they are set, downloadDir is null and every flag is false.
 */
package com.downloader.sdk.plugin;

/**
 * Settings the host sets before DownloadManager.getInstance. downloadDir is joined to file names
 * by plain concatenation, so it must end with "/".
 */
public class DownloadConfig {
	public static String downloadDir;
	public static boolean resumeEnabled;
	public static boolean toastEnabled;
	public static boolean progressEnabled;
}
