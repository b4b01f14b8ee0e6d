/*
 * Requests a fresh config from the remote service. On success it stores the config in the shared
 * cache and replaces the rations held in settings. The timestamp of the config currently held goes
 * with the request, or an empty string when none is held. On failure it falls back to the next
 * source only when settings hold no rations, so a config already loaded stays in use.
 */
package com.adsmogo.controller.config.normal;

import com.adsmogo.controller.config.ConfigCallService;
import com.adsmogo.controller.config.ConfigCenter;
import com.adsmogo.controller.config.ConfigData;
import com.adsmogo.controller.config.ConfigSource;
import com.adsmogo.core.AdCoreHost;
import com.adsmogo.common.Logger;
import com.adsmogo.ration.model.ConfigEntry;

public final class ServiceConfigSource extends ConfigSource {

	public ServiceConfigSource(AdCoreHost host) {
		super(host);
	}

	@Override
	public void loadConfig() {
		if (configInterface == null) {

			Logger.debug("AdsMOGO SDK",
					"AdsMogoConfigServiceSource refreshConfig adsMogoConfigInterface is null");
			return;
		}

		ConfigCenter configCenter = configInterface.getAdsMogoConfigCenter();
		
		if (configCenter == null) {
			Logger.warn("AdsMOGO SDK", "configCenter is null");
			return;
		}

		if (configCenter.settings == null) {

			Logger.debug("AdsMOGO SDK",
					"AdsMogoConfigServiceSource refreshConfig configList is null");
			return;
		}

		String timeStamp = "";
		// The timestamp comes from the entry returned by nextRation(false); with zero rations or a
		// null entry it stays empty.
		int totalConfig = configCenter.settings.getRationCount();
		if (totalConfig > 0) {
			ConfigEntry entity = configCenter.settings.nextRation(false)
					.getAdConfig();
			if (entity != null) {
				timeStamp = entity.timestamp;
			}
		}

		Logger.debug("AdsMOGO SDK", "Config timeStamp is :" + timeStamp);
		ConfigCallService service = new ConfigCallService(configInterface,
				timeStamp);
		ConfigData configData = service.requestConfig();

		if (configData != null) {
			Logger.debug("AdsMOGO SDK",
					"AdsMogoConfigCallService configData is not null");
			String appId = configCenter.getConfigId();
			int adType = configCenter.getAdType();
			String countryCode = configCenter.getCountryCode();
			String key = appId + adType + countryCode;
			ConfigCenter.sharedCacheA.put(key, configData);
			// Uses replaceRation where the local sources use addRation.
			configCenter.settings.replaceRation(configData);
		} else {
			Logger.debug("AdsMOGO SDK",
					"AdsMogoConfigCallService configData is null");
			if (configCenter.settings.getRationCount() <= 0) {
				this.next.loadConfig();
			}
		}
	}

}
