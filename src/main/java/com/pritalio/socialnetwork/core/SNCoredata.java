/*
 * Holds the social-network session state in one lazily created shared instance: the access token
 * that the Graph request classes read, the user's id, name and picture, a parsed friend list and a
 * request list. renewFriendList rebuilds the friend list from a JSON array, and getFriendList
 * hands out that same list object. The two enable flags are not kept in memory; each get or set
 * goes to EfunDatabase storage. A token must be set before any Graph request class is built,
 * because those classes call getAccessToken().getToken() directly.
 */
package com.pritalio.socialnetwork.core;

import android.content.Context;

import com.pritalio.core.db.EfunDatabase;
import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.socialnetwork.FBSocialNetwork;
import com.facebook.AccessToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SNCoredata {
	/**
	 * Created on the first getinstance call and kept for the life of the process.
	 */
	private static SNCoredata instance = null;
	private AccessToken accessToken;
	private String fbId;	
	/**
	 * Nothing in this class adds to it; callers fill it through the list object that
	 * getRequestList returns.
	 */
	private List<FBRequest> requestList = new ArrayList<SNCoredata.FBRequest>();
	private String name;
	private String picture;
	private String appName;
	/**
	 * Starts as an empty string, unlike the other string fields, which start as null.
	 */
	private String serverCode = "";
	private String roleId;
	/**
	 * The same list object lives for the life of the instance, so a list reference taken earlier
	 * sees each renewFriendList rebuild.
	 */
	private List<FBSocialNetwork.Friend> friendList = new ArrayList<FBSocialNetwork.Friend>();
	
	
	private String pritalioUserId;
	

	
	public static class FBRequest {
		
		public enum ActionType{
			Send("send"),
			Askfor("askfor"),
			Turn("turn");
			
			private String strValue;
			ActionType(String strValue){
				this.strValue = strValue;
			}
			
			public String getStrValue() {
				return strValue;
			}
			static public ActionType getAction(String strValue){
				// Matches only the exact lowercase strings, so "Send" or "ask" gives null. A null
				// argument throws NullPointerException.
				return strValue.equals("send") ? Send : strValue.equals("askfor") ? Askfor : strValue.equals("turn") ? Turn : null;
			}
		}
		public String id;
		public String createTime;
		public String fromId;
		public String fromName;
		/**
		 * Stays Turn until setActionTypeAndObjId runs. After that call it can be null if the
		 * prefix is not one of the three values.
		 */
		public ActionType actionType = ActionType.Turn; 
		public String objId;
		/**
		 * Splits on underscores: "askfor_123" gives Askfor with objId "123", and "send" gives Send
		 * and leaves objId unchanged. With "send_1_2", objId becomes "1" and the rest is ignored.
		 */
		public void setActionTypeAndObjId(String data){
			final String[] item = data.split("_");
			if (item.length >= 1)
				actionType = ActionType.getAction(item[0]);
			if (item.length >= 2)
				objId = item[1];
		}
	}
	
	public static SNCoredata getinstance(){
		if(instance == null){
			instance = new SNCoredata();
		}
		return instance;
	}
	
	private SNCoredata(){}
	
	/**
	 * Clears the list first, so the result holds only this array's entries. A JSON element that is
	 * not an object throws JSONException, which is logged, and that element is skipped without
	 * stopping the loop. For example, {"id":"1","name":"A","picture":{"data":{"url":"u"}}} becomes
	 * id "1", name "A", imgUrl "u". A missing id or name becomes "".
	 */
	public void renewFriendList(JSONArray objects) {
		friendList.clear();
		for(int ii = 0; ii < objects.length(); ii++) {
			try {
				final JSONObject json = objects.getJSONObject(ii);
				final FBSocialNetwork.Friend fr = new FBSocialNetwork.Friend();
				fr.id = json.optString("id", "");
				fr.name = json.optString("name", "");
				// The image url sits two levels down, at picture.data.url. If either level is
				// missing, imgUrl is left as the Friend default.
				final JSONObject pictureJObj = json.optJSONObject("picture");
				JSONObject dataJObj = null;
				if (pictureJObj != null)
					dataJObj = pictureJObj.optJSONObject("data");
				if (dataJObj != null) {
					fr.imgUrl = dataJObj.optString("url", "");
				}				
				PritalioLogUtil.logD("friend id="+fr.id+" name="+fr.name+" imgUrl="+fr.imgUrl);
				friendList.add(fr);
			} catch (JSONException e) {
				PritalioLogUtil.logE(e);
			}			
		}
	}
	
	public List<FBSocialNetwork.Friend> getFriendList() {
		return friendList;
	}	
	
	
	public AccessToken getAccessToken() {
		return accessToken;
	}
	public void setAccessToken(AccessToken accessToken) {
		this.accessToken = accessToken;
	}
	public String getFbId() {
		return fbId;
	}
	public void setFbId(String fbId) {
		this.fbId = fbId;
	}

	
	public List<FBRequest> getRequestList() {
		return requestList;
	}

	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPicture() {
		return picture;
	}
	public void setPicture(String picture) {
		this.picture = picture;
	}	
	
	
	
	/**
	 * Written to "Efun.db" under ENABLE_FACEBOOK. getEnableFB reads the same key back on every
	 * call.
	 */
	public void setEnableFB(Context context, boolean en){
		EfunDatabase.saveSimpleInfo(context, "Efun.db", "ENABLE_FACEBOOK", en);
	}
	public boolean getEnableFB(Context context){
		return EfunDatabase.getSimpleBoolean(context, "Efun.db", "ENABLE_FACEBOOK");
	}
	/**
	 * Kept under its own key, so it can change independently of ENABLE_FACEBOOK.
	 */
	public void setEnableFBDoNotAskAgain(Context context, boolean en){
		EfunDatabase.saveSimpleInfo(context, "Efun.db", "ENABLE_FACEBOOK_DO_NOT_ASK_AGAIN", en);
	}
	public boolean getEnableFBDoNotAskAgain(Context context){
		return EfunDatabase.getSimpleBoolean(context, "Efun.db", "ENABLE_FACEBOOK_DO_NOT_ASK_AGAIN");
	}


	
	public String getPritalioUserId() {
		return pritalioUserId;
	}
	public void setPritalioUserId(String pritalioUserId) {
		PritalioLogUtil.logD("SNCoredata, setPritalioUserId="+pritalioUserId);
		this.pritalioUserId = pritalioUserId;
	}


	public String getServerCode() {
		return serverCode;
	}
	public void setServerCode(String serverCode) {
		this.serverCode = serverCode;
	}
	public String getRoleId() {
		return roleId;
	}
	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}
	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}




}
