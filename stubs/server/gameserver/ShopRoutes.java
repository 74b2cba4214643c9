/*
 * Part of the game-server stand-in (see GameServer): the headquarters' shops, the antiquary
 * (shop_items), the mercenary saloon (mercenaries) and the lottery (Lotteries). World keys of
 * this part: "shop_items", "market" and "mercenaries" (the stock and prices, from the seed),
 * "lotteries" (with their draws, from the seed), "shop_log" and "mercenary_log" (the trades).
 * Bought items and hired units join world.items and world.units; a held lottery ticket is an
 * item with "lottery_id" and "no".
 */
package gameserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

class ShopRoutes {
	/** Mercenaries on one page of the saloon. */
	static final int PAGE = 5;

	static void register(GameServer s) {
		s.route("api/shop_items/list/", (p, f) -> {
			if (player(s) == null) {
				return GameServer.error(4, "");
			}
			JSONArray data = new JSONArray(s.world.getJSONArray("shop_items").toString());
			if (data.length() > 0) {
				data.getJSONObject(0).put("player_item_count", HeadquartersRoutes.list(s, "items").length()).put("player_mon", player(s).getLong("money"));
			}
			return GameServer.ok(data);
		});
		s.route("api/shop_items/buy/", (p, f) -> {
			JSONArray ids = ids(f);
			long cost = 0;
			for (int i = 0; i < ids.length(); i++) {
				JSONObject stock = HeadquartersRoutes.find(s.world.getJSONArray("shop_items"), ids.getJSONObject(i).getLong("id"));
				if (stock == null) {
					return GameServer.error(1, "no such item");
				}
				cost += stock.getLong("price");
			}
			GameServer.Reply refused = refuse(s, cost, "items", ids.length(), 11);
			if (refused != null) {
				return refused;
			}
			player(s).put("money", player(s).getLong("money") - cost);
			for (int i = 0; i < ids.length(); i++) {
				JSONObject stock = HeadquartersRoutes.find(s.world.getJSONArray("shop_items"), ids.getJSONObject(i).getLong("id"));
				JSONObject item = new JSONObject(stock.toString()).put("item_id", stock.getLong("id")).put("remain_count", stock.getInt("use_limit"))
						.put("price", stock.getInt("sell_price")).put("use_flg", "0").put("new_flg", "1").put("last_flg", "0");
				item.remove("sell_price");
				add(s, "items", item);
				log(s, "shop_log", new JSONObject().put("item_category_id", stock.getInt("item_category_id")).put("item_id", stock.getLong("id"))
						.put("item_name", stock.getString("name")).put("qtty", 1).put("price", stock.getLong("price")).put("trade_flg", 0));
			}
			return GameServer.ok(new JSONObject().put("diff_mon", cost));
		});
		s.route("api/shop_items/sell/", (p, f) -> sell(s, "items", ids(f), 0));
		s.route("api/shop_items/history/", (p, f) -> GameServer.ok(HeadquartersRoutes.list(s, "shop_log")));
		s.route("api/shop_items/chart/", (p, f) -> GameServer.ok(s.world.getJSONObject("market")));

		s.route("api/mercenaries/small_list/", (p, f) -> {
			if (player(s) == null) {
				return GameServer.error(4, "");
			}
			JSONArray found = new JSONArray();
			JSONArray all = s.world.getJSONArray("mercenaries");
			for (int i = 0; i < all.length(); i++) {
				JSONObject m = all.getJSONObject(i);
				int level = p.optInt("level");
				boolean wanted = (!p.has("category_id") || m.getJSONObject("category").getInt("id") == p.getInt("category_id"))
						&& (!p.has("attr_id") || m.getInt("attr_id") == p.getInt("attr_id"))
						&& (!p.has("default") || m.optInt("default_flg") == 1)
						&& (!p.has("rank_min") || (m.getInt("rank_value") >= p.getInt("rank_min") && m.getInt("rank_value") <= p.getInt("rank_max")))
						// level 0 is every level, -1 is Lv 0; compare 1 asks for that level, else that level or below
						&& (level == 0 || (p.optInt("level_compare") == 1 ? m.getInt("level") == Math.max(level, 0) : m.getInt("level") <= Math.max(level, 0)));
				if (wanted) {
					found.put(new JSONObject(m.toString()));
				}
			}
			int page = Math.max(p.optInt("page", 1), 1);
			JSONArray data = new JSONArray();
			JSONObject noCategory = new JSONObject().put("name", "").put("short_name", "");
			if (page > 1) {
				data.put(new JSONObject().put("id", -(page - 1)).put("category", noCategory));
			}
			for (int i = (page - 1) * PAGE; i < Math.min(found.length(), page * PAGE); i++) {
				data.put(found.getJSONObject(i));
			}
			if (found.length() > page * PAGE) {
				data.put(new JSONObject().put("id", -(page + 1)).put("category", noCategory));
			}
			for (int i = 0; i < data.length(); i++) {
				if (data.getJSONObject(i).getLong("id") >= 0) {
					data.getJSONObject(i).put("player_unit_count", HeadquartersRoutes.list(s, "units").length()).put("player_mon", player(s).getLong("money"));
					break;
				}
			}
			return GameServer.ok(data);
		});
		s.route("api/mercenaries/buy/", (p, f) -> {
			JSONArray ids = ids(f);
			JSONArray stock = s.world.getJSONArray("mercenaries");
			long cost = 0;
			for (int i = 0; i < ids.length(); i++) {
				JSONObject m = HeadquartersRoutes.find(stock, ids.getJSONObject(i).getLong("id"));
				if (m == null) {
					// A one-off mercenary (player_id > 0) leaves the stock once hired.
					return GameServer.error(110, "already hired");
				}
				cost += m.getLong("price");
			}
			GameServer.Reply refused = refuse(s, cost, "units", ids.length(), 12);
			if (refused != null) {
				return refused;
			}
			player(s).put("money", player(s).getLong("money") - cost);
			for (int i = 0; i < ids.length(); i++) {
				JSONObject m = HeadquartersRoutes.find(stock, ids.getJSONObject(i).getLong("id"));
				JSONObject unit = new JSONObject(m.toString()).put("unit_category_id", m.getJSONObject("category").getInt("id"))
						.put("price", m.getInt("sell_price")).put("use_flg", "0").put("new_flg", "1").put("last_flg", "0");
				for (String key : new String[] {"sell_price", "player_id", "default_flg", "rank_value", "unit_id"}) {
					unit.remove(key);
				}
				add(s, "units", unit);
				log(s, "mercenary_log", mercenaryLog(m, m.getLong("price"), 0));
				if (m.getInt("player_id") > 0) {
					for (int j = 0; j < stock.length(); j++) {
						if (stock.getJSONObject(j) == m) {
							stock.remove(j);
						}
					}
				}
			}
			return GameServer.ok(new JSONObject().put("diff_mon", cost));
		});
		s.route("api/mercenaries/sell/", (p, f) -> sell(s, "units", ids(f), 13));
		s.route("api/mercenaries/history/", (p, f) -> GameServer.ok(HeadquartersRoutes.list(s, "mercenary_log")));

		s.route("api/Lotteries/list/", (p, f) -> {
			if (player(s) == null) {
				return GameServer.error(4, "");
			}
			JSONArray data = new JSONArray();
			JSONArray all = s.world.getJSONArray("lotteries");
			for (int i = 0; i < all.length(); i++) {
				JSONObject lot = all.getJSONObject(i);
				data.put(new JSONObject().put("id", lot.getLong("id")).put("name", lot.getString("name")).put("buy_flg", lot.getInt("buy_flg"))
						.put("status", lot.getInt("status")).put("start_date", lot.getString("start_date")).put("end_date", lot.getString("end_date"))
						.put("win_date", lot.getString("win_date")).put("limit_date", lot.getString("limit_date")));
			}
			return GameServer.ok(data);
		});
		s.route("api/Lotteries/view/", (p, f) -> {
			JSONObject lot = HeadquartersRoutes.find(s.world.getJSONArray("lotteries"), p.optLong("lottery_id"));
			if (player(s) == null || lot == null) {
				return player(s) == null ? GameServer.error(4, "") : GameServer.error(1, "no such lottery");
			}
			JSONObject lottery = new JSONObject(lot.toString());
			for (String key : new String[] {"id", "class", "item", "have_limit", "next_no", "comp_items"}) {
				lottery.remove(key);
			}
			JSONArray have = new JSONArray();
			for (JSONObject ticket : tickets(s, lot.getLong("id"))) {
				have.put(new JSONObject().put("id", ticket.getLong("id")).put("no", ticket.getString("no")));
			}
			JSONObject item = new JSONObject(lot.getJSONObject("item").toString()).put("have_limit", lot.getString("have_limit"))
					.put("count", have.length()).put("have_items", have).put("comp_items", lot.optJSONArray("comp_items") == null ? new JSONArray() : lot.getJSONArray("comp_items"));
			return GameServer.ok(new JSONObject().put("lottery", lottery).put("class", lot.getJSONArray("class")).put("items", new JSONArray().put(item))
					.put("item_count", HeadquartersRoutes.list(s, "items").length()).put("unit_count", HeadquartersRoutes.list(s, "units").length())
					.put("mon", player(s).getLong("money")));
		});
		s.route("api/Lotteries/buy/", (p, f) -> {
			JSONObject lot = HeadquartersRoutes.find(s.world.getJSONArray("lotteries"), p.optLong("lottery_id"));
			int qtty = p.optInt("qtty");
			if (lot == null || lot.getInt("status") != 0 || lot.getInt("buy_flg") != 1 || qtty < 1) {
				return GameServer.error(1, "not on sale");
			}
			int limit = Integer.parseInt(lot.getString("have_limit"));
			if (limit > 0 && tickets(s, lot.getLong("id")).size() + qtty > limit) {
				return GameServer.error(405, "purchase limit");
			}
			GameServer.Reply refused = refuse(s, lot.getLong("price") * qtty, "items", qtty, 11);
			if (refused != null) {
				return refused;
			}
			player(s).put("money", player(s).getLong("money") - lot.getLong("price") * qtty);
			for (int i = 0; i < qtty; i++) {
				long no = lot.getLong("next_no");
				lot.put("next_no", no + 1);
				add(s, "items", new JSONObject(lot.getJSONObject("item").toString()).put("lottery_id", lot.getLong("id")).put("no", String.format("%06d", no))
						.put("remain_count", 1).put("price", 0).put("use_flg", "0").put("new_flg", "1").put("last_flg", "0"));
			}
			return GameServer.ok(new JSONObject().put("mon", player(s).getLong("money")));
		});
		s.route("api/Lotteries/exchange", (p, f) -> {
			JSONObject lot = HeadquartersRoutes.find(s.world.getJSONArray("lotteries"), p.optLong("lottery_id"));
			if (lot == null || lot.getInt("status") != 2) {
				return GameServer.error(401, "not in the exchange period");
			}
			JSONArray ids = p.getJSONArray("items");
			JSONArray items = HeadquartersRoutes.list(s, "items");
			for (int i = 0; i < ids.length(); i++) {
				JSONObject ticket = HeadquartersRoutes.find(items, ids.getJSONObject(i).getLong("id"));
				if (ticket == null || ticket.optLong("lottery_id") != lot.getLong("id")) {
					return GameServer.error(402, "not a ticket of this lottery");
				}
				JSONObject prize = prize(lot, ticket.getString("no"));
				if (prize == null) {
					return GameServer.error(400, "no prize");
				}
				if (items.length() - 1 + count(prize.getJSONArray("items")) > capacity(s, "item_capacity")) {
					return GameServer.error(403, "item overflow");
				}
				if (HeadquartersRoutes.list(s, "units").length() + count(prize.getJSONArray("units")) > capacity(s, "unit_capacity")) {
					return GameServer.error(404, "unit overflow");
				}
				remove(items, ticket.getLong("id"));
				player(s).put("money", player(s).getLong("money") + prize.optLong("mon"));
				for (String key : new String[] {"items", "units"}) {
					for (int j = 0; j < prize.getJSONArray(key).length(); j++) {
						JSONObject gift = prize.getJSONArray(key).getJSONObject(j);
						for (int n = 0; n < gift.getInt("qtty"); n++) {
							JSONObject copy = new JSONObject(gift.toString()).put("new_flg", "1");
							copy.remove("qtty");
							add(s, key, copy);
						}
					}
				}
				if (!lot.has("comp_items")) {
					lot.put("comp_items", new JSONArray());
				}
				lot.getJSONArray("comp_items").put(new JSONObject().put("class", prize.getString("name")).put("no", ticket.getString("no")));
			}
			return GameServer.ok(new JSONObject().put("mon", player(s).getLong("money")));
		});
	}

	static JSONObject player(GameServer s) {
		return s.world.optJSONObject("player");
	}

	/** The ids of a buy or sell, which the app posts as a JSON array: [{"id": ...}, ...]. */
	static JSONArray ids(Map<String, String> form) throws JSONException {
		return new JSONArray(form.get("params"));
	}

	/** The king's headquarters capacity ("item_capacity" or "unit_capacity"). */
	static int capacity(GameServer s, String key) throws JSONException {
		return HeadquartersRoutes.view(s).getJSONObject("headquarter").getInt(key);
	}

	/** The refusal of a purchase: no king (4), too little money (10), or no room for n more (the given code); null when it may go on. */
	static GameServer.Reply refuse(GameServer s, long cost, String key, int n, int noRoom) throws JSONException {
		if (player(s) == null) {
			return GameServer.error(4, "");
		} else if (player(s).getLong("money") < cost) {
			return GameServer.error(10, "money");
		} else if (HeadquartersRoutes.list(s, key).length() + n > capacity(s, key.equals("items") ? "item_capacity" : "unit_capacity")) {
			return GameServer.error(noRoom, "no room");
		}
		return null;
	}

	/** Sells held items or dismisses held units: each one's price comes back; dismissing every unit is refused (emptyCode). */
	static GameServer.Reply sell(GameServer s, String key, JSONArray ids, int emptyCode) throws JSONException {
		if (player(s) == null) {
			return GameServer.error(4, "");
		}
		JSONArray held = HeadquartersRoutes.list(s, key);
		if (emptyCode != 0 && ids.length() >= held.length()) {
			return GameServer.error(emptyCode, "none left");
		}
		long gain = 0;
		for (int i = 0; i < ids.length(); i++) {
			JSONObject one = HeadquartersRoutes.find(held, ids.getJSONObject(i).getLong("id"));
			if (one == null) {
				return GameServer.error(1, "not held");
			}
		}
		for (int i = 0; i < ids.length(); i++) {
			JSONObject one = HeadquartersRoutes.find(held, ids.getJSONObject(i).getLong("id"));
			gain += one.getLong("price");
			remove(held, one.getLong("id"));
			if (key.equals("items")) {
				log(s, "shop_log", new JSONObject().put("item_category_id", one.getInt("item_category_id")).put("item_id", one.optLong("item_id"))
						.put("item_name", one.getString("name")).put("qtty", 1).put("price", one.getLong("price")).put("trade_flg", 1));
			} else {
				log(s, "mercenary_log", mercenaryLog(one, one.getLong("price"), 1));
			}
		}
		player(s).put("money", player(s).getLong("money") + gain);
		return GameServer.ok(new JSONObject().put("diff_mon", gain));
	}

	static JSONObject mercenaryLog(JSONObject unit, long price, int tradeFlg) throws JSONException {
		return new JSONObject().put("unit_class_id", unit.getJSONObject("class").getLong("id")).put("unit_name", unit.getString("name"))
				.put("unit_category_id", unit.getJSONObject("category").getInt("id")).put("unit_class_name", unit.getJSONObject("class").getString("name"))
				.put("price", price).put("trade_flg", tradeFlg);
	}

	/** Adds a trade to a history, newest first, dated now. */
	static void log(GameServer s, String key, JSONObject entry) throws JSONException {
		JSONArray old = HeadquartersRoutes.list(s, key);
		JSONArray log = new JSONArray().put(entry.put("date", HeadquartersRoutes.time(System.currentTimeMillis())));
		for (int i = 0; i < old.length(); i++) {
			log.put(old.get(i));
		}
		s.world.put(key, log);
	}

	/** Adds an item or unit to the king's, under a new id. */
	static void add(GameServer s, String key, JSONObject one) throws JSONException {
		JSONArray list = HeadquartersRoutes.list(s, key);
		long id = 0;
		for (int i = 0; i < list.length(); i++) {
			id = Math.max(id, list.getJSONObject(i).getLong("id"));
		}
		s.world.put(key, list.put(one.put("id", id + 1)));
	}

	static void remove(JSONArray list, long id) throws JSONException {
		for (int i = 0; i < list.length(); i++) {
			if (list.getJSONObject(i).getLong("id") == id) {
				list.remove(i);
				return;
			}
		}
	}

	static java.util.List<JSONObject> tickets(GameServer s, long lotteryId) throws JSONException {
		java.util.List<JSONObject> tickets = new java.util.ArrayList<>();
		JSONArray items = HeadquartersRoutes.list(s, "items");
		for (int i = 0; i < items.length(); i++) {
			if (items.getJSONObject(i).optLong("lottery_id") == lotteryId) {
				tickets.add(items.getJSONObject(i));
			}
		}
		return tickets;
	}

	/** The class a ticket wins: one of its winning numbers matches the end of the ticket's number. */
	static JSONObject prize(JSONObject lot, String no) throws JSONException {
		JSONArray classes = lot.getJSONArray("class");
		for (int i = 0; i < classes.length(); i++) {
			JSONArray numbers = classes.getJSONObject(i).getJSONArray("no");
			for (int j = 0; j < numbers.length(); j++) {
				if (no.endsWith(numbers.getString(j))) {
					return classes.getJSONObject(i);
				}
			}
		}
		return null;
	}

	static int count(JSONArray gifts) throws JSONException {
		int n = 0;
		for (int i = 0; i < gifts.length(); i++) {
			n += gifts.getJSONObject(i).getInt("qtty");
		}
		return n;
	}
}
