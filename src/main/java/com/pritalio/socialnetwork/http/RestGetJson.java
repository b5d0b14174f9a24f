/*
 * A Rest specialisation for JSON replies. Its parser turns a null, empty or invalid body into an
 * empty JSONObject, so a listener never receives null.
 */
package com.pritalio.socialnetwork.http;

import android.util.Log;

import com.pritalio.socialnetwork.util.StringParser;

import org.json.JSONException;
import org.json.JSONObject;

public class RestGetJson extends Rest<JSONObject>{
	public interface Listener extends Rest.Listener<JSONObject>{
		
	}
	public RestGetJson(){
		super();
		setParser(new StringParser<JSONObject>() {
			@Override
			public JSONObject parse(final String str) {
				JSONObject jobj = null;
				try {
					// Failed requests leave "", and that "" becomes {} here.
					if(str != null && str.length() > 0){
						jobj = new JSONObject(str);
					}else{
						jobj = new JSONObject();
					}
				} catch (final JSONException e) {
					Log.e("pritalio", e.getMessage(), e);
					jobj = new JSONObject();
				} catch (final Throwable t) {
					Log.e("pritalio", t.getMessage(), t);
					jobj = new JSONObject();
				}
				return jobj;
			}
		});
	}
	
	/**
	 * Replaces any listener set earlier, then starts the background task.
	 */
	public void asyncExecute(final Listener listener){
		setListener(listener);
		asyncExecute();
	}
}
