/*
 * Callback that ChannelLoader calls after loading, to start a config refresh.
 */
package com.adsmogo.common;

/**
 * Told when the config may be refreshed.
 */
public interface RefreshListener {
	public void scheduleRefresh();
}
