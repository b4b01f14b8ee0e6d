package com.downloader.sdk.plugin.base.task;

/**
 * A queued download. Lists compare requests by identity.
 */
public interface DownloadRequest extends Runnable {
}
