/*
 * Stand-in for Google Play services' Google sign-in entry point. The sign-in screen is whatever
 * answers the client's sign-in intent; its result Intent carries the account id in the extra
 * "id". No result or no "id" is a failed sign-in.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {

	private GoogleSignIn() {
	}

	public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
		return new GoogleSignInClient();
	}

	public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
		String id = data == null ? null : data.getStringExtra("id");
		if (id == null || id.isEmpty())
			return new Task<GoogleSignInAccount>(null);
		return new Task<GoogleSignInAccount>(new GoogleSignInAccount(id));
	}
}
