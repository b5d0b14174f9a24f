package com.pritalio;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.pritalio.core.res.EfunResConfiguration;
import com.pritalio.gd.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import standin.gameserver.GameServer;

/** Shared by the tests: the game-server stand-in, waiting for background work, Unity's messages. */
public final class TestSupport {

	private TestSupport() {
	}

	/**
	 * The game-server stand-in, started once, signing with the game's app key. While another test
	 * run on this machine holds its port, this waits for it (up to five minutes).
	 */
	public static GameServer server() {
		long end = System.currentTimeMillis() + 300000;
		while (true) {
			try {
				return GameServer.start(EfunResConfiguration.getAppKey(RuntimeEnvironment.getApplication()));
			} catch (java.net.BindException e) {
				if (System.currentTimeMillis() > end)
					throw new AssertionError(e);
				try {
					Thread.sleep(500);
				} catch (InterruptedException ie) {
					throw new AssertionError(ie);
				}
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * The game as Unity starts it (onCreate, onStart, onResume), with the game-server stand-in up
	 * and the phone-state permission granted.
	 */
	public static ActivityController<UnityPlayerActivity> startGame() {
		server();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		return Robolectric.buildActivity(UnityPlayerActivity.class).setup();
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("condition not met in time");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** What Unity received so far, each as "DontDestroyObj.Method(message)". */
	public static List<String> unityMessages() {
		List<String> out = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity"))
			out.add(item.msg);
		return out;
	}
}
