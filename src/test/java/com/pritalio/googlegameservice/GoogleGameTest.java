/*
 * Tests the Google Play Games bridge behind PritalioPlatform's game-center switch. With the switch
 * on, showGoogleGameDialog connects and records an approved login in SPrefUtil; a later call shows
 * a dialog whose positive button starts the leaderboard screen and whose negative button starts
 * the achievements screen, each carrying what Unity submitted, and sign-out disconnects. With the
 * switch off, the same calls log nothing under "PlayGames". The @After resets the switch because
 * PritalioPlatform is a singleton shared across tests.
 */
package com.pritalio.googlegameservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.pritalio.TestSupport;
import com.pritalio.gd.UnityPlayerActivity;
import com.pritalio.tc.entrance.PritalioPlatform;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GoogleGameTest {

	/**
	 * Gathers every "PlayGames" log message; the switched-off test expects this list to be empty.
	 */
	private List<String> playGames() {
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PlayGames"))
			calls.add(item.msg);
		return calls;
	}

	@After
	public void gameCenterOff() {
		PritalioPlatform.getInstance().setGameCenterOperation(false);
	}

	@Test
	public void withGameCenterOnTheCallsReachPlayGames() {
		UnityPlayerActivity game = TestSupport.startGame().get();
		PritalioPlatform platform = PritalioPlatform.getInstance();
		platform.setGameCenterOperation(true);
		platform.showGoogleGameDialog(game);
		// Connecting finishes asynchronously, so the test polls the method before the static field
		// of the same name is also checked.
		TestSupport.waitFor(platform::isGoogleGameConnected);
		assertTrue(PritalioPlatform.isGoogleGameConnected);
		assertTrue(new SPrefUtil(game).getIsApproveLogin());

		game.submitGoogleGameLeaderBoardScore(120, "board1");
		game.unlockGoogleGameAchievements("ach1");
		// Now that it is connected, the second call shows the choice dialog instead of connecting.
		platform.showGoogleGameDialog(game);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent leaderboards = shadowOf(game).getNextStartedActivityForResult().intent;
		// The leaderboard intent keys the score by board id, here 120 under "board1".
		assertEquals(120, leaderboards.getLongExtra("board1", 0));
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent achievements = shadowOf(game).getNextStartedActivityForResult().intent;
		assertTrue(achievements.getStringArrayListExtra("unlocked").contains("ach1"));

		platform.googleGameSignout();
		assertFalse(platform.isGoogleGameConnected());
	}

	@Test
	public void withGameCenterOffUnityCallsAreDropped() {
		UnityPlayerActivity game = TestSupport.startGame().get();
		game.submitGoogleGameLeaderBoardScore(99, "board2");
		game.unlockGoogleGameAchievements("ach2");
		PritalioPlatform.getInstance().showGoogleGameDialog(game);
		// Idling runs anything queued, so a late Play Games call would already be logged by the
		// time the check runs.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(playGames().isEmpty());
	}
}
