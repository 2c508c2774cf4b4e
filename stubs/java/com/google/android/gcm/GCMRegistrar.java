/*
 * Stand-in for the GCM client library's GCMRegistrar (and, through it, the GCM push service):
 * registration ids are made on the device and handed to <package>.GCMIntentService.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import java.util.UUID;

public final class GCMRegistrar {

	static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	static final String EXTRA_REGISTRATION_ID = "registration_id";
	static final String EXTRA_UNREGISTERED = "unregistered";
	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";
	private static final String PROPERTY_ON_SERVER = "onServer";

	private GCMRegistrar() {
	}

	/**
	 * Does nothing here; the library throws UnsupportedOperationException on a device that cannot
	 * use GCM.
	 */
	public static void checkDevice(Context context) {
	}

	/** Throws when the manifest does not declare <package>.permission.C2D_MESSAGE. */
	public static void checkManifest(Context context) {
		// Only the permission is checked here. The library also checks that the manifest declares
		// the GCM receivers.
		String permission = context.getPackageName() + ".permission.C2D_MESSAGE";
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_PERMISSIONS);
			if (info.permissions != null) {
				for (PermissionInfo declared : info.permissions) {
					if (permission.equals(declared.name)) {
						return;
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		throw new IllegalStateException("Application does not define permission " + permission);
	}

	public static String getRegistrationId(Context context) {
		return prefs(context).getString(PROPERTY_REG_ID, "");
	}

	public static void register(Context context, String... senderIds) {
		// The sender ids are ignored, and a random id is handed back at once, where the library
		// asks the GCM service for one.
		deliver(context, EXTRA_REGISTRATION_ID, UUID.randomUUID().toString());
	}

	public static void unregister(Context context) {
		deliver(context, EXTRA_UNREGISTERED, context.getPackageName());
	}

	public static boolean isRegisteredOnServer(Context context) {
		// Only the flag is read here; the library also treats the flag as expired after its
		// lifespan.
		return prefs(context).getBoolean(PROPERTY_ON_SERVER, false);
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		prefs(context).edit().putBoolean(PROPERTY_ON_SERVER, flag).commit();
	}

	static void setRegistrationId(Context context, String regId) {
		prefs(context).edit().putString(PROPERTY_REG_ID, regId).commit();
	}

	private static void deliver(Context context, String extra, String value) {
		Intent intent = new Intent(ACTION_REGISTRATION);
		intent.putExtra(extra, value);
		intent.setClassName(context, context.getPackageName() + ".GCMIntentService");
		context.startService(intent);
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
