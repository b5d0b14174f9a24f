/*
 * Stand-in for the game server's floating-button endpoints: the button status with the menu's
 * announce and share switches of the game (fw_getBtnStatus.shtml), the announce page URL of a game
 * server (fw_getGSAnnounceURL.shtml) and that page (announce), and the role-login report
 * (da_loginRespond.shtml).
 */
package standin.gameserver;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FloatApi {

	/** The games this server knows: gameCode -> {announce, share} switches of the menu. */
	private static final Map<String, String[]> GAMES = new HashMap<String, String[]>();
	static {
		GAMES.put("gd", new String[] { "1", "1" });
	}

	/** Public so that a test can put the endpoints back after replacing one. */
	public static void install(GameServer server) {
		server.register("fw_getBtnStatus.shtml", form -> {
			String[] menu = GAMES.get(form.get("gameCode"));
			if (menu == null)
				return GameServer.answer("1001", "unknown gameCode");
			return new JSONObject().put("code", "1000").put("message", "ok").put("status", "1")
					.put("announce", menu[0]).put("share", menu[1]).toString();
		});
		server.register("fw_getGSAnnounceURL.shtml", form -> {
			String serverCode = form.getOrDefault("serverCode", "");
			if (!GAMES.containsKey(form.get("gameCode")) || serverCode.isEmpty())
				return GameServer.answer("1001", "known gameCode and serverCode needed");
			return new JSONObject().put("code", "1000").put("message", "ok")
					.put("url", "http://localhost:" + GameServer.PORT + "/announce?serverCode="
							+ URLEncoder.encode(serverCode, "UTF-8"))
					.toString();
		});
		server.register("announce", form -> "<html><body>Announcements of server "
				+ form.getOrDefault("serverCode", "").replace("&", "&amp;").replace("<", "&lt;") + "</body></html>");
		server.register("da_loginRespond.shtml", form -> {
			for (String field : new String[] { "serverCode", "uid", "roleId", "roleName" })
				if (form.getOrDefault(field, "").isEmpty())
					return GameServer.answer("1001", field + " needed");
			if (!GAMES.containsKey(form.get("gameCode")))
				return GameServer.answer("1001", "unknown gameCode");
			return GameServer.answer("1000", "role " + form.get("roleId") + " login taken");
		});
	}
}
