/*
 * Holds the percent step for progress messages, read from a JSON field named segment; 100 by
 * default.
 */
package com.downloader.sdk.plugin;

import java.io.Serializable;

import org.json.JSONObject;

public class SegmentConfig implements Serializable {

	public int segment;

	public SegmentConfig() {
		segment = 100;
	}

	/**
	 * A null key or JSON that fails to parse yields null.
	 */
	public static SegmentConfig parseSegment(String requestKey) {
		SegmentConfig config = null;
		if (requestKey == null) {
			return config;
		}
		try {
			JSONObject json = new JSONObject(requestKey);
			config = fromJson(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return config;
	}

	/**
	 * Returns null for null JSON or a missing or non-integer segment; values of 1 or less keep the
	 * default 100.
	 */
	public static SegmentConfig fromJson(JSONObject json) {
		SegmentConfig config = null;
		if (json != null && null != json) {
			try {
				SegmentConfig created = new SegmentConfig();
				int segment = json.getInt("segment");
				if (segment > 1) {
					created.segment = segment;
				}
				config = created;
			} catch (Exception e) {
			}
		}
		return config;
	}
}
