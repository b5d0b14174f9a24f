package com.pritalio.platform.login.comm.bean;

/**
 * The end of a login process: code "1000" with the user id, sign and timestamp the login server
 * gave, or "1101" when the user left the login page with the back key.
 */
public class LoginParameters {

	private String code;
	private Long userId;
	private String sign;
	private String timestamp;
	private boolean loginByFB;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public boolean isLoginByFB() {
		return loginByFB;
	}

	public void setLoginByFB(boolean loginByFB) {
		this.loginByFB = loginByFB;
	}
}
