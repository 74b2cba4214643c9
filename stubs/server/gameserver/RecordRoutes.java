/*
 * Part of the game-server stand-in (see GameServer): the record tab's paths. The history is
 * world.operations (newest first), each operation holding its event logs and each log its detail
 * lines; an area's record is world.area_records under the area's id; a special ability is one of
 * world.special_abilities.
 */
package gameserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RecordRoutes {
	static void register(GameServer s) {
		s.route("api/operations/list/", (p, f) -> {
			OperationRoutes.advance(s);
			if (s.world.isNull("player")) {
				return GameServer.error(4, "");
			}
			JSONArray data = new JSONArray();
			JSONArray ops = s.world.getJSONArray("operations");
			for (int i = 0; i < ops.length(); i++) {
				JSONObject op = ops.getJSONObject(i);
				JSONObject area = area(s, op.getInt("area_id"));
				data.put(new JSONObject()
						.put("id", op.getLong("id"))
						.put("area", new JSONObject().put("no", area.getInt("no")).put("name", area.getString("name"))
								.put("map_x", area.getInt("map_x")).put("map_y", area.getInt("map_y")))
						.put("level", op.getString("level"))
						.put("level_count", area.getString("level_count"))
						.put("unit_status", op.getString("unit_status"))
						.put("start_time", op.getString("start_time"))
						.put("passed_time", op.getString("passed_time"))
						.put("result", op.getString("result")));
			}
			return GameServer.ok(data);
		});
		s.route("api/operationLogs/list/", (p, f) -> logs(s, p, false));
		s.route("api/operationLogs/all/", (p, f) -> logs(s, p, true));
		s.route("api/operationLogDetails/list/", (p, f) -> {
			if (s.world.isNull("player")) {
				return GameServer.error(4, "");
			}
			long logId = Long.parseLong(p.getString("operation_log_id"));
			JSONArray ops = s.world.getJSONArray("operations");
			for (int i = 0; i < ops.length(); i++) {
				JSONArray logs = ops.getJSONObject(i).getJSONArray("logs");
				for (int j = 0; j < logs.length(); j++) {
					if (logs.getJSONObject(j).getLong("id") == logId) {
						return GameServer.ok(logs.getJSONObject(j).optJSONArray("details") == null ? new JSONArray() : logs.getJSONObject(j).getJSONArray("details"));
					}
				}
			}
			return GameServer.ok(new JSONArray());
		});
		s.route("api/Areas/list/", (p, f) -> s.world.isNull("player") ? GameServer.error(4, "") : GameServer.ok(s.world.getJSONArray("areas")));
		s.route("api/RescueAreas/view/", (p, f) -> {
			if (s.world.isNull("player")) {
				return GameServer.error(4, "");
			}
			JSONObject record = s.world.getJSONObject("area_records").optJSONObject(p.getString("id"));
			if (record == null) {
				// An area never reached has an empty record.
				record = new JSONObject().put("total_count", "0").put("rescue_count", "0").put("level_name", "-")
						.put("battle_count", "0").put("total_time", 0)
						.put("enemies", new JSONArray()).put("items", new JSONArray()).put("units", new JSONArray());
			}
			return GameServer.ok(record);
		});
		s.route("api/special_abilities/view/", (p, f) -> {
			if (s.world.isNull("player")) {
				return GameServer.error(4, "");
			}
			JSONArray all = s.world.getJSONArray("special_abilities");
			for (int i = 0; i < all.length(); i++) {
				if (all.getJSONObject(i).getInt("id") == p.getInt("id")) {
					return GameServer.ok(all.getJSONObject(i));
				}
			}
			return GameServer.error(1, "");
		});
	}

	static JSONObject area(GameServer s, int id) throws JSONException {
		JSONArray areas = s.world.getJSONArray("areas");
		for (int i = 0; i < areas.length(); i++) {
			if (areas.getJSONObject(i).getInt("id") == id) {
				return areas.getJSONObject(i);
			}
		}
		throw new JSONException("no area " + id);
	}

	/** An operation's logs after last_log_id (a missing one counts as 0); the all-log path keeps each log's details. */
	private static GameServer.Reply logs(GameServer s, JSONObject p, boolean withDetails) throws JSONException {
		OperationRoutes.advance(s);
		if (s.world.isNull("player")) {
			return GameServer.error(4, "");
		}
		long opId = p.getLong("operation_id");
		long last = Long.parseLong(p.optString("last_log_id", "0"));
		JSONArray data = new JSONArray();
		JSONArray ops = s.world.getJSONArray("operations");
		for (int i = 0; i < ops.length(); i++) {
			if (ops.getJSONObject(i).getLong("id") != opId) {
				continue;
			}
			JSONArray logs = ops.getJSONObject(i).getJSONArray("logs");
			for (int j = 0; j < logs.length(); j++) {
				JSONObject log = new JSONObject(logs.getJSONObject(j).toString());
				if (log.getLong("id") > last) {
					if (!withDetails) {
						log.remove("details");
					}
					data.put(log);
				}
			}
		}
		return GameServer.ok(data);
	}
}
