/*
 * Tests the rotation that follows a config load: building the SDK adapter for the type 9 ration,
 * sending the request and audience hits, and sending the blank hit once every ration of the round
 * has been tried. The second test checks that ad types 2 and 128 rotate too.
 */
package com.adsmogo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.adsmogo.MogoTestBase;
import com.adsmogo.adapters.sdk.AdsMogoSdkAdapter;
import com.adsmogo.common.DeviceInfo;
import com.adsmogo.controller.config.ConfigSource;
import com.adsmogo.util.AdAdapter;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdRotatorTest extends MogoTestBase {

	@Test
	public void rotationBuildsAdapterReportsAndEndsWithBlank() throws Exception {
		server.setConfig(APP, CONFIG);
		AdCore core = core(new AdCore(), false);
		new ConfigSource(core).loadConfig();

		// AdsMogoSdkAdapter.asked records each adapter asked to load, so its size counts the
		// adapters built.
		assertTrue(waitFor(() -> AdsMogoSdkAdapter.asked.size() == 1));
		AdsMogoSdkAdapter adapter = AdsMogoSdkAdapter.asked.get(0);
		assertEquals("request", adapter.askedBy);
		assertEquals(NID, adapter.getRation().nid);
		assertEquals("req." + base, hit("/exrequest.ashx").host);
		// Default ad type 8 goes out as adtype=11, together with the device uuid and the country.
		assertEquals("/exrequest.ashx?appid=" + APP + "&nid=" + NID + "&type=9&uuid=" + DeviceInfo.getUuid(activity)
				+ "&client=2&adtype=11&appver=319&country=cn", hit("/exrequest.ashx").uri);
		// The audience report goes once, with the first rotation.
		assertNotNull(hit("/Audiance.ashx?aid=" + APP));

		// Every ration of the round has been tried: the blank hit, and no further rotation.
		Field field = AdCore.class.getDeclaredField("rotator");
		field.setAccessible(true);
		((AdRotator) field.get(core)).rotate(0);
		// Type 9 blanks go out with a zero nid.
		assertEquals("blk." + base, hit("/blank.ashx?appid=" + APP + "&nid=00000000000000000000000000000000&type=9").host);
		// Lets any further rotation run, so the counts below would show a second adapter or
		// request.
		settle();
		assertEquals(1, AdsMogoSdkAdapter.asked.size());
		assertEquals(1, server.hits.stream().filter(h -> h.uri.startsWith("/exrequest")).count());
		// The blank adapter is stopped.
		Field stopped = AdAdapter.class.getDeclaredField("stopped");
		stopped.setAccessible(true);
		assertTrue(stopped.getBoolean(adapter));
	}

	@Test
	public void bannerAndVideoTypesRotateToo() throws Exception {
		server.setConfig(APP, CONFIG);
		// asked is cleared on each pass so each waitFor counts only that pass's adapter.
		for (int adType : new int[] { 2, 128 }) {
			AdsMogoSdkAdapter.asked.clear();
			AdCore core = core(new AdCore(), false);
			core.configCenter.setAdType(adType);
			core.hasVideo = true;
			new ConfigSource(core).loadConfig();
			assertTrue(waitFor(() -> AdsMogoSdkAdapter.asked.size() == 1));
		}
		// Between them, the two passes sent request hits with adtype 0 and adtype 6.
		assertNotNull(hit("&adtype=0&"));
		assertNotNull(hit("&adtype=6&"));
	}
}
