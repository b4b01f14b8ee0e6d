/*
 * Tests AdapterLoader's static helpers: config parsing with short and long key names, parsing of
 * the ration list, saving and loading configs in SharedPreferences, the adapter factory, and the
 * animation chosen for each mode.
 */
package com.adsmogo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.adsmogo.MogoTestBase;
import com.adsmogo.adapters.sdk.AdsMogoSdkAdapter;
import com.adsmogo.animation.Rotate3dAnimation;
import com.adsmogo.controller.config.ConfigData;
import com.adsmogo.core.AdCore;
import com.adsmogo.ration.model.ConfigEntry;
import com.adsmogo.ration.model.Ration;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdapterLoaderTest extends MogoTestBase {

	@Test
	public void parseConfigReadsShortAndLongKeysAndRejectsBrokenJson() {
		// One ration uses the long keys (id, type, weight, priority, key) and the other the short
		// ones, so both spellings are read from one document; the app part uses the extra key.
		ConfigData data = AdapterLoader.parseConfig("{\"extra\":{\"cycle_time\":15,\"ts\":\"7\",\"cl\":0,"
				+ "\"background_color_rgb\":\"{\\\"red\\\":255,\\\"green\\\":128,\\\"blue\\\":0}\"},\"rations\":["
				+ "{\"id\":\"b\",\"type\":1033,\"nname\":\"B\",\"weight\":1,\"priority\":2,\"key\":\"k\",\"to\":5},"
				+ "{\"nid\":\"a\",\"ty\":9,\"n\":\"A\",\"w\":2,\"p\":1,\"k\":\"k\",\"t\":1}]}", "cn");
		ConfigEntry entry = data.getAdConfig();
		assertEquals(15, entry.cycleTime);
		assertEquals("7", entry.timestamp);
		assertFalse(entry.closable);
		// RGB 255,128,0 becomes hex FF8000. textColor is not given and defaults to FFFFFF.
		assertEquals("FF8000", entry.backgroundColor);
		assertEquals("FFFFFF", entry.textColor);
		assertEquals(1, entry.locationOn);
		Ration first = (Ration) data.getAdList().get(0);
		Ration second = (Ration) data.getAdList().get(1);
		// a comes back first although b is listed first in the JSON.
		assertEquals("a", first.nid);
		assertTrue(first.testMode);
		assertEquals("b", second.nid);
		// The b ration comes back with s2s set, and its to of 5 becomes a timeout of 5000 ms.
		assertTrue(second.s2s);
		assertEquals(5000, second.timeout);
		Ration copy = second.copy();
		// The copy keeps s2s and timeout, and testMode stays false because b never had t.
		assertTrue(copy.s2s && copy.timeout == 5000 && !copy.testMode);

		// Broken JSON, a config without rations and an empty country each give null.
		assertNull(AdapterLoader.parseConfig("{\"app\":{", "cn"));
		assertNull(AdapterLoader.parseConfig("{\"app\":{}}", "cn"));
		assertNull(AdapterLoader.parseConfig(CONFIG, ""));
	}

	@Test
	public void parseRationsDropsTheEntryMissingAFieldAndAllAfterIt() throws Exception {
		String ok = "{\"nid\":\"a\",\"ty\":9,\"n\":\"A\",\"w\":2,\"p\":1,\"k\":\"k\"}";
		// The middle entry lacks k, and parsing stops there, so the valid third entry is lost too.
		JSONArray array = new JSONArray("[" + ok + ",{\"nid\":\"b\",\"ty\":9,\"n\":\"B\",\"w\":2,\"p\":1}," + ok + "]");
		assertEquals(1, AdapterLoader.parseRations(array).size());
	}

	@Test
	public void configIsSavedAndLoadedUnderAppTypeAndCountry() {
		AdapterLoader.saveConfig(activity, APP, "8", "cn", CONFIG);
		// Stored in the preferences file named by the app id, under the key app id + ad type +
		// country + "config".
		assertEquals(CONFIG, activity.getSharedPreferences(APP, 0).getString(APP + "8cnconfig", null));
		assertEquals(NID, ((Ration) AdapterLoader.loadConfig(activity, APP, "8", "cn").getAdList().get(0)).nid);
		// A different country finds nothing.
		assertNull(AdapterLoader.loadConfig(activity, APP, "8", "us"));
	}

	@Test
	public void adapterFactoryBuildsTheTableAdapterOrNothing() {
		AdCore core = core(new AdCore(), false);
		Ration ration = new Ration();
		ration.type = 9;
		// Type 9 gives an AdsMogoSdkAdapter that holds the same Ration instance; type 5 gives
		// null.
		AdAdapter adapter = AdapterLoader.getNetworkAdapter(core, ration, false);
		assertTrue(adapter instanceof AdsMogoSdkAdapter);
		assertSame(ration, adapter.getRation());
		ration.type = 5;
		assertNull(AdapterLoader.getNetworkAdapter(core, ration, false));
	}

	@Test
	public void createAnimationPicksTheModesAnimation() {
		FrameLayout view = new FrameLayout(activity);
		AdapterLoader loader = new AdapterLoader();
		// Modes 1, 2, 9 and 10 all use the 3D rotation.
		for (int mode : new int[] { 1, 2, 9, 10 }) {
			assertTrue(loader.createAnimation(mode, view, activity, true) instanceof Rotate3dAnimation);
		}
		Animation in = loader.createAnimation(3, view, activity, true);
		assertTrue(in instanceof TranslateAnimation);
		// Mode 3 gives an 800 ms translation.
		assertEquals(800, in.getDuration());
		Animation other = loader.createAnimation(99, view, activity, false);
		assertTrue(other instanceof AlphaAnimation);
		// Unknown mode 99 falls back to an alpha animation with zero duration.
		assertEquals(0, other.getDuration());
	}
}
