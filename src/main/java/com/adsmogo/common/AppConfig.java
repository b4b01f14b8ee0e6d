/*
 * Static settings for building server URLs: format strings for the config, RIB and click paths,
 * plus host pieces joined as prefix + domain. Every field is public, static and mutable, so a
 * change is seen across the whole process.
 */
package com.adsmogo.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Where the library's servers are. Every host is built as a service prefix (cfg., req., imp.,
 * blk.) in front of the domain, which is read from the system property "adsmogo.domain" (it may
 * carry a ":port"); the host and prefix pieces are empty, so all the ways the code joins them agree.
 */
public final class AppConfig {

	/** Config path for (sdk version, app id, country, ad type); the caller appends "/" + timestamp. */
	public static String CONFIG_URL_FORMAT = "/config/%d/%s/%s/%d";

	/** RIB path for (app id, country, type, nid_type list, flag, device id). */
	public static String ribPath = "/rib.ashx?appid=%s&country=%s&type=%d&nidtypes=%s&flag=%d&uuid=%s";

	/** Click path for (app id, country, nid, type, ad type, "0", ration country, ad url, device id). */
	public static String clickPath = "/click.ashx?appid=%s&country=%s&nid=%s&type=%d&adtype=%d&pos=%s&rc=%s&url=%s&uuid=%s";

	/**
	 * A bare path with no query, and nothing is formatted into it.
	 */
	public static String offlinePath = "/offline.ashx";

	/** Splash hits go to the primary hosts when true, to the secondary ones when false. */
	public static boolean usePrimaryHost = true;

	public static String getDomain() {
		// The property is read on every call, so setting it later changes every host built after
		// that. When it is unset, a fixed default is used.
		return System.getProperty("adsmogo.domain", "primary.example");
	}

	public static ArrayList getDomains() {
		// Always a one-element list holding the current domain.
		ArrayList domains = new ArrayList();
		domains.add(getDomain());
		return domains;
	}

	public static String getHost() {
		return "";
	}

	public static String getHostPrefix() {
		return "";
	}

	public static List getHostList() {
		// A single immutable empty entry, so a loop over the list runs exactly once and callers
		// cannot add to it.
		return Collections.singletonList("");
	}
}
