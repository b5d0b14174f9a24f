package com.pritalio.socialnetwork;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.pritalio.TestSupport;
import com.pritalio.gd.UnityPlayerActivity;
import com.pritalio.tc.ui.SocialNetwork;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

import standin.gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class SocialNetworkUtilTest {
	private GameServer server;
	/** The social panel forwards its results to SocialNetworkUtil. */
	private SocialNetwork host;

	@Before
	public void setUp() {
		server = TestSupport.server();
		UnityPlayerActivity unity = TestSupport.startGame().get();
		// The host is opened for user u13, the user the invite-done report must carry.
		host = Robolectric.buildActivity(SocialNetwork.class, new Intent(unity, SocialNetwork.class)
				.putExtra("userId", "u13")).setup().get();
		// the started-screen lists are shared by all activities
		while (shadowOf(host).getNextStartedActivityForResult() != null || shadowOf(host).getNextStartedActivity() != null);
	}

	/**
	 * Answers the pending login with the given fbid, token "t"+fbid, a profile JSON and an empty
	 * friends list. It must follow an action that started a login.
	 */
	private void answerLogin(String fbid) {
		IntentForResult login = shadowOf(host).getNextStartedActivityForResult();
		shadowOf(host).receiveResult(login.intent, Activity.RESULT_OK, new Intent().putExtra("user_id", fbid)
				.putExtra("token", "t" + fbid).putExtra("profile", "{\"id\":\"" + fbid + "\"}").putExtra("friends", "[]"));
	}

	/**
	 * This uses a prefix match because the logged response text goes on past the request part.
	 */
	private static boolean logged(String start) {
		return ShadowLog.getLogsForTag("pritalio").stream().anyMatch(item -> item.msg.startsWith(start));
	}

	@Test
	public void lineInviteOpensLineAndItsResultReportsDone() {
		SocialNetworkUtil.getInstance().lineInvite(host, "u13", "r13", "s1", "Dragon", "invite01");
		// The LINE screen is started asynchronously, so the test waits for it before taking it.
		TestSupport.waitFor(() -> shadowOf(host).peekNextStartedActivityForResult() != null);
		IntentForResult line = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(LineUtil.IntenReqCode, line.requestCode);
		assertEquals(Intent.ACTION_VIEW, line.intent.getAction());
		String text = Uri.decode(line.intent.getDataString().substring("line://msg/text/".length()));
		String inviteCode = text.substring(text.lastIndexOf('=') + 1);
		// The code must appear twice: once after the prompt and once as the link's inviteCode
		// value.
		assertEquals("輸入我的邀請碼 " + inviteCode + " 一起來玩吧！ http://localhost:18765/invite?inviteCode=" + inviteCode, text);

		// A RESULT_OK with no data intent is enough to send the report.
		shadowOf(host).receiveResult(line.intent, Activity.RESULT_OK, null);
		// The wait also checks userId, so a report for another user does not end it early.
		TestSupport.waitFor(() -> server.last("invite_shareInviteDone.shtml") != null
				&& "u13".equals(server.last("invite_shareInviteDone.shtml").form.get("userId")));
		GameServer.Request done = server.last("invite_shareInviteDone.shtml");
		assertEquals("line_invite", done.form.get("activityType"));
		assertEquals(inviteCode, done.form.get("inviteCode"));
		assertEquals("r13", done.form.get("roleId"));
	}

	@Test
	public void aResultWithANullExtraStillReachesFacebook() {
		SocialNetworkUtil.getInstance().setScore(host, 7);
		IntentForResult login = shadowOf(host).getNextStartedActivityForResult();
		shadowOf(host).receiveResult(login.intent, Activity.RESULT_OK, new Intent().putExtra("user_id", "1303")
				.putExtra("token", "t1303").putExtra("profile", "{\"id\":\"1303\"}").putExtra("friends", "[]")
				.putExtra("note", (String) null));
		TestSupport.waitFor(() -> logged("reqScores response = GraphResponse{request=POST /1303/scores {\"score\":7}"));
	}

	@Test
	public void scoresAndGameRequestRunThroughFacebook() {
		SocialNetworkUtil util = SocialNetworkUtil.getInstance();
		util.setScore(host, 42);
		answerLogin("1301");
		TestSupport.waitFor(() -> logged("reqScores response = GraphResponse{request=POST /1301/scores {\"score\":42}"));

		util.reqScores(host);
		answerLogin("1302");
		// reqScores issues a GET on scores, unlike the POST that setScore issues.
		TestSupport.waitFor(() -> logged("reqScores response = GraphResponse{request=GET /FACEBOOK_APP_ID/scores"));

		// message starts the game_request dialog; this test answers no login for it.
		util.message(host);
		IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
		assertEquals("game_request", request.intent.getStringExtra("dialog"));
	}
}
