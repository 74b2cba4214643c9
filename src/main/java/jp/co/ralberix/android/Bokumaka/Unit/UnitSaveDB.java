/*
 * Stores one JSON text per integer kind in a single SQLite table, in a database file whose name
 * depends on the DEBUG_TESTSERVER setting. writeData replaces the row for a kind by deleting and
 * then inserting inside one transaction, readData fetches that text and returns its "data" array,
 * and deleteData removes it. Each method opens and closes the database itself, so no connection is
 * held between calls.
 */
package jp.co.ralberix.android.Bokumaka.Unit;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import jp.co.ralberix.android.Bokumaka.Common.Define;
import jp.co.ralberix.android.Bokumaka.Common.Setting;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ユニットデータのDBアクセスオブジェクト
 *
 */
public class UnitSaveDB extends SQLiteOpenHelper {
	
	private static final String SQL_CREATE_TABLE_UNITS = "CREATE TABLE units ('kind' INTEGER NOT NULL, 'data' TEXT NOT NULL)";
	private static final String DB_NAME = "BokumakaDB_U.dat";
	private static final String DB_NAME_DEBUG = "BokumakaDB_U_D.dat";
	
	/**
	 * Chooses the file on every call, defaulting to the normal file when the setting is absent;
	 * the constructor and deleteDatabase both go through here, so they reach the same file only
	 * while the setting keeps its value.
	 */
	private static String getDBName(Context context) {
		if (Setting.getBoolean(context, "DEBUG_TESTSERVER", false)) {
			return DB_NAME_DEBUG;
		} else {
			return DB_NAME;
		}
	}
	
    protected Context _context;
	
	public static void deleteDatabase(Context context) {
		context.deleteDatabase(getDBName(context));
	}

	/** DBのバージョンナンバー */
	protected final static int DB_VERSION = 1;

	/**
	 * コンストラクタ<br>
	 *  @param context コンテキスト<br>
	 */
	public UnitSaveDB( Context context ) {
		// With the version fixed at 1, SQLiteOpenHelper runs onCreate once for a new file and
		// never calls onUpgrade.
		super(context, getDBName(context), null, DB_VERSION);
		this._context = context;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * DBの作成.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Creating the table inside a transaction means a failed CREATE leaves no partial schema
		// behind.
		db.beginTransaction();	
		try{
			Log.d("SQL", SQL_CREATE_TABLE_UNITS); 
			db.execSQL(SQL_CREATE_TABLE_UNITS);
			db.setTransactionSuccessful();
		}finally{
			db.endTransaction();
		}
	}
	
	public boolean writeData(int kind, String data) {
		boolean result = true;
		try {
			SQLiteDatabase db = getWritableDatabase();
			if(db != null){
				db.beginTransaction();
				try{
					// Deleting first makes the insert replace any earlier row for this kind rather
					// than adding a second one.
					String sql = "delete from units where kind = " + String.valueOf(kind);
					Log.d("SQL", sql);
					db.execSQL(sql);
					String format = "insert into units (kind, data) values (%1$d, '%2$s')";
					// Doubles single quotes so the text stays inside the SQL string literal, e.g.
					// it's becomes it''s.
					data = data.replace("'", "''");
					sql = String.format(format, kind, data);
					Log.d("SQL", sql);
					db.execSQL(sql);
					db.setTransactionSuccessful();
				}catch(Exception ex){
					ex.printStackTrace();
					result = false;
				}finally{
					db.endTransaction();
				}
			}
			db.close();
		}catch(Exception ex){
			ex.printStackTrace();
			result = false;
		}
		return result;
	}
	

	/**
	 * Expects the stored text to look like {"data":[...]}; returns an empty array when there is no
	 * row, the text is blank, it is not valid JSON, or it has no "data" array.
	 */
	public JSONArray readData(int kind) {
		SQLiteDatabase db = getReadableDatabase();
		String json = "";
		if(db != null){
			String sql = "select kind, data from units where kind = " + String.valueOf(kind);
	        Log.d("SQL", sql); 
	    	Cursor cursor = db.rawQuery(sql, null);
	    	cursor.moveToFirst();
	    	// If several rows match, the last one read wins.
	    	while(!cursor.isAfterLast()){
	    		json = cursor.getString(cursor.getColumnIndex("data"));
	    		cursor.moveToNext();
	    	}
	    	cursor.close();
		}
		db.close();
		
		if (Define.isNullOrBlank(json)) {
			return new JSONArray();
		}

		JSONObject jsondata;
		try {
			jsondata = new JSONObject(json);
			return jsondata.getJSONArray("data");
		} catch (JSONException e) {
			e.printStackTrace();
			return new JSONArray();
		}
	}
	
	public boolean deleteData(int kind) {
		boolean result = true;
		SQLiteDatabase db = getWritableDatabase();
		if(db != null){
			db.beginTransaction();
			try{
				db.execSQL("delete from units where kind = "+String.valueOf(kind));
				db.setTransactionSuccessful();
			}catch(Exception ex){
				ex.printStackTrace();
				result = false;
			}finally{
				db.endTransaction();
			}
			db.close();
		}
		
		return result;
	}
}
