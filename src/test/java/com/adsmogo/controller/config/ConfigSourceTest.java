/*
 * Tests ConfigSource loading from the server, from the RAM cache on a second load, from saved
 * preferences when the server answers with its unchanged marker, from the ROM source, and with no
 * config anywhere. Host counts startRotate calls, and tests treat that count as the sign that
 * loading has finished.
 */
package com.adsmogo.controller.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.adsmogo.MogoTestBase;
import com.adsmogo.controller.config.normal.RomConfigSource;
import com.adsmogo.core.AdCore;
import com.adsmogo.ration.model.Ration;
import com.adsmogo.util.AdapterLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigSourceTest extends MogoTestBase {

	static class Host extends AdCore {
		/**
		 * volatile so waitFor's polling on the test thread sees increments made on any thread.
		 */
		volatile int started;

		@Override
		public void startRotate() {
			started++;
		}
	}

	@Test
	public void serverConfigIsLoadedSavedAndCachedInRam() throws Exception {
		server.setConfig(APP, CONFIG);
		Host host = core(new Host(), false);
		new ConfigSource(host).loadConfig();
		assertTrue(waitFor(() -> host.started == 1));

		assertEquals("cfg." + base, hit("/config/").host);
		// The path holds the fixed 319 segment, the app id, the country, ad type 8 and a timestamp
		// of 0, because nothing was saved before this load.
		assertEquals("/config/319/" + APP + "/cn/8/0", server.hits.get(0).uri);
		ConfigData data = host.configCenter.settings.getCurrentRation();
		assertEquals(NID, ((Ration) data.getAdList().get(0)).nid);
		assertEquals("cn", data.getKey());
		// Loading also saved the config to preferences under app id, ad type and country.
		assertNotNull(AdapterLoader.loadConfig(activity, APP, "8", "cn"));

		// A second load is served from RAM, without asking the server.
		Host again = core(new Host(), false);
		new ConfigSource(again).loadConfig();
		assertTrue(waitFor(() -> again.started == 1));
		assertEquals(1, again.configCenter.settings.getRationCount());
		// The server hit count stays at 1, which shows the second host never asked the server.
		assertEquals(1, server.hits.size());
	}

	@Test
	public void unchangedAnswerKeepsSavedConfigInBothModes() throws Exception {
		server.setConfig(APP, "[\"empty\"]\n");
		// Both the normal and the express model must keep the saved config when the server gives
		// the unchanged marker.
		for (boolean express : new boolean[] { false, true }) {
			// The RAM cache and the hit list are cleared on each pass, so both passes read the
			// saved preferences afresh.
			ConfigCenter.sharedCacheA.clear();
			server.hits.clear();
			AdapterLoader.saveConfig(activity, APP, "8", "cn", CONFIG);
			Host host = core(new Host(), express);
			new ConfigSource(host).loadConfig();
			assertTrue(waitFor(() -> host.started == 1));
			// The saved config's timestamp goes with the request.
			assertTrue(hit("/config/").uri.endsWith("/cn/8/1"));
			assertTrue(waitFor(() -> server.hits.size() == 1));
			assertEquals(1, host.configCenter.settings.getRationCount());
			// The ration used is the one from the saved CONFIG, so the marker answer did not
			// replace it.
			assertEquals(NID, ((Ration) host.configCenter.settings.nextRation(false).getAdList().get(0)).nid);
		}
	}

	@Test
	public void romSourceWithoutNextKeepsSavedConfig() {
		AdapterLoader.saveConfig(activity, APP, "8", "cn", CONFIG);
		Host host = core(new Host(), false);
		new RomConfigSource(host).loadConfig();
		assertEquals(1, host.configCenter.settings.getRationCount());
		// The ROM source is checked with no waitFor, so it loads synchronously. It leaves the
		// config in sharedCacheA under app id + ad type + country.
		assertNotNull(ConfigCenter.sharedCacheA.get(APP + "8cn"));
	}

	@Test
	public void noConfigAnywhereStartsNothing() throws Exception {
		Host host = core(new Host(), false);
		new ConfigSource(host).loadConfig();
		assertNotNull(hit("/config/"));
		// When nothing starts there is no condition to wait for, so settle gives the background
		// work time before the checks.
		settle();
		assertEquals(0, host.started);
		assertEquals(0, host.configCenter.settings.getRationCount());
	}
}
