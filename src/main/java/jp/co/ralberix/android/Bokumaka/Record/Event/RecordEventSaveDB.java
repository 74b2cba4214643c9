/*
 * Keeps one text payload per operation id in the SQLite table operation_logs, inside a database
 * file whose name depends on a debug setting. writeData runs in a single transaction: it replaces
 * the row for one id, then removes every row whose id is not in a supplied list. readData returns
 * the stored text, or "" when nothing is found, and after any exception it tries to create the
 * table. Each public call opens and closes the database itself, and the delete_flg column is only
 * ever written as 0.
 */
package jp.co.ralberix.android.Bokumaka.Record.Event;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.List;

import jp.co.ralberix.android.Bokumaka.Common.Define;
import jp.co.ralberix.android.Bokumaka.Common.Setting;

//保存データの状態を管理するDB
public class RecordEventSaveDB extends SQLiteOpenHelper {

    //保存DB Ver
    protected static final int DB_VERSION = 1;

    protected Context _context;

    //本番DB
    private static final String DB_NAME = "BokumakaDB_RE.dat";

    //デバッグ用DB
    private static final String DB_NAME_DEBUG = "BokumakaDB_RE_D.dat";

    //-------------------------------------------------------
    //テーブル作成ＳＱＬ
    //
    // operation_id     :　操作ID
    // data             :　データ
    // delete_flg       :　削除フラグ　0:削除されていない
    //-------------------------------------------------------
    private static final String SQL_CREATE_TABLE_OPERATION_LOGS =
        "CREATE TABLE operation_logs ('operation_id' INTEGER NOT NULL, 'data' TEXT NOT NULL, 'delete_flg' INTEGER NOT NULL )";

    //-------------------------------------------------------
    //データベース名取得
    //-------------------------------------------------------
    private static String getDBName(Context context) {
        // The setting picks between two separate files, so debug and production data never mix. If
        // the setting changes after a helper is built, deleteDatabase and that helper point at
        // different files.
        if (Setting.getBoolean(context, "DEBUG_TESTSERVER", false)) {
            return DB_NAME_DEBUG;
        }
        return DB_NAME;
    }
    //------------------------------------------------------
    //データベースファイルを物理削除
    //------------------------------------------------------
    public static void deleteDatabase(Context context) {
        // Removes the whole file, not just its rows. The next helper that opens the database
        // recreates the table through onCreate.
        context.deleteDatabase(getDBName(context));
    }
    public RecordEventSaveDB(Context context) {
        // SQLiteOpenHelper calls onCreate only when the file has no version yet. With version 1
        // and an empty onUpgrade, the table layout is never migrated.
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
    //  data            データ
    //  operation_logs  比較し、これらのデータ以外を削除するためのリスト
    //
    //*********************************************************************
    public boolean writeData(long operation_id, String data, List<Long> operation_logs ) {

        boolean ret = false;
        try {
            // On first use this may create the file and run onCreate. If it throws, the outer
            // catch returns false.
            SQLiteDatabase db = getWritableDatabase();
            if ( db != null ) {
                // The result starts out true and is cleared only by a caught exception.
                ret = true;

                db.beginTransaction();
                try {
                    //自身のデータを一旦削除
                    String sql = "delete from operation_logs where operation_id = " + String.valueOf(operation_id);
                    Log.d("SQL", sql);
                    db.execSQL(sql);

                    //データの保存
                    data = data.replace("'", "''");
                    //delete_flg 0:削除されていない
                    sql = String.format("insert into operation_logs (operation_id,data,delete_flg) values (%d, '%s', %d)", operation_id, data, 0);
                    Log.d("SQL", sql);
                    db.execSQL(sql);

                    //受け渡されるデータ以外を削除する
                    String strIds = "";
                    if (operation_logs != null) {
                        for (Long operation_log : operation_logs) {
                            if (Define.isNullOrBlank(strIds)) {
                                strIds = operation_log.toString();
                            }
                            else {
                                strIds += ("," + operation_log.toString());
                            }
                        }
                    }
                    // A null or empty list prunes nothing. Otherwise every row whose id is outside
                    // the list is removed, including the row just inserted if operation_id is not
                    // in the list.
                    if (!Define.isNullOrBlank(strIds)) {
                        //対象となるデータを削除しない
                        sql = String.format("delete from operation_logs where operation_id not in(%s)", strIds);
                        Log.d("SQL", sql);
                        db.execSQL(sql);
                    }
                    // Only a successful pass commits. An exception before this point rolls back
                    // the delete, the insert and the prune together.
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
    //  読み込み
    //  operation_id 操作ID
    //
    //  @return データ文字列
    //  テーブルが存在しないエラーが発生したら、テーブルを作成する
    //*********************************************************************
    public String readData(long operation_id) {

        // Stays "" when the read fails or no row matches.
        String data = "";
        SQLiteDatabase db;
        try {
            db = getReadableDatabase();
            String result = "";
            if ( db != null ) {
                //取得
                String sql = "select operation_id, data, delete_flg from operation_logs where operation_id = " + String.valueOf(operation_id);
                Log.d("SQL", sql);

                Cursor cursor = db.rawQuery(sql, null);
                // On an empty result moveToFirst leaves the cursor after the last row, so a
                // missing id yields "".
                cursor.moveToFirst();
                if ( !cursor.isAfterLast() )
                    result = cursor.getString(cursor.getColumnIndex("data"));

                cursor.close();
            }

            db.close();
            data = result;
        }
        catch (Exception e) {
            // Any exception, such as a missing table, leads here. The method then returns ""
            // whether or not the table can be created.
            e.printStackTrace();

            //テーブルが存在しない場合は作成する
            //ただしすでに存在している場合は何もしない
            try {
                //テーブルの作成
                db = getReadableDatabase();
                // If the table already exists, CREATE TABLE throws, and the empty catch below
                // swallows it.
                createTable(db);
                db.close();
            }
            catch (Exception e2) {
            }
        }
        return data;
    }

    //テーブルの作成
    private void createTable(SQLiteDatabase db) {
        // Uses the same statement and transaction pattern as onCreate.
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
}
