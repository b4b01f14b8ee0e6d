/*
 * Holds what an ad session shares, the config center, task scheduler, main handler and a weak
 * activity reference, and starts ad rotation from it. startRotate schedules the audience report
 * once for the whole process, then creates or replaces an AdRotator depending on the configured ad
 * type and tells it to start. AdRotator and its tasks read the handler, config center and activity
 * reference back from this object, so those fields must be set before startRotate is called.
 */
package com.adsmogo.core;

import android.app.Activity;
import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import com.adsmogo.controller.config.ConfigCenter;
import com.adsmogo.common.Logger;
import com.adsmogo.common.TaskScheduler;

public class AdCore implements AdCoreHost{

	/**
	 * For ad type 128, startRotate starts nothing until this or hasVideo is true.
	 */
	public boolean hasInterstitial = false;
	public boolean hasVideo = false;
	public ConfigCenter configCenter;
	/**
	 * Created lazily by startRotate and replaced on every start for ad type 128.
	 */
	private AdRotator rotator;
	public TaskScheduler scheduler;
	public Handler handler;
	/**
	 * Weak, so the core does not keep the activity alive; isActivityAlive and stats reports read
	 * it.
	 */
	public WeakReference activityRef;
	/**
	 * Static, so the audience report is scheduled once per process, not once per AdCore.
	 */
	private static boolean firstRun = true;
	
	private RotateTimeProvider rotateTimeSource;
	private boolean finished = false;
	
	public final RotateTimeProvider getRotateTimeSource() {
		return this.rotateTimeSource;
	}

	public Handler getHandler() {
		return this.handler;
	}
	
	private RotateTimeCallback rotateCallback;

	@Override
	public void startRotate() {
		Logger.debug("AdsMOGO SDK", "getInfo finish");
		if (AdCore.firstRun) {
			AdCore.firstRun = false;
			scheduler.schedule(new InitConfigTask(this), 0L, TimeUnit.SECONDS);
		}
		this.finished = true;
		// ad type 8: full screen, ad type 128: video
		if (rotator == null && this.configCenter.getAdType()!= 128) {
			rotator = new AdRotator(this, this.rotateCallback);
		}
		// For type 128, rotation starts only when the host has set hasInterstitial or hasVideo,
		// and each call builds a fresh rotator. Every other type uses the rotator created above.
		if(configCenter.getAdType()==128) {
			if(hasInterstitial||hasVideo){
				if(configCenter.getAdType()==128) {
					rotator = new AdRotator(this, this.rotateTimeSource);
				}
				rotator.startRotate();
			}
		}else {
			rotator.startRotate();
		}
	}

	/**
	 * True only when the reference is set, its activity has not been collected and is not
	 * finishing; any exception, such as a referent that is not an Activity, gives false.
	 */
	@Override
	public boolean isActivityAlive() {
		boolean result = false;
		try {
			if (this.activityRef != null
					&& this.activityRef.get() != null
					&& !((Activity) this.activityRef.get()).isFinishing()) {
				result = true;
			}
		} catch (Exception localException) {
		}
		return result;
	}



	@Override
	public void release() {
		
	}
	
	public ConfigCenter getAdsMogoConfigCenter() {
		return this.configCenter;
	}
	
	public TaskScheduler getScheduler() {
		return this.scheduler;
	}

	public WeakReference getActivityReference() {
		return this.activityRef;
	}


}
