/*
 * Sends Graph API DELETE calls for one request object or several, each carrying the access token
 * from SNCoredata. The single-id constructor sets the url, method and token once. The list
 * constructor leaves setup to execute, which sets them again for each id before calling the base
 * execute.
 */
package com.pritalio.socialnetwork.fbnet;

import com.pritalio.socialnetwork.core.SNCoredata;
import com.pritalio.socialnetwork.http.BasicNameValuePair;
import com.pritalio.socialnetwork.http.Rest;
import com.pritalio.socialnetwork.http.RestGetJson;

import java.util.ArrayList;
import java.util.List;

public class FBNetDeleteRequest extends RestGetJson{
	private List<String> reqIdList;
	public FBNetDeleteRequest(String requestObjectId){
		final String urlStr = "https://graph.facebook.com/"+requestObjectId;
		setHttpMethod(Rest.HttpMethod.DELETE);
		setParams(new ArrayList<>());
		// The token is read at construction, so SNCoredata must already hold an access token or
		// this line throws NullPointerException.
		getParams().add(new BasicNameValuePair("access_token", SNCoredata.getinstance().getAccessToken().getToken()));
		setUrl(urlStr);
		reqIdList = null;
	}
	
	public FBNetDeleteRequest(List<String> reqIdList){
		this.reqIdList = reqIdList;
	}
	
	@Override
	public void execute(){
		// A null list means the single-id constructor was used and the request is already
		// configured.
		if(reqIdList == null){
			super.execute();
		}else{
			// Each pass overwrites the url and params, and the token is read again for every id.
			// After the loop, getResult reflects only the last id.
			for(int ii=0; ii<reqIdList.size(); ii++){
				String reqId = reqIdList.get(ii);
				final String urlStr = "https://graph.facebook.com/"+reqId;
				setUrl(urlStr);
				setHttpMethod(Rest.HttpMethod.DELETE);
				setParams(new ArrayList<>());
				getParams().add(new BasicNameValuePair("access_token", SNCoredata.getinstance().getAccessToken().getToken()));
				super.execute();
			}
		}		
	}
}
