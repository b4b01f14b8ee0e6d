/*
 * TimerTask that runs AdRotator.rotate with the stored type on the Timer thread; catching
 * exceptions keeps a failure from killing that thread.
 */
package com.adsmogo.core;

import java.util.TimerTask;

import com.adsmogo.common.Logger;

final class RotateTimerTask extends TimerTask {
	private AdRotator rotator;
	private int requestType = 0;

	public RotateTimerTask(AdRotator rotator, int requestType) {
		this.rotator = rotator;
		this.requestType = requestType;
	}

	public final void run() {
		try {
			rotator.rotate(requestType);
		} catch (Exception e) {
			Logger.error("AdsMOGO SDK", "full or video Core RotateTimerTask err:"
					+ e);
		}
	}
}
