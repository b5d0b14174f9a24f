package com.pritalio.googleSignIn;

import android.app.Activity;
import android.content.Intent;

import com.pritalio.core.tools.PritalioLogUtil;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;

/**
 * Google account sign-in for the login page. The host activity hands every activity result to
 * handleActivityResult; the sign-in's own result gives the listener the account id.
 */
public class GoogleSignIn {

	public interface SignInListener {
		void signInDone(String googleId);
	}

	private static final int RC_SIGN_IN = 9001;

	private GoogleSignInClient client;
	private SignInListener listener;

	public GoogleSignIn(Activity activity) {
		client = com.google.android.gms.auth.api.signin.GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_SIGN_IN);
	}

	public void signIn(Activity activity, SignInListener listener) {
		this.listener = listener;
		activity.startActivityForResult(client.getSignInIntent(), RC_SIGN_IN);
	}

	/**
	 * A failed or cancelled sign-in only logs; the page stays for another try.
	 */
	public void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		if (requestCode != RC_SIGN_IN || listener == null) {
			return;
		}
		Task<GoogleSignInAccount> task = com.google.android.gms.auth.api.signin.GoogleSignIn.getSignedInAccountFromIntent(data);
		if (task.isSuccessful()) {
			listener.signInDone(task.getResult().getId());
		} else {
			PritalioLogUtil.logD("Google sign-in failed, resultCode=" + resultCode);
		}
	}

	/**
	 * The page is gone: a sign-in still under way no longer reports to it.
	 */
	public void handleActivityDestroy(Activity activity) {
		listener = null;
	}
}
