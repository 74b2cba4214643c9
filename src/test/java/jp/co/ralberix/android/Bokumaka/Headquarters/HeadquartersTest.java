package jp.co.ralberix.android.Bokumaka.Headquarters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

/** The headquarters tab: root, headquarters detail, construction site, training facility, training. */
@RunWith(RobolectricTestRunner.class)
public class HeadquartersTest {
	private AppDriver app;

	@Before
	public void setUp() throws Exception {
		app = new AppDriver();
		app.withKing().server.world.getJSONObject("player").put("name", "ためし王").put("level", 5).put("money", 12000);
		app.server.world.put("items", new JSONArray().put(item(11, "薬草", 30)).put(item(12, "薬草", 30)));
		app.server.world.put("units", new JSONArray().put(unit(21, "ポチ")).put(unit(22, "タマ")).put(unit(23, "ゴロー")));
		// The root shows the money only with the settings' switch on, stored as the app stores it.
		Setting.putInt(AppDriver.app(), "SETTING_HEADQUARTERS_MONEY_DISP", 1);
	}

	static JSONObject unit(long id, String name) throws Exception {
		return new JSONObject().put("id", id).put("name", name).put("unit_category_id", 1).put("category", new JSONObject("{\"id\":1,\"name\":\"獣\",\"short_name\":\"獣\"}"))
				.put("class", new JSONObject("{\"id\":101,\"name\":\"犬\"}")).put("attr_name", "地").put("level", 3).put("rank", "C").put("obedience_level", 1)
				.put("hp", 30).put("use_flg", "0").put("new_flg", "0").put("last_flg", "0");
	}

	static JSONObject item(long id, String name, int exp) throws Exception {
		return new JSONObject().put("id", id).put("item_id", 300 + id).put("item_category_id", 3).put("item_category_name", "薬草").put("item_category_short_name", "薬")
				.put("name", name).put("caption", "傷薬").put("attr_name", "無").put("use_limit", 1).put("remain_count", 1).put("exp", exp)
				.put("use_flg", "0").put("new_flg", "0").put("last_flg", "0").put("price", 50);
	}

	@After
	public void tearDown() {
		app.stop();
	}

	/** The root's rows from Headquarters/view; no training school gives the unowned warning; the detail leads to the items and units. */
	@Test
	public void rootShowsHeadquartersAndDetail() throws Exception {
		app.launch().tab(3);
		assertTrue(app.rows().containsAll(Arrays.asList("本部名 |  | 段ボールの城", "所持金 |  | 12,000 G", "アイテム数 |  | 2 / 30", "友軍数 |  | 3 / 20", "修練所 |  | 未所持")));
		app.tap("修練所");
		assertEquals("注意: 修練所を所有していません。", app.alertText());
		app.alertButton(DialogInterface.BUTTON_POSITIVE);
		app.tap("本部名");
		assertEquals("本部の詳細", app.title());
		assertTrue(app.rows().contains("説明 |  | 段ボールで建てた小さな城。"));
		app.tap("アイテム数");
		assertEquals("アイテム", app.title());
		assertTrue(app.rows().toString().contains("薬草"));
		app.back();
		app.tap("友軍数");
		assertEquals("友軍", app.title());
		assertTrue(app.rows().toString().contains("ゴロー"));
	}

	/** Switched off in the settings, the root no longer shows the money. */
	@Test
	public void moneyShowsOnlyWithItsSetting() throws Exception {
		app.launch().tab(3);
		assertTrue(app.rows().contains("所持金 |  | 12,000 G"));
		app.tab(0);
		app.tap("設定 | ");
		app.toggle("所持金を表示");
		app.tab(3);
		assertFalse(app.rows().toString().contains("所持金"));
	}

	/** Too little money gives the warning; a build takes the price, and the root shows the new headquarters. */
	@Test
	public void buildHeadquarters() throws Exception {
		app.launch().tab(3);
		app.tap("建設現場");
		assertEquals("建設現場", app.title());
		app.tap("王城");
		app.press(R.id.toolbar_left_button);
		assertEquals("注意: 所持金が足りません。", app.alertText());
		app.alertButton(DialogInterface.BUTTON_POSITIVE);
		app.tap("王城");
		app.tap("丸太小屋");
		app.press(R.id.toolbar_left_button);
		assertEquals("丸太小屋を建設しますか？", app.sheet("建設する"));
		assertEquals(": 建設が完了しました。", app.alertText());
		app.alertButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals("丸太小屋 | 小屋/U20-I40 | ", app.rows().get(1));
		assertEquals(9000, app.server.world.getJSONObject("player").getLong("money"));
		app.back();
		assertTrue(app.rows().containsAll(Arrays.asList("本部名 |  | 丸太小屋", "所持金 |  | 9,000 G", "アイテム数 |  | 2 / 40")));
	}

	/** Buying a training school; the server's own refusal (10) when the money went meanwhile. */
	@Test
	public void buyTrainingSchool() throws Exception {
		app.launch().tab(3);
		app.tap("鍛錬施設");
		assertEquals("未所持 |  | ", app.rows().get(1));
		app.tap("野外修練場");
		app.server.world.getJSONObject("player").put("money", 100);
		app.press(R.id.toolbar_left_button);
		app.sheet("購入する");
		assertEquals("注意: 所持金が足りません。", app.alertText());
		app.alertButton(DialogInterface.BUTTON_POSITIVE);
		app.server.world.getJSONObject("player").put("money", 12000);
		app.tap("野外修練場");
		app.press(R.id.toolbar_left_button);
		assertEquals("野外修練場を購入しますか？", app.sheet("購入する"));
		assertEquals(": 施設を購入しました。", app.alertText());
		app.alertButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals("野外修練場 | 野外/U3-I5 | ", app.rows().get(1));
		app.back();
		assertTrue(app.rows().containsAll(Arrays.asList("修練所 | 鍛錬できます | 野外修練場", "所持金 |  | 10,000 G")));
	}

	/** A training with two units, a school doll and an item; follow it and its log to the end; then restore the last one. */
	@Test
	public void trainAndReuse() throws Exception {
		app.server.world.getJSONObject("player").put("training_school", app.server.world.getJSONArray("training_schools").getJSONObject(0));
		app.launch().tab(3);
		app.tap("修練所");
		app.tap("友軍 |");
		app.tap("ポチ");
		app.tap("タマ");
		app.back();
		app.tap("アイテム |");
		app.tap("零式・木偶人形1号");
		app.tap("薬草");
		app.back();
		assertTrue(app.rows().containsAll(Arrays.asList("友軍 | 鍛錬する友軍 | 2 / 3", "アイテム | 鍛錬に使うアイテム | 2 / 5", "所要時間 |  | 01h00m")));
		app.press(R.id.toolbar_center_button);
		app.sheet("鍛錬する");
		assertEquals("鍛錬開始: 鍛錬を開始しました。", app.alertText());
		app.alertButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals("api/Trainings/add/ {\"units\":[{\"id\":21},{\"id\":22}],\"items\":[{\"id\":-2010001},{\"id\":11}]}", app.server.requests.get(app.server.requests.size() - 2));
		assertEquals("鍛錬中", app.title());
		app.press(R.id.title_panel_right_button);
		assertTrue(app.rows().contains("修練所 | 鍛錬中 | 野外修練場"));
		app.tap("修練所");
		assertEquals("鍛錬中", app.title());
		app.tap("鍛錬する友軍");
		assertTrue(app.rows().toString().contains("タマ"));
		app.back();
		app.tap("使用アイテム");
		assertTrue(app.rows().toString().contains("零式・木偶人形1号"));
		app.back();
		app.tap("鍛錬中です");
		assertEquals("鍛錬ログ", app.title());
		app.server.world.getJSONObject("last_training").put("minutes", 0);
		app.press(R.id.toolbar_right_button_reload);
		assertTrue(app.rows().containsAll(Arrays.asList("タマ | 経験値を120得た | ", "鍛錬終了 | " + app.rows().get(0).split(" \\| ")[1] + " | ")));
		app.back();
		assertEquals("鍛錬結果", app.title());
		// The finished log is kept on the device (TrainingLogSaveDB) and read again without the server.
		app.server.failing.add("api/TrainingLogs/list/");
		app.tap("鍛錬が終わりました");
		assertTrue(app.rows().contains("タマ | 経験値を120得た | "));
		app.back();
		app.press(R.id.title_panel_right_button);
		app.tap("修練所");
		assertEquals("友軍 | 鍛錬する友軍 | 0 / 3", app.rows().get(1));
		// Restore all: the units from the server, the school's doll from the saved file.
		app.press(R.id.toolbar_left_button);
		assertTrue(app.rows().containsAll(Arrays.asList("友軍 | 鍛錬する友軍 | 2 / 3", "null |  | タマ", "アイテム | 鍛錬に使うアイテム | 1 / 5", "null |  | 零式・木偶人形1号")));
		// With a selection made, restore all asks first as the training's overwrite setting says.
		Setting.putInt(AppDriver.app(), "SETTING_TR_OVERWRITE_CHECK", 0);
		int sent = app.server.requests.size();
		app.press(R.id.toolbar_left_button);
		assertEquals(sent + 1, app.server.requests.size());
		Setting.putInt(AppDriver.app(), "SETTING_TR_OVERWRITE_CHECK", 1);
		app.press(R.id.toolbar_left_button);
		assertEquals("すべてを前回の内容で上書きしますか？", app.sheet("キャンセル"));
	}
}
