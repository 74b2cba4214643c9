/*
 * Shows the detail entries of one event log as a two-section list: a header section with the event
 * image, then one cell per log entry, plus toolbar buttons that step to the previous or next log
 * and a button that scrolls through the cells. setTableData first asks readLog for a locally saved
 * copy of the detail JSON; if one exists it is replayed a moment later through
 * virtualConnectionComplete, otherwise a RecordLogDetail request goes to the server. Both paths
 * end in connectionComplete, which rebuilds the cells, finds the neighbouring logs in the lists
 * passed in Parameter, saves fresh responses through writeLog and collects change flags. onDestroy
 * hands those flags back to the caller as a Result. Moving to another log only replaces
 * _operationLogId, _kind and _area and runs the same load again.
 */
package jp.co.ralberix.android.Bokumaka.Record.Event;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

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

/**
 * The fields _param, _dataSource, _adapter and _keys, and the APIRequest, applyDataSource and
 * alert helpers, are not declared here and are used as inherited from BaseListActivity; this class
 * only fills them.
 */
public class RecordEventDetailActivity extends BaseListActivity {
    // 画面パラメータクラス
    public static class Parameter extends NavigationActivityGroup.NavigationActivityParameter {
        // オペレーションＩＤ
        public long operationId = 0;

        // オペレーションログID
        public long operationLogId = 0;

        // 種別
        public String kind = "";

        // エリア（名称）
        public String area = "";

        // ログIDリスト
        public List<Long> logIdList = null;

        // エリア内の詳細ログリスト
        public List<Long> detailLogIdList;
        /**
         * detailLogKindList and detailLogAreaList run parallel to detailLogIdList.
         * connectionComplete reads position i of all three for the same log, with the kind given
         * as a decimal string. The kind and area lists must be at least as long as the id list.
         */
        public List<String> detailLogKindList;
        public List<String> detailLogAreaList;
    }

    // 画面リザルトクラス
    public static class Result extends NavigationActivityGroup.NavigationActivityResult {
        // 同じエリア内でログが変化した（含む別エリア）
        public int changeKind = 0;

        // ログの変化情報（連想配列 ログＩＤ→変化）
        public JSONObject logDetailData = null;
    }

    /**
     * Stored as the tag of the left and right toolbar buttons by connectionComplete.
     * onMoveLogButtonClicked reads it back to switch this screen to that neighbouring log.
     */
    public static class LogMoveButtonTag {
        public long detailLogId = 0;
        public int detailLogKind = 0;
        public String areaName = "";
    }

    // オペレーションＩＤ
    private long _operationId;

    // オペレーションログID
    private long _operationLogId;

    // 種別
    private String _kind;
    // エリア名
    private String _area;
    // ログID
    private List<Long> _objLogIdList;
    // アイコン表示フラグ
    private int _intIconDisp;
    //　エリア内の詳細ログリスト
    private List<Long> _objDetailLogIdList;
    private List<String> _objDetailLogKindList;
    private List<String> _objDetailLogAreaList;
    // 同じエリア内でログが変化した（含む別エリア）
    private boolean _isChangeKind;
    // ログの変化リスト（リターン用データ）
    private JSONObject _dicChangeKind;

    // ログ詳細下ボタン選択
    public final static int RECORDEVENTDETAIL_S_IMAGE = 0;
    /**
     * Section indexes of the list. connectionComplete adds the header image cells first and the
     * log cells second, so section 0 is the image section and section 1 is the log section;
     * onScrollLogButtonClicked compares DataSource.section against these values.
     */
    public final static int RECORDEVENTDETAIL_S_LIST = 1;
    public final static int RECORDEVENTDETAIL_S_MOVE = 2;


    /**
     * Values of the "detail_kind" field of each entry in the server's "data" array.
     * getEventLogImage and getCellBackColor switch on them, mostly as literal numbers for 0 to 49.
     */
    public final static int LogKindDetailNon = 0;
    public final static int LogKindDetailEnemyList = 1;
    public final static int LogKindDetailUnitList = 2;
    public final static int LogKindDetailUnitAttack = 3;
    public final static int LogKindDetailEnemyAttack = 4;
    public final static int LogKindDetailEnemyDeath = 5;
    public final static int LogKindDetailUnitDeath = 6;
    public final static int LogKindDetailVictory = 7;
    public final static int LogKindDetailDefeat = 8;
    public final static int LogKindDetailRecaptureItem = 9;
    public final static int LogKindDetailRecaptureItemNon = 10;
    public final static int LogKindDetailRescueUnit = 11;
    public final static int LogKindDetailRescueUnitNon = 12;
    public final static int LogKindDetailBattle = 13;
    public final static int LogKindDetailUsingItem = 14;
    public final static int LogKindDetailUnitSortie = 15;
    public final static int LogKindDetailEvolution = 16;
    public final static int LogKindDetailLevelUp = 17;
    public final static int LogKindDetailFriend = 18;
    public final static int LogKindDetailFriendNon = 19;
    public final static int LogKindDetailCaught = 20;
    public final static int LogKindDetailItemsAcquired = 21;
    public final static int LogKindDetailDiscardedItems = 22;
    public final static int LogKindDetailLostItems = 23;
    public final static int LogKindDetailDevilGetExperience = 24;
    public final static int LogKindDetailDevilGetMoney = 25;
    public final static int LogKindDetailDevilLevelUp = 26;
    public final static int LogKindDetailInitialUnitAddition = 27;
    public final static int LogKindDetailItemsDestroyed = 28;
    public final static int LogKindDetailItemsLoss = 29;
    public final static int LogKindDetailStateSleepFriend = 30;
    public final static int LogKindDetailStateSleepEnemy = 31;
    public final static int LogKindDetailStateParalyzedFriend = 32;
    public final static int LogKindDetailStateParalyzedEnemy = 33;
    public final static int LogKindDetailStatePoisonFriend = 34;
    public final static int LogKindDetailStatePoisonEnemy = 35;
    public final static int LogKindDetailStateConfusionFriend = 36;
    public final static int LogKindDetailStateConfusionEnemy = 37;
    public final static int LogKindDetailStateCharmedFriend = 38;
    public final static int LogKindDetailStateCharmedEnemy = 39;
    public final static int LogKindDetailAbnormalStateRecoveryFriend = 40;
    public final static int LogKindDetailAbnormalStateRecoveryEnemy = 41;
    public final static int LogKindDetailSpecialAttackFriend = 42;
    public final static int LogKindDetailSpecialAttackEnemy = 43;
    public final static int LogKindDetailSpecialRecoveryFriend = 44;
    public final static int LogKindDetailSpecialRecoveryEnemy = 45;
    public final static int LogKindDetailSpecialStateRecoveryFriend = 46;
    public final static int LogKindDetailSpecialStateRecoveryEnemy = 47;
    public final static int LogKindDetailOtherSpecialFriend = 48;
    public final static int LogKindDetailOtherSpecialEnemy = 49;

    /**
     * An entry with kind LogKindDetailLogKilled is shown as a deleted-log placeholder, and it
     * stops connectionComplete from saving the response.
     */
    public final static int LogKindDetailLogKilled = 100;
    public final static int LogKindDetailOperationSuccess = 101;
    public final static int LogKindDetailOperationFailure = 102;

    /**
     * All three trap kinds get the same event_trap icon in getEventLogImage.
     */
    public final static int LogKindDetailTrapNon = 200;    // 罠なし
    public final static int LogKindDetailTrapRemove = 201; // 罠外すのみ
    public final static int LogKindDetailTrapZap = 202;    // ザップ＋罠外す

    /**
     * This kind gets the same icon as the default branch of getEventLogImage.
     */
    public final static int LogKindDetailAreaRestriction = 999;

    /**
     * 画面生成
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The parent must set up first, because _param is read right after and initView needs the
        // created activity.
        super.onCreate(savedInstanceState);

        // 画面生成
        initView(R.layout.record_event_detail);

        try {
            // The cast fails if the caller passed some other parameter type. The catch below then
            // resets every field to zero or null.
            Parameter param = (Parameter)_param;

            _operationId = param.operationId;
            _operationLogId = param.operationLogId;
            _kind = param.kind;
            _area = param.area;
            _objLogIdList = param.logIdList;
            _objDetailLogIdList = param.detailLogIdList;
            _objDetailLogKindList = param.detailLogKindList;
            _objDetailLogAreaList = param.detailLogAreaList;

            // The icon setting defaults to 1. Only the value 1 makes connectionComplete fetch an
            // icon per entry; any other value leaves the cells without images.
            _intIconDisp = Setting.getInt(this,
                    "SETTING_DETAILLOG_ICON",
                    1);

            _isChangeKind = false;
            // Starts empty. connectionComplete adds one entry per loaded log that carried a change
            // flag.
            _dicChangeKind = new JSONObject();

        } catch(Exception ex) {
            // Even on failure, the icon setting is read and a fresh change map is created, so
            // onDestroy can always build a Result without meeting a null map.
            ex.printStackTrace();

            _operationId = 0;
            _operationLogId = 0;
            _kind = null;
            _area = null;
            _objLogIdList = null;
            _objDetailLogIdList = null;
            _objDetailLogKindList = null;
            _objDetailLogAreaList = null;

            _intIconDisp = Setting.getInt(this,
                    "SETTING_DETAILLOG_ICON",
                    1);

            _isChangeKind = false;
            _dicChangeKind = new JSONObject();
        }

    }

    /**
     * 初回アプリ起動時の開始時
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 再開時
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 別アプリに切り替えた等で画面が非表示になった時
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 初回アプリ起動時の終了時
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The Result is assembled after the parent's teardown from fields this class still holds.
        super.onDestroy();

        Result result = new Result();

        // changeKind becomes 1 as soon as any log loaded during this visit carried a death,
        // evolution or level-up flag. Moving between logs never resets it.
        result.changeKind = (_isChangeKind)? 1: 0;
        // logDetailData maps each such log id, as a string, to its OR-combined flag value, also as
        // a string.
        result.logDetailData = _dicChangeKind;

        // リターンデータセット
        setReturnValue(Define.ViewCode.RecordEventDetail, result);
    }

    /**
     * 起動時アプリデータセット
     */
    @Override
    protected void setTableData() {
        // Entry point called by the base class. Moving between logs calls the private overload
        // directly with false instead.
        setTableData(true);
    }

    /**
     * 起動時アプリデータセット
     */
    private void setTableData(boolean onInit) {

        super.setTableData();

        // 詳細スクロールデータ読み込み
        boolean isRead = readLog();
        if (!isRead) {
            JSONObject jsonValue = new JSONObject();
            try {
                // Both ids go out as decimal strings, not as JSON numbers.
                jsonValue.put("operation_id", String.valueOf(_operationId));
                jsonValue.put("operation_log_id", String.valueOf(_operationLogId));

                // イベントログデータ取得
                APIRequest(BokumakaComConstant.BokumakaComType.RecordLogDetail, jsonValue.toString());

            } catch (JSONException je) {
                je.printStackTrace();
            }
        }
    }

    /**
     * 前後のログへの移動ボタンのクリック
     * @param view sender
     */
    public void onMoveLogButtonClicked(View view) {

        // The tag is a LogMoveButtonTag set by connectionComplete for whichever neighbour exists.
        // Buttons without a neighbour are hidden (GONE) there.
        LogMoveButtonTag  tag = (LogMoveButtonTag)view.getTag();

        _operationLogId = tag.detailLogId;
        // The kind is turned back into a decimal string so the string comparisons in
        // connectionComplete match it. For example, tag kind 30 becomes "30" and selects the
        // battle header.
        _kind = String.format("%d", tag.detailLogKind);
        _area = tag.areaName;

        // Reloads with the new id. This hits the saved copy or the server, and connectionComplete
        // then recomputes the neighbours around the new _operationLogId.
        setTableData(false);
    }

    /**
     * ログ詳細最下部スクロールボタンクリック
     * @param v ボタン
     */
    public void onScrollLogButtonClicked(View v) {
        // リストが空なら何もしない
        if (_adapter == null || _adapter.getCount() <= 0) {
            return;
        }

        // The list view is looked up on every click rather than cached.
        ListView uiTableView = (ListView)findViewById(R.id.listview);
        if (uiTableView == null) {
            return;
        }

        // 現在最上部のセルを計算
        int iFirst = uiTableView.getFirstVisiblePosition();

        // iLogCount ends as the row of the first log cell found from the top visible position
        // onward, and iTop as the highest log row found from there to the last visible row. Both
        // stay -1 while no log cell has been found.
        int iLogCount = -1;
        int iTop = -1;

        boolean isBackTop = false;
        DataSource dataSource = null;

        // 計算した位置が指定絵柄かチェック
        for (int iCnt=iFirst; iCnt <= uiTableView.getLastVisiblePosition(); iCnt++) {
            // Every item in the adapter is a DataSource carrying its section and its row within
            // that section.
            dataSource = (DataSource)uiTableView.getItemAtPosition(iCnt);

            // If any header image cell is still visible, the target is log row 0. This snaps the
            // view back to the start of the log section, and the step logic below is skipped.
            if (dataSource.section == RECORDEVENTDETAIL_S_IMAGE) {
                // 選択絵柄グループの場合
                // 現在のログの最上部へ戻す
                iLogCount = 0;
                iTop = 0;
                isBackTop = true;
                break;

            } else if (dataSource.section == RECORDEVENTDETAIL_S_LIST) {
                // ログのグループ
                if (iLogCount < 0) {
                    // 最初に見つかったログセルの場合
                    iLogCount = dataSource.row;
                    iTop = dataSource.row;
                } else if (iTop < dataSource.row) {
                    // より下のログセルの場合
                    iTop = dataSource.row;
                }
            }
        }

        // Example: visible log rows 3 to 7 give iLogCount 3 and iTop 7, and since 4 < 7, iTop
        // drops to 6, so row 6 moves to the top. With rows 3 and 4 visible, neither branch applies
        // and row 4 moves to the top. With only row 3 visible, both values are 3 and the target
        // advances to 4. If no log cell was visible, both stay -1, and the equal branch turns the
        // target into row 0 when the log section is not empty.
        if (isBackTop == false) {
            // 一つログを戻す処理
            // トップと選択セルの差が間にセルがないとき、選択セルがトップと同じ時
            // 下へスクロールする
            if (iLogCount + 1 < iTop) {
                // １つ戻す
                iTop--;
            } else if (iLogCount == iTop) {
                // 最下段まで戻っていなければ１つ進める
                int iCheckLast = _dataSource.get(1).size();
                if (iCheckLast > iTop + 1) {
                    iTop = iTop + 1;
                }
            }
        }

        // ログの前の行数を足してスクロール
        iTop = iTop + _adapter.getPosition(_dataSource.get(1).get(0));

        // 該当段までスクロール
        uiTableView.setSelectionFromTop(iTop, 0);
    }

    // 画像イベントログ画像取得
    private Bitmap getEventLogImage(int intKind, int intUnitId) {
        // Returns the icon for one detail kind. Most kinds load a single resource image. Kinds 5,
        // 6, 16 and 17 with a positive id place a mark over the unit's own image with joinImage32.
        // An id below 10000 goes through getUnitImage, and 10000 or more goes through the app
        // data's Enemy image kind. An id of zero or less falls back to a base icon with the same
        // mark.
        Bitmap objBitMap = null;

        switch(intKind) {
            // Kind 0 and every kind not listed below end up with the same log_battle_o image.
            case 0:     // No Data
                objBitMap = ImageManager.getImage(getResources(), R.drawable.log_battle_o, ImageManager.ResourceImageFileKind.Default);
                break;

            case 1:
                objBitMap = ImageManager.getImage(getResources(), R.drawable.log_unit_h_base, ImageManager.ResourceImageFileKind.Default);
                break;
            case 2:
                objBitMap = ImageManager.getImage(getResources(), R.drawable.log_unit_base, ImageManager.ResourceImageFileKind.Default);
                break;
            case 3:
                objBitMap = ImageManager.getImage(getResources(), R.drawable.log_battle_o, ImageManager.ResourceImageFileKind.Default);
                break;
            case 4:
                objBitMap = ImageManager.getImage(getResources(), R.drawable.log_battle_o, ImageManager.ResourceImageFileKind.Default);
                break;
            case 5:
                if (intUnitId > 0) {

                    if (intUnitId < 10000) {
                        Bitmap obj1 = ImageManager.getUnitImage(this, intUnitId);
                        Bitmap obj2 = ImageManager.getBitmapById(getResources(), R.drawable.mark_escape);
                        objBitMap = ImageManager.joinImage32(obj1, obj2);

                    } else {
                        Bitmap obj1 = BokumakaAppData.getInstance(this).getImage(ImageManager.ImageKind.Enemy, intUnitId);
                        Bitmap obj2 = ImageManager.getBitmapById(getResources(), R.drawable.mark_escape);
                        objBitMap = ImageManager.joinImage32(obj1, obj2);

                    }
                } else {
                    Bitmap obj1 = ImageManager.getImage(getResources(), R.drawable.log_unit_h_base, ImageManager.ResourceImageFileKind.Default);
                    Bitmap obj2 = ImageManager.getBitmapById(getResources(), R.drawable.mark_escape);
                    objBitMap = ImageManager.joinImage32(obj1, obj2);

                }
                break;
            case 6:
                if (intUnitId > 0) {
                    if (intUnitId < 10000) {
                        // 仲間
                        Bitmap obj1 = ImageManager.getUnitImage(this, intUnitId);
                        Bitmap obj2 = ImageManager.getBitmapById(getResources(), R.drawable.mark_death);
                        objBitMap = ImageManager.joinImage32(obj1, obj2);

                    } else {
                        // 敵モンスター
                        Bitmap obj1 = BokumakaAppData.getInstance(this).getImage(ImageManager.ImageKind.Enemy, intUnitId);
                        Bitmap obj2 = ImageManager.getBitmapById(getResources(), R.drawable.mark_death);
                        objBitMap = ImageManager.joinImage32(obj1, obj2);

                    }

                } else {
                    Bitmap obj1 = ImageManager.getImage(getResources(), R.drawable.log_unit_base, ImageManager.ResourceImageFileKind.Default);
                    Bitmap obj2 = ImageManager.getBitmapById(getResources(), R.drawable.mark_death);
                    objBitMap = ImageManager.joinImage32(obj1, obj2);

                }
                break;
            case 7:
                // Victory and defeat always combine the base unit icon with a mark, whatever the
                // id. Case 7 declares obj1 and obj2 directly in the switch block, whose scope runs
                // through all later cases.
                Bitmap obj1 = ImageManager.getImage(getResources(), R.drawable.log_unit_base, ImageManager.ResourceImageFileKind.Default);
                Bitmap obj2 = ImageManager.getBitmapById(getResources(), R.drawable.mark_e);
                objBitMap = ImageManager.joinImage32(obj1, obj2);
                break;
            case 8:
                // New names are needed because obj1 and obj2 from case 7 are still in scope in
                // every later case. Cases 5 and 6 could reuse those names only because their
                // declarations sit inside if blocks that come before case 7.
                Bitmap obj3 = ImageManager.getImage(getResources(), R.drawable.log_unit_base, ImageManager.ResourceImageFileKind.Default);
                Bitmap obj4 = ImageManager.getBitmapById(getResources(), R.drawable.mark_lose);
                objBitMap = ImageManager.joinImage32(obj3, obj4);

                break;
            case 9:
                objBitMap = ImageManager.getImage(getResources(), R.drawable.log_recapture_item, ImageManager.ResourceImageFileKind.Default);
                break;
            case 10:
                objBitMap = ImageManager.getImage(getResources(), R.drawable.log_recapture_item,  ImageManager.ResourceImageFileKind.Default);
                break;
            case 11:
                objBitMap = ImageManager.getImage(getResources(), R.drawable.log_recapture_unit, ImageManager.ResourceImageFileKind.Default);
                break;
            case 12:
                objBitMap = ImageManager.getImage(getResources(), R.drawable.log_recapture_unit, ImageManager.ResourceImageFileKind.Default);
                break;
            case 13:
                objBitMap = ImageManager.getImage(getResources(), R.drawable.log_battle_o, ImageManager.ResourceImageFileKind.Default);
                break;
            case 14:
                objBitMap = ImageManager.getImage(getResources(), R.drawable.log_battle_o, ImageManager.ResourceImageFileKind.Default);
                break;
            case 15:
                objBitMap = ImageManager.getImage(getResources(), R.drawable.log_area_start, ImageManager.ResourceImageFileKind.Default);
                break;
            case 16:
                if (intUnitId > 0) {

                    if (intUnitId < 10000) {

                        // obj5 and obj6 are used here because obj1 and obj2 from case 7 are in
                        // scope, and Java forbids redeclaring them even inside these nested
                        // blocks.
                        Bitmap obj5 = ImageManager.getUnitImage(this, intUnitId);
                        Bitmap obj6 = ImageManager.getBitmapById(getResources(), R.drawable.mark_change);
                        objBitMap = ImageManager.joinImage32(obj5, obj6);

                    } else {
                        Bitmap obj5 = BokumakaAppData.getInstance(this).getImage(ImageManager.ImageKind.Enemy, intUnitId);
                        Bitmap obj6 = ImageManager.getBitmapById(getResources(), R.drawable.mark_change);
                        objBitMap = ImageManager.joinImage32(obj5, obj6);
                    }
                } else {
                    Bitmap obj5 = ImageManager.getImage(getResources(), R.drawable.log_unit_base, ImageManager.ResourceImageFileKind.Default);
                    Bitmap obj6 = ImageManager.getBitmapById(getResources(), R.drawable.mark_change);
                    objBitMap = ImageManager.joinImage32(obj5, obj6);
                }
                break;
            case 17:
                if (intUnitId > 0) {

                    if (intUnitId < 10000) {
                        Bitmap obj7 = ImageManager.getUnitImage(this, intUnitId);
                        Bitmap obj8 = ImageManager.getBitmapById(getResources(), R.drawable.mark_lvup);
                        objBitMap = ImageManager.joinImage32(obj7, obj8);

                    } else {
                        Bitmap obj7 = BokumakaAppData.getInstance(this).getImage(ImageManager.ImageKind.Enemy, intUnitId);
                        Bitmap obj8 = ImageManager.getBitmapById(getResources(), R.drawable.mark_lvup);
                        objBitMap = ImageManager.joinImage32(obj7, obj8);
                    }
                } else {
                    Bitmap obj7 = ImageManager.getImage(getResources(), R.drawable.log_unit_base, ImageManager.ResourceImageFileKind.Default);
                    Bitmap obj8 = ImageManager.getBitmapById(getResources(), R.drawable.mark_lvup);
                    objBitMap = ImageManager.joinImage32(obj7, obj8);
                }
                break;
            case 18:
                objBitMap = ImageManager.getImage(getResources(), R.drawable.log_unit_base, ImageManager.ResourceImageFileKind.Default);
                break;
            case 19:
                objBitMap = ImageManager.getImage(getResources(), R.drawable.log_unit_base, ImageManager.ResourceImageFileKind.Default);
                break;
            case 20:
                objBitMap = ImageManager.getImage(getResources(), R.drawable.log_unit_base, ImageManager.ResourceImageFileKind.Default);
                break;
            case 21:
                objBitMap = ImageManager.getImage(getResources(), R.drawable.log_staff, ImageManager.ResourceImageFileKind.Default);
                break;
            case 22:
                objBitMap = ImageManager.getImage(getResources(), R.drawable.log_staff, ImageManager.ResourceImageFileKind.Default);
                break;
            case 23:
                objBitMap = ImageManager.getImage(getResources(), R.drawable.log_staff, ImageManager.ResourceImageFileKind.Default);
                break;
            case 24:
                // Kinds 24 to 26 all use the king icon, each with a different mark.
                Bitmap obj9 = ImageManager.getImage(getResources(), R.drawable.log_king, ImageManager.ResourceImageFileKind.Default);
                Bitmap obj10 = ImageManager.getBitmapById(getResources(), R.drawable.mark_e);
                objBitMap = ImageManager.joinImage32( obj9, obj10);
                break;
            case 25:
                Bitmap obj11 = ImageManager.getImage(getResources(), R.drawable.log_king, ImageManager.ResourceImageFileKind.Default);
                Bitmap obj12 = ImageManager.getBitmapById(getResources(), R.drawable.mark_m);
                objBitMap = ImageManager.joinImage32( obj11, obj12);
                break;
            case 26:
                Bitmap obj13 = ImageManager.getImage(getResources(), R.drawable.log_king, ImageManager.ResourceImageFileKind.Default);
                Bitmap obj14 = ImageManager.getBitmapById(getResources(), R.drawable.mark_lvup);
                objBitMap = ImageManager.joinImage32( obj13, obj14);
                break;
            case 27:
                objBitMap = ImageManager.getImage(getResources(), R.drawable.log_battle_o, ImageManager.ResourceImageFileKind.Default);

                break;
            case 28:
                objBitMap = ImageManager.getImage(getResources(), R.drawable.log_staff, ImageManager.ResourceImageFileKind.Default);

                break;
            case 29:
                objBitMap = ImageManager.getImage(getResources(), R.drawable.log_staff, ImageManager.ResourceImageFileKind.Default);
                break;
            case 30:
                objBitMap = ImageManager.getImage(getResources(), R.drawable.log_battle_o, ImageManager.ResourceImageFileKind.Default);
                break;
            case 31:
                objBitMap = ImageManager.getImage(getResources(), R.drawable.log_battle_o, ImageManager.ResourceImageFileKind.Default);
                break;
            case 32:
                objBitMap = ImageManager.getImage(getResources(), R.drawable.log_battle_o, ImageManager.ResourceImageFileKind.Default);
                break;
            case 33:
                objBitMap = ImageManager.getImage(getResources(), R.drawable.log_battle_o, ImageManager.ResourceImageFileKind.Default);
                break;
            case 34:
                objBitMap = ImageManager.getImage(getResources(), R.drawable.log_battle_o, ImageManager.ResourceImageFileKind.Default);
                break;
            case 35:
                objBitMap = ImageManager.getImage(getResources(), R.drawable.log_battle_o, ImageManager.ResourceImageFileKind.Default);
                break;
            case 36:
                objBitMap = ImageManager.getImage(getResources(), R.drawable.log_battle_o, ImageManager.ResourceImageFileKind.Default);
                break;
            case 37:
                objBitMap = ImageManager.getImage(getResources(), R.drawable.log_battle_o, ImageManager.ResourceImageFileKind.Default);
                break;
            case 38:
                objBitMap = ImageManager.getImage(getResources(), R.drawable.log_battle_o, ImageManager.ResourceImageFileKind.Default);
                break;
            case 39:
                objBitMap = ImageManager.getImage(getResources(), R.drawable.log_battle_o, ImageManager.ResourceImageFileKind.Default);
                break;
            case 40:
                objBitMap = ImageManager.getImage(getResources(), R.drawable.log_battle_o, ImageManager.ResourceImageFileKind.Default);
                break;
            case 41:
                objBitMap = ImageManager.getImage(getResources(), R.drawable.log_battle_o, ImageManager.ResourceImageFileKind.Default);
                break;
            case 42:
                objBitMap = ImageManager.getImage(getResources(), R.drawable.log_magic, ImageManager.ResourceImageFileKind.Default);
                break;
            case 43:
                objBitMap = ImageManager.getImage(getResources(), R.drawable.log_magic, ImageManager.ResourceImageFileKind.Default);
                break;
            case 44:
                objBitMap = ImageManager.getImage(getResources(), R.drawable.log_magic, ImageManager.ResourceImageFileKind.Default);
                break;
            case 45:
                objBitMap = ImageManager.getImage(getResources(), R.drawable.log_magic, ImageManager.ResourceImageFileKind.Default);
                break;
            case 46:
                objBitMap = ImageManager.getImage(getResources(), R.drawable.log_magic, ImageManager.ResourceImageFileKind.Default);
                break;
            case 47:
                objBitMap = ImageManager.getImage(getResources(), R.drawable.log_magic, ImageManager.ResourceImageFileKind.Default);
                break;
            case 48:
                objBitMap = ImageManager.getImage(getResources(), R.drawable.log_magic, ImageManager.ResourceImageFileKind.Default);
                break;
            case 49:
                objBitMap = ImageManager.getImage(getResources(), R.drawable.log_magic, ImageManager.ResourceImageFileKind.Default);
                break;

            case LogKindDetailLogKilled:
                objBitMap = ImageManager.getImage(getResources(), R.drawable.log_battle_o, ImageManager.ResourceImageFileKind.Default);
                break;
            case LogKindDetailOperationSuccess:
                // Operation success and failure share the area-end icon and differ only in the ok
                // or ng mark.
                Bitmap obj15 = ImageManager.getImage(getResources(), R.drawable.log_area_end, ImageManager.ResourceImageFileKind.Default);
                Bitmap obj16 = ImageManager.getBitmapById(getResources(), R.drawable.mark_ok);
                objBitMap = ImageManager.joinImage32( obj15, obj16);
                break;
            case LogKindDetailOperationFailure:
                Bitmap obj17 = ImageManager.getImage(getResources(), R.drawable.log_area_end, ImageManager.ResourceImageFileKind.Default);
                Bitmap obj18 = ImageManager.getBitmapById(getResources(), R.drawable.mark_ng);
                objBitMap = ImageManager.joinImage32( obj17, obj18);
                break;

            case LogKindDetailTrapNon:     // 罠なし
                objBitMap = ImageManager.getImage(getResources(), R.drawable.event_trap, ImageManager.ResourceImageFileKind.Default);
                break;
            case LogKindDetailTrapRemove:     // 罠外すのみ
                objBitMap = ImageManager.getImage(getResources(), R.drawable.event_trap, ImageManager.ResourceImageFileKind.Default);
                break;
            case LogKindDetailTrapZap:     // ザップ＋罠外す
                objBitMap = ImageManager.getImage(getResources(), R.drawable.event_trap, ImageManager.ResourceImageFileKind.Default);
                break;

            case 999:
                objBitMap = ImageManager.getImage(getResources(), R.drawable.log_battle_o, ImageManager.ResourceImageFileKind.Default);
                break;
            default:
                // Defaultと同じ
                objBitMap = ImageManager.getImage(getResources(), R.drawable.log_battle_o, ImageManager.ResourceImageFileKind.Default);
                break;

        }

        return objBitMap;
    }

    /**
     * 通信処理が完了したときの処理
     */
    @Override
    public void connectionComplete(int type, int errcode, String errinfo, JSONObject json) throws JSONException {
        // Forwards the JSON's text as well, because writeLog stores the raw string. The replay
        // path calls the five-argument overload directly with the text it already has.
        connectionComplete(type, errcode, errinfo, json, json.toString());
    }

    /**
     * 通信処理が完了したときの処理
     */
    public void connectionComplete(int type, int errcode, String errinfo, JSONObject json, String jsonString) throws JSONException {

        // The parent's handling runs first, for every result including errors.
        super.connectionComplete(type, errcode, errinfo, json);

        if (errcode == 0) {
            // Only a successful RecordLogDetail result rebuilds the screen; a success of any other
            // type changes nothing here.
            if (type == BokumakaComConstant.BokumakaComType.RecordLogDetail.ordinal()) {
                // Old sections are cleared first, because moving between logs reloads into the
                // same screen and the new sections are appended below.
                clearDispData();

                // 詳細ログ取得成功時の処理
                String strBoxTitle = "";
                String strBoxDetail = "";
                Bitmap bitmapBox = null;
                String strCaption = "";
                String strDetail = "";
                Bitmap bitmap = null;
                int eventKind = 0;
                List<DataSource> detailList;

                // Event Box
                Integer  intBoxColor = R.drawable.list_cell_nopressed;

                // detail
                List<DataSource> logList = new ArrayList<DataSource>();

                int intInfo = 0;
                int intDeleteLog = 0;

                int detailKind = 0;

                // _kind picks the header title and image. A kind outside these six values leaves
                // the title empty and the header image null.
                if (_kind.equals("1")) {
                    strBoxTitle = getString(R.string.LABEL_OPE_START);
                    bitmapBox = ImageManager.getBitmapById(getResources(), R.drawable.event_p_start);

                } else if (_kind.equals("2")) {
                    strBoxTitle = getString(R.string.LABEL_OPE_END);
                    bitmapBox = ImageManager.getBitmapById(getResources(), R.drawable.event_p_end);

                } else if (_kind.equals("10")) {
                    strBoxTitle = getString(R.string.LABEL_GET_ITEM);
                    bitmapBox = ImageManager.getBitmapById(getResources(), R.drawable.event_p_item);

                } else if (_kind.equals("20")) {
                    strBoxTitle = getString(R.string.LABEL_GET_UNIT);
                    bitmapBox = ImageManager.getBitmapById(getResources(), R.drawable.event_p_unit);

                } else if (_kind.equals("30")) {
                    strBoxTitle = getString(R.string.LABEL_BATTLE);
                    bitmapBox = ImageManager.getBitmapById(getResources(), R.drawable.event_p_battle);

                } else if (_kind.equals("40")) {
                    strBoxTitle = getString(R.string.LABEL_TRAP);
                    bitmapBox = ImageManager.getBitmapById(getResources(), R.drawable.event_p_trap);

                }

                strBoxDetail = _area;

                String[] objKey = {strBoxTitle, strBoxDetail};

                // The two section headers are the event title and the area name.
                _keys = Arrays.asList(objKey);

                // A single image-only cell forms section 0.
                detailList = Arrays.asList(new DataSource(null, null, null, null, bitmapBox,
                        DataSource.DataSourceType.ImageOnly,
                        DataSource.CellAccessoryType.None, false));

                // 詳細データ数取得
                JSONArray jsonLogs = json.getJSONArray("data");

                // An empty "data" array is shown as one waiting placeholder (the else branch
                // below). Because its length is 0, it is also never saved.
                if (jsonLogs.length() > 0) {
                    for (int iCnt=0; iCnt < jsonLogs.length(); iCnt++) {

                        JSONObject jsonLog = jsonLogs.getJSONObject(iCnt);
                        detailKind = jsonLog.getInt("detail_kind");

                        // A killed entry is replaced by a fixed placeholder cell, and intDeleteLog
                        // then stops this response from being saved.
                        if (detailKind == LogKindDetailLogKilled) {
                            strCaption = getString(R.string.LABEL_RECORD_LOG_DETAIL_DELETE);
                            strDetail = getString(R.string.LABEL_RECORD_LOG_DETAIL_DELETE_DETAIL);

                            // Placeholder cells use kind -1 and the plain cell background instead
                            // of a kind-based color.
                            logList.add(new DataSource(  -1, strCaption, strDetail,
                                    null, null, null, DataSource.DataSourceType.Log,
                                    DataSource.CellAccessoryType.None, false, intBoxColor));
                            intDeleteLog = 1;

                        } else {
                            strCaption = jsonLog.getString("caption");
                            strDetail = jsonLog.getString("detail");
                            eventKind = jsonLog.getInt("detail_kind");
                            bitmap = null;

                            // アイコン表示
                            if (_intIconDisp == 1) {
                                bitmap = getEventLogImage(eventKind, jsonLog.getInt("category_id"));
                            }

                            // 変化ログチェック
                            if (eventKind == LogKindDetailUnitDeath) {
                                intInfo = intInfo | RecordEventActivity.EventLogKindUnitDeath;
                            } else if (eventKind == LogKindDetailEvolution) {
                                intInfo = intInfo | RecordEventActivity.EventLogKindEvolution;
                            } else if (eventKind == LogKindDetailLevelUp) {
                                intInfo = intInfo | RecordEventActivity.EventLogKindLevelUp;
                            }

                            // detailKind and eventKind hold the same value from "detail_kind". The
                            // cell color comes from getCellBackColor for that kind.
                            logList.add(new DataSource(detailKind, strCaption, strDetail,
                                    null, bitmap, null, DataSource.DataSourceType.Log,
                                    DataSource.CellAccessoryType.None, false, getCellBackColor(detailKind)));
                        }
                    }

                } else {

                    strCaption = getString(R.string.LABEL_RECORD_LOG_DETAIL_WAIT);
                    strDetail = getString(R.string.LABEL_RECORD_LOG_DETAIL_WAIT_DETAIL);

                    logList.add(new DataSource(  -1, strCaption, strDetail,
                            null, null, null, DataSource.DataSourceType.Log,
                            DataSource.CellAccessoryType.None, false, intBoxColor));
                }

                // 前後のログＩＤ取得
                String prevAreaName = "";
                int prevAreaKind = 0;
                String nextAreaName = "";
                int nextAreaKind = 0;

                long prevLogId = -1;
                long nextLogId = -1;

                int intNext = 0;

                // Walks the detail id list in order. Every id before the match overwrites prev, so
                // prev ends as the entry just before it, and the first id after the match becomes
                // next. Example: ids [11, 12, 13] with current 12 give prev 11 and next 13. With
                // current 11, prev stays -1. If the current id is absent, intNext stays 0.
                for (int iLogCnt = 0; iLogCnt < _objDetailLogIdList.size(); iLogCnt++) {
                    long logId = _objDetailLogIdList.get(iLogCnt);

                    String areaKind = _objDetailLogKindList.get(iLogCnt);

                    if (_operationLogId == logId) {
                        intNext = 1;

                    } else if (intNext == 1) {

                        nextLogId = logId;
                        // The kind string becomes an int with a fallback of 0;
                        // onMoveLogButtonClicked turns it back into a string.
                        nextAreaKind = Define.parseInt(areaKind, 0);
                        nextAreaName = _objDetailLogAreaList.get(iLogCnt);

                        break;

                    } else {

                        prevLogId = logId;
                        prevAreaKind = Define.parseInt(areaKind, 0);
                        prevAreaName = _objDetailLogAreaList.get(iLogCnt);
                    }
                }

                // 一致するログがある場合は前後ボタンを設定
                if (intNext == 1) {
                    Button leftButton = (Button)findViewById(R.id.toolbar_left_button);
                    Button rightButton = (Button)findViewById(R.id.toolbar_right_button);

                    // -1 means no neighbour. Any id of 0 or more counts as a real log.
                    if (prevLogId >= 0) {
                        LogMoveButtonTag tag = new LogMoveButtonTag();

                        tag.detailLogId = prevLogId;
                        tag.detailLogKind = prevAreaKind;
                        tag.areaName = prevAreaName;

                        leftButton.setTag(tag);
                        leftButton.setVisibility(View.VISIBLE);
                    } else {
                        leftButton.setVisibility(View.GONE);
                    }

                    if (nextLogId >= 0) {
                        LogMoveButtonTag tag = new LogMoveButtonTag();

                        tag.detailLogId = nextLogId;
                        tag.detailLogKind = nextAreaKind;
                        tag.areaName = nextAreaName;

                        rightButton.setTag(tag);
                        rightButton.setVisibility(View.VISIBLE);
                    } else {
                        rightButton.setVisibility(View.GONE);
                    }

                } else {
                    // 一致するログなし
                    Button leftButton = (Button)findViewById(R.id.toolbar_left_button);
                    Button rightButton = (Button)findViewById(R.id.toolbar_right_button);

                    leftButton.setVisibility(View.GONE);
                    rightButton.setVisibility(View.GONE);
                }

                // The order matters: onScrollLogButtonClicked reads the log cells as
                // _dataSource.get(1).
                _dataSource.add(detailList);
                _dataSource.add(logList);

                // スクロールボタンの表示非表示
                int intScroll = Setting.getInt(this,
                        "SETTING_DETAILLOG_SCROLL_BTN",
                        1);

                Button buuton =  (Button)findViewById(R.id.toolbar_center_button);

                if (intScroll == 1) {
                    buuton.setVisibility(View.VISIBLE);
                } else {
                    buuton.setVisibility(View.GONE);
                }

                // 詳細ログデータ保存
                if (jsonLogs.length() > 0 && intDeleteLog == 0) {
                    writeLog(jsonLogs, jsonString, intInfo);

                    // Only logs with at least one change flag are recorded for the Result, keyed
                    // by the current log id.
                    if (intInfo > 0) {
                        _isChangeKind = true;
                        _dicChangeKind.put(String.valueOf(_operationLogId), String.valueOf(intInfo));
                    }
                }

                // 終了
                applyDataSource();
                topMoveNoAnimated();

            }
        } else if (errcode == BokumakaComConstant.ERRORCODE_PLAYER_NOTHING) {
            // キング警告表示
            clearDispData();
            applyDataSource();
            makeKingWarning();

        } else {
            // warningView handles the error codes it knows and returns false otherwise; only then
            // does the generic server error alert appear.
            if (warningView(errcode) == false) {
                serverErrorAlert();
            }

        }

    }

    /**
     * Feeds a saved response into the normal completion path as a successful RecordLogDetail
     * result. The progress dialog that readLog opened is dismissed after the try/catch, so it
     * closes whether parsing succeeds or fails.
     */
    private void virtualConnectionComplete(JSONObject json) {

        try {
            connectionComplete(BokumakaComConstant.BokumakaComType.RecordLogDetail.ordinal(), 0, "", json, json.toString());

        } catch (JSONException je) {
            je.printStackTrace();

            connectionError(BokumakaComConstant.BokumakaComType.RecordLog.ordinal(), je.toString());
        }

        ProgressDialogManager.dissmiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

    }

    /**
     * Looks up the saved detail text by operation id and log id. Non-blank text means a cached
     * copy exists.
     */
    private boolean readLog() {
        RecordEventSaveDetailDB db = new RecordEventSaveDetailDB(this);

        String jsonString = db.readData(_operationId, _operationLogId);

        if (Define.isNullOrBlank(jsonString) == false) {

            // The dialog stays open until virtualConnectionComplete dismisses it.
            ProgressDialogManager.show(getDialogContext(), null, "Please wait...");

            try {
                JSONObject jsonObject = new JSONObject(jsonString);

                final JSONObject dic = jsonObject;

                Handler handler = new Handler();

                // The replay is posted with a 10 ms delay on the current thread's Handler, so the
                // rebuild runs after setTableData has returned rather than inside it.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        virtualConnectionComplete(dic);
                    }
                }, 10);

            } catch (JSONException je) {
                je.printStackTrace();
            }

            // Returns true whenever saved text was found, so the caller sends no server request
            // even if the text could not be parsed.
            return true;

        } else {
            return false;
        }
    }

    /**
     * Stores the raw response text under the current operation and log ids, together with the log
     * id list and the combined change flags.
     */
    private void writeLog(JSONArray json, String jsonString, int intInfo) {
        RecordEventSaveDetailDB db = new RecordEventSaveDetailDB(this);

        db.writeData(_operationId, _operationLogId, jsonString, _objLogIdList, intInfo);
    }

    /**
     * Picks the cell background by detail kind. For 30 to 49, even kinds (the Friend constants)
     * get the friend background and odd kinds (the Enemy constants) get the enemy background. For
     * example, 30 is friend and 31 is enemy. Any kind not listed, including -1 placeholders, keeps
     * list_cell_nopressed.
     */
    private Integer getCellBackColor(int log_kind) {
        int color = R.drawable.list_cell_nopressed;

        switch (log_kind) {
            case 1:
            case 4:
            case 5:
            case 8:
                color = R.drawable.list_cell_enemy;
                break;
            case 2:
            case 3:
            case 6:
            case 7:
                color = R.drawable.list_cell_friend;
                break;
            case 16:
            case 17:
                color = R.drawable.list_cell_friend;
                break;
            case 30:
            case 32:
            case 34:
            case 36:
            case 38:
            case 40:
            case 42:
            case 44:
            case 46:
            case 48:
                color = R.drawable.list_cell_friend;
                break;
            case 31:
            case 33:
            case 35:
            case 37:
            case 39:
            case 41:
            case 43:
            case 45:
            case 47:
            case 49:
                color = R.drawable.list_cell_enemy;
                break;

        }

        return color;
    }
}
