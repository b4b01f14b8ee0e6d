/*
 * Stores the very map given to applyMap, so later changes to that map show through getValues,
 * which is null until then.
 */
package com.inmobi.core.metrics;

import java.util.Map;

/**
 * Keeps the "metric" block as given; no keys of it are named by the SDK code here.
 */
public class MetricsConfig {
    private Map<String, Object> values;

    public void applyMap(Map<String, Object> metricMap) {
        values = metricMap;
    }

    public Map<String, Object> getValues() {
        return values;
    }
}
