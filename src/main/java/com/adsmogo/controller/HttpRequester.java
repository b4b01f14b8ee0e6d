/*
 * Makes one blocking GET per call through HttpURLConnection, with the same connect and read
 * timeout, and always disconnects afterwards. requestString reads the body; request and
 * requestStatus return only the status code.
 */
package com.adsmogo.controller;

import com.adsmogo.common.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

/**
 * Blocking HTTP GET. Extra values go as request headers. A failed connection gives status -1 and
 * a null body.
 */
public final class HttpRequester {

	private final int timeout;

	public HttpRequester() {
		// 20000 ms, applied to connecting and to reading.
		this(20000);
	}

	public HttpRequester(int timeoutMs) {
		this.timeout = timeoutMs;
	}

	private HttpURLConnection open(String url, Map extra) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		if (extra != null) {
			for (Iterator it = extra.keySet().iterator(); it.hasNext();) {
				String key = (String) it.next();
				// Values go through String.valueOf, so a null value is sent as the text "null".
				conn.setRequestProperty(key, String.valueOf(extra.get(key)));
			}
		}
		return conn;
	}

	/** The body of a 200 answer, otherwise null. */
	public String requestString(String url) {
		try {
			HttpURLConnection conn = open(url, null);
			try {
				// Any status other than 200, including 204 or a redirect that is not followed,
				// gives null.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return null;
				}
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// Reads in 4 KB chunks into memory, then decodes the whole body as UTF-8.
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
				in.close();
				return out.toString("UTF-8");
			} finally {
				// Runs on every path, including the early return for a status other than 200.
				conn.disconnect();
			}
		} catch (Exception e) {
			Logger.error("AdsMOGO SDK", "request " + url + " failed: " + e);
			return null;
		}
	}

	public int request(String url) {
		return request(url, null);
	}

	public int request(String url, Map extra) {
		try {
			HttpURLConnection conn = open(url, extra);
			try {
				// Only the status is read; the body is never consumed.
				return conn.getResponseCode();
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			Logger.error("AdsMOGO SDK", "request " + url + " failed: " + e);
			// -1 also covers malformed URLs and timeouts, because every exception ends up here.
			return -1;
		}
	}

	public int requestStatus(String url) {
		// Behaves exactly like request(url).
		return request(url);
	}
}
