/*
 * Configures a POST request to the fbsocial_config endpoint that carries only the game code from
 * app configuration and the caller's type as decimal text; unlike the award and wall requests, it
 * adds no token.
 */
package com.pritalio.socialnetwork.api;

import android.content.Context;

import com.pritalio.core.res.EfunResConfiguration;
import com.pritalio.socialnetwork.http.BasicNameValuePair;
import com.pritalio.socialnetwork.http.Rest;

import java.util.ArrayList;

public class FBSocialConfig  extends FBSocialAPIBase{
	
	public FBSocialConfig(Context context,int type) {
		super(context);
		String URL = "fbsocial_config.shtml";
		//0-gamecode
		String gameCode = EfunResConfiguration.getGameCode(context);
		//1-type
		setUrl(gameURL+ URL);
		setSparedUrl(gameSpareURL + URL);
		setHttpMethod(Rest.HttpMethod.POST);

		setParams(new ArrayList<>());
		getParams().add(new BasicNameValuePair(FBSocialHttpParamKey.gameCode,gameCode));
		getParams().add(new BasicNameValuePair(FBSocialHttpParamKey.type,(type)+""));
		
		
	}

	
}
