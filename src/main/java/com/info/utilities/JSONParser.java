/*
 * Wraps CustomHttpClient for callers that want a JSONObject. It chooses POST or GET from the
 * method string, parses the reply body, and turns every failure into a null result that callers
 * must check for.
 */
package com.info.utilities;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONObject;

/**
 * Sends a request to the portal and reads its JSON reply.
 */
public class JSONParser {

	/**
	 * "POST" posts params as a form, anything else gets url with params as its query. Returns
	 * null when the request or the parse fails.
	 */
	public JSONObject makeHttpRequest(String url, String method,
			List<NameValuePair> params) {
		try {
			String json;
			// The comparison is exact and case-sensitive, so "post" or a null method takes the GET
			// branch.
			if ("POST".equals(method)) {
				// Copied into an ArrayList because executeHttpPost takes one, while callers may
				// pass any List.
				json = CustomHttpClient.executeHttpPost(url,
						new ArrayList<NameValuePair>(params));
			} else {
				// For example, params a=1 and b="x y" give url?a=1&b=x+y; an empty list leaves a
				// bare trailing question mark.
				json = CustomHttpClient.executeHttpGet(url + "?"
						+ URLEncodedUtils.format(params, "UTF-8"));
			}
			return new JSONObject(json);
		} catch (Exception e) {
			Log.e("JSON Parser", "Error " + e.toString());
			return null;
		}
	}
}
