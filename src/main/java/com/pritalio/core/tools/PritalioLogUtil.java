package com.pritalio.core.tools;

import android.util.Log;

/**
 * SDK log output under the tag "pritalio"; debug and info lines are written only when enabled.
 */
public class PritalioLogUtil {
	private static final String TAG = "pritalio";
	private static boolean debug = false;
	private static boolean info = false;

	public static void enableDebug(boolean enable) {
		debug = enable;
	}

	public static void enableInfo(boolean enable) {
		info = enable;
	}

	public static void logD(String msg) {
		logD(TAG, msg);
	}

	public static void logD(String tag, String msg) {
		if (debug)
			Log.d(tag, String.valueOf(msg));
	}

	public static void logI(String msg) {
		if (info)
			Log.i(TAG, String.valueOf(msg));
	}

	public static void logE(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void logE(Throwable t) {
		Log.e(TAG, String.valueOf(t), t);
	}
}
