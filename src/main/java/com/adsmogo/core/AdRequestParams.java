package com.adsmogo.core;

import android.content.Context;

import com.adsmogo.common.DeviceInfo;
import com.adsmogo.ration.model.Ration;

/**
 * 请求参数
 */
public final class AdRequestParams {
	private String appId;// 应用ID
	private String country;
	private String uuid;// 主要用于统计
	private int appVersion;// 版本号
	private int adType;// 广告类型
	private Ration ration;// 广告资源
	private int urlType;// 1--请求资源 2--展示 3--blank
	
	/**
	 * Used by clone. uuid stays null and appVersion stays 0 until copied.
	 */
	public AdRequestParams() {
		
	}
	
	/**
	 * appVersion is fixed at 319, and buildReportUrl writes 319 directly instead of reading this
	 * field.
	 */
	public AdRequestParams(Context context) {
		this.uuid = DeviceInfo.getUuid(context);
		appVersion=319;
	}

	/**
	 * @return appId
	 */
	public final String getAppId() {
		return appId;
	}

	/**
	 * @param adType the ad type to set
	 */
	public final void setAdType(int adType) {
		this.adType = adType;
	}

	/**
	 * @param ration the ration to set
	 */
	public final void setRation(Ration ration) {
		this.ration = ration;
	}

	/**
	 * @param appId
	 */
	public final void setAppId(String appId) {
		this.appId = appId;
	}

	/**
	 * @return country
	 */
	public final String getCountry() {
		return country;
	}

	/**
	 * @param urlType the url type to set
	 */
	public final void setUrlType(int urlType) {
		this.urlType = urlType;
	}
	
	/**
	 * @param country
	 */
	public final void setCountry(String country) {
		this.country = country;
	}

	/**
	 * @return uuid
	 */
	public final String getUuid() {
		return uuid;
	}

	/**
	 * Shallow copy: the Ration object is shared, so changes to it show in both.
	 */
	public final Object clone() {
		AdRequestParams obj = new AdRequestParams();
		obj.adType = adType;
		obj.appId = appId;
		obj.country = country;
		obj.uuid = uuid;
		obj.appVersion=appVersion;
		obj.ration = ration;
		obj.urlType = urlType;
		return obj;
	}

	public final int getAdType() {
		return adType;
	}

	public final Ration getRation() {
		return ration;
	}

	public final int getUrlType() {
		return urlType;
	}

}
