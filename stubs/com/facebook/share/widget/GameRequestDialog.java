/*
 * Stand-in for the Facebook SDK (sign-in and sharing service, not rebuilt). show() starts the
 * stand-in screen com.facebook.FacebookActivity for result (request code REQUEST_CODE) with extra
 * "dialog" = "game_request" and the content's extras; the result, forwarded through
 * CallbackManager, gives a Result with the "request_id" extra and the recipients of the string
 * array list extra "to".
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;
import java.util.List;

public class GameRequestDialog {
	static final int REQUEST_CODE = 0xFB02;

	public static class Result {
		private final String requestId;
		private final List<String> requestRecipients;

		Result(String requestId, List<String> requestRecipients) {
			this.requestId = requestId;
			this.requestRecipients = requestRecipients;
		}

		public String getRequestId() {
			return requestId;
		}

		public List<String> getRequestRecipients() {
			return requestRecipients;
		}
	}

	private final Activity activity;

	public GameRequestDialog(Activity activity) {
		this.activity = activity;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
		callbackManager.register(REQUEST_CODE, callback, new CallbackManager.ResultReader<Result>() {
			@Override
			public Result read(Intent data) {
				List<String> to = data.getStringArrayListExtra("to");
				return new Result(data.getStringExtra("request_id"), to == null ? new ArrayList<String>() : to);
			}
		});
	}

	public void show(GameRequestContent content) {
		Intent intent = new Intent(activity, FacebookActivity.class);
		intent.putExtra("dialog", "game_request");
		intent.putExtras(content.getExtras());
		activity.startActivityForResult(intent, REQUEST_CODE);
	}
}
