/*
 * Runs one configuration refresh on the host scheduler. It rebuilds a chain of steps on the shared
 * source: RAM, then ROM, then service, then offline, using the express variants in express mode.
 * Only the head is started. It then counts the loaded rations; if any exist it starts ad rotation
 * and may register the crash handler, otherwise it retries later through InfoStartTask or releases
 * the host. For splash ads that count moves to SplashConfigTask.
 */
package com.adsmogo.controller.config;

import com.adsmogo.common.CrashHandler;
import com.adsmogo.common.GlobalFlags;
import com.adsmogo.common.Logger;
import com.adsmogo.controller.config.express.ExpressRamConfigSource;
import com.adsmogo.controller.config.express.ExpressRomConfigSource;
import com.adsmogo.controller.config.express.ExpressServiceConfigSource;
import com.adsmogo.controller.config.normal.RamConfigSource;
import com.adsmogo.controller.config.normal.RomConfigSource;
import com.adsmogo.controller.config.normal.ServiceConfigSource;

import java.util.Timer;

/**
 * 配置信息更新任务
 */
final class ConfigRefreshTask implements Runnable {

	final ConfigSource source;

	ConfigRefreshTask(ConfigSource configSource) {
		this.source = configSource;
	}

	@Override
	public final void run() {
		if (source.configInterface == null) {
			Logger.critical("AdsMOGO SDK", "AdsMogoConfigSource refreshConfig adsMogoConfigInterface is null");
			return;
		}

		// Re-read on each run so the checks below use the host's current ConfigCenter, not one
		// cached by an earlier load.
		source.configCenter = source.configInterface.getAdsMogoConfigCenter();

		if (source.configCenter == null) {
			Logger.critical("AdsMOGO SDK", "configCenter is null");
			return;
		}

		// 急速模式
		if (source.configCenter.isExpressModel()) {
			Logger.debug("AdsMOGO SDK", "ad is expressModel");
			source.expressRamSource = new ExpressRamConfigSource(source.configInterface);
			source.expressRomSource = new ExpressRomConfigSource(source.configInterface);
			source.expressServiceSource = new ExpressServiceConfigSource(source.configInterface);
			source.finalStep = new OfflineConfigSource(source.configInterface);

			source.expressRamSource.next = source.expressRomSource;
			source.expressRomSource.next = source.expressServiceSource;
			source.expressServiceSource.next = source.finalStep;

			source.expressRamSource.loadConfig();
		} else {
			Logger.debug("AdsMOGO SDK", "ad not is expressModel");
			// 流程编号执行顺序由此处确定
			source.ramSource = new RamConfigSource(source.configInterface);
			source.romSource = new RomConfigSource(source.configInterface);
			source.serviceSource = new ServiceConfigSource(source.configInterface);
			source.finalStep = new OfflineConfigSource(source.configInterface);

			// Only the head's loadConfig is called below; later steps are reached through these
			// next links, and the offline step's next stays null.
			source.ramSource.next = source.romSource;
			source.romSource.next = source.serviceSource;
			source.serviceSource.next = source.finalStep;

			source.ramSource.loadConfig();

		}
		// 开屏广告
		if (source.configCenter.getAdType() == 32 && GlobalFlags.splashDelayEnabled) {
			source.timerTask = new SplashConfigTask(this);
			source.scheduleTimer = new Timer();
			source.scheduleTimer.schedule(source.timerTask, 1000);

		} else {
			Logger.debug("AdsMOGO SDK", "get config ok");
			Logger.debug("AdsMOGO SDK", "configList size:" + source.configCenter.settings.getRationCount());
			// A non-zero count means success; the retry timer is cancelled first so a pending
			// InfoStartTask does not reload.
			if (source.configCenter.settings.getRationCount() > 0) {
				source.destroyInfoTimer();
				source.configInterface.startRotate();
				Logger.verbose("AdsMOGO SDK", "crash cl:" + source.configCenter.settings.getCurrentRation().getAdConfig().crash);
				if (source.configCenter.settings.getCurrentRation().getAdConfig().crash) {
					// activity is the one captured by this source's last loadConfig.
					CrashHandler.register(source.activity.getApplicationContext(), source.configCenter.getConfigId());
				}

			} else {
				if (source.configCenter.getAdType() != 32) {
					Logger.verbose("AdsMOGO SDK", "startGetInfoTimer");
					if (source.configInterface == null) {

						return;
					}

					// 60秒后重新拉取配置
					if (source.configInterface.isActivityAlive()) {
						// The old timer is cancelled before a new one is made, so each source has
						// at most one retry pending.
						source.destroyInfoTimer();
						source.infoTimer = new Timer();
						source.infoTimer.schedule(new InfoStartTask(source), 60000);
					} else {
						source.destroyInfoTimer();
					}
				} else {

					source.configInterface.release();
				}
			}
		}
	}
}
