/*
 * Covers the root's static pages, its link rows and the report screen against the default world,
 * with each test launching for itself since there is no setUp. Reading the disclaimer page removes
 * its hint from the root's first row. Each link row is checked to start a browser view of its URL
 * constant. The report test covers the blank-text warning, choosing a kind, and the sent report
 * that the server stores.
 */
package jp.co.ralberix.android.Bokumaka.LowerBound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import jp.co.ralberix.android.Bokumaka.AppDriver;
import jp.co.ralberix.android.Bokumaka.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** App info, disclaimer, link rows and the report. */
@RunWith(RobolectricTestRunner.class)
public class LowerBoundPagesReportTest {
	private final AppDriver app = new AppDriver();

	@After
	public void tearDown() {
		app.stop();
	}

	@Test
	public void appInfoAndDisclaimerPagesShowAndLinkRowsOpenTheBrowser() {
		app.launch();
		app.tap(app.main.getString(R.string.LABEL_APP_INFORMATION));
		assertEquals("アプリ情報", app.title());
		// 1.5.1 is the version the info page shows here, and the disclaimer hint below is
		// formatted with the same value.
		assertTrue(app.rows().contains("バージョン |  | 1.5.1"));
		app.back();

		String disclaimerHint = String.format(app.main.getString(R.string.MSG_HINT_DISCLAIMER), "1.5.1");
		// Row 0 is the root's status hint, which holds the unread disclaimer notice.
		assertTrue(app.rows().get(0).contains(disclaimerHint));
		app.tap(app.main.getString(R.string.LABEL_DISCLAIMER_AND_NOTES));
		assertEquals("免責事項・注意事項", app.title());
		assertTrue(app.rows().toString().contains(app.main.getString(R.string.LABEL_DISCLAIMER_MSG)));
		app.back();
		// Opening the disclaimer page marks it read, so coming back drops the hint.
		assertFalse(app.rows().get(0).contains(disclaimerHint));

		// Each row's text paired with the root activity's URL constant it must open.
		String[][] links = {
				{"プライバシーポリシー", LowerBoundRootActivity.URL_HP_PRIVACY_POLICY},
				{"遊び方", LowerBoundRootActivity.URL_HP_HELP_TUTORIAL},
				{"キングが帰国したら", LowerBoundRootActivity.URL_HP_KING_LOST},
				{"よくある質問", LowerBoundRootActivity.URL_HP_FAQ},
				{"ホームページ", LowerBoundRootActivity.URL_HP},
				{"公式Twitter", LowerBoundRootActivity.URL_TWITTER}};
		for (String[] link : links) {
			app.tap(link[0]);
			// getNextStartedActivity takes and consumes the oldest started intent, so each pass
			// checks the intent from its own tap; the browser is a separate activity, so no back
			// is needed.
			Intent browser = shadowOf(AppDriver.app()).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, browser.getAction());
			assertEquals(link[1], browser.getDataString());
		}
	}

	@Test
	public void aReportWithBlankTextWarnsThenWithTextAndKindIsSentAndTheScreenCloses() throws Exception {
		app.launch();
		app.tap("報告 | ");
		assertEquals("報告", app.title());
		// The title panel's right button sends the report; with no text it only warns.
		app.press(R.id.title_panel_right_button);
		assertEquals(app.main.getString(R.string.MSG_TITLE_WARNING) + ": " + app.main.getString(R.string.MSG_REPORT_CONTENTS_ERROR), app.alertText());
		app.alertButton(DialogInterface.BUTTON_POSITIVE);
		// The warning stops the send: no report request reached the server.
		assertFalse(app.server.requests.toString().contains("api/reports/add/"));

		app.tap(app.main.getString(R.string.LABEL_REPORT_KIND));
		assertEquals("報告の種類", app.title());
		app.tap("質問(戦場)");
		app.back();
		// The kind row shows the choice after the picker closes.
		assertTrue(app.rows().contains(app.main.getString(R.string.LABEL_REPORT_KIND) + " |  | 質問(戦場)"));

		EditText text = app.screen().findViewById(R.id.textField);
		// Focus goes to the field before the text is set, as a user typing would have it.
		text.requestFocus();
		text.setText("出撃の結果が表示されません");
		app.press(R.id.title_panel_right_button);
		// The success alert has an empty title, hence the leading ": ".
		assertEquals(": " + app.main.getString(R.string.MSG_REPORT_SUCCESS), app.alertText());
		// The server keeps sent reports in the world's "reports" array, this one first.
		JSONObject sent = app.server.world.getJSONArray("reports").getJSONObject(0);
		assertEquals("出撃の結果が表示されません", sent.getString("contents"));
		// 17 is the kind value the app sends for the chosen row.
		assertEquals(17, sent.getInt("kind"));
		app.alertButton(DialogInterface.BUTTON_POSITIVE);
		// Confirming the success alert closes the report screen and returns to the root.
		assertEquals("下界", app.title());
	}
}
