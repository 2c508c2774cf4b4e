package com.info.gsits;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * Helper class holding the server addresses and shared messaging helpers.
 */
public final class CommonUtilities {
	
	/**
	 * NewsURL and AddURL are public and not final, so any class can change them at run time.
	 */
	public static String  NewsURL="http://www.college-network.example/portal/PushXml.php";
	public static String  AddURL="http://ad-server.example/promo/AdvertisingXml.php";
	static final String AddIMAGEURL="http://ad-server.example/promo/";
	static final String IMAGEURL="http://college-network.example/portal/";
	

	static final String  SERVER_URL = "http://www.college-network.example/portal/";	
	/**
	 * PREFS_NAME names the shared-preferences file and PREFS_VALUE the key read and written in it.
	 */
	public static final String PREFS_NAME = "PFile";

	public static final String PREFS_VALUE = "status";

	

	/**
	 * Google API project id registered to use GCM.
	 */
	static final String SENDER_ID = "YOUR_GCM_SENDER_ID";	

	/**
	 * Tag used on log messages.
	 */
	static final String TAG = "GCMDemo";

	static final String DISPLAY_MESSAGE_ACTION =
			"com.info.gsits.DISPLAY_MESSAGE";

	static final String EXTRA_MESSAGE = "message";
	
	
	/**
	 * Static and shared, so every user of CommonUtilities sees the same list.
	 */
	public static ArrayList <NameValuePair> postParameters; 
	

	/**
	 * Notifies UI to display a message.
	 *
	 * @param context application's context.
	 * @param message message to be displayed.
	 */
	static void displayMessage(Context context, String message) {
		// Receivers must register for exactly this action string and read the text under
		// EXTRA_MESSAGE.
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra(EXTRA_MESSAGE, message);
		context.sendBroadcast(intent);
	}
}
