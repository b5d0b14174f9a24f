/*
 * Reads the floating-button status plus the share and announce switches from a JSON response,
 * after the superclass has parsed the same string.
 */
package com.pritalio.fw.bean;

import com.pritalio.core.tools.PritalioLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FWGettBtnStatusResParams extends FWResParams {

	private static final long serialVersionUID = 6096850277096720364L;
	private String status;
	private String share;
	private String announce;

	/**
	 * Missing keys become "". If the string is not valid JSON, the error is logged and all three
	 * fields stay null.
	 */
	public FWGettBtnStatusResParams(String dataStr) {
		super(dataStr);
		try {
			JSONObject json = new JSONObject(dataStr);
			this.setStatus(json.optString("status", ""));
			this.setShare(json.optString("share", ""));
			this.setAnnounce(json.optString("announce", ""));
		} catch (JSONException e) {
			PritalioLogUtil.logE(e.getMessage());
		}
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getShare() {
		return share;
	}

	public void setShare(String share) {
		this.share = share;
	}

	public String getAnnounce() {
		return announce;
	}

	public void setAnnounce(String announce) {
		this.announce = announce;
	}
}
