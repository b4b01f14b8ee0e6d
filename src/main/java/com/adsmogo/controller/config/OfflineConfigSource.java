/*
 * Loads ad configuration from an asset file of the host activity, named by the config center's
 * config id plus ".config". It picks one section of that JSON by ad type (6 means fullscreen, any
 * other means banner) and by country ("cn" in any case, else English). It parses that section
 * through AdapterLoader, caches and registers the result, then saves the raw section. A missing
 * interface, activity or config center ends the load with only a log line, and a missing asset is
 * logged as no offline file.
 */
package com.adsmogo.controller.config;

import android.app.Activity;
import android.text.TextUtils;

import com.adsmogo.core.AdCoreHost;
import com.adsmogo.common.Logger;
import com.adsmogo.util.AdapterLoader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public final class OfflineConfigSource extends ConfigSource {

    public OfflineConfigSource(AdCoreHost host) {
        super(host);
    }

    /**
     * Appends a newline after every line read, so the result always ends with "\n" when any line
     * exists. The stream is closed in finally. A read error or a close error returns null, and a
     * close error does so even after a good read.
     */
    private static String readStreamToString(InputStream inputStream) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream), 8192);
        StringBuilder builder = new StringBuilder();
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line + "\n");
            }
        } catch (IOException e) {
            Logger.log("AdsMOGO SDK", "Caught IOException in convertStreamToString()", e);
            return null;
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                Logger.log("AdsMOGO SDK", "Caught IOException in convertStreamToString()", e);
                return null;
            }
        }
        return builder.toString();
    }

    @Override
    public void loadConfig() {
        // 从本地读取配置
        try {
            Logger.info("AdsMOGO SDK", "read Offline File");
            String readFromAssets = "";
            // Each missing link in the chain of interface, weak reference, activity and config
            // center stops the load with only a log line, so no config is added.
            if(configInterface == null) {
                Logger.debug("AdsMOGO SDK", "AdsMogoConfigSourceOfflineFile refreshConfig adsMogoConfigInterface is null");
                return;
            }
            WeakReference weakReference = configInterface.getActivityReference();
            if(weakReference == null){
                Logger.warn("AdsMOGO SDK", "weakReference is null");
                return;
            }
            Activity activity = (Activity) weakReference.get();
            if(activity == null) {

                Logger.warn("AdsMOGO SDK", "activity is null");
                return;
            }
            ConfigCenter configCenter = configInterface.getAdsMogoConfigCenter();
            if(configCenter == null){
                Logger.warn("AdsMOGO SDK", "configCenter is null");
                return;
            }
            String appKey = configCenter.getConfigId();
            int adType = configCenter.getAdType();
            // 读取离线配置文件
            InputStream inputSteam = activity.getAssets().open(
                    appKey + ".config");
            readFromAssets = OfflineConfigSource.readStreamToString(inputSteam);

            // 解析离线配置
            String strResult = readFromAssets;
            // The same checks run again before parsing. The activity and config center fetched
            // here are the ones used for registering and saving, while adType and appKey come from
            // the first lookup.
            if(configInterface == null) {
                Logger.debug("AdsMOGO SDK", "AdsMogoConfigSourceOfflineFile parseOfflineConfigurationString adsMogoConfigInterface is null");
                return;
            }
            WeakReference weakReference1 = configInterface.getActivityReference();
            if(weakReference1 == null){
                Logger.warn("AdsMOGO SDK", "weakReference is null");
                return;
            }
            Activity activity1 = (Activity) weakReference1.get();
            if(activity1 == null) {
                Logger.warn("AdsMOGO SDK", "activity is null");
                return;
            }
            ConfigCenter configCenter1 = configInterface.getAdsMogoConfigCenter();
            if(configCenter1 == null){
                Logger.warn("AdsMOGO SDK", "configCenter is null");
                return;
            }

            try {
                JSONObject jsonObject = new JSONObject(strResult);
                JSONObject configJs = null;
                String countryCode = configCenter1.getCountryCode();
                // 根据广告类型与国家代码确定配置源
                if (adType == 6) { // fullscreen
                    if (countryCode.equalsIgnoreCase("cn")) {
                        configJs = jsonObject.getJSONObject("fullscreen_cn");
                    } else {
                        configJs = jsonObject.getJSONObject("fullscreen_en");
                    }
                } else { // banner
                    if (countryCode.equalsIgnoreCase("cn")) {
                        configJs = jsonObject.getJSONObject("banner_cn");
                    } else {
                        configJs = jsonObject.getJSONObject("banner_en");
                    }
                }
                if (!TextUtils.isEmpty(configJs.toString())) {
                    // 解析离线文件
                    ConfigData configData = AdapterLoader.parseConfig(configJs.toString(), countryCode);
                    if (configData != null) {
                        // The cache key joins app key, ad type and country, so app key "abc", type
                        // 6 and "cn" give "abc6cn".
                        ConfigCenter.sharedCacheA.put(appKey + adType + countryCode, configData);
                        configCenter1.settings.addRation(configData);
                    }

                    // Saving runs whether or not parseConfig returned data, and it passes the ad
                    // type as a string.
                    AdapterLoader.saveConfig(activity1, appKey, adType + "", countryCode,
                            configJs.toString());
                }
            } catch (JSONException e) {
                Logger.log(
                        "AdsMOGO SDK",
                        "Unable to parse response from JSON. This may or may not be fatal.",
                        e);
            } catch (NullPointerException e) {
                Logger.log(
                        "AdsMOGO SDK",
                        "Unable to parse response from JSON. This may or may not be fatal.",
                        e);
            }
        } catch (IOException e) {
            Logger.info("AdsMOGO SDK", "No Offline File");
        }
    }

}
