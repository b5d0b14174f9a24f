package com.pritalio.socialnetwork;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Sends text through LINE's share screen. The activity gets the result with IntenReqCode and
 * hands it to SocialNetworkUtil.onActivityResult.
 */
public class LineUtil {

	public static final int IntenReqCode = 5401;

	public void sendTextHandler(Activity activity, String text) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("line://msg/text/" + Uri.encode(text)));
		activity.startActivityForResult(intent, IntenReqCode);
	}
}
