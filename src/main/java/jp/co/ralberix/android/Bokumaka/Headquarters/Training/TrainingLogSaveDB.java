/*
 * Stores the raw text of one training log response per training ID in a single SQLite table. The
 * database file name depends on the DEBUG_TESTSERVER setting. The helper creates the table the
 * first time the database is opened. writeData replaces any row for the ID inside one transaction,
 * and readData returns the first stored text for an ID, or an empty string.
 */
package jp.co.ralberix.android.Bokumaka.Headquarters.Training;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import jp.co.ralberix.android.Bokumaka.Common.Define;
import jp.co.ralberix.android.Bokumaka.Common.Setting;

/**
 * 訓練ログの保存・取得をするためのDBを扱うクラス。
 */
public class TrainingLogSaveDB extends SQLiteOpenHelper {

    /** インスタンス変数 **/
    protected Context _context;										// コンテキスト

    private static final String DB_NAME 		= "BokumakaDB_RE.dat";
    private static final String DB_NAME_DEBUG 	= "BokumakaDB_RE_D.dat";
    /**
     * When the test server setting is on, a separate file is used, so logs saved against the test
     * server stay apart from the normal ones.
     */
    private static String getDBName(final Context context) {
        if (Setting.getBoolean(context, "DEBUG_TESTSERVER", false)) {
            return DB_NAME_DEBUG;
        }
        else {
            return DB_NAME;
        }
    }

    /**
     * At version 1 with an empty onUpgrade, the table is created once and a later version bump
     * would run no migration.
     */
    protected static final int DB_VERSION = 1;
    // スマホトレーニング訓練結果DB
    private static final String SQL_CREATE_TABLE_TRAINING_LOGS	=
            "CREATE TABLE training_logs (" +
                    "'training_id' INTEGER NOT NULL, " +
                    "'data' TEXT NOT NULL)";

    /** 生成 **/
    public TrainingLogSaveDB(final Context context) {
        super(context, getDBName(context), null, DB_VERSION);
        _context = context;
    }

    /**
     * テーブル作成
     * @param db
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The CREATE statement runs in a transaction that is marked successful only if execSQL
        // does not throw; endTransaction in finally then commits or rolls back.
        db.beginTransaction();

        try{
            Log.d("SQL", SQL_CREATE_TABLE_TRAINING_LOGS);
            db.execSQL(SQL_CREATE_TABLE_TRAINING_LOGS);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * バージョンアップ
     * @param db
     * @param oldVer
     * @param newVer
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVer, int newVer) {
    }

    /**
     * 訓練結果を書き込む
     * @param trainingId 訓練ID
     * @param data データ
     * @return 書き込みに成功した場合はtrue、失敗した場合はfalse
     */
    public boolean writeData(final long trainingId, final String data) {
        // success stays false when the database cannot be opened or any step throws, and written
        // records a failure inside the transaction.
        boolean success = false;

        String delIDs = "";
        try {
            SQLiteDatabase db = getWritableDatabase();
            if (db != null) {
                boolean written = true;
                db.beginTransaction();

                try {
                    String sql_cmd;

                    // IDの取得
                    sql_cmd = "select training_id, data from training_logs order by training_id desc";
                    Log.d("SQL", sql_cmd);

                    // Every stored row is scanned, highest ID first, and each ID text goes through
                    // Define.parseLong with default 0 for a numeric match; the text of the first
                    // match becomes delIDs.
                    Cursor cursor = db.rawQuery(sql_cmd, null);
                    cursor.moveToFirst();
                    while (cursor.isAfterLast() == false) {
                        String tmpId = cursor.getString(cursor.getColumnIndex("training_id"));
                        // Every row is compared until one with the same training_id is found.
                        if (Define.parseLong(tmpId, 0) == trainingId) {
                            delIDs = tmpId;
                            break;
                        }
                        cursor.moveToNext();
                    }
                    cursor.close();

                    // When a match exists the old row is deleted before the insert, so after each
                    // write the ID has exactly one row; writing ID 42 twice keeps only the second
                    // text.
                    if (delIDs.equals("") == false) {
                        // 削除用SQLを作る
                        sql_cmd = String.format("delete from training_logs where training_id in (%1$s)", delIDs);
                        Log.d("SQL", sql_cmd);
                        db.execSQL(sql_cmd);
                    }

                    // 登録用SQLを作る
                    // シングルクォートが入っているとエラーがでるので変換
                    String string = data.replace("'", "''");
                    // Doubled quotes keep the text inside the SQL literal: it's becomes it''s,
                    // which SQLite stores back as it's.
                    sql_cmd = String.format("insert into training_logs (training_id,data) values (%1$d, '%2$s')", trainingId, string);
                    Log.d("SQL", sql_cmd);
                    db.execSQL(sql_cmd);

                    // This is reached only if the delete and the insert both succeed; otherwise
                    // endTransaction rolls both back, and the previous row stays in place.
                    db.setTransactionSuccessful();
                }
                catch (Exception e){
                    written = false;
                    e.printStackTrace();
                }
                finally {
                    // トランザクション完了
                    db.endTransaction();
                }
                db.close();
                success = written;
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        return success;
    }

    /**
     * 訓練結果を読み込む
     * @param trainingId 訓練ID
     * @return 読み込んだデータ
     */
    public String readData( final long trainingId ) {
        // An empty string means no row or an error, which TrainingLogActivity treats as nothing
        // saved.
        String result = "";

        try {
            SQLiteDatabase db = getReadableDatabase();
            if (db != null) {
                String sql_cmd;

                // ログデータの取得
                sql_cmd = String.format("select training_id, data from training_logs where training_id = %1$d", trainingId );
                Log.d("SQL", sql_cmd);
                Cursor cursorPlaList = db.rawQuery(sql_cmd, null);
                cursorPlaList.moveToFirst();
                // The loop body always breaks at once, so only the first matching row is read.
                while( cursorPlaList.isAfterLast() == false ) {
                    result = cursorPlaList.getString(cursorPlaList.getColumnIndex("data"));
                    break;
                }
                cursorPlaList.close();
            }

            db.close();
        } catch (Exception e){
            e.printStackTrace();
        }

        return result;
    }
}
