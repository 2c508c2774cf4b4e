/*
 * Reports GCM registration changes to the app server by posting form fields to register.php or
 * unregister.php under CommonUtilities.SERVER_URL. It then records the outcome with GCMRegistrar
 * and shows a message through CommonUtilities. Both methods use the Context only for that
 * bookkeeping and display.
 */
package com.info.gsits;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;
import com.info.utilities.CustomHttpClient;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Hands the device's GCM registration id to the app's server, or takes it back.
 */
public final class ServerUtilities {

	private static final String TAG = "ServerUtilities";

	/**
	 * Posts regId and imei to register.php; returns whether the server took them.
	 */
	static boolean register(Context context, String regId, String imei) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("regId", regId));
		params.add(new BasicNameValuePair("imei", imei));
		// Any exception counts as failure, including the IOException CustomHttpClient raises for a
		// non-2xx status; the registered-on-server flag is then left untouched.
		try {
			CustomHttpClient.executeHttpPost(CommonUtilities.SERVER_URL
					+ "register.php", params);
		} catch (Exception e) {
			Log.e(TAG, "Failed to register on server: " + e);
			return false;
		}
		// Reached only when the post returned without throwing.
		GCMRegistrar.setRegisteredOnServer(context, true);
		CommonUtilities.displayMessage(context, "Device registered on server.");
		return true;
	}

	/**
	 * Returns nothing. A failed post is only logged, and the registered-on-server flag is not
	 * cleared in that case.
	 */
	static void unregister(Context context, String regId) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("regId", regId));
		try {
			CustomHttpClient.executeHttpPost(CommonUtilities.SERVER_URL
					+ "unregister.php", params);
			GCMRegistrar.setRegisteredOnServer(context, false);
			CommonUtilities.displayMessage(context, "Device unregistered from server.");
		} catch (Exception e) {
			Log.e(TAG, "Failed to unregister on server: " + e);
		}
	}
}
