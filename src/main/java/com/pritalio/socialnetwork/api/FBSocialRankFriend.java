/*
 * Configures a paged POST query to the fbsocial_friendList.do endpoint for a given user. Page and
 * type are sent as decimal text, and the caller passes in the game and server codes instead of
 * having them read from configuration.
 */
package com.pritalio.socialnetwork.api;

import android.content.Context;

import com.pritalio.socialnetwork.http.BasicNameValuePair;
import com.pritalio.socialnetwork.http.Rest;

import java.util.ArrayList;

public class FBSocialRankFriend extends FBSocialAPIBase{

	public FBSocialRankFriend(Context context,String uid, int page,  int type,String gameCode,String serverCode) {
		super(context);
		String URL = "fbsocial_friendList.do";

		setUrl(gameURL+ URL);
		setSparedUrl(gameSpareURL + URL);
		setHttpMethod(Rest.HttpMethod.POST);

		setParams(new ArrayList<>());
		// Appending an empty string turns a null uid into the text "null".
		getParams().add(new BasicNameValuePair(FBSocialHttpParamKey.uid,uid+""));
		getParams().add(new BasicNameValuePair(FBSocialHttpParamKey.page,page+""));
		getParams().add(new BasicNameValuePair(FBSocialHttpParamKey.type,type+""));
		getParams().add(new BasicNameValuePair(FBSocialHttpParamKey.gameCode,gameCode));
		getParams().add(new BasicNameValuePair(FBSocialHttpParamKey.serverCode,serverCode));

	}

}
