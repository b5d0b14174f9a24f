/*
 * Stand-in for the Facebook SDK (sign-in and sharing service, not rebuilt). There is no network
 * and nothing to set up; initialising only logs the app it was started for.
 */
package com.facebook;

import android.content.Context;
import android.util.Log;

public class FacebookSdk {
	public static void sdkInitialize(Context context) {
		Log.i("FacebookSdk", "sdkInitialize " + context.getPackageName());
	}
}
