/*
 * Fetches the ad configuration from the config servers. The constructor shuffles the domain list
 * and builds a URL template with the config id, country code and ad type fixed at that moment.
 * requestConfig then tries each domain in turn until a response passes Encryption.verify. A
 * verified response schedules an OfflineDataSender. It is then either the ["empty"] marker,
 * meaning no config, or is parsed by AdapterLoader.parseConfig and saved with
 * AdapterLoader.saveConfig while an Activity is reachable. ConfigCenter changes made after
 * construction do not reach the URL.
 */
package com.adsmogo.controller.config;

import android.app.Activity;
import android.text.TextUtils;

import com.adsmogo.common.AppConfig;
import com.adsmogo.common.Encryption;
import com.adsmogo.common.Logger;
import com.adsmogo.common.TaskScheduler;
import com.adsmogo.controller.HttpRequester;
import com.adsmogo.controller.stat.OfflineDataSender;
import com.adsmogo.core.AdCoreHost;
import com.adsmogo.util.AdapterLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * 从AdsMOGO服务器拉取广告模版数据操作类
 */
public final class ConfigCallService {

	private AdCoreHost configInterface;


	/** 第三方的域名集合 */

	private ArrayList thirdDomains = new ArrayList();

	/** 配置请求的URL模板 */
	private String urlTemplate;

	/** 附加在请求URL路径末尾的参数 */
	private String extraParam = null;

	/**
	 * If the host or ConfigCenter is null, urlTemplate stays null and thirdDomains stays empty, so
	 * requestConfig makes no request.
	 */
	public ConfigCallService(AdCoreHost adCoreHost, String address) {
		this.configInterface = adCoreHost;
		this.extraParam = address;

		if (configInterface == null) {
			Logger.critical("AdsMOGO SDK", "adsMogoConfigInterface is null");
			return;
		}

		ConfigCenter configCenter = configInterface.getAdsMogoConfigCenter();
		if (configCenter == null) {
			Logger.critical("AdsMOGO SDK", "configCenter is null");
			return;
		}

		// Shuffles a clone, so the removals below leave the AppConfig list untouched.
		ArrayList domainPool = (ArrayList) AppConfig.getDomains()
				.clone();

		// 随机打乱域名顺序
		Random random = new Random();
		// Removes a random remaining entry each pass and appends it, so every domain appears once
		// in random order, e.g. [a,b,c] may become [c,a,b].
		while (domainPool.size() > 0) {
			thirdDomains.add(domainPool.remove(Math.abs(random.nextInt())
					% domainPool.size()));
		}

		StringBuilder domainSuffix = new StringBuilder();
		domainSuffix.append(AppConfig.getHostPrefix());
		// After this only the leading %s is left in urlTemplate, filled with the domain on each
		// attempt.
		String extra = String.format(AppConfig.CONFIG_URL_FORMAT,
				319, configCenter.getConfigId(), configCenter.getCountryCode(), configCenter.getAdType());

		urlTemplate = "http://cfg." + domainSuffix + "%s" + extra;

	}
	
	
	
	public final ConfigData requestConfig(){
		
		if (configInterface == null) {
			Logger.critical("AdsMOGO SDK", "adsMogoConfigInterface is null");
			return null;
		}

		ConfigCenter configCenter = configInterface.getAdsMogoConfigCenter();
		if (configCenter == null) {
			Logger.critical("AdsMOGO SDK", "configCenter is null");
			return null;
		}
		ConfigData configData = null;
		HttpRequester httpRequester = null;
		
		// A non-empty extraParam selects the HttpRequester built with 12000; otherwise the default
		// constructor is used.
		if (TextUtils.isEmpty(extraParam)) {
			httpRequester = new HttpRequester();
		} else {
			httpRequester = new HttpRequester(12000);
		}
		Logger.debug("AdsMOGO SDK", "AdsMogoConfigCallService thirdDomains size is:" + thirdDomains.size());
		for (int i = 0; i < thirdDomains.size(); i++) {
			String tempStr = "";
			String domain = (String) thirdDomains.get(i);
			
			String url = String.format(urlTemplate, domain);
				// Appends extraParam as the last path segment, or "0" when it is null or empty.
				if (!TextUtils.isEmpty(extraParam))

					tempStr = url + "/" + extraParam;
				else
					tempStr = url + "/" + 0;
			Logger.debug("AdsMOGO SDK", "getConfigData url is :" + tempStr);
			
			String responseStr = httpRequester.requestString(tempStr);
			Logger.debug("AdsMOGO SDK", "getConfigData is :" + responseStr);

			// Empty responses and those failing verify move on to the next domain; if every domain
			// fails, null is returned.
			if (!TextUtils.isEmpty(responseStr)) {
				boolean isSuccess = Encryption.verify(responseStr);
				if (!isSuccess)
					continue;
				//成功
				Logger.debug("AdsMOGO SDK", "getConfigData is not null");
				TaskScheduler scheduler = configInterface.getScheduler();
				if (scheduler != null)
					scheduler.schedule(new OfflineDataSender(configInterface), 0, TimeUnit.SECONDS);
				// Newlines are stripped before comparing, so a wrapped ["empty"] still matches; it
				// stops trying domains and returns null.
				if (responseStr.replace("\n", "").equals("[\"empty\"]")) {
					Logger.debug("AdsMOGO SDK", "getConfigData is Empty");
					configData = null;
					break;
				} else {
					//配置解析
					Logger.debug("AdsMOGO SDK", "getConfigData is no Empty");
					// Whatever parseConfig returns ends the loop, so a null parse is returned
					// without trying other domains and without saving.
					configData = AdapterLoader.parseConfig(responseStr, configCenter.getCountryCode());
					if (configData != null) {
						//保存数据
						WeakReference weakReference = configInterface.getActivityReference();

						// Saving needs a reachable Activity; a null reference or cleared Activity
						// skips the save but the parsed data is still returned.
						if (weakReference != null) {
							Activity activity = (Activity) weakReference.get();
							if (activity == null) {
								Logger.debug("AdsMOGO SDK", "AdsMogoConfigCallService getConfigData activity is null");
								break;
							}
							String configKey = configCenter.getConfigId();
							int adType = configCenter.getAdType();
							String countryCode = configCenter.getCountryCode();
							AdapterLoader.saveConfig(activity, configKey, adType + "", countryCode, responseStr);

						}
					}
					break;
				}
			}
		}
		
		return configData;
	}
}
