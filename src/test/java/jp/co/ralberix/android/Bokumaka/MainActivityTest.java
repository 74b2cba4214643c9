/*
 * Covers start-up: the storage-permission dialog, the rooted-device block, device ids kept locally
 * and on external storage, the five tabs and their roots, and return to the root after a long
 * absence. app.start() stops at the first dialog, while app.launch() goes all the way to the tabs.
 * Permission results are fed to onRequestPermissionsResult directly, after the shadow application
 * has been told the grant. deviceFile() names files in the app's folder on external storage, where
 * the device ids are mirrored.
 */
package jp.co.ralberix.android.Bokumaka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.widget.TabWidget;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.co.ralberix.android.Bokumaka.Common.Setting;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

/** The start and the tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private final AppDriver app = new AppDriver();

	@After
	public void tearDown() {
		app.stop();
	}

	static File deviceFile(String name) {
		// An empty name gives the folder itself.
		return new File(Environment.getExternalStorageDirectory(), "jp.co.ralberix.android.Bokumaka/" + name);
	}

	@Test
	public void newUserIsAskedForStorageThenSeesFiveTabsAfterTheSplash() throws Exception {
		MainActivity main = app.start();
		assertEquals(main.getString(R.string.TITLE_PERMISSION_DESCRIPTION) + ": " + main.getString(R.string.MESSAGE_PERMISSION_DESCRIPTION), app.alertText());
		// Back or a tap outside would leave the app blank: only OK goes on.
		assertFalse(shadowOf(app.alert()).isCancelable());
		app.alertButton(DialogInterface.BUTTON_POSITIVE);
		// The request code must match the one fed back below, or the result would not be
		// recognised.
		assertEquals(1000, ((ShadowActivity) Shadow.extract(main)).getLastRequestedPermission().requestCode);

		// The grant is made on the shadow application first, so later permission checks by the app
		// see it.
		shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		main.onRequestPermissionsResult(1000, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
		TabWidget tabs = main.getTabHost().getTabWidget();
		assertEquals(5, tabs.getTabCount());
		assertEquals("下界", main.getTabHost().getCurrentTabTag());
		assertNotNull(((android.widget.ImageView) tabs.getChildTabViewAt(4).findViewById(R.id.tab_item_icon)).getDrawable());
		assertEquals(View.VISIBLE, main.findViewById(R.id.logo).getVisibility());
		// Three seconds of main-looper time run the delayed task that hides the splash logo.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(View.GONE, main.findViewById(R.id.logo).getVisibility());
		assertTrue(((BokumakaApp) main.getApplication()).isLaunched);

		// The three device ids are kept locally and on external storage alike.
		String[] ids = Setting.getDevice(main);
		// The file holds the ids one per line, in the same order.
		assertEquals(Arrays.asList(ids), Files.readAllLines(deviceFile("device.txt").toPath()));
		// Three distinct ids that are not null.
		assertEquals(3, Arrays.stream(ids).distinct().filter(id -> id != null).count());
	}

	@Test
	public void deniedStorageWarnsAndGoesOnThenIsNotAskedAgain() {
		MainActivity main = app.start();
		app.alertButton(DialogInterface.BUTTON_POSITIVE);
		main.onRequestPermissionsResult(1000, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
		assertEquals(main.getString(R.string.TITLE_PERMISSION_REJECTION_WORNING) + ": " + main.getString(R.string.MESSAGE_PERMISSION_REJECTION_WORNING), app.alertText());
		app.alertButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals(5, main.getTabHost().getTabWidget().getTabCount());
		// A denied permission still leaves a local id, but nothing is written to external storage.
		assertNotNull(Setting.getDevice(main)[0]);
		assertFalse(deviceFile("device.txt").exists());

		MainActivity again = app.start();
		// The second start shows the tabs with no dialog to answer, so the permission is not asked
		// again.
		assertEquals(5, again.getTabHost().getTabWidget().getTabCount());
	}

	@Test
	public void rootedDeviceGetsTheBlockingWarningWhoseOkCloses() {
		// The test-keys tag makes the device count as rooted.
		ShadowBuild.setTags("release-keys,test-keys");
		MainActivity main = app.start();
		assertEquals(main.getString(R.string.MSG_TITLE_WARNING) + ": " + main.getString(R.string.DEVICE_ROOTED_WARNING), app.alertText());
		assertFalse(shadowOf(app.alert()).isCancelable());
		app.alertButton(DialogInterface.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
		// No logo view: after OK the activity finishes without setting up its screen.
		assertNull(main.findViewById(R.id.logo));
	}

	@Test
	public void mismatchedExternalIdsAreBackedUpAndTheLocalOnesKept() throws Exception {
		// Local and external ids differ from the start.
		Setting.putDevice(AppDriver.app(), "l1", "l2", "l3");
		deviceFile("").mkdirs();
		Files.write(deviceFile("device.txt").toPath(), Arrays.asList("e1", "e2", "e3"));
		app.launch();
		// The external file is overwritten with the local ids, and the old external ids are kept
		// in device_back.txt.
		assertEquals(Arrays.asList("l1", "l2", "l3"), Files.readAllLines(deviceFile("device.txt").toPath()));
		assertEquals(Arrays.asList("e1", "e2", "e3"), Files.readAllLines(deviceFile("device_back.txt").toPath()));
		assertEquals("l1", Setting.getDevice(app.main)[0]);
	}

	@Test
	public void eachTabOpensItsRootAndTheLastPageIsRecorded() throws Exception {
		// A king, so that no tab's root gives way to the no-king screen.
		app.withKing();
		app.launch();
		List<String> titles = Arrays.asList("下界", "玉座", "軍略", "本部", "記録");
		// Goes from tab 4 down to 0, so each call moves away from the tab currently shown.
		for (int i = 4; i >= 0; i--) {
			app.tab(i);
			// Some roots open with an alert, which is dismissed before the title is read.
			if (app.alert() != null) {
				app.alertButton(DialogInterface.BUTTON_POSITIVE);
			}
			assertEquals(titles.get(i), app.title());
			assertTrue(app.screen()._isRootView);
			// The -1 default makes an unrecorded page fail the check.
			assertEquals(i, Setting.getInt(app.main, "LAST_PAGE", -1));
		}
	}

	@Test
	public void backPopsAndAReturnAfterAnHourGoesBackToTheRoot() {
		app.withKing().launch();
		app.tab(4);
		app.tab(0);
		app.tap("冬のイベント開催");
		assertEquals("お知らせ", app.title());
		app.back();
		assertEquals("下界", app.title());

		app.tap("冬のイベント開催");
		app.controller.pause().stop();
		// Backdated while stopped, so the resume reads it: after 30 minutes away the page is kept.
		Setting.putLong(app.main, "LAST_PAGE_TIME", System.currentTimeMillis() - 30 * 60 * 1000L);
		app.controller.restart().resume();
		app.settle();
		assertEquals("お知らせ", app.title());

		app.controller.pause().stop();
		// After 61 minutes away the app returns to the tab's root.
		Setting.putLong(app.main, "LAST_PAGE_TIME", System.currentTimeMillis() - 61 * 60 * 1000L);
		app.controller.restart().resume();
		app.settle();
		assertEquals("下界", app.title());
	}
}
