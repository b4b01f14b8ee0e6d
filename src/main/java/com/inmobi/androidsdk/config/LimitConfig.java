/*
 * Holds three limits defaulting to 100, 3 and 10; applyMap replaces them from keys mcl, mt and fl,
 * each with a lower bound of 1.
 */
package com.inmobi.androidsdk.config;

import com.inmobi.core.util.InternalUtil;

import java.util.Map;

public class LimitConfig {
	int maxCacheLimit = 100;
	int maxTries = 3;
	int frameLimit = 10;

	public void applyMap(Map<String, Object> nativeMap) {
		maxCacheLimit = InternalUtil.getBoundedInt(nativeMap, "mcl", 1, Integer.MAX_VALUE);
		maxTries = InternalUtil.getBoundedInt(nativeMap, "mt", 1, Integer.MAX_VALUE);
		frameLimit = InternalUtil.getBoundedInt(nativeMap, "fl", 1, Integer.MAX_VALUE);
	}
}
