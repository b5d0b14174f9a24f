/*
 * Holds the form field names that the request classes share, so every builder spells them the same
 * way; each constant's value equals its own name, including the camel case.
 */
package com.pritalio.socialnetwork.api;

public class FBSocialHttpParamKey {

	public static final String message = "message";
	public static final String type = "type";
	public static final String gameCode = "gameCode";
	public static final String uid = "uid";
	public static final String fbid = "fbid";
	public static final String roleId = "roleId";
	public static final String page = "page";
	public static final String id = "id";
	public static final String json="json";
	public static final String objectId="objectId";
	public static final String fromUid="fromUid";
	public static final String fromFbid="fromFbid";
	public static final String toFbid="toFbid";
	public static final String token="token";
	public static final String serverCode="serverCode";
}
