/*
 * Stand-in for the Facebook SDK (sign-in and sharing service, not rebuilt): the method of a Graph
 * request, shown in its response text.
 */
package com.facebook;

public enum HttpMethod {
	GET,
	POST
}
