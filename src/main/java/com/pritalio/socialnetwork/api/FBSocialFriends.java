/*
 * Uploads the current player's profile and friend list as one JSON document. The constructor takes
 * the game code from configuration and the server code and user id from SNCoredata, then
 * serializes the given profile fields and each friend into a JSONObject. The result is sent as the
 * single json form parameter of a POST to the primary or spare domain.
 */
package com.pritalio.socialnetwork.api;

import android.content.Context;

import com.pritalio.core.res.EfunResConfiguration;
import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.socialnetwork.FBSocialNetwork;
import com.pritalio.socialnetwork.core.SNCoredata;
import com.pritalio.socialnetwork.http.BasicNameValuePair;
import com.pritalio.socialnetwork.http.Rest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FBSocialFriends extends FBSocialAPIBase {

	public FBSocialFriends(Context context,
			String fbid,
			String imgUrl,
			String name,
			boolean overwrite,
			List<FBSocialNetwork.Friend> fbFriendsList
			) {
		super(context);
		String URL = "fbsocial_friends.shtml";
		//首先将jsonstirng符合
		//0-gamecode
		String gameCode = EfunResConfiguration.getGameCode(context);
		//1-serverCode
		String serverCode = SNCoredata.getinstance().getServerCode();
		//2-uid
		String uid = SNCoredata.getinstance().getPritalioUserId();
		
		String data="";
		try {
			JSONObject jo = new JSONObject();
			jo.put("gameCode", gameCode);
			jo.put("serverCode", serverCode);
			jo.put("uid", uid);
			jo.put("fbid", fbid);
			jo.put("imgUrl", imgUrl);
			jo.put("name", name);
			// The server receives overwrite as the string "1" or "0", not as a JSON boolean.
			if(overwrite)
			{
				jo.put("overwrite", "1");
			}
			else
			{
				jo.put("overwrite", "0");
			}
			JSONArray friendjaArray = new JSONArray();
			// Each friend's id is stored under the key fbid, matching the top-level profile key;
			// the list must not be null.
			for(int i=0;i<fbFriendsList.size();i++)
			{
				FBSocialNetwork.Friend  fr = fbFriendsList.get(i);
				JSONObject tempjo = new JSONObject();
				tempjo.put("fbid", fr.id);
				tempjo.put("name", fr.name);
				tempjo.put("imgUrl", fr.imgUrl);
				friendjaArray.put(tempjo);
			}
			jo.put("friends", friendjaArray);
			data=jo.toString();
		} catch (JSONException e) {
			PritalioLogUtil.logE(e);
		}
		setUrl(gameURL+ URL);
		setSparedUrl(gameSpareURL + URL);
		setHttpMethod(Rest.HttpMethod.POST);

		setParams(new ArrayList<>());
		getParams().add(new BasicNameValuePair(FBSocialHttpParamKey.json,data));
	}

}
