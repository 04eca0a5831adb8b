/*
 * Stand-in for the Play Games sign-in helper, which is not in this repository. Plain stand-in:
 * a user-initiated sign-in always succeeds and is remembered, so a later silent sign-in succeeds
 * too until signOut; nothing goes over the network.
 */
package com.priratix.race.basegameutils;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper {
	public interface GameHelperListener {
		void onSignInFailed();

		void onSignInSucceeded();
	}

	private static boolean hasSignedIn;
	private final GoogleApiClient client = new GoogleApiClient();
	private GameHelperListener listener;

	public GameHelper(Activity activity, int clientsToUse) {
	}

	public void setup(GameHelperListener listener) {
		this.listener = listener;
	}

	public GoogleApiClient getApiClient() {
		return client;
	}

	public boolean isSignedIn() {
		return client.isConnected();
	}

	/** The silent sign-in that runs when the activity starts. */
	public void onStart(Activity activity) {
		if (hasSignedIn)
			succeed();
		else
			listener.onSignInFailed();
	}

	public void beginUserInitiatedSignIn() {
		hasSignedIn = true;
		succeed();
	}

	public void signOut() {
		hasSignedIn = false;
		client.disconnect();
	}

	private void succeed() {
		client.connect();
		listener.onSignInSucceeded();
	}
}
