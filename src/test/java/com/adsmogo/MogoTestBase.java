/*
 * Shared setup for the ad library's Robolectric tests. Before each test it starts a local HTTP
 * service, points the library's domain property at it, clears static caches and builds an
 * activity; after each test it stops the service. Subclasses build hosts with core(), then watch
 * asynchronous work through waitFor, settle or hit. backupXml reads the local backup table.
 */
package com.adsmogo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.adsmogo.adapters.sdk.AdsMogoSdkAdapter;
import com.adsmogo.common.TaskScheduler;
import com.adsmogo.controller.config.ConfigCenter;
import com.adsmogo.controller.stat.DataBackup;
import com.adsmogo.core.AdCore;
import com.adsmogo.server.StandInAdService;

import java.lang.ref.WeakReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

/** Starts the stand-in ad service on loopback and points the library at it (mogo.test, see the test hosts file). */
public abstract class MogoTestBase {
	/**
	 * A fixed app id used in configs, request paths and saved-preference keys across the tests.
	 */
	protected static final String APP = "0123456789abcdef0123456789abcdef";
	protected static final String NID = "fedcba9876543210fedcba9876543210";
	/**
	 * A minimal config with one ration for NID, type 9, weight 100 and priority 1. Its ts of "1"
	 * is what ConfigSourceTest sees at the end of the config request path once this config has
	 * been saved.
	 */
	protected static final String CONFIG = "{\"app\":{\"c\":30,\"l\":0,\"ts\":\"1\"},\"rts\":[{\"nid\":\"" + NID
			+ "\",\"ty\":9,\"n\":\"net\",\"w\":100,\"p\":1,\"k\":\"key\"}]}";

	protected StandInAdService server;
	protected Activity activity;
	protected String base;

	@Before
	public void startServer() throws Exception {
		server = new StandInAdService();
		// Tests expect hits on host prefixes such as cfg., req., imp. and blk. in front of this
		// base.
		base = "mogo.test:" + server.port();
		System.setProperty("adsmogo.domain", base);
		// Static caches outlive a single test in the same JVM, so they are cleared to keep each
		// test independent.
		ConfigCenter.sharedCacheA.clear();
		AdsMogoSdkAdapter.asked.clear();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** An ad type 8 host for country "cn", set up through its public fields. */
	protected <T extends AdCore> T core(T core, boolean express) {
		// Each host gets its own ConfigCenter, scheduler and handler; only the static caches are
		// shared between hosts.
		core.configCenter = new ConfigCenter();
		core.configCenter.setConfigId(APP);
		core.configCenter.setAdType(8);
		core.configCenter.setCountryCode("cn");
		core.configCenter.setExpressModel(express);
		core.scheduler = new TaskScheduler();
		// Work posted to this handler runs only when a test idles the main looper, through waitFor
		// or settle.
		core.handler = new Handler(Looper.getMainLooper());
		core.activityRef = new WeakReference(activity);
		return core;
	}

	/** Runs the main looper until the condition holds, for at most 10 s. */
	protected boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		// Polls every 20 ms. Each pass first drains the main looper's queued tasks, then checks
		// the condition.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
		}
		return false;
	}

	/** Lets background work finish, then runs what it posted. */
	protected void settle() throws InterruptedException {
		// This is a fixed pause, not a condition, so work lasting longer than 300 ms may still be
		// running when the looper is idled.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected StandInAdService.Hit hit(String text) throws InterruptedException {
		// Blocks for up to 10 000 ms for the server to record a hit that matches text.
		return server.await(text, 10000);
	}

	/** The backup table as the XML the offline upload sends. */
	protected String backupXml() {
		DataBackup backup = new DataBackup();
		// The table is opened and closed around the export so the test leaves no database open.
		backup.open(activity);
		String xml = backup.exportXml();
		backup.close();
		return xml;
	}
}
