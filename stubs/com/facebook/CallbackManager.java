/*
 * Stand-in for the Facebook SDK (sign-in and sharing service, not rebuilt). Logins and dialogs
 * register their callback here under their own request code; the host forwards its
 * onActivityResult, and the result of the stand-in screen goes to the callback of that code:
 * an "error" extra -> onError, RESULT_OK -> onSuccess with what the result Intent holds,
 * anything else -> onCancel.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class CallbackManager {
	public static class Factory {
		public static CallbackManager create() {
			return new CallbackManager();
		}
	}

	/** Turns the stand-in screen's result Intent into the value onSuccess receives. */
	public interface ResultReader<RESULT> {
		RESULT read(Intent data) throws Exception;
	}

	private final Map<Integer, Registration<?>> registrations = new HashMap<Integer, Registration<?>>();

	public <RESULT> void register(int requestCode, FacebookCallback<RESULT> callback, ResultReader<RESULT> reader) {
		registrations.put(requestCode, new Registration<RESULT>(callback, reader));
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Registration<?> registration = registrations.get(requestCode);
		if (registration != null) {
			registration.deliver(resultCode, data == null ? new Intent() : data);
		}
	}

	private static class Registration<RESULT> {
		private final FacebookCallback<RESULT> callback;
		private final ResultReader<RESULT> reader;

		Registration(FacebookCallback<RESULT> callback, ResultReader<RESULT> reader) {
			this.callback = callback;
			this.reader = reader;
		}

		void deliver(int resultCode, Intent data) {
			String error = data.getStringExtra("error");
			if (error != null) {
				callback.onError(new FacebookException(error));
			} else if (resultCode != Activity.RESULT_OK) {
				callback.onCancel();
			} else {
				RESULT result;
				try {
					result = reader.read(data);
				} catch (Exception e) {
					callback.onError(new FacebookException(e.toString()));
					return;
				}
				callback.onSuccess(result);
			}
		}
	}
}
