/*
 * Holds ping retry, interval and timeout settings in seconds; applyMap overwrites them from a
 * config map, and the getters convert interval and timeout to milliseconds.
 */
package com.inmobi.androidsdk.config;

import com.inmobi.core.util.InternalUtil;

import java.util.Map;

public class PingConfig {
    int maxRetries = 3;
    int pingInterval = 10;
    int pingTimeout = 120;

    public int getPingTimeoutMillis() {
        // The default of 120 seconds yields 120000.
        return pingTimeout * 1000;
    }

    public void applyMap(Map<String, Object> imaiMap) {
        // Only retries take a lower bound of 0, so zero retries is accepted.
        maxRetries = InternalUtil.getBoundedInt(imaiMap, "mr", 0, Integer.MAX_VALUE);
        pingInterval = InternalUtil.getBoundedInt(imaiMap, "pint", 1, Integer.MAX_VALUE);
        pingTimeout = InternalUtil.getBoundedInt(imaiMap, "pto", 1, Integer.MAX_VALUE);
    }

    public int getPingIntervalMillis() {
        return pingInterval * 1000;
    }
}
