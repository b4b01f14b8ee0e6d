/*
 * Entry point for splash ads. It builds a ConfigCenter for the app id with ad type 32 and the
 * device country, a main-looper Handler and a TaskScheduler, and exposes them to the rotation
 * through the AdCoreHost methods. startRotate schedules the audience report only on the first call
 * in the process and creates a single SplashRotation lazily. The rotation keeps the static
 * callback as it was when created, so later assignments to callback reach release but not an
 * existing rotation.
 */
package com.adsmogo.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.adsmogo.common.Logger;
import com.adsmogo.common.TaskScheduler;
import com.adsmogo.controller.DeviceIdUtil;
import com.adsmogo.controller.config.ConfigCenter;
import com.adsmogo.core.AdCoreHost;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

/**
 * Shared core for splash ads.
 *
 */
public class SplashAdapter implements AdCoreHost {

	private static boolean firstRun;// first launch

	// configuration data holder
	protected ConfigCenter configCenter;
	// UI thread handler
	protected Handler handler;
	// weak reference to the activity
	private WeakReference activityRef;
	private TaskScheduler scheduler;
	private SplashRotation rotation;
	/**
	 * Static, so every instance shares it; it must be set before the first startRotate for the
	 * rotation to receive it.
	 */
	public static SplashCallback callback = null;

	static {
		firstRun = true;
	}

	public SplashAdapter(Activity activity, String appId) {
		this.activityRef = new WeakReference(activity);
		this.configCenter = new ConfigCenter();
		this.configCenter.setConfigId(appId);
		this.configCenter.setAdType(32);
		this.configCenter.setCountryCode(DeviceIdUtil.getCountry(activity));
		this.handler = new Handler(Looper.getMainLooper());
		this.scheduler = new TaskScheduler();
	}

	@Override
	public void startRotate() {
		Logger.info("AdMediation SDK", "getInfo finish");
		// firstRun is static and is cleared before scheduling, so later calls on any instance do
		// not schedule InfoFetchTask again.
		if (firstRun) {
			firstRun = false;
			// send the basic info request
			scheduler.schedule(new InfoFetchTask(this), 0, TimeUnit.SECONDS);
		}

		if (this.rotation == null) {
			this.rotation = new SplashRotation(this, callback);
		}
		this.rotation.startRotate();
	}

	@Override
	public boolean isActivityAlive() {
		// Returns false regardless of the activity's state.
		return false;
	}

	@Override
	public void release() {

		// Leaves the rotation and scheduler untouched; it only logs and notifies the static
		// callback's onFinished.
		Logger.error("AdMediation SDK", "rom and service not configured");
		if (callback != null) {
			callback.onFinished();
		}
	}

	@Override
	public WeakReference getActivityReference() {
		return activityRef;
	}

	@Override
	public ConfigCenter getAdsMogoConfigCenter() {
		return configCenter;
	}

	@Override
	public TaskScheduler getScheduler() {
		return scheduler;
	}

}
