/*
 * Reads the last position the location service knows, preferring GPS and falling back to the
 * network provider, and keeps its coordinates for the getters. The constructor already runs one
 * lookup, so canGetLocation, latitude and longitude are filled as soon as the object exists.
 * Calling getLocation again refreshes them.
 */
package com.info.gsits;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's last known position, from GPS first, then from the network.
 */
public class GPSTracker {

	private final Context mContext;
	/**
	 * True when either provider is switched on, even if neither one has a stored position yet.
	 */
	public boolean canGetLocation = false;
	/**
	 * Start at 0.0 and keep their previous value whenever a lookup finds no location, so 0,0 can
	 * mean no fix.
	 */
	double latitude, longitude;

	public GPSTracker(Context context) {
		this.mContext = context;
		getLocation();
	}

	public Location getLocation() {
		LocationManager locationManager = (LocationManager) mContext
				.getSystemService(Context.LOCATION_SERVICE);
		boolean isGPSEnabled = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean isNetworkEnabled = locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		canGetLocation = isGPSEnabled || isNetworkEnabled;
		Location location = null;
		if (isGPSEnabled) {
			location = locationManager
					.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		}
		// Network is asked only when GPS gave nothing, for example when GPS is on but has never
		// had a fix.
		if (location == null && isNetworkEnabled) {
			location = locationManager
					.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		if (location != null) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
		}
		return location;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
