/*
 * Static helpers that perform blocking HTTP POST, GET and DELETE calls through HttpURLConnection.
 * Each helper URL-encodes params in UTF-8 as name=value pairs joined by "&": in the body for POST,
 * and in the query string for GET and DELETE. A malformed url or an IOException is logged and ""
 * is returned. A non-200 status in POST or DELETE throws a RuntimeException that these methods do
 * not catch; Rest.executeRequest catches it. The calls block, so on Android they belong off the
 * main thread, as RestAsyncTask arranges.
 */
package com.pritalio.socialnetwork.http;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

public class HttpUtilNew {
	/**
	 * params must be non-null because size() is called on it directly. An empty list sends no body
	 * at all.
	 */
	public static String executePostRequest(String urlStr, List<NameValuePair> params) {
		HttpURLConnection conn = null;
		try {
			final URL url = new URL(urlStr);
			conn = (HttpURLConnection) url.openConnection();
			
			conn.setDoInput(true);
			conn.setDoOutput(true);
			
			conn.setRequestMethod("POST");
			// For example, [("a","1 2"),("b","x&y")] encodes to "a=1+2&b=x%26y".
			if (params.size() > 0) {
				final StringBuilder paramsStrBuild = new StringBuilder();
				for (int ii = 0; ii < params.size(); ii++) {
					final NameValuePair pair = params.get(ii);
					paramsStrBuild.append(URLEncoder.encode(pair.getName(), "UTF-8"));
					paramsStrBuild.append("=");
					paramsStrBuild.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
					// Puts "&" only between pairs, never after the last one.
					if (ii != params.size() - 1) {
						paramsStrBuild.append("&");
					}
				}
				final String paramsStr = paramsStrBuild.toString();
				final OutputStream os = conn.getOutputStream();
				// The URL-encoded string is plain ASCII, so the default charset of getBytes does
				// not change the bytes sent.
				os.write(paramsStr.getBytes());
				os.flush();
				os.close();
			}

			// Any status other than 200, including 201 or 204, throws here. The catches below
			// cover only MalformedURLException and IOException, so this exception leaves the
			// method after the finally block disconnects.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new RuntimeException("Failed : HTTP error code : "
						+ conn.getResponseCode());
			}
			
			BufferedReader br = new BufferedReader(new InputStreamReader(
					(conn.getInputStream())));
			
			String output;
			final StringBuilder outputBuild = new StringBuilder();
			System.out.println("Output from Server .... \n");
			// readLine drops line terminators, so a multi-line response is joined with no
			// newlines.
			while ((output = br.readLine()) != null) {
				outputBuild.append(output);
			}
			br.close();
			
			return outputBuild.toString();
			
		} catch (MalformedURLException e) {
			Log.e("pritalio", e.getMessage(), e);
		} catch (IOException e) {
			Log.e("pritalio", e.getMessage(), e);
		} finally {
			if (conn != null)
				conn.disconnect();
		}
		// Reached only after one of the caught exceptions.
		return "";
	}
	
	public static String executeGetRequest(String urlStr, List<NameValuePair> params) {
		HttpURLConnection conn = null;
		try {
			String urlString;
             // For example, ".../me/apprequests" with one access_token pair becomes
             // ".../me/apprequests?access_token=<encoded token>". With no params, the url is used
             // unchanged.
             if (params.size() > 0) {
                 final StringBuilder paramsStrBuild = new StringBuilder();
                 paramsStrBuild.append(urlStr);
                 paramsStrBuild.append("?");
                 for (int ii = 0; ii < params.size(); ii++) {
                     final NameValuePair pair = params.get(ii);
                     paramsStrBuild.append(URLEncoder.encode(pair.getName(), "UTF-8"));
                     paramsStrBuild.append("=");
                     paramsStrBuild.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
                     if (ii != params.size() - 1) {
                         paramsStrBuild.append("&");
                     }
                 }
                 urlString = paramsStrBuild.toString();
             } else {
                 urlString = urlStr;
             }
			final URL url = new URL(urlString);
			Log.d("pritalio", "executeGetRequest, url.getProtocol() = "+url.getProtocol());
			// Both branches open the same connection; the https branch only narrows the cast.
			if (url.getProtocol().equalsIgnoreCase("https"))
				conn = (HttpsURLConnection) url.openConnection();
			else
				conn = (HttpURLConnection) url.openConnection();
			
			// The method stays the default GET, and the status is not checked. For a 4xx or 5xx
			// status, getInputStream throws an IOException, which is logged, and "" is returned.
			BufferedReader br = new BufferedReader(new InputStreamReader(
					(conn.getInputStream())));
			
			String output;
			final StringBuilder outputBuild = new StringBuilder();
			while ((output = br.readLine()) != null) {
				outputBuild.append(output);
			}
			br.close();
			
			return outputBuild.toString();
			
		} catch (MalformedURLException e) {
			Log.e("pritalio", e.getMessage(), e);
		} catch (IOException e) {
			Log.e("pritalio", e.getMessage(), e);
		} finally {
			if (conn != null)
				conn.disconnect();
		}
		return "";
	}
	
	/**
	 * Builds the query string the same way as executeGetRequest, but never reads a response body.
	 */
	public static String executeDeleteRequest(String urlStr, List<NameValuePair> params){
		HttpURLConnection conn = null;
		try {
			String urlString;
            if (params.size() > 0) {
                final StringBuilder paramsStrBuild = new StringBuilder();
                paramsStrBuild.append(urlStr);
                paramsStrBuild.append("?");
                for (int ii = 0; ii < params.size(); ii++) {
                    final NameValuePair pair = params.get(ii);
                    paramsStrBuild.append(URLEncoder.encode(pair.getName(), "UTF-8"));
                    paramsStrBuild.append("=");
                    paramsStrBuild.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
                    if (ii != params.size() - 1) {
                        paramsStrBuild.append("&");
                    }
                }
                urlString = paramsStrBuild.toString();
            } else {
                urlString = urlStr;
            }
			final URL url = new URL(urlString);
			Log.d("pritalio", "executeGetRequest, url.getProtocol() = "+url.getProtocol());
			if (url.getProtocol().equalsIgnoreCase("https"))
				conn = (HttpsURLConnection) url.openConnection();
			else
				conn = (HttpURLConnection) url.openConnection();
			
			// Must come before getResponseCode, which is the call that actually sends the request.
			conn.setRequestMethod("DELETE");
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new RuntimeException("Failed : HTTP error code : "
						+ conn.getResponseCode());
			}
		} catch (MalformedURLException e) {
			Log.e("pritalio", e.getMessage(), e);
		} catch (IOException e) {
			Log.e("pritalio", e.getMessage(), e);
		} finally {
			if (conn != null)
				conn.disconnect();
		}
		// Every path that does not throw ends here, so a DELETE always yields "".
		return "";
	}
}
