package com.downloader.sdk.plugin;

/**
 * In-memory record per task. progress holds the status code (0, 1 or 2), not a percentage.
 */
public class TaskHandle {
	private long taskId;
	private int progress;
	private String url;

	public TaskHandle(long taskId, String url) {
		this.taskId = taskId;
		this.url = url;
	}

	public long getTaskId() {
		return this.taskId;
	}

	public TaskHandle setProgress(int progress) {
		this.progress = progress;
		return this;
	}

	public String getUrl() {
		return this.url;
	}

	public int getProgress() {
		return this.progress;
	}
}
