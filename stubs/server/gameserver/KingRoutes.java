/*
 * Part of the game-server stand-in (see GameServer): the king's throne tab's paths (the king's
 * status, make, rename, delete, attributes, the move key) and the dictionaries.
 * The king is world.player (null: no king, code 4); a new king is the seed's new_player with the
 * name and attribute given.
 */
package gameserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class KingRoutes {
	static void register(GameServer s) {
		s.route("api/players/small_view/", (p, f) -> {
			JSONObject player = s.world.optJSONObject("player");
			if (player == null) {
				return GameServer.error(4, "");
			}
			// The king's own fields, then the headquarters, training school, training, money and counts as the headquarters tab shows them.
			JSONObject data = copy(player);
			JSONObject view = HeadquartersRoutes.view(s);
			for (java.util.Iterator<String> k = view.keys(); k.hasNext(); ) {
				String key = k.next();
				data.put(key, view.get(key));
			}
			JSONObject book = s.world.getJSONObject("dictionary");
			data.put("encounter_enemy_count", known(book.getJSONArray("enemies"))).put("all_enemy_count", book.getJSONArray("enemies").length())
					.put("capture_item_count", known(book.getJSONArray("items"))).put("all_item_count", book.getJSONArray("items").length())
					.put("rescue_friend_count", known(book.getJSONArray("friends"))).put("all_friend_count", book.getJSONArray("friends").length());
			return GameServer.ok(data);
		});
		s.route("api/Attrs/list/", (p, f) -> GameServer.ok(s.world.getJSONArray("attrs")));
		s.route("api/players/add/", (p, f) -> {
			JSONObject attr = find(s.world.getJSONArray("attrs"), "id", p.getString("attr"));
			s.world.put("player", copy(s.world.getJSONObject("new_player")).put("name", p.getString("name"))
					.put("attr_id", attr.getInt("id")).put("attr_name", attr.getString("name")));
			return GameServer.ok(null);
		});
		s.route("api/players/edit/", (p, f) -> {
			JSONObject player = s.world.optJSONObject("player");
			if (player == null) {
				return GameServer.error(4, "");
			}
			player.put("name", p.getString("name"));
			return GameServer.ok(null);
		});
		s.route("api/players/delete/", (p, f) -> {
			if (s.world.optJSONObject("player") == null) {
				return GameServer.error(4, "");
			}
			s.world.put("player", JSONObject.NULL);
			return GameServer.ok(null);
		});
		// The move key: the king registers a key, the server gives it a lock; key and lock later
		// make that king on a device that has none.
		s.route("api/player_moves/entry/", (p, f) -> {
			JSONObject player = s.world.optJSONObject("player");
			if (player == null) {
				return GameServer.error(4, "");
			}
			JSONArray moves = s.world.getJSONArray("player_moves");
			if (find(moves, "key", p.getString("key")) != null) {
				return GameServer.error(200, "");
			}
			String lock = s.world.getString("move_lock");
			moves.put(new JSONObject().put("key", p.getString("key")).put("create_key", lock).put("player", copy(player)));
			return GameServer.ok(new JSONObject().put("create_key", lock));
		});
		s.route("api/player_moves/exist/", (p, f) -> {
			if (s.world.optJSONObject("player") == null) {
				return GameServer.error(4, "");
			}
			return GameServer.ok(new JSONObject().put("exist", move(s, p) == null ? "0" : "1"));
		});
		s.route("api/player_moves/run/", (p, f) -> {
			if (s.world.optJSONObject("player") != null) {
				return GameServer.error(201, "");
			}
			JSONObject move = move(s, p);
			if (move == null) {
				return GameServer.error(202, "");
			}
			s.world.put("player", move.getJSONObject("player"));
			JSONArray moves = s.world.getJSONArray("player_moves");
			for (int i = 0; i < moves.length(); i++) {
				if (moves.getJSONObject(i) == move) {
					moves.remove(i);
				}
			}
			return GameServer.ok(null);
		});
		// The dictionaries: every class or item, those never met with count "0".
		s.route("api/Items/all/", (p, f) -> book(s, p, "items"));
		s.route("api/unit_classes/small_friend_list/", (p, f) -> book(s, p, "friends"));
		s.route("api/unit_classes/small_enemy_list/", (p, f) -> book(s, p, "enemies"));
		s.route("api/unit_classes/view/", (p, f) -> {
			if (s.world.optJSONObject("player") == null) {
				return GameServer.error(4, "");
			}
			JSONObject book = s.world.getJSONObject("dictionary");
			JSONObject c = find(book.getJSONArray("friends"), "unit_class_id", p.getString("unit_class_id"));
			if (c == null) {
				c = find(book.getJSONArray("enemies"), "unit_class_id", p.getString("unit_class_id"));
			}
			return GameServer.ok(copy(c).put("name", c.getString("class_name"))
					.put("category", new JSONObject().put("id", c.getInt("category_id")).put("name", c.getString("category_name"))));
		});
	}

	static GameServer.Reply book(GameServer s, JSONObject p, String kind) throws JSONException {
		if (s.world.optJSONObject("player") == null) {
			return GameServer.error(4, "");
		}
		JSONArray all = s.world.getJSONObject("dictionary").getJSONArray(kind);
		JSONArray list = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			if (!p.optString("skip_unknown").equals("1") || all.getJSONObject(i).getInt("count") > 0) {
				list.put(all.getJSONObject(i));
			}
		}
		return GameServer.ok(list);
	}

	static JSONObject move(GameServer s, JSONObject p) throws JSONException {
		JSONObject move = find(s.world.getJSONArray("player_moves"), "key", p.getString("key"));
		return move != null && move.getString("create_key").equals(p.getString("create_key")) ? move : null;
	}

	static int known(JSONArray list) throws JSONException {
		int n = 0;
		for (int i = 0; i < list.length(); i++) {
			n += list.getJSONObject(i).getInt("count") > 0 ? 1 : 0;
		}
		return n;
	}

	/** The first entry whose key reads as the given value, or null. */
	static JSONObject find(JSONArray list, String key, String value) throws JSONException {
		for (int i = 0; i < list.length(); i++) {
			if (list.getJSONObject(i).getString(key).equals(value)) {
				return list.getJSONObject(i);
			}
		}
		return null;
	}

	static JSONObject copy(JSONObject o) throws JSONException {
		return new JSONObject(o.toString());
	}
}
