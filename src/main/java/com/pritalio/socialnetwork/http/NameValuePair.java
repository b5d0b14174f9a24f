/*
 * A read-only name/value pair that HttpUtilNew URL-encodes into a query string or a form body.
 */
package com.pritalio.socialnetwork.http;

public interface NameValuePair {
	String getName();
	String getValue();
}
