/*
 * Drives the headquarters tab's shops end to end under Robolectric: the antiquary's buy, sell,
 * market and notice screens, the mercenary saloon's hire and dismiss screens, and the lottery's
 * ticket purchase and prize exchange. Each test taps through the screens with the AppDriver, reads
 * toolbar labels and list rows, and checks the server's world JSON the app changed. The world
 * seeded in setUp is the common start: a level 5 king with 1,000 G, two 薬草 items and two units,
 * one of each marked new. Most money figures below are that 1,000 G moved by what a test pays or
 * receives.
 */
package jp.co.ralberix.android.Bokumaka.Headquarters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.ralberix.android.Bokumaka.AppDriver;
import jp.co.ralberix.android.Bokumaka.Common.Setting;
import jp.co.ralberix.android.Bokumaka.R;

/** The headquarters' shops: antiquary, mercenary saloon, lottery. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
	/**
	 * Created in setUp and stopped in tearDown, so no screen or world state carries over between
	 * tests.
	 */
	private AppDriver app;

	@Before
	public void setUp() throws Exception {
		app = new AppDriver();
		// 1000 G here is the base that every money assertion in this class adds to or subtracts
		// from.
		app.withKing().server.world.getJSONObject("player").put("name", "ためし王").put("level", 5).put("money", 1000);
		// Items 11 and 12; only 12 has new_flg, so the "new" sell list later shows it alone.
		app.server.world.put("items", new JSONArray().put(HeadquartersTest.item(11, "薬草", 30)).put(HeadquartersTest.item(12, "薬草", 30).put("new_flg", "1")));
		// Units 21 and 22 priced 100 and 120 G, the amounts dismissUnits receives; only 22 is new.
		app.server.world.put("units", new JSONArray().put(HeadquartersTest.unit(21, "ポチ").put("price", 100)).put(HeadquartersTest.unit(22, "タマ").put("price", 120).put("new_flg", "1")));
		Setting.putInt(AppDriver.app(), "SETTING_HEADQUARTERS_MONEY_DISP", 1);  // the root shows the money
	}

	@After
	public void tearDown() {
		app.stop();
	}

	String label(int id) {
		// A missing id gives a null view and a non-TextView fails the cast, either way a test
		// error rather than a failed assertion.
		return ((android.widget.TextView) app.screen().findViewById(id)).getText().toString();
	}

	/** Quantities with plus and minus, the confirmation, then money and held count; too little money; the history. */
	@Test
	public void buyItems() throws Exception {
		app.launch().tab(3);
		app.tap("古物商");
		assertEquals("所持数 2 / 30", label(R.id.toolbar_left_label));
		app.tap("購入");
		// Tapping the row selects one 薬草; each later tap names the quantity label as it reads at
		// that moment, so plus goes 1 to 2 to 3 and minus back to 2.
		app.tap("| 傷を癒す草");
		app.tap("| 1 個", R.id.plusButton);
		app.tap("| 2 個", R.id.plusButton);
		app.tap("| 3 個", R.id.minusButton);
		app.tap("上薬草");
		// Rows show quantity and line total: two 薬草 for 100 G and one 上薬草 for 200 G, so the sheet
		// asks 3 items for 100 + 200 = 300 G.
		assertTrue(app.rows().containsAll(Arrays.asList("薬草 | 2 個 | 100 G", "上薬草 | 1 個 | 200 G")));
		app.press(R.id.toolbar_right_button);
		assertEquals("3個を300 Gで購入しますか？", app.sheet("購入する"));
		assertEquals(": アイテムを購入しました。", app.alertText());
		app.alertButton(DialogInterface.BUTTON_POSITIVE);
		// 2 + 3 = 5 items held and 1000 − 300 = 700 G left; the world's items array also reaches
		// five entries.
		assertEquals("所持数5/30", label(R.id.toolbar_left_label));
		assertEquals("所持金 700 G", label(R.id.toolbar_right_label));
		assertEquals(5, app.server.world.getJSONArray("items").length());
		// The alert comes straight after the buy button with no sheet, because the 700 G left is
		// not enough for 交換石.
		app.tap("交換石");
		app.press(R.id.toolbar_right_button);
		assertEquals("注意: 所持金が足りません。", app.alertText());
		app.alertButton(DialogInterface.BUTTON_POSITIVE);
		app.back();
		assertEquals("所持数 5 / 30", label(R.id.toolbar_left_label));
		app.tap("売買履歴");
		// Row 0 is skipped; the latest purchase, 上薬草, is listed as a negative amount.
		assertTrue(app.rows().get(1).startsWith("上薬草 | "));
		assertTrue(app.rows().get(1).endsWith("| -200 G   "));
		app.back();
		app.back();
		assertTrue(app.rows().containsAll(Arrays.asList("所持金 |  | 700 G", "アイテム数 |  | 5 / 30")));
	}

	/** Sell with the warnings the settings ask for (a stone; an item of the last operation), new only with select all. */
	@Test
	public void sellItems() throws Exception {
		// Adds a 400 G 交換石, then marks the first item (id 11, a 薬草) as used in the last operation
		// through last_flg.
		app.server.world.getJSONArray("items").put(HeadquartersTest.item(13, "交換石", 0).put("item_category_id", 51).put("item_category_name", "交換石").put("price", 400))
				.getJSONObject(0).put("last_flg", "1");
		Setting.putInt(AppDriver.app(), "SETTING_SELL_OP_ITEM_WARNING", 1);
		app.launch().tab(3);
		app.tap("古物商");
		app.tap("売却 |");
		app.tap("交換石");
		app.press(R.id.toolbar_right_button);
		// Two sheets in turn: 今後確認しない on the stone warning goes on to the price sheet and stores
		// SETTING_SELL_STONE_WARNING as 0.
		assertEquals("交換石が含まれています。売却しますか？", app.sheet("今後確認しない"));
		assertEquals("交換石を400 Gで売却しますか？", app.sheet("売却する"));
		app.alertButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals("所持金 1,400 G", label(R.id.toolbar_right_label));
		assertEquals(0, Setting.getInt(AppDriver.app(), "SETTING_SELL_STONE_WARNING", 1));
		app.tap("薬草");
		app.press(R.id.toolbar_right_button);
		assertEquals("出撃で使うアイテムが含まれています。売却しますか？", app.sheet("キャンセル"));
		app.back();
		app.tap("新着アイテムを売却");
		// Only item 12 is new, so the list holds its category header, its one row and an ad row.
		assertEquals(Arrays.asList("[薬草]", "薬草 | 傷薬/無/1 |  50 G", "[広告]"), app.rows().subList(0, 3));
		app.press(R.id.toolbar_right_button_all);
		app.press(R.id.toolbar_right_button);
		// Select all takes that single row; money becomes 1,400 + 50 = 1,450 G.
		assertEquals("薬草を 50 Gで売却しますか？", app.sheet("売却する"));
		app.alertButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals("所持金 1,450 G", label(R.id.toolbar_right_label));
		// Of items 11, 12 and 13, the stone and item 12 were sold, leaving one.
		assertEquals(1, app.server.world.getJSONArray("items").length());
	}

	/** Market prices, an item's price history, the shop notice. */
	@Test
	public void marketAndNotice() throws Exception {
		app.launch().tab(3);
		app.tap("古物商");
		app.tap("相場情報");
		assertEquals("交換石 |  | 1000 / 380 G ", app.rows().get(2));
		app.tap("交換石");
		assertEquals("交換石", app.title());
		assertEquals("01/03    | 相場の詳細 | 1,000(-100) / 380(-20) G   ", app.rows().get(1));
		app.back();
		app.back();
		app.tap("古物商の新入荷");
		// Notice rows have no name, so the name column prints as null and the body keeps its HTML.
		assertTrue(app.rows().contains("null |  | <p>珍しい品が入りました。</p>"));
	}
	/** Hire from all (pages; a one-off mercenary) and by category with a quantity; money and held count follow. */
	@Test
	public void hireUnits() throws Exception {
		// Enough for both hires: 5000 − 2500 − 600 = 1,900 G, the final label.
		app.server.world.getJSONObject("player").put("money", 5000);
		app.launch().tab(3);
		app.tap("傭兵の酒場");
		app.tap("購入 |");
		assertTrue(app.rows().contains("次のページ |  | "));
		app.tap("次のページ");
		assertEquals("青鬼 | 青鬼/水/Lv6/C/服従Lv4 | 2,500 G", app.rows().get(5));
		app.tap("青鬼");
		app.press(R.id.toolbar_right_button);
		assertEquals("青鬼を2,500 Gで雇用しますか？", app.sheet("雇用する"));
		app.alertButton(DialogInterface.BUTTON_POSITIVE);
		// 青鬼 leaves the list after one hire while 骸骨兵 stays.
		assertTrue(app.rows().toString().contains("骸骨兵") && !app.rows().toString().contains("青鬼"));
		app.back();
		assertEquals("所持数 3 / 20", label(R.id.toolbar_left_label));
		app.tap("カテゴリで探す");
		app.tap("鬼 |");
		app.tap("小鬼");
		// The first tap selects one 小鬼 and plus makes two, at 300 G each for 600 G.
		app.tap("小鬼", R.id.plusButton);
		app.press(R.id.toolbar_right_button);
		assertEquals("2体を600 Gで雇用しますか？", app.sheet("雇用する"));
		app.alertButton(DialogInterface.BUTTON_POSITIVE);
		app.back();
		app.back();
		assertEquals("所持数 5 / 20", label(R.id.toolbar_left_label));
		assertEquals("所持金 1,900 G", label(R.id.toolbar_right_label));
	}

	/** Hire by attribute (its return reaches the saloon), by level and by rank. */
	@Test
	public void hireByAttributeLevelRank() throws Exception {
		app.launch().tab(3);
		app.tap("傭兵の酒場");
		app.tap("属性で探す");
		app.tap("火 |");
		app.tap("小鬼");
		app.press(R.id.toolbar_right_button);
		app.sheet("雇用する");
		app.alertButton(DialogInterface.BUTTON_POSITIVE);
		app.back();
		app.back();
		// Two backs from the attribute list reach the saloon: 2 + 1 = 3 units and 1000 − 300 = 700
		// G.
		assertEquals("所持数 3 / 20", label(R.id.toolbar_left_label));
		assertEquals("所持金 700 G", label(R.id.toolbar_right_label));
		app.tap("レベルで探す");
		app.tap("Lv 1");
		assertEquals(Arrays.asList("[鬼]", "小鬼 | 小鬼/火/Lv1/E/服従Lv1 | 300 G", "[ウーズ]", "スライム | スライム/水/Lv1/E/服従Lv1 | 200 G"), app.rows().subList(0, 4));
		app.back();
		app.back();
		app.tap("ランクで探す");
		app.tap("C |");
		assertTrue(app.rows().containsAll(Arrays.asList("大熊 | 大熊/木/Lv8/C/服従Lv5 | 3,000 G", "青鬼 | 青鬼/水/Lv6/C/服従Lv4 | 2,500 G")));
		assertTrue(!app.rows().toString().contains("赤鬼"));
	}

	/** Dismiss selected, new only; every unit is refused; a unit's detail names it; the history and the notice. */
	@Test
	public void dismissUnits() throws Exception {
		// A third unit, so after ポチ goes two remain to try dismissing together.
		app.server.world.getJSONArray("units").put(HeadquartersTest.unit(23, "ゴロー").put("price", 150));
		// Gives each of the three units the stats, resistances, abilities and caption the unit
		// detail screen reads.
		for (int i = 0; i < 3; i++) {
			app.server.world.getJSONArray("units").getJSONObject(i).put("exp", 10).put("next_exp", 100).put("str", 5).put("ac", 5).put("dex", 5)
					.put("anti_sleep", 0).put("anti_paralyze", 0).put("anti_poison", 0).put("anti_special_attack", 0).put("anti_magic", 0).put("anti_breath", 0)
					.put("abilities", new JSONArray()).put("caption", "忠実な友軍");
		}
		app.launch().tab(3);
		app.tap("傭兵の酒場");
		app.tap("売却 |");
		app.tap("ポチ", R.id.accessoryView);
		assertTrue(app.rows().contains("名前 |  | ポチ"));
		app.back();
		app.tap("ポチ");
		app.press(R.id.toolbar_right_button);
		assertEquals("ポチを100 Gで解雇しますか？", app.sheet("解雇する"));
		app.alertButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals("所持金 1,100 G", label(R.id.toolbar_right_label));
		app.press(R.id.toolbar_right_button_reload);
		app.tap("タマ");
		app.tap("ゴロー");
		app.press(R.id.toolbar_right_button);
		// タマ and ゴロー are every unit left, so dismissing both is refused.
		assertEquals("注意: 友軍をすべて解雇することはできません。", app.alertText());
		app.alertButton(DialogInterface.BUTTON_POSITIVE);
		app.back();
		app.tap("新しい友軍を解雇");
		assertEquals(Arrays.asList("[獣]", "タマ | 犬/地/Lv3/C/服従Lv1 | 120 G", "[広告]"), app.rows().subList(0, 3));
		app.press(R.id.toolbar_right_button_all);
		app.press(R.id.toolbar_right_button);
		app.sheet("解雇する");
		app.alertButton(DialogInterface.BUTTON_POSITIVE);
		app.back();
		// Only ゴロー remains of the three after ポチ and タマ.
		assertEquals("所持数 1 / 20", label(R.id.toolbar_left_label));
		app.tap("売買履歴");
		// A dismissal shows a positive amount, unlike the antiquary's negative purchase.
		assertTrue(app.rows().get(1).startsWith("タマ | ") && app.rows().get(1).endsWith(" / 犬    | 120 G   "));
		app.back();
		app.tap("酒場のお知らせ");
		assertTrue(app.rows().contains("null |  | <p>腕利きの傭兵が集まっています。</p>"));
	}
	/** Buy tickets of the open lottery; the numbers are listed and the lottery list and the root follow the money; the prizes. */
	@Test
	public void buyTickets() throws Exception {
		app.launch().tab(3);
		app.tap("富くじ |");
		app.tap("春の富くじ");
		// Selecting the ticket sets one and plus makes two, at 300 G each for 600 G; money drops
		// to 400 G.
		app.tap("富くじ券 | 富くじの券");
		app.tap("富くじ券 | 1 個", R.id.plusButton);
		app.press(R.id.toolbar_right_button);
		assertEquals("2個を600 Gで購入しますか？", app.sheet("購入する"));
		app.alertButton(DialogInterface.BUTTON_POSITIVE);
		assertTrue(app.rows().containsAll(Arrays.asList("富くじ券 | 購入数 / 上限 | 2 / 10 枚 ", "null |  | 120001  ", "null |  | 120002  ")));
		app.tap("一等  など");
		assertTrue(app.rows().containsAll(Arrays.asList("二等 |  | 下2桁 (10本)", "null |  | 5,000 G")));
		app.back();
		app.back();
		assertEquals("所持金 400 G", label(R.id.toolbar_right_label));
		app.back();
		// 2 seeded items plus 2 tickets give 4 / 30.
		assertTrue(app.rows().containsAll(Arrays.asList("所持金 |  | 400 G", "アイテム数 |  | 4 / 30")));
	}

	/** Exchange the winning numbers of a drawn lottery; a losing one is refused; the notice. */
	@Test
	public void exchangeWinners() throws Exception {
		// Each ticket copies the second lottery's item through a toString round trip, so later
		// puts leave the lottery and the other tickets untouched; the id is 30 plus the last
		// digit, so "110003" gives 30 + '3' − '0' = 33, then 37 and 31.
		for (String no : new String[] {"110003", "110007", "110001"}) {
			app.server.world.getJSONArray("items").put(new JSONObject(app.server.world.getJSONArray("lotteries").getJSONObject(1).getJSONObject("item").toString())
					.put("id", 30 + no.charAt(5) - '0').put("lottery_id", 2).put("no", no).put("use_flg", "0"));
		}
		app.launch().tab(3);
		app.tap("富くじ |");
		app.tap("冬の富くじ");
		// ★ marks a winner not yet exchanged and はずれ a loser.
		assertTrue(app.rows().containsAll(Arrays.asList("★ 二等 |  | 110003  ", "★ 三等 |  | 110007  ", "はずれ |  | 110001  ", "まだ交換していません |  | ")));
		assertEquals(android.view.View.VISIBLE, app.screen().findViewById(R.id.toolbar_panel).getVisibility());
		app.tap("110003");
		app.tap("110007");
		app.press(R.id.toolbar_right_button);
		app.sheet("交換する");
		assertEquals(": 賞品と交換しました。", app.alertText());
		app.alertButton(DialogInterface.BUTTON_POSITIVE);
		assertTrue(app.rows().containsAll(Arrays.asList("☆ 二等 |  | 110003  ", "☆ 三等 |  | 110007  ")));
		// 1000 G becomes 6,300 G, a gain of 5,300 G; five items are expected, the two seeded plus
		// three tickets.
		assertEquals(6300, app.server.world.getJSONObject("player").getLong("money"));
		assertEquals(5, app.server.world.getJSONArray("items").length());
		app.tap("110001");
		app.press(R.id.toolbar_right_button);
		app.sheet("交換する");
		assertEquals("注意: この券は交換できません。", app.alertText());
		app.alertButton(DialogInterface.BUTTON_POSITIVE);
		app.back();
		assertEquals("所持金 6,300 G", label(R.id.toolbar_right_label));
		app.tap("富くじ発売中");
		assertTrue(app.rows().contains("null |  | <p>年末の富くじを発売しています。</p>"));
	}
}
