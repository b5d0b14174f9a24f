package com.pritalio.fw.bean;

import com.pritalio.core.tools.PritalioLogUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Code and message of a game-server answer. Both are "" when absent or when the answer is not
 * JSON (e.g. an empty answer after a time-out).
 */
public class FWResParams implements Serializable {

	private static final long serialVersionUID = -2361620409452713735L;
	private String code = "";
	private String message = "";

	public FWResParams(String dataStr) {
		try {
			JSONObject json = new JSONObject(dataStr);
			code = json.optString("code", "");
			message = json.optString("message", "");
		} catch (Exception e) {
			PritalioLogUtil.logE(e.getMessage());
		}
	}

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
