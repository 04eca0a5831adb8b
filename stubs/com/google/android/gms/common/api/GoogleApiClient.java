/*
 * Stand-in for the Google Play services API client, which no registry here serves. Plain
 * stand-in: it is only connected or not; nothing goes over the network.
 */
package com.google.android.gms.common.api;

public class GoogleApiClient {
	private boolean connected;

	public void connect() {
		connected = true;
	}

	public void disconnect() {
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}
}
