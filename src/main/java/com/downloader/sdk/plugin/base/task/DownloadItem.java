/*
 * Runs one HTTP download on whatever thread calls run. It reports through the abstract callbacks
 * in this order: onStart, then onProgress per buffer, then either onSuccess and onComplete or
 * onFailed. The byte count already on disk decides whether to resume, and the response code
 * decides whether to append or overwrite.
 */
package com.downloader.sdk.plugin.base.task;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches url over HTTP into saveDir + fileName. A partial file is continued with a Range request;
 * a server that answers 200 instead of 206 is written from the start, and 416 means the file is
 * already complete. A transfer that ends before the announced length fails. setPaused(true) stops
 * the transfer at the next read without any callback.
 */
public abstract class DownloadItem implements DownloadRequest {
	private final long taskId;
	private final String url;
	private final String savePath;
	/**
	 * volatile, so a setPaused call from another thread is seen by the running read loop.
	 */
	private volatile boolean paused;

	public DownloadItem(long taskId, String url, String saveDir, String fileName) {
		this.taskId = taskId;
		this.url = url;
		// Joined without a separator, so saveDir must end with one: "/sdcard/dl/" + "a.apk".
		this.savePath = saveDir + fileName;
	}

	public long getTaskId() {
		return taskId;
	}

	public String getUrl() {
		return url;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	public abstract void onStart();

	public abstract void onProgress(long fileLength, long downloadedFileLength, long downloadSpeed);

	public abstract void onSuccess(String filePath);

	public abstract void onComplete();

	public abstract void onFailed(Throwable e);

	@Override
	public void run() {
		HttpURLConnection conn = null;
		try {
			onStart();
			File file = new File(savePath);
			long done = file.length();
			conn = (HttpURLConnection) new URL(url).openConnection();
			if (done > 0) {
				conn.setRequestProperty("Range", "bytes=" + done + "-");
			}
			int code = conn.getResponseCode();
			if (code != 416) {
				if (code >= HttpURLConnection.HTTP_BAD_REQUEST) {
					throw new IOException("HTTP " + code + " " + url);
				}
				if (code != HttpURLConnection.HTTP_PARTIAL) {
					done = 0;
				}
				// Example: 1000 bytes on disk and a 206 answer with length 500 give a total of
				// 1500, appended. An unknown length of -1 gives a total of done − 1, so the
				// cut-off check never fires and progress reports the bytes received.
				long total = done + conn.getContentLengthLong();
				long started = System.currentTimeMillis();
				long received = 0;
				byte[] buffer = new byte[8192];
				InputStream in = conn.getInputStream();
				FileOutputStream out = new FileOutputStream(file, done > 0);
				try {
					for (int n; (n = in.read(buffer)) != -1;) {
						if (paused) {
							return;
						}
						out.write(buffer, 0, n);
						received += n;
						// Held to at least 1 ms to avoid division by zero; speed is bytes per
						// second since reading began.
						long millis = Math.max(1, System.currentTimeMillis() - started);
						onProgress(Math.max(total, done + received), done + received,
								received * 1000 / millis);
					}
				} finally {
					out.close();
					in.close();
				}
				if (done + received < total) {
					throw new IOException("cut off at " + (done + received) + " of " + total + " " + url);
				}
			}
			if (!paused) {
				onSuccess(savePath);
				onComplete();
			}
		} catch (Exception e) {
			if (!paused) {
				onFailed(e);
			}
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
