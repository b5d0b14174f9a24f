package com.pritalio.tc.util;

import android.content.Context;

import com.pritalio.core.db.EfunDatabase;
import com.facebook.FacebookSdk;
import com.unity3d.player.UnityPlayer;

public class EfunHelper {

	public static void saveChannel(Context context, String channel) {
		EfunDatabase.saveSimpleInfo(context, "Efun.db", "EFUN_CHANNEL", channel);
	}

	/**
	 * "" when no channel was saved.
	 */
	public static String getChannel(Context context) {
		return EfunDatabase.getSimpleString(context, "Efun.db", "EFUN_CHANNEL");
	}

	/**
	 * Makes the login page's third-party ways ready: the Facebook SDK, initialised with the
	 * game's activity. Google sign-in needs nothing before its button is pressed.
	 */
	public static void initThirdPlatform() {
		FacebookSdk.sdkInitialize(UnityPlayer.currentActivity.getApplicationContext());
	}
}
