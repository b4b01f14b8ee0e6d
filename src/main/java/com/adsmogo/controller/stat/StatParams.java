/*
 * Carries the parameters for one statistics report: app id, ad type, country, device, flag and the
 * map of nid/type entries. The Context constructor fills in the device id, the URL-encoded model,
 * the network type and a fixed SDK version and code. The empty constructor leaves every field at
 * its default and is used by copy(), which then sets each field through the setters.
 */
package com.adsmogo.controller.stat;

import android.content.Context;
import android.os.Build;

import com.adsmogo.common.DeviceInfo;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 统计类.
 * 用来设定和获取统计相关的参数
 */
public class StatParams {
	private String appId;
	private int type;
	private String country;
	private String deviceId;
	private String requestId;
	private int networkType;
	private int sdkCode;
	private String sdkVersion;
	
	/**
	 * An insertion-ordered map; StatReporter reads its values, in this order, as the "nid|type"
	 * entries to report.
	 */
	private LinkedHashMap nidTypes;
	private int flag;
	private String model;
	
	public StatParams(Context context) {
		this.nidTypes = new LinkedHashMap();
		this.flag = 0;
		this.deviceId = DeviceInfo.getDeviceId(context);
		this.model = URLEncoder.encode(Build.MODEL);  
		this.networkType = DeviceInfo.getNetworkType(context);
		this.sdkVersion = "1.4.5";
		this.sdkCode = 319;		
	}
	
	public StatParams() {
		
	}

	public void setType(int type) {
		this.type = type;
	}
	
	public void setAppId(String appId) {
		this.appId = appId;
	}
	
	public void setNidTypes(LinkedHashMap nidTypes) {
		this.nidTypes = nidTypes;
	}
	
	public String getAppId() {
		return this.appId;
	}
	
	public String getCountry() {
		return this.country;
	}
	
	public void setNetworkType(int networkType) {
		this.networkType = networkType;
	}
	
	public void setCountry(String country) {
		this.country = country;
	}
	
	public String getDeviceId() {
		return this.deviceId;
	}
	
	public void setFlag(int flag) {
		this.flag = flag;
	}
	
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	@Override
	public Object clone() {
		return copy();
	}
	
	public int getType() {
		return this.type;
	}

	public void setSdkCode(int sdkCode) {
		this.sdkCode = sdkCode;
	}
	
	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}
	
	/**
	 * Returns the stored LinkedHashMap itself, typed as HashMap; iterating it still follows
	 * insertion order.
	 */
	public HashMap getNidTypes() {
		return this.nidTypes;
	}
	
	public void setModel(String model) {
		this.model = model;
	}
	
	public int getFlag() {
		return this.flag;
	}
	
	public void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}
    
	public StatParams copy() {
		// The copy gets the same nidTypes map instance, so entries added through either object are
		// seen by both.
		StatParams s = new StatParams();
		s.setType(this.type);
		s.setAppId(this.appId);
		s.setFlag(this.flag);
		s.setCountry(this.country);
		s.setModel(this.model);
		s.setRequestId(this.requestId);
		s.setNidTypes(this.nidTypes);
		s.setDeviceId(this.deviceId);
		s.setNetworkType(this.networkType);
		s.setSdkCode(this.sdkCode);
		s.setSdkVersion(this.sdkVersion);
		return s;
	}
}
