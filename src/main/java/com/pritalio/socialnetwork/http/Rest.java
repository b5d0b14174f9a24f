/*
 * A generic request holder. The caller sets a url, an optional spare url, params and a method,
 * then execute runs the call synchronously and stores the raw string in result. asyncExecute
 * instead runs the call on a background task and hands the parsed result to the listener.
 * notifyListener reads the same result field, so a parser must be set whenever a listener is set.
 */
package com.pritalio.socialnetwork.http;

import android.util.Log;

import com.pritalio.socialnetwork.util.StringParser;
import com.pritalio.socialnetwork.util.StringUtil;

import java.util.List;

public class Rest<T> {
	public enum HttpMethod {
		GET, POST, DELETE
	};

	private String url; // 主網址
	private String sparedUrl; // 備用網址
	private List<NameValuePair> params;
	/**
	 * POST unless a subclass or caller changes it.
	 */
	private HttpMethod httpMethod = HttpMethod.POST;
	private String result;
	private Listener<T> listener;

	private StringParser<T> parser;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getSparedUrl() {
		return sparedUrl;
	}

	public void setSparedUrl(String sparedUrl) {
		this.sparedUrl = sparedUrl;
	}

	public List<NameValuePair> getParams() {
		return params;
	}

	public void setParams(List<NameValuePair> params) {
		this.params = params;
	}

	public HttpMethod getHttpMethod() {
		return httpMethod;
	}

	public void setHttpMethod(HttpMethod httpMethod) {
		this.httpMethod = httpMethod;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
	
	public void execute() {
		executeRequest(this.url);
		// The spare url is tried only when the primary call leaves result empty. A DELETE always
		// leaves it empty, so with a spare url set, both urls are called.
		if (StringUtil.isEmpty(this.result) && StringUtil.isNotEmpty(this.sparedUrl)) {
			executeRequest(this.sparedUrl);
		}
	}

	/**
	 * Catches Throwable, so the RuntimeException from a non-200 POST or DELETE ends up as an empty
	 * result rather than a crash.
	 */
	protected void executeRequest(final String url) {
		try {
			Log.d("pritalio", "Rest url:" + url + "]");
			// parameter values may hold access tokens, so only the count is logged
			Log.d("pritalio", "Rest params count:" + (params == null ? 0 : params.size()));
			switch (httpMethod) {
			case GET:
				result = HttpUtilNew.executeGetRequest(url, params);
				break;
			case POST:
				result = HttpUtilNew.executePostRequest(url, params);
				break;
			case DELETE:
				result = HttpUtilNew.executeDeleteRequest(url, params);
				break;
			}
			Log.d("pritalio", "Rest result:" + result);
		} catch (final Throwable t) {
			Log.e("pritalio", t.getMessage(), t);
			result = "";
		}
	}

	public void setListener(final Listener<T> listener) {
		this.listener = listener;
	}

	public void setParser(final StringParser<T> parser) {
		this.parser = parser;
	}

	/**
	 * Passes result, which is null if the request never ran, to the parser.
	 */
	public void notifyListener() {
		if (listener != null) {
			final T rtnObj = parser.parse(result);
			listener.done(rtnObj);
		}
	}

	/**
	 * Starts a new task on every call; an AsyncTask instance can run only once.
	 */
	public void asyncExecute() {
		new RestAsyncTask<T>().execute(this);
	}

	public interface Listener<T> {
		public void done(T result);
	}

}
