/*
 * Holds the map reference passed to applyMap, not a copy; getValues returns null before the first
 * call.
 */
package com.inmobi.core.ids;

import java.util.Map;

/**
 * Keeps the "ids" block as given; no keys of it are named by the SDK code here.
 */
public class IdsConfig {
    private Map<String, Object> values;

    public void applyMap(Map<String, Object> idsMap) {
        values = idsMap;
    }

    public Map<String, Object> getValues() {
        return values;
    }
}
