package com.pritalio.core.res;

import android.content.Context;

import com.pritalio.core.tools.EfunResourceUtil;

/**
 * The game's SDK settings, read from its string resources.
 */
public class EfunResConfiguration {

	public static String getApplicationId(Context context) {
		return EfunResourceUtil.findStringByName(context, "facebook_app_id");
	}

	public static String getGameCode(Context context) {
		return EfunResourceUtil.findStringByName(context, "efunGameCode");
	}

	public static String getAppKey(Context context) {
		return EfunResourceUtil.findStringByName(context, "efunAppKey");
	}

	/**
	 * The class that answers the login pages' requests; "" when not set, and the "sdklistener"
	 * meta-data is used instead.
	 */
	public static String getEfunLoginListener(Context context) {
		return EfunResourceUtil.findStringByName(context, "efunLoginListener");
	}
}
