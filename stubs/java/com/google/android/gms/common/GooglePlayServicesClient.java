/*
 * Stand-in for Play services' GooglePlayServicesClient callbacks; nothing signs in.
 */
package com.google.android.gms.common;

public interface GooglePlayServicesClient {

	interface ConnectionCallbacks {
		/**
		 * Takes no Bundle here; Play services' onConnected receives a connection hint.
		 */
		void onConnected();

		void onDisconnected();
	}

	interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}
}
