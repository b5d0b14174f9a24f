/*
 * Stand-in for the Facebook SDK (sign-in and sharing service, not rebuilt): the app-activation
 * event, which is only logged (tag "AppEventsLogger") since there is no service to send it to.
 */
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {
	public static void activateApp(Context context, String applicationId) {
		Log.i("AppEventsLogger", "activateApp " + applicationId + " for " + context.getPackageName());
	}
}
