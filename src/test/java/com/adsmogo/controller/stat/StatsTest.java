/*
 * Tests the statistics hits the ad library sends: the once-a-day audience report, the request, RIB
 * and click hits with their query strings and MD5 check headers, the backup of hits the server
 * rejects, and the upload of backed-up rows after a config request. sendAll fires one request hit,
 * one RIB hit and one click hit for the same app, nid and type.
 */
package com.adsmogo.controller.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.adsmogo.MogoTestBase;
import com.adsmogo.common.DeviceInfo;
import com.adsmogo.controller.audience.AudienceReporter;
import com.adsmogo.controller.config.ConfigCallService;
import com.adsmogo.core.AdCore;
import com.adsmogo.core.AdRequestParams;
import com.adsmogo.core.AdStatsReporter;
import com.adsmogo.crypto.HashUtil;
import com.adsmogo.ration.model.Ration;
import com.adsmogo.server.StandInAdService.Hit;
import com.adsmogo.util.AdapterLoader;

import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatsTest extends MogoTestBase {

	/**
	 * An AdCore host that already holds the parsed CONFIG.
	 */
	private AdCore loaded() {
		AdCore core = core(new AdCore(), false);
		core.configCenter.settings.addRation(AdapterLoader.parseConfig(CONFIG, "cn"));
		return core;
	}

	/**
	 * A freshly parsed copy of CONFIG's only ration.
	 */
	private Ration ration() {
		return (Ration) AdapterLoader.parseConfig(CONFIG, "cn").getAdList().get(0);
	}

	private void sendAll() throws Exception {
		AdRequestParams params = new AdRequestParams(activity);
		params.setRation(ration());
		params.setAppId(APP);
		params.setCountry("cn");
		params.setAdType(11);
		params.setUrlType(1);
		new AdStatsReporter().reportAd(params, activity);
		StatParams stat = new StatParams(activity);
		stat.setAppId(APP);
		// The country is given in upper case; the expected RIB URI below is lower-cased as a
		// whole, so the check still matches.
		stat.setCountry("CN");
		stat.setType(12);
		// The key and value are nid|type, which the RIB query shows as nid_type.
		stat.getNidTypes().put(NID + "|9", NID + "|9");
		new StatReporter().countRib(stat, activity);
		StatReporter.countClick(loaded(), ration());
	}

	@Test
	public void audienceIsSentOncePerDay() throws Exception {
		AudienceReporter reporter = new AudienceReporter(loaded());
		reporter.sendAudience();
		Hit hit = hit("/Audiance.ashx");
		assertEquals("cfg." + base, hit.host);
		assertTrue(hit.uri, hit.uri.startsWith("/Audiance.ashx?aid=" + APP + "&uid="));
		// lc and ll are empty in this setup.
		assertTrue(hit.uri, hit.uri.endsWith("&cn=cn&lc=&ll=&new=1"));
		reporter.sendAudience();
		// The second call sends nothing, so the server still has one hit.
		assertEquals(1, server.hits.size());
	}

	@Test
	public void statHitsCarryTheirParametersAndCheckCodes() throws Exception {
		sendAll();
		String device = DeviceInfo.getDeviceId(activity);
		assertEquals("req." + base, hit("/exrequest.ashx?appid=" + APP + "&nid=" + NID + "&type=9").host);
		Hit rib = hit("/rib.ashx");
		assertEquals("imp." + base, rib.host);
		assertEquals(("/rib.ashx?appid=" + APP + "&country=cn&type=12&nidtypes=" + NID + "_9&flag=0&uuid=" + device)
				.toLowerCase(), rib.uri);
		// The mogostat header is the MD5 of the lower-cased join of 319, app id, country, type,
		// nidtypes and device id, followed by a fixed suffix.
		assertEquals(HashUtil.md5(("319" + APP + "cn12" + NID + "_9" + device).toLowerCase() + "YOUR_SIGN_SALT"),
				rib.headers.get("mogostat").get(0));
		Hit click = hit("/click.ashx");
		assertEquals("/click.ashx?appid=" + APP + "&country=cn&nid=" + NID + "&type=9&adtype=11&pos=0&rc=0&url=?&uuid="
				+ device, click.uri);
		// The click header joins its fields in a different order: country, app id, nid, type 9, ad
		// type 11, then the device id.
		assertEquals(HashUtil.md5(("cn" + APP + NID + "911" + device).toLowerCase() + "YOUR_SIGN_SALT"),
				click.headers.get("c").get(0));
		// All three hits got OK answers, so nothing was backed up and the export is empty.
		assertEquals("", backupXml());
	}

	@Test
	public void nonOkAnswersAreBackedUpAndExportedGrouped() throws Exception {
		// Every hit now gets status 500, so each one goes into the backup table.
		server.status = 500;
		sendAll();
		// Request, RIB and click rows share hour, nid, type and app id, so they sum into one entry.
		String xml = backupXml();
		assertTrue(xml, xml.startsWith("<?xml version=\"1.0\" standalone=\"yes\"?><DocumentElement><HitTable><ID>"));
		// The export writes nid and app id as hyphenated 8-4-4-4-12 groups.
		assertTrue(xml, xml.contains("</ID><Nid>fedcba98-7654-3210-fedc-ba9876543210</Nid>"
				+ "<Aid>01234567-89ab-cdef-0123-456789abcdef</Aid>"));
		assertTrue(xml, xml.contains("<Type>9</Type><Requests>2</Requests><Impressions>1</Impressions>"
				+ "<Clicks>1</Clicks><Blanks>0</Blanks><DateTime>"));
		// Times are cut to the whole hour, which is what lets hits from the same hour share one
		// entry.
		assertTrue(xml, xml.matches(".*<DateTime>\\d{4}-\\d\\d-\\d\\dT\\d\\d:00:00</DateTime>.*</HitTable></DocumentElement>"));
	}

	@Test
	public void backedUpRowsAreUploadedAfterAVerifiedConfigAnswer() throws Exception {
		server.setConfig(APP, CONFIG);
		DataBackup backup = new DataBackup();
		backup.open(activity);
		// One row in column order: app id, nid, type 9, ad type 11, country, then the numeric
		// counters.
		backup.insertRecord(new Object[] { APP, NID, 9, 11, "cn", 1, 0, 0, 0 });
		backup.close();
		// The XML is exported before the request, so the expected POST body can be built from the
		// same text.
		String xml = backupXml();
		assertNotNull(new ConfigCallService(loaded(), "").requestConfig());
		Hit post = hit("/offline.ashx");
		assertEquals("POST", post.method);
		assertEquals("cfg." + base, post.host);
		// The body's nid parameter carries the MD5 of app id, XML and the fixed suffix, not a
		// network id.
		assertEquals("appid=" + APP + "&data=" + URLEncoder.encode(xml, "UTF-8") + "&nid="
				+ HashUtil.md5(APP + xml + "YOUR_SIGN_SALT"), post.body);
		// A verified upload empties the backup table.
		assertEquals("", backupXml());
	}
}
