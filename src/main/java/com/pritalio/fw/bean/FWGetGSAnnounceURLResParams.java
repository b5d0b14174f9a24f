package com.pritalio.fw.bean;

import com.pritalio.core.tools.PritalioLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds the game server's announce page URL to the base fields; "" when absent.
 */
public class FWGetGSAnnounceURLResParams extends FWResParams {

	private static final long serialVersionUID = 3470512264870389148L;
	private String url = "";

	public FWGetGSAnnounceURLResParams(String dataStr) {
		super(dataStr);
		try {
			url = new JSONObject(dataStr).optString("url", "");
		} catch (JSONException e) {
			PritalioLogUtil.logE(e.getMessage());
		}
	}

	public String getUrl() {
		return url;
	}
}
