/*
 * Each event becomes a Message taken from the host Handler's pool, filled in and posted to that
 * Handler, so the host handles every event on the Handler's own thread.
 */
package com.downloader.sdk.plugin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Hands each download event to the host as a Message on the host's Handler. what is the event,
 * arg1 its code (failure code, progress or the add flag), and the data Bundle holds "taskid" and
 * "taskurl", plus "fileLength", "downloaded" and "speed" for progress.
 */
public class DownloadMessenger {
	/**
	 * Values of Message.what. sendThreadPoolNoIdleMessage sends POOL_FULL and
	 * sendStartManagerMessage sends MANAGER_STARTED.
	 */
	public static final int ADD = 1, START = 2, LOAD = 3, SUCCESS = 4, FINISH = 5,
			FAILURE = 6, MANAGER_STARTED = 7, POOL_FULL = 8, NOTIFICATION_CLICK = 9;
	private final Handler handler;

	public DownloadMessenger(Handler handler) {
		this.handler = handler;
	}

	private Message obtain(int what, long taskId, String url, int arg1) {
		// obtainMessage reuses a pooled Message, and arg2 is always 0.
		Message msg = handler.obtainMessage(what, arg1, 0);
		// getData creates the Bundle on first use, so keys can be added to it directly.
		msg.getData().putLong("taskid", taskId);
		msg.getData().putString("taskurl", url);
		return msg;
	}

	private void send(int what, long taskId, String url, int arg1) {
		handler.sendMessage(obtain(what, taskId, url, arg1));
	}

	public void sendThreadPoolNoIdleMessage() {
		// Manager-wide events carry task id -1 and a null url.
		send(POOL_FULL, -1, null, 0);
	}

	public void sendStartManagerMessage() {
		send(MANAGER_STARTED, -1, null, 0);
	}

	public void sendClickNotificationMessage(long taskId, String url) {
		send(NOTIFICATION_CLICK, taskId, url, 0);
	}

	public void sendFailureMessage(long taskId, String url, int code) {
		send(FAILURE, taskId, url, code);
	}

	public void sendAddMessage(long taskId, String url, boolean flag) {
		// The flag becomes arg1: true gives 1 and false gives 0.
		send(ADD, taskId, url, flag ? 1 : 0);
	}

	public void sendFinishMessage(long taskId, String url) {
		send(FINISH, taskId, url, 0);
	}

	public void sendLoadMessage(long taskId, String url, long fileLength,
			long downloaded, long speed, int progress) {
		// Progress travels in arg1, while the byte counts and the speed go in the Bundle.
		Message msg = obtain(LOAD, taskId, url, progress);
		Bundle data = msg.getData();
		data.putLong("fileLength", fileLength);
		data.putLong("downloaded", downloaded);
		data.putLong("speed", speed);
		// The message is sent only after the extra keys are set, so the receiver gets a complete
		// Bundle.
		handler.sendMessage(msg);
	}

	public void sendSuccessMessage(long taskId, String url) {
		send(SUCCESS, taskId, url, 0);
	}

	public void sendStartMessage(long taskId, String url) {
		send(START, taskId, url, 0);
	}
}
