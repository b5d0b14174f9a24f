package com.pritalio.socialnetwork.util;

/**
 * Turns a reply's text into the object a Rest listener receives.
 */
public interface StringParser<T> {
	T parse(String str);
}
