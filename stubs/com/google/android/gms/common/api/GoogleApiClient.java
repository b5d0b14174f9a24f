/*
 * Stand-in for Google Play services' GoogleApiClient (the connection to the Play Games service,
 * not rebuilt). No network: connect always succeeds and tells the connection callbacks on the
 * main looper. Calls are logged under the tag "PlayGames".
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);
	}

	public static class Builder {
		private final List<ConnectionCallbacks> callbacks = new ArrayList<ConnectionCallbacks>();

		public Builder(Context context) {
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callback) {
			callbacks.add(callback);
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(callbacks);
		}
	}

	private final List<ConnectionCallbacks> callbacks;
	private volatile boolean connected;

	private GoogleApiClient(List<ConnectionCallbacks> callbacks) {
		this.callbacks = callbacks;
	}

	public void connect() {
		Log.i("PlayGames", "connect");
		new Handler(Looper.getMainLooper()).post(() -> {
			if (connected)
				return;
			connected = true;
			for (ConnectionCallbacks callback : callbacks)
				callback.onConnected(null);
		});
	}

	public void disconnect() {
		Log.i("PlayGames", "disconnect");
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}
}
