/*
 * Holds the host, the ration and every listener an adapter may need; the listeners are set through
 * plain setters after construction. The only state this base class changes by itself is the
 * stopped flag, through stop and destroy.
 */
package com.adsmogo.util;

import com.adsmogo.controller.rotation.RotationListener;
import com.adsmogo.controller.stat.StatParams;
import com.adsmogo.core.AdCoreHost;
import com.adsmogo.core.AdEventListener;
import com.adsmogo.core.AdListener;
import com.adsmogo.core.AdRotator;
import com.adsmogo.ration.model.Ration;
import com.adsmogo.splash.SplashCallback;

/**
 * Base of every ad network adapter. AdapterLoader builds subclasses by reflection through the
 * public (AdCoreHost, Ration) constructor; the rotators then wire themselves in and ask for an ad
 * with request() (core) or requestAd() (splash).
 */
public abstract class AdAdapter {

	protected final AdCoreHost adCoreHost;
	protected final Ration ration;
	protected AdRotator rotator;
	protected RotationListener rotationListener;
	protected AdEventListener eventListener;
	protected AdListener adListener;
	protected RotationListener splashListener;
	protected SplashCallback splashCallback;
	protected StatParams statParams;
	/**
	 * Off unless setS2s turns it on.
	 */
	protected boolean s2s = false;
	/**
	 * On unless setOptionEnabled(false) is called.
	 */
	protected boolean optionEnabled = true;
	/**
	 * Set by stop; nothing in this class reads it or clears it.
	 */
	protected boolean stopped = false;

	/**
	 * Keep this public two-argument signature, because AdapterLoader looks it up when it builds
	 * adapters by reflection.
	 */
	public AdAdapter(AdCoreHost adCoreHost, Ration ration) {
		this.adCoreHost = adCoreHost;
		this.ration = ration;
	}

	/** Asks the network for an ad for the core rotator. */
	public abstract void request();

	/** Asks the network for a splash ad. */
	public abstract void requestAd();

	/**
	 * Defaults to true; a subclass may override it to report that its network cannot be used.
	 */
	public boolean isAvailable() {
		return true;
	}

	public boolean isWifiSupported() {
		return true;
	}

	public void stop() {
		stopped = true;
	}

	public void destroy() {
		// stop runs first, so stopped is already true when the references are dropped. All other
		// listeners are kept.
		stop();
		rotator = null;
		splashCallback = null;
	}

	public Ration getRation() {
		return ration;
	}

	public void setHost(AdRotator rotator) {
		// Has the same effect as setRotator.
		this.rotator = rotator;
	}

	public void setRotator(AdRotator rotator) {
		this.rotator = rotator;
	}

	public void setRotationListener(RotationListener listener) {
		this.rotationListener = listener;
	}

	public void setEventListener(AdEventListener listener) {
		this.eventListener = listener;
	}

	public void setAdListener(AdListener listener) {
		this.adListener = listener;
	}

	public void registerListener(RotationListener listener) {
		// Stored in splashListener, separate from the core rotationListener.
		this.splashListener = listener;
	}

	public void setSplashCallback(SplashCallback callback) {
		this.splashCallback = callback;
	}

	public void setStatParams(StatParams statParams) {
		this.statParams = statParams;
	}

	public void setS2s(boolean s2s) {
		this.s2s = s2s;
	}

	public void setOptionEnabled(boolean enabled) {
		this.optionEnabled = enabled;
	}
}
