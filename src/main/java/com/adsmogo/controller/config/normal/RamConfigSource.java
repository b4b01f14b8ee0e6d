/*
 * Looks up a stored config in the shared in-memory cache under the key config id + ad type +
 * country code, e.g. "abc" + 2 + "CN" gives "abc2CN". On a hit the config is added to the center's
 * settings and the chain stops there. On a miss the next source in the chain is asked.
 */
package com.adsmogo.controller.config.normal;

import com.adsmogo.controller.config.ConfigCenter;
import com.adsmogo.controller.config.ConfigData;
import com.adsmogo.controller.config.ConfigSource;
import com.adsmogo.core.AdCoreHost;
import com.adsmogo.common.Logger;

/**
 * 从内存cache中获取配置
 * <li>如果数据已经加载到缓存，设置给配置列表
 * <li>如果没有获取到，尝试从下一个配置源获取
 */
public final class RamConfigSource extends ConfigSource {

	public RamConfigSource(AdCoreHost host) {
		super(host);
	}

	@Override
	public void loadConfig() {
	
		if (configInterface == null) {
			Logger.debug("AdsMOGO SDK",
					"AdsMogoConfigRamSourceNormal refreshConfig adsMogoLayout is null");
			return;
		}

		ConfigCenter configCenter = configInterface.getAdsMogoConfigCenter();
		
		if (configCenter == null) {
			Logger.warn("AdsMOGO SDK", "configCenter is null");
		} else {
			ConfigData configData = null;
			// An empty cache skips the lookup and leaves configData null, so the next source runs.
			int hasvalue = ConfigCenter.sharedCacheA.size();
			if (hasvalue > 0) {
				String key = configCenter.getConfigId()
						+ configCenter.getAdType()
						+ configCenter.getCountryCode();
				configData = (ConfigData) ConfigCenter.sharedCacheA.get(key);
			}

			if (configData == null) {
				Logger.debug("AdsMOGO SDK", "ram is null");

				if (next != null) {
					next.loadConfig();
				}
			} else {
				Logger.debug("AdsMOGO SDK", "ram is no null");
				if (configCenter.settings != null) {
					configCenter.settings.addRation(configData);
				}
			}
		}
	}

}
