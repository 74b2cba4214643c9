/*
 * Keeps notices in a local SQLite table named notice. writeData purges old rows and replaces a
 * notice by its id. readData returns the ten newest rows as string maps, and readMaxDate gives the
 * newest stored date. updateReadFlg marks one notice or all notices as read. Each method opens the
 * database through SQLiteOpenHelper and closes it after its work, and the file used depends on the
 * DEBUG_TESTSERVER setting.
 */
package jp.co.ralberix.android.Bokumaka.LowerBound;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import jp.co.ralberix.android.Bokumaka.Common.Setting;

import org.json.JSONObject;

public class LowerBoundNoticeSaveDB extends SQLiteOpenHelper {

	protected static final int DB_VERSION = 1;
	protected static final String DB_NAME = "BokumakaDB_N.dat";
	protected static final String DB_NAME_DEBUG = "BokumakaDB_N_D.dat";

	protected Context _context = null;

	/**
	 * Test-server mode uses a separate file, so notices from the two servers are kept apart;
	 * deleteDatabase uses the same choice and so removes the file currently in use.
	 */
	private static String getDBName(Context context) {
		if(Setting.getBoolean(context, "DEBUG_TESTSERVER", false) == true) {
			return DB_NAME_DEBUG;
		}
		return DB_NAME;
	}

	/******** public **********/

	public static void deleteDatabase(Context context) {
		String dbName = getDBName(context);
		context.deleteDatabase(dbName);
	}


	public LowerBoundNoticeSaveDB(Context context) {
		// The file name is fixed when the helper is constructed; changing DEBUG_TESTSERVER
		// afterwards affects only helpers created later.
		super(context, getDBName(context), null, DB_VERSION);
		_context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The table has no key or unique constraint on id; writeData keeps ids unique by deleting
		// before inserting. update_date is TEXT, so ordering and the age purge compare strings.
		db.beginTransaction();
		try {
			// notice
			String sqlCreate1 = "CREATE TABLE notice ('id' INTEGER NOT NULL, 'update_date' TEXT NOT NULL, 'title' TEXT NULL, 'contents' TEXT NULL, 'kind' TEXT NOT NULL, 'read_flg' INTEGER NOT NULL)";
			Log.d("SQL", sqlCreate1);
			db.execSQL(sqlCreate1);

			// トランザクション成功
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * The schema stays as onCreate created it across version changes.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// DBの更新はしない
	}

	/***** 書き込み */
	public boolean writeData(JSONObject json) {
		// DB更新の戻り値
		boolean isSuccess = true;

		// A missing or mistyped JSON field throws before the database is opened, and the outer
		// catch returns false.
		try {
			String title = json.getString("title");
			String contents = json.getString("contents");
			String date = json.getString("date");
			int id = json.getInt("id");
			String kind = json.getString("kind");

			// 保存処理
			SQLiteDatabase db = this.getWritableDatabase();
			if (db != null) {

				// トランザクション開始
				db.beginTransaction();
				// The purge, delete and insert share one transaction; if any of them fails, all
				// are rolled back and false is returned.
				try {
					String sql;

					// 6ヶ月前のデータ削除
		    		sql = "delete from notice where update_date < datetime('now', '-180 days')";
					Log.d("SQL", sql);
					db.execSQL(sql);

					// 同じデータがある可能性があるので削除
					sql = "delete from notice where id = " + String.valueOf(id);
					Log.d("SQL", sql);
					db.execSQL(sql);

					// kind が "99" でない場合のみ保存する
					if (kind.equals("99") != true) {
						// キーと値をセット
						sql = "insert into notice (id, update_date, title, contents, kind, read_flg)" +
								" values (?, ?, ?, ?, ?, ?)";
						Log.d("SQL", sql);
						db.execSQL(sql, new Object[] { id, date, title, contents, kind, 0 });
					}
					// トランザクション成功
					db.setTransactionSuccessful();
				} catch (Exception e) {
					e.printStackTrace();
					isSuccess = false;
				} finally {
					// トランザクション終了
					db.endTransaction();
				}

				db.close();

			} else {
				isSuccess = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			isSuccess = false;
		}

		return isSuccess;
	}

	/***** 読み込み */
	public List<Hashtable<String, String>> readData() {

		// データ
		List<Hashtable<String, String>> recList = new ArrayList<Hashtable<String, String>>();

		// 読み込み処理
		SQLiteDatabase db = this.getReadableDatabase();
		if (db != null) {
			// Returns the newest ten rows by update_date text order; an empty table gives an empty
			// list. Each row becomes a map with every column as a string, and update_date is
			// stored under the key "date".
			String sql = "select id, update_date, title, contents, kind, read_flg from notice order by update_date desc limit 10";
			Log.d("SQL", sql);
			Cursor cursor = db.rawQuery(sql, null);
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				Hashtable<String, String> record = new Hashtable<String, String>();
				record.put("id", cursor.getString(cursor.getColumnIndex("id")));
				record.put("date", cursor.getString(cursor.getColumnIndex("update_date")));
				record.put("title", cursor.getString(cursor.getColumnIndex("title")));
				record.put("contents", cursor.getString(cursor.getColumnIndex("contents")));
				record.put("kind", cursor.getString(cursor.getColumnIndex("kind")));
				record.put("read_flg", cursor.getString(cursor.getColumnIndex("read_flg")));
				recList.add(record);
			}
			cursor.close();
		}
		db.close();

		return recList;
	}

	/***** 読み込み (日付) */
	public String readMaxDate() {
		String maxDate = "";

		// 読み込み処理
		SQLiteDatabase db = this.getReadableDatabase();
		if (db != null) {
			// max() always returns exactly one row, so the loop reads once; on an empty table the
			// value is NULL, and null replaces the initial empty string.
			String sql = "select max(update_date) as max_update_date from notice";
			Log.d("SQL", sql);
			Cursor cursor = db.rawQuery(sql, null);
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				maxDate = cursor.getString(cursor.getColumnIndex("max_update_date"));
				break;
			}
			cursor.close();
		}
		db.close();

		return maxDate;
	}

	/***** 読んだフラグの更新 */
	public boolean updateReadFlg(int id) {
		boolean isSuccess = true;

		// 保存処理
		SQLiteDatabase db = this.getWritableDatabase();
		if (db != null) {

			// トランザクション開始
			db.beginTransaction();
			try {
				String sql;

				// 既読フラグを立てる (id が負なら全件)
				sql = "update notice set read_flg = 1 where id = " + String.valueOf(id);
				// Any negative id, such as -1, marks every notice as read.
				if(id < 0) {
					sql = "update notice set read_flg = 1";
				}
				db.execSQL(sql);

				// トランザクション成功
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
				isSuccess = false;
			} finally {
				// トランザクション終了
				db.endTransaction();
			}
			db.close();
		}

		return isSuccess;
	}
}
