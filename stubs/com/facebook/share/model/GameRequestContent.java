/*
 * Stand-in for the Facebook SDK (sign-in and sharing service, not rebuilt): a game request to
 * friends, kept as the extras the request screen is asked with ("message", "to" = recipient ids,
 * "action_type", "object_id", "data").
 */
package com.facebook.share.model;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class GameRequestContent {
	public enum ActionType {
		SEND,
		ASKFOR
	}

	private final Bundle extras;

	private GameRequestContent(Bundle extras) {
		this.extras = extras;
	}

	public Bundle getExtras() {
		return extras;
	}

	public static class Builder {
		private final Bundle extras = new Bundle();

		public Builder setMessage(String message) {
			extras.putString("message", message);
			return this;
		}

		public Builder setRecipients(List<String> recipients) {
			extras.putStringArrayList("to", new ArrayList<String>(recipients));
			return this;
		}

		public Builder setTo(String to) {
			ArrayList<String> recipients = new ArrayList<String>();
			recipients.add(to);
			extras.putStringArrayList("to", recipients);
			return this;
		}

		public Builder setActionType(ActionType actionType) {
			extras.putString("action_type", actionType.name());
			return this;
		}

		public Builder setObjectId(String objectId) {
			extras.putString("object_id", objectId);
			return this;
		}

		public Builder setData(String data) {
			extras.putString("data", data);
			return this;
		}

		public GameRequestContent build() {
			return new GameRequestContent(new Bundle(extras));
		}
	}
}
