/*
 * Delayed ration check for splash ads, scheduled by ConfigRefreshTask. It repeats that task's
 * success path: stop the retry timer, start rotation, register the crash handler when flagged.
 * With no rations it releases the host, and it always cancels the splash timer.
 */
package com.adsmogo.controller.config;

import com.adsmogo.common.CrashHandler;
import com.adsmogo.common.Logger;

import java.util.TimerTask;

/**
 * 开屏配置获取定时器
 */
final class SplashConfigTask extends TimerTask {

	private ConfigRefreshTask refreshTask;

	SplashConfigTask(ConfigRefreshTask refreshTask) {
		this.refreshTask = refreshTask;
	}

	@Override
	public final void run() {
		Logger.verbose("AdsMOGO SDK", "get splash config ok");
		Logger.verbose("AdsMOGO SDK", "configList size:" + refreshTask.source.configCenter.settings.getRationCount());
		if (refreshTask.source.configCenter.settings.getRationCount() > 0) {
			refreshTask.source.destroyInfoTimer();
			refreshTask.source.configInterface.startRotate();
			Logger.verbose("AdsMOGO SDK", "crash cl:" + refreshTask.source.configCenter.settings.getCurrentRation().getAdConfig().crash);
			if (refreshTask.source.configCenter.settings.getCurrentRation().getAdConfig().crash) {
				CrashHandler.register(refreshTask.source.activity.getApplicationContext(), refreshTask.source.configCenter.getConfigId());
			}
		} else {
			refreshTask.source.configInterface.release();

		}
		// Cancelling from inside the task lets the Timer's thread end once this run returns.
		refreshTask.source.scheduleTimer.cancel();
	}
};
