package com.adsmogo.splash;

import com.adsmogo.controller.audience.AudienceReporter;

/**
 * Runs on the scheduler once per process, guarded by SplashAdapter's firstRun.
 */
final class InfoFetchTask implements Runnable {
	
	private SplashAdapter adapter;

	/**
	 * Sends the request carrying the basic info.
	 * @param adapter
	 */
	InfoFetchTask(SplashAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void run() {
		AudienceReporter reporter = new AudienceReporter(adapter);
		reporter.sendAudience();
	}

}
