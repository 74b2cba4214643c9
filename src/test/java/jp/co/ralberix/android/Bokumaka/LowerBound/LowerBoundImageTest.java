/*
 * Drives the image-settings screens through AppDriver against the in-memory server, so each test
 * starts from settings → images with a king in the world. pick() stands in for the gallery. It
 * checks that the app asked for content, serves a one-colour PNG under a content URI, hands the
 * result back to the tab's group and settles. image() and centre() read back the bitmap a row
 * shows and sample its middle pixel, so the asserts compare colours. Native graphics mode makes
 * bitmaps hold real pixels, so resized images keep their colour for these reads.
 */
package jp.co.ralberix.android.Bokumaka.LowerBound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ComponentCaller;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ListView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import jp.co.ralberix.android.Bokumaka.AppDriver;
import jp.co.ralberix.android.Bokumaka.DataSource;
import jp.co.ralberix.android.Bokumaka.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Own images picked from the gallery, shown, cleared; the enemy and item category lists refreshed from the server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LowerBoundImageTest {
	/**
	 * Opaque ARGB values that differ from one another, so a centre pixel tells which pick is on
	 * screen; pick() also turns each one into its own URI path.
	 */
	private static final int GREEN = 0xFF00FF00, RED = 0xFFFF0000, BLUE = 0xFF0000FF;
	private final AppDriver app = new AppDriver();

	@Before
	public void setUp() throws Exception {
		// The world must hold a player before launch, because the settings open only with a king
		// and launch makes the first requests.
		app.server.world.put("player", new JSONObject().put("name", "アーサー"));
		app.launch();
		// Rows read as "name | detail | value", so the trailing separator ties the tap to the row
		// named 設定.
		app.tap("設定 | ");
		app.tap(app.main.getString(R.string.LABEL_SETTING_IMAGE));
	}

	@After
	public void tearDown() {
		app.stop();
	}

	/** On the select screen, taps the kind row; the gallery answers with a w x h image of one colour, as a content stream. */
	private void pick(String row, int color, int w, int h) {
		// The kind row's tap must start an activity for result; the next line takes that pending
		// request.
		app.tap(row);
		ShadowActivity main = Shadow.extract(app.main);
		ShadowActivity.IntentForResult request = main.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
		// eraseColor fills every pixel, so the centre keeps the colour however the app scales or
		// crops the picture.
		Bitmap picture = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		picture.eraseColor(color);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// PNG is lossless (the quality argument does not apply to it), so the decoded pixels equal
		// the colour exactly.
		picture.compress(Bitmap.CompressFormat.PNG, 100, png);
		// The path ends in the colour's hex, e.g. GREEN gives ".../ff00ff00", so each colour gets
		// its own URI.
		Uri uri = Uri.parse("content://media/external/images/media/" + Integer.toHexString(color));
		// The shadow resolver returns this stream when the app opens the URI; a stream can be read
		// only once, so each pick registers a new one.
		shadowOf(AppDriver.app().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
		// The result goes back to the tab's group, which asked for it from within MainActivity.
		ReflectionHelpers.callInstanceMethod(Activity.class, app.main, "dispatchActivityResult",
				ClassParameter.from(String.class, ReflectionHelpers.getField(app.group(), "mEmbeddedID")),
				ClassParameter.from(int.class, request.requestCode),
				ClassParameter.from(int.class, Activity.RESULT_OK),
				ClassParameter.from(Intent.class, new Intent().setData(uri)),
				ClassParameter.from(ComponentCaller.class, null),
				ClassParameter.from(String.class, "gallery"));
		// Lets the posted decode and save work run before the caller asserts on the result.
		app.settle();
	}

	/** The image of the first row whose text holds the given text (the select screen's image row has no text: pass ""). */
	private Bitmap image(String text) {
		// Reads whatever screen is current, so callers must be on the list that shows the image.
		ListView list = app.screen().findViewById(R.id.listview);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			DataSource d = (DataSource) list.getAdapter().getItem(i);
			// Section headers are skipped. String.valueOf turns a null name into "null", and ""
			// matches any name, so image("") returns the first row with an image; image wins over
			// detailImage.
			if (!d.blockTitleFlg && String.valueOf(d.name).contains(text) && (d.image != null || d.detailImage != null)) {
				return d.image != null ? d.image : d.detailImage;
			}
		}
		// The message lists the rows on screen, so a failure shows what was there instead.
		throw new AssertionError("no image row with " + text + " in " + app.rows());
	}

	private int centre(Bitmap b) {
		// Integer halves: a 640 x 480 image is sampled at (320, 240), a 32 x 32 one at (16, 16).
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	@Test
	public void backgroundAndUnitImagesArePickedResizedAndShownThenClearAllRestoresTheDefaults() {
		app.tap(app.main.getString(R.string.LABEL_SETTING_IMAGE_BACKGROUND));
		assertEquals("背景画像", app.title());
		pick(app.main.getString(R.string.LABEL_SETTING_IMAGE_BACKGROUND), GREEN, 640, 480);
		Bitmap background = ((BitmapDrawable) app.main.getTabHost().getBackground()).getBitmap();
		assertEquals(GREEN, centre(background));
		// The background is scaled to the display's width: 640 px in, widthPixels out.
		assertEquals(app.main.getResources().getDisplayMetrics().widthPixels, background.getWidth());
		// Still on the select screen, whose image row shows the picked background too.
		assertEquals(GREEN, centre(image("")));
		app.back();

		app.tap(app.main.getString(R.string.LABEL_SETTING_UNIT_IMAGE) + " | ");
		app.tap("鬼");
		pick("鬼", RED, 100, 100);
		app.back();
		Bitmap ogre = image("鬼");
		assertEquals(RED, centre(ogre));
		// The unit image is scaled to 32 dp: at density 2.0 the 100 px picture becomes round(64.0)
		// = 64 px wide.
		assertEquals(Math.round(32 * app.main.getResources().getDisplayMetrics().density), ogre.getWidth());
		app.back();

		app.press(R.id.clear_button);
		app.sheet(app.main.getString(R.string.BUTTON_SETTING_IMAGE_ALL_CLEAR));
		// The alert has an empty title, so the driver's "title: message" text starts with ": ".
		assertEquals(": " + app.main.getString(R.string.MSG_SETTING_IMAGE_ALL_CLEAR_OK), app.alertText());
		app.alertButton(DialogInterface.BUTTON_POSITIVE);
		// Not green, so the default background is back.
		assertNotEquals(GREEN, centre(((BitmapDrawable) app.main.getTabHost().getBackground()).getBitmap()));
		assertNotEquals(RED, centre(image(app.main.getString(R.string.LABEL_SETTING_UNIT_IMAGE))));
		// The picked images were kept in the private files directory, and clearing all leaves
		// none.
		assertEquals(0, app.main.fileList().length);

		// The change goes back through the settings screen: the root reloads.
		int loads = notices();
		app.back();
		app.back();
		assertEquals("下界", app.title());
		// Exactly one more notices request, which proves the root reloaded once.
		assertEquals(loads + 1, notices());
	}

	private int notices() {
		// Counts every notices request made since the server was created, so callers compare
		// counts taken before and after.
		int n = 0;
		for (String request : app.server.requests) {
			n += request.startsWith("api/Notices/list/") ? 1 : 0;
		}
		return n;
	}

	@Test
	public void enemyAndItemListsComeFromTheServerAndImagesClearByKindOrOne() {
		app.tap(app.main.getString(R.string.LABEL_SETTING_ENEMY_IMAGE));
		// Before a reload the list holds only the unknown row.
		assertTrue(app.rows().contains(app.main.getString(R.string.LABEL_UNKNOWN) + " |  | "));
		app.press(R.id.toolbar_right_button_reload);
		// Only the categories met (count > 0) are listed: 村民 (10002), not 戦士 (10007).
		assertTrue(app.rows().contains("村民 |  | "));
		assertTrue(!app.rows().toString().contains("戦士"));
		app.tap("村民");
		pick("村民", BLUE, 50, 50);
		app.back();
		assertEquals(BLUE, centre(image("村民")));
		// Clears just the selected kind's image, through the single-clear button of the sheet.
		app.press(R.id.clear_button);
		app.sheet(app.main.getString(R.string.BUTTON_SETTING_IMAGE_CLEAR));
		app.alertButton(DialogInterface.BUTTON_POSITIVE);
		assertNotEquals(BLUE, centre(image("村民")));
		// Back to the select list, so the item kind can be opened next.
		app.back();

		app.tap(app.main.getString(R.string.LABEL_SETTING_ITEM_IMAGE) + " | ");
		app.press(R.id.toolbar_right_button_reload);
		assertTrue(app.rows().contains("ドリンク |  | "));
		assertTrue(app.rows().contains("薬草 |  | "));
		app.tap("ドリンク");
		pick("ドリンク", BLUE, 50, 50);
		// No back after the pick, so image("") reads the select screen's image row.
		assertEquals(BLUE, centre(image("")));
		app.press(R.id.clear_button);
		app.sheet(app.main.getString(R.string.BUTTON_SETTING_IMAGE_CLEAR));
		assertEquals(": " + app.main.getString(R.string.MSG_SETTING_IMAGE_CLEAR_OK), app.alertText());
		app.alertButton(DialogInterface.BUTTON_POSITIVE);
		assertNotEquals(BLUE, centre(image("")));
	}
}
