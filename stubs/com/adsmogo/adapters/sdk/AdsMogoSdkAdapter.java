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

	/** One entry per ask: "request nid" or "requestAd nid". */
	public static final List<String> asked = Collections.synchronizedList(new ArrayList<String>());

	public AdsMogoSdkAdapter(AdCoreHost adCoreHost, Ration ration) {
		super(adCoreHost, ration);
	}

	@Override
	public void request() {
		asked.add("request " + ration.nid);
	}

	@Override
	public void requestAd() {
		asked.add("requestAd " + ration.nid);
	}
}
