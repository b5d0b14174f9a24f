/*
 * Stand-in for the Facebook SDK (sign-in and sharing service, not rebuilt): the outcome of a
 * share dialog, read from the stand-in screen's result extra "post_id".
 */
package com.facebook.share;

public class Sharer {
	public static class Result {
		private final String postId;

		public Result(String postId) {
			this.postId = postId;
		}

		public String getPostId() {
			return postId;
		}
	}
}
