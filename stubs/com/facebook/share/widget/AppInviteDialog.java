/*
 * Stand-in for the Facebook SDK (sign-in and sharing service, not rebuilt). show() starts the
 * stand-in screen com.facebook.FacebookActivity for result (request code REQUEST_CODE) with extra
 * "dialog" = "app_invite" and the content's extras; the result, forwarded through
 * CallbackManager, reaches the callback registered for that code.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.share.model.AppInviteContent;

public class AppInviteDialog {
	static final int REQUEST_CODE = 0xFB03;

	/** A sent invite; it carries nothing the callers read. */
	public static class Result {
	}

	private final Activity activity;

	public AppInviteDialog(Activity activity) {
		this.activity = activity;
	}

	/** The stand-in screen always shows invites. */
	public static boolean canShow() {
		return true;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
		callbackManager.register(REQUEST_CODE, callback, new CallbackManager.ResultReader<Result>() {
			@Override
			public Result read(Intent data) {
				return new Result();
			}
		});
	}

	public void show(AppInviteContent content) {
		Intent intent = new Intent(activity, FacebookActivity.class);
		intent.putExtra("dialog", "app_invite");
		intent.putExtras(content.getExtras());
		activity.startActivityForResult(intent, REQUEST_CODE);
	}
}
