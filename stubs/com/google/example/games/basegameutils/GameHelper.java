package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for the games samples' GameHelper (Google's sign-in is not rebuilt). Signing in
 * shows a sign-in screen for the player of the device's account (see GoogleApiClient) and connects
 * when that screen answers RESULT_OK; with no such player, or any other answer, sign-in fails.
 * The connection is dropped on stop and made again on the next start.
 */
public class GameHelper {
	public static final int CLIENT_GAMES = 1;
	public static final int RC_SIGN_IN = 9001;
	public static final String ACTION_SIGN_IN = "com.google.android.gms.games.SIGN_IN";

	public interface GameHelperListener {
		void onSignInFailed();

		void onSignInSucceeded();
	}

	private final GoogleApiClient client = new GoogleApiClient();
	private Activity activity;
	private GameHelperListener listener;
	private boolean connectOnStart;

	public GameHelper(Activity activity, int clientsToUse) {
		this.activity = activity;
	}

	/** This stand-in has nothing to log. */
	public void enableDebugLog(boolean enabled, String tag) {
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

	public void beginUserInitiatedSignIn() {
		if (client.isConnected()) {
			listener.onSignInSucceeded();
		} else if (GoogleApiClient.getAccountPlayer() == null) {
			listener.onSignInFailed();
		} else {
			activity.startActivityForResult(new Intent(ACTION_SIGN_IN), RC_SIGN_IN);
		}
	}

	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
		if (requestCode != RC_SIGN_IN) {
			return;
		}
		if (responseCode == Activity.RESULT_OK) {
			client.connect();
		}
		connectOnStart = client.isConnected();
		if (connectOnStart) {
			listener.onSignInSucceeded();
		} else {
			listener.onSignInFailed();
		}
	}

	public void signOut() {
		connectOnStart = false;
		client.disconnect();
	}

	public void onStart(Activity activity) {
		this.activity = activity;
		if (connectOnStart) {
			client.connect();
		}
	}

	public void onStop() {
		client.disconnect();
	}
}
