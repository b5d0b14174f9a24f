package com.pritalio.googlegameservice;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The player's Google Game state, kept in SharedPreferences.
 */
public class SPrefUtil {
	private static final String FILE = "googleGameService";
	private SharedPreferences pref;

	public SPrefUtil(Context context) {
		pref = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	/**
	 * Whether the player has connected to Google Game once, so that the next start connects by
	 * itself.
	 */
	public boolean getIsApproveLogin() {
		return pref.getBoolean("isApproveLogin", false);
	}

	public void setIsApproveLogin(boolean isApproveLogin) {
		pref.edit().putBoolean("isApproveLogin", isApproveLogin).apply();
	}

	/**
	 * Whether the client is connected now.
	 */
	public void setIsConnectFlag(boolean isConnect) {
		pref.edit().putBoolean("isConnectFlag", isConnect).apply();
	}
}
