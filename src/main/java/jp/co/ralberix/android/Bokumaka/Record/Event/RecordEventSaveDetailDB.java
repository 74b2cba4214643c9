/*
 * Stores per-operation log entries (operation_id, operation_log_id, data, kind) in
 * operation_log_details, using its own database file selected by the same debug setting. The
 * writers insert one row or a batch of rows and can then prune rows by a list of operation ids.
 * The readers fetch one entry's text, the highest log id, a map from log id to nonzero kind, and
 * the last log id up to which the stored ids match a given list. deleteData truncates an
 * operation's entries from a given log id onward. Each public method opens and closes the database
 * on its own.
 */
package jp.co.ralberix.android.Bokumaka.Record.Event;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.Hashtable;
import java.util.List;

import jp.co.ralberix.android.Bokumaka.Common.Define;
import jp.co.ralberix.android.Bokumaka.Common.Setting;

import org.json.JSONObject;

//データの状態を管理するＤＢ
public class RecordEventSaveDetailDB extends SQLiteOpenHelper {

    //保存DB Ver
    protected static final int DB_VERSION = 1;

    protected Context _context;

    //本番DB
    private static final String DB_NAME = "BokumakaDB_RED.dat";

    //デバッグ用DB
    private static final String DB_NAME_DEBUG = "BokumakaDB_RED_D.dat";

    //-------------------------------------------------------
    //テーブル作成ＳＱＬ
    //operation_log_details
    //
    // operation_id     :　操作ID
    // operation_log_id :　操作ログID
    // delete_flg       :　削除フラグ　0:削除されていない
    //-------------------------------------------------------
    private static final String SQL_CREATE_TABLE_OPERATION_LOGS =
        "CREATE TABLE operation_log_details ('operation_id' INTEGER NOT NULL, 'operation_log_id' INTEGER NOT NULL, 'data' TEXT NOT NULL, 'delete_flg' INTEGER NOT NULL, 'kind' INTEGER NOT NULL )";

    //-------------------------------------------------------
    //データベース名取得
    //-------------------------------------------------------
    private static String getDBName(Context context) {
        // The setting picks between two separate files. If it changes after a helper is built,
        // deleteDatabase and that helper target different files.
        if (Setting.getBoolean(context, "DEBUG_TESTSERVER", false)) {
            return DB_NAME_DEBUG;
        }
        return DB_NAME;
    }
    //------------------------------------------------------
    //データベースファイルを物理削除
    //------------------------------------------------------
    public static void deleteDatabase(Context context) {
        // Removes the whole file. The next helper that opens the database recreates the table
        // through onCreate.
        context.deleteDatabase(getDBName(context));
    }
    public RecordEventSaveDetailDB(Context context) {
        // onCreate runs only for a file with no version yet. The empty onUpgrade means the layout
        // stays at version 1.
        super(context, getDBName(context), null, DB_VERSION);
        _context = context;
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            Log.d("SQL", SQL_CREATE_TABLE_OPERATION_LOGS);
            db.execSQL(SQL_CREATE_TABLE_OPERATION_LOGS);
            db.setTransactionSuccessful();
        }
        finally {
            db.endTransaction();
        }
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    //*********************************************************************
    //
    //  書き込み
    //  operation_id    操作ID
    //  operation_log   ログID
    //  data            データ
    //  operation_logs  比較し、これらのデータ以外を削除するためのリスト
    //  kind            種別
    //*********************************************************************
    public boolean writeData(long operation_id, long operation_log, String data, List<Long> operation_logs, int kind) {
        // Delegates with pruning turned on. The boolean parameter controls only whether pruning
        // happens and is unrelated to the delete_flg column, which is always written as 0.
        return writeData(operation_id, operation_log, data, operation_logs, kind, true);
    }
    public boolean writeData(long operation_id, long operation_log, String data, List<Long> operation_logs, int kind, boolean delete_flg) {

        boolean ret = false;
        try {
            SQLiteDatabase db = getWritableDatabase();
            if ( db != null ) {
                // The result starts out true and is cleared only by a caught exception.
                ret = true;

                db.beginTransaction();
                try {
                    //データの保存
                    data = data.replace("'", "''");
                    //delete_flg 0:削除されていない
                    String sql = String.format("insert into operation_log_details (operation_id,operation_log_id,data,delete_flg,kind) values (%d, %d, '%s', %d, %d)", operation_id, operation_log, data, 0, kind);
                    Log.d("SQL", sql);
                    db.execSQL(sql);

                    //受け渡されるデータ以外を削除する
                    if (delete_flg) {
                        String strIds = "";

                        // Joins the list into "a,b,c". The ids are compared with the operation_id
                        // column, not with operation_log_id.
                        if (operation_logs != null) {
                            for (Long operation_log_id : operation_logs) {
                                if (Define.isNullOrBlank(strIds)) {
                                    strIds = operation_log_id.toString();
                                } else {
                                    strIds += ("," + operation_log_id.toString());
                                }
                            }
                        }
                        // A null or empty list prunes nothing. Otherwise every row whose
                        // operation_id is outside the list is removed, including the rows just
                        // inserted if operation_id is not listed.
                        if (!Define.isNullOrBlank(strIds)) {
                            //対象となるデータを削除しない
                            sql = String.format("delete from operation_log_details where operation_id not in (%s)", strIds);
                            Log.d("SQL", sql);
                            db.execSQL(sql);
                        }
                    }
                    // Only this commits. Any exception rolls back the insert and the prune
                    // together.
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                    ret = false;
                } finally {
                    db.endTransaction();
                }
            }
            db.close();
        }
        catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }

    //*********************************************************************
    //
    //  一括書き込み
    //  operation_id    操作ID
    //  objJsons        オペレーションデータ
    //  operation_logs  比較し、これらのデータ以外を削除する
    //*********************************************************************
    public boolean writeBulkData(long operation_id, List<JSONObject> objJsons, List<Long> operation_logs) {

        boolean ret = false;
        try {
            SQLiteDatabase db = getWritableDatabase();
            if ( db != null ) {
                ret = true;

                db.beginTransaction();
                try {
                    // The whole batch shares one transaction, so a failure partway through rolls
                    // back every row. A null list throws and returns false.
                    for (JSONObject objJson : objJsons) {
                        String data = objJson.optString("asyncData");
                        //delete_flg 0:削除されていない
                        String sql = String.format("insert into operation_log_details (operation_id,operation_log_id,data,delete_flg,kind) values (%d, ?, ?, %d, ?)", operation_id, 0);
                        Log.d("SQL", sql);
                        db.execSQL(sql, new Object[] { objJson.optString("operationLogId"), data, objJson.optString("eventFlg") });
                    }

                    //受け渡されるデータ以外を削除する
                    String strIds = "";

                    if (operation_logs != null) {
                        for (Long operation_log_id : operation_logs) {
                            if (Define.isNullOrBlank(strIds)) {
                                strIds = operation_log_id.toString();
                            } else {
                                strIds += ("," + operation_log_id.toString());
                            }
                        }
                    }
                    // Uses the same pruning rule as writeData: rows are kept only when their
                    // operation_id is in the list.
                    if (!Define.isNullOrBlank(strIds)) {
                        //対象となるデータを削除しない
                        String sql = String.format("delete from operation_log_details where operation_id not in (%s)", strIds);
                        Log.d("SQL", sql);
                        db.execSQL(sql);
                    }

                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                    ret = false;
                } finally {
                    db.endTransaction();
                }
                // In this method the close happens only when a database was obtained.
                db.close();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }

    //*********************************************************************
    //
    //  読み込み
    //  operation_id    操作ID
    //  operation_log   ログID
    //
    //  @return データ文字列
    //*********************************************************************
    public String readData(long operation_id, long operation_log) {

        // The query filters on operation_id and operation_log_id. The method returns "" when no row matches.
        String data = "";
        // There is no try here, so open or query exceptions reach the caller instead of producing
        // "".
        SQLiteDatabase db = getReadableDatabase();
        if ( db != null ) {
            //取得
            String sql = "select operation_id, operation_log_id, data, delete_flg, kind from operation_log_details where operation_id = ? and operation_log_id = " + String.valueOf(operation_log);
            Log.d("SQL", sql);

            Cursor cursor = db.rawQuery(sql , new String[] { String.valueOf(operation_id) });
            cursor.moveToFirst();
            // With duplicate rows this returns whichever matching row the cursor yields first. It
            // returns "" when no row matches.
            if ( !cursor.isAfterLast() )
                data = cursor.getString(cursor.getColumnIndex("data"));

            cursor.close();
        }
        db.close();
        return data;
    }

    //最大の操作ログID取得
    public String getMaxOperationLogId(long operation_id) {

        String data = "";

        SQLiteDatabase db = getReadableDatabase();
        if ( db != null ) {
            //取得
            String sql = "select ifnull(max(operation_log_id), 0) as max_operation_log_id from operation_log_details where operation_id = " + String.valueOf(operation_id);
            Log.d("SQL", sql);

            Cursor cursor = db.rawQuery(sql , null);
            cursor.moveToFirst();
            if ( !cursor.isAfterLast() )
                data = cursor.getString(0);
            else
                data = "0";

            cursor.close();
        }
        db.close();
        return data;
    }

    //保存済みの操作ログIDとリストを先頭から比較し、一致しなくなる直前のIDを取得
    public String getDiffOperationLogId(long operation_id, List<Long> operation_logs) {

        // When the list is null or empty the method returns "0" without opening the database.
        String data = "0";

        if (operation_logs != null && operation_logs.size() > 0) {
            SQLiteDatabase db = getReadableDatabase();
            if (db != null) {
                //取得
                String sql = "select operation_log_id from operation_log_details where operation_id =" + String.valueOf(operation_id) + " group by operation_log_id order by operation_log_id";
                Log.d("SQL", sql);

                Cursor cursor = db.rawQuery(sql, null);
                cursor.moveToFirst();

                long tmp_log_id = 0;
                int i = 0;
                // Walks the stored ids alongside the list. On the first mismatch it returns the
                // list value minus one: stored 1,2,3,5 against [1,2,3,4] mismatches at 5 vs 4 and
                // returns "3". If either side runs out first, it returns the last list value
                // compared: stored 1,2 against [1,2,3] returns "2". With no stored rows it returns
                // "0".
                while (!cursor.isAfterLast()) {
                    long db_log_id = cursor.getInt(0);
                    tmp_log_id = operation_logs.get(i).longValue();
                    //データ不正があるか
                    if (tmp_log_id != db_log_id) {
                        // The decrement applies to the list value, not the stored one: stored 1,3
                        // against [1,2] returns "1".
                        tmp_log_id--;
                        break;
                    }
                    i++;
                    // Stops before get(i) could run past the end of the list.
                    if (operation_logs.size() <= i) {
                        break;
                    }
                    cursor.moveToNext();
                }
                cursor.close();

                data = String.valueOf(tmp_log_id);
            }
            db.close();
        }

        return data;
    }

    //クリア
    public boolean deleteData(long operation_id, long operation_log) {

        // Only an exception inside the transaction makes the result false. Failures while opening
        // the database propagate to the caller.
        boolean ret = true;

        SQLiteDatabase db = getWritableDatabase();
        if ( db != null ) {

            db.beginTransaction();
            try {
                //指定ログID以降のデータを削除
                String sql = String.format("delete from operation_log_details where operation_id = %d and operation_log_id >= %d", operation_id, operation_log);
                db.execSQL(sql);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                ret = false;
            } finally {
                db.endTransaction();
            }

            db.close();
        }
        return ret;
    }

    //保存データ種別(データ種別のハッシュを取得)
    public Hashtable<String, String> getKind(long operation_id) {

        // Maps log id text to kind text and leaves out rows whose kind is 0. It returns an empty
        // map when nothing matches. If a log id appears more than once, the row read later
        // overwrites the earlier one.
        Hashtable<String, String> ret = new Hashtable<String, String>();

        SQLiteDatabase db = getReadableDatabase();
        if ( db != null ) {
            //取得
            String sql = "select operation_log_id, kind from operation_log_details where operation_id = " + String.valueOf(operation_id) + " and kind <> 0";
            Log.d("SQL", sql);

            Cursor cursor = db.rawQuery(sql , null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ret.put(cursor.getString(0), cursor.getString(1));
                cursor.moveToNext();
            }
            cursor.close();
        }
        db.close();
        return ret;
    }

}
