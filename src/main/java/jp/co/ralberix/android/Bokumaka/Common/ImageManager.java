/*
 * Loads drawable bitmaps by resource id or name through an optional shared LRU cache, substitutes
 * a placeholder chosen by kind when a picture is missing, and overlays badge marks on item and
 * unit pictures. Every lookup ends in getBitmapById, which checks the static cache built by
 * createBitmapCache and decodes the resource on a miss, so the bitmaps it hands out are instances
 * held in the cache. The mark methods take a base picture from BokumakaAppData and overlay mark
 * drawables one at a time with joinImage, and each overlay produces a new bitmap. resize scales a
 * bitmap down to fit within a bound.
 */
package jp.co.ralberix.android.Bokumaka.Common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

import androidx.collection.LruCache;

import jp.co.ralberix.android.Bokumaka.BokumakaAppData;
import jp.co.ralberix.android.Bokumaka.R;
import jp.co.ralberix.android.Library.Common.Utils;

public class ImageManager {

	/**
	 * Stays null until createBitmapCache runs. Until then getBitmapById still works, but it
	 * decodes on every call and keeps nothing.
	 */
	private static LruCache<String, Bitmap> _bitmapCache = null;

	/**
	 * maxMemory is the capacity in bytes, because sizeOf charges each entry its row bytes times
	 * its height. Only the first call builds the cache, and later calls are ignored whatever size
	 * they pass.
	 */
	public static void createBitmapCache(int maxMemory) {
		if (_bitmapCache == null) {
			_bitmapCache = new LruCache<String, Bitmap>(maxMemory) {
				/*
				 * メモリ使用料の計算方法をカスタマイズ
				 */
				@Override
				protected int sizeOf(String key, Bitmap bitmap) {
					// キャッシュサイズはビットマップのサイズで算出
					return bitmap.getRowBytes() * bitmap.getHeight();
				}
			};
		}
	}

	/**
	 * Passes both bitmaps unchanged to joinImage.
	 */
	public static Bitmap joinImage32(Bitmap bottom, Bitmap top) {
		return joinImage(bottom, top);
	}

	/**
	 * Returns a new ARGB_8888 bitmap the size of bottom, and neither input is modified or
	 * recycled.
	 */
	public static Bitmap joinImage(Bitmap bottom, Bitmap top) {
		int width = bottom.getWidth();
		int height = bottom.getHeight();
		Bitmap resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(resultBitmap);

		// bottom is drawn first so that top is painted over it.
		canvas.drawBitmap(bottom, 0, 0, null);

		Rect rect = new Rect();
		rect.top = 0;
		rect.left = 0;
		rect.right = top.getWidth();
		rect.bottom = top.getHeight();
		// Stretches all of top over the whole of bottom's area, so a 32x32 mark on a 64x64 picture
		// is scaled to 64x64. Marks line up only because they cover the full frame.
		Rect destRect = new Rect(0, 0, width, height);
		canvas.drawBitmap(top, rect, destRect, null);
		return resultBitmap;
	}

	public static enum ResourceImageFileKind {
		Default,
		Item,
		Unit,
		Enemy,
		Headquarters,
		TrainingFacility;
	}

	public static enum ImageKind {
		Default,
		Background,
		Unit,
		Enemy,
		Item,
		DetailDefault;
	}

	/**
	 * When the id decodes to nothing, a placeholder is chosen by kind. Item, Unit and Enemy each
	 * have their own, while Default, Headquarters and TrainingFacility all get the generic one.
	 */
	public static Bitmap getImage(Resources resource, int resourceId, ResourceImageFileKind resouceKind) {
		Bitmap image = getBitmapById(resource, resourceId);
		if (image == null) {
			switch (resouceKind) {
				case Item:
					image = getBitmapById(resource, R.drawable.noimage_item);
					break;
				case Unit:
					image = getBitmapById(resource, R.drawable.noimage_unit);
					break;
				case Enemy:
					image = getBitmapById(resource, R.drawable.noimage_enemy);
					break;
				case Headquarters:
				default:
					image = getBitmapById(resource, R.drawable.noimage);
					break;
			}
		}
		return image;
	}

	/**
	 * Uses the same fallback as the id overload, but looks the picture up by file name through
	 * getBitmapByName, so a null or empty name also yields the placeholder.
	 */
	public static Bitmap getImage(Resources resource, String resourceImageName, ResourceImageFileKind resouceKind) {
		Bitmap image = getBitmapByName(resource, resourceImageName);
		if (image == null) {
			switch (resouceKind) {
				case Item:
					image = getBitmapById(resource, R.drawable.noimage_item);
					break;
				case Unit:
					image = getBitmapById(resource, R.drawable.noimage_unit);
					break;
				case Enemy:
					image = getBitmapById(resource, R.drawable.noimage_enemy);
					break;
				case Headquarters:
				default:
					image = getBitmapById(resource, R.drawable.noimage);
					break;
			}
		}
		return image;
	}

	public static Bitmap getMapImage(Resources resources, int mapType) {
		return getMapImage(resources, mapType, false);
	}

	/**
	 * mapType 1 and 2 pick their own maps whatever isNewMap says. Only for any other type does
	 * isNewMap choose between the new map and the default map.
	 */
	public static Bitmap getMapImage(Resources resources, int mapType, boolean isNewMap) {
		if (mapType == 1) {
			return getBitmapById(resources, R.drawable.map2);
		}
		else if (mapType == 2) {
			return getBitmapById(resources, R.drawable.map3);
		}
		else if (isNewMap) {
			return getBitmapById(resources, R.drawable.map4);
		}
		return getBitmapById(resources, R.drawable.map);
	}

	public static Bitmap getItemImage(Context context, int resouceId) {
		return BokumakaAppData.getInstance(context).getImage(ImageKind.Item, resouceId);
	}

	/**
	 * Each String argument must be non-null, because equals is called on it. Section "0" adds a
	 * new or trade mark when newItemFlag is "1" or "4", and sections "1"/"101" and "2"/"102" add
	 * the s and t marks. One learn mark then goes on top, and the skill mark wins when both learn
	 * flags are "1". For example, section "1" with canLearnSkill "1" gives the base, then the s
	 * mark, then the ls mark.
	 */
	public static Bitmap getItemImageWithMark(Context context, int resouceId, String section, String newItemFlag, String canLearnSkill,
			String canLearnTag) {

		Bitmap bitmap = getItemImage(context, resouceId);

		if (section.equals("0")) {
			if (newItemFlag.equals("1")) {
				Bitmap bitmapMark = getBitmapById(context.getResources(), R.drawable.mark_new);
				bitmap = ImageManager.joinImage32(bitmap, bitmapMark);
			}
			else if (newItemFlag.equals("4")) {
				Bitmap bitmapMark = getBitmapById(context.getResources(), R.drawable.mark_trade);
				bitmap = ImageManager.joinImage32(bitmap, bitmapMark);
			}
		}
		else if (section.equals("1") || section.equals("101")) {
			Bitmap bitmapMark = getBitmapById(context.getResources(), R.drawable.mark_s);
			bitmap = ImageManager.joinImage32(bitmap, bitmapMark);
		}
		else if (section.equals("2") || section.equals("102")) {
			Bitmap bitmapMark = getBitmapById(context.getResources(), R.drawable.mark_t);
			bitmap = ImageManager.joinImage32(bitmap, bitmapMark);
		}

		if (canLearnSkill.equals("1")) {
			Bitmap bitmapMark = getBitmapById(context.getResources(), R.drawable.mark_ls);
			bitmap = ImageManager.joinImage32(bitmap, bitmapMark);
		}
		else if (canLearnTag.equals("1")) {
			Bitmap bitmapMark = getBitmapById(context.getResources(), R.drawable.mark_lt);
			bitmap = ImageManager.joinImage32(bitmap, bitmapMark);
		}

		return bitmap;
	}

	public static Bitmap getUnitImage(Context context, int resouceId) {
		return BokumakaAppData.getInstance(context).getImage(ImageKind.Unit, resouceId);
	}

	/**
	 * Works like getItemImageWithMark, but newUnitFlag also accepts "2" and "3" for the level-up
	 * and change marks. When both learn flags are "1", one combined mark is used instead of the
	 * skill mark.
	 */
	public static Bitmap getUnitImage(Context context, int resouceId, String section, String newUnitFlag,
			String canLearnSkill, String canLearnTag) {

		Bitmap bitmap = getUnitImage(context, resouceId);

		if (section.equals("0")) {
			if (newUnitFlag.equals("1")) {
				Bitmap bitmapMark = getBitmapById(context.getResources(), R.drawable.mark_new);
				bitmap = ImageManager.joinImage32(bitmap, bitmapMark);
			}
			else if (newUnitFlag.equals("4")) {
				Bitmap bitmapMark = getBitmapById(context.getResources(), R.drawable.mark_trade);
				bitmap = ImageManager.joinImage32(bitmap, bitmapMark);
			}
			else if (newUnitFlag.equals("2")) {
				Bitmap bitmapMark = getBitmapById(context.getResources(), R.drawable.mark_lvup);
				bitmap = ImageManager.joinImage32(bitmap, bitmapMark);
			}
			else if (newUnitFlag.equals("3")) {
				Bitmap bitmapMark = getBitmapById(context.getResources(), R.drawable.mark_change);
				bitmap = ImageManager.joinImage32(bitmap, bitmapMark);
			}
		}
		else if (section.equals("1") || section.equals("101")) {
			Bitmap bitmapMark = getBitmapById(context.getResources(), R.drawable.mark_s);
			bitmap = ImageManager.joinImage32(bitmap, bitmapMark);
		}
		else if (section.equals("2") || section.equals("102")) {
			Bitmap bitmapMark = getBitmapById(context.getResources(), R.drawable.mark_t);
			bitmap = ImageManager.joinImage32(bitmap, bitmapMark);
		}

		if (canLearnSkill.equals("1")) {
			if (canLearnTag.equals("1")) {
				Bitmap bitmapMark = getBitmapById(context.getResources(), R.drawable.mark_lst);
				bitmap = ImageManager.joinImage32(bitmap, bitmapMark);
			}
			else {
				Bitmap bitmapMark = getBitmapById(context.getResources(), R.drawable.mark_ls);
				bitmap = ImageManager.joinImage32(bitmap, bitmapMark);
			}
		}
		else if (canLearnTag.equals("1")) {
			Bitmap bitmapMark = getBitmapById(context.getResources(), R.drawable.mark_lt);
			bitmap = ImageManager.joinImage32(bitmap, bitmapMark);
		}

		return bitmap;
	}


	public static Bitmap getBitmapByName(Resources resource, String fileName) {
		if (Utils.isNullOrEmpty(fileName)) return null;

		// Removes every ".png" occurrence, not only a trailing one, before resolving the name
		// among the app's drawables. getIdentifier returns 0 when nothing matches.
		String fileNameWithoutExtension = fileName.replace(".png", "");
		int iResource = resource.getIdentifier(fileNameWithoutExtension, "drawable", "jp.co.ralberix.android.Bokumaka");

		return getBitmapById(resource, iResource);

	}

	/**
	 * The cache key is the decimal id string. Only non-null decodes are stored, so a resource that
	 * decodes to nothing is decoded again on each request.
	 */
	public static Bitmap getBitmapById(Resources resource, int resourceId) {
		String key = String.valueOf(resourceId);
		Bitmap bitmap = null;
		if (_bitmapCache != null) {
			bitmap = _bitmapCache.get(key);
		}

		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(resource, resourceId);
			if (bitmap != null && _bitmapCache != null) {
				_bitmapCache.put(key, bitmap);
			}
		}
		return bitmap;
	}

	/**
	 * 画像ファイル名から画像のidを取得する。
	 */
	public static int getResourceIdByName(Resources resource, String fileName) {
		// Unlike getBitmapByName there is no null or empty check, so fileName must be non-null,
		// and an unknown name yields 0.
		String fileNameWithoutExtension = fileName.replace(".png", "");
		return resource.getIdentifier(fileNameWithoutExtension, "drawable", "jp.co.ralberix.android.Bokumaka");
	}

	/**
	 * 画像のリサイズ
	 * 
	 * @return リサイズされたBitmap。ただしパラメタのBitmapがnullの場合、nullを返す。
	 */
	public static Bitmap resize(Bitmap bitmap, int MAX_WIDTH, int MAX_HEIGHT) {
		if (bitmap == null) {
			return null;
		}

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		// リサイズする必要がある場合のみリサイズ
		if (width >= MAX_WIDTH || height >= MAX_HEIGHT) {
			// The smaller ratio is used so that both bounds hold and the aspect ratio is kept. For
			// example, 200x100 into 100x100 gives min(0.5, 1.0) = 0.5 and a 100x50 result. Because
			// the test uses >=, a bitmap exactly at a bound also goes through here, with a scale
			// of 1.
			float scale = Math.min((float) MAX_WIDTH / width, (float) MAX_HEIGHT / height);
			Matrix matrix = new Matrix();
			matrix.postScale(scale, scale);

			Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
			// The input is recycled unless it is returned as is, so the caller must not use it
			// afterwards or pass in a bitmap still held by the cache.
			if (resizedBitmap != bitmap) {
				bitmap.recycle();
			}

			return resizedBitmap;
		}
		else {
			// Bitmaps below both bounds are returned as the same instance, untouched.
			return bitmap;
		}

	}

}
