package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Play games' Games (the games service is not rebuilt). The service's records
 * are kept here in memory, where a run can read them back; the screens are intents whose action
 * names what they show. Like the service, it refuses a client that is not connected.
 */
public final class Games {
	private Games() {
	}

	static void checkConnected(GoogleApiClient client) {
		if (!client.isConnected()) {
			throw new IllegalStateException("GoogleApiClient is not connected yet.");
		}
	}

	public static final class Achievements {
		public static final String ACTION_SHOW = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
		/** Ids of the unlocked achievements, in the order unlocked. */
		public static final List<String> unlocked = new ArrayList<String>();

		public static void unlock(GoogleApiClient client, String id) {
			checkConnected(client);
			if (!unlocked.contains(id)) {
				unlocked.add(id);
			}
		}

		public static Intent getAchievementsIntent(GoogleApiClient client) {
			checkConnected(client);
			return new Intent(ACTION_SHOW);
		}
	}

	public static final class Leaderboards {
		public static final String ACTION_SHOW_ALL = "com.google.android.gms.games.SHOW_LEADERBOARDS";
		/** The best score submitted to each leaderboard. */
		public static final Map<String, Long> bestScores = new LinkedHashMap<String, Long>();

		public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			checkConnected(client);
			Long best = bestScores.get(leaderboardId);
			if (best == null || score > best) {
				bestScores.put(leaderboardId, score);
			}
		}

		public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
			checkConnected(client);
			return new Intent(ACTION_SHOW_ALL);
		}
	}

	public static final class Players {
		public static Player getCurrentPlayer(GoogleApiClient client) {
			checkConnected(client);
			return GoogleApiClient.getAccountPlayer();
		}
	}
}
