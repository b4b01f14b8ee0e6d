/*
 * Loads a config stored on the device through AdapterLoader, using the host's live Activity, and
 * adds it to the config center's settings. It returns early, without calling the next source, when
 * the host, center, settings, Activity reference or Activity is missing. A loaded config is also
 * put into the shared cache under the same key text the RAM source reads, so later RAM lookups can
 * hit.
 */
package com.adsmogo.controller.config.normal;

import android.app.Activity;

import com.adsmogo.controller.config.ConfigCenter;
import com.adsmogo.controller.config.ConfigData;
import com.adsmogo.controller.config.ConfigSource;
import com.adsmogo.core.AdCoreHost;
import com.adsmogo.common.Logger;
import com.adsmogo.util.AdapterLoader;

import java.lang.ref.WeakReference;

public final class RomConfigSource extends ConfigSource {

	public RomConfigSource(AdCoreHost adCoreHost) {
		super(adCoreHost);
	}

	@Override
	public void loadConfig() {

		if (configInterface == null) {
			Logger.debug("AdsMOGO SDK",
					"AdsMogoConfigRomSourceNormal refreshConfig adsMogoConfigInterface is null");
			return;
		}

		ConfigCenter configCenter = configInterface.getAdsMogoConfigCenter();
		
		if (configCenter == null) {
			Logger.warn("AdsMOGO SDK", "configCenter is null");
			return;
		}

		if (configCenter.settings == null) {
			Logger.debug("AdsMOGO SDK",
					"AdsMogoConfigRomSourceNormal refreshConfig adsMogoConfigDataList is null");
			return;
		}

		WeakReference activityReference = configInterface.getActivityReference();
		if (activityReference == null) {
			Logger.warn("AdsMOGO SDK", "weakReference is null");
			return;
		}

		// The Activity is held weakly and may already be collected; loading needs a live one.
		Activity realActivity = (Activity) activityReference.get();
		if (realActivity == null) {
			Logger.debug("AdsMOGO SDK",
					"AdsMogoConfigRomSourceFast refreshConfig adsMogoLayout is null");
			return;
		}

		String appId = configCenter.getConfigId();
		// Appending "" turns the int ad type into text; the cache key built below gives the same
		// text as the RAM source's plain concatenation.
		String adType = configCenter.getAdType() + "";
		String countryCode = configCenter.getCountryCode();

		ConfigData config = AdapterLoader.loadConfig(realActivity, appId,
				adType, countryCode);

		// Unlike the RAM source, a hit does not end the chain: the stored config is added and
		// cached, then the next source, if any, still runs.
		if (config == null) {
			Logger.debug("AdsMOGO SDK", "rom is null");

			if (next != null) {
				next.loadConfig();
			}
		} else {
			Logger.debug("AdsMOGO SDK", "rom is no null");
			configCenter.settings.addRation(config);
			String key = appId + adType + countryCode;
			ConfigCenter.sharedCacheA.put(key, config);

			if (next != null) {
				next.loadConfig();
			}
		}
	}
}
