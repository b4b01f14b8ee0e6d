/*
 * A scheduled thread pool with two core threads, shared by background work.
 */
package com.adsmogo.common;

import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * Background executor for config loading, reports and uploads.
 */
public class TaskScheduler extends ScheduledThreadPoolExecutor {

	public TaskScheduler() {
		super(2);
	}
}
