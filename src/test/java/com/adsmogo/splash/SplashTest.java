/*
 * Tests splash rotation through SplashAdapter. A config with a weighted ration builds an adapter
 * and backs up its request hit; a collected adapter, zero weights or no config end with the
 * callback's events. start installs a static callback that records events, then loads the config
 * through ConfigSource.
 */
package com.adsmogo.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adsmogo.MogoTestBase;
import com.adsmogo.adapters.sdk.AdsMogoSdkAdapter;
import com.adsmogo.controller.config.ConfigSource;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest extends MogoTestBase {

	/**
	 * CopyOnWriteArrayList lets the callback add events while waitFor reads the list on the test
	 * thread.
	 */
	private final List<String> events = new CopyOnWriteArrayList<String>();

	private SplashAdapter start(String config) {
		server.setConfig(APP, config);
		// callback is static, so each call to start replaces the previous test's callback.
		SplashAdapter.callback = new SplashCallback() {
			public void onFailed(String errorCode) {
				events.add("failed");
			}

			public void onFinished() {
				events.add("finished");
			}
		};
		SplashAdapter splash = new SplashAdapter(activity, APP);
		new ConfigSource(splash).loadConfig();
		return splash;
	}

	@Test
	public void splashBuildsAdapterAndBacksUpItsUnsentHit() throws Exception {
		start(CONFIG);
		assertTrue(waitFor(() -> AdsMogoSdkAdapter.asked.size() == 1));
		assertEquals("requestAd", AdsMogoSdkAdapter.asked.get(0).askedBy);
		// Splash config requests use country us and ad type 32, with timestamp 0.
		assertTrue(hit("/config/").uri.startsWith("/config/319/" + APP + "/us/32/0"));
		// The fixed req.primary.example host does not resolve here, so the hit becomes a backup row.
		assertTrue(waitFor(() -> backupXml().contains("<Type>9</Type>")));
		String xml = backupXml();
		assertTrue(xml, xml.contains("<Country>us</Country><Type>9</Type><Requests>1</Requests>"
				+ "<Impressions>0</Impressions><Clicks>0</Clicks><Blanks>0</Blanks>"));
		// The backed-up row carries ad type 12.
		assertTrue(xml, xml.endsWith("<ADType>12</ADType></HitTable></DocumentElement>"));
		// Neither failed nor finished has fired while the adapter is still running.
		assertTrue(events.isEmpty());
	}

	@Test
	public void collectedAdapterStillFailsThenFinishes() throws Exception {
		SplashAdapter splash = start(CONFIG);
		assertTrue(waitFor(() -> AdsMogoSdkAdapter.asked.size() == 1));
		Field field = SplashAdapter.class.getDeclaredField("rotation");
		field.setAccessible(true);
		SplashRotation rotation = (SplashRotation) field.get(splash);
		// The adapter has been collected when the round runs out of rations.
		((WeakReference) rotation.adObjects.get(rotation.currentKey)).clear();
		rotation.rotate(0);
		// Both callbacks still come, failure first.
		assertEquals("[failed, finished]", events.toString());
	}

	@Test
	public void splashWithoutWeightedRationsFailsThenFinishes() throws Exception {
		// The only ration has weight 0, so no adapter is built and the round ends at once.
		start("{\"app\":{\"l\":0},\"rts\":[{\"nid\":\"" + NID + "\",\"ty\":9,\"n\":\"net\",\"w\":0,\"p\":1,\"k\":\"k\"}]}");
		assertTrue(waitFor(() -> events.size() == 2));
		assertEquals("[failed, finished]", events.toString());
		assertTrue(AdsMogoSdkAdapter.asked.isEmpty());
	}

	@Test
	public void splashWithoutAnyConfigFinishes() throws Exception {
		SplashAdapter.callback = null;
		// An empty JSON object is no usable config, so only finished is reported, without failed.
		start("{}");
		assertTrue(waitFor(() -> events.size() == 1));
		assertEquals("[finished]", events.toString());
	}
}
