/*
 * Stand-in for the Google Play Games leaderboards and achievements, which no registry here
 * serves. Plain stand-in: it keeps the player's best score per leaderboard id and the ids of the
 * unlocked achievements in memory, and its screens are intents with the stand-in's own actions.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class Games {
	public static final class Leaderboards {
		public static final String ACTION_SHOW = "com.google.android.gms.games.stub.SHOW_LEADERBOARDS";
		public static final Map<String, Long> best = new HashMap<String, Long>();

		public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			Long old = best.get(leaderboardId);
			if (old == null || score > old)
				best.put(leaderboardId, score);
		}

		public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
			return new Intent(ACTION_SHOW);
		}
	}

	public static final class Achievements {
		public static final String ACTION_SHOW = "com.google.android.gms.games.stub.SHOW_ACHIEVEMENTS";
		public static final Set<String> unlocked = new HashSet<String>();

		public static void unlock(GoogleApiClient client, String id) {
			unlocked.add(id);
		}

		public static Intent getAchievementsIntent(GoogleApiClient client) {
			return new Intent(ACTION_SHOW);
		}
	}
}
