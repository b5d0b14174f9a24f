/*
 * Stand-in for the Facebook SDK (sign-in and sharing service, not rebuilt): photos to share. The
 * share screen is told their sizes (extra "photos", e.g. "640x480"), not the pixels, which would
 * not fit in an Intent.
 */
package com.facebook.share.model;

import android.os.Bundle;

import java.util.ArrayList;

public class SharePhotoContent {
	private final Bundle extras;

	private SharePhotoContent(Bundle extras) {
		this.extras = extras;
	}

	public Bundle getExtras() {
		return extras;
	}

	public static class Builder {
		private final ArrayList<String> photos = new ArrayList<String>();

		public Builder addPhoto(SharePhoto photo) {
			photos.add(photo.bitmap == null ? "no bitmap" : photo.bitmap.getWidth() + "x" + photo.bitmap.getHeight());
			return this;
		}

		public SharePhotoContent build() {
			Bundle extras = new Bundle();
			extras.putStringArrayList("photos", new ArrayList<String>(photos));
			return new SharePhotoContent(extras);
		}
	}
}
