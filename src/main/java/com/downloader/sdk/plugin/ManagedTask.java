/*
 * Download item that turns engine callbacks into manager and notification updates. Start marks it
 * running, progress throttles notifications and messenger updates, completion hands off to
 * finishTask, and failure pauses and cancels it. Segment settings are fetched from the manager on
 * the first positive progress.
 */
package com.downloader.sdk.plugin;

import com.downloader.sdk.plugin.base.file.PathUtils;
import com.downloader.sdk.plugin.base.task.DownloadItem;
import com.downloader.sdk.plugin.base.log.Logger;

final class ManagedTask extends DownloadItem {
	/**
	 * Counts progress calls between notification refreshes.
	 */
	private int progressTick = 0;
	/**
	 * Segment state: with segment 25, stepSize is 25 and stepLimit is 4, so segment messages go
	 * out as progress first reaches 0, 25, 50 and 75.
	 */
	private int stepSize = 1;
	private int stepCount = 0;
	private int stepLimit = 100;
	private SegmentConfig segmentConfig = null;
	final DownloadManager manager;

	@Override
	public final void onComplete() {
		this.manager.finishTask(this);
	}

	@Override
	public final void onProgress(long fileLength, long downloadedFileLength, long downloadSpeed) {
		// fileLength must be positive; zero would make the long division throw
		// ArithmeticException.
		int progress = Long.valueOf(100L * downloadedFileLength / fileLength).intValue();
		// The tick starts at 0, so the first refresh comes on the eleventh call, then every tenth,
		// plus whenever the full length is reached.
		if (progressTick == 10 || downloadedFileLength == fileLength) {
			this.manager.notifier.updateProgress(getTaskId(),
					progress, progress);
			progressTick = 0;
		}
		progressTick++;
		if (manager.messenger != null && progress > 0) {
			if (segmentConfig == null) {
				segmentConfig = manager.segmentConfigs.get(getTaskId());
			}
			if (segmentConfig != null) {
				// The segment must divide 100 and lie between 1 and 99. fromJson keeps only values
				// above 1, so a stored 1 stays at 100 and is skipped here.
				if (segmentConfig.segment > 0 && segmentConfig.segment < 100
						&& 100 % segmentConfig.segment == 0) {
					if (stepSize != segmentConfig.segment) {
						stepSize = segmentConfig.segment;
						stepLimit = 100 / stepSize;
					}
					if (stepCount < stepLimit) {
						if (progress >= (stepSize * stepCount)) {
							manager.messenger.sendLoadMessage(getTaskId(),
									getUrl(), fileLength, downloadedFileLength,
									downloadSpeed, progress);
							Logger.log("DownloadManager", "stepCount:"
									+ stepCount);
							stepCount++;
						}
					}
				}
			}
			// Sends every positive progress, in addition to any segment message from the same
			// call.
			if (DownloadConfig.progressEnabled) {
				this.manager.messenger.sendLoadMessage(getTaskId(), getUrl(), fileLength,
						downloadedFileLength, downloadSpeed, progress);
			}
		}
	}

	@Override
	public final void onSuccess(String filePath) {

		if (this.manager.messenger != null) {
			this.manager.messenger.sendSuccessMessage(getTaskId(), getUrl());
		}

	}

	@Override
	public final void onFailed(Throwable e) {
		if (e != null) {
			Logger.log("DownloadManager", "Throwable:" + e.getMessage());
			e.printStackTrace();
			Logger.log("DownloadManager", "[hot track]===onFailed==point 9==");
			manager.pauseTaskById(getTaskId());
			manager.notifier.setStatusText(getTaskId(), "下载失败");
			if (this.manager.messenger != null) {
				manager.messenger.sendFailureMessage(getTaskId(), getUrl(), 0);
			}
			manager.notifier.cancel(getTaskId());
		}
	}

	@Override
	public final void onStart() {
		if (this.manager.messenger != null) {
			this.manager.messenger.sendStartMessage(getTaskId(), getUrl());
		}
		TaskInfo taskinfo = this.manager.getTask(getTaskId());
		if (taskinfo == null) {
			return;
		}
		if (taskinfo.getStatus() != 2) {
			this.manager.notifier.show(getTaskId(), -1, PathUtils
					.getFileName(getUrl()), taskinfo.getTitle(), getUrl());
			this.manager.updateTask(getTaskId(),
					1, null, null, null);
		} else {
			this.manager.resumeTaskByUrl(getUrl());
		}
	}

	ManagedTask(DownloadManager manager, long taskId, String url, String saveDir, String fileName) {
		super(taskId, url, saveDir, fileName);
		this.manager = manager;
	}
}
