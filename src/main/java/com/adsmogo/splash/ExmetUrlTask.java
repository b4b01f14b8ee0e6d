/*
 * Runnable that sends one HTTP GET to a report URL and passes its parameter array to
 * SplashRotation.backupData when the request throws or the response is not 200. RationDisplayTask
 * and SplashRotation.sendBlankRequest each create one per report and start it on a new thread. The
 * array's values are stored unchanged and are not read here.
 */
package com.adsmogo.splash;

import android.content.Context;

import com.adsmogo.common.Logger;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

final class ExmetUrlTask implements Runnable {
	
	private String url;
	
	/**
	 * The constructor replaces this with its own argument, so the 11-slot default array is not
	 * kept.
	 */
	private Object[]  params = new Object[11];
	/**
	 * The rotation argument is not stored.
	 */
	public ExmetUrlTask(SplashRotation rotation,
			String exmetUrl, Object[] params, Context context) {
		this.url = exmetUrl;
		this.params = params;
		this.context = context;
	}
	
	private Context context;

	@Override
	public final void run() {
		Logger.debug("AdMediation SDK", "splash url: " + url);
		BasicHttpParams httpParameters = new BasicHttpParams();
		// Sets 30-second limits for connecting and for waiting on data; a timeout throws an
		// IOException and takes the same backup path as other failures.
		HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
		HttpConnectionParams.setSoTimeout(httpParameters, 30000);

		HttpClient client = new DefaultHttpClient(httpParameters);
		HttpGet get = new HttpGet(url);

		try {
			final HttpResponse response = client.execute(get);
			Logger.debug("AdMediation SDK", "splash Code:" + response.getStatusLine().getStatusCode());
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				SplashRotation.backupData(this.params, this.context);
			}

		} catch (ClientProtocolException e) {
			SplashRotation.backupData(this.params, this.context);
			Logger.error("AdMediation SDK", "splash exmetUrlRunnable"
							+ e.getMessage());
			e.printStackTrace();
		} catch (IOException e) {
			SplashRotation.backupData(this.params, this.context);
			Logger.error("AdMediation SDK", "splash exmetUrlRunnable"
							+ e.getMessage());
			e.printStackTrace();
		}
		// Runs after a completed request and after either caught exception, releasing the client's
		// connections.
		client.getConnectionManager().shutdown();
	}

}
