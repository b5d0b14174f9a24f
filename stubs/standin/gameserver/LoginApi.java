/*
 * Stand-in for the game server's start check, third-party login and login-page announcement
 * endpoints. Games are known by their game code; each third-party account gets one user id, and
 * each login is signed with md5(appKey + userId + timestamp).
 */
package standin.gameserver;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class LoginApi {

	/** The games this server runs: game code -> the announcement shown on its login page. */
	private static final Map<String, String> GAMES = new HashMap<String, String>();
	static {
		GAMES.put("gd", "伺服器維護已完成，祝您遊戲愉快！");
	}

	/** thirdPlate + ":" + third-party id -> user id. */
	private static final Map<String, Long> users = new HashMap<String, Long>();

	static void install(final GameServer server) {
		server.register("game_startCheck.shtml", form -> {
			if (!GAMES.containsKey(form.get("gameCode")))
				return GameServer.answer("1001", "遊戲不存在：" + form.get("gameCode"));
			return GameServer.answer("1000", "");
		});
		server.register("login_thirdPlatLogin.shtml", form -> {
			String plate = form.get("thirdPlate"), id = form.get("thirdPlateId");
			if (!GAMES.containsKey(form.get("gameCode")))
				return GameServer.answer("1001", "遊戲不存在：" + form.get("gameCode"));
			if (plate == null || plate.isEmpty() || id == null || id.isEmpty())
				return GameServer.answer("1002", "缺少第三方帳號");
			long userId;
			synchronized (users) {
				Long known = users.get(plate + ":" + id);
				userId = known != null ? known : 100001 + users.size();
				users.put(plate + ":" + id, userId);
			}
			String timestamp = String.valueOf(System.currentTimeMillis());
			return new JSONObject().put("code", "1000").put("userId", userId).put("timestamp", timestamp)
					.put("sign", GameServer.md5(server.appKey() + userId + timestamp)).toString();
		});
		server.register("fb_checkActivityisOpen.shtml", form -> {
			String text = GAMES.get(form.get("gameCode"));
			JSONObject json = new JSONObject().put("code", "1000").put("isOpen", text == null ? "0" : "1");
			if (text != null)
				json.put("title", "公告").put("content", text);
			return json.toString();
		});
	}
}
