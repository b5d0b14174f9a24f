/*
 * Each builder returns a new list that grows the previous one: userId; then roleId and serverCode;
 * then activityCode and activityType; then inviteCode.
 */
package com.pritalio.socialnetwork.util;

import com.pritalio.socialnetwork.bean.SNWReqParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The form fields of the share/invite requests, built from the request parameters.
 */
public class SNWParamsBuilder {

	public static List<NameValuePair> buildGetInviteContent(SNWReqParams params) {
		List<NameValuePair> pairs = buildBase(params);
		pairs.add(new BasicNameValuePair("activityCode", params.getActivityCode()));
		// A null activityType is sent as the text "null"; otherwise the enum's name, such as
		// line_invite.
		pairs.add(new BasicNameValuePair("activityType", String.valueOf(params.getActivityType())));
		return pairs;
	}

	public static List<NameValuePair> buildGetFbLineInvite(SNWReqParams params) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("userId", params.getUserId()));
		return pairs;
	}

	public static List<NameValuePair> buildShareInviteDone(SNWReqParams params) {
		// Gives six fields in order: userId, roleId, serverCode, activityCode, activityType,
		// inviteCode.
		List<NameValuePair> pairs = buildGetInviteContent(params);
		pairs.add(new BasicNameValuePair("inviteCode", params.getInviteCode()));
		return pairs;
	}

	private static List<NameValuePair> buildBase(SNWReqParams params) {
		// A fresh list each call, so adding to it here never changes another request's fields.
		List<NameValuePair> pairs = buildGetFbLineInvite(params);
		pairs.add(new BasicNameValuePair("roleId", params.getRoleId()));
		pairs.add(new BasicNameValuePair("serverCode", params.getServerCode()));
		return pairs;
	}
}
