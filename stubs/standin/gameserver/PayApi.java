/*
 * The game server's pay endpoints (stand-in): the Google Play order, the report of a paid
 * purchase, and the web wallet page. Orders are kept here, in memory.
 */
package standin.gameserver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

class PayApi {
	private static final Map<String, Map<String, String>> orders = new ConcurrentHashMap<String, Map<String, String>>();
	private static final AtomicInteger sequence = new AtomicInteger();

	static void install(GameServer server) {
		// The order for userId, creditId, serverCode of gameCode: code 1000 and a new orderId;
		// code 1001 when a field is missing.
		server.register("googlepay_order.shtml", form -> {
			for (String field : new String[] { "gameCode", "userId", "creditId", "serverCode" })
				if (form.getOrDefault(field, "").isEmpty())
					return "{\"code\":\"1001\",\"message\":\"" + field + " missing\"}";
			String orderId = form.get("gameCode") + form.get("serverCode") + "-" + form.get("userId") + "-" + sequence.incrementAndGet();
			orders.put(orderId, form);
			return "{\"code\":\"1000\",\"orderId\":\"" + orderId + "\"}";
		});
		// A paid purchase (purchaseData, signature) for orderId: code 1000 when the order exists,
		// else 1002.
		server.register("googlepay_report.shtml", form -> {
			if (!orders.containsKey(form.getOrDefault("orderId", "")))
				return "{\"code\":\"1002\",\"message\":\"no such order\"}";
			return "{\"code\":\"1000\"}";
		});
		// The web wallet page for the order in the query.
		server.register("wallet.shtml", form -> {
			StringBuilder page = new StringBuilder("<html><body><h1>Wallet</h1>");
			for (Map.Entry<String, String> field : form.entrySet())
				page.append("<p>").append(escape(field.getKey())).append(": ").append(escape(field.getValue())).append("</p>");
			return page.append("</body></html>").toString();
		});
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
