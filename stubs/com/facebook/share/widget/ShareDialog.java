/*
 * Stand-in for the Facebook SDK (sign-in and sharing service, not rebuilt). show() starts the
 * stand-in screen com.facebook.FacebookActivity for result (request code REQUEST_CODE) with extra
 * "dialog" = "share" and the content's extras; the result, forwarded through CallbackManager,
 * gives a Sharer.Result with the "post_id" extra.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;

public class ShareDialog {
	static final int REQUEST_CODE = 0xFB01;

	private final Activity activity;

	public ShareDialog(Activity activity) {
		this.activity = activity;
	}

	/** The stand-in screen shows every kind of content. */
	public static boolean canShow(Class<?> contentType) {
		return true;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
		callbackManager.register(REQUEST_CODE, callback, new CallbackManager.ResultReader<Sharer.Result>() {
			@Override
			public Sharer.Result read(Intent data) {
				return new Sharer.Result(data.getStringExtra("post_id"));
			}
		});
	}

	public void show(ShareLinkContent content) {
		show(content.getExtras());
	}

	public void show(SharePhotoContent content) {
		show(content.getExtras());
	}

	private void show(Bundle content) {
		Intent intent = new Intent(activity, FacebookActivity.class);
		intent.putExtra("dialog", "share");
		intent.putExtras(content);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}
}
