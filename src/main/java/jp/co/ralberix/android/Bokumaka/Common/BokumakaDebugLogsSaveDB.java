/*
 * Stores event log entries in a single SQLite table, debug_logs. Each entry has a timestamp, text,
 * a numeric kind and a remark. The DEBUG_TESTSERVER setting selects which database file is used,
 * so the two server modes keep separate logs. writeData prunes entries older than 14 days and
 * inserts one row in the same transaction. readData returns the newest rows, optionally filtered
 * by kind and capped at 50. Both methods open and close the database on every call.
 */
package jp.co.ralberix.android.Bokumaka.Common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * [Android]
 * ﾛｸﾞ保存関連のDB
 */
public class BokumakaDebugLogsSaveDB extends SQLiteOpenHelper {

	/**
	 * These kind codes are stored in the kind column, and readData filters on their exact value.
	 * Related actions share a range, such as 10 and 11 for operation start and end, and 300 to 306
	 * for trade steps.
	 */
	public static final int DEBUG_NOTIFICATION = 900;	// 通知閲覧

	public static final int DEBUG_KIND_KING_DELETE_REQUEST = 800;
	public static final int DEBUG_KIND_KING_DELETE_OK = 801;

	public static final int DEBUG_KIND_OPERATION_START = 10;
	public static final int DEBUG_KIND_OPERATION_END = 11;

	public static final int DEBUG_KIND_OPERATION_SET_AREA = 101;
	public static final int DEBUG_KIND_OPERATION_SET_TIME = 102;
	public static final int DEBUG_KIND_OPERATION_SET_UNITS = 103;
	public static final int DEBUG_KIND_OPERATION_SET_TACTICS = 104;
	public static final int DEBUG_KIND_OPERATION_SET_ITEMS = 105;

	public static final int DEBUG_KIND_OPERATION_RESTORE_ALL = 111;
	public static final int DEBUG_KIND_OPERATION_RESTORE_AREA = 112;
	public static final int DEBUG_KIND_OPERATION_RESTORE_TIME = 113;
	public static final int DEBUG_KIND_OPERATION_RESTORE_UNITS = 114;
	public static final int DEBUG_KIND_OPERATION_RESTORE_TACTICS = 115;
	public static final int DEBUG_KIND_OPERATION_RESTORE_ITEMS = 116;

	public static final int DEBUG_KIND_TRAINING_START = 20;
	public static final int DEBUG_KIND_TRAINING_END = 21;

	public static final int DEBUG_KIND_TRAINING_RESTORE_ALL = 201;
	public static final int DEBUG_KIND_TRAINING_RESTORE_UNITS = 202;
	public static final int DEBUG_KIND_TRAINING_RESTORE_ITEMS = 203;

	public static final int DEBUG_KIND_TRADE_SET_UNITS = 301;
	public static final int DEBUG_KIND_TRADE_SET_ITEMS = 302;
	public static final int DEBUG_KIND_TRADE_CONNECT = 303;
	public static final int DEBUG_KIND_TRADE_EXECUTE = 304;
	public static final int DEBUG_KIND_TRADE_EXECUTE_WAIT = 305;
	public static final int DEBUG_KIND_TRADE_EXECUTE_OK = 306;

	public static final int DEBUG_KIND_ITEM_BUY = 40;
	public static final int DEBUG_KIND_ITEM_BUY_OK = 41;
	public static final int DEBUG_KIND_UNIT_BUY = 30;
	public static final int DEBUG_KIND_UNIT_BUY_OK = 31;
	public static final int DEBUG_KIND_UNIT_SELL = 35;
	public static final int DEBUG_KIND_UNIT_SELL_OK = 36;
	public static final int DEBUG_KIND_ITEM_SELL = 45;
	public static final int DEBUG_KIND_ITEM_SELL_OK = 46;

	public static final int DEBUG_KIND_TRAININGSCHOOL_BUY = 60;
	public static final int DEBUG_KIND_TRAININGSCHOOL_BUY_OK = 61;
	public static final int DEBUG_KIND_HEADQUARTERS_BUY = 50;
	public static final int DEBUG_KIND_HEADQUARTERS_BUY_OK = 51;
	public static final int DEBUG_KIND_LOT_BUY = 70;
	public static final int DEBUG_KIND_LOT_BUY_OK = 71;
	public static final int DEBUG_KIND_LOT_EXCHANGE = 72;
	public static final int DEBUG_KIND_LOT_EXCHANGE_OK = 73;

	// 使用するDB名
	protected static final String DB_NAME = "BokumakaDB_DLOG.dat";
	protected static final String DB_NAME_DEBUG = "BokumakaDB_DLOG_D.dat";
	// DBﾊﾞｰｼﾞｮﾝ
	protected static final int DB_VERSION = 1;

	protected Context _context;

	/**
	 * The setting is read on every call. The constructor fixes its file when it is created, so
	 * changing the setting affects only helpers created later, and deleteDatabase targets the file
	 * for the current setting.
	 */
	private static String getDBName(Context context) {

        boolean isDebugMode = Setting.getBoolean(context, "DEBUG_TESTSERVER", false);

		return (isDebugMode) ? DB_NAME_DEBUG : DB_NAME;
	}

	/**
	 * [Android]
	 * DB削除
	 */
	public static void deleteDatabase(Context context) {

		context.deleteDatabase(getDBName(context));
	}

	/**
	 * コンストラクタ
	 */
	public BokumakaDebugLogsSaveDB(Context context) {

		// SQLiteOpenHelper opens or creates the file lazily, on the first getWritableDatabase or
		// getReadableDatabase call. onCreate runs at that point if the table does not exist yet.
		super(context, getDBName(context), null, DB_VERSION);

		// メインのコンテキストを取得しておく
		_context = context;
	}

	/**
	 * DBの構築
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		// ﾛｸﾞのﾃｰﾌﾞﾙを作成
		String sql = "CREATE TABLE debug_logs ('update_date' TEXT NOT NULL, 'log' TEXT NULL, 'kind' INTEGER NOT NULL, 'remark' TEXT NULL)";

		// The table creation runs in a transaction, so a failure leaves no partial schema behind.
		db.beginTransaction();
		try {

        	Log.d("SQL", sql);
			db.execSQL(sql);

			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * バージョンによるアップグレード
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * データの登録
	 */
	public boolean writeData(String item, int kind, String remark) {

		boolean ret = true;

		try {

			// 書き込み用ﾃﾞｰﾀﾍﾞｰｽのｵｰﾌﾟﾝ
			SQLiteDatabase db = this.getWritableDatabase();

			if (db != null) {

				db.beginTransaction();
				try {

					// ２週間以上前のﾃﾞｰﾀは削除
	            	String delete_sql = "delete from debug_logs where update_date < datetime('now', '-14 days')";
	            	Log.d("SQL", delete_sql);
	            	db.execSQL(delete_sql);

	            	// Doubling single quotes keeps the values valid as SQL string literals. A null
	            	// item or remark throws here, which rolls back the prune as well.
	            	String log = item.replace("'", "''");
	            	String tmp = remark.replace("'", "''");
					// insert文の組み立て
					String sql = String.format("insert into debug_logs (update_date, log, kind, remark) values (datetime('now'), '%1$s', '%2$d', '%3$s')", log, kind, tmp);

					Log.d("SQL", sql);
					db.execSQL(sql);

					db.setTransactionSuccessful();

				} catch (Exception e) {
					// On any failure, setTransactionSuccessful is skipped, so both the delete and
					// the insert are rolled back and false is returned.
					e.printStackTrace();

					ret = false;

				} finally {
					db.endTransaction();
				}
	        }

			// ﾃﾞｰﾀｸﾛｰｽﾞ
			db.close();

		} catch (Exception e) {
			e.printStackTrace();

			ret = false;
		}

		return ret;
	}

	/**
	 * データの読み込み
	 */
	public List<Hashtable<String, String>> readData(int kind, int limit) {

		List<Hashtable<String, String>> dataSet = new ArrayList<Hashtable<String, String>>();

		// 読み込み用ﾃﾞｰﾀﾍﾞｰｽのｵｰﾌﾟﾝ
		SQLiteDatabase db = this.getReadableDatabase();

		if (db != null) {

			// Only the upper bound is clamped. A limit of 0 returns no rows, and in SQLite a
			// negative LIMIT means no upper bound.
			if (limit > 50) {
				limit = 50;
			}

			// 条件指定
			String sql;

			// Any negative kind means no filter, and rows of every kind are returned.
			if (kind < 0) {	// 種別指定が無い場合は全部表示
				sql = "select update_date, log, kind, remark from debug_logs order by update_date desc limit " + String.valueOf(limit);
			} else {
				sql = "select update_date, log, kind, remark from debug_logs where kind = " + String.valueOf(kind) + " order by update_date desc limit " + String.valueOf(limit);
			}
			Log.d("SQL", sql);

			// 検索実行
	        Cursor cursor = db.rawQuery(sql, null);

	        // On an empty result, moveToFirst leaves the cursor after the last row, so the loop is
	        // skipped and an empty list is returned.
	        cursor.moveToFirst();
	        while (!cursor.isAfterLast()) {

                Hashtable<String, String> row = new Hashtable<String, String>();
                row.put("update_date", cursor.getString(cursor.getColumnIndex("update_date")));
                row.put("log", cursor.getString(cursor.getColumnIndex("log")));
                // kind is read as a string, so every value in a row map is a string.
                row.put("kind", cursor.getString(cursor.getColumnIndex("kind")));
                row.put("remark", cursor.getString(cursor.getColumnIndex("remark")));
                dataSet.add(row);

                cursor.moveToNext();
            }
	        cursor.close();
		}

		// ﾃﾞｰﾀｸﾛｰｽﾞ
		db.close();

		return dataSet;
	}
}
