/*
 * Part of the game-server stand-in (see GameServer): the operations tab's paths. An operation
 * started by operations/add goes to the front of world.operations and is the king's
 * world.player.operation; its units and items are out (use_flg "1") and marked last_flg "1". It
 * runs until its end_ms (start plus the seed's operation_outcome.minutes); the first call after
 * that brings it back with the seed's outcome: result, logs, money and level, the captured items
 * and rescued units added to the king's, the units and items home again.
 */
package gameserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class OperationRoutes {
	static void register(GameServer s) {
		// The king's view (mode 1 for the operations tab) tells of world.player.operation, brought up to date first.
		GameServer.Route[] view = new GameServer.Route[1];
		view[0] = s.route("api/players/small_view/", (p, f) -> {
			advance(s);
			return view[0].answer(p, f);
		});
		// The restore of an operation's choices (kind 0); the training's restore answers kind 1.
		GameServer.Route[] restore = new GameServer.Route[1];
		restore[0] = s.route("api/last_data/restore/", (p, f) -> {
			if (!p.optString("kind").equals("0")) {
				return restore[0].answer(p, f);
			}
			if (s.world.optJSONObject("player") == null) {
				return GameServer.error(4, "");
			}
			return GameServer.ok(new JSONObject().put("units", s.world.getJSONArray("units")).put("items", s.world.getJSONArray("items")));
		});
		s.route("api/operations/add/", (p, f) -> {
			advance(s);
			JSONObject player = s.world.optJSONObject("player");
			if (player == null) {
				return GameServer.error(4, "");
			}
			JSONArray unitIds = p.getJSONArray("units");
			JSONArray itemIds = p.getJSONArray("items");
			JSONObject area = RecordRoutes.area(s, p.getInt("area_id"));
			if (s.world.getString("operation").equals("1")) {
				return GameServer.error(100, "");
			}
			if (unitIds.length() > player.getInt("max_unit")) {
				return GameServer.error(101, "");
			}
			if (itemIds.length() > player.getInt("max_item")) {
				return GameServer.error(102, "");
			}
			JSONArray units = new JSONArray();
			for (int i = 0; i < unitIds.length(); i++) {
				JSONObject unit = find(s.world.getJSONArray("units"), unitIds.getJSONObject(i).getLong("id"));
				if (unit == null || !unit.getString("use_flg").equals("0")) {
					return GameServer.error(105, "");
				}
				if (unit.getInt("obedience_level") > player.getInt("level")) {
					return GameServer.error(103, "");
				}
				units.put(unit);
			}
			JSONArray items = new JSONArray();
			for (int i = 0; i < itemIds.length(); i++) {
				JSONObject item = find(s.world.getJSONArray("items"), itemIds.getJSONObject(i).getLong("id"));
				if (item == null || !item.getString("use_flg").equals("0")) {
					return GameServer.error(106, "");
				}
				items.put(item);
			}
			out(s.world.getJSONArray("units"), units);
			out(s.world.getJSONArray("items"), items);

			JSONObject outcome = s.world.getJSONObject("operation_outcome");
			long now = System.currentTimeMillis();
			JSONArray ops = s.world.getJSONArray("operations");
			long id = ops.length() == 0 ? 1 : ops.getJSONObject(0).getLong("id") + 1;
			String tactics = s.world.getJSONArray("tactics").getString(p.getInt("tactics_id") - 1);
			JSONObject op = new JSONObject().put("id", id).put("area_id", area.getInt("id")).put("result", "0")
					.put("level", "1").put("unit_status", String.valueOf(units.length()))
					.put("start_time", GameServer.date(0)).put("passed_time", "00:00")
					.put("start_ms", now).put("end_ms", now + outcome.getLong("minutes") * 60000)
					.put("units", units).put("items", items)
					.put("logs", new JSONArray().put(new JSONObject().put("id", nextLogId(s)).put("level_no", "1")
							.put("level_name", outcome.getString("first_level_name")).put("caption", area.getString("name") + "へ出撃した")
							.put("log_kind", "1").put("passed_time", "00:00").put("unit_status", String.valueOf(units.length()))
							.put("game_time", GameServer.date(0)).put("details", new JSONArray())));
			JSONArray history = new JSONArray().put(op);
			for (int i = 0; i < ops.length(); i++) {
				history.put(ops.get(i));
			}
			s.world.put("operations", history);
			player.put("operation", new JSONObject().put("id", id).put("result", "0").put("ope_time", p.getInt("ope_time"))
					.put("area_name", area.getString("name")).put("tactics_name", tactics)
					.put("start_time", op.getString("start_time")).put("passed_time", "00:00")
					.put("unit_status", op.getString("unit_status")).put("area_level_name", outcome.getString("first_level_name"))
					.put("log_caption", outcome.getString("log_caption")));
			s.world.put("operation", "1");
			return GameServer.ok(null);
		});
		// What the last ended operation brought back: its units as they came home, the units it
		// rescued, the items it captured.
		s.route("api/units/snapshot_small_list/operation/", (p, f) -> last(s, "returned"));
		s.route("api/units/snapshot_small_list/operation/capture/", (p, f) -> last(s, "rescued"));
		s.route("api/Items/last_capture_list/", (p, f) -> last(s, "captured"));
		s.route("api/units/snapshot_view/operation/", (p, f) -> {
			GameServer.Reply reply = last(s, "returned");
			JSONArray all = new JSONArray(((JSONArray) reply.data).toString());
			JSONArray rescued = (JSONArray) last(s, "rescued").data;
			for (int i = 0; rescued != null && i < rescued.length(); i++) {
				all.put(rescued.get(i));
			}
			for (int i = 0; i < all.length(); i++) {
				if (all.getJSONObject(i).getLong("snapshot_id") == p.getLong("unit_id")) {
					return GameServer.ok(all.getJSONObject(i));
				}
			}
			return GameServer.error(1, "");
		});
	}

	/** Ends the running operation once its time is up, with the seed's outcome. */
	static void advance(GameServer s) throws JSONException {
		JSONArray ops = s.world.getJSONArray("operations");
		JSONObject player = s.world.optJSONObject("player");
		if (ops.length() == 0 || player == null || !ops.getJSONObject(0).getString("result").equals("0")
				|| !ops.getJSONObject(0).has("end_ms")) {
			return;
		}
		JSONObject op = ops.getJSONObject(0);
		JSONObject info = player.getJSONObject("operation");
		long minutes = (System.currentTimeMillis() - op.getLong("start_ms")) / 60000;
		info.put("passed_time", String.format("%02d:%02d", minutes / 60, minutes % 60));
		op.put("passed_time", info.getString("passed_time"));
		if (System.currentTimeMillis() < op.getLong("end_ms")) {
			return;
		}
		JSONObject outcome = s.world.getJSONObject("operation_outcome");
		for (String key : new String[] {"result", "level", "unit_status", "passed_time"}) {
			op.put(key, outcome.getString(key));
		}
		JSONArray logs = outcome.getJSONArray("logs");
		for (int i = 0; i < logs.length(); i++) {
			op.getJSONArray("logs").put(new JSONObject(logs.getJSONObject(i).toString()).put("id", nextLogId(s)));
		}
		JSONArray returned = new JSONArray();
		for (int i = 0; i < op.getJSONArray("units").length(); i++) {
			JSONObject unit = op.getJSONArray("units").getJSONObject(i).put("use_flg", "0");
			returned.put(new JSONObject(unit.toString()).put("snapshot_id", op.getLong("id") * 100 + i));
		}
		for (int i = 0; i < op.getJSONArray("items").length(); i++) {
			op.getJSONArray("items").getJSONObject(i).put("use_flg", "0");
		}
		JSONArray rescued = new JSONArray();
		JSONArray units = s.world.getJSONArray("units");
		for (int i = 0; i < outcome.getJSONArray("rescue_units").length(); i++) {
			JSONObject unit = new JSONObject(outcome.getJSONArray("rescue_units").getJSONObject(i).toString())
					.put("id", nextId(units)).put("use_flg", "0").put("new_flg", "1").put("last_flg", "0");
			units.put(unit);
			rescued.put(new JSONObject(unit.toString()).put("snapshot_id", op.getLong("id") * 100 + 50 + i));
		}
		JSONArray captured = new JSONArray();
		JSONArray items = s.world.getJSONArray("items");
		for (int i = 0; i < outcome.getJSONArray("capture_items").length(); i++) {
			JSONObject item = new JSONObject(outcome.getJSONArray("capture_items").getJSONObject(i).toString())
					.put("id", nextId(items)).put("use_flg", "0").put("new_flg", "1").put("last_flg", "0");
			items.put(item);
			captured.put(new JSONObject(item.toString()));
		}
		op.put("returned", returned).put("rescued", rescued).put("captured", captured);
		player.put("money", String.valueOf(Long.parseLong(player.getString("money")) + outcome.getLong("capture_money")));
		player.put("level", String.valueOf(player.getInt("level") + outcome.getInt("levelup_flg")));
		info.put("result", op.getString("result")).put("passed_time", op.getString("passed_time")).put("unit_status", op.getString("unit_status"))
				.put("area_level_name", outcome.getString("area_level_name")).put("end_time", GameServer.date(0))
				.put("game_clear_flg", outcome.getString("game_clear_flg")).put("capture_count", String.valueOf(captured.length()))
				.put("rescue_count", String.valueOf(rescued.length())).put("capture_money", outcome.getString("capture_money"))
				.put("levelup_flg", outcome.getInt("levelup_flg")).put("levelup_ability", outcome.getInt("levelup_ability"));
		s.world.put("operation", "0");
	}

	private static GameServer.Reply last(GameServer s, String key) throws JSONException {
		advance(s);
		if (s.world.optJSONObject("player") == null) {
			return GameServer.error(4, "");
		}
		JSONArray ops = s.world.getJSONArray("operations");
		for (int i = 0; i < ops.length(); i++) {
			if (ops.getJSONObject(i).has(key)) {
				return GameServer.ok(ops.getJSONObject(i).getJSONArray(key));
			}
		}
		return GameServer.ok(new JSONArray());
	}

	/** Marks the chosen units or items as out on the operation and as the last chosen; the others lose last_flg. */
	private static void out(JSONArray all, JSONArray chosen) throws JSONException {
		for (int i = 0; i < all.length(); i++) {
			all.getJSONObject(i).put("last_flg", "0");
		}
		for (int i = 0; i < chosen.length(); i++) {
			chosen.getJSONObject(i).put("use_flg", "1").put("last_flg", "1");
		}
	}

	private static JSONObject find(JSONArray all, long id) throws JSONException {
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getLong("id") == id) {
				return all.getJSONObject(i);
			}
		}
		return null;
	}

	private static long nextId(JSONArray all) throws JSONException {
		long id = 0;
		for (int i = 0; i < all.length(); i++) {
			id = Math.max(id, all.getJSONObject(i).getLong("id"));
		}
		return id + 1;
	}

	private static long nextLogId(GameServer s) throws JSONException {
		long id = 0;
		JSONArray ops = s.world.getJSONArray("operations");
		for (int i = 0; i < ops.length(); i++) {
			id = Math.max(id, nextId(ops.getJSONObject(i).getJSONArray("logs")) - 1);
		}
		return id + 1;
	}
}
