/*
 * Static-only check of a root configuration map; the SdkConfig it builds is used only to test the
 * values and is then dropped.
 */
package com.inmobi.androidsdk.config;

import java.util.Map;

final class ValidationHelper {

    private ValidationHelper() {
    }

    /**
     * Valid when SdkConfig.applyMap accepts every value and "metric" and "ids" are maps.
     */
    static boolean validateRootConfig(Map<String, Object> configMap) {
        try {
            new SdkConfig().applyMap(configMap);
        } catch (RuntimeException e) {
            return false;
        }
        // A missing key yields null, which fails instanceof.
        return configMap.get("metric") instanceof Map && configMap.get("ids") instanceof Map;
    }
}
