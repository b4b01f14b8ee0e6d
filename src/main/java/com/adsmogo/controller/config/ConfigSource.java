/*
 * Base step of the config loading chain, and the shared state for one refresh cycle. The root
 * instance holds the chain steps, the ConfigCenter, the retry Timer and the splash timer, which
 * ConfigRefreshTask, InfoStartTask and SplashConfigTask read and replace. loadConfig captures the
 * Activity and ConfigCenter. It then schedules a refresh directly for type 32, or passes itself as
 * listener to ChannelLoader. scheduleRefresh queues a ConfigRefreshTask with no delay.
 */
package com.adsmogo.controller.config;

import android.app.Activity;

import com.adsmogo.common.ChannelLoader;
import com.adsmogo.common.Logger;
import com.adsmogo.common.RefreshListener;
import com.adsmogo.common.TaskScheduler;
import com.adsmogo.core.AdCoreHost;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * 配置数据源，各数据源通过next串联成处理链
 */
public class ConfigSource implements RefreshListener {

	protected AdCoreHost configInterface;

	Activity activity;

	ConfigSource ramSource;
	ConfigSource romSource;
	ConfigSource serviceSource;
	ConfigSource expressRamSource;
	ConfigSource expressRomSource;
	ConfigSource expressServiceSource;
	ConfigSource finalStep;
	/**
	 * Set by ConfigRefreshTask when it builds the chain; null on the final step.
	 */
	public ConfigSource next;
	ConfigCenter configCenter;
	Timer infoTimer;

	public ConfigSource(AdCoreHost adCoreHost) {
		this.configInterface = adCoreHost;
	}

	/**
	 * 销毁拉取数据信息定时器
	 */
	final void destroyInfoTimer() {
		Logger.verbose("AdsMOGO SDK", "destroyGetInfoTimer");
		// Cancel errors are ignored and the field is always cleared, so a second call or a call
		// with no timer does nothing.
		if (infoTimer != null) {
			try {
				infoTimer.cancel();
			} catch (Exception e) {
			}
			infoTimer = null;
		}

	}

	/* 开屏配置延时检查定时器 */
	Timer scheduleTimer;

	TimerTask timerTask = null;

	/**
	 * 数据装载
	 */
	public void loadConfig() {
		if (configInterface != null) {
			WeakReference weakReference = configInterface
					.getActivityReference();
			if (weakReference == null) {
				Logger.critical("AdsMOGO SDK", "weakReference is null");
				return;

			}

			activity = (Activity) weakReference.get();
			if (activity == null) {
				Logger.critical("AdsMOGO SDK", "activity is null");
				return;

			}

			configCenter = configInterface.getAdsMogoConfigCenter();
			// 如果是开屏广告直接刷新配置
			if (configCenter.getAdType() == 32) {
				scheduleRefresh();
			} else {
				//获取渠道信息
				ChannelLoader channelLoader = new ChannelLoader();
				channelLoader.load(this, activity);
			}
			

		} else {
			Logger.critical("AdsMOGO SDK", "adsMogoConfigInterface is null");
		}
	}

	@Override
	public final void scheduleRefresh() {
		// configInterface is used without a null check, so a non-null host is a precondition.
		TaskScheduler scheduler = configInterface.getScheduler();

		if (scheduler == null) {
			Logger.critical("AdsMOGO SDK", "scheduler is null");
			return;
		}
		scheduler.schedule(new ConfigRefreshTask(this), 0, TimeUnit.SECONDS);

	}

}
