/*
 * Builds a signed POST award request from the current user to a list of friend ids. Identity
 * values come from app configuration and the SNCoredata singleton, the friend ids are joined with
 * commas, and the token is an MD5 of the values concatenated in a fixed order.
 */
package com.pritalio.socialnetwork.api;

import android.content.Context;

import com.pritalio.core.res.EfunResConfiguration;
import com.pritalio.core.tools.EfunStringUtil;
import com.pritalio.socialnetwork.core.SNCoredata;
import com.pritalio.socialnetwork.http.BasicNameValuePair;
import com.pritalio.socialnetwork.http.Rest;

import java.util.ArrayList;
import java.util.List;

public class FBSocialAward extends FBSocialAPIBase{

	
	public FBSocialAward(Context context,int type,String objectid,List<String> toFbidList) {
		super(context);
		String URL = "fbsocial_award.shtml";
		//0-app key
		String appKey = EfunResConfiguration.getAppKey(context);
		//1-gamecode
		String gameCode = EfunResConfiguration.getGameCode(context);
		//2-uid
		String uid = SNCoredata.getinstance().getPritalioUserId();
		//3-serverCode
		String serverCode = SNCoredata.getinstance().getServerCode();
		//4-fromFbid
		String fromFbid = SNCoredata.getinstance().getFbId();
		//5-comma separated target fbids
		String tofbidsString = "";
		// Joins the ids without a trailing comma: ["a","b","c"] gives "a,b,c", and an empty list
		// gives an empty string; the list itself must not be null, because size() is called on it.
		if(toFbidList.size()>0)
		{
			tofbidsString+=toFbidList.get(0);
		}
		for(int i=1;i<toFbidList.size();i++)
		{
			tofbidsString+=","+toFbidList.get(i);
		}
		
		
		setUrl(gameURL+ URL);
		setSparedUrl(gameSpareURL + URL);
		setHttpMethod(Rest.HttpMethod.POST);
		setParams(new ArrayList<>());
		
		// The token below hashes the values in a different order from these parameters: appKey
		// first (never sent itself), then gameCode, type, objectid, uid, fromFbid, the joined ids
		// and serverCode; a null value enters the hashed string as the text "null".
		getParams().add(new BasicNameValuePair(FBSocialHttpParamKey.type,(type)+""));
		getParams().add(new BasicNameValuePair(FBSocialHttpParamKey.objectId,objectid));
		getParams().add(new BasicNameValuePair(FBSocialHttpParamKey.gameCode,gameCode));
		getParams().add(new BasicNameValuePair(FBSocialHttpParamKey.fromUid,uid));
		getParams().add(new BasicNameValuePair(FBSocialHttpParamKey.fromFbid,fromFbid));
		getParams().add(new BasicNameValuePair(FBSocialHttpParamKey.toFbid,tofbidsString));
		getParams().add(new BasicNameValuePair(FBSocialHttpParamKey.serverCode,serverCode));
		//0-app key
		//1-gamecode
		//2-type
		//3-objectid
		//4-fromUid
		//5-fromFbid
		//6-tofbids
		//7-serverCode
		getParams().add(new BasicNameValuePair(FBSocialHttpParamKey.token,EfunStringUtil.toMd5(
					appKey + 
					gameCode+
					type+
					objectid+
					uid+
					fromFbid+
					tofbidsString+
					serverCode
					, false)));
	}

}
