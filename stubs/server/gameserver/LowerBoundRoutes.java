/*
 * Part of the game-server stand-in (see GameServer): the lower-bound tab's paths.
 */
package gameserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LowerBoundRoutes {
	static void register(GameServer s) throws JSONException {
		// The seed gives each notice's age in days; its date is that far back from the server's start.
		JSONArray seeded = s.world.getJSONArray("notices");
		for (int i = 0; i < seeded.length(); i++) {
			JSONObject n = seeded.getJSONObject(i);
			n.put("date", GameServer.date(n.optInt("days_ago", 0)));
			n.remove("days_ago");
		}
		s.route("api/Notices/list/", (p, f) -> {
			JSONObject player = s.world.optJSONObject("player");
			JSONObject data = new JSONObject()
					.put("play_flg", player == null ? "0" : "1")
					.put("operation", s.world.getString("operation"))
					// "1" while the king's latest training runs, else the seed's value
					.put("training", "0".equals(HeadquartersRoutes.training(s).getString("result")) ? "1" : s.world.getString("training"))
					.put("lastest_version", s.world.getString("latest_version"))
					.put("move", s.world.getString("move"));
			JSONArray notices = new JSONArray();
			JSONArray all = s.world.getJSONArray("notices");
			for (int i = 0; i < all.length(); i++) {
				JSONObject n = all.getJSONObject(i);
				if (n.getString("date").compareTo(p.optString("last_date", "")) > 0) {
					notices.put(n);
				}
			}
			return GameServer.ok(data.put("notices", notices));
		});
		s.route("api/reports/add/", (p, f) -> {
			// The report is kept as sent.
			JSONArray reports = s.world.optJSONArray("reports");
			s.world.put("reports", (reports == null ? new JSONArray() : reports).put(p));
			return GameServer.ok(null);
		});
		s.route("api/players/set_notification/", (p, f) -> {
			JSONObject player = s.world.optJSONObject("player");
			if (player == null) {
				return GameServer.error(4, "");
			}
			// The king's push token and flag (1 operation, 2 training, 3 both, 0 off).
			player.put("push_token", p.getString("token")).put("push_flag", p.getString("flag"));
			return GameServer.ok(null);
		});
	}
}
