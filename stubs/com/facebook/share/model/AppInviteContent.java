/*
 * Stand-in for the Facebook SDK (sign-in and sharing service, not rebuilt): an app invite, kept as
 * the extras the invite screen is asked with ("applink_url", "preview_image_url").
 */
package com.facebook.share.model;

import android.os.Bundle;

public class AppInviteContent {
	private final Bundle extras;

	private AppInviteContent(Bundle extras) {
		this.extras = extras;
	}

	public Bundle getExtras() {
		return extras;
	}

	public static class Builder {
		private final Bundle extras = new Bundle();

		public Builder setApplinkUrl(String url) {
			extras.putString("applink_url", url);
			return this;
		}

		public Builder setPreviewImageUrl(String url) {
			extras.putString("preview_image_url", url);
			return this;
		}

		public AppInviteContent build() {
			return new AppInviteContent(new Bundle(extras));
		}
	}
}
