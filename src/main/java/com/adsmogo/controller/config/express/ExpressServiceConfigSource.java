/*
 * Asks the server for config through ConfigCallService, sending the timestamp of the config
 * already registered, or "0" for splash. A result is cached under the config id + ad type +
 * country key, and then it either replaces the registered config or is added to it. With no
 * result, next is tried only when nothing is registered.
 */
package com.adsmogo.controller.config.express;

import com.adsmogo.controller.config.ConfigCallService;
import com.adsmogo.controller.config.ConfigCenter;
import com.adsmogo.controller.config.ConfigData;
import com.adsmogo.controller.config.ConfigSource;
import com.adsmogo.core.AdCoreHost;
import com.adsmogo.common.GlobalFlags;
import com.adsmogo.common.Logger;
import com.adsmogo.ration.model.ConfigEntry;

public final class ExpressServiceConfigSource extends ConfigSource {
  public ExpressServiceConfigSource(AdCoreHost adCoreHost) {
    super(adCoreHost);
  }

  @Override
  public void loadConfig() {
    // A null host, config center or settings ends the load without trying next.
    if (configInterface == null) {
      Logger.debug("AdsMOGO SDK", "AdsMogoConfigServiceSource refreshConfig adsMogoConfigInterface is null");
      return;
    }
    ConfigCenter configCenter = configInterface.getAdsMogoConfigCenter();
    if (configCenter == null) {
      Logger.warn("AdsMOGO SDK", "configCenter is null");
      return;
    }
    if (configCenter.settings == null) {
      Logger.debug("AdsMOGO SDK", "AdsMogoConfigServiceSource refreshConfig configList is null");
      return;
    }
    // The request timestamp comes from the first registered entry, or stays "" when there are
    // none.
    String timeStamp = "";
    if (configCenter.settings.getRationCount() > 0) {
      ConfigEntry firstConfig = configCenter.settings.nextRation(false)
          .getAdConfig();
      if (firstConfig != null) {
          timeStamp = firstConfig.timestamp;
      }
    }
    // Ad type 32 always sends "0", whatever entries exist.
    if (configCenter.getAdType() == 32) {
          timeStamp = "0";
    }
    Logger.debug("AdsMOGO SDK", "Config timeStamp is :" + timeStamp);
    // 开始调用service
    ConfigData configData = new ConfigCallService(configInterface, timeStamp).requestConfig();
    // 从service返回的
    if (configData != null) {
        Logger.debug("AdsMOGO SDK", "AdsMogoConfigCallService configData is not null");
        // 将本次调用service的结果缓存
        String appKey = configCenter.getConfigId();
        int adType = configCenter.getAdType();
        String countryCode = configCenter.getCountryCode();
        // Same key as the RAM lookup, so a later ExpressRamConfigSource load serves this result.
        ConfigCenter.sharedCacheA.put(appKey + adType + countryCode,
                configData);

        // 调用Service的结果可以添加在配置中
        if (configCenter.getAdType() == 32
                && GlobalFlags.splashWaiting
            && configCenter.settings.getRationCount() != 0) {
          Logger.log("AdsMOGO SDK", "splash getinfo the service");
            configCenter.settings.replaceRation(configData);
        } else {
          Logger.log("AdsMOGO SDK", "splash getinfo the rom");
            // Also taken for every ad type other than 32, whatever is already registered.
            configCenter.settings.addRation(configData);
        }
    } else {
        Logger.debug("AdsMOGO SDK", "AdsMogoConfigCallService configData is null");
        // 如果空的话
        if (configCenter.settings.getRationCount() <= 0) {
            next.loadConfig();
        }
    }
  }
}
