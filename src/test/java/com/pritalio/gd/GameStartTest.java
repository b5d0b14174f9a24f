/*
 * Each test starts UnityPlayerActivity against the shared test game server and checks the same
 * outcome: a saved device id, the Efun_Google channel and an install report the server received.
 * One test grants the phone-state permission up front; the other refuses it through the permission
 * dialog. After the checks the activity goes through pause, stop and destroy.
 */
package com.pritalio.gd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import com.pritalio.TestSupport;
import com.pritalio.core.db.EfunDatabase;
import com.pritalio.tc.util.EfunHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import standin.gameserver.GameServer;

/** The game starts, saves its device id and channel, reports its install, and stops. */
@RunWith(RobolectricTestRunner.class)
public class GameStartTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void startWithPhoneStateGranted() {
		ActivityController<UnityPlayerActivity> controller = TestSupport.startGame();

		// With the permission already granted no request is made, so the last requested permission
		// stays null.
		assertNull(shadowOf(controller.get()).getLastRequestedPermission());
		assertStarted();
		controller.pause().stop().destroy();
	}

	@Test
	public void startWithPhoneStateRefused() {
		// The server is up but the permission is left ungranted, so starting asks for it.
		TestSupport.server();
		ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		// Before the answer no device id is saved yet, so the read gives an empty string.
		assertEquals("", imei());

		ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
		assertArrayEquals(new String[] { Manifest.permission.READ_PHONE_STATE }, request.requestedPermissions);
		// A denial still lets start-up continue to the same saved state.
		controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
				new int[] { PackageManager.PERMISSION_DENIED });

		assertStarted();
		controller.pause().stop().destroy();
	}

	private String imei() {
		return EfunDatabase.getSimpleString(app, "Efun.db", "EFUN_DEVICE_IMEI");
	}

	private void assertStarted() {
		assertFalse(imei().isEmpty());
		// The saved channel string equals the name of ChannelType.Efun_Google.
		assertEquals("Efun_Google", EfunHelper.getChannel(app));
		// the install report is taken once; the server saw this game and this device
		TestSupport.waitFor(() -> EfunDatabase.getSimpleBoolean(app, "Efun.db", "EFUN_ADS_INSTALLED"));
		GameServer.Request report = TestSupport.server().last("ads_s2s.shtml");
		assertEquals("gd", report.form.get("gameCode"));
		assertEquals(imei(), report.form.get("deviceId"));
		assertEquals("install", report.form.get("type"));
	}
}
