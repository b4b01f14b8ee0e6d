/*
 * Hands each download to a cached thread pool, which reuses idle threads and starts new ones as
 * needed; the URL is only logged.
 */
package com.downloader.sdk.plugin.base.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.downloader.sdk.plugin.base.log.Logger;

/**
 * Runs each request on a pool thread. The manager's queue already limits how many run at once.
 */
public class TaskQueue {
	private final ExecutorService executor = Executors.newCachedThreadPool();

	public void add(String url, DownloadItem task) {
		Logger.log("TaskQueue", "start " + url);
		executor.execute(task);
	}
}
