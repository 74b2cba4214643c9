package jp.co.ralberix.android.Bokumaka;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import gameserver.GameServer;
import jp.co.ralberix.android.Bokumaka.Common.Setting;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Drives the app as a user would: starts it against the game-server stand-in, waits for replies, reads and taps the screens. */
public class AppDriver {
	public final GameServer server;
	public ActivityController<MainActivity> controller;
	public MainActivity main;

	public AppDriver() {
		try {
			server = new GameServer();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		Setting.putString(app(), Setting.KEY_SERVER_URL, server.baseUrl());
		// The device has a mounted, writable SD card.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The action sheet is static: one left open by an earlier test would swallow the next one.
		jp.co.ralberix.android.Bokumaka.Common.ActionSheet.hide();
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts MainActivity as a user who has granted storage, and lets the 3 s splash pass. */
	public AppDriver launch() {
		shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		start();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		settle();
		return this;
	}

	/** Starts MainActivity and stops at what it shows first. */
	public MainActivity start() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		return main;
	}

	/** The text of a tab's badge, or null when it is hidden. */
	public String badge(int tab) {
		TextView badge = main.getTabHost().getTabWidget().getChildTabViewAt(tab).findViewById(R.id.txtCount);
		return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : null;
	}

	/** Idles the main looper until no request is pending: the progress dialog is gone and nothing new is posted; the clock moves on as it waits (short delays pass). */
	public void settle() {
		long end = System.currentTimeMillis() + 15000;
		int quiet = 0;
		while (quiet < 5 && System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper(40, TimeUnit.MILLISECONDS);
			Dialog d = ShadowDialog.getLatestDialog();
			boolean busy = d instanceof ProgressDialog && d.isShowing();
			quiet = busy ? 0 : quiet + 1;
			sleep(40);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	public void await(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			sleep(40);
		}
		settle();
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Selects tab i as a tap would and returns its group. */
	public NavigationActivityGroup tab(int i) {
		main.getTabHost().setCurrentTab(i);
		settle();
		return group();
	}

	public NavigationActivityGroup group() {
		return (NavigationActivityGroup) main.getCurrentActivity();
	}

	/** The screen on top of the current tab. */
	public BaseListActivity screen() {
		return (BaseListActivity) group().getCurrentActivity();
	}

	public String title() {
		TextView title = screen().findViewById(R.id.display_name);
		return title == null ? "" : title.getText().toString();
	}

	/** Every row of the current screen: headers as "[name]", other rows as "name | detail | value". */
	public List<String> rows() {
		List<String> rows = new ArrayList<>();
		DataAdapter adapter = screen()._adapter;
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			rows.add(row(adapter.getItem(i)));
		}
		return rows;
	}

	static String row(DataSource d) {
		if (d.blockTitleFlg) {
			return "[" + d.name + "]";
		}
		return d.name + " | " + (d.detail == null ? "" : d.detail) + " | " + (d.value == null ? "" : d.value);
	}

	/** Taps the first row whose text holds the given text. */
	public void tap(String text) {
		BaseListActivity screen = screen();
		DataAdapter adapter = screen._adapter;
		for (int i = 0; i < adapter.getCount(); i++) {
			DataSource d = adapter.getItem(i);
			if (!d.blockTitleFlg && row(d).contains(text)) {
				View view = adapter.getView(i, null, screen._listView);
				screen._listView.performItemClick(view, i, adapter.getItemId(i));
				settle();
				return;
			}
		}
		throw new AssertionError("no row with " + text + " in " + rows());
	}

	/** Taps the switch of the first row whose text holds the given text. */
	public void toggle(String text) {
		BaseListActivity screen = screen();
		DataAdapter adapter = screen._adapter;
		for (int i = 0; i < adapter.getCount(); i++) {
			DataSource d = adapter.getItem(i);
			if (!d.blockTitleFlg && row(d).contains(text)) {
				adapter.getView(i, null, screen._listView).findViewById(R.id.toggle_switch).performClick();
				settle();
				return;
			}
		}
		throw new AssertionError("no row with " + text + " in " + rows());
	}

	/** Presses a button of the current screen by its id, as its onClick would. */
	public void press(int id) {
		screen().findViewById(id).performClick();
		settle();
	}

	/** The alert on top, if one shows. */
	public AlertDialog alert() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing() ? (AlertDialog) d : null;
	}

	public String alertText() {
		AlertDialog a = alert();
		return a == null ? null : shadowOf(a).getTitle() + ": " + shadowOf(a).getMessage();
	}

	public void alertButton(int which) {
		alert().getButton(which).performClick();
		settle();
	}

	/** Types into a field of the current screen as a user would: the field takes the focus, then the text. */
	public void type(int id, String text) {
		EditText field = screen().findViewById(id);
		field.requestFocus();
		field.setText(text);
	}

	/** Taps the button of the action sheet on show whose text holds the given text; returns the sheet's caption. */
	public String sheet(String button) {
		android.widget.PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
		if (popup == null || !popup.isShowing()) {
			throw new AssertionError("no action sheet");
		}
		String caption = ((TextView) popup.getContentView().findViewById(R.id.caption)).getText().toString();
		for (View v : popup.getContentView().getTouchables()) {
			if (v instanceof android.widget.Button && ((TextView) v).getText().toString().contains(button)) {
				v.performClick();
				settle();
				return caption;
			}
		}
		throw new AssertionError("no button " + button + " in the sheet " + caption);
	}

	/** Makes the seed's new king on the stand-in, as players/add would. */
	public AppDriver withKing() {
		try {
			server.world.put("player", new JSONObject(server.world.getJSONObject("new_player").toString()));
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		return this;
	}

	public void back() {
		group().onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		settle();
	}

	/** Closes the app (its screens see onDestroy, as on leaving it) and stops the stand-in. */
	public void stop() {
		if (controller != null) {
			controller.pause().stop().destroy();
		}
		server.stop();
	}
}
