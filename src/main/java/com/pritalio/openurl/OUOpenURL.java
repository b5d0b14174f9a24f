package com.pritalio.openurl;

import android.content.Context;

import com.pritalio.core.tools.EfunResourceUtil;

import java.util.EnumMap;
import java.util.Map;

/**
 * The game's web pages, read from the string settings "pritalioOpenUrl_" + type name.
 */
public class OUOpenURL {

	public enum Type {
		funs, bahamut, pritalio, service
	}

	private static final Map<Type, String> urls = new EnumMap<Type, String>(Type.class);

	public static void init(Context context) {
		for (Type type : Type.values())
			urls.put(type, EfunResourceUtil.findStringByName(context, "pritalioOpenUrl_" + type.name()));
	}

	/**
	 * "" when the page is not set or init has not run yet.
	 */
	public static String getUrl(Type type) {
		String url = urls.get(type);
		return url == null ? "" : url;
	}
}
