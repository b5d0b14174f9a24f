/*
 * Configures a paged POST query to fbsocial_memberList.do with page, type, game code and server
 * code. It is built like the friend ranking request but carries no user id, and all four values
 * come from the caller.
 */
package com.pritalio.socialnetwork.api;

import android.content.Context;

import com.pritalio.socialnetwork.http.BasicNameValuePair;
import com.pritalio.socialnetwork.http.Rest;

import java.util.ArrayList;

public class FBSocialRankMember  extends FBSocialAPIBase{

	public FBSocialRankMember(Context context, int page,  int type,String gameCode,String serverCode) {
		super(context);
		String URL = "fbsocial_memberList.do";

		setUrl(gameURL+ URL);
		setSparedUrl(gameSpareURL + URL);
		setHttpMethod(Rest.HttpMethod.POST);

		setParams(new ArrayList<>());
		getParams().add(new BasicNameValuePair(FBSocialHttpParamKey.page,page+""));
		getParams().add(new BasicNameValuePair(FBSocialHttpParamKey.type,type+""));
		getParams().add(new BasicNameValuePair(FBSocialHttpParamKey.gameCode,gameCode));
		getParams().add(new BasicNameValuePair(FBSocialHttpParamKey.serverCode,serverCode));

	}

}
