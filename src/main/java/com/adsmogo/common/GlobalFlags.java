package com.adsmogo.common;

/**
 * Process-wide switches shared by the config sources.
 */
public final class GlobalFlags {
	/** Splash waits 1 s for the config before deciding. */
	public static boolean splashDelayEnabled = false;
	/** Whether the last ROM load found a stored config. */
	public static boolean romAvailable = false;
	/** True while a splash still waits for the service answer. */
	public static boolean splashWaiting = false;
}
