/*
 * Holds the app's C2D_MESSAGE permission name as a compile-time constant.
 */
package com.info.gsits;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "com.info.gsits.permission.C2D_MESSAGE";
	}
}
