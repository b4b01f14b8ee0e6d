/*
 * Both request paths only tag the adapter and append it to the shared synchronized list; no ad is
 * loaded.
 */
package com.adsmogo.adapters.sdk;

import com.adsmogo.core.AdCoreHost;
import com.adsmogo.ration.model.Ration;
import com.adsmogo.util.AdAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the ad network SDK adapter that the settings table names for every supported
 * network type. It shows no ad; it only records each time it is asked for one.
 */
public class AdsMogoSdkAdapter extends AdAdapter {

	/** Every adapter that was asked for an ad, in order. */
	public static final List<AdsMogoSdkAdapter> asked = Collections.synchronizedList(new ArrayList<AdsMogoSdkAdapter>());

	/** "request" (core) or "requestAd" (splash). */
	public String askedBy;

	public AdsMogoSdkAdapter(AdCoreHost adCoreHost, Ration ration) {
		super(adCoreHost, ration);
	}

	@Override
	public void request() {
		askedBy = "request";
		asked.add(this);
	}

	@Override
	public void requestAd() {
		askedBy = "requestAd";
		asked.add(this);
	}
}
