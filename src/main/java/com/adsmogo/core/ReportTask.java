/*
 * Runnable that sends one stats report through AdStatsReporter on whatever thread runs it;
 * AdRotator starts it on a new thread.
 */
package com.adsmogo.core;

import android.content.Context;

final class ReportTask implements Runnable {

	private AdRequestParams params;
	private Context context;

	public ReportTask(AdRotator rotator,AdRequestParams params, Context context) {
		this.params = params;
		this.context = context;
	}

	public final void run() {
		new AdStatsReporter().reportAd(params, context);
	}
}
