/*
 * Uploads the locally backed-up statistics as a Runnable: it exports them as XML, clears the
 * table, and posts the XML with a signed check code to a randomly chosen host. The config center's
 * debug-mode flag works as a busy marker. The upload runs only while the flag reads false, the
 * flag is set true during the work, and it is set false at the end whether the post succeeds or
 * fails. A missing host, center, Activity reference or Activity ends the run before the flag is
 * touched.
 */
package com.adsmogo.controller.stat;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.adsmogo.controller.config.ConfigCenter;
import com.adsmogo.core.AdCoreHost;
import com.adsmogo.common.AppConfig;
import com.adsmogo.common.Encryption;
import com.adsmogo.common.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public final class OfflineDataSender implements Runnable {

	private AdCoreHost configInterface;

	public OfflineDataSender(AdCoreHost adCoreHost) {
		configInterface = adCoreHost;
	}

	@Override
	public void run() {
		
		Logger.debug("AdsMOGO SDK", "SendOfflineData ..");
		if (configInterface == null) {
			Logger.debug("AdsMOGO SDK",
					"AdsOfflineData  adsMogoConfigInterface is null");
			return;
		}

		ConfigCenter configCenter = configInterface.getAdsMogoConfigCenter();
		if (configCenter == null) {
			Logger.warn("AdsMOGO SDK", "configCenter is null");
			return;
		}
		WeakReference weakReference = configInterface
				.getActivityReference();
		if (weakReference == null) {
			Logger.warn("AdsMOGO SDK", "weakReference is null");
			return;
		}
		Activity realActivity = (Activity) weakReference.get();
		if (realActivity == null) {
			Logger.warn("AdsMOGO SDK", "activity is null");
			return;
		}
		try {
			boolean isDebugMode = configCenter.isDebugMode();
			if (!isDebugMode) {
				configCenter.setDebugMode(true);
				// The Activity serves only as the Context for opening the database.
				DataBackup dataBackup = new DataBackup();
				dataBackup.open(realActivity);
				String postData = dataBackup.exportXml();
				// Clearing happens right after export and before the post, so each row is exported
				// at most once.
				boolean isClear = dataBackup.clearData();
				if (isClear) {
					Log.d("AdsMOGO SDK", "Data Clear");
				}
				dataBackup.close();
				if (!TextUtils.isEmpty(postData)) {
					Logger.info("AdsMOGO SDK", "offline data>" + postData);
					String appId = String.valueOf(configCenter.getConfigId());
					String checkCode = appId + postData;
					// The check code is appId + XML text + a fixed suffix, encoded by Encryption
					// and sent as the "nid" field.
					checkCode = Encryption.encode((checkCode + "YOUR_SIGN_SALT"));

					Random ran = new Random();
					double i = ran.nextDouble();
					// A random double in [0,1) times the list size truncates to a valid index;
					// e.g. 0.7 with three hosts gives 2.1, so index 2.
					double index = i * AppConfig.getHostList().size();
					String host = (String) AppConfig.getHostList()
							.get((int) index);
					String configUrl = "http://cfg."
							+ AppConfig.getDomain() + host
							+ AppConfig.offlinePath;
					HttpPost httpPost = new HttpPost(configUrl);
					BasicHttpParams httpParams = new BasicHttpParams();
					// Connect and read timeouts are both 20 seconds; when one expires the call
					// throws and ends in the catch below.
					HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
					HttpConnectionParams.setSoTimeout(httpParams, 20000);
					HttpClient httpClient = new DefaultHttpClient(httpParams);

					List<NameValuePair> postParams = new ArrayList<NameValuePair>();
					postParams.add(new BasicNameValuePair("appid", configCenter.getConfigId()));
					postParams.add(new BasicNameValuePair("data", postData));
					postParams.add(new BasicNameValuePair("nid", checkCode));
					httpPost.setEntity(new UrlEncodedFormEntity(postParams,
							"UTF-8"));
					HttpResponse httpResponse = httpClient.execute(httpPost);
					int code = httpResponse.getStatusLine().getStatusCode();
					// Only a 200 status is logged as success; other codes are not retried.
					httpClient.getConnectionManager().shutdown();
					if (code == HttpStatus.SC_OK) {
						Log.d("AdsMOGO SDK", "Data Backup Success");
					}
				}
			}

		} catch (Exception e) {
			Log.e("AdsMOGO SDK", "Caught IOException in Send Data", e);
		}

		configCenter.setDebugMode(false);
	}
}
