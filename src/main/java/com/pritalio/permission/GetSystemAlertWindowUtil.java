package com.pritalio.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * The "draw over other apps" permission that the floating windows need. init must run with the
 * current context before getInstance is used.
 */
public class GetSystemAlertWindowUtil {

	private static GetSystemAlertWindowUtil instance;

	private Context context;

	private GetSystemAlertWindowUtil(Context context) {
		this.context = context;
	}

	public static void init(Context context) {
		instance = new GetSystemAlertWindowUtil(context);
	}

	public static GetSystemAlertWindowUtil getInstance() {
		return instance;
	}

	/**
	 * Before Android 6.0 the permission is granted at install time.
	 */
	public boolean canDrawOverlays() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return true;
		}
		return Settings.canDrawOverlays(context);
	}

	/**
	 * Opens the system page where the user allows this app to draw over other apps.
	 */
	public void toOpenSystemAlertWindowPremission() {
		Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
				Uri.parse("package:" + context.getPackageName()));
		context.startActivity(intent);
	}
}
