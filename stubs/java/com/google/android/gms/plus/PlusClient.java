/*
 * Stand-in for Play services' PlusClient: it never connects and has no account.
 */
package com.google.android.gms.plus;

public class PlusClient {

	/**
	 * Does nothing; the real connect is asynchronous.
	 */
	public void connect() {
	}

	public String getAccountName() {
		return null;
	}
}
