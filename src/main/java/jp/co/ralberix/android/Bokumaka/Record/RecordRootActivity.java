/*
 * Shows the record history as up to three pairs of list sections, each pair being a map picture
 * with area markers followed by the records on that map. setTableData only sends the record
 * request, and connectionComplete parses the reply, groups records by map kind, fills the marker
 * lists held in the three position fields, and applies the new data. Tapping a record row pushes
 * the event detail screen with the record id, its result and the full id list. Returning from that
 * screen makes onResume fetch the list again, while the reload button and reloadTableData scroll
 * to the top before fetching.
 */
package jp.co.ralberix.android.Bokumaka.Record;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.ralberix.android.Bokumaka.Area.AreaActivity;
import jp.co.ralberix.android.Bokumaka.BaseListActivity;
import jp.co.ralberix.android.Bokumaka.BokumakaAppData;
import jp.co.ralberix.android.Bokumaka.Common.Define;
import jp.co.ralberix.android.Bokumaka.Common.ImageManager;
import jp.co.ralberix.android.Bokumaka.Common.Setting;
import jp.co.ralberix.android.Bokumaka.DataSource;
import jp.co.ralberix.android.Bokumaka.R;
import jp.co.ralberix.android.Bokumaka.Record.Event.RecordEventActivity;
import jp.co.ralberix.android.Bokumaka.Record.Map.RecordAreaActivity;
import jp.co.ralberix.android.Bokumaka.Service.BokumakaComConstant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 履歴ルートアクティビティクラスです。
 */
public class RecordRootActivity extends BaseListActivity {

    /**
     * プライベートフィールドの説明
     */
    private List<AreaActivity.AreaPosition> _objMapPosition;    //出発地
    /**
     * Markers for the second and third section pairs; the pairs follow the order in which map
     * kinds first appear in the reply, not the kind number.
     */
    private List<AreaActivity.AreaPosition> _objMapPosition2;   //出発地２
    private List<AreaActivity.AreaPosition> _objMapPosition3;   //出発地３
    /**
     * Record ids in reply order, null until the first successful reply; handed to the detail
     * screen.
     */
    private List<Long> _objLogIdList;                           //ログID

    /**
     * スタティックフィールドの説明
     */
    public static final int RECORD_SELECTION_MAP = 0;    //選択順番
    /**
     * Section indices come in pairs: 2n is the map picture of the n-th map kind found and 2n+1
     * holds its record rows, for n from 0 to 2.
     */
    public static final int RECORD_SELECTION_LIST = 1;   //選択順番
    public static final int RECORD_SELECTION_MAP2 = 2;   //選択順番
    public static final int RECORD_SELECTION_LIST2 = 3;  //選択順番
    public static final int RECORD_SELECTION_MAP3 = 4;   //選択順番
    public static final int RECORD_SELECTION_LIST3 = 5;  //選択順番

    /**
     * COPY {@link android.app.Activity#onCreate(Bundle)}.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // 初期化
        _objMapPosition = new ArrayList<>();
        // 初期化
        _objMapPosition2 = new ArrayList<>();
        // 初期化
        _objMapPosition3 = new ArrayList<>();
        // 初期化
        _objLogIdList = null;

        // ナビゲーション(戻る・ルート)のお知らせ
        _isRootView = true;

        initView(R.layout.record_root);
    }

    /**
     * COPY {@link android.app.Activity#onStart()}.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * COPY {@link android.app.Activity#onResume()}.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // A return value from the record detail screen triggers a fresh request; any other return
        // value, or none, only redraws rows that are already built.
        if (_returnValue != null) {
            // 遷移元が冒険の結果確認の場合
            if (_returnViewCode == Define.ViewCode.RecordEvent) {
                // リターン情報のリセット
                _returnViewCode = Define.ViewCode.Default;
                // テーブルデータ設定（データ取得あり）
                setTableData();
            }
            // 画面生成済みの場合
            else if (_dataSource != null && _dataSource.size() > 0) {
                //テーブル再描画
                _listView.invalidateViews();
            }
        }
        // 画面生成済みの場合
        else if (_dataSource != null && _dataSource.size() > 0) {
            //テーブル再描画
            _listView.invalidateViews();
        }
    }

    /**
     * COPY {@link android.app.Activity#onPause()}.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * COPY {@link android.app.Activity#onStop()}.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * COPY {@link android.app.Activity#onDestroy()}.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * ナビゲーションバーの履歴施設の場ボタン
     * @param view viewの説明
     */
    public void onChangeAreaLogButtonClocked(View view) {

        //現在のreturnValueを初期化
        this.returnValueClear();

        // Any pending return value is cleared before the area record screen is pushed without a
        // parameter.
        push(new Intent(this, RecordAreaActivity.class));
    }

    /**
     * COPY {@link jp.co.ralberix.android.Bokumaka.BaseListActivity#setTableData()}.
     */
    @Override
    protected void setTableData() {
        super.setTableData();

        // Only starts the request, with no body; the table is cleared and rebuilt in
        // connectionComplete when the reply arrives.
        APIRequest(BokumakaComConstant.BokumakaComType.Record, null);
    }

    /**
     * 「更新」ボタン押下イベント
     */
    public void onRealodButtonClicked(View view) {

        //位置をtpに移動（アニメーションなし）
        topMoveNoAnimated();

        //テーブルデータ設定
        setTableData();

    }

    /**
     * COPY {@link jp.co.ralberix.android.Bokumaka.BaseListActivity#reloadTableData(boolean)}.
     */
    @Override
    protected void reloadTableData(boolean animationFlg) {
        //位置をtpに移動（アニメーションなし）
        topMoveNoAnimated();

        //テーブルデータ設定
        setTableData();
    }

    /**
     * COPY {@link jp.co.ralberix.android.Bokumaka.BaseListActivity#onItemClick(AdapterView, View, int, long)}.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        ListView listview = (ListView)parent;
        DataSource dataSource = (DataSource)listview.getItemAtPosition(position);
        //マップの移動詳細ボタンのみ対象
        if (dataSource.section == RECORD_SELECTION_LIST || dataSource.section == RECORD_SELECTION_LIST2 || dataSource.section == RECORD_SELECTION_LIST3) {
            // Only record-row sections reach here, so taps on map picture rows do nothing. The row
            // id is the record id, and the result comes from the row's CustomData.
            long lOpeId = dataSource.id;
            int intResult = ((CustomData)dataSource.data).result;

            // リターン情報のクリア
            returnValueClear();
            // Activity引数の生成
            RecordEventActivity.Parameter parameter = new RecordEventActivity.Parameter();
            parameter.operationId = lOpeId;
            parameter.result = intResult;
            // Passes the list held here, so the detail screen receives the ids of every record in
            // reply order.
            parameter.logIdList = _objLogIdList;

            push(new Intent(this, RecordEventActivity.class), parameter);
        }
    }

    /**
     * 履歴セルのカスタムデータ
     */
    public static class CustomData extends DataSource.CustomData {

        /**
         * 1 or 2 when the reply's result field is "1" or "2", 0 for any other value, as set in
         * connectionComplete.
         */
        public int result;

        public CustomData() {
            super();
            result = 0;
        }
    }

    /**
     * 通信完了.
     * COPY {@link jp.co.ralberix.android.Bokumaka.BaseListActivity#connectionComplete(int, int, String, JSONObject)}.
     */
     @Override
    public void connectionComplete(int requestType, int statusCode, String errorMessage,
                                   JSONObject response) throws JSONException {
         super.connectionComplete(requestType, statusCode, errorMessage,response);

        // Holds the result of the row being built and is rewritten for every record.
        int kingResult = -1;

        // A status of 0 is success; any other status takes the error branch at the end.
        if (statusCode == 0) {

            // キングの履歴取得
            if (requestType == BokumakaComConstant.BokumakaComType.Record.ordinal()) {

                // 画面クリア
                this.clearDispData();

                // 初期化
                _objMapPosition = new ArrayList<>();
                // 初期化
                _objMapPosition2 = new ArrayList<>();
                // 初期化
                _objMapPosition3 = new ArrayList<>();


                JSONArray jrylogResult = response.getJSONArray("data");
                // 初期化
                _objLogIdList = new ArrayList<>();

                // Ids are collected for every record before grouping, so this list keeps reply
                // order whatever the map.
                int iRowCount = jrylogResult.length();

                //ログID取得
                for (int i = 0; i < iRowCount; i++) {
                    JSONObject j = jrylogResult.getJSONObject(i);
                    long logId = j.getLong("id");
                    _objLogIdList.add(logId);
                }

                // 使用したマップのNOを取得
                int[] naMapKind = {-1, -1, -1};
                // Collects distinct map kinds in order of first appearance and stops after three,
                // so the three-slot array is never overrun and records of any further kind get no
                // section. For example, kinds 0, 0, 1, 0, 2 give [0, 1, 2] and a count of 3.
                int maxmapKind = 0; // map の個数
                for (int i = 0; i < iRowCount; i++) {
                    JSONObject j = jrylogResult.getJSONObject(i);
                    JSONObject area = j.getJSONObject("area");
                    int mapNo = area.getInt("no");
                    int mapKind = AreaActivity.GetMapKindNo(mapNo);

                    boolean inIf = false;
                    for (int iMid = 0; iMid < maxmapKind; iMid++) {
                        if (naMapKind[iMid] == mapKind) {
                            inIf = true;
                            break;
                        }
                    }
                    if (!inIf) {
                        naMapKind[maxmapKind] = mapKind;
                        maxmapKind++;
                        if (maxmapKind >= 3) {
                            break;
                        }
                    }
                }

                // Set from the first record row built: 1 if that record is in progress, 0
                // otherwise. It stays -1 when no row is built and is then passed to the status
                // check.
                int iResult = -1;
                // 使用したマップの数分 loop
                for (int iMid = 0; iMid < maxmapKind; iMid++) {

                    List<DataSource> list = new ArrayList<DataSource>();

                    // Kinds 1 and 2 get their own map labels, and any other kind gets the default
                    // one.
                    String naSubMsg2 = getString(R.string.LABEL_MAP);
                    if (naMapKind[iMid] == 1){
                        naSubMsg2 = getString(R.string.LABEL_MAP2);
                    }
                    else if (naMapKind[iMid] == 2){
                        naSubMsg2 = getString(R.string.LABEL_MAP3);
                    }
                    // Two header keys per map kind, one for the map section and one for the record
                    // section, matching the two sections added at the end of this iteration.
                    _keys.add(naSubMsg2);
                    _keys.add(getString(R.string.LABEL_RECORD_OPE));
                    // マップ画像取得
                    Bitmap kingMapImage = ImageManager.getMapImage(getResources(), naMapKind[iMid]);
                    // カスタム用データ生成
                    AreaActivity.MapCustomData customData = new AreaActivity.MapCustomData();
                    // DataSource 生成
                    DataSource data = new DataSource(null,
                            null,
                            null,
                            null,
                            kingMapImage,
                            DataSource.DataSourceType.Map,
                            DataSource.CellAccessoryType.None,
                            false,
                            customData);
                    List<DataSource> mapList = Arrays.asList(data);

                    //マップオブジェクトクラス
                    List<AreaActivity.AreaPosition> objMapPosition;
                    // The marker list is picked by the map section index iMid*2: the first kind
                    // found uses _objMapPosition, the second (index 2) uses _objMapPosition2, and
                    // the third (index 4) uses _objMapPosition3.
                    objMapPosition = _objMapPosition;

                    if (iMid * 2 == RECORD_SELECTION_MAP2){
                        objMapPosition = _objMapPosition2;
                    }
                    else if (iMid * 2 == RECORD_SELECTION_MAP3){
                        objMapPosition = _objMapPosition3;
                    }
                    // The map cell holds this same list, so markers added below appear on this
                    // map.
                    customData.areaPositions = objMapPosition;

                    int intStartMapNo = 0;
                    int intEndMapNo = 0;
                    // Map number range listed under each kind: kind 1 takes 31 to 60, kind 2 takes
                    // 61 and above, and any other kind takes 0 to 30.
                    if (naMapKind[iMid] == 1) {
                        intStartMapNo = 31;
                        intEndMapNo = 60;
                    } else if (naMapKind[iMid] == 2) {
                        intStartMapNo = 61;
                        intEndMapNo = 99999;
                    } else {
                        intStartMapNo = 0;
                        intEndMapNo = 30;
                    }

                    for (int i = 0; i < iRowCount; i++) {
                        JSONObject j = jrylogResult.getJSONObject(i);
                        JSONObject area = j.getJSONObject("area");
                        int mapNo = area.getInt("no");
                        // Records outside the range are skipped here and listed under the kind
                        // whose range holds them, if that kind has a section.
                        if (mapNo < intStartMapNo || intEndMapNo < mapNo) {
                            continue;
                        }
                        long logId = j.getLong("id");
                        // Row title made of map number text, area name, level over level count
                        // with F, and unit status with U; for example, level 3 of 10 gives 3/10F.
                        String levelEtc = String.format("%s%s %s/%sF %sU",
                                Define.getMapNoString(mapNo),
                                area.getString("name"),
                                j.getString("level"),
                                j.getString("level_count"),
                                j.getString("unit_status"));
                        String dateTimeEtc = String.format("%s - [%s]",
                                j.getString("start_time"),
                                j.getString("passed_time"));
                        Bitmap resultImage;
                        // The result is compared as text: "1" and "2" are the two finished
                        // results, and any other value counts as in progress (0).
                        if (j.getString("result").equals("1")) {
                            resultImage = ImageManager.getBitmapById(getResources(), R.drawable.record_ok);
                            kingResult = 1;
                        } else if (j.getString("result").equals("2")) {
                            resultImage = ImageManager.getBitmapById(getResources(), R.drawable.record_ng);
                            kingResult = 2;
                        } else {
                            resultImage = ImageManager.getBitmapById(getResources(), R.drawable.record_playing);
                            kingResult = 0;
                        }

                        //最初の履歴が進行中かどうかで判定
                        if (iResult == -1) {
                            // 実行中
                            if (kingResult == 0)
                            {
                                iResult = 1;
                            } else {
                                iResult = 0;
                            }
                        }

                        // カスタム用データ生成
                        RecordRootActivity.CustomData customData2 = new RecordRootActivity.CustomData();
                        customData2.result = kingResult;

                        //DataSource生成
                        DataSource cData = new DataSource(logId,
                                levelEtc,
                                dateTimeEtc,
                                null,
                                resultImage,
                                null,
                                DataSource.DataSourceType.Label,
                                DataSource.CellAccessoryType.DetailDisclosureButton,
                                false,
                                customData2);
                        // Rows keep reply order within this kind, and the row id is the record id
                        // that onItemClick passes on.
                        list.add(cData);

                        // Adds one marker from the area's map_x and map_y unless this list already
                        // holds a marker whose mapNo text equals this map number.
                        boolean bSetPosition = true;
                        for (AreaActivity.AreaPosition pos : objMapPosition) {
                            if (pos.mapNo.equals(String.valueOf(mapNo))) {
                                bSetPosition = false;
                                break;
                            }
                        }
                        if (bSetPosition) {
                            int iMapX = area.getInt("map_x");
                            int iMapY = area.getInt("map_y");
                            //マップオブジェクト生成
                            AreaActivity.AreaPosition areaPosition = new AreaActivity.AreaPosition();
                            areaPosition.mapId = mapNo;
                            areaPosition.mapNo = Define.getMapNoString(mapNo);
                            areaPosition.mapX = iMapX;
                            areaPosition.mapY = iMapY;
                            areaPosition.isSelected = false;
                            areaPosition.listener = null;
                            objMapPosition.add(areaPosition);
                        }
                    }
                    // Map section first, then record section, so they take indices iMid*2 and
                    // iMid*2+1.
                    _dataSource.add(mapList);
                    _dataSource.add(list);
                }

                // キングの冒険ステータスを作成
                BokumakaAppData.getInstance(this).checkStatus(Define.CheckKindOperations, iResult);

                //テーブルデータ適用(画面描画)
                this.applyDataSource();
            }

        } else {
            // When the player does not exist, the list is emptied and makeKingWarning is called.
            // Other errors first try warningView, and the server error alert appears only when it
            // returns false.
            if (statusCode == BokumakaComConstant.ERRORCODE_PLAYER_NOTHING) {
                // 一覧画面を初期化
                this.clearDispData();
                this.applyDataSource();
                makeKingWarning();
            } else {
                // 警告表示
                boolean boolResult = warningView(statusCode);
                if (boolResult != true) {
                    serverErrorAlert();
                }
            }
        }
    }


    /**
     * COPY {@link jp.co.ralberix.android.Bokumaka.BaseListActivity#onTabChanged()}.
     */
     @Override
    public void onTabChanged() {

        //前回アクティビティ保持
        Setting.putInt(this, "LAST_PAGE", Define.TabKind.RECORD.ordinal());
        // Stores the record tab as the last page with the current time and sets LAST_DISP_RESET to
        // 0 before the base class handles the tab change.
        Setting.putLong(this, "LAST_PAGE_TIME",
                System.currentTimeMillis());
        Setting.putInt(this, "LAST_DISP_RESET", 0);
        super.onTabChanged();
    }

}
