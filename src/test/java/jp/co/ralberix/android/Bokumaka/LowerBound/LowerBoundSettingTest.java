/*
 * Exercises the settings screen's switch rows and push switches. Each test first puts a king in
 * the world and opens settings from the root. switches() keeps the rows whose value is 0 or 1, in
 * screen order. The first test flips all of them, checks that they read back flipped, and checks
 * that reset restores the first snapshot, both on screen and after reopening. The second test
 * reads the king object on the server to see the push token and flags each toggle sends.
 */
package jp.co.ralberix.android.Bokumaka.LowerBound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.google.firebase.iid.FirebaseInstanceId;

import jp.co.ralberix.android.Bokumaka.AppDriver;
import jp.co.ralberix.android.Bokumaka.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Settings switches, reset-all and push switches. The settings open only with a king. */
@RunWith(RobolectricTestRunner.class)
public class LowerBoundSettingTest {
	private final AppDriver app = new AppDriver();

	@Before
	public void setUp() throws Exception {
		app.server.world.put("player", new JSONObject().put("name", "アーサー"));
		app.launch();
		app.tap("設定 | ");
	}

	@After
	public void tearDown() {
		app.stop();
	}

	/** Each switch row ("name | detail | 0 or 1"), in order. */
	private List<String> switches() {
		List<String> rows = new ArrayList<>();
		for (String row : app.rows()) {
			// Only switch rows end in a bare 0 or 1, e.g. "name | detail | 1".
			if (row.endsWith(" | 0") || row.endsWith(" | 1")) {
				rows.add(row);
			}
		}
		return rows;
	}

	@Test
	public void everySwitchIsSavedAndReadBackAndResetAllRestoresTheDefaults() {
		List<String> defaults = switches();
		// The screen holds 43 switches; a change here means one was added or removed.
		assertEquals(43, defaults.size());
		for (String row : defaults) {
			// Cuts the value: "name | detail | 0" toggles the row "name | detail".
			app.toggle(row.substring(0, row.lastIndexOf(" | ")));
		}
		app.back();
		// The root reads the notice-mark switch: no badge and no "mark all read" row.
		assertNull(app.badge(0));
		assertFalse(app.rows().toString().contains(app.main.getString(R.string.LABEL_NOTICE_ALLREAD_CHECK)));

		app.tap("設定 | ");
		List<String> flipped = switches();
		for (int i = 0; i < defaults.size(); i++) {
			String row = defaults.get(i);
			// Expected row: the same text with its last character swapped, "… | 0" becoming "… |
			// 1".
			assertEquals(row.substring(0, row.length() - 1) + (row.endsWith("0") ? "1" : "0"), flipped.get(i));
		}
		app.press(R.id.clear_button);
		app.sheet(app.main.getString(R.string.BUTTON_SETTING_CLEAR));
		assertEquals(defaults, switches());
		app.back();
		app.tap("設定 | ");
		// Still the defaults after reopening, so the reset was saved and not only redrawn.
		assertEquals(defaults, switches());
	}

	@Test
	public void pushSwitchesSendTheTokenWithTheFlagsOrSwitchPushOff() throws Exception {
		// The server updates this same object, so later reads see each sent value.
		JSONObject king = app.server.world.getJSONObject("player");
		app.toggle(app.main.getString(R.string.LABEL_SETTING_PUSH_OP));
		assertEquals(FirebaseInstanceId.getInstance().getToken(), king.getString("push_token"));
		assertEquals("1", king.getString("push_flag"));
		app.toggle(app.main.getString(R.string.LABEL_SETTING_PUSH_TR));
		// Both push kinds on: the flags add as 1 + 2 = 3.
		assertEquals("3", king.getString("push_flag"));

		app.toggle(app.main.getString(R.string.LABEL_SETTING_PUSH_OP));
		// Operation push off and training push on leaves 2.
		assertEquals("2", king.getString("push_flag"));
		app.toggle(app.main.getString(R.string.LABEL_SETTING_PUSH_TR));
		// With both off, push is switched off: the token goes out empty and the flag is 0.
		assertEquals("", king.getString("push_token"));
		assertEquals("0", king.getString("push_flag"));
		assertTrue(app.rows().contains(app.main.getString(R.string.LABEL_SETTING_PUSH_TR) + " | 鍛錬 | 0"));
	}
}
