/*
 * Stand-in for the Facebook SDK (sign-in and sharing service, not rebuilt): the answer to a Graph
 * request, either a JSON object or an error.
 */
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
	private final GraphRequest request;
	private final JSONObject json;
	private final FacebookException error;

	GraphResponse(GraphRequest request, JSONObject json, FacebookException error) {
		this.request = request;
		this.json = json;
		this.error = error;
	}

	public FacebookException getError() {
		return error;
	}

	public JSONObject getJSONObject() {
		return json;
	}

	@Override
	public String toString() {
		return "GraphResponse{request=" + request + ", json=" + json
				+ ", error=" + (error == null ? null : error.getMessage()) + "}";
	}
}
