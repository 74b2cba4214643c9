/*
 * Exercises the list screens reached from the king's throne and the operation tab: areas with
 * their map, area locks, items, units, parties saved on the device, and where the unit and item
 * pickers scroll. Each test seeds the world or the saved party list, launches, taps through, and
 * checks rows, toolbar labels and the DataSource objects behind the list. The helpers row, markers
 * and shown read the current screen's ListView for what row texts do not carry: a row's id,
 * background and selection, the drawn map labels and the visible range.
 */
package jp.co.ralberix.android.Bokumaka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.ralberix.android.Bokumaka.Common.Define;
import jp.co.ralberix.android.Bokumaka.Common.Setting;

/** The list screens the king's throne and operations share: areas, items, units, parties. */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {
	private AppDriver app;

	@After
	public void tearDown() {
		app.stop();
	}

	private void ok() {
		app.alertButton(DialogInterface.BUTTON_POSITIVE);
	}

	/** The first row of the current screen whose name holds the text. */
	private DataSource row(String text) {
		ListView list = app.screen().findViewById(R.id.listview);
		for (int i = 0; i < list.getCount(); i++) {
			DataSource d = (DataSource) list.getItemAtPosition(i);
			// Header rows and nameless rows are skipped, so a category header holding the text is
			// never returned; the first match in list order wins.
			if (!d.blockTitleFlg && d.name != null && d.name.contains(text)) {
				return d;
			}
		}
		// A missing row fails the test with its text in the message.
		throw new AssertionError("no row " + text);
	}

	/** The labels of the map's markers, as drawn. */
	private List<String> markers() {
		ListView list = app.screen().findViewById(R.id.listview);
		for (int i = 0; i < list.getCount(); i++) {
			if (((DataSource) list.getItemAtPosition(i)).type == DataSource.DataSourceType.Map) {
				// Builds the map row's view afresh through the adapter, with no recycled view, and
				// reads each child of button_root as a TextView in order.
				ViewGroup root = list.getAdapter().getView(i, null, list).findViewById(R.id.button_root);
				List<String> labels = new ArrayList<>();
				for (int j = 0; j < root.getChildCount(); j++) {
					labels.add(((TextView) root.getChildAt(j)).getText().toString());
				}
				return labels;
			}
		}
		// null when no map row exists, so an equals check fails instead of throwing.
		return null;
	}

	private String label(int id) {
		return ((TextView) app.screen().findViewById(id)).getText().toString();
	}

	/** The area map and list, the map switch, an area's detail; markers carry the rows' numbers. */
	@Test
	public void areas() throws Exception {
		app = new AppDriver().withKing();
		// Adds area 3 to the first map; its row text is built from no, name, label1 + level_count
		// + label2, the potentials in brackets and caption.
		app.server.world.getJSONArray("areas").put(new JSONObject().put("id", 5).put("no", 3).put("name", "古い砦").put("map_kind", 0).put("label1", "全")
				.put("level_count", "8").put("label2", "階層").put("min_potential", "4").put("max_potential", "6").put("caption", "砦")
				.put("map_x", 200).put("map_y", 40).put("attr_name", "金").put("detail", "人間の兵が守る古い砦。"));
		app.launch();
		app.tab(1);
		app.tap("奪還数");
		assertEquals("戦場", app.title());
		assertTrue(app.rows().contains("3.古い砦 | 全8階層[4-6]/砦 | "));
		// Markers on the first map run 1 to 3, the new area included.
		assertEquals(Arrays.asList("1.", "2.", "3."), markers());
		// The right button switches to a map whose only marker is area 26; the left button
		// returns.
		app.press(R.id.toolbar_right_button);
		assertTrue(app.rows().contains("26.砂漠の塔 | 全10階層[4-8]/塔 | "));
		assertEquals(Arrays.asList("26."), markers());
		app.press(R.id.toolbar_left_button);
		app.tap("古い砦");
		assertEquals("戦場の詳細", app.title());
		assertTrue(app.rows().contains("説明 |  | 人間の兵が守る古い砦。"));
	}

	/** Lock an area; the root counts it and the operation's area picker greys it out (its marker keeps its number). */
	@Test
	public void lockAreas() {
		app = new AppDriver().withKing().launch();
		app.tab(1);
		app.tap("戦場ロック");
		app.tap("古城跡");
		app.press(R.id.toolbar_center_button);
		app.sheet("OK");
		assertEquals(": 戦場をロックしました。", app.alertText());
		ok();
		assertTrue(app.rows().contains("戦場ロック | ロック中の戦場数 | 1"));
		app.tab(2);
		app.tap("戦場");
		assertEquals("戦場選択", app.title());
		// In the operation's area picker the locked area's row has id -1 and the noselect
		// background.
		assertEquals(-1, row("古城跡").id);
		assertEquals(Integer.valueOf(R.drawable.list_cell_noselect), row("古城跡").backResourceId);
		assertEquals(Arrays.asList("1.", "2."), markers());
	}

	/** Items by category, an item's detail. */
	@Test
	public void items() {
		app = new AppDriver().withKing().launch();
		app.tab(1);
		app.tap("アイテム数");
		// Both 回復ドリンク rows share a category and differ only in uses left, 3 and 2; an unlimited
		// count shows as ∞.
		assertEquals(Arrays.asList("[ドリンク]", "回復ドリンク | HP回復 /水 /3  | ", "回復ドリンク | HP回復 /水 /2  | ", "[薬草]", "癒し草 | 毒消し /木 /∞  | "), app.rows().subList(0, 5));
		app.tap("癒し草");
		assertEquals("アイテムの詳細", app.title());
		assertTrue(app.rows().contains("残り回数 |  | ∞"));
	}

	/** Units by category, a unit's detail and special ability; a rename (blank warns) is kept and shown on return. */
	@Test
	public void units() throws Exception {
		app = new AppDriver().withKing().launch();
		app.tab(1);
		app.tap("友軍数");
		assertEquals(Arrays.asList("[鬼]", "ゴブ太 | ゴブリン/火/Lv3/C/服従Lv1 | "), app.rows().subList(0, 2));
		app.tap("スラ吉");
		assertTrue(app.rows().contains("服従Lv |  | 2"));
		app.tap("連続攻撃");
		assertTrue(app.rows().contains("回数 |  | 2"));
		app.back();
		// On the detail screen this tap hits the name row, whose value is スラ吉, opening the rename
		// screen.
		app.tap("スラ吉");
		app.type(R.id.textField, "");
		app.press(R.id.action_button);
		assertEquals("注意: 名前を正しく入力してください。", app.alertText());
		ok();
		app.type(R.id.textField, "ぷるる");
		app.press(R.id.action_button);
		ok();
		assertTrue(app.rows().contains("名前 | タップで変更 | ぷるる"));
		app.back();
		assertTrue(app.rows().contains("ぷるる | スライム/水/Lv4/C/服従Lv2 | "));
		// The new name reaches the server's fourth unit.
		assertEquals("ぷるる", app.server.world.getJSONArray("units").getJSONObject(3).getString("name"));
	}

	/** Parties on the device: add (at most 20), rename, order, members (at most the maximum, obedience within the level), delete. */
	@Test
	public void parties() throws Exception {
		app = new AppDriver().withKing();
		app.server.world.getJSONObject("player").put("level", "2");
		// Nineteen saved parties with no category, order or members, so one add reaches 20.
		ArrayList<Define.KingParty> parties = new ArrayList<>();
		for (int i = 1; i <= 19; i++) {
			Define.KingParty p = new Define.KingParty();
			p.id = i;
			p.category_id = -1;
			p.name = "隊" + i;
			p.seq = -1;
			p.unit_id = new ArrayList<>();
			parties.add(p);
		}
		Define.putPartyList(AppDriver.app(), parties);
		app.launch();
		app.tab(1);
		app.tap("編成 |");
		app.press(R.id.action_button);
		app.sheet("OK");
		// The second add leaves the count at 20.
		app.press(R.id.action_button);
		app.sheet("OK");
		assertEquals(20, Define.getPartyList(AppDriver.app()).size());

		app.tap("編成20");
		app.tap("編成名");
		app.type(R.id.textField, "");
		app.press(R.id.action_button);
		assertEquals("注意: 名前を正しく入力してください。", app.alertText());
		ok();
		app.type(R.id.textField, "先鋒隊");
		app.press(R.id.action_button);
		ok();
		app.tap("並び順");
		app.tap("3番");
		app.back();
		assertTrue(app.rows().containsAll(Arrays.asList("編成名 |  | 先鋒隊", "並び順 |  | 3番")));

		app.tap("友軍数");
		// Four taps but 3 / 3, with オーガ丸 left unselected.
		for (String unit : new String[] {"ゴブ太", "オーガ丸", "プルン", "スラ吉"}) {
			app.tap(unit);
		}
		assertEquals("3 / 3", label(R.id.toolbar_right_label));
		assertFalse(row("オーガ丸").selected);
		app.back();
		assertTrue(app.rows().containsAll(Arrays.asList("友軍数 | 出撃する友軍 | 3 / 3", "ゴブ太 | ゴブリン/火/Lv3/C/服従Lv1 | ")));
		app.back();
		assertTrue(app.rows().contains("先鋒隊 | 3番 | 3"));

		app.tap("先鋒隊");
		app.press(R.id.trash_button);
		// Back closes the sheet; the next tap shows it again.
		org.robolectric.Shadows.shadowOf(AppDriver.app()).getLatestPopupWindow().dismiss();
		app.press(R.id.trash_button);
		app.sheet("OK");
		ok();
		assertFalse(app.rows().contains("先鋒隊 | 3番 | 3"));
		app.back();
		// The root's party count is back to 19.
		assertTrue(app.rows().contains("編成 | 編成数 | 19"));
	}

	/** "Select previous" and a party's members scroll the unit and item pickers to the first chosen row. */
	@Test
	public void selectionScrollsToChoice() throws Exception {
		app = new AppDriver().withKing();
		JSONObject unit = app.server.world.getJSONArray("units").getJSONObject(0);
		JSONObject item = app.server.world.getJSONArray("items").getJSONObject(0);
		JSONArray units = new JSONArray();
		JSONArray items = new JSONArray();
		for (int k = 0; k < 15; k++) {
			// k / 5 + 1 gives category 1 for k 0–4, 2 for 5–9 and 3 for 10–14, so 兵13 lands in the
			// last category.
			JSONObject category = new JSONObject().put("id", k / 5 + 1).put("name", "種" + k / 5).put("short_name", "" + k / 5);
			units.put(new JSONObject(unit.toString()).put("id", 300 + k).put("name", "兵" + k).put("last_flg", "0").put("category", category));
			// Only 品13 has last_flg "1", so "select previous" in the item picker chooses it.
			items.put(new JSONObject(item.toString()).put("id", 400 + k).put("item_id", 400 + k).put("name", "品" + k).put("last_flg", k == 13 ? "1" : "0")
					.put("item_category_id", k / 5 + 1).put("item_category_name", "類" + k / 5).put("item_category_short_name", "" + k / 5));
		}
		app.server.world.put("units", units).put("items", items);
		Define.KingParty party = new Define.KingParty();
		party.id = 1;
		party.category_id = 3;
		party.name = "後衛";
		party.seq = 1;
		// Member "313" is 兵13 (id 300 + 13), far down the unit list.
		party.unit_id = new ArrayList<>(Arrays.asList("313"));
		Define.putPartyList(AppDriver.app(), new ArrayList<>(Arrays.asList(party)));
		app.launch();
		app.tab(2);
		app.tap("部隊");
		app.press(R.id.toolbar_left_middle_button);
		app.tap("後衛");
		app.press(R.id.title_panel_set_party_button);
		app.sheet("OK");
		assertTrue(shown("兵13"));
		app.back();
		app.tap("アイテム");
		// The left button is the item picker's "select previous".
		app.press(R.id.toolbar_left_button);
		assertTrue(shown("品13"));
	}

	/** Whether the row is selected and within the list's visible rows. */
	private boolean shown(String name) {
		ListView list = app.screen().findViewById(R.id.listview);
		// Only the visible range is checked, so a selected row scrolled out of view counts as not
		// shown.
		for (int i = list.getFirstVisiblePosition(); i <= list.getLastVisiblePosition(); i++) {
			DataSource d = (DataSource) list.getItemAtPosition(i);
			if (name.equals(d.name)) {
				// The first visible row with exactly this name decides the result by its selected
				// flag.
				return d.selected;
			}
		}
		return false;
	}
}
