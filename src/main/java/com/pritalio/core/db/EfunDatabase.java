/*
 * Stores and reads single strings and booleans, each in a private SharedPreferences file named by
 * the caller; every save goes through commit, so the value is written before the call returns.
 */
package com.pritalio.core.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Simple key/value store, one preferences file per file name (e.g. "Efun.db").
 */
public class EfunDatabase {

	private static SharedPreferences prefs(Context context, String fileName) {
		return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	public static void saveSimpleInfo(Context context, String fileName, String key, String value) {
		// commit writes synchronously and blocks the calling thread, unlike apply.
		prefs(context, fileName).edit().putString(key, value).commit();
	}

	public static void saveSimpleInfo(Context context, String fileName, String key, boolean value) {
		prefs(context, fileName).edit().putBoolean(key, value).commit();
	}

	/**
	 * "" when the key was never saved.
	 */
	public static String getSimpleString(Context context, String fileName, String key) {
		return prefs(context, fileName).getString(key, "");
	}

	public static boolean getSimpleBoolean(Context context, String fileName, String key) {
		// A key never saved reads as false, e.g. EFUN_ADS_INSTALLED before the server first
		// accepts an install report.
		return prefs(context, fileName).getBoolean(key, false);
	}
}
