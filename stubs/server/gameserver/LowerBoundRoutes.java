/*
 * Part of the game-server stand-in (see GameServer): the lower-bound tab's paths.
 */
package gameserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LowerBoundRoutes {
	static void register(GameServer s) {
		s.route("api/Notices/list/", (p, f) -> {
			JSONObject player = s.world.optJSONObject("player");
			JSONObject data = new JSONObject()
					.put("play_flg", player == null ? "0" : "1")
					.put("operation", s.world.getString("operation"))
					.put("training", s.world.getString("training"))
					.put("lastest_version", s.world.getString("latest_version"))
					.put("move", s.world.getString("move"));
			JSONArray notices = new JSONArray();
			JSONArray all = s.world.getJSONArray("notices");
			for (int i = 0; i < all.length(); i++) {
				JSONObject n = new JSONObject(all.getJSONObject(i).toString());
				// The seed gives each notice's age in days; the date is that far back from now.
				n.put("date", GameServer.date(n.optInt("days_ago", 0)));
				n.remove("days_ago");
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
		s.route("api/unit_classes/small_enemy_list/", (p, f) -> seen(s, "enemies", "category_id", p));
		s.route("api/Items/all/", (p, f) -> seen(s, "items", "item_category_id", p));
	}

	/** The king's entries of one kind (enemies met, items held), ordered by category; skip_unknown "1" leaves out those never met (count 0). */
	static GameServer.Reply seen(GameServer s, String key, String category, JSONObject p) throws JSONException {
		if (s.world.optJSONObject("player") == null) {
			return GameServer.error(4, "");
		}
		List<JSONObject> list = new ArrayList<>();
		JSONArray all = s.world.optJSONArray(key);
		for (int i = 0; all != null && i < all.length(); i++) {
			JSONObject e = all.getJSONObject(i);
			if (!"1".equals(p.optString("skip_unknown")) || e.optInt("count") > 0) {
				list.add(e);
			}
		}
		list.sort(Comparator.comparingInt(e -> e.optInt(category)));
		return GameServer.ok(new JSONArray(list));
	}
}
