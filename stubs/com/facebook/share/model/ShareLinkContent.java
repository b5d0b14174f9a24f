/*
 * Stand-in for the Facebook SDK (sign-in and sharing service, not rebuilt): a link to share,
 * kept as the extras the share screen is asked with ("title", "description", "url", "image_url").
 */
package com.facebook.share.model;

import android.net.Uri;
import android.os.Bundle;

public class ShareLinkContent {
	private final Bundle extras;

	private ShareLinkContent(Bundle extras) {
		this.extras = extras;
	}

	public Bundle getExtras() {
		return extras;
	}

	public static class Builder {
		private final Bundle extras = new Bundle();

		public Builder setContentTitle(String title) {
			extras.putString("title", title);
			return this;
		}

		public Builder setContentDescription(String description) {
			extras.putString("description", description);
			return this;
		}

		public Builder setContentUrl(Uri url) {
			extras.putString("url", String.valueOf(url));
			return this;
		}

		public Builder setImageUrl(Uri url) {
			extras.putString("image_url", String.valueOf(url));
			return this;
		}

		public ShareLinkContent build() {
			return new ShareLinkContent(new Bundle(extras));
		}
	}
}
