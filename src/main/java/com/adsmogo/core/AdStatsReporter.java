/*
 * Turns AdRequestParams into a stats URL and sends it with HttpRequester, keeping a backup record
 * when a report fails. The request runs synchronously, so reportAd is called from ReportTask on
 * its own thread. buildReportUrl picks the endpoint from the URL type and the query form from the
 * ration's width; reportAd then sends the request and, on a non-200 reply, stores the fields in
 * DataBackup.
 */
package com.adsmogo.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.adsmogo.controller.HttpRequester;
import com.adsmogo.controller.stat.DataBackup;
import com.adsmogo.common.AppConfig;
import com.adsmogo.common.Logger;

/**
 * 负责上传广告相关的统计参数
 * 
 */
public final class AdStatsReporter {

	/**
	 * Returns null for null params, a URL type other than 1, 2 or 3, or a format error. Width 0
	 * gives the base query, width 1 adds vt from the ration's description, and any other width
	 * leaves the endpoint with no query. The app version is always sent as 319.
	 */
	private static String buildReportUrl(AdRequestParams params) {
		String url = null;
		if (params != null) {
			switch (params.getUrlType()) {
			case 1:
				url = "http://req." + AppConfig.getHost() + AppConfig.getDomain()
						+ "/exrequest.ashx?";
				break;
			case 2:
				url = "http://imp." + AppConfig.getHost() + AppConfig.getDomain()
						+ "/exmet.ashx?";
				break;
			case 3:
				url = "http://blk." + AppConfig.getHost() + AppConfig.getDomain()
						+ "/blank.ashx?";
				break;
			default:
				break;
			}
			if (!TextUtils.isEmpty(url)) {
				if (params.getRation().width==0) {
					String format=url+"appid=%s&nid=%s&type=%d&uuid=%s&client=2&adtype=%s&appver=%d&country=%s";
					try {
						url = String.format(format, params.getAppId(),
								params.getRation().nid, params.getRation().type,
								params.getUuid(), params.getAdType(),
								319, params.getCountry());
					} catch (Exception e) {
						Logger.error("AdsMOGO SDK", "reurl format err:"+e);
						url=null;
					}
				}else if(params.getRation().width==1){
					String format=url+"appid=%s&nid=%s&type=%d&uuid=%s&client=2&adtype=%s&appver=%d&country=%s&vt=%s";
					try {
						url = String.format(format, params.getAppId(),
								params.getRation().nid, params.getRation().type,
								params.getUuid(), params.getAdType(),
								319, params.getCountry(),params.getRation().description);
					} catch (Exception e) {
						Logger.error("AdsMOGO SDK", "reurl format err:"+e);
						url=null;
					}
				}
				
				if (TextUtils.isEmpty(url)) {
					url = null;
				}
			}
		}
		return url;
	}
	
	/**
	 * Static and synchronized, so report threads never open, write and close the backup store at
	 * the same time.
	 */
	private synchronized static void backupData(Object[]args, Context context) {
		Log.d("AdsMOGO SDK", "Data Backup");
		DataBackup backup = new DataBackup();
		backup.open(context);
		backup.insertRecord(args);
		backup.close();
	}
	
	/**
	 * Does nothing when params or context is null or no URL can be built.
	 */
	public final void reportAd(AdRequestParams params, Context context) {
		if (params != null && context != null) {
			String url = buildReportUrl(params);

			if (!TextUtils.isEmpty(url)) {
				String reportName = "";
				String req = "";
				String imp = "";
				String blk = "";
				// Flags are set one-hot by URL type: type 3 gives req 0, imp 0, blk 1. Other types
				// leave all three empty.
				switch (params.getUrlType()) {
				case 1:
					reportName = " Req ";
					req = "1";
					imp = "0";
					blk = "0";
					break;
				case 2:
					reportName = " Imp ";
					req = "0";
					imp = "1";
					blk = "0";
					break;
				case 3:
					reportName = " Bla ";
					req = "0";
					imp = "0";
					blk = "1";
					break;
				default:
					break;
				}
				HttpRequester requester = new HttpRequester();
				int statusCode = requester.request(url);
				Logger.debug("AdsMOGO SDK", "Full"+reportName + "url:" + url);
				Logger.debug("AdsMOGO SDK", "Full"+reportName + "StatusCode:" + statusCode);

				// keep failed reports for a later retry
				if (statusCode != 200&&params.getRation().height==0) {
					if (!TextUtils.isEmpty(req) && !TextUtils.isEmpty(imp)
							&& !TextUtils.isEmpty(blk)) {
						backupData(new Object[] { params.getAppId(),
								params.getRation().nid, params.getRation().type,
								params.getAdType(),params.getCountry(), req, imp, "0",blk}, context);

					}
				} 
			}
		}
	}

}
