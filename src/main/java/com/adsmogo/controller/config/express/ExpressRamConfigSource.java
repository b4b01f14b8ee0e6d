/*
 * First link of the config chain. It looks up a config that the other sources cached in
 * ConfigCenter.sharedCacheA and registers it; when there is none, it passes the call to next. A
 * hit also clears next on this instance.
 */
package com.adsmogo.controller.config.express;

import com.adsmogo.controller.config.ConfigCenter;
import com.adsmogo.controller.config.ConfigData;
import com.adsmogo.controller.config.ConfigSource;
import com.adsmogo.core.AdCoreHost;
import com.adsmogo.common.Logger;

/**
 * Serves config from the shared in-memory cache, otherwise hands off to next.
 */
public final class ExpressRamConfigSource extends ConfigSource {
    public ExpressRamConfigSource(AdCoreHost adCoreHost) {
        super(adCoreHost);
    }

    @Override
    public void loadConfig() {
        // With no host there is nothing to load into, and the chain stops here without calling
        // next.
        if (configInterface == null) {
            Logger.debug("AdsMOGO SDK", "AdsMogoConfigRamSourceFast refreshConfig adsMogoLayout is null");
            return;
        }
        ConfigCenter configCenter = configInterface.getAdsMogoConfigCenter();
        if(configCenter == null){
            Logger.warn("AdsMOGO SDK", "configCenter is null");
            return;
        }
        ConfigData configData = null;
        // An empty cache skips building the key and counts as a miss.
        if (ConfigCenter.sharedCacheA.size() > 0) {
            Logger.debug("AdsMOGO SDK", "ramConfig size > 0");
            // For example, config id "abc", ad type 32 and country "cn" give the key "abc32cn".
            String appKey = configCenter.getConfigId();
            int adType = configCenter.getAdType();
            String countryCode = configCenter.getCountryCode();

            // The lookup key is config id + ad type + country code, as written by the other
            // sources.
            configData = (ConfigData) ConfigCenter.sharedCacheA
                    .get(appKey + adType + countryCode);
        }
        // 没有找到内存缓存配置，则交给下一个配置源
        if (configData == null) {
            Logger.debug("AdsMOGO SDK", "ram is null");
            // A miss with no next ends the load with nothing registered.
            if (next != null) {
                next.loadConfig();
            }

        } else {
            Logger.debug("AdsMOGO SDK", "ram is not null");
            // If settings is null, a cache hit is dropped and next is not called either.
            if (configCenter.settings != null) {
                // Once next is cleared, a later miss on this instance calls nothing either.
                configCenter.settings.addRation(configData);
                // 已经从本地缓存获得配置，不必在从其他方式获取配置
                next = null;
            }

        }
    }

}
