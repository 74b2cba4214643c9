/*
 * Checks the root screen's first row, a status hint built from the world, and its notice section,
 * which the seed fills with three unread notices. Notices carry the unread count as the badge on
 * tab 0, and opening one or the mark-all-read row lowers it. A notice of kind 99 removes the
 * notice with its id, and the notice-mark setting hides both the badge and the all-read row. When
 * a request fails, the app checks maintenance first and then shows the server error.
 */
package jp.co.ralberix.android.Bokumaka.LowerBound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import gameserver.GameServer;
import jp.co.ralberix.android.Bokumaka.AppDriver;
import jp.co.ralberix.android.Bokumaka.Common.Setting;
import jp.co.ralberix.android.Bokumaka.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The status hint and the notices of the lower-bound root. */
@RunWith(RobolectricTestRunner.class)
public class LowerBoundRootTest {
	private final AppDriver app = new AppDriver();

	@After
	public void tearDown() {
		app.stop();
	}

	private String hint() {
		// Row 0 of the root list is the status hint.
		return app.rows().get(0);
	}

	@Test
	public void noticesShowUnreadOpenTheirPageAndTheLastRowMarksAllRead() {
		app.launch();
		// No player in the world, so the hint says there is no king.
		assertTrue(hint().contains(app.main.getString(R.string.MSG_HINT_KING_NOTHNG)));
		List<String> rows = app.rows();
		// The notice section's header; the notices follow it in the order asserted below.
		int first = rows.indexOf("[" + app.main.getString(R.string.LABEL_NOTICE) + "]");
		assertTrue(rows.get(first + 1).startsWith("冬のイベント開催 | "));
		assertTrue(rows.get(first + 2).startsWith("不具合のお知らせ | "));
		assertTrue(rows.get(first + 3).startsWith("サービス開始 | "));
		// All three notices unread, so the tab 0 badge reads 3.
		assertEquals("3", app.badge(0));

		app.tap("不具合のお知らせ");
		assertEquals("お知らせ", app.title());
		assertTrue(app.rows().toString().contains("<p>一部の画面で表示が崩れる不具合を修正しました。</p>"));
		app.back();
		// Opening one notice marks it read: 3 becomes 2.
		assertEquals("2", app.badge(0));

		app.tap(app.main.getString(R.string.LABEL_NOTICE_ALLREAD_CHECK));
		// The all-read row clears the badge, and a null badge means none is shown.
		assertNull(app.badge(0));
	}

	@Test
	public void theHintFollowsTheKingOperationTrainingVersionAndDisclaimer() throws Exception {
		app.server.world.put("player", new JSONObject().put("name", "アーサー"));
		// With this world the hint holds the operation, no-training-school, move and version-up
		// hints: 1.6.0 is newer than the shown 1.5.1.
		app.server.world.put("latest_version", "1.6.0").put("training", "2").put("move", "0");
		app.launch();
		String hint = hint();
		assertTrue(hint.contains(app.main.getString(R.string.MSG_HINT_OPERATION)));
		assertTrue(hint.contains(app.main.getString(R.string.MSG_HINT_TRAINING_SCHOOL_NOTHNG)));
		assertTrue(hint.contains(app.main.getString(R.string.MSG_HINT_PLAYER_MOVE)));
		assertTrue(hint.contains(String.format(app.main.getString(R.string.MSG_HINT_VERSION_UP), "1.6.0")));
		assertTrue(hint.contains(String.format(app.main.getString(R.string.MSG_HINT_DISCLAIMER), "1.6.0")));

		// Marks the disclaimer read, so its hint and the last mention of a version go away.
		Setting.putBoolean(app.main, "READ_DISCLAIMER", true);
		app.server.world.put("operation", "1").put("training", "0").put("move", "1").put("latest_version", "1.5.1");
		// Leaving tab 0 and coming back makes the root ask the server again, so it picks up the
		// changed world.
		app.tab(0);
		app.tab(1);
		app.tab(0);
		hint = hint();
		assertTrue(hint.contains(app.main.getString(R.string.MSG_HINT_OPERATION_NOTHNG)));
		assertTrue(hint.contains(app.main.getString(R.string.MSG_HINT_TRAINING)));
		assertFalse(hint.contains(app.main.getString(R.string.MSG_HINT_PLAYER_MOVE)));
		// The latest version equals the app's own, so no version-up hint, and no version text at
		// all.
		assertFalse(hint.contains("1.5.1"));
	}

	@Test
	public void aNoticeOfKind99DeletesItAndTheMarkSettingHidesBadgeAndAllReadRow() throws Exception {
		// Set before launch: with the mark setting 0 the root shows no badge and no all-read row.
		Setting.putInt(AppDriver.app(), "SETTING_NOTICE_MARK", 0);
		// Kind "99" with id 2 removes the seed notice whose id is 2, which is 不具合のお知らせ; its empty
		// title and contents are never shown.
		app.server.world.getJSONArray("notices").put(new JSONObject().put("id", 2).put("kind", "99").put("date", GameServer.date(0)).put("title", "").put("contents", ""));
		app.launch();
		String rows = app.rows().toString();
		assertFalse(rows.contains("不具合のお知らせ"));
		assertTrue(rows.contains("冬のイベント開催"));
		assertFalse(rows.contains(app.main.getString(R.string.LABEL_NOTICE_ALLREAD_CHECK)));
		assertNull(app.badge(0));
	}

	@Test
	public void aFailedRequestAsksTheMaintenanceCheckThenShowsTheServerError() {
		// Every request to the notices path fails from the start.
		app.server.failing.add("api/Notices/list/");
		app.launch();
		// The failure makes the app query the maintenance endpoint before it reports an error.
		assertTrue(app.server.requests.toString().contains("jss/applications/is_maintenance/"));
		assertEquals(app.main.getString(R.string.MSG_TITLE_SERVER_ERROR) + ": " + app.main.getString(R.string.MSG_SERVER_ERROR), app.alertText());
	}
}
