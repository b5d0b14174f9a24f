/*
 * Stand-in for the game server's start report: the install/open report of the ads S2S call
 * (ads_s2s.shtml), taken when it names the game, the device and a known type.
 */
package standin.gameserver;

public class StartApi {

	static void install(GameServer server) {
		server.register("ads_s2s.shtml", form -> {
			String type = form.getOrDefault("type", "");
			if (form.getOrDefault("gameCode", "").isEmpty() || form.getOrDefault("deviceId", "").isEmpty())
				return "{\"code\":\"1001\",\"message\":\"gameCode and deviceId are required\"}";
			if (!type.equals("install") && !type.equals("open"))
				return "{\"code\":\"1002\",\"message\":\"unknown type\"}";
			return "{\"code\":\"1000\",\"message\":\"" + type + " taken\"}";
		});
	}
}
