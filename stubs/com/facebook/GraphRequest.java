/*
 * Stand-in for the Facebook SDK (sign-in and sharing service, not rebuilt). There is no network:
 * a Graph request answers from the profile, friends and app-scoped ids its AccessToken got from the
 * login result ("me" -> the profile, "me/friends" -> {"data": friends}; a "fields" parameter keeps
 * only those fields; "me/ids_for_business" -> {"data": ids, "paging": {"cursors": first and last
 * id}}), any other path with an empty JSON object, and without a token with an error. The
 * answer comes later on the main looper, as a real request's would.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
	public interface Callback {
		void onCompleted(GraphResponse response);
	}

	public interface GraphJSONObjectCallback {
		void onCompleted(JSONObject object, GraphResponse response);
	}

	public interface GraphJSONArrayCallback {
		void onCompleted(JSONArray objects, GraphResponse response);
	}

	private final AccessToken accessToken;
	private final String graphPath;
	private final HttpMethod httpMethod;
	private Bundle parameters;
	private JSONObject graphObject;
	private Callback callback;

	public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod) {
		this.accessToken = accessToken;
		this.graphPath = graphPath.startsWith("/") ? graphPath.substring(1) : graphPath;
		this.parameters = parameters;
		this.httpMethod = httpMethod;
	}

	public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
		GraphRequest request = new GraphRequest(accessToken, "me", null, HttpMethod.GET);
		request.setCallback(new Callback() {
			@Override
			public void onCompleted(GraphResponse response) {
				callback.onCompleted(response.getJSONObject(), response);
			}
		});
		return request;
	}

	public static GraphRequest newMyFriendsRequest(AccessToken accessToken, final GraphJSONArrayCallback callback) {
		GraphRequest request = new GraphRequest(accessToken, "me/friends", null, HttpMethod.GET);
		request.setCallback(new Callback() {
			@Override
			public void onCompleted(GraphResponse response) {
				JSONObject json = response.getJSONObject();
				callback.onCompleted(json == null ? null : json.optJSONArray("data"), response);
			}
		});
		return request;
	}

	public static GraphRequest newPostRequest(AccessToken accessToken, String graphPath, JSONObject graphObject,
			Callback callback) {
		GraphRequest request = new GraphRequest(accessToken, graphPath, null, HttpMethod.POST);
		request.graphObject = graphObject;
		request.setCallback(callback);
		return request;
	}

	public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
		GraphRequest request = new GraphRequest(accessToken, graphPath, null, HttpMethod.GET);
		request.setCallback(callback);
		return request;
	}

	/**
	 * Unlike the SDK, which sends the requests as one batch and returns a task for it, this stub
	 * answers each request separately through executeAsync and returns nothing.
	 */
	public static void executeBatchAsync(GraphRequest... requests) {
		for (GraphRequest request : requests) {
			request.executeAsync();
		}
	}

	public void setParameters(Bundle parameters) {
		this.parameters = parameters;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	/**
	 * The SDK's executeAsync returns a GraphRequestAsyncTask, but this one returns void. The
	 * answer is also built at once from the token's stored data, and only its delivery waits for
	 * the main looper.
	 */
	public void executeAsync() {
		final GraphResponse response = answer();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onCompleted(response);
				}
			}
		});
	}

	private GraphResponse answer() {
		if (accessToken == null) {
			return new GraphResponse(this, null, new FacebookException("no access token"));
		}
		try {
			JSONObject json = new JSONObject();
			if (graphPath.equals("me")) {
				json = pickFields(accessToken.profile);
			} else if (graphPath.equals("me/friends")) {
				JSONArray friends = new JSONArray();
				for (int i = 0; i < accessToken.friends.length(); i++) {
					friends.put(pickFields(accessToken.friends.getJSONObject(i)));
				}
				json.put("data", friends);
			} else if (graphPath.equals("me/ids_for_business")) {
				JSONArray ids = accessToken.idsForBusiness;
				JSONObject cursors = new JSONObject();
				if (ids.length() > 0) {
					cursors.put("before", ids.getJSONObject(0).optString("id"));
					cursors.put("after", ids.getJSONObject(ids.length() - 1).optString("id"));
				}
				json.put("data", ids).put("paging", new JSONObject().put("cursors", cursors));
			}
			return new GraphResponse(this, json, null);
		} catch (JSONException e) {
			return new GraphResponse(this, null, new FacebookException(e.toString()));
		}
	}

	private JSONObject pickFields(JSONObject source) throws JSONException {
		String fields = parameters == null ? null : parameters.getString("fields");
		if (fields == null) {
			return source;
		}
		JSONObject picked = new JSONObject();
		for (String field : fields.split(",")) {
			field = field.trim();
			if (source.has(field)) {
				picked.put(field, source.get(field));
			}
		}
		return picked;
	}

	@Override
	public String toString() {
		return httpMethod + " /" + graphPath + (parameters == null ? "" : " " + parameters)
				+ (graphObject == null ? "" : " " + graphObject);
	}
}
