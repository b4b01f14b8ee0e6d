/*
 * Reports one audience hit to the config server. sendAudience finds the host's ConfigCenter and
 * live Activity, then asks Encryption.audienceFlag whether to report. It may refresh location
 * first, then builds a query URL from device, app and location fields and sends it with
 * HttpRequester. When the current ration's config has locationOn equal to 1,
 * startLocationAndGeocode runs inline before the URL is built. It stores the last known fix on
 * ConfigCenter and reverse-geocodes it, and parseCountryCode and parseCity turn the reply into the
 * country code and city also stored there. The URL reads those fields back, so the location step
 * must come first.
 */
package com.adsmogo.controller.audience;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.text.TextUtils;

import com.adsmogo.common.AppConfig;
import com.adsmogo.common.DeviceInfo;
import com.adsmogo.common.Encryption;
import com.adsmogo.common.Logger;
import com.adsmogo.controller.HttpRequester;
import com.adsmogo.controller.config.ConfigCenter;
import com.adsmogo.core.AdCoreHost;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AudienceReporter {
	
	 /**
	  * Supplies the ConfigCenter and the Activity reference; when it is null, both sendAudience
	  * and startLocationAndGeocode only log and return.
	  */
	 private AdCoreHost configInterface;
	 
	 public AudienceReporter(AdCoreHost adCoreHost) {
	  this.configInterface = adCoreHost;
	 }
	 
	 /**
	  * Blocks on the geocode request and the audience request, since both results are read inline.
	  * Returns quietly when the host, ConfigCenter, reference or Activity is missing.
	  */
	 public final void sendAudience()
	 {
		
		 Logger.info("AdsMOGO SDK", "sendAudiance start");

		 if (configInterface == null)
		 {
			 Logger.debug("AdsMOGO SDK", "AdsMogoAudiance sendAudiance adsMogoConfigInterface is null");
			return;
		 }
		 ConfigCenter configCenter = configInterface.getAdsMogoConfigCenter();
		 if (configCenter == null)
		 {
			 Logger.critical("AdsMOGO SDK", "configCenter is null");
			 return;
		 }
		 WeakReference weakReference = configInterface
					.getActivityReference();
			if (weakReference == null) {
				return;
			}
			Activity activity = (Activity) weakReference.get();
			if (activity == null) {
				return;
			}
		 String configKey = configCenter.getConfigId();
		 // Becomes the new= value; zero suppresses the request below, though the location lookup
		 // still runs first.
		 int newUser = Encryption.audienceFlag(activity, configKey);
		 // Only a locationOn of exactly 1 enables the lookup; otherwise the URL uses whatever
		 // location, city and country ConfigCenter already holds.
		 boolean locationEnable= configCenter.settings.getCurrentRation().getAdConfig().locationOn == 1 ? true : false;
		 if(locationEnable){
				// Any failure in location or geocoding is logged and swallowed, so the report
				// still goes out with older or empty location values.
				try {
					startLocationAndGeocode();
				} catch (Exception e) {
					Logger.error("AdsMOGO SDK", "startLocationAndGeocode is Exception",e);
				}
			} 
		 	// Picks one configured domain at random per call: with 3 domains, nextInt() of -7
		 	// gives 7 % 3 = 1, the second entry. An empty domain list throws ArithmeticException
		 	// here.
		 	int randomLoc = Math.abs(new Random().nextInt())%AppConfig.getDomains().size();
			String domain = (String) AppConfig.getDomains().get(randomLoc);
			
			String androidId = DeviceInfo.getAndroidId(activity);
			String packageName = DeviceInfo.getPackageName(activity);
			String versionName = DeviceInfo.getVersionName(activity);
			String versionCode = DeviceInfo.getVersionCode(activity) + "";
			String networkType = DeviceInfo.getNetworkType(activity) + "";
			String carrierType = DeviceInfo.getCarrier(activity);
			// OS release and model are URL-encoded because they can hold spaces; the other device
			// fields go in as returned.
			String operatorSystemVersion = URLEncoder.encode(Build.VERSION.RELEASE);
			String model = URLEncoder.encode(Build.MODEL);
			String sign = DeviceInfo.getSign(activity);
			String deviceId = DeviceInfo.getDeviceId(activity);
			String appVN = DeviceInfo.getAppVN(activity);
			String country = configCenter.getCountryCode();
			// Null city or location become empty strings so String.format does not insert the text
			// "null".
			String city = configCenter.getCity()==null?"":URLEncoder.encode(configCenter.getCity());
			String location = configCenter.getLocation()==null?"":configCenter.getLocation();
			// Seventeen %s slots match the seventeen arguments below in order, so a new field must
			// be added at the same position in both. The si= slot takes sign and deviceId back to
			// back with no separator, and appVN fills ra=.
			String urlFormat = "http://cfg."+AppConfig.getHostPrefix()+domain+"/Audiance.ashx?aid=%s&uid=%s&vr=%s&pn=%s&uv=%s&uc=%s&nt=%s&mn=%s&os=%s&dn=%s&si=%s%s&ra=%s&cn=%s&lc=%s&ll=%s&new=%s";
			
			if(newUser != 0){
				String audianceUrl = String.format(
						urlFormat, configKey,
						androidId, "1.4.5", packageName, versionName, versionCode,
						networkType, carrierType, operatorSystemVersion, model, sign,
						deviceId, appVN, country, city, location,newUser);
				HttpRequester requester = new HttpRequester();
				Logger.verbose("AdsMOGO SDK", audianceUrl);
				// Only the status code is logged; a failed request is not retried.
				int statusCode = requester.requestStatus(audianceUrl);
				Logger.info("AdsMOGO SDK", "sendAudiance finish status code-->" + statusCode);
			}else
				Logger.info("AdsMOGO SDK", "Do not send audianceUrl");

	 }
	 
	 /**
	  * Reads only the first geocode result and matches each component by its first type. Returns
	  * "province,city" from the administrative_area_level_1 and locality names, e.g. Zhejiang and
	  * Hangzhou give "Zhejiang,Hangzhou". If either is missing, or the JSON lacks results, types
	  * or long_name, it returns an empty string, which the caller treats as no update.
	  */
	 private static String parseCity(String json) {
			String str = "";
			String city = "";
			String province = ""; 
			try {
				JSONObject response = new JSONObject(json);
				JSONArray components = response.getJSONArray("results").getJSONObject(0)
						.getJSONArray("address_components");
				for (int i = 0; i < components.length(); i++) {
					JSONObject component = components.getJSONObject(i);
					String type = component.getJSONArray("types")
							.getString(0);
					if (type.equals("locality")) {
						city = component.getString("long_name");
					} else if (type.equals("administrative_area_level_1")) {
						province = component.getString("long_name");
					}
				}
			} catch (JSONException e) {
				Logger.verbose("AdsMOGO SDK", "Caught JSONException in parseCityJsonString()", e);
				return "";
			}
			if (TextUtils.isEmpty(city) || TextUtils.isEmpty(province)) {
				return str;
			} else {

				return (province + "," + city);
			}
		}

		/**
		 * Takes the last known GPS fix, falling back to the network provider; it never requests a
		 * fresh fix, so a device with no cached location yields nothing. The "lat,lng" string is
		 * stored before geocoding, so it stays even if the geocode call fails. Country code and
		 * city are only overwritten by non-empty parse results.
		 */
		private void startLocationAndGeocode() {
			if (configInterface == null) {
				Logger.debug("AdsMOGO SDK", "AdsMogoConfigServiceSource  startLocationAndGeocode adsMogoConfigInterface is null");
			}else{
				ConfigCenter configCenter = configInterface.getAdsMogoConfigCenter();
				if (configCenter == null) { 
					Logger.critical("AdsMOGO SDK", "configCenter is null");
				}else{
					WeakReference weakReference = configInterface
							.getActivityReference();
					if (weakReference != null) {
						Activity activity = (Activity) weakReference.get();
						if (activity != null){
							LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
							Location location = locationManager.getLastKnownLocation("gps");
							if(location == null){
								location = locationManager.getLastKnownLocation("network");
							}
							if(location == null){
								Logger.warn("AdsMOGO SDK", "location is null");
							}else{
								String latlng = location.getLatitude()+","+location.getLongitude();
								Logger.debug("AdsMOGO SDK", "Location success latitudeAndlongitude-->"+latlng);
								configCenter.setLocation(latlng);
								String url = "http://maps.google.com/maps/api/geocode/json?latlng=" + latlng+ "&sensor=false&language=zh-cn";
								HttpRequester httpRequester = new HttpRequester();
								String jsonStr = httpRequester.requestString(url);
								if(TextUtils.isEmpty(jsonStr)){
									Logger.critical("AdsMOGO SDK", "adsmogo geocode fail");
								}else{
									String countryCode = parseCountryCode(jsonStr);
									if(!TextUtils.isEmpty(countryCode)){
										configCenter.setCountryCode(countryCode);
									}
									String city = parseCity(jsonStr);
									if(!TextUtils.isEmpty(city)){
										configCenter.setCity(city);
									}
									
								}
								
							}
							
						}
					}
				}
				
			}
		}

		/**
		 * Scans every component of the first result and keeps the short_name of the last one whose
		 * second type is "political", lowercased. For example, types ["country","political"] with
		 * short_name "CN" give "cn"; a later matching component overwrites an earlier one, so
		 * component order decides. Parse errors give an empty string.
		 */
		private static String parseCountryCode(String json) {
			String str = "";
			try {
				JSONObject response = new JSONObject(json);
				JSONArray components = response.getJSONArray(
						"results").getJSONObject(0)
						.getJSONArray("address_components");
				for (int i = 0; i < components.length(); i++) {
					JSONObject component = components
							.getJSONObject(i);
					JSONArray types = component
							.getJSONArray("types");
					if(types.length()>1){
						if (types.getString(1).equals("political")) {
							str = component.getString("short_name");
						}
						 
					}
				 
				}
				
			} catch (JSONException e) {
				Logger.verbose("AdsMOGO SDK", "Caught JSONException in parseCityJsonString()", e);
				return "";
			}
			if (!TextUtils.isEmpty(str))
				str = str.toLowerCase();
			return str;
		}
}
