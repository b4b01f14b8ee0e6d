/*
 * Keeps the current round's ration list and the set of rations already handed out. An init call
 * starts a round from the config and later calls walk that same list, so calls must start with an
 * init.
 */
package com.adsmogo.controller;

import com.adsmogo.common.Logger;
import com.adsmogo.controller.config.ConfigCenter;
import com.adsmogo.ration.model.Ration;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;

/**
 * Chooses rations from the newest config: the first of a round by weight, the later ones by
 * priority among those not tried yet, and null once every ration of the round has been tried.
 */
public class RationManager {

	private final ConfigCenter configCenter;
	/**
	 * Replaced only by an init call. Before the first one it is empty, so a non-init call returns
	 * null.
	 */
	private ArrayList rations = new ArrayList();
	private final HashSet tried = new HashSet();
	private final Random random = new Random();

	public RationManager(ConfigCenter configCenter) {
		this.configCenter = configCenter;
	}

	private static double sumOfWeights(ArrayList list) {
		double sum = 0;
		for (int i = 0; i < list.size(); i++) {
			// Negative weights count as 0.
			sum += Math.max(0, ((Ration) list.get(i)).weight);
		}
		return sum;
	}

	public boolean hasWeights() {
		boolean has = configCenter.settings.getRationCount() > 0
				&& sumOfWeights(configCenter.settings.nextRation(false).getAdList()) > 0;
		if (!has) {
			Logger.error("AdsMOGO SDK", "Sum of ration weights is 0");
		}
		return has;
	}

	public boolean hasRations() {
		return hasWeights();
	}

	public Ration getNextRation(boolean init) {
		Ration next = null;
		if (init) {
			rations = configCenter.settings.nextRation(true).getAdList();
			tried.clear();
			// r lies in [0, sum). With weights 2, 0, 3 and r = 2.5, the walk leaves 0.5 after the
			// first ration, skips the zero weight, and drops below 0 at the third, which is
			// chosen.
			double r = random.nextDouble() * sumOfWeights(rations);
			for (int i = 0; i < rations.size() && next == null; i++) {
				Ration ration = (Ration) rations.get(i);
				r -= Math.max(0, ration.weight);
				if (ration.weight > 0 && r < 0) {
					next = ration;
				}
			}
		} else {
			// Priority here means list order: the first ration with positive weight that has not
			// been tried yet.
			for (int i = 0; i < rations.size() && next == null; i++) {
				Ration ration = (Ration) rations.get(i);
				if (ration.weight > 0 && !tried.contains(ration)) {
					next = ration;
				}
			}
		}
		if (next != null) {
			// Recording the pick stops it from being returned again in this round.
			tried.add(next);
		}
		return next;
	}
}
