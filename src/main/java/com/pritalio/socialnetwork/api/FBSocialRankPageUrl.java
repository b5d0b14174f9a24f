/*
 * Configures a POST request to fbsocial_rankPage.shtml with a user id, a type and caller-supplied
 * game and server codes; unlike the two ranking list requests, it sends no page number.
 */
package com.pritalio.socialnetwork.api;

import android.content.Context;

import com.pritalio.socialnetwork.http.BasicNameValuePair;
import com.pritalio.socialnetwork.http.Rest;

import java.util.ArrayList;

public class FBSocialRankPageUrl extends FBSocialAPIBase{

	public FBSocialRankPageUrl(Context context,String uid, int type,  String gameCode, String serverCode) {
		super(context);
		String URL = "fbsocial_rankPage.shtml";
		setUrl(gameURL + URL);
		setSparedUrl(gameSpareURL + URL);
		setHttpMethod(Rest.HttpMethod.POST);
		setParams(new ArrayList<>());
		
		// uid + "" yields "null" for a null uid, and type becomes its decimal text.
		getParams().add(new BasicNameValuePair(FBSocialHttpParamKey.uid, uid + ""));
		getParams().add(new BasicNameValuePair(FBSocialHttpParamKey.type, type + ""));
		getParams().add(new BasicNameValuePair(FBSocialHttpParamKey.gameCode, gameCode));
		getParams().add(new BasicNameValuePair(FBSocialHttpParamKey.serverCode, serverCode));
		
	}

}
