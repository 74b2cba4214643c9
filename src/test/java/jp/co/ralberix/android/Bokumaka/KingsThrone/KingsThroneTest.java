package jp.co.ralberix.android.Bokumaka.KingsThrone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.ralberix.android.Bokumaka.AppDriver;
import jp.co.ralberix.android.Bokumaka.DataSource;
import jp.co.ralberix.android.Bokumaka.Common.Setting;
import jp.co.ralberix.android.Bokumaka.R;

/** The king's throne tab: status, make, move key, rename, delete, stories, dictionaries. */
@RunWith(RobolectricTestRunner.class)
public class KingsThroneTest {
	private AppDriver app;

	@After
	public void tearDown() {
		app.stop();
	}

	private void ok() {
		app.alertButton(DialogInterface.BUTTON_POSITIVE);
	}

	/** Every section of the king's status; a hidden section leaves the others' taps in place. */
	@Test
	public void status() throws Exception {
		app = new AppDriver().withKing();
		app.server.world.getJSONObject("player").put("recapture", "12").put("sortie_count", "15");
		app.launch();
		app.tab(1);
		assertTrue(app.rows().containsAll(java.util.Arrays.asList("キング名 | タップで変更 | ラルベリクス", "属性 |  | 火", "Lv |  | 1",
				"所持金 |  | 3,000 G", "奪還数 | 奪還した戦場の数 | 12 / 15", "アイテム数 | 所持数 / 上限 | 3 / 30", "友軍数 | 所持数 / 上限 | 4 / 20",
				"第一章 |  | ", "強敵 | 発見数 / 総数 | 1 / 3", "別の端末へ移転 |  | ")));

		Setting.putInt(AppDriver.app(), "SETTING_KINGSTHRONE_DISP_EXPERIENCE", 0);
		Setting.putInt(AppDriver.app(), "SETTING_KINGSTHRONE_DISP_STORY", 0);
		app.tab(0);
		app.tab(1);
		assertFalse(app.rows().contains("[経験]"));
		assertFalse(app.rows().contains("第一章 |  | "));
		app.tap("強敵");
		assertEquals("図鑑", app.title());
	}

	/** A training under way shows the school's row with its picture, and no error. */
	@Test
	public void statusWhileTraining() throws Exception {
		app = new AppDriver().withKing();
		app.server.world.getJSONObject("player").put("training_school", app.server.world.getJSONArray("training_schools").getJSONObject(0));
		app.server.world.put("last_training", new JSONObject().put("id", 1).put("result", "0").put("start", System.currentTimeMillis()).put("minutes", 60)
				.put("units", new JSONArray().put(101)).put("item_count", 1));
		app.launch();
		app.tab(1);
		assertNull(app.alertText());
		int row = app.rows().indexOf("修練所 | 鍛錬中 | 野外修練場");
		ListView list = app.screen().findViewById(R.id.listview);
		assertNotNull(((DataSource) list.getItemAtPosition(row)).image);
	}

	/** No king opens the make screen; a blank name or no attribute warns; the new king shows on the root. */
	@Test
	public void makeKing() {
		app = new AppDriver().launch();
		app.tab(1);
		assertEquals("キング作成", app.title());
		app.type(R.id.textField, "");
		app.press(R.id.action_button);
		assertEquals("注意: 名前を正しく入力してください。", app.alertText());
		ok();
		app.type(R.id.textField, "夜の王");
		app.press(R.id.action_button);
		assertEquals("注意: 属性を選択してください。", app.alertText());
		ok();
		app.tap("属性");
		app.tap("土");
		app.back();
		app.press(R.id.action_button);
		assertEquals(": キングが誕生しました。", app.alertText());
		ok();
		assertTrue(app.rows().contains("キング名 | タップで変更 | 夜の王"));
		assertTrue(app.rows().contains("属性 |  | 土"));
	}

	/** A name typed but not yet confirmed stays when the app goes to the background and back. */
	@Test
	public void nameStaysOverABackgroundTrip() {
		app = new AppDriver().launch();
		app.tab(1);
		app.type(R.id.textField, "夜の王");
		app.controller.pause().stop().restart().start().resume();
		app.settle();
		assertEquals("夜の王", ((android.widget.EditText) app.screen().findViewById(R.id.textField)).getText().toString());
	}

	/** Register a move key, see the lock the server gave, delete it on this device. */
	@Test
	public void moveKey() {
		app = new AppDriver().withKing().launch();
		app.tab(1);
		app.tap("別の端末へ移転");
		app.type(R.id.textField, "mykey-0123456789xyz");
		app.press(R.id.toolbar_center_button);
		ok();
		assertTrue(app.rows().contains("移転キー |  | mykey-0123456789"));
		assertTrue(app.rows().contains("ロックキー |  | Q7XK2M"));
		app.press(R.id.toolbar_right_button);
		app.sheet("削除する");
		ok();
		assertFalse(app.rows().contains("ロックキー |  | Q7XK2M"));
		assertEquals("", Setting.getString(AppDriver.app(), "KING_MOVE_LOCK", ""));
	}

	/** Make the king from key and lock on a device without one; the server's "no data" (202) and "king exists" (201) each give their alert. */
	@Test
	public void makeFromKey() throws Exception {
		app = new AppDriver().withKing();
		JSONObject king = app.server.world.getJSONObject("player").put("name", "旧き王");
		app.server.world.getJSONArray("player_moves").put(new JSONObject().put("key", "oldkey").put("create_key", "LOCK1").put("player", king));
		app.server.world.put("player", JSONObject.NULL);
		app.launch();
		app.tab(1);
		app.press(R.id.transfer_button);
		app.type(R.id.key1, "oldkey");
		app.type(R.id.key2, "LOCK2");
		app.press(R.id.action_button);
		app.sheet("移転する");
		assertEquals("注意: 移転データが見つかりません。", app.alertText());
		ok();
		app.type(R.id.key2, "LOCK1");
		app.withKing();
		app.press(R.id.action_button);
		app.sheet("移転する");
		assertEquals("注意: このキングはすでに存在します。", app.alertText());
		ok();
		app.server.world.put("player", JSONObject.NULL);
		app.press(R.id.action_button);
		app.sheet("移転する");
		ok();
		assertEquals("玉座", app.title());
		assertTrue(app.rows().contains("キング名 | タップで変更 | 旧き王"));
	}

	/** Rename; a blank name warns; the stand-in keeps the new name and the root shows it. */
	@Test
	public void rename() throws Exception {
		app = new AppDriver().withKing().launch();
		app.tab(1);
		app.tap("キング名");
		app.type(R.id.textField, "");
		app.press(R.id.action_button);
		assertEquals("注意: 名前を正しく入力してください。", app.alertText());
		ok();
		app.type(R.id.textField, "闇の帝王");
		app.press(R.id.action_button);
		ok();
		assertEquals("闇の帝王", app.server.world.getJSONObject("player").getString("name"));
		assertTrue(app.rows().contains("キング名 | タップで変更 | 闇の帝王"));
	}

	/** A rename the server answers with "no king" leads to the make screen (the app stays open). */
	@Test
	public void renameWithoutKing() throws Exception {
		app = new AppDriver().withKing().launch();
		app.tab(1);
		app.tap("キング名");
		app.server.world.put("player", JSONObject.NULL);
		app.type(R.id.textField, "誰か");
		app.press(R.id.action_button);
		assertFalse(app.main.isFinishing());
		assertEquals("キング作成", app.title());
	}

	/** Four confirmations delete the king; local data is cleared and the make screen follows. */
	@Test
	public void deleteKing() {
		app = new AppDriver().withKing().launch();
		Setting.putString(AppDriver.app(), "KING_MOVE_LOCK", "Q7XK2M");
		app.tab(1);
		app.press(R.id.trash_button);
		app.sheet("削除する");
		app.sheet("本当に削除する");
		app.sheet("それでも削除する");
		app.sheet("完全に削除する");
		assertEquals(": キングを削除しました。", app.alertText());
		ok();
		assertEquals("キング作成", app.title());
		assertTrue(app.server.world.isNull("player"));
		assertEquals("", Setting.getString(AppDriver.app(), "KING_MOVE_LOCK", ""));
	}

	/** The story pages from the root and the make screen. */
	@Test
	public void stories() throws Exception {
		app = new AppDriver().withKing();
		app.server.world.getJSONObject("player").put("recapture", "10");
		app.launch();
		app.tab(1);
		app.tap("第一章");
		assertEquals("第一章", app.title());
		assertEquals("null |  | 最初の地を制したキングは、さらなる戦場へ向かう。", app.rows().get(0));
		app.back();
		app.server.world.put("player", JSONObject.NULL);
		app.tab(0);
		app.tab(1);
		app.tap("オープニング");
		assertEquals("オープニング", app.title());
	}

	/** The dictionaries with their counts, unknown entries masked (or hidden by the setting), a class's detail and special ability, an item's detail. */
	@Test
	public void dictionaries() {
		app = new AppDriver().withKing().launch();
		app.tab(1);
		app.tap("強敵");
		assertEquals("1 / 3", ((TextView) app.screen().findViewById(R.id.toolbar_right_label)).getText().toString());
		assertEquals(java.util.Arrays.asList("[村民]", "農夫 | 土/D | ", "？？？ |  | ", "[？？？]", "？？？ |  | "), app.rows().subList(0, 5));
		app.tap("農夫");
		app.tap("連続攻撃");
		assertEquals("特殊能力", app.title());
		assertTrue(app.rows().contains("能力名 |  | 連続攻撃"));
		app.back();
		app.back();
		app.back();
		app.tap("アイテム |");
		app.tap("回復ドリンク");
		assertTrue(app.rows().contains("使用可能回数 |  | 3"));
		app.back();
		app.back();
		app.tap("友軍 |");
		app.tap("ゴブリン");
		assertTrue(app.rows().contains("服従Lv |  | 1"));

		// With the setting off, unknown entries are not listed.
		Setting.putInt(AppDriver.app(), "SETTING_DICTIONARY_UNKNOWN", 0);
		app.back();
		app.back();
		app.tap("アイテム |");
		assertEquals(java.util.Arrays.asList("[ドリンク]", "回復ドリンク | HP回復/水/3 | ", "[薬草]", "癒し草 | 毒消し/木/∞ | "), app.rows().subList(0, 4));
	}
}
