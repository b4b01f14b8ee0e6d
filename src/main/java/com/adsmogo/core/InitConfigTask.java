/*
 * Scheduled once per process by AdCore.startRotate; sends the audience report for that core.
 */
package com.adsmogo.core;

import com.adsmogo.controller.audience.AudienceReporter;

final class InitConfigTask implements Runnable {
	private AdCore core;

	InitConfigTask(AdCore core) {
		this.core = core;
	}

	public final void run() {
		new AudienceReporter(core).sendAudience();
	}
}
