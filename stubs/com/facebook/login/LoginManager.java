/*
 * Stand-in for the Facebook SDK (sign-in and sharing service, not rebuilt). A login starts the
 * stand-in screen com.facebook.FacebookActivity for result (request code REQUEST_CODE, extras
 * "login" = "read"/"publish" and "permissions" = the asked permissions). Its result, forwarded
 * through CallbackManager, is a logged-in user when it holds a "token" extra, with "user_id",
 * "profile" (JSON object text), "friends" (JSON array text) and "ids_for_business" (JSON array
 * text of the user's app-scoped ids, each {"id": ..., "app": {"id": ...}}) kept in the AccessToken.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginManager {
	static final int REQUEST_CODE = 0xFB00;

	private static LoginManager instance;

	public static LoginManager getInstance() {
		if (instance == null) {
			instance = new LoginManager();
		}
		return instance;
	}

	/** No session is kept between logins, so there is nothing to clear. */
	public void logOut() {
		Log.i("LoginManager", "logOut");
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		callbackManager.register(REQUEST_CODE, callback, new CallbackManager.ResultReader<LoginResult>() {
			@Override
			public LoginResult read(Intent data) throws Exception {
				String token = data.getStringExtra("token");
				if (token == null) {
					throw new FacebookException("login result without token");
				}
				String profile = data.getStringExtra("profile");
				String friends = data.getStringExtra("friends");
				String idsForBusiness = data.getStringExtra("ids_for_business");
				return new LoginResult(new AccessToken(token, data.getStringExtra("user_id"),
						new JSONObject(profile == null ? "{}" : profile),
						new JSONArray(friends == null ? "[]" : friends),
						new JSONArray(idsForBusiness == null ? "[]" : idsForBusiness)));
			}
		});
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		logIn(activity, "read", permissions);
	}

	public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
		logIn(activity, "publish", permissions);
	}

	private void logIn(Activity activity, String kind, Collection<String> permissions) {
		Intent intent = new Intent(activity, FacebookActivity.class);
		intent.putExtra("login", kind);
		intent.putStringArrayListExtra("permissions", new ArrayList<String>(permissions));
		activity.startActivityForResult(intent, REQUEST_CODE);
	}
}
