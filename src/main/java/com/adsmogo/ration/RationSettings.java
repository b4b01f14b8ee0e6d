/*
 * Plain data holder filled by Encryption.getRationSettings. The primary, type 32, type 8 and
 * general groups each carry a mode and adapter class names.
 */
package com.adsmogo.ration;

/**
 * Adapter class names and modes for one network type. Modes: 0 = SDK adapter only, 1 = API
 * adapter, 2 = SDK adapter with API fallback, 3 = custom event. Option 0 turns the adapter's
 * option off.
 */
public class RationSettings {
	/**
	 * Int fields default to 0, so a mode that is never set means SDK adapter only.
	 */
	public int primaryMode;
	public String primarySdkAdapter;
	public String primaryS2sAdapter;
	public String primaryApiAdapter;

	public int type32Mode;
	public String type32SdkAdapter;
	public String type32ApiAdapter;

	public int type8Mode;
	/**
	 * An option that is never set is 0, which turns the option off.
	 */
	public int type8Option;
	public String type8SdkAdapter;
	public String type8ApiAdapter;

	public int generalMode;
	public int generalOption;
	public String generalSdkAdapter;
	public String generalApiAdapter;
	public String generalS2sAdapter;
}
