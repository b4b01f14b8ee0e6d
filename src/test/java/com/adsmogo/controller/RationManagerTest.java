/*
 * Tests how RationManager picks rations: the first pick of a round by weight from the newest
 * config, later picks in priority order until the round is used up, and the no-weight cases.
 */
package com.adsmogo.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adsmogo.controller.config.ConfigCenter;
import com.adsmogo.util.AdapterLoader;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RationManagerTest {

	/**
	 * Builds one ration per weight. Ration i gets nid "r"+i and priority i, so the argument order
	 * is also the priority order.
	 */
	private static ConfigCenter center(int... weights) {
		StringBuilder rts = new StringBuilder();
		for (int i = 0; i < weights.length; i++) {
			rts.append(i == 0 ? "" : ",").append("{\"nid\":\"r" + i + "\",\"ty\":9,\"n\":\"n\",\"w\":" + weights[i]
					+ ",\"p\":" + i + ",\"k\":\"k\"}");
		}
		ConfigCenter center = new ConfigCenter();
		center.settings.addRation(AdapterLoader.parseConfig("{\"app\":{},\"rts\":[" + rts + "]}", "cn"));
		return center;
	}

	@Test
	public void firstPickIsByWeightOverTheNewestConfig() {
		ConfigCenter center = center(100);
		// Adding a second config replaces the first, as the count of 1 below shows, so picks come
		// only from r0, r1 and r2 of the newer one.
		center.settings.addRation(center(0, 100, 50).settings.getCurrentRation());
		RationManager manager = new RationManager(center);
		Map<String, Integer> picks = new HashMap<String, Integer>();
		for (int i = 0; i < 600; i++) {
			// This makes 600 first picks. r0 has weight 0 and never appears, r1 (100) must beat r2
			// (50), and r2 must exceed 100, against an expected count of about 200.
			picks.merge(manager.getNextRation(true).nid, 1, Integer::sum);
		}
		assertEquals(1, center.settings.getRationCount());
		assertFalse(picks.containsKey("r0"));
		assertTrue(picks.toString(), picks.get("r1") > picks.get("r2") && picks.get("r2") > 100);
	}

	@Test
	public void laterPicksFollowPriorityUntilAllAreTried() {
		RationManager manager = new RationManager(center(0, 100, 50, 10));
		String first = manager.getNextRation(true).nid;
		StringBuilder order = new StringBuilder(first);
		for (int i = 0; i < 2; i++) {
			order.append(manager.getNextRation(false).nid);
		}
		assertNull(manager.getNextRation(false));
		// The expected order is the first pick followed by the other weighted nids in priority
		// order; for example, a first pick of r2 gives r2r1r3.
		assertEquals(first + "r1r2r3".replace(first, ""), order.toString());
		// All-zero weights and an empty ConfigCenter both report that there are no weights.
		assertFalse(new RationManager(center(0, 0)).hasWeights());
		assertFalse(new RationManager(new ConfigCenter()).hasWeights());
		assertTrue(manager.hasRations());
	}
}
