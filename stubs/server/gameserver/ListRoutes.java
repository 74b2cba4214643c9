/*
 * Part of the game-server stand-in (see GameServer): the list screens that the king's throne and
 * operations share. Areas/list and special_abilities/view are RecordRoutes', units/small_list and
 * Items/list HeadquartersRoutes'; here a unit's view and its rename. Each answers 4 while there is no king.
 */
package gameserver;

import org.json.JSONObject;

class ListRoutes {
	static void register(GameServer s) {
		s.route("api/units/view/", (p, f) -> king(s) ? GameServer.ok(KingRoutes.find(s.world.getJSONArray("units"), "id", p.getString("unit_id"))) : GameServer.error(4, ""));
		s.route("api/units/edit/", (p, f) -> {
			if (!king(s)) {
				return GameServer.error(4, "");
			}
			KingRoutes.find(s.world.getJSONArray("units"), "id", p.getString("id")).put("name", p.getString("name"));
			return GameServer.ok(new JSONObject().put("name", p.getString("name")));
		});
	}

	static boolean king(GameServer s) {
		return s.world.optJSONObject("player") != null;
	}
}
