/*
 * Receives splash outcomes; on failure the rotation calls onFailed and then onFinished.
 */
package com.adsmogo.splash;

public interface SplashCallback {
	public void onFailed(String errorCode);

	public void onFinished();
}
