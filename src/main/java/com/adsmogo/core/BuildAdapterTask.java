/*
 * Runs on the core's handler to turn a chosen Ration into a live adapter. It loads the adapter for
 * a copy of the ration, reports the request, stops the newest adapter still in the rotator's map,
 * and registers the new one under its toString key with the rotator as its listener before calling
 * request. When no adapter can be loaded it starts an immediate non-custom rotation.
 */
package com.adsmogo.core;

import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.Iterator;

import com.adsmogo.common.Logger;
import com.adsmogo.ration.model.Ration;
import com.adsmogo.util.AdAdapter;
import com.adsmogo.util.AdapterLoader;

final class BuildAdapterTask implements Runnable {

	private AdRotator rotator;
	private Ration ration;

	public BuildAdapterTask(AdRotator rotator, Ration ration) {
		this.rotator = rotator;
		this.ration = ration;
	}

	public final void run() {
		AdAdapter adapter = AdapterLoader.getNetworkAdapter(this.rotator.adCore,
				this.ration.copy(), false);
		Logger.info("AdsMOGO SDK", "bulidAndRequestAdapter:  " + this.ration.name + "  " + this.ration.type);
		if (adapter != null) {
			if (adapter.isAvailable()) {
				Ration copyRation = this.ration.copy();
				// When the adapter lacks Wi-Fi support but the ration needs it, types from 1000 to
				// 1499 drop 1000 in the report: 1203 becomes 203, while 1500 stays.
				if (!adapter.isWifiSupported() && copyRation.needsWifi) {
					copyRation.type = (copyRation.type >= 1000 && copyRation.type < 1500) ? copyRation.type - 1000
							: copyRation.type;
				}
				rotator.reportRation(copyRation, 1);
			}

			Logger.info(
					"AdsMOGO SDK",
					String.format("request ad info: \nkey: %s\nnid: %s\ntype: %s\nname:%s",
							this.ration.key, this.ration.nid,
							Integer.valueOf(this.ration.type),this.ration.name));

			// stop the most recently added adapter
			if (this.rotator.adapterMap != null && this.rotator.adapterMap.size() > 0) {
				String adKey = null;
				// LinkedHashMap iterates in insertion order, so adKey ends on the last entry.
				for (Iterator iterator = this.rotator.adapterMap.keySet().iterator(); iterator.hasNext();) {
					adKey = (String) iterator.next();
				}

				if (!TextUtils.isEmpty(adKey)) {
					AdAdapter oldAdapter = (AdAdapter) ((WeakReference) this.rotator.adapterMap
							.get(adKey)).get();
					if (oldAdapter != null) {
						oldAdapter.stop();
					}
				}
			}

			String nwName = ration != null ? ration.name : "";

			if (nwName.equals("")) {
				nwName = "补余";
			}

			// Reaches the provider or callback before every request, not only on failure.
			this.rotator.onError(nwName);
			// removeCurrentAdapter later removes the map entry by this key.
			this.rotator.currentKey = adapter.toString();
			WeakReference adapterRef = new WeakReference(adapter);
			this.rotator.adapterMap.put(this.rotator.currentKey, adapterRef);
			adapter.setHost(this.rotator);
			adapter.setRotationListener(this.rotator);
			adapter.setEventListener(this.rotator);
			adapter.setAdListener(this.rotator);
			adapter.setRotator(rotator);
			adapter.request();
		} else {
			this.rotator.requesting = false;
			Logger.info("AdsMOGO SDK", "Request Adapter is null");
			// Delay 0 and type 0 rotate again at once on a Timer thread, asking for a non-custom
			// ration.
			this.rotator.scheduleRotate(0, 0);
		}
	}
}
