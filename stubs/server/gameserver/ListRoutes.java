/*
 * Part of the game-server stand-in (see GameServer): the list screens that the king's throne and
 * operations share (areas, items, units, special abilities). Each answers 4 while there is no king.
 */
package gameserver;

import org.json.JSONObject;

class ListRoutes {
	static void register(GameServer s) {
		s.route("api/Areas/list/", (p, f) -> king(s) ? GameServer.ok(s.world.getJSONArray("areas")) : GameServer.error(4, ""));
		s.route("api/Items/list/", (p, f) -> king(s) ? GameServer.ok(s.world.getJSONArray("items")) : GameServer.error(4, ""));
		s.route("api/units/small_list/", (p, f) -> king(s) ? GameServer.ok(s.world.getJSONArray("units")) : GameServer.error(4, ""));
		s.route("api/units/view/", (p, f) -> king(s) ? GameServer.ok(KingRoutes.find(s.world.getJSONArray("units"), "id", p.getString("unit_id"))) : GameServer.error(4, ""));
		s.route("api/units/edit/", (p, f) -> {
			if (!king(s)) {
				return GameServer.error(4, "");
			}
			KingRoutes.find(s.world.getJSONArray("units"), "id", p.getString("id")).put("name", p.getString("name"));
			return GameServer.ok(new JSONObject().put("name", p.getString("name")));
		});
		s.route("api/special_abilities/view/", (p, f) -> king(s) ? GameServer.ok(KingRoutes.find(s.world.getJSONArray("special_abilities"), "id", p.getString("id"))) : GameServer.error(4, ""));
	}

	static boolean king(GameServer s) {
		return s.world.optJSONObject("player") != null;
	}
}
