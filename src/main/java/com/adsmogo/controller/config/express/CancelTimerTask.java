/*
 * Timer task that clears the global splash-waiting flag and cancels the ROM source's timer,
 * dropping its remaining scheduled tasks.
 */
package com.adsmogo.controller.config.express;

import java.util.TimerTask;

import com.adsmogo.common.GlobalFlags;

final class CancelTimerTask extends TimerTask {

	private ExpressRomConfigSource romSource;
	CancelTimerTask(ExpressRomConfigSource romSource) {
		super();
		this.romSource = romSource;
	}
	@Override
	public void run() {
		GlobalFlags.splashWaiting = false;
		romSource.timer.cancel();
	}

}
