/*
 * Public fields filled from a config. timestamp is the value that ExpressServiceConfigSource sends
 * back to the server.
 */
package com.adsmogo.ration.model;

/**
 * The "app" block of a config.
 */
public class ConfigEntry {
	public int trackRate;
	public int interBanner;
	public int achTimeout;
	public int cycleTime;
	public int locationOn;
	public int transition;
	public int improveClick;
	public int closeAdOn;
	public int adFlag;
	public int version;
	public int sdkVersion;
	/**
	 * Strings start as "", so an entry that was never filled gives "" rather than null.
	 */
	public String timestamp = "";
	public String packageName = "";
	public String backgroundColor = "";
	public String textColor = "";
	public boolean closable;
	public boolean crash;
}
