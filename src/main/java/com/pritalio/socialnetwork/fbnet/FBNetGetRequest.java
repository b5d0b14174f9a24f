/*
 * Configures a Graph API GET of one object id, passing the SNCoredata access token as a query
 * parameter. The token is read at construction, so it must already be set.
 */
package com.pritalio.socialnetwork.fbnet;

import com.pritalio.socialnetwork.core.SNCoredata;
import com.pritalio.socialnetwork.http.BasicNameValuePair;
import com.pritalio.socialnetwork.http.Rest;
import com.pritalio.socialnetwork.http.RestGetJson;

import java.util.ArrayList;

public class FBNetGetRequest extends RestGetJson{
	public FBNetGetRequest(String requestObjectId){
		final String urlStr = "https://graph.facebook.com/"+requestObjectId;
		setHttpMethod(Rest.HttpMethod.GET);
		setParams(new ArrayList<>());
		getParams().add(new BasicNameValuePair("access_token", SNCoredata.getinstance().getAccessToken().getToken()));
		setUrl(urlStr);
	}
}
