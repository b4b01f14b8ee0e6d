/*
 * Like RotateTimeCallback, gives a delay in seconds and gets network names, and also finds adapter
 * classes by AdRation.
 */
package com.adsmogo.core;

import com.adsmogo.util.AdRation;

public interface RotateTimeProvider {
	
	public abstract int getRotateTime();
	
	public abstract void onAdError(String message);
	
	public abstract Class getAdapterClass(AdRation paramAdRation);
	
}
