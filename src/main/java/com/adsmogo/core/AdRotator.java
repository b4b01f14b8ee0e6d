/*
 * Picks the next ad source from the RationManager, builds its adapter on the core's handler and
 * retries on a timer when no source is left. rotate either posts a BuildAdapterTask for a ration
 * or, when none comes back, reports the last adapter's ration as blank and schedules another
 * rotate after a delay from the rotate-time provider or callback. Adapters sit in adapterMap as
 * weak references keyed by currentKey; BuildAdapterTask fills both and removeCurrentAdapter clears
 * them. Requests and blank results are reported on their own threads through ReportTask.
 */
package com.adsmogo.core;

import android.content.Context;
import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Timer;

import com.adsmogo.controller.RationManager;
import com.adsmogo.controller.rotation.RotationListener;
import com.adsmogo.common.Logger;
import com.adsmogo.ration.model.Ration;
import com.adsmogo.util.AdAdapter;

public class AdRotator implements RotationListener, AdListener, AdEventListener {
	
	/**
	 * Type 1 makes rotate ask the RationManager for a custom ration; timer retries after a blank
	 * result also use it.
	 */
	private int requestType = 1;
	private int requestCount = 0;
	private boolean paused = false;
	protected boolean requesting = false;
	private int rotateCount = 0;
	String currentKey;
	/**
	 * Values are WeakReferences to adapters, keyed by each adapter's toString; insertion order
	 * lets BuildAdapterTask find the newest entry.
	 */
	LinkedHashMap adapterMap;
	private Timer rotateTimer;
	private RationManager rationManager;
	AdCore adCore;
	private RotateTimeProvider rotateTimeProvider;
	private RotateTimeCallback rotateCallback;
	
	/**
	 * Each constructor sets only one of rotateTimeProvider and rotateCallback; rotate and onError
	 * check both.
	 */
	public AdRotator(AdCore adCore, RotateTimeProvider rotateTimeProvider) {
		this.adCore = adCore;
		this.rotateTimeProvider = rotateTimeProvider;
		this.rationManager = new RationManager(adCore.getAdsMogoConfigCenter());
		this.adapterMap = new LinkedHashMap();
	}
	
	public AdRotator(AdCore adCore, RotateTimeCallback rotateCallback) {
		this.adCore = adCore;
		this.rotateCallback = rotateCallback;
		this.rationManager = new RationManager(adCore.getAdsMogoConfigCenter());
		this.adapterMap = new LinkedHashMap();
	}

	/**
	 * Runs from startRotate on the caller's thread or from RotateTimerTask on a Timer thread. With
	 * a weight sum of zero it only logs and schedules nothing, so rotation stops.
	 */
	void rotate(int type) {
		if (this.rationManager == null) {
			Logger.error("AdsMOGO SDK", "full core rationManager is null");
			return;
		}
		if (!this.rationManager.hasWeights()) {
			Logger.error("AdsMOGO SDK", "Sum of ration weights is 0 - no ads to be shown");
		}else {
			boolean isCustomAd = false;
			// Example: startRotate passes 1, giving a custom ration request; BuildAdapterTask's
			// retry passes 0, giving a non-custom one.
			if (type == requestType) {
				isCustomAd = true;
			} else {
				isCustomAd = false;
			}
			requesting = true;
			Ration ration = null ;
			try {
				ration = this.rationManager.getNextRation(isCustomAd);
			}catch (Exception e) {
				Logger.error("AdsMOGO SDK", "full core getNextRation err:" + e);
			}
			Logger.debug("AdsMOGO SDK", "private void core ration -->"+ration);
			if (ration != null) {
				// The old adapter is detached before the new one is built; its stop and destroy
				// run later on the handler.
				this.removeCurrentAdapter();
				this.adCore.handler.post(new BuildAdapterTask(this,ration));
			} else {
				AdAdapter adapter = null;
				Ration failedRation1 = null;
				// report the last requested ration as blank
				if (adapterMap != null && !adapterMap.isEmpty() && this.currentKey != null) {
					WeakReference adapterRef = (WeakReference) adapterMap.get(this.currentKey);
					if (adapterRef != null) {
						adapter = (AdAdapter) adapterRef.get();
						if (adapter != null) {
							failedRation1 = adapter.getRation();
							// Changes the adapter's own Ration object, not a copy, before
							// reporting it with URL type 3.
							if ( 9 == failedRation1.type || 27 == failedRation1.type
									|| 45 == failedRation1.type
									|| 48 == failedRation1.type
									|| 54 == failedRation1.type) {
								failedRation1.nid = "00000000000000000000000000000000";
							}
							// Example: type 2105 is reported as 2000; types of 2000 and below pass
							// unchanged.
							if (failedRation1.type > 2000) {
								failedRation1.type = 2000;
							}
							reportRation(failedRation1, 3);
						}
					}
				}
				this.removeCurrentAdapter();
				this.currentKey = null;
				requesting = false;
				// Delay in seconds: 10 unless a provider or callback supplies one; when both are
				// set the callback's value wins.
				int rotateTime=10;
				int time=-1;
				if (this.rotateTimeProvider != null) {
					time = this.rotateTimeProvider
							.getRotateTime();
					Logger.debug("AdsMOGO SDK", "onInterstitialFailed return rotateTime:"
							+ time + "s");
					// Values outside 0 to 600 fall back to 10; for example 700 becomes 10 and the
					// retry fires after 10000 ms.
					if (time < 0
							|| time > 600) {
						time = 10;
					}
					rotateTime = time;
					Logger.debug("AdsMOGO SDK", "rotateTime:"
							+ time + "s");
				}
				if (this.rotateCallback != null) {
					time = this.rotateCallback
							.getRotateTime();
					Logger.debug("AdsMOGO SDK", "onVideoError return rotateTime:"
							+ time + "s");
					if (time < 0
							|| time > 600) {
						time = 10;
					}
					rotateTime = time;
					Logger.debug("AdsMOGO SDK", "rotateTime:"
							+ time + "s");
				}
				// No retry is scheduled once the config center is inactive, which ends the
				// rotation loop.
				if (this.adCore != null && this.adCore.configCenter != null && this.adCore.getAdsMogoConfigCenter()
						.isActive()) {
					scheduleRotate(rotateTime * 1000, this.requestType);
				}
			}
		}
	}
	
	/**
	 * delay is in milliseconds. Cancelling the previous Timer keeps at most one pending rotation;
	 * each call starts a new Timer thread that runs rotate(type).
	 */
	void scheduleRotate(int delay, int type) {
		if (this.rotateTimer != null) {
			this.rotateTimer.cancel();
		}
		this.rotateTimer = new Timer();
		this.rotateTimer.schedule(new RotateTimerTask(this, type), delay);
	}
	
	/**
	 * When currentKey is null or not in the map, remove returns null and the posted cleanup does
	 * nothing. Nothing happens when adCore is null.
	 */
	private void removeCurrentAdapter() {
		if (this.adCore != null) {
			WeakReference notifierAdapterRef = (WeakReference) adapterMap.remove(this.currentKey);
			Handler handler = this.adCore.getHandler();
			if (handler != null) {
				handler.post(new AdapterCleanupTask(this, notifierAdapterRef));
			}
		}
	}
	
	/**
	 * Builds the stats request from the core: UUID from the activity context, app ID from the
	 * config ID, country from the current settings ration's key. URL type is 1 for a request and 3
	 * for a blank result. Each report runs its HTTP call on a new thread.
	 */
	void reportRation(Ration ration, int urlType) {
		AdRequestParams params = new AdRequestParams(
				(Context) this.adCore.getActivityReference().get());
		params.setRation(ration);
		params.setAppId(this.adCore.getAdsMogoConfigCenter().getConfigId());
		params.setCountry(this.adCore.getAdsMogoConfigCenter().settings
				.getCurrentRation().getKey());
		int adType = 0;

		// Maps the configured ad type to the reported one: 128 gives 6, 8 gives 11, any other
		// gives 0.
		if (this.adCore.configCenter.getAdType() == 128) {
			adType = 6;
		} else if (this.adCore.configCenter.getAdType() == 8) {
			adType = 11;
		}
		params.setAdType(adType);
		params.setUrlType(urlType);

		Context context = null;
		if (adCore != null) {
			context = (Context) this.adCore.getActivityReference().get();
		}
		new Thread(new ReportTask(this,params, context)).start();
	}	

	public void startRotate() {
		Logger.info("AdsMOGO SDK", "core startRotate");
		// Exceptions from rotate are logged here, so callers of startRotate never see them.
		try {
			rotate(this.requestType);
		} catch (Exception e) {
			Logger.error("AdsMOGO SDK", "full Core core err:" + e);
		}
	}


	/**
	 * Passes the network name from BuildAdapterTask to whichever of provider and callback is set,
	 * or to both when both are.
	 */
	public void onError(String error) {
		if (this.rotateTimeProvider != null) {
			this.rotateTimeProvider.onAdError(error);
		}
		if (this.rotateCallback != null) {
			this.rotateCallback.onAdError(error);
		}
	}

}
