package com.pritalio.socialnetwork.bean;

/**
 * What a share/invite request is for; its name is sent as the request's activityType.
 */
public enum SNWActivityType {
	fb_share, fb_invite, line_invite
}
