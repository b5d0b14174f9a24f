/*
 * Each test starts the game with overlay drawing allowed, calls login(), follows the started
 * activities to PageContainer and then drives one path: Facebook, Google, the back key or the
 * overlay-permission path. A login is checked on two sides. Unity's OnLoginNotify message is
 * checked with its signature recomputed from the app key, and the form the server got on
 * login_thirdPlatLogin.shtml is checked too. Started intents are built into activities by hand,
 * and results are handed back with receiveResult.
 */
package com.pritalio.gd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.pritalio.TestSupport;
import com.pritalio.core.db.EfunDatabase;
import com.pritalio.core.tools.EfunStringUtil;
import com.pritalio.tc.ui.EnableFacebookActivity;
import com.pritalio.tc.ui.FacebookActivity;
import com.pritalio.tc.ui.PageContainer;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;

/** login() through the start check to the login page, a login, and Unity's OnLoginNotify. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	/**
	 * Prefix of the Unity message; the payload runs from here to the closing parenthesis.
	 */
	private static final String NOTIFY = "DontDestroyObj.OnLoginNotify(";

	private UnityPlayerActivity game;

	@Before
	public void startGame() {
		// Set before start so that login() goes on to the start check instead of opening the
		// overlay settings.
		ShadowSettings.setCanDrawOverlays(true);
		game = TestSupport.startGame().get();
	}

	@Test
	public void facebookLogin() {
		PageContainer page = openLoginPage();
		button(page, 0).performClick();
		// The Facebook button starts FacebookActivity from the page itself, so the page's shadow
		// holds the intent for result.
		IntentForResult toFacebook = shadowOf(page).getNextStartedActivityForResult();
		FacebookActivity facebook = Robolectric.buildActivity(FacebookActivity.class, toFacebook.intent).setup().get();
		Intent user = new Intent().putExtra("user_id", "10").putExtra("token", "t-10")
				.putExtra("profile", "{\"id\":\"10\",\"name\":\"Ann\"}").putExtra("friends", "[]")
				.putExtra("ids_for_business", "[{\"id\":\"111\",\"app\":{\"id\":\"9\"}},{\"id\":\"222\",\"app\":{\"id\":\"8\"}}]");
		// FacebookActivity starts its own activity for result; the test answers it with a user id,
		// token, profile, friends and business ids.
		shadowOf(facebook).receiveResult(shadowOf(facebook).getNextStartedActivityForResult().intent, Activity.RESULT_OK, user);
		TestSupport.waitFor(facebook::isFinishing);
		// FacebookActivity's result code and intent go back to the page as the result of the first
		// intent, which reaches LoginFragment.
		shadowOf(page).receiveResult(toFacebook.intent, shadowOf(facebook).getResultCode(), shadowOf(facebook).getResultIntent());

		assertLoginNotified("fb", "10");
		assertTrue(page.isFinishing());
		assertTrue(EfunDatabase.getSimpleBoolean(page, "PritaLio.db", "IS_FACEBOOK_LOGIN"));
		// Each business entry becomes id_appId and the entries are joined with commas: {111, app
		// 9} and {222, app 8} give "111_9,222_8", which is saved and also sent as the apps field.
		assertEquals("111_9,222_8", EfunDatabase.getSimpleString(page, "Efun.db", "EFUN_APP_BUSINESS_IDS"));
		assertEquals("111_9,222_8", TestSupport.server().last("login_thirdPlatLogin.shtml").form.get("apps"));
	}

	@Test
	public void googleLogin() {
		PageContainer page = openLoginPage();
		button(page, 1).performClick();
		IntentForResult signIn = shadowOf(page).getNextStartedActivityForResult();
		// The sign-in is answered with an id extra of "g-77", the id expected in the server's
		// form.
		shadowOf(page).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra("id", "g-77"));

		// not a Facebook login: the Facebook-enable prompt comes first; closing it answers no
		Robolectric.buildActivity(EnableFacebookActivity.class, started(EnableFacebookActivity.class)).setup().get().finish();

		assertLoginNotified("google", "g-77");
		assertTrue(page.isFinishing());
	}

	@Test
	public void backKeyOnLoginPageAsksToQuitAndCancelLogsInAgain() {
		PageContainer page = openLoginPage();
		// Back on the login page closes it and shows the exit dialog; its neutral button is the
		// cancel that reopens login.
		page.onBackPressed();

		assertTrue(page.isFinishing());
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("你確定要退出嗎?", shadowOf(exit).getMessage().toString());
		exit.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		// Passes only once a new PageContainer start appears.
		started(PageContainer.class);
	}

	@Test
	public void withoutOverlayPermissionOpensItsSettings() {
		ShadowSettings.setCanDrawOverlays(false);
		game.login();

		Intent settings = shadowOf(game).getNextStartedActivity();
		assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
		assertEquals("package:com.pritalio.gd", settings.getDataString());
		long end = System.currentTimeMillis() + 500; // time enough for a start check to answer
		TestSupport.waitFor(() -> System.currentTimeMillis() > end);
		// Even after the wait, nothing besides the settings intent may have started.
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	/** login(), the start check, the login page with the announcement that login() asks for. */
	private PageContainer openLoginPage() {
		game.login();
		PageContainer page = Robolectric.buildActivity(PageContainer.class, started(PageContainer.class)).setup().get();
		// The dialog that appears is LoginFragment's announcement, which shows only when the check
		// answers open.
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("gd", TestSupport.server().last("fb_checkActivityisOpen.shtml").form.get("gameCode"));
		return page;
	}

	/** Waits until the activity is started, passing over the others started before it. */
	private Intent started(Class<? extends Activity> activity) {
		// A one-element array so the lambda can store the match.
		Intent[] found = new Intent[1];
		TestSupport.waitFor(() -> {
			// Each pass drains every started intent and keeps the last matching one, so earlier
			// starts are skipped.
			for (Intent i; (i = shadowOf(game).getNextStartedActivity()) != null;)
				if (i.getComponent() != null && i.getComponent().getClassName().equals(activity.getName()))
					found[0] = i;
			return found[0] != null;
		});
		return found[0];
	}

	private static View button(PageContainer page, int index) {
		// LOGIN is the tag StackFragment gives the login page; its view's children are the buttons
		// in LoginFragment's order.
		ViewGroup login = (ViewGroup) page.getCurrentStackFragment().getChildFragmentManager().findFragmentByTag("LOGIN").getView();
		return login.getChildAt(index);
	}

	/** Unity hears "userid;sign;timestamp" of the login the server answered, signed with the app key. */
	private void assertLoginNotified(String plate, String thirdId) {
		TestSupport.waitFor(() -> TestSupport.unityMessages().stream().anyMatch(m -> m.startsWith(NOTIFY)));
		String message = TestSupport.unityMessages().stream().filter(m -> m.startsWith(NOTIFY)).findFirst().get();
		// Drops the prefix and the closing parenthesis, then splits into user id, sign and
		// timestamp.
		String[] fields = message.substring(NOTIFY.length(), message.length() - 1).split(";");
		// The sign must equal the MD5 of the app key, user id and timestamp joined in that order.
		assertEquals(EfunStringUtil.toMd5(TestSupport.server().appKey() + fields[0] + fields[2], false), fields[1]);
		Map<String, String> form = TestSupport.server().last("login_thirdPlatLogin.shtml").form;
		assertEquals(plate, form.get("thirdPlate"));
		assertEquals(thirdId, form.get("thirdPlateId"));
		// The login sends the device id saved at start as imei.
		assertEquals(EfunDatabase.getSimpleString(game, "Efun.db", "EFUN_DEVICE_IMEI"), form.get("imei"));
	}
}
