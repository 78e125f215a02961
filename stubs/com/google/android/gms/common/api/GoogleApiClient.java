package com.google.android.gms.common.api;

import com.google.android.gms.games.Player;

/**
 * Stand-in for Google Play services' GoogleApiClient (the games service and its sign-in are not
 * rebuilt): a connection to the games service for the player of the device's account, which a run
 * or a test sets. With no such player there is nobody to sign in.
 */
public class GoogleApiClient {
	private static Player accountPlayer;
	private boolean connected;

	public static void setAccountPlayer(Player player) {
		accountPlayer = player;
	}

	public static Player getAccountPlayer() {
		return accountPlayer;
	}

	public void connect() {
		connected = accountPlayer != null;
	}

	public void disconnect() {
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}
}
