package com.google.android.gms.games;

/**
 * Stand-in for Google Play games' Player (the games service is not rebuilt): a player's id and the
 * name that others see.
 */
public class Player {
	private final String playerId;
	private final String displayName;

	public Player(String playerId, String displayName) {
		this.playerId = playerId;
		this.displayName = displayName;
	}

	public String getPlayerId() {
		return playerId;
	}

	public String getDisplayName() {
		return displayName;
	}
}
