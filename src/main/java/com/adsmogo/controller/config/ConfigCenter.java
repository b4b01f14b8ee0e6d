/*
 * Holds per-host configuration state that other classes read and write. This covers the ration
 * queue, the config id, ad type and mode flags. It also holds the location, country code and city
 * that AudienceReporter fills from geocoding and ConfigCallService bakes into its request URL.
 * Fields are plain values with no synchronization.
 */
package com.adsmogo.controller.config;

import com.adsmogo.ration.RationQueue;

import java.util.Hashtable;

/**
 * AdsMOGO配置与数据操作类
 */
public class ConfigCenter {

	/**
	 * Created in the constructor and public, so callers use the queue directly; its current
	 * ration's ad config decides location lookup and crash handling.
	 */
	public RationQueue settings;

	/**
	 * Static, so one table is shared by every ConfigCenter in the process; Hashtable synchronizes
	 * each of its methods.
	 */
	public static Hashtable sharedCacheA = new Hashtable();
	
	/**
	 * Static like sharedCacheA, so it is shared process-wide.
	 */
	public static Hashtable sharedCacheB = new Hashtable();
  

	/** 是否使用定时拉取广告*/
	private boolean autoRefresh = false;
	   
	/**
	 * Sent as aid= in audience reports and used as the key when saving fetched config.
	 */
	private String configId;
	 
	private String countryCode;

	/** 经纬度*/
    private String location;
    
	/** 拉取配置信息超时时间*/
	private int timeout;

	/**缓存配置信息重试次数*/
	private int retryCount;
	
	/** 超时刷新时间*/
	private int refreshInterval;

	/**是否激活SDK广告请求交互*/
	private boolean active = false;
	/**是否激活 debug Mode*/
	private boolean debugMode = false;

	private int adType;
	
	/** 是否急速模式*/
    private boolean expressModel;

    /**
     * Holds "province,city" from geocoding, or null until first set.
     */
    private String city;

	public ConfigCenter(){
		settings = new RationQueue();
	}
	
	public void setConfigId(String configId){
		this.configId = configId;
	}
	
	public void setAutoRefresh(boolean autoRefresh){
		this.autoRefresh = autoRefresh;
	}
	
	public void setRetryCount(int retryCount){
		this.retryCount = retryCount;
	}
	
	public void setLocation(String location){
		this.location = location;
	}
	
	public void setCity(String city){
		this.city = city;
	}
	
	public void setCountryCode(String countryCode){
		this.countryCode = countryCode;
	}
	
	public void setExpressModel(boolean expressModel){
		this.expressModel = expressModel;
	}
	
	public void setTimeout(int timeout){
		this.timeout = timeout;
	}
	
	public void setRefreshInterval(int refreshInterval){
		this.refreshInterval = refreshInterval;
	}
	
	public int getAdType() {
		return adType;
	}

	public void setAdType(int adType) {
		this.adType = adType;
	}

	public void setDebugMode(boolean debugMode){
		this.debugMode = debugMode;
	}
	
	public boolean isDebugMode(){
		return this.debugMode;
	}
	
	public boolean isActive(){
		return this.active;
	}
	
	public boolean isAutoRefresh(){
		return this.autoRefresh;
	}
	
	public boolean isExpressModel(){
		return this.expressModel;
	}
	
	public String getCountryCode(){
		return this.countryCode;	
	}
	
	public String getLocation(){
		return this.location;	
	}
	
	public String getCity(){
		return this.city;	
	}
	
	public String getConfigId(){
		return this.configId;
	}
	
}
