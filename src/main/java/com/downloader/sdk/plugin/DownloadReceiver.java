/*
 * Handles the two notification click broadcasts: a plain click is passed to the manager, and the
 * other action switches a task between paused and running according to its stored status.
 */
package com.downloader.sdk.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

final class DownloadReceiver extends BroadcastReceiver {

	final DownloadManager manager;

	DownloadReceiver(DownloadManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equalsIgnoreCase(
				"com.adsage.sdk.dlplugin.notification_click_action")) {
			Bundle bundle = intent.getExtras();
			long taskid = bundle.getLong("taskid");
			String taskurl = bundle.getString("taskurl");
			this.manager.onNotificationClick(taskid, taskurl);
		} else if (intent.getAction().equalsIgnoreCase(
				"com.adsage.sdk.dlplugin.notification_nofinishclick_action")) {
			Bundle bundle = intent.getExtras();
			long taskid = bundle.getLong("taskid");
			String taskurl = bundle.getString("taskurl");

			TaskInfo tmpinfo = this.manager.taskStore.getTask(taskid);
			if ((tmpinfo.getStatus() == 1)
					&& DownloadConfig.resumeEnabled == true) {
				this.manager.pauseTaskById(taskid);
				this.manager.notifier.setStatusText(taskid, "暂停下载");
			} else if ((tmpinfo.getStatus() == 2)
					&& DownloadConfig.resumeEnabled == true) {
				this.manager.resumeTaskByUrl(taskurl);
				this.manager.notifier.setStatusText(taskid, "继续下载");
			}
		}
	}
}
