/*
 * FIFO of waiting requests, filled by callers and drained by the manager thread; every access to
 * the list is under this object's lock.
 */
package com.downloader.sdk.plugin;

import java.util.LinkedList;
import java.util.Queue;

import com.downloader.sdk.plugin.base.task.DownloadRequest;

final class PendingQueue {

	final DownloadManager manager;
	private Queue<DownloadRequest> queue;

	public PendingQueue(DownloadManager manager) {
		this.manager = manager;
		queue = new LinkedList<DownloadRequest>();
	}

	/**
	 * Polls once a second until fewer than three tasks are active and a request is waiting, so it
	 * never returns null. The lock is held only for the poll, so enqueue is not blocked during the
	 * sleep.
	 */
	public final DownloadRequest takeNext() {
		DownloadRequest req = null;
		while (true) {
			if (manager.activeTasks.size() < 3) {
				synchronized (this) {
					req = queue.poll();
				}
				if (req != null) {
					break;
				}
			}
			try {
				Thread.sleep(1000);// 挂起等待
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return req;
	}

	public final synchronized DownloadRequest getTaskAt(int index) {
		if (index >= getSize()) {
			return null;
		}
		// The cast holds because the constructor always creates a LinkedList.
		return ((LinkedList<DownloadRequest>) queue).get(index);
	}

	public final synchronized void enqueue(DownloadRequest req) {
		queue.offer(req);
	}

	public final synchronized int getSize() {
		return queue.size();
	}

	public final synchronized boolean remove(DownloadRequest req) {
		return queue.remove(req);
	}
}
