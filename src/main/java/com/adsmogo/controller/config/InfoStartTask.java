/*
 * Timer task for the delayed retry: it reloads configuration through the source while the host
 * Activity lives, otherwise cancels the retry timer.
 */
package com.adsmogo.controller.config;

import com.adsmogo.common.Logger;

import java.util.TimerTask;

final class InfoStartTask extends TimerTask{
	private ConfigSource source;
	
	InfoStartTask( ConfigSource configSource){
		this.source = configSource;
		
	}
	@Override
	public final void run() {
		Logger.verbose("AdsMOGO SDK", "getInfoStart");
		if (source.configInterface == null || !source.configInterface.isActivityAlive()) {

			source.destroyInfoTimer();
		} else
			source.loadConfig();

	}
};
