/*
 * Binds an HttpServer to a free loopback port, which port() reads back; handle reads the whole
 * body and records the hit before answering. Splitting "/config/x/id" on "/" puts the app id at
 * index 3. await rescans every hit each 20 ms until its deadline.
 */
package com.adsmogo.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the ad service (config, statistics and audience servers). It listens on loopback,
 * answers GET /config/{sdk}/{appId}/... with the config it was given for that app id (404 for
 * others), answers every other request with {@link #status}, and records every hit it gets.
 */
public final class StandInAdService {

	public static final class Hit {
		public final String method;
		public final String host;
		public final String uri;
		public final Map<String, List<String>> headers;
		public final String body;

		Hit(HttpExchange ex, String body) {
			this.method = ex.getRequestMethod();
			this.host = ex.getRequestHeaders().getFirst("Host");
			this.uri = ex.getRequestURI().toString();
			this.headers = ex.getRequestHeaders();
			this.body = body;
		}
	}

	public final List<Hit> hits = new CopyOnWriteArrayList<Hit>();
	public volatile int status = 200;
	private final Map<String, String> configs = new ConcurrentHashMap<String, String>();
	private final HttpServer server;

	public StandInAdService() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void setConfig(String appId, String body) {
		configs.put(appId, body);
	}

	public void stop() {
		server.stop(0);
	}

	/** The first hit whose host and uri contain the given text, waiting up to ms for it. */
	public Hit await(String text, long ms) throws InterruptedException {
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(20)) {
			for (Hit hit : hits) {
				if ((hit.host + hit.uri).contains(text)) {
					return hit;
				}
			}
		}
		return null;
	}

	private void handle(HttpExchange ex) throws IOException {
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			body.write(buf, 0, n);
		}
		hits.add(new Hit(ex, body.toString("UTF-8")));
		String[] path = ex.getRequestURI().getPath().split("/");
		int code = status;
		String answer = "";
		if (path.length > 3 && path[1].equals("config")) {
			answer = configs.get(path[3]);
			code = answer == null ? 404 : 200;
		}
		byte[] out = answer == null ? new byte[0] : answer.getBytes("UTF-8");
		ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}
}
