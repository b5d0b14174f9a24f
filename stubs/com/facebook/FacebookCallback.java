/*
 * Stand-in for the Facebook SDK (sign-in and sharing service, not rebuilt): the outcome of a login
 * or dialog, delivered by CallbackManager.onActivityResult.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {
	void onSuccess(RESULT result);

	void onCancel();

	void onError(FacebookException error);
}
