/*
 * Sends ad statistics to randomly chosen hosts over HTTP: request and impression reports through
 * countRib, click reports through countClick. Each URL is filled from a host template, and a
 * signed check code is passed to HttpRequester in a map. Any status other than 200 turns the
 * report into rows in the local DataBackup table, which OfflineDataSender later uploads.
 * backupData is synchronized on the class, so concurrent failures write to the database one at a
 * time.
 */
package com.adsmogo.controller.stat;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.adsmogo.controller.HttpRequester;
import com.adsmogo.controller.config.ConfigCenter;
import com.adsmogo.core.AdCoreHost;
import com.adsmogo.common.AppConfig;
import com.adsmogo.common.DeviceInfo;
import com.adsmogo.common.Encryption;
import com.adsmogo.common.Logger;
import com.adsmogo.ration.model.Ration;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;

public final class StatReporter {

	/**
	 * 向服务器发送Rib杯点统计请求
	 * @param s 统计参数.
	 */
	public void countRib(StatParams s, Context c) {
		Logger.debug("AdsMOGO SDK", "countRIB start");

		String nidAndTypes = null;
		// Joins the non-empty map values with commas in insertion order; e.g. "a|1", "" and "b|2"
		// give "a|1,b|2". A null s or no non-empty value ends the call before any request.
		if (s != null) {
			StringBuffer sb = new StringBuffer();
			HashMap map = s.getNidTypes();
			Iterator iter = map.keySet().iterator();
			int count = 0;
			while (iter.hasNext()) {
				String value = (String) map.get(iter.next());
				if (!TextUtils.isEmpty(value)) {
					if (count == 0) {
						sb.append(value);
					} else {
						sb.append("," + value);
					}
					count++;
				}
			}

			nidAndTypes = sb.toString();
		}

		if (TextUtils.isEmpty(nidAndTypes)) {

			Logger.error("AdsMOGO SDK", "countRIB nidAndTypes is null");
			return;
		}

		String address = AppConfig.getDomain();
		final String host = (String) ((AppConfig.getHostList()).get(Math.abs(new Random()
				.nextInt())
				% (AppConfig.getHostList()).size()));
		// The ribPath template is filled with app id, country, type, the entries with | turned
		// into _, flag and device id, then the whole URL is lowercased.
		String ribUrl = String.format("http://imp." + address + host
				+ AppConfig.ribPath, s.getAppId(), s.getCountry(), s
				.getType(), nidAndTypes.replace("|", "_"), s.getFlag(),
				s.getDeviceId());
		ribUrl = ribUrl.toLowerCase();
		Logger.debug("AdsMOGO SDK", "RIBUrl" + ribUrl);
		// The check code covers the fixed 319 prefix, app id, country, type, entries and device
		// id, is lowercased before encoding, and is sent under the key mogostat.
		String checkCode = "319"
				+ s.getAppId()
				+ s.getCountry()
				+ s.getType()
				+ nidAndTypes.replace("|", "_")
				+ s.getDeviceId();
		checkCode = checkCode.toLowerCase();
		checkCode = Encryption.encode(checkCode + "YOUR_SIGN_SALT");
		HashMap map = new HashMap();
		map.put("mogostat", checkCode);

		HttpRequester httpRequester = new HttpRequester();
		int backCode = httpRequester.request(ribUrl, map);
		Logger.debug("AdsMOGO SDK", "countRIB finish code-->" + backCode);

		// On failure, flag 0 records the last entry as an impression and any other flag records it
		// as a blank.
		if (backCode != 200) {
			if (s.getFlag() == 0) {
				backupRecords(s, c, nidAndTypes, false);
			} else {
				backupRecords(s, c, nidAndTypes, true);
			}
		}

	}

	private static void backupRecords(StatParams s, Context c,
			String nidAndTypes, boolean isFullScreen) {
		/**
		 * 请求失败时存入备份库
		 */
		Object[] values;
		// Each comma-separated entry is split on a literal | (the brackets make it a character
		// class); entries with fewer than two parts are skipped. Every entry counts one request,
		// and only the last also counts an impression or a blank; e.g. "a|1,b|2" with flag 0
		// stores a with counts 1,0,0,0 and b with 1,1,0,0.
		String[] nidtypesArray = nidAndTypes.toString().split(",");
		for (int i = 0; i < nidtypesArray.length; i++) {
			String nidtype = nidtypesArray[i];
			String[] nidtypesArr = nidtype.split("[|]");
			if (nidtypesArr.length >= 2) {
				if (i == nidtypesArray.length - 1) {
					if (isFullScreen) {
						// The order follows insertRecord: app id as aid, entry nid, entry type,
						// report type in the adtype column, country, then request, impression,
						// click and blank.
						values = new Object[] { s.getAppId(), nidtypesArr[0],
								nidtypesArr[1],
								s.getType(), s.getCountry(), 1, 0, 0, 1 };

					} else {
						values = new Object[] { s.getAppId(), nidtypesArr[0],
								nidtypesArr[1],
								s.getType(), s.getCountry(), 1, 1, 0, 0 };
					}

					if (c != null) {
						backupData(values, c);
					}

				} else {
					values = new Object[] { s.getAppId(), nidtypesArr[0],
							nidtypesArr[1], s.getType(),
							s.getCountry(), 1, 0, 0, 0 };
					if (c != null) {
						backupData(values, c);
					}
				}
			}
		}
	}

	/**
	 * 向服务器发送点击请求统计
	 * 
	 * @param host
	 * @param ration
	 */
	public static void countClick(AdCoreHost host, Ration ration) {
		HttpRequester httpRequester;
		Logger.debug("AdsMOGO SDK", "countClick start");
		if (host == null
				|| host.getActivityReference() == null
				|| host.getActivityReference().get() == null) {
			return;
		}
		ConfigCenter configCenter = host.getAdsMogoConfigCenter();
		if (configCenter == null) {
			return;
		}
		Context context = (Context) host.getActivityReference().get();
		if (context == null) {
			Logger.warn("AdsMOGO SDK",
					"countClick context is null,can not count click");
			return;
		}
		String address = AppConfig.getDomain();
		final int n = Math.abs(new Random().nextInt())
				% (AppConfig.getHostList()).size();
		String host_ = (String) ((AppConfig.getHostList()).get(n));
		String urlTamplate = "http://imp." + address + host_
				+ AppConfig.clickPath;
		String appId = configCenter.getConfigId();
		String nid = ration.nid;
		int type = ration.type;
		int adType = configCenter.getAdType();
		// Starts at 1, which any ad type other than 8, 16 or 128 keeps; 8, 16 and 128 become 11,
		// 10 and 6.
		int networkType = 1;
		// 按广告类型换算统计用的类型值
		switch (adType) {
		case 2:
			networkType = 1;
			break;
		case 8:
			networkType = 11;
			break;
		case 16:
			networkType = 10;
			break;
		case 128:
			networkType = 6;
			break;
		default:
			break;
		}
		String deviceId = DeviceInfo.getDeviceId(context);
		// The country code that is sent and stored is the key of the current ration in settings;
		// ration.country, or "0" when empty, fills a separate URL slot.
		String countryCode = configCenter.settings.getCurrentRation()
				.getKey();
		// The ad URL is sent only for hidden rations that carry one; otherwise "?" is sent.
		String adurl = "?";
		if (ration.hidden) {
			adurl = ration.url;
		}

		adurl = TextUtils.isEmpty(adurl) ? "?" : adurl;

		String country;
		if (TextUtils.isEmpty(ration.country)) {
			country = "0";
		} else {
			country = ration.country;
		}
		String clickUrl = String.format(urlTamplate, appId, countryCode,
				nid, type, networkType, "0", country, adurl, deviceId);

		String checkCode = countryCode + appId + nid + type + networkType
				+ deviceId;
		checkCode = checkCode.toLowerCase();
		checkCode = Encryption.encode((checkCode + "YOUR_SIGN_SALT"));
		Logger.debug("AdsMOGO SDK", "clickUrl:" + clickUrl);

		HashMap map = new HashMap();
		map.put("c", checkCode);

		httpRequester = new HttpRequester();
		int backCode = httpRequester.request(clickUrl, map);
		Logger.debug("AdsMOGO SDK", "countClick finish code-->" + backCode);
		if (backCode != 200) {
			// Data Backup
			Object[] values = new Object[] { appId, nid, type,
					networkType, countryCode, 0, 0, 1, 0 };
			if (context == null) {
				return;
			}
			backupData(values, context);
		}
	}

	/**
	 * 数据备份
	 * 
	 * @param values
	 */
	private static synchronized void backupData(Object[] values,
			Context context) {
		Log.d("AdsMOGO SDK", "Data Backup");
		// Each backup opens a new connection and closes it after one insert.
		DataBackup dataBackup = new DataBackup();
		dataBackup.open(context);
		dataBackup.insertRecord(values);
		dataBackup.close();
	}
}
