/*
 * Three plain constants, whose ordinals are 0, 1 and 2 in declaration order.
 */
package com.adsmogo.util;

/**
 * Custom event platforms a host can supply adapter classes for (ration types 81, 82 and 83).
 */
public enum AdRation {
	AdsMogoCustomEventPlatform_1, AdsMogoCustomEventPlatform_2, AdsMogoCustomEventPlatform_3
}
