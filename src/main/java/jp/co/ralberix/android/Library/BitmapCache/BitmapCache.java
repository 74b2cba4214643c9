/*
 * Keeps decoded bitmaps of drawable resources in a process-wide LRU cache keyed by the resource id
 * as a string. setLruCache must run once with a context before any other method, since it builds
 * the cache and stores the context used for decoding; later calls do nothing. setImage decodes and
 * stores a resource only when hasImage reports it absent, getImage returns it, and bitmaps that
 * leave the cache are recycled.
 */
package jp.co.ralberix.android.Library.BitmapCache;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import androidx.collection.LruCache;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 *<pre>
 * Bitmap画像を保持するキャッシュクラス
 *</pre>
 *
 */
public class BitmapCache {

	private static BitmapCache instance;

	private Context _context;

	/**
	 * コンストラクタ
	 */
	private BitmapCache () {

	}

	/**
	 * BitmapCacheのinstanceの取得
	 *
	 * @return
	 */
	public static BitmapCache getInstance() {

		if (instance == null) {
			instance = new BitmapCache();
		}
		return instance;
	}

	private LruCache<String, Bitmap> mMemoryCache;

	/**
	 * mMemoryCacheを作成
	 */
	public void setLruCache(Context context) {

		// Returns early once a cache exists, so the first context passed is kept for all later
		// decoding.
		if (mMemoryCache != null) return;
		_context = context;
		// Takes a quarter of the memory class in KB, the unit sizeOf counts in. For example, a 64 MB
		// class gives 16384.
		final int maxMemory = (int) (((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
				.getMemoryClass() * 1024) / 4;

		mMemoryCache = new LruCache<String, Bitmap>(maxMemory) {

			@Override
			protected int sizeOf(String key, Bitmap bitmap) {

				// Whole KB to match the limit's unit: a 100x100 ARGB_8888 bitmap has 400 row
				// bytes, and 400*100/1024 = 39; integer division rounds down, so a bitmap under 1
				// KB counts as 0.
				int size = bitmap.getRowBytes() * bitmap.getHeight() / 1024;
				return size; //単位KB
			}

			/** LRUキャッシュが超えたらキャッシュから破棄 */
			@Override
			protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {

				// Recycles every bitmap that leaves the cache, whether evicted, replaced by put or
				// cleared by evictAll, so callers must not keep using a bitmap once it drops out.
				if (oldValue == null) return;
				if (!oldValue.isRecycled()) {
					oldValue.recycle();
				}
				return;
			}
		};
		return;
	}

	/**
	 * 現在保持しているキーのリストを表示(デバッグ用)
	 */
	public void BitmapKeyListLog() {

		Log.d("BitmapCache", "--------キーリスト---------");
		Map<String, Bitmap> map;

		// snapshot returns a copy ordered from least to most recently accessed, so logging does
		// not touch the live cache.
		map = mMemoryCache.snapshot();

		Set<String> str = map.keySet();

		Iterator<String> it = str.iterator();

		while (it.hasNext()) {

			Log.d("BitmapCache", it.next());

		}

		Log.d("bitmapCache", String.valueOf(map.size()));

		Log.d("BitmapCache", "-----------------");

	}

	/**
	 * キーから画像を取得
	 *
	 * @param res
	 * @return リサイクルされていたらnull
	 */
	public Bitmap getImage(int res) {

		Bitmap bitmap = mMemoryCache.get(String.valueOf(res));
		// A missing key and a recycled bitmap both yield null; get also marks a hit as most
		// recently used.
		if (bitmap == null || !bitmap.isRecycled()) {

			return bitmap;
		}

		return null;
	}

	/**
	 * キーと画像のセットをキャッシュへ保存
	 *
	 * @param res
	 */
	public void setImage(int res) {

		// Skips decoding when a usable bitmap is cached; a recycled one is decoded again and
		// replaces it.
		if (hasImage(res)) return;

		try {
			Bitmap bitmap;
			bitmap = BitmapFactory.decodeResource(_context.getResources(), res);
			// If decodeResource returns null, LruCache.put throws NullPointerException, which the
			// catch below handles.
			mMemoryCache.put(String.valueOf(res), bitmap);
		} catch (Exception ex) {
			Log.e("CreateBitmap", "setImageBitmap", ex);
			// Nothing is cached on failure, so a later setImage for the same id tries again.
			System.runFinalization();
			System.gc();
		}

		return;
	}

	/**
	 * キーから画像を保持しているかどうかを調べる
	 * @param res
	 * @return
	 */
	public boolean hasImage(int res) {

		if (getImage(res) != null) {
			return true;
		}

		return false;
	}

	/**
	 * キャッシュクリア
	 */
	public void clear() {

		// evictAll runs entryRemoved for every entry, so all cached bitmaps are recycled.
		mMemoryCache.evictAll();
	}

}
