/*
 * Keeps app-wide UI and image state in one instance, created on first use through a holder class:
 * the tab badge views, the TabHost, and cached bitmaps for the background, units, enemies and
 * items. For badges, checkStatus compares a reported status with the last one stored in Setting
 * and, on a change from execution to stop, shows the "E" badge and may vibrate; setStartProc hides
 * the badge and records execution. For images, getImage fills every cache on first use through
 * initImageFile, which reads saved app-private files and falls back through clearImageFile to
 * bundled drawables. setImageFile writes a PNG, reads it back and swaps it into the cache. Each
 * getInstance call replaces the shared context, so every method uses whichever context was passed
 * last.
 */
package jp.co.ralberix.android.Bokumaka;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Vibrator;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Hashtable;

import jp.co.ralberix.android.Bokumaka.Common.BokumakaDebugLogsSaveDB;
import jp.co.ralberix.android.Bokumaka.Common.Define;
import jp.co.ralberix.android.Bokumaka.Common.ImageManager;
import jp.co.ralberix.android.Bokumaka.Common.Setting;

import org.json.JSONObject;

public final class BokumakaAppData {

	private static final String NOTICE_NEW_MARK = "NEW";
	private static final String NOTICE_UNKNOWN_MARK = "?";

	/**
	 * Last positive unread count shown on the lower-bound badge. It is reset to 0 when a count of
	 * zero or less arrives.
	 */
	private int _noticeUnread = 0;

	private Bitmap _imageBackground = null;
	/**
	 * Caches keyed by id. A null table means the category has not been loaded yet, and getImage
	 * uses that to trigger loading.
	 */
	private Hashtable<Integer, Bitmap> _imageUnits = null;
	private Hashtable<Integer, Bitmap> _imageEnemies = null;
	private Hashtable<Integer, Bitmap> _imageItems = null;
	/**
	 * Set to true when setImageFile stores a new background. This class never resets it.
	 */
	boolean _isBackgroundChange = false;

	private Context _context = null;
	private TextView _lowerBoundBadge = null;
	private TextView _operationsBadge = null;
	private TextView _headquartersBadge = null;
	private TabHost _tabhost = null;
	/**
	 * Text put on the operations or headquarters badge when a run changes from execution to stop.
	 */
	private static final String PushBadgeValue = "E";

	public void setLowerBoundBadgeView(TextView v) {
		this._lowerBoundBadge = v;
	}

	public void setOperationsBadgeView(TextView v) {
		this._operationsBadge = v;
	}

	public void setHeadquartersBadgeView(TextView v) {
		this._headquartersBadge = v;
	}

	public void setTabHost(TabHost t) {
		this._tabhost = t;
	}

	public void setBackgroundImage(Bitmap b) {
		this._imageBackground = b;
	}

	private static class SingletonHolder {
		private static final BokumakaAppData instance = new BokumakaAppData();
	}

	private BokumakaAppData() {

	}

	/**
	 * The context is overwritten on every call, so later image, setting and vibration calls use
	 * this one. A null context makes the image methods return early.
	 */
	public static BokumakaAppData getInstance(Context context) {
		BokumakaAppData instance = SingletonHolder.instance;
		instance._context = context;
		return instance;
	}

	/**
	 * A section counts as running only when it exists and its "result" string is exactly "0". For
	 * example, {"operation":{"result":"0"}} gives operations execution and training stop, because
	 * the training section is missing.
	 */
	public void checkDictionaryStatus(JSONObject json) {
		JSONObject jsonOperation = json.optJSONObject("operation");
		if (jsonOperation != null
				&& jsonOperation.optString("result").equals("0")) {
			this.checkStatus(Define.CheckKindOperations, Define.CheckStatusExecution);
		} else {
			this.checkStatus(Define.CheckKindOperations, Define.CheckStatusStop);
		}

		JSONObject jsonTraining = json.optJSONObject("training");
		if (jsonTraining != null && jsonTraining.optString("result").equals("0")) {
			this.checkStatus(Define.CheckKindTraining, Define.CheckStatusExecution);
		} else {
			this.checkStatus(Define.CheckKindTraining, Define.CheckStatusStop);
		}
	}

	/**
	 * Only a change from execution to stop, judged against the status saved in Setting, shows the
	 * badge and vibrates. The new status is saved afterwards, so repeated stop reports notify only
	 * once. Vibration is on by default when the setting was never stored, and it happens even if
	 * no badge view is set.
	 */
	public void checkStatus(int tabid, int status) {
		if (status == Define.CheckStatusStop
				&& Setting.getLastStatus(this._context, tabid) == Define.CheckStatusExecution) {
			if (tabid == Define.CheckKindOperations) {
				if (this._operationsBadge != null) {
					this._operationsBadge.setVisibility(View.VISIBLE);
					this._operationsBadge.setText(PushBadgeValue);
				}
				
				if (Setting.getInt(this._context, "SETTING_OP_NOTIFICATION_VIBRATION", 1) == 1) {
					this.vibration();
				}
				
			} else if (tabid == Define.CheckKindTraining) {
				if (this._headquartersBadge != null) {
					this._headquartersBadge.setVisibility(View.VISIBLE);
					this._headquartersBadge.setText(PushBadgeValue);
				}
				
				if (Setting.getInt(this._context, "SETTING_TR_NOTIFICATION_VIBRATION", 1) == 1) {
					this.vibration();
				}
				
			}
		}
		// Saving after the check is what makes the next call see this status as the previous one.
		Setting.setLastStatus(this._context, tabid, status);
	}

	/**
	 * Hides and empties the badge, then records execution so that a later stop report will notify.
	 */
	public void setStartProc(int tabid) {
		if (tabid == Define.CheckKindOperations) {
			if (this._operationsBadge != null) {
				this._operationsBadge.setVisibility(View.GONE);
				this._operationsBadge.setText(null);
			}
		} else if (tabid == Define.CheckKindTraining) {
			if (this._headquartersBadge != null) {
				this._headquartersBadge.setVisibility(View.GONE);
				this._headquartersBadge.setText(null);
			}
		}
		Setting.setLastStatus(this._context, tabid, Define.CheckStatusExecution);
	}

	/**
	 * Reports stop through checkStatus. The badge and vibration therefore appear only if execution
	 * was the last saved status.
	 */
	public void setEndProc(int tabid) {
		this.checkStatus(tabid, Define.CheckStatusStop);
	}

	public void setNoticeUnreadCount(int count) {
		if (this._lowerBoundBadge == null) {
			return;
		}

		// Nothing is stored when the badge view is unset, because of the early return above.
		if (count <= 0) {
			this._lowerBoundBadge.setVisibility(View.GONE);
			this._noticeUnread = 0;
		} else {
			this._noticeUnread = count;
			this._lowerBoundBadge.setVisibility(View.VISIBLE);
			this._lowerBoundBadge.setText(String.valueOf(this._noticeUnread));
		}
	}

	/**
	 * 未読通知設定
	 * 
	 * @param backup
	 *            : 前回情報
	 * @param current
	 *            : 今回情報
	 */
	public void setNoticeUnreadWarning(String backup, String current) {
		// A blank current value leaves the badge unchanged.
		if (Define.isNullOrBlank(current)) {
			return;
		}

		if (this._lowerBoundBadge == null) {
			return;
		}

		// 未読通知ありの場合
		if (false == backup.equals(current)) {
			this._lowerBoundBadge.setVisibility(View.VISIBLE);
			this._lowerBoundBadge.setText(NOTICE_NEW_MARK);
		}
	}

	/**
	 * 未読通知設定
	 */
	public void setNoticeUnreadUnknown() {
		// Requires setLowerBoundBadgeView to have been called first, because this method does not
		// check the view for null.
		this._lowerBoundBadge.setVisibility(View.VISIBLE);
		this._lowerBoundBadge.setText(NOTICE_UNKNOWN_MARK);
	}

	/**
	 * The first call loads all four caches, not only the requested kind. A missing unit, enemy or
	 * item id returns a placeholder drawable that is decoded fresh on each miss and not cached.
	 * Any other kind returns null.
	 */
	public Bitmap getImage(ImageManager.ImageKind kind, int id) {

		if (this._context == null) {
			return null;
		}
		Bitmap src = null;
		Resources res = this._context.getResources();

		/* 画像バイナリを初期化 */
		if (this._imageBackground == null) {
			this.initImageFile(ImageManager.ImageKind.Background);
		}
		if (this._imageUnits == null) {
			this.initImageFile(ImageManager.ImageKind.Unit);
		}
		if (this._imageEnemies == null) {
			this.initImageFile(ImageManager.ImageKind.Enemy);
		}
		if (this._imageItems == null) {
			this.initImageFile(ImageManager.ImageKind.Item);
		}

		// After loading, the background is normally non-null, because initImageFile falls back to
		// the default drawable when no saved file exists.
		if (kind == ImageManager.ImageKind.Background) {
			src = this._imageBackground;

		} else if (kind == ImageManager.ImageKind.Unit) {
			src = this._imageUnits.get(id);
			if (src == null) {
				src = BitmapFactory.decodeResource(res, R.drawable.noimage_unit);
			}
		} else if (kind == ImageManager.ImageKind.Enemy) {
			src = this._imageEnemies.get(id);
			if (src == null) {
				src = BitmapFactory
						.decodeResource(res, R.drawable.noimage_enemy);
			}

		} else if (kind == ImageManager.ImageKind.Item) {
			src = this._imageItems.get(id);
			if (src == null) {
				src = BitmapFactory.decodeResource(res, R.drawable.noimage_item);
			}
		}
		return src;
	}

	public void setImageFile(ImageManager.ImageKind kind, int id, Bitmap img) {

		if (img == null) {
			return;
		}

		// Called only so that every cache table exists before the lookups below; the returned
		// bitmap is ignored.
		this.getImage(kind, id);

		if (kind == ImageManager.ImageKind.Background) {
			this.writeImageFile(img, "image_save_background.png");
			// The old background is recycled, then reloaded from the file just written. If the
			// write failed, initImageFile puts back the bundled default.
			this._imageBackground.recycle();
			this.initImageFile(ImageManager.ImageKind.Background);
			this._isBackgroundChange = true;
		} else if (kind == ImageManager.ImageKind.Unit) {
			// Id 99 shares slot 30, so it passes the 1 to 30 check and is saved as
			// "image_save_unit_30".
			if (id == 99) {
				id = 30;
			}

			// Ids outside the range are ignored without storing anything.
			if (id > 0 && id <= 30) {
				String file_name = "image_save_unit_" + String.valueOf(id);
				this.writeImageFile(img, file_name);
				// The cache keeps the bitmap decoded from the file, not the caller's img, so the
				// caller still owns img.
				Bitmap dest = this.readImageFile(file_name);

				if (this._imageUnits.containsKey(id)) {
					// The old bitmap is recycled before it is replaced. If the reread failed, the
					// id stays absent and getImage returns the placeholder.
					this._imageUnits.remove(id).recycle();
				}
				if (dest != null) {
					this._imageUnits.put(id, dest);
				}
			}
		} else if (kind == ImageManager.ImageKind.Enemy) {
			// Enemy slots are ids 10001 to 10030.
			if (id > 10000 && id <= 10030) {
				String file_name = "image_save_enemy_"
						+ String.valueOf(id);
				this.writeImageFile(img, file_name);
				Bitmap dest = this.readImageFile(file_name);

				if (this._imageEnemies.containsKey(id)) {
					this._imageEnemies.remove(id).recycle();
				}
				if (dest != null) {
					this._imageEnemies.put(id, dest);
				}
			}
		} else if (kind == ImageManager.ImageKind.Item) {
			// Item slots are ids 1 to 10000.
			if (id > 0 && id <= 10000) {
				String file_name = "image_save_item_" + String.valueOf(id);
				this.writeImageFile(img, file_name);
				Bitmap dest = this.readImageFile(file_name);

				if (this._imageItems.containsKey(id)) {
					this._imageItems.remove(id).recycle();
				}
				if (dest != null) {
					this._imageItems.put(id, dest);
				}
			}
		}
	}

	/**
	 * Each call replaces the category's table with a new one. For every listed id it loads the
	 * saved file, or else asks clearImageFile for the bundled default; that call also tries to
	 * delete the file.
	 */
	public void initImageFile(ImageManager.ImageKind kind) {
		if (this._context == null) {
			return;
		}
		Bitmap src = null;

		if (kind == ImageManager.ImageKind.Background) {
			src = this.readImageFile("image_save_background.png");
			this._imageBackground = src;

			if (src == null) {
				this.clearImageFile(ImageManager.ImageKind.Background, 0);
			}
		} else if (kind == ImageManager.ImageKind.Unit) {
			this._imageUnits = new Hashtable<Integer, Bitmap>();

			String list[] = Define.getUnitCategoryList();
			// Category lists hold records five entries long with the id first, so entries 0, 5, 10
			// and so on are read. An id that cannot be parsed becomes 9999 and is skipped by the
			// check below.
			for (int i = 0; i < list.length; i += 5) {
				int id = Define.parseInt(list[i], 9999);
				// Units use only ids below 1000. The same list supplies the enemy ids 10001 to
				// 10030 further down.
				if (id >= 1000) {
					continue;
				}

				src = this.readImageFile("image_save_unit_"
						+ String.valueOf(id));
				if (src != null) {
					this._imageUnits.put(id, src);
				} else {
					this.clearImageFile(kind, id);
				}
			}
		} else if (kind == ImageManager.ImageKind.Enemy) {
			this._imageEnemies = new Hashtable<Integer, Bitmap>();

			String list[] = Define.getUnitCategoryList();
			for (int i = 0; i < list.length; i += 5) {
				int id = Define.parseInt(list[i], 9999);
				if (id <= 10000 || id > 10030) {
					continue;
				}

				src = this.readImageFile("image_save_enemy_"
						+ String.valueOf(id));
				if (src != null) {
					this._imageEnemies.put(id, src);
				} else {
					this.clearImageFile(kind, id);
				}
			}
		} else if (kind == ImageManager.ImageKind.Item) {
			this._imageItems = new Hashtable<Integer, Bitmap>();

			String list[] = Define.getItemCategoryList();
			for (int i = 0; i < list.length; i += 5) {
				// An unparsable item id becomes 0. It matches no case in clearImageFile, so no
				// image is stored for it.
				int id = Define.parseInt(list[i], 0);
				src = this.readImageFile("image_save_item_"
						+ String.valueOf(id));
				if (src != null) {
					this._imageItems.put(id, src);
				} else {
					this.clearImageFile(kind, id);
				}
			}
		}
	}

	/**
	 * Resets a whole category to bundled images and deletes its saved files. The current table is
	 * replaced, not recycled.
	 */
	public void clearImageFile(ImageManager.ImageKind kind) {
		if (this._context == null) {
			return;
		}

		if (kind == ImageManager.ImageKind.Background) {
			this.clearImageFile(kind, 0);
		} else if (kind == ImageManager.ImageKind.Unit) {
			this._imageUnits = new Hashtable<Integer, Bitmap>();

			String list[] = Define.getUnitCategoryList();
			for (int i = 0; i < list.length; i += 5) {
				int id = Define.parseInt(list[i], 9999);
				if (id >= 1000) {
					continue;
				}

				this.clearImageFile(kind, id);
			}
		} else if (kind == ImageManager.ImageKind.Enemy) {
			this._imageEnemies = new Hashtable<Integer, Bitmap>();

			String list[] = Define.getUnitCategoryList();
			for (int i = 0; i < list.length; i += 5) {
				int id = Define.parseInt(list[i], 9999);
				if (id <= 10000 || id > 10030) {
					continue;
				}

				this.clearImageFile(kind, id);
			}
		} else if (kind == ImageManager.ImageKind.Item) {
			this._imageItems = new Hashtable<Integer, Bitmap>();

			String list[] = Define.getItemCategoryList();
			for (int i = 0; i < list.length; i += 5) {
				int id = Define.parseInt(list[i], 0);
				this.clearImageFile(kind, id);
			}
		}
	}

	public void clearImageFile(ImageManager.ImageKind kind, int id) {
		if (this._context == null) {
			return;
		}

		// Decodes the bundled image for ids that have a case and deletes any saved file for that
		// id. Ids without a case get no new entry.
		Resources res = this._context.getResources();

		if (kind == ImageManager.ImageKind.Background) {
			// The background's default is the tiled table image. Its saved file name carries a
			// ".png" suffix, unlike the unit, enemy and item names.
			this._imageBackground = BitmapFactory.decodeResource(res,
					R.drawable.tableview_back);
			deleteImageFile("image_save_background.png");
		} else if (kind == ImageManager.ImageKind.Unit) {
			switch (id) {
				case 1:
					this._imageUnits.put(1, BitmapFactory.decodeResource(res,
							R.drawable.unit_ogre));
					break;
				case 2:
					this._imageUnits.put(2, BitmapFactory.decodeResource(res,
							R.drawable.unit_ooze));
					break;
				case 3:
					this._imageUnits.put(3, BitmapFactory.decodeResource(res,
							R.drawable.unit_animal));
					break;
				case 4:
					this._imageUnits
							.put(4, BitmapFactory.decodeResource(res,
									R.drawable.unit_hell_insect));
					break;
				case 5:
					this._imageUnits
							.put(5, BitmapFactory.decodeResource(res,
									R.drawable.unit_hell_plant));
					break;
				case 6:
					this._imageUnits.put(6, BitmapFactory.decodeResource(res,
							R.drawable.unit_undead));
					break;
				case 7:
					this._imageUnits.put(7,
							BitmapFactory.decodeResource(res,
									R.drawable.unit_therianthrope));
					break;
				case 8:
					this._imageUnits.put(8, BitmapFactory.decodeResource(res,
							R.drawable.unit_merman));
					break;
				case 9:
					this._imageUnits.put(9, BitmapFactory.decodeResource(res,
							R.drawable.unit_giant));
					break;
				case 10:
					this._imageUnits.put(10,
							BitmapFactory.decodeResource(res,
									R.drawable.unit_biological_inorganic));
					break;
				case 11:
					this._imageUnits.put(11, BitmapFactory.decodeResource(res,
							R.drawable.unit_dragon));
					break;
				case 12:
					this._imageUnits.put(12, BitmapFactory.decodeResource(res,
							R.drawable.unit_spirit));
					break;
				case 13:
					this._imageUnits
							.put(13, BitmapFactory.decodeResource(res,
									R.drawable.unit_sea_monster));
					break;
				case 14:
					this._imageUnits.put(14, BitmapFactory.decodeResource(res,
							R.drawable.unit_demons));
					break;
				case 15:
					this._imageUnits.put(15, BitmapFactory.decodeResource(res,
							R.drawable.unit_beast));
					break;
				case 16:
					this._imageUnits.put(16, BitmapFactory.decodeResource(res,
							R.drawable.unit_devil));
					break;
				case 17:
					this._imageUnits.put(17,
							BitmapFactory.decodeResource(res,
									R.drawable.unit_demi_human));
					break;
			}

			// Builds the same name that setImageFile writes, for example id 7 gives
			// "image_save_unit_7".
			deleteImageFile(String.format("%1$s%2$d", "image_save_unit_", id));

		} else if (kind == ImageManager.ImageKind.Enemy) {
			// The entry is removed first, so an id without a bundled drawable ends up absent and
			// getImage shows the placeholder.
			this._imageEnemies.remove(id);
			switch (id) {
				case 10001:
					this._imageEnemies.put(10001, BitmapFactory.decodeResource(
							res, R.drawable.unit_h_animal));
					break;
				case 10002:
					this._imageEnemies.put(10002, BitmapFactory.decodeResource(
							res, R.drawable.unit_h_farmers));
					break;
				case 10003:
					this._imageEnemies.put(10003, BitmapFactory.decodeResource(
							res, R.drawable.unit_h_townspeople));
					break;
				case 10004:
					this._imageEnemies
							.put(10004, BitmapFactory.decodeResource(res,
									R.drawable.unit_h_neighborhood_watch));
					break;
				case 10005:
					this._imageEnemies.put(10005, BitmapFactory.decodeResource(
							res, R.drawable.unit_h_thief));
					break;
				case 10006:
					this._imageEnemies.put(10006, BitmapFactory.decodeResource(
							res, R.drawable.unit_h_priest));
					break;
				case 10007:
					this._imageEnemies.put(10007, BitmapFactory.decodeResource(
							res, R.drawable.unit_h_warrior));
					break;
				case 10008:
					this._imageEnemies.put(10008, BitmapFactory.decodeResource(
							res, R.drawable.unit_h_magician));
					break;
				case 10009:
					this._imageEnemies.put(10009, BitmapFactory.decodeResource(
							res, R.drawable.unit_h_fighter));
					break;
				case 10010:
					this._imageEnemies.put(10010, BitmapFactory.decodeResource(
							res, R.drawable.unit_h_badman));
					break;
				case 10011:
					this._imageEnemies.put(10011, BitmapFactory.decodeResource(
							res, R.drawable.unit_h_bard));
					break;
				case 10012:
					this._imageEnemies.put(10012, BitmapFactory.decodeResource(
							res, R.drawable.unit_h_trainer));
					break;
				case 10013:
					this._imageEnemies.put(10013, BitmapFactory.decodeResource(
							res, R.drawable.unit_h_noble));
					break;
				case 10014:
					this._imageEnemies.put(10014, BitmapFactory.decodeResource(
							res, R.drawable.unit_h_elf));
					break;
				case 10015:
					this._imageEnemies.put(10015, BitmapFactory.decodeResource(
							res, R.drawable.unit_h_dwarf));
					break;
				case 10016:
					this._imageEnemies.put(10016, BitmapFactory.decodeResource(
							res, R.drawable.unit_h_midget));
					break;
				case 10017:
					this._imageEnemies.put(10017, BitmapFactory.decodeResource(
							res, R.drawable.unit_h_giant));
					break;
				case 10018:
					this._imageEnemies
							.put(10018, BitmapFactory.decodeResource(res,
									R.drawable.unit_h_therianthrope));
					break;
				case 10019:
					this._imageEnemies.put(10019, BitmapFactory.decodeResource(
							res, R.drawable.unit_h_fairy));
					break;
				case 10020:
					this._imageEnemies.put(10020, BitmapFactory.decodeResource(
							res, R.drawable.unit_h_spirit));
					break;
				case 10021:
					this._imageEnemies.put(10021, BitmapFactory.decodeResource(
							res, R.drawable.unit_h_beast));
					break;
				case 10022:
					this._imageEnemies.put(10022, BitmapFactory.decodeResource(
							res, R.drawable.unit_h_god));
					break;
				case 10023:
					this._imageEnemies.put(10023, BitmapFactory.decodeResource(
							res, R.drawable.unit_h_undead));
					break;
			}
			deleteImageFile(String.format("%1$s%2$d", "image_save_enemy_", id));

		} else if (kind == ImageManager.ImageKind.Item) {
			// Removed first for the same reason as enemies: ids with no case fall back to the
			// placeholder.
			this._imageItems.remove(id);
			switch (id) {
				case 1:
					this._imageItems.put(1,
							BitmapFactory.decodeResource(res,
									R.drawable.item_drink));
					break;
				case 2:
					this._imageItems.put(2,
							BitmapFactory.decodeResource(res,
									R.drawable.item_herb));
					break;
				case 3:
					this._imageItems
							.put(3, BitmapFactory.decodeResource(res,
									R.drawable.item_mushroom));
					break;
				case 4:
					this._imageItems.put(4,
							BitmapFactory.decodeResource(res,
									R.drawable.item_bamboo_shoot));
					break;
				case 5:
					this._imageItems.put(5,
							BitmapFactory.decodeResource(res,
									R.drawable.item_talisman));
					break;
				case 11:
					this._imageItems.put(11,
							BitmapFactory.decodeResource(res,
									R.drawable.item_elixir));
					break;
				case 12:
					this._imageItems.put(12,
							BitmapFactory.decodeResource(res,
									R.drawable.item_treasure));
					break;
				case 21:
					this._imageItems.put(21, BitmapFactory.decodeResource(res,
							R.drawable.item_staff));
					break;
				case 31:
					this._imageItems.put(31, BitmapFactory.decodeResource(res,
							R.drawable.item_compus));
					break;
				case 32:
					this._imageItems.put(32, BitmapFactory.decodeResource(res,
							R.drawable.item_music));
					break;
				case 33:
					this._imageItems.put(33,
							BitmapFactory.decodeResource(res,
									R.drawable.item_key));
					break;
				case 34:
					this._imageItems.put(34, BitmapFactory.decodeResource(res,
							R.drawable.item_candle));
					break;
				case 35:
					this._imageItems.put(35,
							BitmapFactory.decodeResource(res,
									R.drawable.item_book));
					break;
				case 51:
					this._imageItems.put(51,
							BitmapFactory.decodeResource(res,
									R.drawable.item_money));
					break;
				case 52:
					this._imageItems.put(52,
							BitmapFactory.decodeResource(res,
									R.drawable.item_gem));
					break;
				case 71:
					this._imageItems.put(71,
							BitmapFactory.decodeResource(res,
									R.drawable.item_pumpkin));
					break;
				case 72:
					this._imageItems.put(72,
							BitmapFactory.decodeResource(res,
									R.drawable.item_mask));
					break;
				case 73:
					this._imageItems
							.put(73, BitmapFactory.decodeResource(res,
									R.drawable.item_ornament));
					break;
				case 81:
					this._imageItems.put(81,
							BitmapFactory.decodeResource(res,
									R.drawable.item_trophy2));
					break;
				case 82:
					this._imageItems
							.put(82, BitmapFactory.decodeResource(res,
									R.drawable.item_memorabilia));
					break;
				case 101:
					this._imageItems
							.put(101, BitmapFactory.decodeResource(res,
									R.drawable.item_pot));
					break;
				case 201:
					this._imageItems.put(201, BitmapFactory.decodeResource(res,
							R.drawable.item_decrement_doll));
					break;
				case 1001:
					this._imageItems.put(1001,
							BitmapFactory.decodeResource(res,
									R.drawable.item_lottery));
					break;
				case 9999:
					this._imageItems.put(9999,
							BitmapFactory.decodeResource(res,
									R.drawable.item_special));
					break;
			}
			deleteImageFile(String.format("%1$s%2$d", "image_save_item_", id));
		}
		
		// Asks the runtime to collect garbage after the bitmaps were decoded.
		System.gc();
	}

	/**
	 * Recycles each cached bitmap whose id appears in the category lists, then sets the tables to
	 * null. The next getImage call then reloads everything from files.
	 */
	public void recycleAllImageFile() {

		if (this._context == null) {
			return;
		}

		if (this._imageBackground != null) {
			this._imageBackground.recycle();
			this._imageBackground = null;
		}

		String list_unit[] = Define.getUnitCategoryList();
		if (this._imageUnits != null) {
			for (int i = 0; i < list_unit.length; i += 5) {
				int id = Define.parseInt(list_unit[i], 9999);
				if (this._imageUnits.containsKey(id)) {
					this._imageUnits.get(id).recycle();
					this._imageUnits.remove(id);
				}
			}
			this._imageUnits.clear();
			this._imageUnits = null;
		}

		if (this._imageEnemies != null) {
			// Enemy ids come from the unit list, as they do when loading.
			for (int i = 0; i < list_unit.length; i += 5) {
				int id = Define.parseInt(list_unit[i], 9999);
				if (this._imageEnemies.containsKey(id)) {
					this._imageEnemies.get(id).recycle();
					this._imageEnemies.remove(id);
				}
			}
			this._imageEnemies.clear();
			this._imageEnemies = null;
		}

		String list_item[] = Define.getItemCategoryList();
		if (this._imageItems != null) {
			for (int i = 0; i < list_item.length; i += 5) {
				int id = Define.parseInt(list_item[i], 0);
				if (this._imageItems.containsKey(id)) {
					this._imageItems.get(id).recycle();
					this._imageItems.remove(id);
				}
			}
			this._imageItems.clear();
			this._imageItems = null;
		}
	}

	/**
	 * バックグランドの背景設定<br>
	 * 
	 * @param def_img
	 *            : trueの場合、画像がない場合はデフォルトを設定する
	 */
	public void setBackground(boolean def_img) {

		// Returns early when no TabHost is set.
		if (this._tabhost == null) {
			return;
		}

		if (this._imageBackground != null) {
			Resources res = this._context.getResources();

			// Clears any background colour before the tiled bitmap drawable is set.
			this._tabhost.setBackgroundColor(Color.TRANSPARENT);
			BitmapDrawable newDraw = new BitmapDrawable(res,
					this._imageBackground);
			newDraw.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT); // 水平、垂直方向に繰り返す
			this._tabhost.setBackgroundDrawable(newDraw);

		} else if (def_img) {
			// The bundled repeating image is applied only when def_img is true; otherwise the
			// current background is left unchanged.
			this._tabhost.setBackgroundResource(R.drawable.back_img_repeat);
		}
	}

	/**
	 * ロギングDBへ文字列を書き込み
	 * 
	 * @param log
	 *            : ログ文字列
	 */
	public void saveDebugLog(int kind, String log) {
		// Opens a new database helper on each call and writes an empty third field.
		BokumakaDebugLogsSaveDB db = new BokumakaDebugLogsSaveDB(this._context);
		db.writeData(log, kind, "");
	}

	/**
	 * ロギングDB内容を取得
	 * 
	 * @param kind
	 *            : 種類
	 * @param limit
	 *            : 取得件数
	 */
	public String getDebugLog(int kind, int limit) {

		// Each row becomes one line of "update_date#kind#log" followed by the platform line
		// separator. Rows appear in the order readData returns them.
		StringBuilder builder = new StringBuilder();
		BokumakaDebugLogsSaveDB db = new BokumakaDebugLogsSaveDB(this._context);
		String sep = System.getProperty("line.separator");

		for (Hashtable<String, String> htResult : db.readData(kind, limit)) {
			builder.append(htResult.get("update_date"));
			builder.append("#");
			builder.append(htResult.get("kind"));
			builder.append("#");
			builder.append(htResult.get("log"));
			builder.append(sep);
		}
		return builder.toString();
	}

	/**
	 * バイブレーション
	 */
	private void vibration() {
		// Android patterns start with a delay: wait 100 ms, vibrate 100 ms, wait 100 ms, vibrate
		// 100 ms, wait 100 ms. The -1 means the pattern plays once.
		long[] pattern = { 100, 100, 100, 100, 100 };
		Vibrator vib;

		vib = (Vibrator) this._context
				.getSystemService(Context.VIBRATOR_SERVICE);
		if (vib != null) {
			vib.vibrate(pattern, -1);
		}
	}

	/**
	 * タブ変更
	 */
	public void changeTab(int id) {
		if (this._tabhost != null) {
			this._tabhost.setCurrentTab(id);
		}
	}

	/**
	 * バッジクリア
	 */
	public void clearBudge(Define.TabKind kind) {
		// Hides the badge like setStartProc but leaves the saved status unchanged.
		if (kind == Define.TabKind.OPERATIONS) {
			if (this._operationsBadge != null) {
				this._operationsBadge.setVisibility(View.GONE);
				this._operationsBadge.setText(null);
			}
		} else if (kind == Define.TabKind.HEADQUARTERS) {
			if (this._headquartersBadge != null) {
				this._headquartersBadge.setVisibility(View.GONE);
				this._headquartersBadge.setText(null);
			}
		}
	}

	/**
	 * 画像ファイルを読み込む
	 * 
	 * @param file_name
	 *            : ファイル名
	 */
	private Bitmap readImageFile(String file_name) {
		Bitmap src = null;

		try {
			// A missing file or any other failure returns null. Undecodable data also gives null
			// from decodeStream.
			InputStream in = this._context.openFileInput(file_name);
			src = BitmapFactory.decodeStream(in);
			in.close();
		} catch (Exception ex) {
			src = null;
		}
		return src;
	}

	/**
	 * 画像を書き込む
	 * 
	 * @param input
	 *            : bitmap画像
	 * @param file_name
	 *            : ファイル名
	 */
	private void writeImageFile(Bitmap input, String file_name) {
		try {

			FileOutputStream out = this._context.openFileOutput(file_name,
					Context.MODE_PRIVATE);
			// PNG is lossless, so the quality value has no effect. Errors are only printed, and
			// callers see a failure only when the reread returns null.
			input.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void deleteImageFile(String file_name) {
		try {
			// A missing file is not an error here; the result of deleteFile is ignored.
			this._context.deleteFile(file_name);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
