/*
 * Posted to the core handler by AdRotator to stop and then destroy a detached adapter and clear
 * its weak reference; a null or collected reference is skipped.
 */
package com.adsmogo.core;

import java.lang.ref.WeakReference;

import com.adsmogo.util.AdAdapter;

final class AdapterCleanupTask implements Runnable {
	private final WeakReference adapterRef;

	AdapterCleanupTask(AdRotator rotator, WeakReference adapterRef) {
		this.adapterRef = adapterRef;
	}

	public final void run() {
		if (adapterRef != null) {
			AdAdapter adapter = (AdAdapter) adapterRef.get();

			if (adapter != null) {
				adapter.stop();
				adapter.destroy();
			}

			adapterRef.clear();
		}
	}
}
