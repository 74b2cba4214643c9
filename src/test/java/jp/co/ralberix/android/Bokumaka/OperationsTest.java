package jp.co.ralberix.android.Bokumaka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import jp.co.ralberix.android.Bokumaka.Common.Setting;

/** The operations tab: run an operation, restore the last choices, follow it and read its result. */
@RunWith(RobolectricTestRunner.class)
public class OperationsTest {
	AppDriver app;

	/** The seed's new king (level 1: up to 3 units and 3 items) with the seed's units and items, and the record tab's areas. */
	@Before
	public void setUp() throws Exception {
		app = new AppDriver().withKing();
		app.server.world.put("areas", RecordTest.areas());
	}

	@After
	public void tearDown() {
		app.stop();
	}

	/** Opens a row's picker, picks a row there and comes back. */
	void choose(String row, String choice) {
		app.tap(row);
		app.tap(choice);
		app.back();
	}

	/** Chooses the first forest, 30 minutes, the goblin, plain tactics and a drink. */
	void chooseAll() {
		choose("戦場", "始まりの森");
		choose("出撃時間", "30分");
		choose("部隊", "ゴブ太");
		choose("戦術", "普通");
		choose("アイテム", "回復ドリンク");
	}

	/** Taps the restore icon of the row whose text holds the given text. */
	void restoreIcon(String text) {
		DataAdapter adapter = app.screen()._adapter;
		for (int i = 0; i < adapter.getCount(); i++) {
			if (!adapter.getItem(i).blockTitleFlg && AppDriver.row(adapter.getItem(i)).contains(text)) {
				adapter.getView(i, null, app.screen()._listView).findViewById(R.id.cell_left_button).performClick();
				app.settle();
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** Lets the running operation's time pass on the stand-in. */
	void timePasses() throws Exception {
		app.server.world.getJSONArray("operations").getJSONObject(0).put("end_ms", 0);
	}

	@Test
	public void runAnOperation() throws Exception {
		app.launch().tab(2);
		assertEquals("軍略", app.title());
		// Start checks the area first.
		app.press(R.id.toolbar_right_button);
		assertEquals("注意: 戦場を選択してください。", app.alertText());
		app.alertButton(DialogInterface.BUTTON_POSITIVE);

		chooseAll();
		assertEquals(Arrays.asList("[戦場]", "戦場 |  | 始まりの森", "出撃時間 |  | 30分", "[部隊]", "部隊 | 出撃する友軍 | 1 / 3", "null |  | ゴブ太",
				"[戦術]", "戦術 |  | 普通", "[アイテム]", "アイテム | 持っていくアイテム | 1 / 3", "null |  | 回復ドリンク"), app.rows().subList(0, 11));
		app.press(R.id.toolbar_right_button);
		assertEquals("出撃しますか？\n戦場:始まりの森\n時間:30分\n部隊:1体\n戦術:普通\nアイテム:1個", app.sheet("出撃する"));
		assertEquals("出撃: 始まりの森へ出撃しました。", app.alertText());
		app.alertButton(DialogInterface.BUTTON_POSITIVE);

		assertEquals("出撃中", app.title());
		assertEquals(Arrays.asList("状態 |  | 出撃中", "戦場 |  | 始まりの森", "出撃時間 |  | 30分", "戦術 |  | 普通"), app.rows().subList(0, 4));
		JSONObject w = app.server.world;
		assertEquals("1", w.getJSONArray("units").getJSONObject(0).getString("use_flg"));
		assertEquals("0", w.getJSONArray("units").getJSONObject(1).getString("use_flg"));
		assertEquals("1", w.getJSONArray("units").getJSONObject(0).getString("last_flg"));
		assertEquals("0", w.getJSONArray("units").getJSONObject(2).getString("last_flg"));
		assertEquals("1", w.getJSONArray("items").getJSONObject(0).getString("use_flg"));
		JSONObject saved = new JSONObject(new String(Files.readAllBytes(new File(AppDriver.app().getFilesDir(), "BokumakaOP.dat").toPath()), "UTF-8"));
		assertEquals("1 始まりの森 30 30分 3 普通", saved.getInt("OperationAreaId") + " " + saved.getString("OperationAreaName") + " " + saved.getInt("OperationTimeId")
				+ " " + saved.getString("OperationTimeName") + " " + saved.getInt("OperationTacticsId") + " " + saved.getString("OperationTacticsName"));
	}

	@Test
	public void startChecksAndTheWarningsAndConfirmationsTheSettingsAsk() throws Exception {
		Setting.putInt(AppDriver.app(), "SETTING_UNIT_FREE_WARNING", 1);
		Setting.putInt(AppDriver.app(), "SETTING_OPERATION_ITEM_WARNING", 1);
		Setting.putInt(AppDriver.app(), "SETTING_OPERATION_DBLCHECK", 1);
		app.launch().tab(2);
		choose("戦場", "始まりの森");
		app.press(R.id.toolbar_right_button);
		assertEquals("注意: 出撃時間を選択してください。", app.alertText());
		app.alertButton(DialogInterface.BUTTON_POSITIVE);
		choose("出撃時間", "無制限");
		app.press(R.id.toolbar_right_button);
		assertEquals("注意: 部隊を選択してください。", app.alertText());
		app.alertButton(DialogInterface.BUTTON_POSITIVE);
		choose("部隊", "ゴブ太");
		app.press(R.id.toolbar_right_button);
		assertEquals("注意: 戦術を選択してください。", app.alertText());
		app.alertButton(DialogInterface.BUTTON_POSITIVE);
		choose("戦術", "超攻撃的");

		// Free unit slots and no item: a warning, then the question twice before the request.
		app.press(R.id.toolbar_right_button);
		assertEquals("部隊に空きがあります。\nアイテムを持っていません。\nこのまま出撃しますか？", app.sheet("出撃する"));
		assertTrue(app.sheet("出撃する").startsWith("出撃しますか？\n戦場:始まりの森\n時間:無制限"));
		assertTrue(app.sheet("キャンセル").startsWith("本当に出撃しますか？"));
		assertEquals(0, app.server.requests.stream().filter(r -> r.startsWith("api/operations/add/")).count());

		Setting.putInt(AppDriver.app(), "SETTING_ITEM_PROHIBITION", 1);
		app.press(R.id.toolbar_right_button);
		assertEquals("注意: アイテムを選択してください。", app.alertText());
	}

	@Test
	public void restoreThePreviousChoices() throws Exception {
		app.launch().tab(2);
		chooseAll();
		app.press(R.id.toolbar_right_button);
		app.sheet("出撃する");
		app.alertButton(DialogInterface.BUTTON_POSITIVE);
		timePasses();
		app.press(R.id.toolbar_right_button_reload);
		app.back();
		assertEquals("軍略", app.title());
		assertEquals(Arrays.asList("[戦場]", "戦場 |  | ", "出撃時間 |  | ", "[部隊]", "部隊 | 出撃する友軍 | 0 / 3", "[戦術]", "戦術 |  | "), app.rows().subList(0, 7));

		// One field through its row's restore icon: the tactics from the saved settings.
		restoreIcon("戦術");
		assertTrue(app.rows().contains("戦術 |  | 普通"));
		// All at once (asking first, since a field is filled): units and items from the stand-in's last_flg.
		app.press(R.id.toolbar_left_button);
		assertEquals("すべてを前回の内容で上書きしますか？", app.sheet("OK"));
		assertEquals(Arrays.asList("[戦場]", "戦場 |  | 始まりの森", "出撃時間 |  | 30分", "[部隊]", "部隊 | 出撃する友軍 | 1 / 3", "null |  | ゴブ太",
				"[戦術]", "戦術 |  | 普通", "[アイテム]", "アイテム | 持っていくアイテム | 1 / 3", "null |  | 回復ドリンク"), app.rows().subList(0, 11));
	}

	@Test
	public void followTheOperationAndReadItsResult() throws Exception {
		// This operation wins the game: its result leads to the ending too.
		app.server.world.getJSONObject("operation_outcome").put("game_clear_flg", "1");
		app.server.world.getJSONArray("headquarters").getJSONObject(0).put("unit_capacity", 5).put("item_capacity", 4);
		app.launch().tab(2);
		chooseAll();
		app.press(R.id.toolbar_right_button);
		app.sheet("出撃する");
		app.alertButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals("出撃中", app.title());
		// While it runs, back stays on the status; reload asks again.
		app.back();
		assertEquals("出撃中", app.title());
		app.press(R.id.toolbar_right_button_reload);
		assertEquals("状態 |  | 出撃中", app.rows().get(0));

		timePasses();
		app.press(R.id.toolbar_right_button_reload);
		assertEquals("出撃結果", app.title());
		assertEquals(Arrays.asList("全戦場制覇！ |  | ", "結果 |  | 勝利", "戦場 |  | 始まりの森", "出撃時間 |  | 30分"), app.rows().subList(0, 4));
		assertTrue(app.rows().containsAll(Arrays.asList("経過時間 |  | 01:30", "友軍状態 |  | 2", "到達階層 |  | 3. 森の奥", "捕獲数 |  | 1", "救出数 |  | 1",
				"獲得金 |  | 1,200 G", "キングのLvが1上がりました | 友軍上限アップ,アイテム上限アップ | ", "アイテムが上限に達しています |  | ", "友軍が上限に達しています |  | ")));

		app.tap("友軍状態");
		assertEquals("帰還した友軍", app.title());
		assertEquals("ゴブ太 | ゴブリン/火/Lv3/C/服従Lv1 | ", app.rows().get(1));
		app.back();
		app.tap("捕獲数");
		assertEquals("入手アイテム", app.title());
		assertEquals("銅の剣 | 攻撃+2 /無 /∞  | ", app.rows().get(1));
		app.back();
		app.tap("救出数");
		assertEquals("新たな友軍", app.title());
		assertEquals("見習い剣士 | 見習い剣士/光/Lv1/D/服従Lv1 | ", app.rows().get(1));
		app.back();
		app.tap("イベントログ");
		assertEquals("ログ", app.title());
		assertTrue(app.rows().containsAll(Arrays.asList("始まりの森へ出撃した | 経過時間 00:00  友軍状態 1 | ", "帰還しました | 経過時間 01:30  友軍状態 2 | ")));
		app.back();
		assertEquals("出撃結果", app.title());
		app.tap("全戦場制覇！");
		assertEquals("エンディング", app.title());
		app.back();
		// The king came back richer, with the goblin home and the new sword and swordsman his.
		JSONObject w = app.server.world;
		assertEquals("4200", w.getJSONObject("player").getString("money"));
		assertEquals("0", w.getJSONArray("units").getJSONObject(0).getString("use_flg"));
		assertEquals(5, w.getJSONArray("units").length());
		assertEquals(4, w.getJSONArray("items").length());

		// The root's button for the latest result shows the same warnings.
		app.back();
		app.press(R.id.last_button);
		assertEquals("出撃結果", app.title());
		assertTrue(app.rows().containsAll(Arrays.asList("アイテムが上限に達しています |  | ", "友軍が上限に達しています |  | ")));
	}
}
