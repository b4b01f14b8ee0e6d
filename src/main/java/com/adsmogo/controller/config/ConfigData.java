/*
 * Plain holder for one parsed configuration: its ConfigEntry, a raw ArrayList of ad entries and a
 * key string.
 */
package com.adsmogo.controller.config;

import com.adsmogo.ration.model.ConfigEntry;

import java.util.ArrayList;

/**
 * 广告模版实体类
 */
public class ConfigData {
	
	private ConfigEntry adConfig = null;
	private ArrayList adList = null;
	private String key = "";

	/**
	 * Starts with an empty entry and list, so getters return non-null values unless a setter is
	 * given null.
	 */
	public ConfigData() {
		adConfig = new ConfigEntry();
		adList = new ArrayList();
	}
	

	public ConfigEntry getAdConfig() {
		return adConfig;
	}

	public final void setAdConfig(ConfigEntry adEntry) {
		this.adConfig = adEntry;
	}

	
	public final void setKey(String key) {
		this.key = key;
	}

	public final void setAdList(ArrayList adList) {
		this.adList = adList;
	}
	
	public final ArrayList getAdList() {
		return adList;
	}
	
	public final String getKey() {
		return key;
	}

}
