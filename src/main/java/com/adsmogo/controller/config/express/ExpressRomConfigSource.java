/*
 * Reads the config stored on the device for the current config id, ad type and country. A miss is
 * recorded in GlobalFlags.romAvailable and passed to next. A hit registers the config, writes it
 * to the shared RAM cache under the key the RAM source reads, and queues next on the host's
 * scheduler, so the stored config is used now and still refreshed. For splash loads it also starts
 * the one-second timer that closes the window in which a service answer may replace this config.
 */
package com.adsmogo.controller.config.express;

import android.app.Activity;

import com.adsmogo.controller.config.ConfigCenter;
import com.adsmogo.controller.config.ConfigData;
import com.adsmogo.controller.config.ConfigSource;
import com.adsmogo.core.AdCoreHost;
import com.adsmogo.common.GlobalFlags;
import com.adsmogo.common.Logger;
import com.adsmogo.common.TaskScheduler;
import com.adsmogo.util.AdapterLoader;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * Loads config stored on the device through AdapterLoader, registers it, caches it in memory, then
 * still lets next refresh it on the scheduler.
 */
public final class ExpressRomConfigSource extends ConfigSource {
    public ExpressRomConfigSource(AdCoreHost adCoreHost) {
        super(adCoreHost);
    }

    /**
     * Made only when a splash (ad type 32) load finds a stored config; CancelTimerTask cancels it
     * once it has run.
     */
    Timer timer;
    /**
     * Holds the CancelTimerTask from the latest splash hit; the next one overwrites it.
     */
    private TimerTask timerTask = null;

    @Override
    public void loadConfig() {
        // Each null piece below ends the load quietly, without setting romAvailable or calling
        // next.
        if(configInterface == null) {
            Logger.debug("AdsMOGO SDK", "AdsMogoConfigRomSourceFast refreshConfig adsMogoConfigInterface is null");
            return;
        }
        ConfigCenter configCenter = configInterface.getAdsMogoConfigCenter();
        if(configCenter == null){
            Logger.warn("AdsMOGO SDK", "configCenter is null");
            return;
        }
        if(configCenter.settings == null){
            Logger.debug("AdsMOGO SDK", "AdsMogoConfigRomSourceFast refreshConfig adsMogoConfigDataList is null");
            return;
        }
        WeakReference weakReference = configInterface.getActivityReference();
        if(weakReference == null){
            Logger.warn("AdsMOGO SDK", "weakReference is null");
            return;
        }
        // The host holds the activity weakly, so once it has been collected this load gives up.
        Activity activity = (Activity) weakReference.get();
        if(activity == null){
            Logger.debug("AdsMOGO SDK", "AdsMogoConfigRomSourceFast refreshConfig adsMogoLayout is null");
            return;
        }
        // 开始读取ROM缓存
        String appKey = configCenter.getConfigId();
        int adType = configCenter.getAdType();
        String countryCode = configCenter.getCountryCode();
        // The ad type is passed as decimal text, so 32 becomes "32".
        ConfigData configData = AdapterLoader.loadConfig(activity, appKey,
                adType + "", countryCode);
        // 没有找到ROM缓存配置，则交给下一个配置源
        if (configData == null) {
            Logger.debug("AdsMOGO SDK", "rom is null");
            // romAvailable records whether this load found a stored config.
            GlobalFlags.romAvailable = false;
            if (next != null) {
                next.loadConfig();
            }
        } else {
            GlobalFlags.romAvailable = true;
            // For ad type 32, CancelTimerTask clears splashWaiting 1000 ms later.
            // ExpressServiceConfigSource uses replaceRation only while that flag is still set.
            if (configCenter.getAdType() == 32) {
                timerTask = new CancelTimerTask(this);
                // Each splash hit makes a new Timer, whose own thread runs the task after 1000 ms.
                timer = new Timer();
                timer.schedule(timerTask, 1000);
            }

            Logger.debug("AdsMOGO SDK", "rom not is null");
            // The config is registered before it is cached and before the refresh is queued, so it
            // can be used even if the refresh brings nothing.
            configCenter.settings.addRation(configData);
            // 写入内存缓存
            ConfigCenter.sharedCacheA
                    .put(appKey + adType + countryCode,
                            configData);

            // 安排配置下载
            TaskScheduler scheduler = configInterface.getScheduler();
            // Without a scheduler, the ROM config is kept and next is never called.
            if (scheduler != null) {
                // The timestamp argument is not used by RomFallbackTask. The task only runs
                // next.loadConfig(), with zero delay.
                RomFallbackTask romFallbackTask = new RomFallbackTask(this,
                        configData.getAdConfig().timestamp, this);
                // next runs on a scheduler thread rather than the caller's, so this method returns
                // before next has finished.
                scheduler.schedule(romFallbackTask, 0L,
                        TimeUnit.SECONDS);
            }
        }
    }
}
