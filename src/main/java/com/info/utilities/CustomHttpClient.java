/*
 * Sends one HTTP request per call and returns the whole reply body decoded as UTF-8. Both public
 * methods build a request and pass it to execute. execute creates a fresh DefaultHttpClient routed
 * through the default ProxySelector and turns any status outside 200–299 into an IOException. It
 * shuts the client's connections down whether the call succeeded or not, and no state is kept
 * between calls.
 */
package com.info.utilities;

import java.io.IOException;
import java.net.ProxySelector;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SystemDefaultRoutePlanner;
import org.apache.http.util.EntityUtils;

/**
 * Posts forms to and gets pages from the portal, returning the reply body. The JVM's proxy
 * settings (http.proxyHost, http.proxyPort) are honoured.
 */
public class CustomHttpClient {

	public static String executeHttpPost(String url,
			ArrayList<NameValuePair> postParameters) throws Exception {
		HttpPost request = new HttpPost(url);
		// Fields are form-encoded as UTF-8; for example, "Great meet" is sent as Great+meet.
		request.setEntity(new UrlEncodedFormEntity(postParameters, "UTF-8"));
		return execute(request);
	}

	public static String executeHttpGet(String url) throws Exception {
		return execute(new HttpGet(url));
	}

	private static String execute(HttpUriRequest request) throws Exception {
		DefaultHttpClient client = new DefaultHttpClient();
		client.setRoutePlanner(new SystemDefaultRoutePlanner(ProxySelector
				.getDefault()));
		try {
			HttpResponse response = client.execute(request);
			int status = response.getStatusLine().getStatusCode();
			// Integer division keeps only the hundreds digit: 204/100 is 2 and passes, while
			// 302/100 is 3 and throws, so any 3xx that reaches here also fails.
			if (status / 100 != 2) {
				throw new IOException("HTTP " + status + " from " + request.getURI());
			}
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} finally {
			// Runs after the body has been read into the string, so the returned value is complete
			// before the connections close.
			client.getConnectionManager().shutdown();
		}
	}
}
