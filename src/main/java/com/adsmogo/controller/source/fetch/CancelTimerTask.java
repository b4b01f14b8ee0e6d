package com.adsmogo.controller.source.fetch;

import java.util.TimerTask;

import com.adsmogo.common.GlobalFlags;

final class CancelTimerTask extends TimerTask {

	private RomConfigSource romSource;
	CancelTimerTask(RomConfigSource romSource) {
		super();
		this.romSource = romSource;
	}
	@Override
	public void run() {
		// Ends the splash wait and cancels the owning timer, so this task runs once.
		GlobalFlags.splashWaiting = false;
		romSource.timer.cancel();
	}

}
