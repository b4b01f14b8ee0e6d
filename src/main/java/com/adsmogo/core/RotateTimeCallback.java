/*
 * Supplies the retry delay in seconds and receives network names from AdRotator.
 */
package com.adsmogo.core;

public interface RotateTimeCallback {
	public int getRotateTime();
	
	public void onAdError(String message);
}
