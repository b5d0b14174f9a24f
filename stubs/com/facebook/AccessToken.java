/*
 * Stand-in for the Facebook SDK (sign-in and sharing service, not rebuilt): the token a login
 * returns. It also carries the profile, friends and app-scoped ids the login result held, which is
 * what the Graph request stand-in answers from.
 */
package com.facebook;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccessToken {
	private final String token;
	private final String userId;
	final JSONObject profile;
	final JSONArray friends;
	final JSONArray idsForBusiness;

	public AccessToken(String token, String userId, JSONObject profile, JSONArray friends, JSONArray idsForBusiness) {
		this.token = token;
		this.userId = userId;
		this.profile = profile;
		this.friends = friends;
		this.idsForBusiness = idsForBusiness;
	}

	public String getToken() {
		return token;
	}

	public String getUserId() {
		return userId;
	}
}
