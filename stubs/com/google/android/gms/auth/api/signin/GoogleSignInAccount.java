/*
 * Stand-in for Google Play services' signed-in account: the id the sign-in screen gave.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

	private final String id;

	GoogleSignInAccount(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
