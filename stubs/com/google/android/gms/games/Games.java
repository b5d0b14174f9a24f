/*
 * Stand-in for Google Play Games services (the player's achievements and leaderboards, not
 * rebuilt). No network: it keeps the unlocked achievements and best scores in memory, and its
 * screens are intents that carry them. Like the service, it refuses calls on a client that is
 * not connected. Calls are logged under the tag "PlayGames".
 */
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class Games {
	private static final String TAG = "PlayGames";

	public static final class Achievements {
		private static final Set<String> unlocked = Collections.synchronizedSet(new LinkedHashSet<String>());

		public static void unlock(GoogleApiClient client, String id) {
			checkConnected(client);
			unlocked.add(id);
			Log.i(TAG, "unlock " + id);
		}

		/** The achievements screen, with the unlocked ids in the extra "unlocked". */
		public static Intent getAchievementsIntent(GoogleApiClient client) {
			checkConnected(client);
			return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS")
					.putStringArrayListExtra("unlocked", new ArrayList<String>(unlocked));
		}
	}

	public static final class Leaderboards {
		private static final Map<String, Long> best = new ConcurrentHashMap<String, Long>();

		/** Keeps the player's best score on the leaderboard. */
		public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			checkConnected(client);
			best.merge(leaderboardId, score, Math::max);
			Log.i(TAG, "score " + leaderboardId + " " + score);
		}

		/** The leaderboards screen, with each leaderboard's best score in an extra named by its id. */
		public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
			checkConnected(client);
			Intent intent = new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS");
			for (Map.Entry<String, Long> entry : best.entrySet())
				intent.putExtra(entry.getKey(), entry.getValue().longValue());
			return intent;
		}
	}

	public static void signOut(GoogleApiClient client) {
		checkConnected(client);
		Log.i(TAG, "sign out");
		client.disconnect();
	}

	private static void checkConnected(GoogleApiClient client) {
		if (!client.isConnected())
			throw new IllegalStateException("GoogleApiClient is not connected yet.");
	}
}
