/*
 * Task row exchanged with the store and returned to callers; setters return this, so calls can be
 * chained as postTask does with setTaskId and setStatus.
 */
package com.downloader.sdk.plugin;

public class TaskInfo {
	private String url;
	private String fileName;
	private String savePath;
	private String title;
	/**
	 * Codes written by the manager: 0 added, 1 running, 2 paused, 4 finished; postTask sets 5
	 * briefly before restarting.
	 */
	private int status;
	private int errorCode;
	private int priority;
	private long taskId;
	private long lastModified;
	private long fileSize;
	private String mimeType;
	/**
	 * restoreTasks parses this as the JSON for SegmentConfig.
	 */
	private String requestKey;

	/**
	 * -1 marks id, timestamp, error code and status as not set.
	 */
	public TaskInfo() {
		super();
		this.taskId = -1L;
		this.lastModified = -1L;
		this.errorCode = -1;
		this.status = -1;
	}

	public long getTaskId() {
		return this.taskId;
	}

	/**
	 * The second argument fills title, not fileName; postTask passes its fileName here.
	 */
	public TaskInfo(String url, String title) {
		super();
		this.taskId = -1L;
		this.lastModified = -1L;
		this.errorCode = -1;
		this.status = -1;
		this.url = url;
		this.title = title;
	}

	public TaskInfo setStatus(int status) {
		this.status = status;
		return this;
	}

	public TaskInfo setTaskId(long taskId) {
		this.taskId = taskId;
		return this;
	}

	public TaskInfo setFileName(String fileName) {
		this.fileName = fileName;
		return this;
	}

	public TaskInfo setTitle(String title) {
		this.title = title;
		return this;
	}

	public TaskInfo setPriority(int priority) {
		this.priority = priority;
		return this;
	}

	public TaskInfo setFileSize(long fileSize) {
		this.fileSize = fileSize;
		return this;
	}

	public String getFileName() {
		return this.fileName;
	}

	public TaskInfo setLastModified(long lastModified) {
		this.lastModified = lastModified;
		return this;
	}

	public String getTitle() {
		return this.title;
	}

	public TaskInfo setUrl(String url) {
		this.url = url;
		return this;
	}

	public String getUrl() {
		return this.url;
	}

	public TaskInfo setSavePath(String savePath) {
		this.savePath = savePath;
		return this;
	}

	public int getStatus() {
		return this.status;
	}

	public TaskInfo setMimeType(String mimeType) {
		this.mimeType = mimeType;
		return this;
	}

	public String getSavePath() {
		return this.savePath;
	}

	public TaskInfo setRequestKey(String jsonkey) {
		this.requestKey = jsonkey;
		return this;
	}

	public String getMimeType() {
		return this.mimeType;
	}

	public String getRequestKey() {
		return this.requestKey;
	}
}
