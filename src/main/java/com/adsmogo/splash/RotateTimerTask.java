/*
 * Timer task that calls SplashRotation.rotate with the type given at construction, logging any
 * exception and then calling the rotation's onFailed and onFinished, which forward to its
 * callback.
 */
package com.adsmogo.splash;

import com.adsmogo.common.Logger;

import java.util.TimerTask;

final class RotateTimerTask extends TimerTask {
	private SplashRotation rotation;
	private int type = 0;
	public RotateTimerTask(SplashRotation rotation, int type) {
		super();
		this.rotation = rotation;
		this.type = type;
	}
	
	@Override
	public final void run() {
		try {
			rotation.rotate(type);
		} catch (Exception e) {
			Logger.error("AdMediation SDK", "solash Core RotateTimerTask err:" + e);
			rotation.onFailed("Gets the configuration failed");
			rotation.onFinished();
		}

	}
	
}
