/*
 * Declares what an adapter host offers: finding an adapter class for an AdRation, start and stop,
 * loading and showing an ad in a ViewGroup, load failures and readiness.
 */
package com.adsmogo.controller.rotation;

import android.view.ViewGroup;

import com.adsmogo.util.AdRation;

public interface AdapterHost {

	public Class getAdapterClass(AdRation paramAdRation);
	
	public void start();
		
	public void showAd(ViewGroup paramViewGroup, String paramString);
	
	public void loadAd(String paramString);
	
	public void stop();
	
	public void onAdLoadFailed(String paramString);
	
	public boolean isReady();
}
