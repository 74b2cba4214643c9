/*
 * Part of the game-server stand-in (see GameServer): the headquarters tab's paths (headquarters,
 * training school, training). World keys of this part: "headquarters" and "training_schools"
 * (catalogs), "shop_notices", "training_outcome" (what a finished training brings: the server's
 * decision, from the seed) and "last_training" (the latest training, made by Trainings/add).
 * The king's headquarters and training school are world.player's "headquarter" and
 * "training_school" (id 0: none); the catalogs give their details.
 */
package gameserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HeadquartersRoutes {
	static void register(GameServer s) {
		s.route("api/Headquarters/view/", (p, f) -> {
			JSONObject view = view(s);
			return view == null ? GameServer.error(4, "") : GameServer.ok(view);
		});
		s.route("api/Headquarters/list/", (p, f) -> catalog(s, "headquarters", "headquarter"));
		s.route("api/TrainingSchools/list/", (p, f) -> catalog(s, "training_schools", "training_school"));
		s.route("api/Headquarters/buy/", (p, f) -> buy(s, "headquarters", "headquarter", p.optInt("headquarters_id")));
		s.route("api/TrainingSchools/buy/", (p, f) -> buy(s, "training_schools", "training_school", p.optInt("training_school_id")));
		s.route("api/Trainings/add/", (p, f) -> {
			JSONObject player = s.world.optJSONObject("player");
			if (player == null) {
				return GameServer.error(4, "");
			}
			JSONObject school = owned(s, "training_schools", "training_school");
			JSONArray units = p.getJSONArray("units");
			JSONArray items = p.getJSONArray("items");
			if ("0".equals(training(s).getString("result"))) {
				return GameServer.error(120, "training running");
			} else if (school == null) {
				return GameServer.error(123, "no training school");
			} else if (units.length() > school.getInt("unit_capacity")) {
				return GameServer.error(124, "too many units");
			} else if (items.length() > school.getInt("item_capacity")) {
				return GameServer.error(125, "too many items");
			}
			JSONArray unitIds = new JSONArray();
			for (int i = 0; i < units.length(); i++) {
				JSONObject unit = find(list(s, "units"), units.getJSONObject(i).getLong("id"));
				if (unit != null && unit.optInt("obedience_level") > player.optInt("level")) {
					return GameServer.error(126, "obedience");
				}
				unitIds.put(units.getJSONObject(i).getLong("id"));
			}
			JSONObject last = s.world.optJSONObject("last_training");
			// The time the app estimates: ceil(60 / units) minutes per item.
			s.world.put("last_training", new JSONObject()
					.put("id", last == null ? 1 : last.getLong("id") + 1)
					.put("result", "0")
					.put("start", System.currentTimeMillis())
					.put("minutes", (int) Math.ceil(60.0 / units.length()) * items.length())
					.put("units", unitIds)
					.put("item_count", items.length()));
			return GameServer.ok(new JSONObject());
		});
		s.route("api/TrainingLogs/list/", (p, f) -> {
			JSONObject t = training(s);
			JSONObject last = s.world.optJSONObject("last_training");
			if (last == null || last.getLong("id") != p.optLong("training_id")) {
				return GameServer.ok(new JSONObject().put("end_flg", 1).put("logs", new JSONArray()));
			}
			JSONArray logs = new JSONArray().put(log("鍛錬開始", t.getString("start_time"), 0, 1));
			boolean ended = !"0".equals(t.getString("result"));
			if (ended) {
				String detail = s.world.getJSONObject("training_outcome").getString("log_detail");
				for (JSONObject unit : trainingUnits(s)) {
					logs.put(log(unit.getString("name"), detail, unit.optInt("unit_category_id"), 5));
				}
				logs.put(log("鍛錬終了", t.getString("end_time"), 0, 2));
			}
			return GameServer.ok(new JSONObject().put("end_flg", ended ? 1 : 0).put("logs", logs));
		});
		s.route("api/units/snapshot_small_list/training/", (p, f) -> {
			JSONArray data = new JSONArray();
			for (JSONObject unit : trainingUnits(s)) {
				data.put(unit(s, unit).put("snapshot_id", unit.getLong("id")));
			}
			return GameServer.ok(data);
		});
		// A trained unit's snapshot: the world's unit as it stands.
		GameServer.Route detail = (p, f) -> {
			JSONObject unit = find(list(s, "units"), p.optLong("unit_id"));
			return unit == null ? GameServer.error(1, "no unit") : GameServer.ok(unit(s, unit));
		};
		s.route("api/units/snapshot_view/training/", detail);
		// The training's restore (kind 1): the units, flagged when they were in the last training.
		s.route("api/last_data/restore/", (p, f) -> GameServer.ok(new JSONObject().put("units", held(s, "units", p))));
		s.route("api/units/small_list/", (p, f) -> s.world.optJSONObject("player") == null ? GameServer.error(4, "") : GameServer.ok(held(s, "units", p)));
		s.route("api/Items/list/", (p, f) -> s.world.optJSONObject("player") == null ? GameServer.error(4, "") : GameServer.ok(held(s, "items", p)));
	}

	/**
	 * The held units or items as the lists read them (Items/list, units/small_list): copies, use_flg 1
	 * asking for the free ones only; a unit is flagged when it was in the last training; the first row
	 * carries the king's count and money, which the shops read.
	 */
	static JSONArray held(GameServer s, String key, JSONObject p) throws JSONException {
		JSONArray rows = new JSONArray();
		JSONArray all = list(s, key);
		JSONObject last = s.world.optJSONObject("last_training");
		for (int i = 0; i < all.length(); i++) {
			JSONObject row = key.equals("units") ? unit(s, all.getJSONObject(i)) : new JSONObject(all.getJSONObject(i).toString());
			boolean used = false;
			for (int j = 0; key.equals("units") && last != null && j < last.getJSONArray("units").length(); j++) {
				used |= last.getJSONArray("units").getLong(j) == row.getLong("id");
			}
			if (last != null || !row.has("last_training_flg")) {
				row.put("last_training_flg", used ? "1" : "0");
			}
			if (!"1".equals(p.optString("use_flg")) || "0".equals(row.optString("use_flg", "0"))) {
				rows.put(row);
			}
		}
		if (rows.length() > 0) {
			rows.getJSONObject(0).put("player_" + key.substring(0, key.length() - 1) + "_count", all.length())
					.put("player_mon", s.world.getJSONObject("player").optLong("money"));
		}
		return rows;
	}

	/** The king's headquarters view: money, counts, headquarters, training school, training, shop notices; null without a king. */
	static JSONObject view(GameServer s) throws JSONException {
		JSONObject player = s.world.optJSONObject("player");
		if (player == null) {
			return null;
		}
		JSONObject school = owned(s, "training_schools", "training_school");
		if (school == null) {
			school = new JSONObject().put("id", 0).put("name", "").put("caption", "").put("image_file", "").put("unit_capacity", 0)
					.put("item_capacity", 0).put("price", 0).put("detail", "").put("doll_exp", 0).put("doll_count", 0);
		}
		return new JSONObject()
				.put("name", player.optString("name"))
				.put("level", player.optInt("level", 1))
				.put("mon", player.optLong("money"))
				.put("item_count", list(s, "items").length())
				.put("unit_count", list(s, "units").length())
				.put("headquarter", owned(s, "headquarters", "headquarter"))
				.put("training_school", school)
				.put("training", training(s))
				.put("notices", s.world.getJSONObject("shop_notices"));
	}

	/** The latest training as the app reads it; it ends, with the seed's outcome, once its time has passed. */
	static JSONObject training(GameServer s) throws JSONException {
		JSONObject last = s.world.optJSONObject("last_training");
		if (last == null) {
			return new JSONObject().put("result", "").put("unit_count", 0).put("item_count", 0);
		}
		long start = last.getLong("start");
		long end = start + last.getInt("minutes") * 60000L;
		long now = System.currentTimeMillis();
		if ("0".equals(last.getString("result")) && now >= end) {
			last.put("result", s.world.getJSONObject("training_outcome").getString("result"));
		}
		boolean running = "0".equals(last.getString("result"));
		int passed = (int) ((Math.min(now, end) - start) / 60000);
		return new JSONObject()
				.put("id", last.getLong("id"))
				.put("result", last.getString("result"))
				.put("unit_count", last.getJSONArray("units").length())
				.put("item_count", last.getInt("item_count"))
				.put("start_time", time(start))
				.put("passed_time", String.format("%02dh%02dm", passed / 60, passed % 60))
				.put("end_time", running ? "" : time(end))
				.put("log_caption", running ? "鍛錬中です" : "鍛錬が終わりました");
	}

	private static java.util.List<JSONObject> trainingUnits(GameServer s) throws JSONException {
		java.util.List<JSONObject> list = new java.util.ArrayList<>();
		JSONObject last = s.world.optJSONObject("last_training");
		for (int i = 0; last != null && i < last.getJSONArray("units").length(); i++) {
			JSONObject unit = find(list(s, "units"), last.getJSONArray("units").getLong(i));
			if (unit != null) {
				list.add(unit);
			}
		}
		return list;
	}

	/** A copy of a world unit, with its "category" object from "unit_categories" when it has none. */
	static JSONObject unit(GameServer s, JSONObject unit) throws JSONException {
		JSONObject copy = new JSONObject(unit.toString());
		if (!copy.has("category")) {
			JSONObject category = find(list(s, "unit_categories"), unit.optInt("unit_category_id"));
			copy.put("category", category == null ? new JSONObject().put("id", unit.optInt("unit_category_id")).put("name", "").put("short_name", "") : category);
		}
		return copy;
	}

	private static JSONObject log(String caption, String detail, int categoryId, int kind) throws JSONException {
		return new JSONObject().put("caption", caption).put("log_detail", detail).put("category_id", categoryId).put("log_kind", kind);
	}

	/** The king's headquarters or training school as the catalog gives it; null when none is owned. */
	static JSONObject owned(GameServer s, String key, String playerKey) throws JSONException {
		return find(s.world.getJSONArray(key), s.world.getJSONObject("player").getJSONObject(playerKey).getInt("id"));
	}

	/** The owned entry first (an empty one with id 0 when none is owned), then every other entry of the catalog. */
	private static GameServer.Reply catalog(GameServer s, String key, String playerKey) throws JSONException {
		if (s.world.optJSONObject("player") == null) {
			return GameServer.error(4, "");
		}
		JSONArray all = s.world.getJSONArray(key);
		JSONObject current = owned(s, key, playerKey);
		JSONArray data = new JSONArray().put(current != null ? current : new JSONObject().put("id", 0).put("name", "").put("caption", "")
				.put("unit_capacity", 0).put("item_capacity", 0).put("price", 0).put("image_file", "").put("detail", ""));
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i) != current) {
				data.put(all.getJSONObject(i));
			}
		}
		return GameServer.ok(data);
	}

	/** Builds or buys one catalog entry: the price leaves the king's money (10 when it is short). */
	private static GameServer.Reply buy(GameServer s, String key, String playerKey, int id) throws JSONException {
		JSONObject player = s.world.optJSONObject("player");
		if (player == null) {
			return GameServer.error(4, "");
		}
		JSONObject entry = find(s.world.getJSONArray(key), id);
		if (entry == null) {
			return GameServer.error(1, "no such entry");
		}
		if (player.optLong("money") < entry.getLong("price")) {
			return GameServer.error(10, "money");
		}
		player.put("money", player.optLong("money") - entry.getLong("price"));
		player.put(playerKey, new JSONObject(entry.toString()));
		return GameServer.ok(new JSONObject().put("mon", player.getLong("money")));
	}

	/** A list of the world, empty when the seed has none. */
	static JSONArray list(GameServer s, String key) {
		JSONArray list = s.world.optJSONArray(key);
		return list == null ? new JSONArray() : list;
	}

	static String time(long millis) {
		return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(millis));
	}

	static JSONObject find(JSONArray list, long id) throws JSONException {
		for (int i = 0; i < list.length(); i++) {
			if (list.getJSONObject(i).getLong("id") == id) {
				return list.getJSONObject(i);
			}
		}
		return null;
	}
}
