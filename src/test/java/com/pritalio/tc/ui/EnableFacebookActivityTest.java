/*
 * Follows the Facebook enable prompt that FBSocialNetwork.enableFaceBook starts.
 * EnableFacebookActivity's view loads a picture from the GameServer and offers yes and no. Yes
 * starts the Facebook login, uploads profile and friends to fbsocial_friends, and tells the UI
 * listener and then the platform listener. No tells both to disable and starts no login. When the
 * fbid is already bound to another user, a dialog names that user, and its positive button
 * completes the enable with overwrite set.
 */
package com.pritalio.tc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;

import com.pritalio.TestSupport;
import com.pritalio.gd.UnityPlayerActivity;
import com.pritalio.socialnetwork.FBSocialNetwork;
import com.pritalio.socialnetwork.api.FBSocialFriends;
import com.pritalio.socialnetwork.core.SNCoredata;
import com.pritalio.tc.entrance.PritalioPlatform;
import com.pritalio.tc.ui.view.EnableFacebookView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class EnableFacebookActivityTest {
	private GameServer server;
	private UnityPlayerActivity unity;
	/**
	 * Both listeners append here, so the list records who was told and in what order.
	 */
	private final List<String> heard = new ArrayList<String>();

	@Before
	public void setUp() {
		server = TestSupport.server();
		unity = TestSupport.startGame().get();
		SNCoredata.getinstance().setServerCode("s1");
		// The platform listener is set once per test; the UI listener is passed with each enable
		// call.
		PritalioPlatform.getInstance().setFacebookEnableListener(new PritalioPlatform.FacebookEnableListener() {
			public void enable() { heard.add("platform on"); }
			public void disable() { heard.add("platform off"); }
		});
	}

	/** The bubble's call, the prompt with its picture from the server, then yes or no. */
	private void answerPrompt(boolean yes) {
		while (shadowOf(unity).getNextStartedActivityForResult() != null);
		FBSocialNetwork.getInstance().enableFaceBook(unity, new FBSocialNetwork.EnableFacebookListener() {
			public void enable() { heard.add("ui on"); }
			public void disable() { heard.add("ui off"); }
		}, false);
		// The enable call starts the prompt screen for a result.
		Intent started = shadowOf(unity).getNextStartedActivityForResult().intent;
		assertEquals(EnableFacebookActivity.class.getName(), started.getComponent().getClassName());
		Activity prompt = Robolectric.buildActivity(EnableFacebookActivity.class, started).setup().get();
		EnableFacebookView view = (EnableFacebookView) ((ViewGroup) prompt.findViewById(android.R.id.content)).getChildAt(0);
		// The picture arrives asynchronously, so the test polls before measuring it.
		TestSupport.waitFor(() -> view.getImage().getDrawable() != null);
		assertEquals(630, ((BitmapDrawable) view.getImage().getDrawable()).getBitmap().getWidth()); // the server's PNG
		(yes ? view.getYesBtn() : view.getNoBtn()).performClick();
	}

	/** The Facebook login screen answered with the user and two friends. */
	private void answerLogin(String fbid) {
		// Logs in as Ann with a picture URL and friends Bob (f1) then Cy (f2), in that order.
		IntentForResult login = shadowOf(unity).getNextStartedActivityForResult();
		shadowOf(unity).receiveResult(login.intent, Activity.RESULT_OK, new Intent().putExtra("user_id", fbid)
				.putExtra("token", "t" + fbid)
				.putExtra("profile", "{\"id\":\"" + fbid + "\",\"name\":\"Ann\",\"picture\":{\"data\":{\"url\":\"http://p/a\"}}}")
				.putExtra("friends", "[{\"id\":\"f1\",\"name\":\"Bob\"},{\"id\":\"f2\",\"name\":\"Cy\"}]"));
	}

	@Test
	public void yesLogsInUploadsProfileAndFriendsAndEnables() throws Exception {
		SNCoredata.getinstance().setPritalioUserId("u501");
		answerPrompt(true);
		answerLogin("501");
		// Two entries are expected: the UI listener's, then the platform's.
		TestSupport.waitFor(() -> heard.size() == 2);

		assertEquals(Arrays.asList("ui on", "platform on"), heard);
		// The upload body is JSON sent in the "json" form field.
		JSONObject json = new JSONObject(server.last("fbsocial_friends.shtml").form.get("json"));
		assertEquals("501", json.getString("fbid"));
		assertEquals("http://p/a", json.getString("imgUrl"));
		assertEquals("u501", json.getString("uid"));
		// Friends keep their order in the upload, so index 1 is Cy.
		assertEquals("Cy", json.getJSONArray("friends").getJSONObject(1).getString("name"));
		assertTrue(SNCoredata.getinstance().getEnableFB(unity));
		assertTrue(PritalioPlatform.getInstance().isFacebookEnable());
	}

	@Test
	public void noDisablesWithoutLogin() {
		answerPrompt(false);

		assertEquals(Arrays.asList("ui off", "platform off"), heard);
		// No login screen may be started after a no.
		assertNull(shadowOf(unity).getNextStartedActivityForResult());
		assertFalse(SNCoredata.getinstance().getEnableFB(unity));
	}

	@Test
	public void fbidBoundElsewhereAsksAndOverwritesOnYes() throws Exception {
		SNCoredata.getinstance().setPritalioUserId("u600");
		List<JSONObject> first = new ArrayList<JSONObject>();
		// Uploads fbid 601 for user u600, so the fbid is already bound when user u601 later
		// enables it.
		new FBSocialFriends(unity, "601", "", "Dan", false, new ArrayList<FBSocialNetwork.Friend>())
				.asyncExecute(first::add);
		TestSupport.waitFor(() -> first.size() == 1);
		// Switching the user to u601 turns the coming login into a conflict with u600.
		SNCoredata.getinstance().setPritalioUserId("u601");

		answerPrompt(true);
		answerLogin("601");
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// The dialog names the current owner u600, and neither listener has been told anything
		// yet.
		assertTrue(shadowOf(dialog).getMessage().toString().contains("u600"));
		assertTrue(heard.isEmpty());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(() -> heard.size() == 2);
		assertEquals(Arrays.asList("ui on", "platform on"), heard);
		// The re-upload sends overwrite "1".
		assertEquals("1", new JSONObject(server.last("fbsocial_friends.shtml").form.get("json")).getString("overwrite"));
	}
}
