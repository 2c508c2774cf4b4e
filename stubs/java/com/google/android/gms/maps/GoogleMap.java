/*
 * Stand-in for the Maps renderer: it draws nothing and logs each marker and camera move under
 * the tag "GoogleMap".
 */
package com.google.android.gms.maps;

import android.util.Log;

import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {

	private static final String TAG = "GoogleMap";

	public void setMyLocationEnabled(boolean enabled) {
		Log.i(TAG, "my location " + enabled);
	}

	/**
	 * Returns nothing here; the real addMarker returns the new Marker.
	 */
	public void addMarker(MarkerOptions options) {
		Log.i(TAG, "marker " + options);
	}

	public void moveCamera(CameraUpdate update) {
		Log.i(TAG, "camera " + update);
	}
}
