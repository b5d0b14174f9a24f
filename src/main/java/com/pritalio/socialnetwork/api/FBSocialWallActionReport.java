/*
 * Builds a signed POST request that reports a wall message for the current player. Game code and
 * app key come from configuration, while server code, user id, fb id and role id come from the
 * SNCoredata singleton. The token is an MD5 over these values concatenated in a fixed order.
 */
package com.pritalio.socialnetwork.api;

import android.content.Context;

import com.pritalio.core.res.EfunResConfiguration;
import com.pritalio.core.tools.EfunStringUtil;
import com.pritalio.socialnetwork.core.SNCoredata;
import com.pritalio.socialnetwork.http.BasicNameValuePair;
import com.pritalio.socialnetwork.http.Rest;

import java.util.ArrayList;

public class FBSocialWallActionReport extends FBSocialAPIBase {

	
	public FBSocialWallActionReport(Context context, String message) {
		super(context);
		String URL = "fbsocial_wall.shtml";
		//0-app key
		String appKey = EfunResConfiguration.getAppKey(context);
		//1-gamecode
		String gameCode = EfunResConfiguration.getGameCode(context);
		//2-serverCode
		String serverCode = SNCoredata.getinstance().getServerCode();
		//3-uid
		String uid = SNCoredata.getinstance().getPritalioUserId();
		//4-fbId
		String fbid = SNCoredata.getinstance().getFbId();
		//5-roleId
		String roleId = SNCoredata.getinstance().getRoleId();
		
		setUrl(gameURL+ URL);
		setSparedUrl(gameSpareURL + URL);
		setHttpMethod(Rest.HttpMethod.POST);
		setParams(new ArrayList<>());
		
		getParams().add(new BasicNameValuePair(FBSocialHttpParamKey.gameCode,gameCode));
		getParams().add(new BasicNameValuePair(FBSocialHttpParamKey.serverCode,serverCode));
		getParams().add(new BasicNameValuePair(FBSocialHttpParamKey.uid,uid));
		getParams().add(new BasicNameValuePair(FBSocialHttpParamKey.fbid,fbid));
		getParams().add(new BasicNameValuePair(FBSocialHttpParamKey.roleId,roleId));
		// The message is sent but left out of the hashed string, so the token depends only on
		// appKey, gameCode, serverCode, uid, fbid and roleId, in that order; appKey itself is
		// never sent as a parameter.
		getParams().add(new BasicNameValuePair(FBSocialHttpParamKey.message,message));
		//0-app key
		//1-gamecode
		//2-serverCode
		//3-uid
		//4-fbid
		//5-roleId
		getParams().add(new BasicNameValuePair(FBSocialHttpParamKey.token,EfunStringUtil.toMd5(
					appKey + 
					gameCode+
					serverCode+
					uid+
					fbid+
					roleId
					, false)));
		
	}

	

}
