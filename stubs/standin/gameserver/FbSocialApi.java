/*
 * Stand-in for the game server's Facebook social endpoints (fbsocial_*): the prompt config, the
 * upload binding a Facebook id to a game uid with its friends, the signed wall and award reports,
 * and the rankings computed from the bindings and the hearts the awards gave.
 */
package standin.gameserver;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class FbSocialApi {
	private static final int PAGE_SIZE = 10;

	/**
	 * The config types this server knows: type -> image name, a PNG beside this class that the
	 * server serves at fbsocial/NAME.png. 5 is the Facebook-enable prompt.
	 */
	private static final Map<String, String> CONFIGS = new HashMap<String, String>();
	static {
		CONFIGS.put("5", "enable_fb");
	}

	/** A Facebook id bound to a game uid, with the friends' Facebook ids it uploaded. */
	private static class Member {
		String uid, fbid, name, imgUrl, gameCode, serverCode;
		List<String> friends = new ArrayList<String>();
	}

	/** fbid -> member. */
	private static final Map<String, Member> members = new LinkedHashMap<String, Member>();
	/** type + "|" + fbid -> awards received. */
	private static final Map<String, Integer> hearts = new HashMap<String, Integer>();

	static void install(final GameServer server) throws IOException {
		final String base = "http://localhost:" + GameServer.PORT + "/";
		for (String image : CONFIGS.values())
			server.registerImage("fbsocial/" + image + ".png", image + ".png");
		server.register("fbsocial_config.shtml", form -> {
			String image = CONFIGS.get(form.get("type"));
			if (empty(form.get("gameCode")) || image == null)
				return GameServer.answer("1001", "no config for this game and type");
			JSONObject data = new JSONObject();
			data.put("linkUrl", base + "fbsocial/" + form.get("gameCode"));
			data.put("imgUrl", base + "fbsocial/" + image + ".png");
			return new JSONObject().put("code", "1000").put("data", data).toString();
		});
		server.register("fbsocial_friends.shtml", form -> {
			JSONObject json;
			try {
				json = new JSONObject(String.valueOf(form.get("json")));
			} catch (Exception e) {
				return GameServer.answer("1001", "bad json");
			}
			String fbid = json.optString("fbid", ""), uid = json.optString("uid", "");
			if (fbid.isEmpty() || uid.isEmpty())
				return GameServer.answer("1001", "fbid and uid needed");
			synchronized (members) {
				Member old = members.get(fbid);
				if (old != null && !old.uid.equals(uid) && !"1".equals(json.optString("overwrite")))
					return GameServer.answer("1006", "此 Facebook 帳號已綁定遊戲帳號 " + old.uid + "，要改綁到目前的帳號嗎？");
				Member m = new Member();
				m.uid = uid;
				m.fbid = fbid;
				m.name = json.optString("name", "");
				m.imgUrl = json.optString("imgUrl", "");
				m.gameCode = json.optString("gameCode", "");
				m.serverCode = json.optString("serverCode", "");
				JSONArray friends = json.optJSONArray("friends");
				for (int i = 0; friends != null && i < friends.length(); i++)
					m.friends.add(friends.getJSONObject(i).optString("fbid", ""));
				// a uid keeps one Facebook id per game: its earlier binding goes
				members.values().removeIf(o -> o.uid.equals(uid) && o.gameCode.equals(m.gameCode));
				members.put(fbid, m);
			}
			return GameServer.answer("1000", "ok");
		});
		server.register("fbsocial_wall.shtml", form -> {
			if (!GameServer.md5(server.appKey() + form.get("gameCode") + form.get("serverCode") + form.get("uid")
					+ form.get("fbid") + form.get("roleId")).equalsIgnoreCase(form.get("token")))
				return GameServer.answer("1002", "token error");
			return GameServer.answer("1000", "ok");
		});
		server.register("fbsocial_award.shtml", form -> {
			String type = form.get("type"), toFbid = form.get("toFbid");
			if (!GameServer.md5(server.appKey() + form.get("gameCode") + type + form.get("objectId") + form.get("fromUid")
					+ form.get("fromFbid") + toFbid + form.get("serverCode")).equalsIgnoreCase(form.get("token")))
				return GameServer.answer("1002", "token error");
			synchronized (members) {
				for (String fbid : toFbid.split(","))
					hearts.merge(type + "|" + fbid, 1, Integer::sum);
			}
			return GameServer.answer("1000", "ok");
		});
		server.register("fbsocial_friendList.do", form -> {
			synchronized (members) {
				Member me = null;
				for (Member m : members.values())
					if (m.uid.equals(form.get("uid")) && m.gameCode.equals(form.get("gameCode")))
						me = m;
				if (me == null)
					return GameServer.answer("1001", "uid not bound to Facebook");
				List<Member> list = new ArrayList<Member>();
				list.add(me);
				for (String fbid : me.friends)
					if (members.containsKey(fbid))
						list.add(members.get(fbid));
				return rankPage(list, form);
			}
		});
		server.register("fbsocial_memberList.do", form -> {
			synchronized (members) {
				return rankPage(new ArrayList<Member>(members.values()), form);
			}
		});
		server.register("fbsocial_rankPage.shtml", form -> {
			if (empty(form.get("uid")) || empty(form.get("gameCode")))
				return GameServer.answer("1001", "uid and gameCode needed");
			String url = base + "fbsocial_rank.html?uid=" + enc(form.get("uid")) + "&serverCode="
					+ enc(form.get("serverCode")) + "&gameCode=" + enc(form.get("gameCode")) + "&type="
					+ enc(form.get("type"));
			return new JSONObject().put("code", "1000").put("data", new JSONObject().put("url", url)).toString();
		});
	}

	/**
	 * The page (from 1) of the members of the request's game and server, most hearts of the
	 * request's type first.
	 */
	private static String rankPage(List<Member> list, Map<String, String> form) throws Exception {
		String type = form.get("type");
		List<Member> ranked = new ArrayList<Member>();
		for (Member m : list)
			if (m.gameCode.equals(form.get("gameCode")) && m.serverCode.equals(form.get("serverCode")))
				ranked.add(m);
		ranked.sort((a, b) -> score(type, b) - score(type, a));
		int page = Math.max(1, Integer.parseInt(form.get("page")));
		JSONArray data = new JSONArray();
		for (int i = (page - 1) * PAGE_SIZE; i < Math.min(ranked.size(), page * PAGE_SIZE); i++) {
			Member m = ranked.get(i);
			data.put(new JSONObject().put("rank", i + 1).put("uid", m.uid).put("fbid", m.fbid).put("name", m.name)
					.put("imgUrl", m.imgUrl).put("score", score(type, m)));
		}
		return new JSONObject().put("code", "1000").put("page", page)
				.put("pageCount", (ranked.size() + PAGE_SIZE - 1) / PAGE_SIZE).put("data", data).toString();
	}

	private static int score(String type, Member m) {
		Integer n = hearts.get(type + "|" + m.fbid);
		return n == null ? 0 : n;
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	private static String enc(String s) throws Exception {
		return URLEncoder.encode(String.valueOf(s), "UTF-8");
	}
}
