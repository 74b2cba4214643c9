/*
 * Part of the game-server stand-in (see GameServer): the list screens that the king's throne and
 * operations share (areas, items, units, special abilities). Each answers 4 while there is no king.
 */
package gameserver;

import org.json.JSONObject;

class ListRoutes {
	static void register(GameServer s) {
		s.route("api/special_abilities/view/", (p, f) -> {
			if (s.world.optJSONObject("player") == null) {
				return GameServer.error(4, "");
			}
			return GameServer.ok(KingRoutes.find(s.world.getJSONArray("special_abilities"), "id", p.getString("id")));
		});
	}
}
