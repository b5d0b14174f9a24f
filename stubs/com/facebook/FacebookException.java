/*
 * Stand-in for the Facebook SDK (sign-in and sharing service, not rebuilt): the failure that
 * logins, dialogs and Graph requests report, carrying the message of what went wrong.
 */
package com.facebook;

public class FacebookException extends RuntimeException {
	public FacebookException(String message) {
		super(message);
	}
}
