/*
 * Stand-in for the game server's invite endpoints: the share and invite rewards with the user's
 * count of finished invites (invite_getFbLineInvite.shtml), the text and link to share or send for
 * an activity with the user's invite code (invite_getInviteContent.shtml), and the report that a
 * share or invite was finished (invite_shareInviteDone.shtml), which the count is made from.
 */
package standin.gameserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class InviteApi {
	private static final String SHARE_ACTIVITY = "share01";
	private static final String INVITE_ACTIVITY = "invite01";

	/** The finished reports: {userId, activityType}. */
	private static final List<String[]> dones = new ArrayList<String[]>();

	static void install(final GameServer server) {
		final String base = "http://localhost:" + GameServer.PORT + "/";
		server.register("invite_getFbLineInvite.shtml", form -> {
			String userId = form.getOrDefault("userId", "");
			if (userId.isEmpty())
				return GameServer.answer("1001", "userId needed");
			int invites = 0;
			synchronized (dones) {
				for (String[] done : dones)
					if (done[0].equals(userId) && !done[1].equals("fb_share"))
						invites++;
			}
			return new JSONObject().put("code", "1000")
					.put("fbSharePrize", prizes(SHARE_ACTIVITY, new JSONObject().put("packageId", "p1")
							.put("packageName", "金幣").put("qty", 100)))
					.put("invitePrize", prizes(INVITE_ACTIVITY, new JSONObject().put("packageId", "p2")
							.put("packageName", "鑽石").put("qty", 5), new JSONObject().put("packageId", "p3")
							.put("packageName", "體力").put("qty", 2)))
					.put("inviteData", String.valueOf(invites)).toString();
		});
		server.register("invite_getInviteContent.shtml", form -> {
			String error = check(form);
			if (error != null)
				return GameServer.answer("1001", error);
			String inviteCode = inviteCode(form);
			String content = "fb_share".equals(form.get("activityType")) ? "一起來玩吧！"
					: "輸入我的邀請碼 " + inviteCode + " 一起來玩吧！";
			return new JSONObject().put("code", "1000").put("content", content)
					.put("url", base + "invite?inviteCode=" + inviteCode)
					.put("imgUrl", base + "invite/" + form.get("activityCode") + ".png")
					.put("inviteCode", inviteCode).toString();
		});
		server.register("invite_shareInviteDone.shtml", form -> {
			String error = check(form);
			if (error != null)
				return GameServer.answer("1001", error);
			if (!inviteCode(form).equals(form.get("inviteCode")))
				return GameServer.answer("1002", "inviteCode error");
			synchronized (dones) {
				dones.add(new String[] { form.get("userId"), form.get("activityType") });
			}
			return GameServer.answer("1000", "ok");
		});
	}

	/** Why the request cannot be answered: a missing user, or an activity not of its type; null when it can. */
	private static String check(Map<String, String> form) {
		if (form.getOrDefault("userId", "").isEmpty())
			return "userId needed";
		String type = form.getOrDefault("activityType", "");
		String activity = type.equals("fb_share") ? SHARE_ACTIVITY
				: type.equals("fb_invite") || type.equals("line_invite") ? INVITE_ACTIVITY : null;
		if (activity == null || !activity.equals(form.get("activityCode")))
			return "no activity " + form.get("activityCode") + " for " + type;
		return null;
	}

	/** The user's code for the activity: the first 8 hex digits of md5(userId + activityCode). */
	private static String inviteCode(Map<String, String> form) throws Exception {
		return GameServer.md5(form.get("userId") + form.get("activityCode")).substring(0, 8).toUpperCase();
	}

	private static JSONObject prizes(String activityCode, JSONObject... prizes) throws Exception {
		JSONArray list = new JSONArray();
		for (JSONObject prize : prizes)
			list.put(prize);
		return new JSONObject().put("activityCode", activityCode).put("prizes", list);
	}
}
