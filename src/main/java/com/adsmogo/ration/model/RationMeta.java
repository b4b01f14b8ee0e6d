/*
 * Serializable ration metadata with getters only; the class has no setters, so name and
 * description stay null and impressions stays 0 unless they are assigned inside the class or
 * restored by deserialization.
 */
package com.adsmogo.ration.model;

import java.io.Serializable;
import java.util.ArrayList;

public class RationMeta implements Serializable {
	private int version = 0;
	private ArrayList adList = null;
	private ArrayList clickList = null;
	private ArrayList impressionList = null;
	private boolean ready = false;
	private int retryCount = 0;
	private String name;
	private String description;
	private int impressions = 0;

	public String getName() {
		return name;
	}

	public int getImpressions() {
		return impressions;
	}

	public String getDescription() {
		return description;
	}

}
