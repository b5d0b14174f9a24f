/*
 * Serializable holder for one share/invite request's fields, filled by a command's constructor and
 * read by SNWParamsBuilder to build the form fields.
 */
package com.pritalio.socialnetwork.bean;

import java.io.Serializable;

/**
 * The fields of one share/invite request; unset fields stay null.
 */
public class SNWReqParams implements Serializable {

	private static final long serialVersionUID = 1L;
	private String userId;
	private String roleId;
	private String serverCode;
	private String activityCode;
	/**
	 * Only the share/invite-done command sets it; the get-invite-content command leaves it null.
	 */
	private String inviteCode;
	/**
	 * Sent through String.valueOf, so it goes out as the constant's name, such as fb_share, or as
	 * "null" when unset.
	 */
	private SNWActivityType activityType;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getServerCode() {
		return serverCode;
	}

	public void setServerCode(String serverCode) {
		this.serverCode = serverCode;
	}

	public String getActivityCode() {
		return activityCode;
	}

	public void setActivityCode(String activityCode) {
		this.activityCode = activityCode;
	}

	public String getInviteCode() {
		return inviteCode;
	}

	public void setInviteCode(String inviteCode) {
		this.inviteCode = inviteCode;
	}

	public SNWActivityType getActivityType() {
		return activityType;
	}

	public void setActivityType(SNWActivityType activityType) {
		this.activityType = activityType;
	}

	@Override
	public String toString() {
		// Joins every field as name=value for logging; unset fields print as null.
		return "userId=" + userId + ", roleId=" + roleId + ", serverCode=" + serverCode + ", activityCode="
				+ activityCode + ", inviteCode=" + inviteCode + ", activityType=" + activityType;
	}
}
