package jp.co.ralberix.android.Library;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.State.END;
import static org.robolectric.shadows.ShadowMediaPlayer.State.STARTED;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import jp.co.ralberix.android.Bokumaka.AppDriver;
import jp.co.ralberix.android.Bokumaka.R;
import jp.co.ralberix.android.Library.Activity.FragmentLockableActivity;
import jp.co.ralberix.android.Library.Ad.AdManager;
import jp.co.ralberix.android.Library.Ad.AdRootView;
import jp.co.ralberix.android.Library.Bgm.BgmManager;
import jp.co.ralberix.android.Library.Bgm.FragmentSoundableActivity;
import jp.co.ralberix.android.Library.Bgm.SoundableActivity;
import jp.co.ralberix.android.Library.Bgm.SoundableMainActivity;
import jp.co.ralberix.android.Library.BitmapCache.BitmapCache;
import jp.co.ralberix.android.Library.Common.MatrixUtils;
import jp.co.ralberix.android.Library.Common.Token;

/** The library's public calls as a caller uses them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ja-rJP")
public class LibraryTest {

	/** The README's example, as written there. */
	public static class TitleActivity extends SoundableMainActivity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			BgmManager bgm = BgmManager.getInstance();
			bgm.setUri(Uri.parse("android.resource://" + getPackageName() + "/raw/title"));
			bgm.setisSound(true, this);  // plays now; stops in the background and on Back
		}

		public void onStartClicked(View v) {
			if (checkLockableFlg()) {  // once per resume: a double tap opens one screen
				startActivity(new Intent(this, GameActivity.class));  // a SoundableActivity: the music goes on
			}
		}
	}

	public static class GameActivity extends SoundableActivity {
	}

	public static class FragmentGameActivity extends FragmentSoundableActivity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.warning);  // a screen, as a caller sets one
		}
	}

	private final Application app = RuntimeEnvironment.getApplication();
	private MediaPlayer player;

	@Before
	public void media() {
		// The host plays nothing: the title track's source is registered with Robolectric's media shadow.
		Uri title = Uri.parse("android.resource://" + app.getPackageName() + "/raw/title");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, title), new ShadowMediaPlayer.MediaInfo(60000, 0));
		ShadowMediaPlayer.setCreateListener((p, shadow) -> player = p);
	}

	@After
	public void quiet() {
		idle(1000);
	}

	private ShadowMediaPlayer.State bgm() {
		return player == null ? null : shadowOf(player).getState();
	}

	private static void idle(long ms) {
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	// The README's example: the title's music goes on into the game screen, stops in the
	// background, comes back with the app, and stops on Back at the title.
	@Test
	public void readmeExampleBgmFollowsTheApp() {
		ActivityController<TitleActivity> title = Robolectric.buildActivity(TitleActivity.class).setup();
		MediaPlayer first = player;
		assertEquals(STARTED, bgm());
		title.pause();
		ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
		title.stop();
		idle(1000);
		assertSame(first, player);
		assertEquals(STARTED, bgm());

		game.pause().stop();
		idle(1000);
		assertEquals(END, bgm());
		game.restart().resume();
		assertNotSame(first, player);
		assertEquals(STARTED, bgm());

		game.pause();
		title.restart().resume();
		game.stop().destroy();
		idle(1000);
		assertEquals(STARTED, bgm());
		assertTrue(title.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(END, bgm());
		title.pause().stop().destroy();
	}

	// The fragment variant with its screen plays while started (a paused copy still counts),
	// two copies of one class share the music, setisSound(false) stops it at once until set again,
	// and it plays again on return.
	@Test
	public void bgmRules() {
		BgmManager bgm = BgmManager.getInstance();
		bgm.setUri(Uri.parse("android.resource://" + app.getPackageName() + "/raw/title"));
		bgm.setisSound(true, app);
		bgm.stopBGM();
		ActivityController<FragmentGameActivity> a = Robolectric.buildActivity(FragmentGameActivity.class).setup();
		ActivityController<FragmentGameActivity> b = Robolectric.buildActivity(FragmentGameActivity.class).setup();
		a.pause();
		idle(1000);
		assertEquals(STARTED, bgm());
		a.stop();
		idle(1000);
		assertEquals(STARTED, bgm());

		bgm.setisSound(false, app);
		assertEquals(END, bgm());
		b.pause().resume();
		assertEquals(END, bgm());
		bgm.setisSound(true, app);
		assertEquals(STARTED, bgm());
		b.pause().stop();
		idle(1000);
		assertEquals(END, bgm());
		b.restart().resume();
		assertEquals(STARTED, bgm());
		b.pause().stop();
	}

	// A tap handler guarded by checkLockableFlg runs once per resume, in both Lockable activities.
	@Test
	public void lockPassesOncePerResume() {
		ActivityController<TitleActivity> title = Robolectric.buildActivity(TitleActivity.class).setup();
		title.get().onStartClicked(null);
		title.get().onStartClicked(null);
		assertNotNull(shadowOf(title.get()).getNextStartedActivity());
		assertNull(shadowOf(title.get()).getNextStartedActivity());
		title.pause().resume();
		title.get().onStartClicked(null);
		assertNotNull(shadowOf(title.get()).getNextStartedActivity());
		title.pause().stop().destroy();

		ActivityController<FragmentGameActivity> game = Robolectric.buildActivity(FragmentGameActivity.class).setup();
		FragmentLockableActivity lockable = game.get();
		assertTrue(lockable.checkLockableFlg());
		assertFalse(lockable.checkLockableFlg());
		game.pause();
		assertFalse(lockable.checkLockableFlg());
		game.resume();
		assertTrue(lockable.checkLockableFlg());
		game.pause().stop().destroy();
	}

	// The cache keeps one decode per resource id, drops the least recently used bitmap past a
	// quarter of the memory class (recycling it), and clear empties it.
	@Test
	public void bitmapCacheKeepsFindsAndClears() {
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryClass(2);  // 512 KB
		BitmapCache cache = BitmapCache.getInstance();
		cache.setLruCache(app);
		cache.setImage(R.drawable.map);  // 320 x 320: 400 KB
		Bitmap map = cache.getImage(R.drawable.map);
		assertEquals(320, map.getWidth());
		cache.setImage(R.drawable.map);
		assertSame(map, cache.getImage(R.drawable.map));
		cache.setImage(R.drawable.notification);
		assertTrue(cache.hasImage(R.drawable.notification));

		cache.setImage(R.drawable.map2);
		assertFalse(cache.hasImage(R.drawable.map));
		assertTrue(map.isRecycled());
		assertTrue(cache.hasImage(R.drawable.map2));
		assertTrue(cache.hasImage(R.drawable.notification));

		cache.clear();
		assertFalse(cache.hasImage(R.drawable.map2));
		assertFalse(cache.hasImage(R.drawable.notification));
	}

	// A CSV line split on one character, and a table copied, filled and transposed.
	@Test
	public void tokenAndMatrix() {
		assertEquals(asList("3", "", "king", ""), Token.tokenToList("3,,king,", ","));
		assertArrayEquals(new String[] {"a", "b"}, Token.tokenToArgs("a\tb", "\t"));

		int[][] table = {{1, 2, 3}, {4, 5, 6}};
		int[][] copy = MatrixUtils.copyOf(table);
		MatrixUtils.fill(copy, 0);
		assertArrayEquals(new int[][] {{0, 0, 0}, {0, 0, 0}}, copy);
		assertArrayEquals(new int[][] {{1, 4}, {2, 5}, {3, 6}}, MatrixUtils.transpose(table));
		assertArrayEquals(new int[] {2, 3}, MatrixUtils.copyOfRange(table[0], 1, 3));
		assertEquals(3, MatrixUtils.getXLength(table));
		assertEquals(2, MatrixUtils.getYLength(table));
	}

	// Empty text and a trailing delimiter each give an empty token; an empty range is
	// null; a square matrix turns in place; a jagged one is refused.
	@Test
	public void tokenAndMatrixEdges() {
		assertEquals(asList(""), Token.tokenToList("", ","));
		assertNull(MatrixUtils.copyOfRange(new int[] {1, 2}, 1, 1));
		double[][] square = {{1, 2}, {3, 4}};
		assertTrue(MatrixUtils.isSquareMatrix(square));
		assertSame(square, MatrixUtils.transpose(square));
		assertArrayEquals(new double[] {1, 3}, square[0], 0);
		try {
			MatrixUtils.getXLength(new byte[][] {{1, 2}, {3}});
			throw new AssertionError("jagged matrix accepted");
		} catch (IllegalStateException expected) {
		}
	}

	// The ad pattern from the server ([NEND, ADMOB, JAGS]) rotates through the root, and wraps.
	@Test
	public void adPatternFromServerRotates() throws Exception {
		AppDriver driver = new AppDriver();
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		AdManager ads = fresh();
		AdRootView root = adRoot(host);
		ads.setAdRoot(root, AdManager.AD_MAIN);
		fetch(driver, ads, host);
		assertEquals(asList("NendAdView", "AdView", "WebView", "NendAdView"), rotate(ads, root, AdManager.AD_MAIN, 4));
		assertTrue(driver.server.requests.get(0).startsWith("jss/applications/get_ad_pattern/"));
		driver.stop();
	}

	// A failed fetch still calls back and the root's own networks rotate (AdMob, nend,
	// self ad); the list root always shows the self ad; outside Japan only AdMob.
	@Test
	public void adRules() throws Exception {
		AppDriver driver = new AppDriver();
		driver.server.failing.add("jss/applications/get_ad_pattern/");
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		AdManager ads = fresh();
		AdRootView main = adRoot(host);
		AdRootView list = adRoot(host);
		ads.setAdRoot(main, AdManager.AD_MAIN);
		ads.setAdRoot(list, AdManager.AD_SUB);
		fetch(driver, ads, host);
		assertEquals(asList("AdView", "NendAdView", "WebView"), rotate(ads, main, AdManager.AD_MAIN, 3));
		assertEquals(asList("WebView", "WebView"), rotate(ads, list, AdManager.AD_SUB, 2));
		Locale.setDefault(Locale.US);
		try {
			assertEquals(asList("AdView", "AdView"), rotate(ads, main, AdManager.AD_MAIN, 2));
		} finally {
			Locale.setDefault(Locale.JAPAN);
		}
		driver.stop();
	}

	/** The manager singleton as a fresh process has it: no pattern fetched yet. */
	private static AdManager fresh() throws Exception {
		AdManager ads = AdManager.getInstance();
		for (String name : new String[] {"_pattern", "_index"}) {
			Field field = AdManager.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(ads, name.equals("_index") ? (Object) 0 : null);
		}
		return ads;
	}

	/** An ad root as the app's list ad row inflates it. */
	private static AdRootView adRoot(Activity host) {
		View row = LayoutInflater.from(host).inflate(R.layout.list_item_ad, null);
		return row.findViewById(R.id.adRootOnList);
	}

	private static void fetch(AppDriver driver, AdManager ads, Context context) {
		AtomicBoolean done = new AtomicBoolean();
		ads.setOnAdManagerActionListener(() -> done.set(true));
		assertTrue(ads.getAdPattern(context));
		driver.await(done::get);
	}

	/** What the root shows after each of n rotations: the innermost view's class, "" for nothing. */
	private static List<String> rotate(AdManager ads, AdRootView root, int kind, int n) {
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < n; i++) {
			ads.rotateAd(kind);
			View view = root;
			while (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
				view = ((ViewGroup) view).getChildAt(0);
			}
			shown.add(view == root ? "" : view.getClass().getSimpleName());
		}
		return shown;
	}
}
