/*
 * Runs the Facebook ranking requests against the GameServer and checks that each result reaches
 * its asyncExecute callback. FBSocialFriends first uploads fbid 900 named Eve for user u900, and
 * the friend ranking, member ranking and page-URL requests that follow then return that user.
 */
package com.pritalio.socialnetwork.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.pritalio.TestSupport;
import com.pritalio.socialnetwork.FBSocialNetwork;
import com.pritalio.socialnetwork.core.SNCoredata;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FBSocialRankTest {

	@Test
	public void rankingsReachTheListener() throws Exception {
		TestSupport.server();
		Context context = RuntimeEnvironment.getApplication();
		SNCoredata.getinstance().setPritalioUserId("u900");
		SNCoredata.getinstance().setServerCode("s9");
		// Slots 0 to 2 take the three ranking results and slot 3 the friends upload; an array lets
		// the lambdas store them.
		JSONObject[] got = new JSONObject[4];
		new FBSocialFriends(context, "900", "", "Eve", false, new ArrayList<FBSocialNetwork.Friend>())
				.asyncExecute(result -> got[3] = result);
		// The upload must finish before the rankings are requested, or they could come back
		// without user 900.
		TestSupport.waitFor(() -> got[3] != null);

		new FBSocialRankFriend(context, "u900", 1, 1, "gd", "s9").asyncExecute(result -> got[0] = result);
		new FBSocialRankMember(context, 1, 1, "gd", "s9").asyncExecute(result -> got[1] = result);
		new FBSocialRankPageUrl(context, "u900", 1, "gd", "s9").asyncExecute(result -> got[2] = result);
		TestSupport.waitFor(() -> got[0] != null && got[1] != null && got[2] != null);

		assertEquals("900", got[0].getJSONArray("data").getJSONObject(0).getString("fbid"));
		assertEquals("Eve", got[1].getJSONArray("data").getJSONObject(0).getString("name"));
		// The page URL carries the uid and serverCode passed to FBSocialRankPageUrl.
		assertTrue(got[2].getJSONObject("data").getString("url").contains("uid=u900&serverCode=s9"));
	}
}
