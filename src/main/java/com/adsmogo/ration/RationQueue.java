/*
 * Stores ConfigData entries in insertion order: addRation appends, replaceRation leaves only the
 * given entry, getCurrentRation reads the first entry, and nextRation reads the last.
 */
package com.adsmogo.ration;

import com.adsmogo.controller.config.ConfigData;

import java.util.ArrayList;

public class RationQueue {
	private ArrayList rations;
	private static int sequence = 0;

	public RationQueue() {
		rations = new ArrayList();
	}

	public final boolean addRation(ConfigData ration) {
		return rations.add(ration);
	}

	/**
	 * Any existing entries are cleared first, so afterwards this entry is the only one in the
	 * list.
	 */
	public final boolean replaceRation(ConfigData ration) {
		if (this.rations != null && this.rations.size() > 0) {
			this.rations.clear();
		}
		return this.rations.add(ration);
	}

	public final int getRationCount() {
		if (this.rations == null) {
			return 0;
		}
		return this.rations.size();
	}

	/**
	 * Returns the entry at index 0, or null when the list is empty.
	 */
	public ConfigData getCurrentRation() {
		ConfigData cd = null;
		if (this.rations != null) {
			int total = this.rations.size();
			if (total > 0) {
				if (total <= 0) {
					cd = (ConfigData) this.rations.get(total);
				} else {
					cd = (ConfigData) this.rations.get(0);
				}

			}
		}
		return cd;
	}

	// On init only the newest entry is kept; otherwise the last entry is returned
	public final ConfigData nextRation(boolean isInit) {
		if (isInit) {
			// Trimming holds the list's monitor so index-based removals do not interleave with
			// other code synchronized on the list; for example, A, B, C loses A and then B,
			// leaving C at index 0.
			synchronized (rations) {
				while (rations.size() > 1) {
					rations.remove(0);
				}
			}
			return (ConfigData) this.rations.get(0);
		} else {
			if (this.rations == null) {
				return null;
			}

			ConfigData cd = (ConfigData) this.rations
					.get(this.rations.size() - 1);
			return cd;
		}
	}

}
