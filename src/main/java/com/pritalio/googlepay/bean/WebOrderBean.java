/*
 * Carries a web wallet order to the wallet activity as a Serializable extra, which
 * EfunPayUtil.startOtherWallet puts under "webOrderBean". Every field is a plain string with a
 * getter and setter, and is null until set.
 */
package com.pritalio.googlepay.bean;

import java.io.Serializable;

/**
 * An order for the web wallet.
 */
public class WebOrderBean implements Serializable {
	/**
	 * The explicit version stops the receiving side from rejecting the bean over a computed
	 * version mismatch.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Every field travels inside the intent, so each must stay Serializable, as String is.
	 */
	private String userId;
	private String creditId;
	private String serverCode;
	private String efunLevel;
	private String efunRole;
	private String remark;
	private String appPlatFrom;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCreditId() {
		return creditId;
	}

	public void setCreditId(String creditId) {
		this.creditId = creditId;
	}

	public String getServerCode() {
		return serverCode;
	}

	public void setServerCode(String serverCode) {
		this.serverCode = serverCode;
	}

	public String getEfunLevel() {
		return efunLevel;
	}

	public void setEfunLevel(String efunLevel) {
		this.efunLevel = efunLevel;
	}

	public String getEfunRole() {
		return efunRole;
	}

	public void setEfunRole(String efunRole) {
		this.efunRole = efunRole;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getAppPlatFrom() {
		return appPlatFrom;
	}

	public void setAppPlatFrom(String appPlatFrom) {
		this.appPlatFrom = appPlatFrom;
	}
}
