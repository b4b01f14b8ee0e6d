/*
 * Gives a lazily created shared instance and a static HashMap for counts. The map is separate from
 * the instance; both are created on first access and kept for the life of the process.
 */
package com.adsmogo.core;

import java.util.HashMap;

import com.adsmogo.common.Logger;

/**
 * AdsMogo InterstitialVideo send Counter
 */
public final class InterstitialVideoSendCounter {

	private static InterstitialVideoSendCounter instance = null;
	
	private static HashMap countMap = null;

	public static InterstitialVideoSendCounter getInstance() {
		if (instance == null) {
			instance = new InterstitialVideoSendCounter();
		}
		Logger.verbose("AdsMOGO SDK", "AdsMogoInterstitialVideoSendCount : "
				+ instance);
		return instance;
	}

	public static HashMap getCountMap() {
		if (countMap == null) {
			countMap = new HashMap();
		}
		return countMap;
	}

}
