package com.pritalio.socialnetwork.fbnet;

import com.pritalio.socialnetwork.core.SNCoredata;
import com.pritalio.socialnetwork.http.BasicNameValuePair;
import com.pritalio.socialnetwork.http.Rest;
import com.pritalio.socialnetwork.http.RestGetJson;

import java.util.ArrayList;

/**
 * Configures a Graph API GET of the current user's app requests at me/apprequests. The SNCoredata
 * access token is read at construction and sent as a query parameter.
 */
public class FBNetGetRequestList extends RestGetJson{
	public FBNetGetRequestList(){
		final String urlStr = "https://graph.facebook.com/me/apprequests";
		setHttpMethod(Rest.HttpMethod.GET);
		setParams(new ArrayList<>());
		getParams().add(new BasicNameValuePair("access_token", SNCoredata.getinstance().getAccessToken().getToken()));
		setUrl(urlStr);
	}
}
