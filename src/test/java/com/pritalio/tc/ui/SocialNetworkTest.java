/*
 * Tests the social invite panel. QQandWXInviteFriends needs a Facebook login, then starts the
 * SocialNetwork activity, whose SocialNetworkView loads the invite count and reward texts from the
 * GameServer. Tapping its Facebook share opens the share dialog, and a posted share sends
 * invite_shareInviteDone. Parsing by SNWGetFbLineInviteResParams is checked on its own, and a
 * panel opened without a user shows no rewards and shares nothing. The helpers find the panel as
 * the first content child and flatten all its text into one string for matching.
 */
package com.pritalio.tc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritalio.TestSupport;
import com.pritalio.gd.UnityPlayerActivity;
import com.pritalio.socialnetwork.bean.SNWGetFbLineInviteResParams;
import com.pritalio.socialnetwork.core.SNCoredata;
import com.pritalio.tc.ui.view.SocialNetworkView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import standin.gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class SocialNetworkTest {
	private GameServer server;
	private UnityPlayerActivity unity;

	@Before
	public void setUp() {
		server = TestSupport.server();
		unity = TestSupport.startGame().get();
		clearStarted();
	}

	/** Forgets the screens started so far (the lists are shared by all activities). */
	private void clearStarted() {
		while (shadowOf(unity).getNextStartedActivityForResult() != null || shadowOf(unity).getNextStartedActivity() != null);
	}

	/**
	 * The panel is the content view's first child; the cast fails if another view sits there.
	 */
	static SocialNetworkView panel(Activity activity) {
		return (SocialNetworkView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Every text the view shows, each followed by "|". */
	static String texts(View view) {
		// A TextView gives its text plus "|" and ends the walk there. A group recurses over its
		// children in order, so a group holding "A" and "B" gives "A|B|", and any other view gives
		// "".
		if (view instanceof TextView)
			return ((TextView) view).getText() + "|";
		String all = "";
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			all += texts(((ViewGroup) view).getChildAt(i));
		return all;
	}

	@Test
	public void inviteFriendsShowsTheRewardsAndSharesToTheDoneReport() {
		// as login and creatFloatView leave them
		SNCoredata core = SNCoredata.getinstance();
		core.setPritalioUserId("u51");
		core.setRoleId("r51");
		core.setServerCode("s1");
		// The app name Dragon must come back as the share dialog's title.
		core.setAppName("Dragon");
		unity.QQandWXInviteFriends();
		// The login is taken first; clearStarted then drops any other starts, so the next started
		// screen is the panel.
		IntentForResult login = shadowOf(unity).getNextStartedActivityForResult();
		clearStarted();
		shadowOf(unity).receiveResult(login.intent, Activity.RESULT_OK, new Intent().putExtra("user_id", "5101")
				.putExtra("token", "t5101").putExtra("profile", "{\"id\":\"5101\",\"name\":\"Ann\"}").putExtra("friends", "[]"));
		// The panel is started only after the login answer is handled, which happens
		// asynchronously.
		TestSupport.waitFor(() -> shadowOf(unity).peekNextStartedActivity() != null);
		SocialNetwork social = Robolectric.buildActivity(SocialNetwork.class, shadowOf(unity).getNextStartedActivity())
				.setup().get();
		SocialNetworkView view = panel(social);
		// Waiting for the count text ensures the loaded content has arrived before the reward
		// texts are checked.
		TestSupport.waitFor(() -> texts(view).contains("成功邀請人數 : 0|"));
		assertTrue(texts(view).contains("本日獎勵 : 金幣 x 100|"));
		assertTrue(texts(view).contains("成功獎勵 : 鑽石 x 5, 體力 x 2|"));

		// Clearing again leaves the share dialog as the only pending start.
		clearStarted();
		view.getFbShareIV().performClick();
		TestSupport.waitFor(() -> shadowOf(social).peekNextStartedActivityForResult() != null);
		IntentForResult share = shadowOf(social).getNextStartedActivityForResult();
		assertEquals("share", share.intent.getStringExtra("dialog"));
		assertEquals("Dragon", share.intent.getStringExtra("title"));
		shadowOf(social).receiveResult(share.intent, Activity.RESULT_OK, new Intent().putExtra("post_id", "p1"));
		// The wait checks userId too, so a report for another user does not end it.
		TestSupport.waitFor(() -> server.last("invite_shareInviteDone.shtml") != null
				&& "u51".equals(server.last("invite_shareInviteDone.shtml").form.get("userId")));
		GameServer.Request done = server.last("invite_shareInviteDone.shtml");
		assertEquals("fb_share", done.form.get("activityType"));
		assertEquals("share01", done.form.get("activityCode"));
		assertEquals("r51", done.form.get("roleId"));
		// The shared link ends with the same invite code that the report sent.
		assertTrue(share.intent.getStringExtra("url").endsWith("inviteCode=" + done.form.get("inviteCode")));

		view.getCloseIV().performClick();
		assertTrue(social.isFinishing());
	}

	@Test
	public void aPrizeWithoutPrizesListsNone() {
		// fbSharePrize has no prizes array and gives an empty list; inviteData "3" is read as the
		// success count.
		SNWGetFbLineInviteResParams res = new SNWGetFbLineInviteResParams("{\"code\":\"1000\",\"fbSharePrize\":"
				+ "{\"activityCode\":\"share01\"},\"invitePrize\":{\"activityCode\":\"invite01\",\"prizes\":[]},\"inviteData\":\"3\"}");
		assertEquals(0, res.getFbShare().prizeList.size());
		assertEquals("invite01 3", res.getInvite().activityCode + " " + res.getInviteSuccess());
	}

	@Test
	public void panelWithoutUserShowsNoRewardsAndSharesNothing() {
		// The intent has no userId, so the panel runs without a user.
		Intent intent = new Intent(unity, SocialNetwork.class).putExtra("roleId", "r52").putExtra("serverCode", "s1");
		SocialNetwork social = Robolectric.buildActivity(SocialNetwork.class, intent).setup().get();
		panel(social).getFbShareIV().performClick();
		TestSupport.waitFor(() -> server.last("invite_getInviteContent.shtml") != null
				&& "r52".equals(server.last("invite_getInviteContent.shtml").form.get("roleId")));
		// An extra half second gives any share attempt time to start before the test checks that
		// none did.
		long end = System.currentTimeMillis() + 500;
		TestSupport.waitFor(() -> System.currentTimeMillis() > end);

		// The count line still reads "成功邀請人數:xxx", not the loaded form with spaces around the
		// colon seen in the first test.
		assertTrue(texts(panel(social)).contains("成功邀請人數:xxx|"));
		// The content request sends an empty activityCode.
		assertEquals("", server.last("invite_getInviteContent.shtml").form.get("activityCode"));
		assertNull(shadowOf(social).getNextStartedActivityForResult());
	}
}
