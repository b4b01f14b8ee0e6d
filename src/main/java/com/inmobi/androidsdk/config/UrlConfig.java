/*
 * Holds an ad endpoint URL with a default that applyMap replaces with the map's url entry.
 */
package com.inmobi.androidsdk.config;

import com.inmobi.core.util.InternalUtil;

import java.util.Map;

public class UrlConfig {
    String url = "http://appgalleries.adnetwork.example/ad_sdk";

    public void applyMap(Map<String, Object> configMap) {
        url = InternalUtil.getString(configMap, "url");
    }
}
