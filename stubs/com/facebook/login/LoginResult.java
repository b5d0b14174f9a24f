/*
 * Stand-in for the Facebook SDK (sign-in and sharing service, not rebuilt): a successful login,
 * holding the token built from the stand-in screen's result.
 */
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {
	private final AccessToken accessToken;

	LoginResult(AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	public AccessToken getAccessToken() {
		return accessToken;
	}
}
