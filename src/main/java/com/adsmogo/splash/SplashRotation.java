/*
 * Selects splash ads: startRotate calls rotate with the initial type, and rotate asks the
 * RationManager for the next ration and posts a RationDisplayTask to the main-thread handler.
 * RationDisplayTask and RotateTimerTask work through the package-private fields core, adObjects,
 * currentKey, statParams and the request URL templates. The failure branches of rotate end with
 * onFailed and then onFinished on the callback given at construction. When there are no rations,
 * the stored file and SharedPreferences for the app id are also cleared. Reports that ExmetUrlTask
 * fails to send come back through backupData.
 */
package com.adsmogo.splash;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import com.adsmogo.common.AppConfig;
import com.adsmogo.common.DeviceInfo;
import com.adsmogo.common.Encryption;
import com.adsmogo.common.Logger;
import com.adsmogo.controller.DeviceIdUtil;
import com.adsmogo.controller.RationManager;
import com.adsmogo.controller.rotation.RotationListener;
import com.adsmogo.controller.stat.DataBackup;
import com.adsmogo.controller.stat.StatParams;
import com.adsmogo.ration.model.Ration;
import com.adsmogo.util.AdAdapter;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Timer;

/**
 * Rotation core for splash ads.
 *
 */
public class SplashRotation implements RotationListener, SplashCallback {

	private RationManager rationManager;
	private Timer rotateTimer;
	SplashAdapter core;
	String requestUrlPrimary = "http://req.primary.example/exrequest.ashx?appid=%s&nid=%s&appver=%s&country=%s&type=%s&adtype=%s&download=%s&favorite=%s";
	String requestUrlSecondary = "http://req.secondary.example/exrequest.ashx?appid=%s&nid=%s&appver=%s&country=%s&type=%s&adtype=%s&download=%s&favorite=%s";

	String currentKey;

	private String impUrlPrimary = "http://imp.primary.example/exmet.ashx?appid=%s&nid=%s&appver=%s&country=%s&type=%s&adtype=%s&download=%s&favorite=%s&uuid=%s";
	private String impUrlSecondary = "http://imp.secondary.example/exmet.ashx?appid=%s&nid=%s&appver=%s&country=%s&type=%s&adtype=%s&download=%s&favorite=%s&uuid=%s";
	/**
	 * Blank templates mix %s and %d: type and sdkver are %d, so they must receive integers,
	 * otherwise String.format throws.
	 */
	private String blankUrlPrimary = "http://blk.primary.example/blank.ashx?appid=%s&nid=%s&type=%d&uuid=%s&client=2&adtype=%s&sdkver=%d&country=%s";
	private String blankUrlSecondary = "http://blk.secondary.example/blank.ashx?appid=%s&nid=%s&type=%d&uuid=%s&client=2&adtype=%s&sdkver=%d&country=%s";

	// adapters by key, held weakly
	LinkedHashMap adObjects;

	/**
	 * rotate passes true to getNextRation only when its type equals this value: 1 from
	 * startRotate, not 0 from RotateTimerTask.
	 */
	private int initialType = 1;

	private SplashCallback callback;

	public SplashRotation(SplashAdapter core, SplashCallback callback) {
		this.core = core;
		this.callback = callback;
		rationManager = new RationManager(core.getAdsMogoConfigCenter());

		statParams = new StatParams((Context) core.getActivityReference().get());
		adObjects = new LinkedHashMap();
	}

	void rotate(int type) {
		Ration ration = null;
		if (rationManager == null) {
			Logger.error("AdMediation SDK", "splash core rationManager is null");
			if (callback != null) {
				callback.onFailed("Gets the configuration failed");
				callback.onFinished();
			}
		} else if (!rationManager.hasRations()) {
			// With no rations, the file under /data/data/<package>/ named by Encryption.encrypt of
			// the app id is deleted, along with the SharedPreferences named by the app id.
			Logger.error("AdMediation SDK",
					"splash Sum of ration weights is 0 - no ads to be shown");
			Context context = null;

			if (this.core != null) {
				context = (Context) this.core.getActivityReference().get();
			}
			String pth = "/data/data/"
					+ DeviceInfo.getPackageName(context)
					+ "/" + Encryption.encrypt(this.core.configCenter.getConfigId());
			File f = new File(pth);
			if (f.exists()) {
				Logger
						.error("AdMediation SDK",
								String.valueOf(f.delete()));
				// The preferences are cleared only when that file existed.
				SharedPreferences sp = context.getSharedPreferences(this.core.configCenter.getConfigId(), 0);
				sp.edit().clear().commit();
			}

			if (callback != null) {
				callback.onFailed("Gets the configuration failed");
				callback.onFinished();
			}
		} else {
			boolean fromNet = false;

			if (type == this.initialType) {
				fromNet = true;
			}

			try {
				// An exception here is logged and leaves ration null, which sends control into the
				// blank-report and failure branch.
				ration = rationManager.getNextRation(fromNet);
			} catch (Exception e1) {
				Logger.error("AdMediation SDK", "full core getNextRation err:"
						+ e1);
			}
			Logger.debug("AdMediation SDK", "private void core ration -->"
					+ ration);
			if (ration != null) {
				// Building the adapter and requesting the ad happen on the main thread through
				// core.handler.
				core.handler.post(new RationDisplayTask(this, ration));
			} else {
				Logger.error("AdMediation SDK", "admediationsplashcore ration is null");
				if (this.core != null) {
					Context context = (Context) this.core.getActivityReference().get();
					// Uses the ration of the adapter stored under currentKey, the most recent one
					// shown. Nothing is sent while no adapter has been stored yet, or once it has
					// been collected.
					WeakReference r = (WeakReference) this.adObjects
							.get(this.currentKey);
					if (r != null && r.get() != null) {
						if (((AdAdapter) r.get()).getRation() != null) {
							if (context != null) {
								sendBlankRequest(context,
										((AdAdapter) r.get()).getRation());
							}
						}
					}
				}
				if (callback != null) {
					callback.onFailed("Gets the configuration failed");
					callback.onFinished();
				}

			}
		}

	}

	/**
	 * Fills the blank template with app id, nid, type, device UUID, 12, 319 and country, then
	 * sends it on a new thread; its backup array ends 0, 0, 0, 1 rather than the 1, 0, 0, 0 used
	 * by RationDisplayTask.
	 */
	private void sendBlankRequest(Context context, Ration ration) {
		String blankUrl = AppConfig.usePrimaryHost ? this.blankUrlPrimary
				: this.blankUrlSecondary;
		blankUrl = String.format(blankUrl, this.core.configCenter
				.getConfigId(), ration.nid,
				ration.type, DeviceInfo.getUuid(context),
				Integer.valueOf(12), 319, DeviceIdUtil
						.getCountry(context));
		Object[] params = { this.core.configCenter.getConfigId(), ration.nid, ration.type, 12,
				DeviceIdUtil.getCountry(context), 0, 0, 0, 1 };
		new Thread(new ExmetUrlTask(this, blankUrl, params, context)).start();
	}

	public final void startRotate() {
		Logger.info("AdMediation SDK", "core startRotate");
		// Exceptions are logged and end like the other failures, with onFailed then onFinished.
		try {
			rotate(initialType);
		} catch (Exception e) {
			Logger.error("AdMediation SDK",
					"splash Core core err:" + e);
			onFailed("Gets the configuration failed");
			onFinished();
		}
	}

	/**
	 * The ViewGroup argument is not read. Cancelling the earlier timer leaves at most one pending
	 * task from this rotation, and the new Timer runs rotate(0) immediately on its own thread, so
	 * getNextRation receives false.
	 */
	public void scheduleRotation(ViewGroup cv) {
		if (rotateTimer != null) {
			rotateTimer.cancel();
		}
		rotateTimer = new Timer();
		rotateTimer.schedule(new RotateTimerTask(this, 0),
				0L);
	}

	/**
	 * Shared with RationDisplayTask, which recreates it when it is null and either hands it to an
	 * adapter or records nid|type keys in it.
	 */
	StatParams statParams;

	// stores a failed report for later sending
	static synchronized void backupData(Object[] params,
			Context context) {
		// Synchronized on the SplashRotation class, so report threads that fail at the same time
		// open, write and close the backup one after another.
		DataBackup backup = new DataBackup();
		backup.open(context);
		backup.insertRecord(params);
		backup.close();
	}

	@Override
	public void onFailed(String errorCode) {
		// onFailed and onFinished only forward to the callback given at construction, and do
		// nothing when it is null.
		if (callback != null) {
			callback.onFailed(errorCode);
		}
	}

	@Override
	public void onFinished() {
		if (callback != null) {
			callback.onFinished();
		}

	}

}
