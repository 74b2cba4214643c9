/*
 * Drives the whole app under Robolectric through an AppDriver and checks what a user would see.
 * Each test edits the driver's fake server world before or between launches. The areas it covers
 * are the notifications FCMMessagingService posts and the tab badges their intents set, the ad
 * views the server's ad pattern selects, and the warning screens that maintenance, a required
 * version, a player lock or a missing king put over a tab. JUnit makes one instance per test, so
 * each test gets its own driver from the field, and tearDown stops it. Edits to the world matter
 * only when a later launch, tab switch or intent makes the app ask the server again, so the order
 * of edits and taps is part of each test.
 */
package jp.co.ralberix.android.Bokumaka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import jp.co.ralberix.android.Library.Ad.AdRootView;

import net.nend.android.NendAdView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Push messages, ads and errors (maintenance and the warning screens). */
@RunWith(RobolectricTestRunner.class)
public class PushAdsErrorsTest {
	private final AppDriver app = new AppDriver();

	@After
	public void tearDown() {
		app.stop();
	}

	/**
	 * Builds an FCM message whose data holds the kind and, when given, the area name; a null area
	 * leaves the key out instead of storing a null value.
	 */
	private static RemoteMessage message(String kind, String areaName) {
		Map<String, String> data = new HashMap<>();
		data.put("kind", kind);
		if (areaName != null) {
			data.put("area_name", areaName);
		}
		return new RemoteMessage(data);
	}

	@Test
	public void pushMessagesPostNotificationsWhoseIntentsBadgeTheirTabAndClearAllClearsThemOnStart() throws Exception {
		// A king whose operation and training are both recorded as under way (status 1).
		app.server.world.put("player", new JSONObject().put("name", "アーサー")).put("operation", "1").put("training", "1");
		app.launch();
		FCMMessagingService service = Robolectric.setupService(FCMMessagingService.class);
		// Kind "0" carries the area name that the operation text embeds; kind "1" carries none and
		// gets the fixed training string.
		service.onMessageReceived(message("0", "始まりの森"));
		service.onMessageReceived(message("1", null));

		NotificationManager manager = app.main.getSystemService(NotificationManager.class);
		String channel = app.main.getString(R.string.ID_NOTIFICATION_CHANNEL);
		assertEquals(NotificationManager.IMPORTANCE_LOW, manager.getNotificationChannel(channel).getImportance());
		// The notifications are looked up by ids 0 and 1, so the test expects the operation push
		// and the training push under those ids.
		Notification operation = shadowOf(manager).getNotification(0);
		assertEquals(channel, operation.getChannelId());
		assertEquals("始まりの森での出撃が終わりました。", operation.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Notification training = shadowOf(manager).getNotification(1);
		assertEquals(app.main.getString(R.string.MSG_PUSH_TRAINING_ENDED), training.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// Opening each notification brings MainActivity (single top) with the kind.
		for (Notification n : new Notification[] {operation, training}) {
			Intent open = shadowOf(n.contentIntent).getSavedIntent();
			assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
			// newIntent hands the saved intent to the running MainActivity, and settle lets the
			// work it starts finish before the badges are read.
			app.controller.newIntent(open);
			app.settle();
		}
		// Tab 2 gets its badge from the operation push and tab 3 from the training push.
		assertEquals("E", app.badge(2));
		assertEquals("E", app.badge(3));

		app.tap("設定 | ");
		app.toggle(app.main.getString(R.string.LABEL_SETTING_PUSH_CLEAR));
		// The restart after the toggle is what lets the on-start clearing run with the setting now
		// on.
		app.controller.pause().stop().restart();
		assertEquals(0, shadowOf(manager).size());
	}

	@Test
	public void noOperationsBadgeWhileAnOperationRunsAndOneWhenItsPushIsOpened() throws Exception {
		// The areas come from RecordTest so the operation screen has battlefields to pick from.
		app.withKing().server.world.put("areas", RecordTest.areas());
		app.launch().tab(2);
		// Each pair opens a setting row, picks a value in the list it opens, and goes back.
		for (String[] pick : new String[][] {{"戦場", "始まりの森"}, {"出撃時間", "30分"}, {"部隊", "ゴブ太"}, {"戦術", "普通"}}) {
			app.tap(pick[0]);
			app.tap(pick[1]);
			app.back();
		}
		app.press(R.id.toolbar_right_button);
		// Sending takes three steps: the toolbar button, then the sheet item, then the positive
		// alert button.
		app.sheet("出撃する");
		app.alertButton(android.content.DialogInterface.BUTTON_POSITIVE);
		app.tab(0);
		// While the operation runs, the operations tab has no badge.
		assertNull(app.badge(2));

		// An end_ms of 0 lies in the past, so the stored operation reads as ended when the opened
		// push makes the app ask again.
		app.server.world.getJSONArray("operations").getJSONObject(0).put("end_ms", 0);
		Robolectric.setupService(FCMMessagingService.class).onMessageReceived(message("0", "始まりの森"));
		Notification operation = shadowOf(app.main.getSystemService(NotificationManager.class)).getNotification(0);
		app.controller.newIntent(shadowOf(operation.contentIntent).getSavedIntent());
		app.settle();
		assertEquals("E", app.badge(2));
	}

	@Test
	@Config(qualifiers = "ja-rJP")
	public void theServersAdPatternPicksTheMainBannerAndListAdRowsShowTheSelfAd() throws Exception {
		// Self ad (0) first, then AdMob (1); without the pattern the main banner would be AdMob.
		app.server.world.put("ad_pattern", new JSONArray("[0, 1]"));
		app.launch();
		assertTrue(app.server.requests.contains("jss/applications/get_ad_pattern/ "));
		AdRootView banner = app.main.findViewById(R.id.adRoot);
		// The self ad is a WebView inside the banner's first child, one level down.
		WebView selfAd = (WebView) ((ViewGroup) banner.getChildAt(0)).getChildAt(0);
		assertTrue(shadowOf(selfAd).getLastLoadedUrl().startsWith("http://selfad.example/jss/applications/self_ad/Android/1/"));

		DataAdapter adapter = app.screen()._adapter;
		// The last adapter row is the ad row; asking the adapter for its view builds it without
		// scrolling the list.
		View adRow = adapter.getView(adapter.getCount() - 1, null, app.screen()._listView);
		AdRootView listAd = adRow.findViewById(R.id.adRootOnList);
		assertTrue(((ViewGroup) listAd.getChildAt(0)).getChildAt(0) instanceof WebView);
	}

	@Test
	@Config(qualifiers = "ja-rJP")
	public void aFreshStartShowsTheNendBannerTheSeedsPatternPicksFirst() {
		// The seed's pattern is [5 (nend), 1, 0]; the manifest's placeholder spot id configures nend.
		app.launch();
		AdRootView banner = app.main.findViewById(R.id.adRoot);
		// isShown is false if any parent is hidden, so the check requires the nend view to be
		// visible on screen and not merely attached.
		assertTrue(banner.getChildAt(0) instanceof NendAdView && banner.getChildAt(0).isShown());
	}

	@Test
	public void inMaintenanceAFailedRequestGivesTheWarningScreenWithItsLinks() throws Exception {
		// With maintenance set, the launch's request fails into the maintenance warning.
		app.server.world.put("maintenance", 1);
		app.launch();
		assertTrue(app.server.requests.toString().contains("jss/applications/is_maintenance/"));
		assertEquals(app.main.getString(R.string.TITLE_SERVER_MAINTENANCE_ERROR), app.title());
		assertTrue(app.rows().contains(app.main.getString(R.string.MSG_SERVER_MAINTENANCE_ERROR) + " |  | "));
		app.tap(app.main.getString(R.string.LABEL_LINK_HP));
		// getNextStartedActivity removes the start it returns, so each link's intent is checked
		// once.
		assertEquals("http://game.example/", shadowOf(AppDriver.app()).getNextStartedActivity().getDataString());
		app.tap(app.main.getString(R.string.LABEL_LINK_TWITTER));
		assertEquals(Intent.ACTION_VIEW, shadowOf(AppDriver.app()).getNextStartedActivity().getAction());
		// Back on the warning leaves it in place.
		app.back();
		assertEquals(app.main.getString(R.string.TITLE_SERVER_MAINTENANCE_ERROR), app.title());
	}

	// The maintenance check runs off the UI thread: the test can only let the server answer while
	// the UI thread is free, and the check gives up after 1 s.
	@Test
	public void aSlowMaintenanceCheckLeavesTheUiThreadFree() throws Exception {
		app.withKing().launch();
		app.tab(1);
		app.server.world.put("maintenance", 1);
		// The held latch blocks the server's is_maintenance answer until the await lambda counts
		// it down, which happens only after that request has been seen.
		CountDownLatch answer = new CountDownLatch(1);
		app.server.held.put("jss/applications/is_maintenance/", answer);
		// If this switch blocked the UI thread on the check, await could not run its lambda, the
		// latch would never open, and the test would hang.
		app.main.getTabHost().setCurrentTab(0);
		app.await(() -> {
			if (app.server.requests.toString().contains("jss/applications/is_maintenance/")) {
				answer.countDown();
			}
			return app.main.getString(R.string.TITLE_SERVER_MAINTENANCE_ERROR).equals(app.title());
		});
	}

	@Test
	public void versionErrorPlayerLockAndNoKingRepliesGiveTheirWarningScreens() throws Exception {
		// The test expects 1.6.0 to be refused and 1.5.1 accepted.
		app.server.world.put("required_version", "1.6.0");
		app.launch();
		assertEquals(app.main.getString(R.string.TITLE_VERSION_ERROR), app.title());
		assertTrue(app.rows().contains(app.main.getString(R.string.MSG_VERSION_ERROR) + " |  | "));

		app.server.world.put("required_version", "1.5.1").put("player", new JSONObject().put("name", "アーサー").put("lock", 1));
		// Leaving tab 0 and coming back makes it ask again with the new world.
		app.tab(1);
		app.tab(0);
		assertEquals(app.main.getString(R.string.TITLE_PLAYER_LOCK_ERROR), app.title());
		assertTrue(app.rows().contains(app.main.getString(R.string.MSG_PLAYER_LOCK_ERROR) + " |  | "));

		// A JSON null player stands for no king.
		app.server.world.put("player", JSONObject.NULL);
		app.tab(4);
		assertEquals(app.main.getString(R.string.TITLE_KING_MAKE_WARNING), app.title());
		assertTrue(app.rows().contains(app.main.getString(R.string.MSG_KING_NOTHING_ERROR) + " |  | "));
	}

	// The screen below keeps its drawn rows while it slides out under a warning that a failed request
	// pushed (maintenance; the headquarters' "no king"); a frame then draws both without a throw.
	@Test
	public void theWindowDrawsWhileAWarningSlidesInOverAnEmptiedList() throws Exception {
		app.withKing().launch();
		app.tab(1);
		app.server.world.put("maintenance", 1);
		// Tab 0 is selected while tab 1's drawn rows are still on screen.
		drawWhenTitled(0, R.string.TITLE_SERVER_MAINTENANCE_ERROR);

		app.server.world.put("maintenance", 0);
		// Visiting tab 3 and then leaving it means the later switch back is a fresh selection.
		app.tab(3);
		app.tab(2);
		app.server.world.put("player", JSONObject.NULL);
		drawWhenTitled(3, R.string.TITLE_KING_MAKE_WARNING);
	}

	/** Selects a tab, lays its rows out as a frame does, and, once its request has pushed the warning (the clock held, so the slide is under way), draws the window. */
	private void drawWhenTitled(int tab, int title) {
		app.main.getTabHost().setCurrentTab(tab);
		View window = app.main.getWindow().getDecorView();
		// EXACTLY specs at the window's current size keep that size, so layout places the list
		// rows the way a real frame would.
		window.measure(View.MeasureSpec.makeMeasureSpec(window.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(window.getHeight(), View.MeasureSpec.EXACTLY));
		window.layout(0, 0, window.getWidth(), window.getHeight());
		// The main looper runs only when idled, so the loop idles it and waits 40 ms between
		// checks until the request answers and the warning's title appears.
		while (!app.main.getString(title).equals(app.title())) {
			shadowOf(Looper.getMainLooper()).idle();
			AppDriver.sleep(40);
		}
		// Drawing into a bitmap the size of the window runs a full draw pass, and the test fails
		// if anything throws.
		window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
		app.settle();
	}
}
