/*
 * Top-level SDK settings: refresh and timeout values in seconds plus nested ping, metrics, ids,
 * URL and limit sections. applyMap reads the scalar entries first, then passes the map under each
 * section key to that section's own applyMap, so one call updates the whole tree. Getters expose
 * the values, converting fetch and render timeouts to milliseconds.
 */
package com.inmobi.androidsdk.config;

import com.inmobi.core.ids.IdsConfig;
import com.inmobi.core.metrics.MetricsConfig;
import com.inmobi.core.util.InternalUtil;

import java.util.Map;

public class SdkConfig {
    int minRefreshRate = 20;
    int maxDelayRefresh = 60;
    int fetchTimeout = 60;
    int renderTimeout = 60;
    PingConfig imaiConfig = new PingConfig();
    MetricsConfig metrics = new MetricsConfig();
    IdsConfig idsConfig = new IdsConfig();
    UrlConfig adConfig = new UrlConfig();
    LimitConfig nativeConfig = new LimitConfig();

    public int getMinRefreshRate() {
        return minRefreshRate;
    }

    @SuppressWarnings("unchecked")
    public void applyMap(Map<String, Object> configMap) {
        minRefreshRate = InternalUtil.getBoundedInt(configMap, "mrr", 1, Integer.MAX_VALUE);
        // Unlike the other scalars, this one has a lower bound of -1, so a value of -1 passes.
        maxDelayRefresh = InternalUtil.getBoundedInt(configMap, "drr", -1, Integer.MAX_VALUE);
        fetchTimeout = InternalUtil.getBoundedInt(configMap, "fto", 1, Integer.MAX_VALUE);
        renderTimeout = InternalUtil.getBoundedInt(configMap, "rto", 1, Integer.MAX_VALUE);
        // Nested entries are cast unchecked, so a non-map value under these keys fails with
        // ClassCastException.
        imaiConfig.applyMap((Map<String, Object>) configMap.get("imai"));
        metrics.applyMap((Map<String, Object>) configMap.get("metric"));
        idsConfig.applyMap((Map<String, Object>) configMap.get("ids"));
        adConfig.applyMap((Map<String, Object>) configMap.get("ag"));
        nativeConfig.applyMap((Map<String, Object>) configMap.get("native"));
    }

    public int getMaxDelayRefresh() {
        return maxDelayRefresh;
    }

    public int getFetchTimeoutMillis() {
        // The default of 60 seconds yields 60000.
        return fetchTimeout * 1000;
    }

    public int getRenderTimeoutMillis() {
        return renderTimeout * 1000;
    }

    public PingConfig getImaiConfig() {
        return imaiConfig;
    }

    public MetricsConfig getMetrics() {
        return metrics;
    }

    public IdsConfig getIdsConfig() {
        return idsConfig;
    }
}
