/*
 * Shows the player's current training school and a catalog of schools to build, and lets the
 * player buy one. setTableData sends the TrainingFacility request, and connectionComplete rebuilds
 * the list. The first entry of the response goes into section 0 (current school) and every later
 * entry goes into section 1 (catalog). Tapping a catalog row selects at most one row. The
 * construction button then goes through actionSheetDisp, which either shows a funds alert or a
 * confirmation sheet. If the player confirms, onActionSheetSelected posts TrainingFacilityBuy. On
 * success the code updates _money, sets _isBuy and shows an alert, and pressing OK on that alert
 * reloads the list through setTableData. onDestroy reports a redraw only if a purchase happened.
 */
package jp.co.ralberix.android.Bokumaka.Headquarters.Training;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.ralberix.android.Bokumaka.BaseListActivity;
import jp.co.ralberix.android.Bokumaka.BokumakaAppData;
import jp.co.ralberix.android.Bokumaka.Common.ActionSheet;
import jp.co.ralberix.android.Bokumaka.Common.Define;
import jp.co.ralberix.android.Bokumaka.Common.ImageManager;
import jp.co.ralberix.android.Bokumaka.DataSource;
import jp.co.ralberix.android.Bokumaka.NavigationActivityGroup;
import jp.co.ralberix.android.Bokumaka.R;
import jp.co.ralberix.android.Bokumaka.Service.BokumakaComConstant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own ActionSheet listener, so the confirmation sheet shown in actionSheetDisp
 * reports back to onActionSheetSelected.
 */
public class TrainingFacilityActivity extends BaseListActivity implements ActionSheet.OnActionSheetSelectedListener {

    /**
     * Value 0 is the section index of the current school, and it is also the only action type that
     * actionSheetDisp handles.
     */
    static private final int TRAININGFACILITY_S_NOW = 0;                // 訓練学校 購入状態のみ
    /**
     * Section index 1 holds the catalog, and only rows in this section can be selected or bought.
     */
    static private final int TRAININGFACILITY_S_CATALOG = 1;            // 訓練学校 カタログ
    /**
     * Row 0 of section 0 is the current school's row; tapping it opens details instead of changing
     * the selection.
     */
    static private final int TRAININGFACILITY_S_NOW_R_NAME = 0;         // 訓練学校 購入状態のみ：訓練学校名

    /**
     * （インタフェース）再描画が必要か？
     * 
     */
    private boolean _isBuy;
    /**
     * 現在の所持金
     * 
     */
    private long _money;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // viewの設定
        super.initView(R.layout.training_facility);

        // If _param is null or of another parameter type, the cast or field access throws. Money
        // then starts at 0, so any positive price fails the local funds check.
        try {
            // パラメータ取得
            _money = ((Parameter)_param).money;

            // 購入フラグ
            _isBuy = false;
        } catch (Exception e) {
            e.printStackTrace();
            _money = 0;
            _isBuy = false;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    // Activity再開時に実行される
    @Override
    protected void onResume() {
        // On resume, for example after returning from the detail screen, rows that are already
        // loaded are only redrawn and not requested again.
        super.onResume();

        // データの設定
        if (_dataSource != null && _dataSource.size() > 0) {
            // テーブルの再読み込み
            _listView.invalidateViews();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    // Activity終了時に実行される
    @Override
    protected void onDestroy() {
        // The redraw code goes back to the caller only if a purchase succeeded while this screen
        // was open. Otherwise no return value is set here.
        super.onDestroy();

        // 戻り値の設定
        if (_isBuy == true) {
            // 再描画
            setReturnValue(Define.ViewCode.TrainingFacility, null);
        }
    }

    /**
     * 【コールバック】建設するが選択された場合の処理
     * 
     * @param sender 送信元View
     */
    public void onConstructionButtonClicked(View sender) {
        // 確認ActionSheetの表示
        this.actionSheetDisp(TRAININGFACILITY_S_NOW);
    }

    /**
     * データの設定
     * 
     */
    @Override
    protected void setTableData() {
        // ベースのデータ設定
        super.setTableData();

        // サーバー通信
        this.APIRequest(BokumakaComConstant.BokumakaComType.TrainingFacility
                , null);
    }

    /**
     * ActionSheetが押された時に呼ばれる。
     * 
     * @param sheetId ActionSheetのID
     * @param buttonIndex 押されたボタンのインデックス
     */
    @Override
    public void onActionSheetSelected(int sheetId, int buttonIndex) {

        // OKが押された場合
        if (buttonIndex == 0) {

            // 選択データの取得
            List<DataSource> dsarray = this.getDataSourceSelected(TRAININGFACILITY_S_CATALOG);
            // If no catalog row is selected, nothing is sent, even though OK was pressed.
            if (dsarray == null || dsarray.size() <= 0)
                return;

            // 訓練学校ID取得
            long id = dsarray.get(0).id;

            // POSTパラメータ作成
            JSONObject json = new JSONObject();
            // If put fails, the body stays an empty JSON object, and the buy request is still
            // sent.
            try {
                json.put("training_school_id", id);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // ログ保存：訓練所建築購入要求
            String debugKey = String.format("%1$d_%2$d", _money, id);
            // The log key joins the cached money and the school id; for example, money 1500 and id
            // 3 give "1500_3".
            BokumakaAppData.getInstance(this).saveDebugLog(60, debugKey);

            // 通信実行
            super.APIRequest(BokumakaComConstant.BokumakaComType.TrainingFacilityBuy
                    , json.toString());
        }
    }

    /**
     * ActionSheetの表示
     * 
     * @param nstype 0:建設する
     */
    private void actionSheetDisp(int nstype) {

        // 建設する場合
        if (nstype == TRAININGFACILITY_S_NOW) {

            // 現在の選択されたデータを取得
            List<DataSource> dsarray = this.getDataSourceSelected(TRAININGFACILITY_S_CATALOG);
            // If no catalog row is selected, the construction button has no visible effect.
            if (dsarray != null && dsarray.size() > 0) {

                // 建設する訓練学校名
                String strName = dsarray.get(0).name;

                // カタログの価格を取得
                long nprice = ((CustomData)dsarray.get(0).data).price;

                // The local check uses the cached _money. With price 2000 and 1500 held, the
                // warning appears and the server is never called. Equal amounts pass the check.
                if (nprice > _money) {
                    // 所持金不足エラー
                    // アラートの表示
                    _isAlertButtonPushFlag = false; // 未だボタンを押されていない

                    // メッセージ表示（タグセット）
                    super.showAlertDialogWithOK(this.getString(R.string.MSG_TITLE_WARNING),
                            this.getString(R.string.MSG_INSUFFICIENT_FUNDS_HELD_ERROR),
                            Define.AlertViewTag.Infomation);
                } else {
                    // 実行メッセージ
                    ArrayList<ActionSheet.ActionSheetItem> actionSheetItems = new ArrayList<ActionSheet.ActionSheetItem>();
                    // （ボタン）
                    actionSheetItems.add(new ActionSheet.ActionSheetItem(0, this.getString(R.string.BUTTON_TRAININGFACILITY_OK), ActionSheet.ActionSheetItem.ItemType.Destructive));
                    // Button index 0 is OK, which matches the buttonIndex == 0 test in
                    // onActionSheetSelected. The sheet id 0 passed below is not checked there.
                    actionSheetItems.add(new ActionSheet.ActionSheetItem(1, this.getString(R.string.BUTTON_CANCEL), ActionSheet.ActionSheetItem.ItemType.Cancel));

                    // ActionSheetダイアログの表示
                    ActionSheet.show(this,
                            0,
                            String.format(this.getString(R.string.MSG_TRAININGFACILITY_EXECUTE), strName),
                            actionSheetItems,
                            this);
                }
            }
        }
    }

    /**
     * リストの項目が選択された場合の処理
     * 
     * @param parent 親ListView
     * @param view 選択されたView
     * @param position 番目
     * @param id  固有の id （-1の場合は選択処理なしで詳細画面を表示）
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List rows come back from the adapter as DataSource objects, built in connectionComplete.
        DataSource ds = (DataSource)((ListView)parent).getItemAtPosition(position);

        // A tap on the accessory button opens details for any row and leaves the selection
        // unchanged.
        if (id == AccessoryButtonId) {
            // 選択処理不要
            this.pushFacilityDetailActivity(ds);
            return;
        }
        // ＜建設切替＞グループ内で排他的に選択状態を切替える
        if (ds.section == TRAININGFACILITY_S_NOW && ds.row == TRAININGFACILITY_S_NOW_R_NAME) {
            // 訓練学校名は選択処理不要
            this.pushFacilityDetailActivity(ds);
            return;
        }

        // Tapping the selected catalog row clears it. Tapping another row first clears the whole
        // section, so at most one row is selected, and the get(0) calls on getDataSourceSelected
        // depend on that.
        if (ds.section == TRAININGFACILITY_S_CATALOG) {
            if (ds.selected == true) {
                ds.selected = false;
            } else {
                // 対象のセクションで選択状態を全て解除
                this.clearDataSourceSelected(ds.section);

                // 選択対象行記憶
                ds.selected = true;
            }

            // データの再設定
            super.applyDataSource();
        }
    }

    /**
     * 施設詳細画面起動
     * 
     * @param ds 選択されたDataSource
     */
    private void pushFacilityDetailActivity(DataSource ds) {
        // 選択データIDの取得
        int id = (int)ds.id;

        // IDが0以下の場合は選択不可
        if (id > 0) {
            // 施設詳細画面の表示
            returnValueClear();

            // Activityの起動
            Intent intent = new Intent(this, TrainingFacilityDetailActivity.class);

            // パラメータクラスのメモリ確保
            TrainingFacilityDetailActivity.Parameter param = new TrainingFacilityDetailActivity.Parameter();
            // The detail screen receives the raw JSON entry from the list response. Ids of 0 or
            // less, such as the unowned placeholder row, never open details.
            param.trainingFacilityData = ((CustomData)ds.data).facirityData;

            // 次画面のActivity起動
            this.push(intent, param);
        }
    }

    /**
     * 通信完了時の処理
     * 
     * @param nType BokumakaComTypeの種類
     * @param nResult 処理結果（成功時：0）
     * @param strMessage 処理結果がエラーの場合のメッセージ
     * @param response レスポンスデータ
     * @throws JSONException 
     */
    @Override
    public void connectionComplete(int nType, int nResult, String strMessage
            , JSONObject response) throws JSONException
    {
        // ベースの処理
        super.connectionComplete(nType, nResult, strMessage, response);

        JSONArray list;

        // nResult 0 is success. Two known error codes get their own handling, and any other code
        // goes to warningView first.
        switch (nResult)
        {
        case 0: // 成功
            // The list response rebuilds both sections from scratch. clearDispData runs first so
            // that old rows are not appended to.
            if (nType == BokumakaComConstant.BokumakaComType.TrainingFacility.ordinal()) {
                // 施設カタログ
                this.clearDispData();

                List<String> nameArray = Arrays.asList(getString(R.string.LABEL_TRAININGFACILITY_NOW)
                        , getString(R.string.LABEL_TRAININGFACILITY_CATALOG));
                // _keys holds the section titles in the same order the sections are added to
                // _dataSource below.
                _keys = nameArray;

                List<DataSource> datasourceNow = new ArrayList<DataSource>();
                List<DataSource> datasourceCatalog = new ArrayList<DataSource>();

                // A response without a data array makes getJSONArray throw JSONException, which
                // propagates out of this method.
                list = response.getJSONArray("data");

                // 訓練学校の表示を行う（先頭は現在の訓練学校、以降はカタログ）
                int num =1;
                for(int i = 0;i<list.length();i++)
                {
                    JSONObject object = list.getJSONObject(i);
                    String name = object.getString("name");
                    // Builds the capacity text; for example, caption "Basic", unit_capacity 10 and
                    // item_capacity 5 give "Basic/U10-I5".
                    String capacity = String.format("%1$s/U%2$s-I%3$s", object.getString("caption")
                            , object.getString("unit_capacity")
                            , object.getString("item_capacity"));
                    // This price string is for display only. The numeric price stored in
                    // customData is what actionSheetDisp compares with _money.
                    String price = Define.FormatMoney(this, object.getString("price"));
                    int kid = object.getInt("id");

                    Bitmap bitmapImage = ImageManager.getImage(getResources(), object.getString("image_file"), ImageManager.ResourceImageFileKind.TrainingFacility);
                    // 価格および訓練学校データ（custom_dataプロパティとして格納）
                    CustomData customData = new CustomData();
                    customData.price = object.getInt("price");
                    // The whole JSON entry is kept so that pushFacilityDetailActivity can pass it
                    // to the detail screen unchanged.
                    customData.facirityData = object;

                    // 背景
                    Integer bkColor = R.drawable.list_cell_nopressed;

                    // num starts at 1, so only the first entry reaches the current section. Within
                    // it, an id of 0 or less shows an unowned placeholder label with no accessory
                    // button.
                    if (num == 1) {
                        // 施設名称行
                        if (kid <= 0) {
                            // 訓練学校未所持
                            datasourceNow.add(new DataSource(kid
                                    , this.getString(R.string.LABEL_TRAINING_SCHOOL_UNOWNED)
                                    , null
                                    , null
                                    , null
                                    , null
                                    , DataSource.DataSourceType.LabelSplit
                                    , DataSource.CellAccessoryType.None
                                    , true
                                    , customData
                                    , bkColor));
                        } else {
                            // The owned school's row shows name and capacity but no price, and it
                            // uses the constructor without a background argument.
                            datasourceNow.add(new DataSource(kid
                                    , name
                                    , capacity
                                    , null
                                    , bitmapImage
                                    , null
                                    , DataSource.DataSourceType.LabelSplit
                                    , DataSource.CellAccessoryType.DetailDisclosureButton
                                    , true
                                    , customData));
                        }
                    } else {
                        // Catalog rows also show the formatted price and use the same background
                        // as the placeholder row.
                        datasourceCatalog.add(new DataSource(kid
                                , name
                                , capacity
                                , price
                                , bitmapImage
                                , null
                                , DataSource.DataSourceType.LabelSplit
                                , DataSource.CellAccessoryType.DetailDisclosureButton
                                , true
                                , customData
                                , bkColor));
                    }

                    num++;
                }

                // データソース設定
                _dataSource.add(datasourceNow);
                // The section order must match _keys and the section constants: current school
                // first at index 0, catalog second at index 1.
                _dataSource.add(datasourceCatalog);

                // 所持金表示
                this.dispMoney(_money);

                // データの設定
                super.applyDataSource();

            } else if (nType == BokumakaComConstant.BokumakaComType.TrainingFacilityBuy.ordinal()) {
                // 施設購入

                // 購入フラグ
                _isBuy = true;

                // レスポンスデータの取得
                JSONObject data = response.getJSONObject("data");

                // 所持金更新
                _money = data.getLong("mon");

                // 所持金表示
                this.dispMoney(_money);

                // ログ保存：訓練所建築購入成功
                String debugKey = String.format("%1$d", _money);
                // By this point _money holds the server's mon value and _isBuy is true, so later
                // funds checks and onDestroy both reflect the purchase. The log key is that
                // balance alone, for example "500".
                BokumakaAppData.getInstance(this).saveDebugLog(61, debugKey);

                // アラートの表示
                _isAlertButtonPushFlag = false; // 未だボタンを押されていない

                // メッセージ表示（タグセット）
                super.showAlertDialogWithOK(null, this.getString(R.string.MSG_TRAININGFACILITY_SUCCESS)
                        , Define.AlertViewTag.TrainingFacilityBuyExecute);
            }
            break;
        // If no king exists yet, the sections are emptied and shown as empty before the king
        // warning appears.
        case BokumakaComConstant.ERRORCODE_PLAYER_NOTHING: // キング未作成
            // 施設名を空にする
            this.clearDispData();

            // 表示更新
            super.applyDataSource();

            super.makeKingWarning();
            break;
        // This is a server-side funds rejection. Its tag is TrainingFacilityBuyExecuteError, so OK
        // reloads the list, unlike the local check's Infomation tag.
        case BokumakaComConstant.ERRORCODE_INSUFFICIENT_FUNDS_HELD:    // 所持金不足エラー
            // アラートの表示
            _isAlertButtonPushFlag = false; // 未だボタンを押されていない

            // メッセージ表示（タグセット）
            super.showAlertDialogWithOK(this.getString(R.string.MSG_TITLE_WARNING),
                    this.getString(R.string.MSG_INSUFFICIENT_FUNDS_HELD_ERROR),
                    Define.AlertViewTag.TrainingFacilityBuyExecuteError);
            break;
        default:
            // warningView gets the first chance to handle the code. If it returns false, a failed
            // buy shows its own message with a tag that makes OK reload the list, and any other
            // request gets the generic server error alert.
            if (!warningView(nResult)) {
                if (nType ==  BokumakaComConstant.BokumakaComType.TrainingFacilityBuy.ordinal()) {
                    // アラートの表示
                    _isAlertButtonPushFlag = false; // 未だボタンを押されていない

                    // メッセージ表示（タグセット）
                    super.showAlertDialogWithOK(this.getString(R.string.MSG_TITLE_WARNING),
                            this.getString(R.string.MSG_TRAININGFACILITY_ERROR),
                            Define.AlertViewTag.TrainingFacilityBuyExecuteError);
                } else
                    super.serverErrorAlert();
            }
            break;
        }
    }

    /**
     * 【コールバック】アラートボタンが押された時の処理
     * 
     * @param alertDialog AlertDialog
     * @param which Dialogのボタン
     */
    @Override
    protected void onAlertViewButtonClicked(DialogInterface alertDialog, int which)
    {
        // 元処理実行
        super.onAlertViewButtonClicked(alertDialog, which);

        // 戻ってきたTagよりどのアラートボタンが押されたかを見分ける
        // 訓練学校購入実行（成功メッセージ後OKボタン）／訓練学校購入実行エラー（エラーメッセージ後OKボタン）
        if (_isAlertButtonPushFlag
                && (_alertViewTag == Define.AlertViewTag.TrainingFacilityBuyExecute
                || _alertViewTag == Define.AlertViewTag.TrainingFacilityBuyExecuteError)) {
            // アラートボタンを押した
            _isAlertButtonPushFlag = false;

            // アラート解除
            this.setTableData();
        }
    }

    /**
     * 所持金表示
     * 
     * @param money ユーザーの所持金（表示のみ）
     */
    private void dispMoney(long money)
    {
        int sLabelId = R.id.toolbar_right_label;
        // ツールバー右ラベルの設定
        TextView labelView = (TextView)this.findViewById(sLabelId);
        // The toolbar's right label shows the gold label followed by the formatted amount. It
        // depends on the layout set by initView containing toolbar_right_label, since otherwise
        // labelView is null.
        labelView.setText(String.format("%1$s %2$s", this.getString(R.string.LABEL_MONEY_GOLD)
                , Define.FormatMoneyInt(this, money))
                );
    }

    /////////////////////////////////////////////////
    /// 以下、サブクラス
    ///////////////////
    /**
     * （サブクラス）戻り値クラス
     */
    static public class Result extends NavigationActivityGroup.NavigationActivityResult {
        // Activity終了時の戻り値
    }

    /**
     * （サブクラス）初期化処理パラメータクラス
     * 
     *     画面を新たに開く時に渡すパラメータクラス
     */
    static public class Parameter extends NavigationActivityGroup.NavigationActivityParameter {

        /**
         * （パラメータ）所持金
         */
        public long money = 0;
    }

    /**
     * （サブクラス）DataSourceのcustom_dataプロパティ格納クラス
     * 
     *      価格と訓練学校情報を格納する
     */
    static public class CustomData extends DataSource.CustomData {

        /**
         * （パラメータ）購入価格
         */
        public int price = 0;

        /**
         * （パラメータ）訓練学校情報
         */
        public JSONObject facirityData = null;
    }

}
