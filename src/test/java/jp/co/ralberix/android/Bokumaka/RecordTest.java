/*
 * Checks the record tab against a fake server world built before each test: a king with two
 * operations, each with logs and log details. Static builders assemble that JSON from a few
 * arguments, and PushAdsErrorsTest also reuses the areas. Tests move between screens by tapping
 * row text and compare app.rows() strings. In those strings a header is bracketed and an item
 * joins its parts with " | ". A request counter over API path prefixes lets tests show that data
 * kept on the device is not fetched again. A marker reader collects the labels drawn on map rows.
 */
package jp.co.ralberix.android.Bokumaka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.ralberix.android.Bokumaka.Common.Setting;

/** The record tab: operation records, event logs and their details, area records. */
@RunWith(RobolectricTestRunner.class)
public class RecordTest {
	AppDriver app;

	/** A king with two operations: one under way in the desert tower, one ended in the first forest. */
	@Before
	public void setUp() throws Exception {
		app = new AppDriver();
		JSONObject w = app.server.world;
		w.put("player", new JSONObject().put("name", "アルス").put("attr_id", 1).put("attr_name", "光").put("level", "3"));
		w.put("areas", areas());
		// Operation 8 is under way (result "0") with one log. Operation 7 has ended (result "1")
		// with five logs over three levels, and its details fill the log-detail screens.
		w.put("operations", new JSONArray()
				.put(op(8, 31, "0", log(201, "1", "入口", "出撃しました", "1")))
				.put(op(7, 1, "1",
						log(101, "1", "入口", "出撃しました", "1", detail(27, "見習い剣士", "部隊に加わった")),
						log(102, "1", "入口", "行軍中", "3"),
						log(103, "2", "森の中", "大狼と戦闘", "30", detail(1, "大狼", "現れた"), detail(6, "見習い剣士", "倒れた"), detail(7, "勝利", "大狼を倒した")),
						log(104, "3", "森の奥", "銅の剣を発見", "10", detail(9, "銅の剣", "回収した")),
						log(105, "3", "森の奥", "帰還しました", "2", detail(101, "作戦成功", "全軍帰還")))));
	}

	@After
	public void tearDown() {
		app.stop();
	}

	/** Two areas of the first map (the fort's number is not its id) and one of the second. */
	static JSONArray areas() throws Exception {
		return new JSONArray()
				.put(area(1, 1, "始まりの森", "5", "1", "3", "森", 40, 60))
				.put(area(5, 3, "古い砦", "8", "2", "5", "砦", 120, 90))
				.put(area(31, 31, "砂漠の塔", "10", "4", "8", "塔", 80, 40));
	}

	static JSONObject area(int id, int no, String name, String levels, String min, String max, String caption, int x, int y) throws Exception {
		// map_kind is 1 only for a number above 30, so the desert tower (31) lands on the second
		// map and the other two areas on the first.
		return new JSONObject().put("id", id).put("no", no).put("name", name).put("map_kind", no > 30 ? 1 : 0).put("label1", "全").put("level_count", levels)
				.put("label2", "階層").put("min_potential", min).put("max_potential", max).put("caption", caption).put("map_x", x).put("map_y", y)
				.put("attr_name", "地").put("detail", name + "の詳細");
	}

	static JSONObject op(long id, int areaId, String result, JSONObject... logs) throws Exception {
		// Every operation gets the same level, unit status, start time and elapsed time, so rows
		// differ only by area and logs.
		return new JSONObject().put("id", id).put("area_id", areaId).put("result", result).put("level", "3").put("unit_status", "4")
				.put("start_time", "2024-05-01 10:00").put("passed_time", "01:35").put("logs", new JSONArray(Arrays.asList(logs)));
	}

	static JSONObject log(long id, String levelNo, String levelName, String caption, String kind, JSONObject... details) throws Exception {
		// The times end in the id's last digit: log 103 gives passed_time "00:13" and game_time
		// "10:13", which the log rows show.
		return new JSONObject().put("id", id).put("level_no", levelNo).put("level_name", levelName).put("caption", caption).put("log_kind", kind)
				.put("passed_time", "00:1" + id % 10).put("unit_status", "4").put("game_time", "10:1" + id % 10).put("details", new JSONArray(Arrays.asList(details)));
	}

	static JSONObject detail(int kind, String caption, String text) throws Exception {
		return new JSONObject().put("detail_kind", kind).put("caption", caption).put("detail", text).put("category_id", 5);
	}

	int requests(String path) {
		int n = 0;
		// Iterates over a copy so requests the app adds meanwhile cannot disturb the loop; a
		// prefix match also counts requests that carry more after the path.
		for (String r : new ArrayList<>(app.server.requests)) {
			n += r.startsWith(path) ? 1 : 0;
		}
		return n;
	}

	/** The marker labels drawn on each map row of the current screen. */
	List<String> markers() {
		List<String> labels = new ArrayList<>();
		DataAdapter adapter = app.screen()._adapter;
		for (int i = 0; i < adapter.getCount(); i++) {
			// Only Map rows are built, and each child of their button_root is read as a TextView
			// label.
			if (adapter.getItem(i).type == DataSource.DataSourceType.Map) {
				ViewGroup root = adapter.getView(i, null, app.screen()._listView).findViewById(R.id.button_root);
				for (int j = 0; j < root.getChildCount(); j++) {
					labels.add(((TextView) root.getChildAt(j)).getText().toString());
				}
			}
		}
		return labels;
	}

	@Test
	public void operationRecordsEventLogAndDetail() throws Exception {
		app.launch().tab(4);
		assertEquals("記録", app.title());
		// The second map comes before the first, each with its operation record, and the list ends
		// with the ad row.
		assertEquals(Arrays.asList("[第二の地]", "null |  | ", "[出撃記録]", "26.砂漠の塔 3/10F 4U | 2024-05-01 10:00 - [01:35] | ",
				"[第一の地]", "null |  | ", "[出撃記録]", "1.始まりの森 3/5F 4U | 2024-05-01 10:00 - [01:35] | ", "[広告]", "null |  | "), app.rows());
		assertEquals(Arrays.asList("26.", "1."), markers());

		app.tap("始まりの森");
		assertEquals("ログ", app.title());
		assertEquals(Arrays.asList("[1. 入口]", "出撃しました | 経過時間 00:11  友軍状態 4 | ", "行軍中 | 経過時間 00:12  友軍状態 4 | ",
				"[2. 森の中]", "大狼と戦闘 | 経過時間 00:13  友軍状態 4 | ", "[3. 森の奥]", "銅の剣を発見 | 経過時間 00:14  友軍状態 4 | ",
				"帰還しました | 経過時間 00:15  友軍状態 4 | ", "[広告]", "null |  | "), app.rows());

		app.tap("大狼と戦闘");
		assertEquals("ログ詳細", app.title());
		assertEquals(Arrays.asList("[戦闘]", "null |  | ", "[2. 森の中]", "大狼 | 現れた | ", "見習い剣士 | 倒れた | ", "勝利 | 大狼を倒した | ", "[広告]", "null |  | "), app.rows());
		// The right toolbar button goes to the next log's details, and the left button comes back.
		app.press(R.id.toolbar_right_button);
		assertEquals(Arrays.asList("[アイテム入手]", "null |  | ", "[3. 森の奥]", "銅の剣 | 回収した | "), app.rows().subList(0, 4));
		app.press(R.id.toolbar_left_button);
		assertTrue(app.rows().contains("見習い剣士 | 倒れた | "));

		// The detail is kept on the device under its operation: opening it again asks nothing.
		app.back();
		app.tap("大狼と戦闘");
		assertTrue(app.rows().contains("勝利 | 大狼を倒した | "));
		// There are two detail fetches, for logs 103 and 104, although details were opened three
		// times, because the reopened 103 came from the device.
		assertEquals(2, requests("api/operationLogDetails/list/"));
		// The store's getKind(7) holds a single entry, keyed by log 103.
		assertEquals("{103=1}", new jp.co.ralberix.android.Bokumaka.Record.Event.RecordEventSaveDetailDB(AppDriver.app()).getKind(7).toString());

		// An ended operation's log is kept too.
		app.back();
		app.back();
		app.tap("始まりの森");
		assertTrue(app.rows().contains("帰還しました | 経過時間 00:15  友軍状態 4 | "));
		// The ended operation's log was opened twice but fetched once.
		assertEquals(1, requests("api/operationLogs/list/"));
	}

	@Test
	public void runningOperationReloadsAndAllLogSetting() throws Exception {
		app.launch().tab(4);
		app.tap("砂漠の塔");
		assertEquals(Arrays.asList("[1. 入口]", "出撃しました | 経過時間 00:11  友軍状態 4 | ", "[広告]", "null |  | "), app.rows());
		// Ends the running operation on the server and adds its return log, so the next reload
		// sees both.
		app.server.world.getJSONArray("operations").getJSONObject(0).put("result", "1").getJSONArray("logs")
				.put(log(202, "1", "入口", "帰還しました", "2", detail(101, "作戦成功", "全軍帰還")));
		app.press(R.id.toolbar_left_button);
		assertTrue(app.rows().contains("帰還しました | 経過時間 00:12  友軍状態 4 | "));
		// Back on the root, the ended operation is fetched anew.
		app.back();
		// Two operations/list requests: one at launch and one on the return to the root.
		assertEquals(2, requests("api/operations/list/"));

		// With the setting on, the whole log comes with its details, and a detail needs no request.
		Setting.putInt(AppDriver.app(), "SETTING_EVENTLOG_ALL_GET", 1);
		app.tap("始まりの森");
		assertEquals(1, requests("api/operationLogs/all/"));
		app.tap("大狼と戦闘");
		assertTrue(app.rows().contains("見習い剣士 | 倒れた | "));
		// The all-logs fetch already carried the details, so opening one makes no detail request.
		assertEquals(0, requests("api/operationLogDetails/list/"));
	}

	@Test
	public void scrollButtonStepsThroughTheLog() throws Exception {
		JSONObject[] lines = new JSONObject[20];
		for (int i = 0; i < lines.length; i++) {
			lines[i] = detail(3, "攻撃" + i, "ダメージ" + i);
		}
		// Twenty details on log 103 make the detail list longer than one screen.
		app.server.world.getJSONArray("operations").getJSONObject(1).getJSONArray("logs").getJSONObject(2).put("details", new JSONArray(Arrays.asList(lines)));
		app.launch().tab(4);
		app.tap("始まりの森");
		app.tap("大狼と戦闘");
		ListView list = app.screen().findViewById(R.id.listview);
		// From the box at the top, the first log line comes to the top; then on by the lines in view.
		app.press(R.id.toolbar_center_button);
		assertEquals("攻撃0", ((DataSource) list.getItemAtPosition(list.getFirstVisiblePosition())).name);
		int last = list.getLastVisiblePosition();
		app.press(R.id.toolbar_center_button);
		// After the second press, the first visible row is the one just above the previous last
		// visible row.
		assertEquals(last - 1, list.getFirstVisiblePosition());
	}

	@Test
	public void areaRecords() throws Exception {
		app.launch().tab(4);
		app.press(R.id.toolbar_left_button);
		assertEquals("戦場の記録", app.title());
		// Only first-map areas appear; the fort shows its number 3, not its id 5.
		assertEquals(Arrays.asList("[第一の地]", "null |  | ", "[戦場の詳細]", "1.始まりの森 | 全5階層 1-3 /森 | ", "3.古い砦 | 全8階層 2-5 /砦 | ", "[広告]", "null |  | "), app.rows());
		// Each marker carries its area's number, as the row does.
		assertEquals(Arrays.asList("1.", "3."), markers());
		// The right toolbar button goes to the second map, and the left button comes back.
		app.press(R.id.toolbar_right_button);
		assertEquals("26.砂漠の塔 | 全10階層 4-8 /塔 | ", app.rows().get(3));
		app.press(R.id.toolbar_left_button);

		app.tap("始まりの森");
		assertEquals(Arrays.asList("[戦場]", "戦場 |  | 始まりの森", "[戦歴]", "出撃回数 |  | 2", "救出回数 |  | 1", "最深階層 |  | 3. 森の奥", "総出撃時間 |  | 01h35m",
				"[軍功]", "戦闘回数 |  | 4", "発見した敵 | 発見した敵の種類数 | 1 / 2", "回収したアイテム | 回収したアイテムの種類数 | 1 / 2", "解放した友軍 | 解放した友軍の種類数 | 1 / 1"),
				app.rows().subList(0, 12));

		app.tap("発見した敵");
		assertEquals("強敵の記録", app.title());
		// An entry not yet found shows as ？？？.
		assertEquals(Arrays.asList("[獣]", "大狼 | 地/C | ", "？？？ |  | "), app.rows().subList(0, 3));
		app.tap("大狼");
		assertTrue(app.rows().containsAll(Arrays.asList("名前 |  | 大狼", "ランク |  | C", "噛みつき |  | ")));
		app.tap("噛みつき");
		assertEquals("特殊能力", app.title());
		assertTrue(app.rows().contains("能力名 |  | 噛みつき"));
		// Three backs return from the ability, the enemy and the enemy list to the area record.
		app.back();
		app.back();
		app.back();

		app.tap("解放した友軍");
		assertEquals("友軍の記録", app.title());
		app.tap("見習い剣士");
		assertTrue(app.rows().containsAll(Arrays.asList("種族 |  | 見習い剣士", "睡眠耐性 |  | 10", "服従Lv |  | 1")));
		app.back();
		app.back();

		app.tap("回収したアイテム");
		// Items are grouped under their category header, with ？？？ for an item not yet found.
		assertEquals(Arrays.asList("[剣]", "銅の剣 | 攻撃+2/無/∞ | ", "[？？？]", "？？？ |  | "), app.rows().subList(0, 4));
		app.tap("銅の剣");
		assertEquals("アイテムの詳細", app.title());
		assertTrue(app.rows().toString(), app.rows().contains("アイテム名 |  | 銅の剣"));
	}
}
