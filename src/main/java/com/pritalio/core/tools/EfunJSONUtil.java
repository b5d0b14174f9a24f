package com.pritalio.core.tools;

import org.json.JSONException;
import org.json.JSONObject;

public class EfunJSONUtil {

	/**
	 * The server's reply as a JSON object string. Never null: an empty or unparsable reply gives
	 * "{}".
	 */
	public static String efunTransformToJSONStr(String content) {
		if (content == null || content.trim().length() == 0)
			return "{}";
		try {
			return new JSONObject(content.trim()).toString();
		} catch (JSONException e) {
			PritalioLogUtil.logE("not JSON: " + content);
			return "{}";
		}
	}
}
