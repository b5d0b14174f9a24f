package com.pritalio.googlegameservice;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.pritalio.tc.entrance.PritalioPlatform;

/**
 * The Google Game Service client. It is created once, with the first context given, and that
 * context (an Activity) shows the leaderboards.
 */
public class GoogleGame implements GoogleApiClient.ConnectionCallbacks {
	private static final int REQUEST_LEADERBOARD = 1002;
	private static GoogleGame googleGame = null;

	private Context context;
	private GoogleApiClient googleApiClient;

	private GoogleGame(Context context) {
		this.context = context;
		googleApiClient = new GoogleApiClient.Builder(context).addConnectionCallbacks(this).build();
	}

	public static GoogleGame getInstance(Context context) {
		if (googleGame == null)
			googleGame = new GoogleGame(context);
		return googleGame;
	}

	/**
	 * null until getInstance(Context) has run.
	 */
	public static GoogleGame getInstance() {
		return googleGame;
	}

	public GoogleApiClient getGoogleApiClient() {
		return googleApiClient;
	}

	public void leaderBoardSubmitScore(long score, String leaderboardID) {
		Games.Leaderboards.submitScore(googleApiClient, leaderboardID, score);
	}

	public void leaderBoardDisplaying() {
		((Activity) context).startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(googleApiClient), REQUEST_LEADERBOARD);
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		PritalioPlatform.isGoogleGameConnected = true;
		// Approved once connected, so sdkInit connects by itself on the next start.
		SPrefUtil spref = new SPrefUtil(context);
		spref.setIsApproveLogin(true);
		spref.setIsConnectFlag(true);
	}
}
