/*
 * The manager matches handles by id or URL and reads their status back in postTask; setStatus
 * returns this so it can be chained.
 */
package com.downloader.sdk.plugin;

/**
 * In-memory record per task, with its status code (0, 1 or 2).
 */
public class TaskHandle {
	private long taskId;
	private int status;
	private String url;

	public TaskHandle(long taskId, String url) {
		this.taskId = taskId;
		this.url = url;
	}

	public long getTaskId() {
		return this.taskId;
	}

	public TaskHandle setStatus(int status) {
		this.status = status;
		return this;
	}

	public String getUrl() {
		return this.url;
	}

	public int getStatus() {
		return this.status;
	}
}
