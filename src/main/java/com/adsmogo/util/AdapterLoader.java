/*
 * Turns server ad configuration into working objects. It picks and builds by reflection an ad
 * network adapter for a ration, parses the cached config JSON into a ConfigData with its ration
 * list, stores and reads that JSON in SharedPreferences, and builds the transition animations
 * between ads. getNetworkAdapter looks up the RationSettings for the ration type, then chooses an
 * adapter class name from the send-to-server flag, the host's ad type and the configured mode. It
 * hands that name to instantiateAdapter. saveConfig and loadConfig build the same preference key,
 * and loadConfig passes the stored string to parseConfig, which delegates to parseExtra and
 * parseRations.
 */
package com.adsmogo.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.adsmogo.animation.Rotate3dAnimation;
import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.controller.config.ConfigData;
import com.adsmogo.controller.rotation.AdapterHost;
import com.adsmogo.core.AdCore;
import com.adsmogo.core.AdCoreHost;
import com.adsmogo.core.RotateTimeProvider;
import com.adsmogo.common.DisplayUtils;
import com.adsmogo.common.Encryption;
import com.adsmogo.common.Logger;
import com.adsmogo.ration.RationSettings;
import com.adsmogo.ration.model.ConfigEntry;
import com.adsmogo.ration.model.Ration;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The static helpers share no state. An instance is needed only for createAnimation, which keeps
 * its last result in a field.
 */
public class AdapterLoader {
	/**
	 * Holds the animation most recently built by createAnimation. Each call replaces it.
	 */
	private Animation animation;
	
	// Modes: 0 = SDK adapter only, 1 = API adapter, 2 = SDK adapter with API fallback, 3 = custom event platform.
	public static AdAdapter getNetworkAdapter(AdCoreHost adCoreHost, Ration ration, boolean isSend2Server) {
    	// Returns null when no adapter can be built, so callers must check the result. The method
    	// also writes to the caller's Ration: it strips a 1000 offset from the type and adds the
    	// offset back only when a server-to-server adapter is chosen. For example, type 1027 is
    	// looked up as 27. It ends as 1027 if an S2s adapter is built, or stays 27 if an SDK or
    	// API adapter is built. The branches are tried in order: send-to-server, then ad type 32,
    	// 8 and 128, then every other ad type.
    	AdAdapter adapterClass = null;
    	// Types 1000-1499 mark server-to-server rations; look the settings up by the base type.
    	if(ration.type >= 1000 && ration.type < 1500){
    		ration.type = ration.type - 1000;
    	}
    	// A null result means no local settings exist for this network. Only rations flagged s2s
    	// by parseRations can still get an adapter, and only through the generic S2s classes.
    	RationSettings adNetworkConfig = Encryption.getRationSettings(ration.type);
    	if(adNetworkConfig==null){
    		if(!ration.s2s){
    			return logUnsupportedRation(ration);
    		}else{
    			// Restores the offset removed above, so the built adapter and later code see the
    			// server-to-server type.
    			ration.type += 1000;
    			// Without send-to-server, only ad type 128 gets the interstitial S2s adapter. Any
    			// other ad type leaves adapterClass null, and null is returned without a log line.
    			if(isSend2Server){
    				adapterClass = instantiateAdapter("com.adsmogo.adapters.api.AdsMogoS2sAdapter", adCoreHost, ration);
    			}else if(adCoreHost.getAdsMogoConfigCenter().getAdType() == 128){
    				adapterClass = instantiateAdapter("com.adsmogo.adapters.api.AdsMogoS2sInterstitialAdapter", adCoreHost, ration);
    			}
    			if(adapterClass!=null) adapterClass.setS2s(true);
    		}
    	}else if(isSend2Server){
    		// Class.forName throws ClassNotFoundException when the network's SDK is not packaged
    		// with the app, which sends control to the catch below.
    		if(adNetworkConfig.primaryMode == 0){
    			try{
    				Class adapterClazz = Class.forName(adNetworkConfig.primarySdkAdapter);
    				if(adapterClazz!=null){
    					Logger.d("AdsMOGO SDK", "getNetworkAdapter classes != null");
    					adapterClass = instantiateAdapter(adNetworkConfig.primarySdkAdapter, adCoreHost, ration);
    				}else{
    					Logger.d("AdsMOGO SDK", "getNetworkAdapter classes == null");
    					return logUnsupportedRation(ration);
    				}
    			}catch(Exception e){
    				// With the SDK class missing, a plain ration is rejected. An s2s ration falls
    				// back to the network's server-to-server adapter instead.
    				if(!ration.s2s){
    					return logUnsupportedRation(ration);
    				}else{
    					ration.type += 1000;
    					adapterClass = instantiateAdapter(adNetworkConfig.primaryS2sAdapter, adCoreHost, ration);
    					if(adapterClass!=null) adapterClass.setS2s(true);
    				}
    			}
    		}else if (adNetworkConfig.primaryMode == 2){
    			// A missing SDK class falls back to the API adapter only when isRationSupported
    			// accepts the ration. An s2s ration goes to the server-to-server adapter, as in
    			// mode 0.
    			try{
    				if(Class.forName(adNetworkConfig.primarySdkAdapter)!=null) {
    					adapterClass = instantiateAdapter(adNetworkConfig.primarySdkAdapter, adCoreHost, ration);
    				}else{
    					adapterClass = instantiateAdapter(adNetworkConfig.primaryApiAdapter, adCoreHost, ration);
    				}
    			}catch(Exception e){
    				if(!ration.s2s){
    					if(isRationSupported(adCoreHost, ration)){
    						adapterClass = instantiateAdapter(adNetworkConfig.primaryApiAdapter, adCoreHost, ration);
    					} else adapterClass = logUnsupportedRation(ration);
    				}else{
    					ration.type += 1000;
    					adapterClass = instantiateAdapter(adNetworkConfig.primaryS2sAdapter, adCoreHost, ration);
    					if(adapterClass!=null) adapterClass.setS2s(true);
    				}
    			}
    		}else if (adNetworkConfig.primaryMode == 1){
    			// The API adapter is used without checking isRationSupported. An s2s ration still
    			// takes the server-to-server adapter.
    			if(!ration.s2s){
    				adapterClass = instantiateAdapter(adNetworkConfig.primaryApiAdapter, adCoreHost, ration);
    			}else{
    				ration.type += 1000;
    				adapterClass = instantiateAdapter(adNetworkConfig.primaryS2sAdapter, adCoreHost, ration);
    				if(adapterClass!=null) adapterClass.setS2s(true);
    			}
    			
    		}else if(adNetworkConfig.primaryMode == 3){
    			// This needs adCoreHost to be an AdsMogoLayout; any other host makes the cast
    			// throw ClassCastException. A null AdapterHost means no custom event classes are
    			// registered, so the ration is rejected.
    			AdapterHost adapterHost = ((AdsMogoLayout) adCoreHost).getAdapterHost();
				if(adapterHost == null){
					return logUnsupportedRation(ration);
				}else{
					AdRation adRationType = null;
					// Only types 81, 82 and 83 map to custom event platforms 1 to 3. Any other
					// type leaves adRationType null and is rejected below.
					switch (ration.type) {
					case 81:
						adRationType = AdRation.AdsMogoCustomEventPlatform_1;
						break;
					case 82:
						adRationType = AdRation.AdsMogoCustomEventPlatform_2;
						break;
					case 83:
						adRationType = AdRation.AdsMogoCustomEventPlatform_3;
						break;
					default:
						break;
					}
					if(adRationType == null){
						adapterClass = logUnsupportedRation(ration);
					}else{
						// If the host returns null for this platform, clazz.getName() throws
						// NullPointerException. The catch logs it and reports the ration as
						// unsupported.
						Class clazz = adapterHost.getAdapterClass(adRationType);
						try {
							adapterClass = instantiateAdapter(clazz.getName(), adCoreHost, ration);
						} catch (Exception e) {
							 Logger.e("AdsMOGO SDK", "CustomEvemtPlatformClass newInstance,error= " + e.getMessage());
							adapterClass = logUnsupportedRation(ration);
						}
					}
				
				}
				
    		}else{
    			return logUnsupportedRation(ration);
    		}
    	}else if(adCoreHost.getAdsMogoConfigCenter().getAdType() == 32){
    		if(adNetworkConfig.type32Mode == 0){
    			try{
    				Class adapterClazz = Class.forName(adNetworkConfig.type32SdkAdapter);
    				if(adapterClazz!=null){
    					Logger.d("AdsMOGO SDK", "getNetworkAdapter classes != null");
    					adapterClass = instantiateAdapter(adNetworkConfig.type32SdkAdapter, adCoreHost, ration);
    				}else{
    					Logger.d("AdsMOGO SDK", "getNetworkAdapter classes == null");
    					return logUnsupportedRation(ration);
    				}
    			}catch(Exception e){
					adapterClass = logUnsupportedRation(ration);
    			}
    		}else if (adNetworkConfig.type32Mode == 2){
    			try{
    				if(Class.forName(adNetworkConfig.type32SdkAdapter)!=null) {
    					adapterClass = instantiateAdapter(adNetworkConfig.type32SdkAdapter, adCoreHost, ration);
    				}else{
    					adapterClass = instantiateAdapter(adNetworkConfig.type32ApiAdapter, adCoreHost, ration);
    				}
    			}catch(Exception e){
					if(isRationSupported(adCoreHost, ration)){
						adapterClass = instantiateAdapter(adNetworkConfig.type32ApiAdapter, adCoreHost, ration);
					}else adapterClass = logUnsupportedRation(ration);
    			}
    		}else if (adNetworkConfig.type32Mode == 1){
				adapterClass = instantiateAdapter(adNetworkConfig.type32ApiAdapter, adCoreHost, ration);;
    		}else{
    			return logUnsupportedRation(ration);
    		}
    	}else if(adCoreHost.getAdsMogoConfigCenter().getAdType() == 8){
    		// In every mode of the type 8 path, a type8Option of 0 calls setOptionEnabled(false)
    		// on whichever adapter gets built. The null checks keep a failed instantiateAdapter
    		// from throwing here.
    		if(adNetworkConfig.type8Mode == 0){
    			try{
    				Class adapterClazz = Class.forName(adNetworkConfig.type8SdkAdapter);
    				if(adapterClazz!=null){
    					Logger.d("AdsMOGO SDK", "getNetworkAdapter classes != null");
    					adapterClass = instantiateAdapter(adNetworkConfig.type8SdkAdapter, adCoreHost, ration);
    					if(adapterClass!=null && adNetworkConfig.type8Option == 0) adapterClass.setOptionEnabled(false);
    				}else{
    					Logger.d("AdsMOGO SDK", "getNetworkAdapter classes == null");
    					return logUnsupportedRation(ration);
    				}
    			}catch(Exception e){
					adapterClass = logUnsupportedRation(ration);
    			}
    		}else if (adNetworkConfig.type8Mode == 2){
    			try{
    				if(Class.forName(adNetworkConfig.type8SdkAdapter)!=null) {
    					adapterClass = instantiateAdapter(adNetworkConfig.type8SdkAdapter, adCoreHost, ration);
    					if(adapterClass!=null && adNetworkConfig.type8Option == 0) adapterClass.setOptionEnabled(false);
    				}else{
    					adapterClass = instantiateAdapter(adNetworkConfig.type8ApiAdapter, adCoreHost, ration);
						if(adapterClass!=null && adNetworkConfig.type8Option == 0) adapterClass.setOptionEnabled(false);
    				}
    			}catch(Exception e){
					if(isRationSupported(adCoreHost, ration)){
						adapterClass = instantiateAdapter(adNetworkConfig.type8ApiAdapter, adCoreHost, ration);
						if(adapterClass!=null && adNetworkConfig.type8Option == 0) adapterClass.setOptionEnabled(false);
					}else adapterClass = logUnsupportedRation(ration);
    			}
    		}else if (adNetworkConfig.type8Mode == 1){
				adapterClass = instantiateAdapter(adNetworkConfig.type8ApiAdapter, adCoreHost, ration);
				if(adapterClass!=null && adNetworkConfig.type8Option == 0) adapterClass.setOptionEnabled(false);
    		}else{
    			return logUnsupportedRation(ration);
    		}
    	}else if(adCoreHost.getAdsMogoConfigCenter().getAdType() == 128){
    		if(adNetworkConfig.generalMode == 0){
    			try{
    				if(Class.forName(adNetworkConfig.generalSdkAdapter)!=null){
    					Logger.d("AdsMOGO SDK", "getNetworkAdapter classes != null");
    					adapterClass = instantiateAdapter(adNetworkConfig.generalSdkAdapter, adCoreHost, ration);
    					if(adapterClass!=null && adNetworkConfig.generalOption == 0) adapterClass.setOptionEnabled(false);
    				}else{
    					Logger.d("AdsMOGO SDK", "getNetworkAdapter classes == null");
    					return logUnsupportedRation(ration);
    				}
    			}catch(Exception e){
    				if(!ration.s2s){
    					return logUnsupportedRation(ration);
    				}else{
    					ration.type += 1000;
    					adapterClass = instantiateAdapter(adNetworkConfig.generalS2sAdapter, adCoreHost, ration);
    					if(adapterClass!=null){
    						adapterClass.setS2s(true);
    						if(adNetworkConfig.generalOption == 0) adapterClass.setOptionEnabled(false);
    					}
    				}
    			}
    		}else if (adNetworkConfig.generalMode == 2){
    			try{
    				if(Class.forName(adNetworkConfig.generalSdkAdapter)!=null) {
    					adapterClass = instantiateAdapter(adNetworkConfig.generalSdkAdapter, adCoreHost, ration);
    					if(adapterClass!=null && adNetworkConfig.generalOption == 0) adapterClass.setOptionEnabled(false);
    				}else{
    					adapterClass = instantiateAdapter(adNetworkConfig.generalApiAdapter, adCoreHost, ration);
    					if(adapterClass!=null && adNetworkConfig.generalOption == 0) adapterClass.setOptionEnabled(false);
    				}
    			}catch(Exception e){
    				if(!ration.s2s){
    					if(isRationSupported(adCoreHost, ration)){
    						adapterClass = instantiateAdapter(adNetworkConfig.generalApiAdapter, adCoreHost, ration);
    						if(adapterClass!=null && adNetworkConfig.generalOption == 0) adapterClass.setOptionEnabled(false);
    					}else adapterClass = logUnsupportedRation(ration);
    				}else{
    					ration.type += 1000;
    					adapterClass = instantiateAdapter(adNetworkConfig.generalS2sAdapter, adCoreHost, ration);
    					if(adapterClass!=null) {
    						adapterClass.setS2s(true);
    						if(adNetworkConfig.generalOption == 0) adapterClass.setOptionEnabled(false);
    					}
    				}
    			}
    		}else if (adNetworkConfig.generalMode == 1){
    			if(!ration.s2s){
    				adapterClass = instantiateAdapter(adNetworkConfig.generalApiAdapter, adCoreHost, ration);
    				if(adapterClass!=null && adNetworkConfig.generalOption == 0) adapterClass.setOptionEnabled(false);
    			}else{
    				ration.type += 1000;
    				adapterClass = instantiateAdapter(adNetworkConfig.generalS2sAdapter, adCoreHost, ration);
    				if(adapterClass!=null) {
    					adapterClass.setS2s(true);
    					if(adNetworkConfig.generalOption == 0) adapterClass.setOptionEnabled(false);
    				}
    			}
    			
    		}else if (adNetworkConfig.generalMode == 3){
    			// Here the host must be an AdCore, and the custom event class comes from its
    			// rotate time source instead of an AdapterHost. The 81 to 83 mapping is the same
    			// as in the send-to-server branch.
    			RotateTimeProvider rotateTimeSource = ((AdCore) adCoreHost).getRotateTimeSource();
				if(rotateTimeSource == null){
					return logUnsupportedRation(ration);
				}else{
					AdRation adRationType = null;
					switch (ration.type) {
					case 81:
						adRationType = AdRation.AdsMogoCustomEventPlatform_1;
						break;
					case 82:
						adRationType = AdRation.AdsMogoCustomEventPlatform_2;
						break;
					case 83:
						adRationType = AdRation.AdsMogoCustomEventPlatform_3;
						break;
					default:
						break;
					}
					if(adRationType == null){
						adapterClass = logUnsupportedRation(ration);
					}else{
						Class clazz = rotateTimeSource.getAdapterClass(adRationType);
						try {
							adapterClass = instantiateAdapter(clazz.getName(), adCoreHost, ration);
						} catch (Exception e) {
							 Logger.e("AdsMOGO SDK", "CustomEvemtPlatformClass newInstance,error= " + e.getMessage());
							adapterClass = logUnsupportedRation(ration);
						}
					}
				
				}
    		}else{
    			return logUnsupportedRation(ration);
    		}
    	}else{
    		// The fallback for any other ad type uses the general* settings. It has no s2s
    		// fallback, no option flag and no mode 3, so mode 3 is rejected here by the final
    		// else.
    		if(adNetworkConfig.generalMode == 0){
    			try{
    				if(Class.forName(adNetworkConfig.generalSdkAdapter)!=null){
    					Logger.d("AdsMOGO SDK", "getNetworkAdapter classes != null");
    					adapterClass = instantiateAdapter(adNetworkConfig.generalSdkAdapter, adCoreHost, ration);
    				}else{
    					Logger.d("AdsMOGO SDK", "getNetworkAdapter classes == null");
    					return logUnsupportedRation(ration);
    				}
    			}catch(Exception e){
    				adapterClass = logUnsupportedRation(ration);
    			}
    		}else if (adNetworkConfig.generalMode == 2){
    			try{
    				if(Class.forName(adNetworkConfig.generalSdkAdapter)!=null) {
    					adapterClass = instantiateAdapter(adNetworkConfig.generalSdkAdapter, adCoreHost, ration);
    				}else{
    					adapterClass = instantiateAdapter(adNetworkConfig.generalApiAdapter, adCoreHost, ration);
    				}
    			}catch(Exception e){
    				if(isRationSupported(adCoreHost, ration)){
    					adapterClass = instantiateAdapter(adNetworkConfig.generalApiAdapter, adCoreHost, ration);
    				} else adapterClass = logUnsupportedRation(ration);
    			}
    		}else if (adNetworkConfig.generalMode == 1){
    			adapterClass = instantiateAdapter(adNetworkConfig.generalApiAdapter, adCoreHost, ration);
    		}else{
    			return logUnsupportedRation(ration);
    		}
    	}
    	

        // May be null from a failed instantiation, an unsupported type, or an ad type with no
        // matching S2s class.
        return adapterClass;
    }
     
     /**
      * Returns null so a branch can log and end in one statement, for example return
      * logUnsupportedRation(ration).
      */
     private static AdAdapter logUnsupportedRation(Ration ration) {
         Logger.e("AdsMOGO SDK", "Unsupported ration type: " + ration.type);
         return null;
     }
     /**
      * The class must be an AdAdapter with a public constructor taking (AdCoreHost, Ration). A
      * missing class, a missing constructor, an access problem or an exception thrown inside the
      * constructor all give null rather than an exception. A null class name would throw
      * NullPointerException, which is not in the caught list.
      */
     private static AdAdapter instantiateAdapter(String adapterClassName, AdCoreHost adCoreHost, Ration ration) { 
    	 AdAdapter adapter = null;
    	 Class adapterClazz;
    	try {
			adapterClazz = Class.forName(adapterClassName);
			// getConstructor matches the declared parameter types exactly, so a constructor whose
			// parameters are subtypes of AdCoreHost or Ration is not found.
			Constructor constructor = adapterClazz.getConstructor(new Class[]{com.adsmogo.core.AdCoreHost.class, com.adsmogo.ration.model.Ration.class});
			adapter = (AdAdapter) constructor.newInstance(new Object[]{adCoreHost, ration});
		} catch (ClassNotFoundException | SecurityException | NoSuchMethodException
				| InvocationTargetException
				| IllegalAccessException | InstantiationException e) {

		}
		return adapter;
     }
     
    /**
     * The preference key must be built exactly as in saveConfig, for example app id + ad type +
     * country code + "config". An empty country code returns null even if something was stored
     * under that key.
     */
    public static ConfigData loadConfig(Context context, String appId, String adType, String countryCode){
    	// The preferences file is named by appId. A key that was never saved reads as an empty
    	// string and leads to null.
    	String jsonConfig = context.getSharedPreferences(appId, Context.MODE_PRIVATE).getString(appId + adType + countryCode + "config", "");
    	if(!TextUtils.isEmpty(jsonConfig)){
    		if(!TextUtils.isEmpty(countryCode)){
    			return parseConfig(jsonConfig, countryCode);
    		}else return null;
    	}else{
    		return null;
    	}
    }
    
    /**
     * Returns null when json or countryCode is empty, when the JSON cannot be parsed, or when
     * either the app settings or the ration list cannot be found. Otherwise it returns a
     * ConfigData keyed by countryCode.
     */
    public static ConfigData parseConfig(String json, String countryCode) {
		ConfigData jSONToConfig= null;
		if(!TextUtils.isEmpty(json) && !TextUtils.isEmpty(countryCode)){
			jSONToConfig = new ConfigData();
            ConfigEntry ext = null;
            ArrayList rl = null;
            
            try {
                JSONObject jObj = null;
                try {
                	Logger.i("AdsMOGO SDK", "parseJson is :" + json + " \n countryCode is :" + countryCode);
                    jObj = new JSONObject(json);
                    // The short key "app" is tried first and "extra" second. getJSONObject throws
                    // when a key is missing, and that throw is what triggers the fallback.
                    try{
                    	ext = parseExtra(jObj.getJSONObject("app"));
                    }catch(Exception e){
                    	ext = parseExtra(jObj.getJSONObject("extra"));
                    }
                    
                    // Same pattern for the ration array: "rts" first, then "rations".
                    try{
                    	rl = parseRations(jObj.getJSONArray("rts"));
                    }catch(Exception e){
                    	rl = parseRations(jObj.getJSONArray("rations"));
                    }
                } catch (JSONException e) {
                    Logger.w("AdsMOGO SDK", "Unable to parse response from JSON. This may or may not be fatal.", e);
                }
            }
            catch (NullPointerException e) {
                Logger.w("AdsMOGO SDK", "Unable to parse response from JSON. This may or may not be fatal.", e);
            }
            
            // parseRations can return an empty or partial list without failing, so an empty rl
            // still produces a config.
            if (ext == null || rl == null || countryCode == null) {
                return null;
            }
            jSONToConfig.setAdConfig(ext);
            jSONToConfig.setAdList(rl);
            // The country code is stored as the key so the config can be matched to the country it
            // was saved under.
            jSONToConfig.setKey(countryCode);
		}else{
            Logger.d("AdsMOGO SDK", "parseConfigurationString json or countryCode is null");
		}
		
		
		return jSONToConfig;

	}
	
	/**
	 * Each field is read on its own: the short key first, then the long key, then a fixed default.
	 * A bad or missing field never stops the others, so the result is always a non-null
	 * ConfigEntry. For example, an object holding only {"c":45} gives cycleTime 45, trackRate 0,
	 * locationOn 1, transition 6, version -1 and colors 000000 on FFFFFF.
	 */
	public static ConfigEntry parseExtra(JSONObject jsonObject) {
		ConfigEntry ret = new ConfigEntry();
        try {
        	try{
                ret.trackRate = jsonObject.getInt("tr");
        	}catch(Exception e){
        		ret.trackRate = 0;
        	}
        	try{
        		ret.interBanner = jsonObject.getInt("ib");
        	}catch(Exception e){
        		ret.interBanner = 1;
        	}
        	
        	try{
        		// The value is multiplied by 1000, so "ach":5 becomes 5000. There is no long-key
        		// fallback for this field.
        		ret.achTimeout = jsonObject.getInt("ach") * 1000;
            }catch (Exception e) {
                Logger.e("AdsMOGO SDK", "No ach node");
                ret.achTimeout = 0;
            }
        	
        	// The fallback covers a missing key and also a value that getInt cannot read as a
        	// number. If neither key gives an int, cycleTime is 30.
        	try{
        		ret.cycleTime = jsonObject.getInt("c");
        	}catch(Exception e){
        		try{
        			ret.cycleTime = jsonObject.getInt("cycle_time");
        		}catch(Exception e1){
        			ret.cycleTime = 30;
        		}
        	}
        	
        	try{
            	ret.locationOn = jsonObject.getInt("l");
        	}catch(Exception e){
        		try{
        			ret.locationOn = jsonObject.getInt("location_on");
        		}catch(Exception e1){
        			ret.locationOn = 1;
        		}
        	}
        	
        	try{
            	ret.transition = jsonObject.getInt("t");
        	}catch(Exception e){
        		try{
        			ret.transition = jsonObject.getInt("transition");
        		}catch(Exception e1){
        			ret.transition = 6;
        		}
        	}
        	
        	try{
            	ret.improveClick = jsonObject.getInt("clk");
        	}catch(Exception e){
        		try{
        			ret.improveClick = jsonObject.getInt("improve_click");
        		}catch(Exception e1){
        			ret.improveClick = 1;
        		}
        	}
        	
        	try{
        		ret.closeAdOn = jsonObject.getInt("clo");
        	}catch(Exception e){
        		try{
        			ret.closeAdOn = jsonObject.getInt("closead_on");
        		}catch(Exception e1){
        			ret.closeAdOn = 0;
        		}
        	}
        	
        	try{
                ret.adFlag = jsonObject.getInt("adf");
            }catch (Exception e) {
            	ret.adFlag = 0;
            }
        	
        	try{
                ret.timestamp = jsonObject.getString("ts");
        	}catch(Exception e){
        		try{
        			ret.timestamp = jsonObject.getString("timestamp");
        		}catch(Exception e1){
        			ret.timestamp = "";
        		}
        	}
        	
        	// An empty string gives -1. A non-numeric string makes Integer.valueOf throw
        	// NumberFormatException, so "ver":"abc" falls through to the "version" key, and then
        	// to -1 if that also fails.
        	try{
        		if(TextUtils.isEmpty(jsonObject.getString("ver"))){
        			ret.version = -1;
        		}else{
        			ret.version= Integer.valueOf(jsonObject.getString("ver") );
        		}
        	}catch(Exception e){
        		try{
        			if(TextUtils.isEmpty(jsonObject.getString("version"))){
        				ret.version = -1;
        			}else{
        				ret.version= Integer.valueOf(jsonObject.getString("version"));
        			}
        		}catch(Exception e1){
        			ret.version = -1;
        		}
        		
        	}
        	
        	// Parsed the same way as the version, but with 0 as the value for empty or unusable
        	// input.
        	try{
        		if(TextUtils.isEmpty(jsonObject.getString("sdk"))){
        			ret.sdkVersion= 0;
        		}else{
        			ret.sdkVersion= Integer.valueOf(jsonObject.getString("sdk"));
        		}
        	}catch(Exception e){
        		try{
        			if(TextUtils.isEmpty(jsonObject.getString("sdkver"))){
        				ret.sdkVersion= 0;
        			}else{
        				ret.sdkVersion = Integer.valueOf(jsonObject.getString("sdkver"));
        			}
        		}catch(Exception e1){
        			ret.sdkVersion = 0;
        		}
        	}
        	
        	try{
                ret.packageName = jsonObject.getString("pk");
        	}catch(Exception e){
        		try{
        			ret.packageName = jsonObject.getString("package");
        		}catch(Exception e1){
        			ret.packageName = "";
        		}
        	}
        	
        	// A "bc" string is stored as given, without checking its format. Only the fallback
        	// field is converted to hex.
        	try{
        		ret.backgroundColor = jsonObject.getString("bc");
        	}catch(Exception e){
        		try{
        			String background_color = jsonObject.getString("background_color_rgb");
        			// The RGB field holds a JSON object written as a string. For example,
        			// "{\"red\":255,\"green\":128,\"blue\":0}" becomes "FF8000". If any channel is
        			// missing, the default 000000 is used.
        			JSONObject colorJSONObject = new JSONObject(background_color);
        			ret.backgroundColor = toHexColor(colorJSONObject.getInt("red"), colorJSONObject.getInt("green"),
        					colorJSONObject.getInt("blue"));
        			Logger.d("AdsMOGO SDK", "background_color is :" + ret.backgroundColor);
        		}catch(Exception e1){
        			ret.backgroundColor = "000000";
        		}
        	}
        	
        	// Same handling as the background color, with the text default FFFFFF.
        	try{
        		ret.textColor = jsonObject.getString("tc");
        	}catch(Exception e){
        		try{
        			String text_color = jsonObject.getString("text_color_rgb");
        			JSONObject colorJSONObject = new JSONObject(text_color);
        			ret.textColor = toHexColor(colorJSONObject.getInt("red"), colorJSONObject.getInt("green"),
        					colorJSONObject.getInt("blue"));
        			Logger.d("AdsMOGO SDK", "text_color is :" + ret.textColor);
        		}catch(Exception e1){
        			ret.textColor = "FFFFFF";
        		}
        	}
        	
        	try{
        		int cl = jsonObject.getInt("cl");
   			 // Any nonzero value makes the ad closable. A missing or non-numeric "cl" also leaves
   			 // it closable.
   			 if(cl == 0){
   				 ret.closable = false;
   			 }else {
   				 ret.closable = true;
   			 } 
        	}catch(Exception e){
        		ret.closable = true;
        	}
        	
            
        } catch (Exception e) {
            Logger.w("AdsMOGO SDK", "Exception in parsing config.extra JSON. This may or may not be fatal.", e);
        }
        return ret;
	}
	
	/**
	 * Returns two uppercase hex digits for the low eight bits of value. Higher bits are dropped by
	 * the mask.
	 */
	private static String toTwoDigitHex(int value){
		String str = "00";
		try{
			// For example, 10 gives "a", which is padded to "0A". 256 masks to 0 and gives "00".
			// -1 masks to 255 and gives "FF".
			StringBuilder strHex = new StringBuilder(Integer.toHexString(value & 255));
			while (strHex.length() < 2) {
				strHex.insert(0, "0");
			}
			str = strHex.toString().toUpperCase();
		}catch(Exception e){
			
		}
		return str;
	}
	/**
	 * Concatenates the three channels in red, green, blue order. For example, (0, 0, 255) gives
	 * "0000FF".
	 */
	private static String toHexColor(int red, int green, int blue){
		return new StringBuilder(toTwoDigitHex(red)).append(toTwoDigitHex(green)).append(toTwoDigitHex(blue)).toString();
	}
	
	
	/**
	 * Builds one Ration per array element and then sorts the list. The id, type, name, weight,
	 * priority and key fields are required. If both the short and long key of any of them are
	 * missing, the JSONException ends the loop. The rations already added are kept, and the
	 * current one is dropped.
	 */
	public static ArrayList parseRations(JSONArray jsonArray) {
		ArrayList ret = new ArrayList();
		 try {
	            for (int i = 0; i < jsonArray.length(); i++) {
	            	// An element that is not a JSON object makes getJSONObject throw, which also
	            	// stops parsing at that element.
	            	JSONObject jsonObject = jsonArray.getJSONObject(i);
	            	if(jsonObject != null ){
		                Ration r = new Ration();
		                
		                try{
		                	r.nid = jsonObject.getString("id");
		                }catch(Exception e){
		                	r.nid = jsonObject.getString("nid");
		                }
		                
		                String type = null;
		                
		                // org.json's getInt also accepts numeric strings, so "ty":"27" and "ty":27
		                // give the same type.
		                try{
		                	type = jsonObject.getInt("ty") + "";
		                }catch(Exception e){
		                	type = jsonObject.getInt("type") + "";
		                }

		                
		                if(!TextUtils.isEmpty(type)){
		                	int intType = Integer.valueOf(type);
			                // Types 1000 to 1499 are flagged s2s but stored with the offset, for
			                // example 1027. getNetworkAdapter removes the offset before looking up
			                // the settings.
			                if(intType >= 1000 && intType < 1500){
			                	r.s2s = true;
			                }
			                r.type = intType;
		                }
		                
		                
		                try{
		                	r.name = jsonObject.getString("n");
		                }catch(Exception e){
		                	r.name = jsonObject.getString("nname");
		                }
		                
		                try{
		                	r.weight = jsonObject.getInt("w");
		                }catch(Exception e){
		                	r.weight = jsonObject.getInt("weight");
		                }
		                
		                try{
		                	r.priority = jsonObject.getInt("p");
		                }catch(Exception e){
		                	r.priority = jsonObject.getInt("priority");
		                }
		                
		                // Any nonzero value turns test mode on. Missing or unreadable values leave
		                // it off.
		                try{
		                	int test = jsonObject.getInt("t");
		                	if(test ==0){
		                    	r.testMode = false;
		                    }else {
		                    	r.testMode = true;
		                    } 
		                }catch(Exception e1){
		                	try{
		                		int testmodel = jsonObject.getInt("testmodel");
			                	if(testmodel ==0){
			                    	r.testMode = false;
			                    }else {
			                    	r.testMode = true;
			                    } 
		                	}catch(Exception e2){
		                		r.testMode = false;
		                	}
		                }

		                
		                try{
		                	r.key = jsonObject.getString("k");
		                }catch(Exception e){
		                	r.key = jsonObject.getString("key");
		                }
		                
		                // Converted by multiplying by 1000, so "to":8 gives 8000. If "to" is
		                // missing, the field keeps whatever default the Ration class gives it, and
		                // there is no long-key fallback.
		                try{
		                	r.timeout = jsonObject.getInt("to") * 1000;
		                }catch(Exception e){
		                }


			            ret.add(r);
	            	}

	            }

	             
	        } catch (JSONException e) {
	            Logger.w("AdsMOGO SDK", "JSONException in parsing config.rations JSON. This may or may not be fatal.", e);
	        }
	        // Sorting uses Ration's own natural ordering, so the list order depends on its
	        // compareTo. Elements that are not Comparable would make the sort throw.
	        Collections.sort(ret);
	        return ret;
	}
	
	/**
	 * commit writes synchronously, so the value is on disk before this
	 * method returns.
	 */
	public static void saveConfig(Context context, String appId, String adType, String countryCode, String configStr){
		// The file name and key match the ones loadConfig reads, so a saved string can be loaded
		// back with the same appId, adType and countryCode.
		SharedPreferences sharedPreferences = context.getSharedPreferences(appId, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(appId + adType + countryCode + "config", configStr);
		editor.commit();
	}
	
    /**
     * This is consulted only on the mode 2 fallback, after the SDK class failed to load. It
     * decides whether the API adapter may be used instead. Types other than 18 and 33 are always
     * accepted.
     */
    private static boolean isRationSupported(AdCoreHost adCoreHost, Ration ration) {
    	boolean supported = true;
    	switch(ration.type){  
    	// Type 18 is refused only when the host's ad type is 128.
    	case 18:
    		if(adCoreHost.getAdsMogoConfigCenter().getAdType() == 128){
    			Logger.e("AdsMOGO SDK", ration.type + " api not support full screen AD");
    			supported = false;
    		}
    		break;
    	case 33:
    		// Type 33 is refused whenever the ration has a name. With an empty name, it is refused
    		// only for ad type 128.
    		if(TextUtils.isEmpty(ration.name)){
    			if(adCoreHost.getAdsMogoConfigCenter().getAdType() == 128){
    				Logger.e("AdsMOGO SDK", ration.type + " api not support full screen AD");
    				supported = false;
    			}
    		}else{
    			supported = false;
    		}
    		break;
        default:  
        	break;
    	}
    	
        return supported;
    }
    
    /**
     * animation selects the effect, and type chooses between the entering version (true) and the
     * leaving version (false). The result is also kept in the field.
     */
    public Animation createAnimation(int animation, ViewGroup viewGroup, Activity activity, boolean type) {
    	int width = viewGroup.getWidth();
		int height = viewGroup.getHeight();
		double pixel = DisplayUtils.getDensity(activity);
		// A view that has not been laid out reports a size near 0. In that case, a size of 320 by
		// 50 dip, converted for the screen density, is used so the offsets stay meaningful.
		if (width < 10) {
			width = DisplayUtils.dip2px(320, pixel);
		}
		if (height < 10) {
			height = DisplayUtils.dip2px(50, pixel);
		}
		// Codes 1, 2, 9 and 10 build a Rotate3dAnimation around the view's center and ignore type.
		// They differ only in the two boolean flags.
		if (animation == 1) {
			this.animation = new Rotate3dAnimation(width / 2, height / 2, true, true);
		}else if (animation == 2) {
			this.animation = new Rotate3dAnimation(width / 2, height / 2, false, true);
		}else if (animation == 9) {
			this.animation = new Rotate3dAnimation(width / 2, height / 2, true, false);
		}else if (animation == 10) {
			this.animation = new Rotate3dAnimation(width / 2, height / 2, false, false);
		}else {
			// Entering translations start one full width or height away and end at 0, so the new
			// ad slides into place over 800 ms.
			if(type){
	    		switch (animation) {
	    		case 3:
	    			// Code 3 enters from above: the start y is -height. For a 100 px tall view, it
	    			// moves from y -100 to y 0.
	    			this.animation = new TranslateAnimation(0, 0, -height, 0);
	    			this.animation.setDuration(800); 
	    			this.animation.setInterpolator(new AccelerateDecelerateInterpolator());
	    			break;
	    		case 4:
	    			// Code 4 enters from below, and codes 5 and 6 enter from the left and from the
	    			// right.
	    			this.animation = new TranslateAnimation(0, 0, height, 0);
	    			this.animation.setDuration(800); 
	    			this.animation.setInterpolator(new AccelerateDecelerateInterpolator());
	    			break;
	    		case 5:
	    			this.animation = new TranslateAnimation(-width, 0, 0, 0);
	    			this.animation.setDuration(800); 
	    			this.animation.setInterpolator(new AccelerateDecelerateInterpolator());
	    			break;
	    		case 6:
	    			this.animation = new TranslateAnimation(width, 0, 0, 0);
	    			this.animation.setDuration(800); 
	    			this.animation.setInterpolator(new AccelerateDecelerateInterpolator());
	    			break;
	    		case 7:
	    			// Code 7 fades in from 0.1 to full opacity over 800 ms.
	    			this.animation = new AlphaAnimation((float) 0.1, 1f);
	    			this.animation.setDuration(800);  
	    			this.animation.setInterpolator(new AccelerateDecelerateInterpolator());
	    			break;
	            default:
	    			// Any other code uses the same fade with a duration of 0, so the change
	    			// appears at once.
	    			this.animation = new AlphaAnimation((float) 0.1, 1f);
	    			this.animation.setDuration(0);  
	    			this.animation.setInterpolator(new AccelerateDecelerateInterpolator());
	    			break;
	    		}
			}else{
	    		// Leaving translations start at 0 and move one full width or height away. Each
	    		// code leaves toward the side opposite the one its entering version comes from.
	    		switch (animation) {
	    		case 3:
	    			// Code 3 leaves downwards to y = height, code 4 leaves upwards, code 5 leaves
	    			// to the right and code 6 leaves to the left.
	    			this.animation = new TranslateAnimation(0, 0, 0, height);
	    			this.animation.setDuration(800); 
	    			this.animation.setInterpolator(new AccelerateDecelerateInterpolator());
	    			break;
	    		case 4:
	    			this.animation = new TranslateAnimation(0, 0, 0, -height);
	    			this.animation.setDuration(800); 
	    			this.animation.setInterpolator(new AccelerateDecelerateInterpolator());
	    			break;
	    		case 5:
	    			this.animation = new TranslateAnimation(0, width, 0, 0);
	    			this.animation.setDuration(800); 
	    			this.animation.setInterpolator(new AccelerateDecelerateInterpolator());
	    			break;
	    		case 6:
	    			this.animation = new TranslateAnimation(0, -width, 0, 0);
	    			this.animation.setDuration(800); 
	    			this.animation.setInterpolator(new AccelerateDecelerateInterpolator());
	    			break;
	    		case 7:
	    			// Code 7 fades out from full opacity to 0.1. The default case does the same
	    			// with a duration of 0.
	    			this.animation = new AlphaAnimation(1f ,(float) 0.1);
	    			this.animation.setDuration(800);  
	    			this.animation.setInterpolator(new AccelerateDecelerateInterpolator());
	    			break;
	            default:
	    			this.animation = new AlphaAnimation(1f ,(float) 0.1);
	    			this.animation.setDuration(0);  
	    			this.animation.setInterpolator(new AccelerateDecelerateInterpolator());
	    			break;
	    		}
			}
		}
		// Returns the same object now held in the field. A later call replaces the field but does
		// not change an animation already returned.
		return this.animation;
	}
}
