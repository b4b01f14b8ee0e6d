/*
 * Contract AdCore implements: starting rotation, checking the activity, release, and access to the
 * activity reference, config center and scheduler.
 */
package com.adsmogo.core;

import java.lang.ref.WeakReference;

import com.adsmogo.controller.config.ConfigCenter;
import com.adsmogo.common.TaskScheduler;

public interface AdCoreHost {
	public void startRotate();

	public boolean isActivityAlive();

	public void release();
	
	public WeakReference getActivityReference();
	
	public ConfigCenter getAdsMogoConfigCenter();
	
	public TaskScheduler getScheduler();

}
