/*
 * Exercises the share and heart calls that Unity makes on UnityPlayerActivity. Each test triggers
 * a Facebook dialog, answers it with Robolectric's receiveResult, then waits for the callback
 * message sent to Unity. It also checks the request that reached the GameServer and the
 * "dragonlog" entry carrying the result code. setUp fills SNCoredata's user, server, role and
 * Facebook ids and drains the started-for-result screens, so that each test's
 * getNextStartedActivityForResult returns its own dialog.
 */
package com.pritalio.gd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.pritalio.TestSupport;
import com.pritalio.socialnetwork.core.SNCoredata;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

import standin.gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class ShareAndHeartTest {
	/**
	 * last(path) returns the most recent request for that path, with its form fields.
	 */
	private GameServer server;
	private UnityPlayerActivity unity;

	@Before
	public void setUp() {
		server = TestSupport.server();
		unity = TestSupport.startGame().get();
		// as login, creatFloatView and the Facebook enable leave them
		SNCoredata core = SNCoredata.getinstance();
		core.setPritalioUserId("u7");
		core.setServerCode("s1");
		core.setRoleId("r7");
		// Facebook id 707 is the value the wall report must send as fbid.
		core.setFbId("707");
		while (shadowOf(unity).getNextStartedActivityForResult() != null);
	}

	/**
	 * This is an exact match on the message. sharePhoto logs "code" with a full-width colon while
	 * sendHeart uses an ASCII one, so the expected strings must be copied character for character.
	 */
	private boolean logged(String msg) {
		return ShadowLog.getLogsForTag("dragonlog").stream().anyMatch(item -> item.msg.equals(msg));
	}

	@Test
	public void sharePhotoReportsTheWallAndGivesTheTag() {
		// The argument is "path&tag"; the 7 after "&" is what comes back in OnShareNotify(7).
		unity.sharePhoto(new File("src/main/res/drawable/app_icon.png").getAbsolutePath() + "&7");
		IntentForResult share = shadowOf(unity).getNextStartedActivityForResult();
		assertEquals("share", share.intent.getStringExtra("dialog"));
		// A result carrying post_id is the success case, logged with code 1000.
		shadowOf(unity).receiveResult(share.intent, Activity.RESULT_OK, new Intent().putExtra("post_id", "p1"));

		TestSupport.waitFor(() -> TestSupport.unityMessages().contains("DontDestroyObj.OnShareNotify(7)"));
		assertEquals("707", server.last("fbsocial_wall.shtml").form.get("fbid"));
		assertTrue(logged("UnityPlayerActivity---sharePhoto---code：1000"));
	}

	@Test
	public void sharePhotoOfMissingFileStillGivesTheTag() {
		unity.sharePhoto("/no/such/file.png&8");
		IntentForResult share = shadowOf(unity).getNextStartedActivityForResult();
		// A missing file still opens the share dialog; its photos list then holds the single entry
		// "no bitmap".
		assertEquals(Arrays.asList("no bitmap"), share.intent.getStringArrayListExtra("photos"));
		// An "error" extra gives code 9999, yet tag 8 still reaches Unity.
		shadowOf(unity).receiveResult(share.intent, Activity.RESULT_OK, new Intent().putExtra("error", "no photo"));

		TestSupport.waitFor(() -> TestSupport.unityMessages().contains("DontDestroyObj.OnShareNotify(8)"));
		assertTrue(logged("UnityPlayerActivity---sharePhoto---code：9999"));
	}

	@Test
	public void sendHeartAwardsTheChosenRecipients() {
		unity.sendHeart("obj1&f2");
		// sendHeart asks for a Facebook login first, which is answered here as user 707.
		IntentForResult login = shadowOf(unity).getNextStartedActivityForResult();
		shadowOf(unity).receiveResult(login.intent, Activity.RESULT_OK, new Intent().putExtra("user_id", "707")
				.putExtra("token", "t707").putExtra("profile", "{\"id\":\"707\"}").putExtra("friends", "[]"));
		IntentForResult request = shadowOf(unity).getNextStartedActivityForResult();
		assertEquals("game_request", request.intent.getStringExtra("dialog"));
		// The recipients in "to" are what the award request sends, joined with commas as "f2,f3".
		shadowOf(unity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("request_id", "r1")
				.putStringArrayListExtra("to", new ArrayList<String>(Arrays.asList("f2", "f3"))));

		TestSupport.waitFor(() -> TestSupport.unityMessages().contains("DontDestroyObj.OnShareNotify(1&9)"));
		GameServer.Request award = server.last("fbsocial_award.shtml");
		assertEquals("f2,f3", award.form.get("toFbid"));
		assertEquals("obj1", award.form.get("objectId"));
		assertTrue(logged("sendHeart--code:1000"));
	}
}
