/*
 * Reads the activity's display metrics once, at creation; each getInStance call takes a fresh
 * reading, so a later call sees the current screen size.
 */
package com.pritalio.fw.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen size of the activity's display, in pixels.
 */
public class EfunUtils {

	private DisplayMetrics displayMetrics = new DisplayMetrics();

	private EfunUtils(Activity activity) {
		activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
	}

	public static EfunUtils getInStance(Activity activity) {
		return new EfunUtils(activity);
	}

	public int getPxWidth() {
		return displayMetrics.widthPixels;
	}

	public int getPxHeight() {
		return displayMetrics.heightPixels;
	}
}
