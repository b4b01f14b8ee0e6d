/*
 * Runs on the main thread after SplashRotation.rotate posts it, and turns one Ration into a
 * network adapter that requests an ad. On success it wires the stat params, destroys the adapter
 * most recently stored in the rotation's adObjects, and stores the new adapter weakly under its
 * toString key as currentKey. It then registers the rotation as the adapter's listener and
 * callbacks, starts the request, and sends a report on a new thread through ExmetUrlTask. When no
 * adapter can be built, it asks the rotation to schedule another rotation immediately.
 */
package com.adsmogo.splash;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.adsmogo.common.AppConfig;
import com.adsmogo.common.Logger;
import com.adsmogo.controller.DeviceIdUtil;
import com.adsmogo.controller.stat.StatParams;
import com.adsmogo.ration.model.Ration;
import com.adsmogo.util.AdAdapter;
import com.adsmogo.util.AdapterLoader;

import java.lang.ref.WeakReference;
import java.util.Iterator;

final class RationDisplayTask implements Runnable {

	private Ration ration;

	private SplashRotation rotation;

	public RationDisplayTask(SplashRotation rotation, Ration ration) {
		this.rotation = rotation;
		this.ration = ration;
	}

	@Override
	public final void run() {
		Logger.info("AdMediation SDK", "bulidAndRequestAdapter:  " + this.ration.name
				+ "  " + this.ration.type);
		
		// build the adapter matching the ration
		AdAdapter adapter = AdapterLoader.getNetworkAdapter(this.rotation.core, ration.copy(),
				false);
		
		// The adapter is null when AdapterLoader cannot build one for this ration; the adapter
		// receives ration.copy(), so field changes it makes do not reach this task's ration.
		if (adapter != null) {
			
			// The stat params are recreated lazily if they have been cleared.
			if (this.rotation.statParams == null) {
				// The activity comes from a weak reference, so get() yields null once the activity
				// has been collected.
				this.rotation.statParams = new StatParams(
						(Context) this.rotation.core.getActivityReference()
								.get());
			}

			// Types 9, 27, 45, 48 and 54 give the adapter the shared StatParams. Any other type
			// records a "nid|type" key mapped to itself, for example nid "abc" with type 12 gives
			// "abc|12".
			if (9 == ration.type || 27 == ration.type || 45 == ration.type
					|| 48 == ration.type || 54 == ration.type) {
				adapter.setStatParams(this.rotation.statParams);
			} else {
				this.rotation.statParams.getNidTypes().put(
						new StringBuilder(String.valueOf(ration.nid))
								.append("|").append(ration.type).toString(),
						new StringBuilder(String.valueOf(ration.nid))
								.append("|").append(ration.type).toString());
			}

			Logger.info("AdMediation SDK", String.format(
					"request ad info: \nkey: %s\nnid: %s\ntype: %s\nname:%s",
					ration.key, ration.nid,
					ration.type,
					ration.name));

			// release the previous adapter
			if (this.rotation.adObjects != null
					&& this.rotation.adObjects.size() > 0) {
				// A LinkedHashMap iterates in insertion order, so walking to the end leaves
				// lastKey holding the most recently inserted key.
				Iterator it = this.rotation.adObjects.keySet().iterator();
				String lastKey = null;
				while (it.hasNext()) {
					lastKey = (String) it.next();
				}
				if (!TextUtils.isEmpty(lastKey)) {
					// The value is a WeakReference, and get() returns null once that adapter has
					// been collected; the check below covers that case.
					AdAdapter ad = (AdAdapter) ((WeakReference) this.rotation.adObjects
							.get(lastKey)).get();
					if (ad != null) {
						ad.destroy();
					}
				}

			}

			// store the new adapter
			this.rotation.currentKey = adapter.toString();
			// The weak reference keeps this map from holding the adapter alive; earlier entries
			// are not removed here, only their adapters are destroyed.
			WeakReference r = new WeakReference(adapter);
			this.rotation.adObjects.put(this.rotation.currentKey, r);
			
			// The listener and callbacks are attached before requestAd so that results reported
			// during the request reach the rotation.
			adapter.registerListener(this.rotation);
			adapter.setSplashCallback(this.rotation);
			
			adapter.setRotationListener(this.rotation);
			adapter.requestAd();

			Context context = null;
			if (this.rotation.core != null) {
				context = (Context) this.rotation.core.getActivityReference()
						.get();
			}
			// AppConfig.usePrimaryHost chooses which of the two request URL templates is filled.
			String exmetUrl = AppConfig.usePrimaryHost ? this.rotation.requestUrlPrimary
					: this.rotation.requestUrlSecondary;
			// Eight arguments fill the template's eight %s slots in order: app id, nid, 319,
			// country, type, 12, 0, 0.
			exmetUrl = String.format(exmetUrl,
					rotation.core.configCenter.getConfigId(), 
					ration.nid,
					Integer.valueOf(319),
					DeviceIdUtil.getCountry(context),
					ration.type, 12, 0, 0);
			// The backup array holds nine values in a different order from the URL, ending with 1,
			// 0, 0, 0; ExmetUrlTask stores it only when the report fails.
			Object[] params = { this.rotation.core.configCenter.getConfigId(),
					ration.nid, ration.type, 12,
					DeviceIdUtil.getCountry(context),
					1, 0, 0, 0 };
			// send the request report
			new Thread(new ExmetUrlTask(rotation, exmetUrl, params, context))
					.start();
		} else {
			Logger.info("AdMediation SDK", "Request Adapter is null");
			// scheduleRotation does not read its argument; it cancels any pending timer and runs
			// rotate(0) on a timer thread.
			this.rotation.scheduleRotation((ViewGroup)null);
		}
	}

}
