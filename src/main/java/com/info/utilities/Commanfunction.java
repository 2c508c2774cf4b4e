/*
 * Holds the server endpoint addresses used by the app, plus one static parameter list that any
 * code can set and read.
 */
package com.info.utilities;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class Commanfunction {
	
	public static final String SignupHandlerUrl = "http://www.alumni-portal.example/portal/mobile_registration.php";
	public static final String SearchHandlerUrl = "http://alumni-portal.example/portal/SearchXml.php";
	public static final String SearchLocationUrl = "http://alumni-portal.example/portal/cal_distance.php";
	public static final String ImageUrl = "http://www.alumni-portal.example/portal/";
	
	/**
	 * Static and shared by all callers; it stays null until some code assigns it.
	 */
	public static ArrayList<NameValuePair> postParameter;
	

}
