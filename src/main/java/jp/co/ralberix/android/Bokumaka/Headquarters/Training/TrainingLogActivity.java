/*
 * Shows the list of log entries for one training, using the training ID and result passed in the
 * navigation parameter. Data comes from one of two places: a JSON response saved earlier for this
 * training, replayed through the normal completion handler after a short delay, or a request to
 * the server. Both paths end in connectionComplete, which rebuilds one list section and picks an
 * image for each entry by its log_kind. When the server reports the training as finished and the
 * logs contain an end entry, the raw response text is saved so later visits skip the network.
 * _trainingResult is shared state: it sets the toolbar's visibility and decides whether onDestroy
 * returns a result.
 */
package jp.co.ralberix.android.Bokumaka.Headquarters.Training;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.ralberix.android.Bokumaka.BaseListActivity;
import jp.co.ralberix.android.Bokumaka.BokumakaAppData;
import jp.co.ralberix.android.Bokumaka.Common.Define;
import jp.co.ralberix.android.Bokumaka.Common.ImageManager;
import jp.co.ralberix.android.Bokumaka.Common.ProgressDialogManager;
import jp.co.ralberix.android.Bokumaka.Common.Setting;
import jp.co.ralberix.android.Bokumaka.DataSource;
import jp.co.ralberix.android.Bokumaka.NavigationActivityGroup;
import jp.co.ralberix.android.Bokumaka.R;
import jp.co.ralberix.android.Bokumaka.Service.BokumakaComConstant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//==============================================================================
// 訓練ログ画面
//==============================================================================
public class TrainingLogActivity extends BaseListActivity {

    /** 画面遷移パラメータ */
    public static class Parameter extends NavigationActivityGroup.NavigationActivityParameter {
        public long trainingId = 0;		// 訓練ID
        public int trainingResult = 0;	// 訓練結果
    }

    /** 画面遷移結果 */
    public static class Result extends NavigationActivityGroup.NavigationActivityResult {
    }

    /**
     * These values are matched against each entry's log_kind in connectionComplete, and any other
     * value gets the generic unit image.
     */
    private static final int LogKindTrainingStart	= 1;	// 訓練開始
    private static final int LogKindTrainingEnd		= 2;	// 訓練終了
    private static final int LogKindTrainingItemStart = 3;	// [アイテム使用]訓練開始
    private static final int LogKindTrainingItemEnd = 4;	// [アイテム使用]訓練終了
    private static final int LogKindTrainingExp		= 5;	// 訓練経験値
    private static final int LogKindTrainingLevelUp	= 6;	// 訓練レベルアップ
    private static final int LogKindTrainingEvolution = 7;	// 訓練クラスチェンジ
    private static final int LogKindTrainingBattle	= 8;	// 訓練戦闘
    private static final int LogKindTrainingMoraleUp     = 9;    // 士気アップ
    private static final int LogKindTrainingMoraleDown   = 10;   // 士気ダウン
    private static final int LogKindTrainingPot  = 11;      // ポッド

    private long		_trainingId;							// 訓練ID
    /**
     * This value never changes after onCreate, so onDestroy can tell whether a later server
     * response changed the result.
     */
    private int			_trainingResultStart;					// 開始時の訓練結果
    /**
     * Each successful response overwrites this with its end_flg, and the value 0 keeps the toolbar
     * visible.
     */
    private int			_trainingResult;						// 訓練結果
    private TrainingLogSaveDB _trainingLogSaveDB;

    //
    //--------------------------------------------------------------------------
    // 生成
    //--------------------------------------------------------------------------
    //
    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate( bundle );
        initView(R.layout.training_log);
        Parameter param;
        try {
            // If _param is not a Parameter the cast throws, and if it is null the field access
            // throws; either way the catch sets ID and results to 0 and still creates the database
            // helper.
            param = (Parameter)_param;
            _trainingId = param.trainingId;
            _trainingResultStart = param.trainingResult;
            _trainingResult = param.trainingResult;
            _trainingLogSaveDB = new TrainingLogSaveDB( this );
        }
        catch( Exception e ) {
            e.printStackTrace();
            _trainingId = 0;
            _trainingResultStart = 0;
            _trainingResult = 0;
            _trainingLogSaveDB = new TrainingLogSaveDB( this );
        }
    }
    //
    //--------------------------------------------------------------------------
    // 開始
    //--------------------------------------------------------------------------
    //
    @Override
    protected void onStart()
    {
        super.onStart();
        // setToolbar runs on both start and resume, so the toolbar matches _trainingResult each
        // time the screen becomes visible.
        setToolbar();
    }

    //
    //--------------------------------------------------------------------------
    // 再開
    //--------------------------------------------------------------------------
    //
    @Override
    protected void onResume()
    {
        super.onResume();
        setToolbar();
    }

    //
    //--------------------------------------------------------------------------
    // 一時停止
    //--------------------------------------------------------------------------
    //
    @Override
    protected void onPause()
    {
        super.onPause();
    }

    //
    //--------------------------------------------------------------------------
    // 停止
    //--------------------------------------------------------------------------
    //
    @Override
    protected void onStop()
    {
        super.onStop();
    }

    //
    //--------------------------------------------------------------------------
    // 破棄
    //--------------------------------------------------------------------------
    //
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // A result is returned when the result changed since opening or training is still
        // unfinished; for example, opened with 0 and ended with end_flg 1 returns a result, while
        // opened with 1 and still 1 returns nothing.
        if( _trainingResultStart != _trainingResult || _trainingResult == 0 ) {
            setReturnValue( Define.ViewCode.TrainingLog, new Result() );
        }
    }

    private void setToolbar()
    {
        View view = findViewById( R.id.toolbar_panel );
        // The toolbar panel is shown only while the result is 0 and is hidden for any other value.
        if( _trainingResult == 0 ) {
            view.setVisibility(View.VISIBLE);
        }
        else {
            view.setVisibility( View.GONE );
        }
    }

    /**
     * データを取得する。
     * 一覧に設定するデータを取得するものですので、必要に応じ継承先でオーバライドしてください。
     */
    @Override
    protected void setTableData()
    {
        // This delegates to the private overload, which prefers a saved log over a server request.
        setTableData(true);
    }

    /**
     * データを取得する。
     * 保存済みのログがあればそれを表示し、なければサーバーから取得する。
     */
    private void setTableData( boolean isAPIAccess ) {
        // Base setup runs first; readLog returns true when a saved response was found and its
        // replay scheduled, so a request is sent only when nothing is stored for this training ID.
        super.setTableData();
        if( readLog() == false ) {
            JSONObject parameters = new JSONObject();
            try {
                parameters.put("training_id", _trainingId );
            }
            catch (JSONException e) {
                e.printStackTrace();
            }

            // 訓練ログ
            APIRequest( BokumakaComConstant.BokumakaComType.TrainingLog, parameters.toString() );
        }
    }

    /**
     * データをクリアし再読み込みする。
     * @param isUserAction ユーザ操作であることを表す
     */
    @Override
    protected void reloadTableData(boolean isUserAction)
    {
        LogWrite( "reloadTableData" );
        // If START_TRAINING is false, navigation returns to the root screen instead of reloading;
        // LAST_PAGE_TIME is stored on both branches.
        boolean autoPlay = Setting.getBoolean(this, "START_TRAINING", false);
        Setting.putLong(this, "LAST_PAGE_TIME", System.currentTimeMillis());
        if( autoPlay ) {
            // トップ表示
            topMoveNoAnimated();
            // データ取得
            setTableData();
        }
        else {
            // 訓練トップへ戻る。
            popToRoot();
        }
    }

    //
    //--------------------------------------------------------------------------
    // [リロード]ボタン：Touch Up Inside
    //--------------------------------------------------------------------------
    //
    public void onRealodButtonClicked( View view )
    {
        // トップ表示
        topMoveNoAnimated();
        // データをクリアする。
        super.setTableData();
        // Unlike setTableData, the reload button ignores any saved log and always asks the server,
        // and a qualifying response then replaces the stored copy.
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("training_id", _trainingId );
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        // 訓練ログ
        APIRequest( BokumakaComConstant.BokumakaComType.TrainingLog, parameters.toString() );
    }

	/**
     * 選択行を決定する。
     * 
     * 選択行が必要のない場合には、オーバライドする必要はありません。
     * 
     * @param parent アダプタ
     * @param view ビュー
     * @param position 選択した行
     * @param id ID
     */
	@Override
	public void onItemClick( AdapterView<?> parent, View view, int position, long id )
	{
	}


    //
    //--------------------------------------------------------------------------
    // サーバーからの受信完了
    //--------------------------------------------------------------------------
    //
    @Override
    public void connectionComplete( int comType, int errorCode, String errorMessage, JSONObject json ) throws JSONException
    {
        // Server responses enter here, and the JSON is turned back into text so that the same
        // string can be saved and later replayed.
        connectionComplete( comType, errorCode, errorMessage, json, json.toString() );
    }

    public void connectionComplete( int comType, int errorCode, String errorMessage, JSONObject json, String logdata ) throws JSONException
    {
        // The base handler runs first for every response, replayed ones included.
        super.connectionComplete( comType, errorCode, errorMessage, json );

        if( errorCode == 0 ) {
            // 通信成功
            if( comType == BokumakaComConstant.BokumakaComType.TrainingLog.ordinal() ) {
                // 一度出力セルを空にする
                clearDispData();

                // セクションキーの設定
                String[] keys = new String[] { "" };
                // A single empty section key puts all log rows into one unnamed section, added
                // below as one list in _dataSource.
                _keys = Arrays.asList(keys);
                Integer background = R.drawable.list_cell_nopressed;
                // This becomes true only when some entry has log_kind 2, the training end;
                // together with a non-zero end_flg it decides both saving and the toolbar refresh.
                boolean writeLog = false;

                // データソースの作成
                List<DataSource> dataSource;
                dataSource = new ArrayList<DataSource>();

                Bitmap icon;
                String title;
                String subtitle;
                Bitmap image;
                Bitmap accessory = null;

                JSONObject data = json.getJSONObject( "data" );
                // Every successful response replaces _trainingResult with end_flg, so the toolbar
                // and the onDestroy decision follow the latest server state.
                _trainingResult = data.getInt( "end_flg" );
                JSONArray logs = data.getJSONArray( "logs" );
                if( logs.length() > 0 ) {
                    for( int i = 0; i < logs.length(); i++ ) {
                        JSONObject log = logs.getJSONObject( i );

                        title = log.getString( "caption" );
                        subtitle = log.getString( "log_detail" );
                        icon = null;
                        Bitmap icon_base;
                        int category_id = log.getInt( "category_id" );
                        // The unit image for the entry's category is used only by kinds 5, 6 and
                        // 7, where joinImage32 is given it together with a mark image.
                        icon_base = BokumakaAppData.getInstance( this ).getImage( ImageManager.ImageKind.Unit, category_id );

                        int log_kind = log.getInt( "log_kind" );
                        if( log_kind == LogKindTrainingStart ) {
                            image = ImageManager.getBitmapById( getResources(), R.drawable.log_start_t );
                        }
                        else if( log_kind == LogKindTrainingEnd ) {
                            image = ImageManager.getBitmapById( getResources(), R.drawable.log_end_t );
                            // Finding an end entry is what later allows the response to be saved.
                            writeLog = true;
                        }
                        else if( log_kind == LogKindTrainingItemStart ) {
                            image = ImageManager.getBitmapById( getResources(), R.drawable.log_item_start );
                        }
                        else if( log_kind == LogKindTrainingItemEnd ) {
                            image = ImageManager.getBitmapById( getResources(), R.drawable.log_item_end );
                        }
                        else if( log_kind == LogKindTrainingExp ) {
                            image = ImageManager.joinImage32(icon_base, ImageManager.getBitmapById( getResources(), R.drawable.mark_e ) );
                        }
                        else if( log_kind == LogKindTrainingLevelUp ) {
                            image = ImageManager.joinImage32(icon_base, ImageManager.getBitmapById( getResources(), R.drawable.mark_lvup ) );
                        }
                        else if( log_kind == LogKindTrainingEvolution ) {
                            image = ImageManager.joinImage32(icon_base, ImageManager.getBitmapById(getResources(), R.drawable.mark_change));
                        }
                        else if( log_kind == LogKindTrainingBattle ) {
                            image = ImageManager.getBitmapById( getResources(), R.drawable.log_battle_t );
                        }
                        else if( log_kind == LogKindTrainingMoraleUp ) {
                            image = ImageManager.getBitmapById( getResources(), R.drawable.log_morale_up );
                        }
                        else if( log_kind == LogKindTrainingMoraleDown ) {
                            image = ImageManager.getBitmapById( getResources(), R.drawable.log_morale_down );
                        }
                        else if( log_kind == LogKindTrainingPot ) {
                            image = ImageManager.getBitmapById( getResources(), R.drawable.log_pot );
                        }
                        else {
                            image = ImageManager.getBitmapById( getResources(), R.drawable.log_unit_base );
                        }

                        // Each row keeps log_kind as its first value and uses the unpressed
                        // background, no accessory image and the Log cell type.
                        dataSource.add( new DataSource( log_kind, title, subtitle, null, image, accessory, DataSource.DataSourceType.Log, DataSource.CellAccessoryType.None, false, background ) );
                    }
                }
                // This list is added even when logs is empty, so the single section always exists
                // after a successful response.
                _dataSource.add(dataSource);

                // 訓練ログ保存
                if( _trainingResult != 0 && writeLog == true && logs.length() > 0 && logdata != null && logdata.equals("") == false ) {
                    writeLog( logdata );
                }

                // ツールバーの表示切替
                if( _trainingResult != 0 && writeLog == true ) {
                    // The toolbar is refreshed here only in the finished case; in other cases
                    // setToolbar runs again on the next start or resume.
                    setToolbar();
                }

                // The rebuilt data source is applied before scrolling to the top, so the list
                // shows the new rows from the first entry.
                applyDataSource();
                // トップ表示
                topMoveNoAnimated();
            }
        }
        else {
            // 通信失敗
            if( errorCode == BokumakaComConstant.ERRORCODE_PLAYER_NOTHING ) {
                // データをクリアする。
                clearDispData();
                // For this error code the list is emptied and the king item warning is shown in
                // place of a generic error.
                applyDataSource();
                // 王様アイテムのwarning表示
                makeKingWarning();
            }
            else {
                // If warningView returns false the code was not shown as a warning, so the generic
                // server error alert is shown.
                if( warningView( errorCode ) == false ) {
                    // エラーの表示
                    serverErrorAlert();
                }
            }
        }
    }

    /**
     * A saved response goes through the normal handler with error code 0 and empty log text; any
     * JSONException goes to connectionError, and the progress dialog that readLog opened is closed
     * either way.
     */
    private void virtualConnectionComplete( final JSONObject json ) {
        try {
            connectionComplete( BokumakaComConstant.BokumakaComType.TrainingLog.ordinal(), 0, "", json, "");
        }
        catch( JSONException e ) {
            e.printStackTrace();
            this.connectionError( BokumakaComConstant.BokumakaComType.TrainingLog.ordinal(), e.toString() );
        }
        ProgressDialogManager.dissmiss();
    }

    //
    //--------------------------------------------------------------------------
    // ログを読み込む
    //--------------------------------------------------------------------------
    //
    private boolean readLog() {
        if( _trainingLogSaveDB == null ) {
            return false;
        }

        // readData returns an empty string when no row exists or reading fails, and setTableData
        // then asks the server.
        String data = _trainingLogSaveDB.readData(_trainingId);
        if( data.equals("") == false ) {
            // ダイアログを表示
            ProgressDialogManager.show( getDialogContext(), null, "Please wait..." );

            // 仮想レスポンス作成
            try {
                final JSONObject json = new JSONObject( data );
                // The replay is posted to a Handler 10 ms later rather than run inline, so
                // connectionComplete runs after setTableData has returned.
                new Handler().postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                virtualConnectionComplete(json);
                            }
                        },
                        10        // 10ミリ秒
                );
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            // True means stored data was found, which stops setTableData from sending a request.
            return true;
        }

        return false;
    }

    //
    //--------------------------------------------------------------------------
    // ログの書き込み
    //--------------------------------------------------------------------------
    //
    private void writeLog( String data ) {
        if( _trainingLogSaveDB == null ) {
            return;
        }

        // The boolean from writeData is not checked; if the write fails, the next visit asks the
        // server again.
        _trainingLogSaveDB.writeData( _trainingId, data );
    }

}
