package com.pritalio.core.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Looks resources up by name in the application's own package, so SDK code needs no R class.
 * A missing resource gives 0 for ids and "" for strings.
 */
public class EfunResourceUtil {

	public static int getResourcesIdByName(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int findStringIdByName(Context context, String name) {
		return getResourcesIdByName(context, "string", name);
	}

	public static String findStringByName(Context context, String name) {
		int id = findStringIdByName(context, name);
		return id == 0 ? "" : context.getResources().getString(id);
	}

	public static int findIntegerByName(Context context, String name) {
		int id = getResourcesIdByName(context, "integer", name);
		return id == 0 ? 0 : context.getResources().getInteger(id);
	}

	public static int findColorByName(Context context, String name) {
		int id = getResourcesIdByName(context, "color", name);
		return id == 0 ? 0 : context.getResources().getColor(id);
	}

	public static int findDrawableIdByName(Context context, String name) {
		return getResourcesIdByName(context, "drawable", name);
	}

	public static int findAnimIdByName(Context context, String name) {
		return getResourcesIdByName(context, "anim", name);
	}

	/**
	 * A meta-data value of the application element, or "" when it is absent.
	 */
	public static String getApplicationMetaData(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			if (metaData != null && metaData.get(key) != null)
				return String.valueOf(metaData.get(key));
		} catch (PackageManager.NameNotFoundException e) {
			PritalioLogUtil.logE(e);
		}
		return "";
	}
}
