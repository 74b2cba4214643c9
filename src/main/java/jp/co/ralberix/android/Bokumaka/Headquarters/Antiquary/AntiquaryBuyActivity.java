/*
 * Shows the antiquary's items for sale as a sectioned list in which the player sets a count per
 * row with plus and minus buttons, then buys everything selected in one server request. The
 * caller's money, held item count and capacity arrive through Parameter in onCreate. setTableData
 * asks the server for the item list, and connectionComplete turns the reply into one section per
 * run of equal category names. The buy button runs actionSheetDisp, which checks money and
 * capacity before showing a confirmation sheet. onActionSheetSelected then sends the purchase, and
 * the success or error alert reloads the list when it is dismissed. When money or count changed,
 * onDestroy hands the new values back to the caller as a Result.
 */
package jp.co.ralberix.android.Bokumaka.Headquarters.Antiquary;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.co.ralberix.android.Bokumaka.BaseListShopActivity;
import jp.co.ralberix.android.Bokumaka.BokumakaAppData;
import jp.co.ralberix.android.Bokumaka.Common.ActionSheet;
import jp.co.ralberix.android.Bokumaka.Common.Define;
import jp.co.ralberix.android.Bokumaka.Common.ImageManager;
import jp.co.ralberix.android.Bokumaka.Common.Setting;
import jp.co.ralberix.android.Bokumaka.DataSource;
import jp.co.ralberix.android.Bokumaka.Item.ItemDetailActivity;
import jp.co.ralberix.android.Bokumaka.NavigationActivityGroup;
import jp.co.ralberix.android.Bokumaka.R;
import jp.co.ralberix.android.Bokumaka.Service.BokumakaComConstant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// アイテムを購入画面
// Note. 骨董屋の購入画面はリスト＋プラスマイナスボタンを使った画面
public class AntiquaryBuyActivity extends BaseListShopActivity implements ActionSheet.OnActionSheetSelectedListener {
    // 渡すデータ用クラス
    public static class Parameter extends NavigationActivityGroup.NavigationActivityParameter {
        /**
         * Starting values for the purchase checks: money, items currently held and the most items
         * that may be held. onCreate copies them into _money, _itemCount and _itemCapacity.
         */
        public long money = 0;
        public int itemCount = 0;
        public int itemCapacity = 0;
    }

    // 戻り値がある場合にセットするデータ用クラス
    public static class Result extends NavigationActivityGroup.NavigationActivityResult {
        /**
         * Values onDestroy hands back; they are set only when a list load or a purchase has marked
         * _isTrade.
         */
        public long money = 0;
        public int itemCount = 0;
    }

    // 現在の所持金
    private long _money;

    // 現在の所持数
    private int _itemCount;
    /**
     * Most items the player may hold. actionSheetDisp refuses a purchase that would push
     * _itemCount plus the selected units above it.
     */
    private int _itemCapacity;
    /**
     * Units in the purchase last sent to the server, summed over each selected row's count. After
     * success the toolbar shows _itemCount plus this value.
     */
    private int _itemBuyCount;

    // 所持金・所持数に変化があったかどうか
    private boolean _isTrade;

    //==============================================================================================
    // ライフサイクル
    //==============================================================================================
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView(R.layout.antiquary_buy);

        // A null _param makes the field reads throw, and a parameter of another class makes the
        // cast throw; either way the catch sets zero defaults. With _money at 0, any purchase
        // costing more than 0 fails the money check.
        try {
            // 所持金・所持数を取得
            Parameter parameter = (Parameter)_param;
            _money = parameter.money;
            _itemCount = parameter.itemCount;
            _itemCapacity = parameter.itemCapacity;
            _itemBuyCount = 0;
            _isTrade = false;
        }
        catch(Exception e) {
            e.printStackTrace();

            // エラー発生時はデフォルト値をセット
            _money = 0;
            _itemCount = 0;
            _itemCapacity = 0;
            _itemBuyCount = 0;
            _isTrade = false;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 戻ってきたら再描画
        if(_dataSource != null && _dataSource.size() > 0) {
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

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Without a change no Result is set, and the caller keeps its own values. A list load also
        // sets _isTrade when its reply carries the player's count or money.
        if(_isTrade) {
            // 所持金・所持数を呼び出し元に返す
            Result returnData = new Result();
            returnData.itemCount = _itemCount;
            returnData.money = _money;
            setReturnValue(Define.ViewCode.ItemBuy, returnData);
        }
    }

    /**
     * Type 0 asks for the full check. actionSheetDisp then picks either the plain confirmation
     * (sheet 0) or the category 51 warning (sheet 1).
     */
    public void onBuyButtonClicked(View v) {
        // 購入確認のアクションシート表示
        actionSheetDisp(0);
    }

    public void onReloadButtonClicked(View v) {
        // データ更新
        setTableData();
    }

    //==============================================================================================
    // データ関連
    //==============================================================================================
    // テーブルのデータ更新
    @Override
    protected void setTableData() {
        // The reply arrives in connectionComplete under the AntiquaryItem request type, which
        // rebuilds every section and resets all counts.
        super.setTableData();

        // アイテムのリストを取得
        APIRequest(BokumakaComConstant.BokumakaComType.AntiquaryItem, null);
    }

    //==============================================================================================
    // アクションシート
    //==============================================================================================
    @Override
    public void onActionSheetSelected(int sheetType, int index) {
        // Sheet type 0 is the final confirmation and type 1 is the category 51 warning. The cancel
        // option's index reaches no branch in either, so cancelling only closes the sheet.
        if (sheetType == 0) {
            // アイテム購入
            if (index == 0) {
                // The selected rows of every section are gathered again here rather than reused
                // from the confirmation step, so the counts sent are those in the list when the
                // option is tapped.
                List<DataSource> selectItems = new ArrayList<>();
                for (int i = 0; i < _keys.size(); i++) {
                    // 選択されているアイテムを取得
                    List<DataSource> list = getDataSourceSelected(i);
                    if (list != null && list.size() > 0) {
                        selectItems.addAll(list);
                    }
                }

                if (selectItems.size() > 0) {
                    _itemBuyCount = 0;

                    // 選択したアイテム詳細リスト
                    List<JSONObject> listData = new ArrayList<>();
                    StringBuilder itemIds = new StringBuilder();
                    // Each selected unit becomes its own {"id": "<row id>"} entry. Example: row 5
                    // with count 2 and row 9 with count 1 give [{"id":"5"},{"id":"5"},{"id":"9"}],
                    // itemIds "5,5,9," and _itemBuyCount 3.
                    for (DataSource dataSource : selectItems) {
                        // 選択数分だけループ
                        int selectNum = ((CustomData) dataSource.data).count;
                        _itemBuyCount += selectNum;

                        for (int i = 0; i < selectNum; i++) {
                            JSONObject itemData = new JSONObject();
                            try {
                                itemData.put("id", String.valueOf(dataSource.id));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            listData.add(itemData);
                            itemIds.append(String.valueOf(dataSource.id) + ",");
                        }
                    }

                    // アイテム購入アクション
                    String postData = String.format("%1$d_%2$d_%3$d_%4$d_%5$s", _money, _itemCount, _itemBuyCount, _itemCapacity, itemIds.toString());
                    BokumakaAppData.getInstance(this).saveDebugLog(40, postData);
                    APIRequest(BokumakaComConstant.BokumakaComType.AntiquaryItemBuy, new JSONArray(listData).toString());
                }
            }
        }
        else if(sheetType == 1) {
            // Index 0 continues to the final confirmation. Index 1 also stores 0 under
            // SETTING_BUY_STONE_WARNING, so later calls to actionSheetDisp skip the category check
            // and go straight to the plain sheet.
            if(index == 0) {
                // 購入確認画面を表示
                buyLastCheck();
            }
            else if(index == 1) {
                // 今後表示しない
                Setting.putInt(this, "SETTING_BUY_STONE_WARNING", 0);

                // 購入確認画面を表示
                buyLastCheck();
            }
        }
    }

    // アクションシート表示
    private void actionSheetDisp(int type) {
        // warningFlag defaults to 1 when nothing is stored, so the category 51 check runs until
        // the player picks the second option of the warning sheet.
        int stoneFlag = 0;
        int warningFlag = Setting.getInt(this, "SETTING_BUY_STONE_WARNING", 1);
        if(type == 0) {
            List<DataSource> selectItems = new ArrayList<>();

            int cost = 0;
            int buyCount = 0;
            // Totals price times count over all selected rows. Example: a row priced 400 with
            // count 3 and a row priced 100 with count 1 give cost 1300 and buyCount 4.
            for (int i = 0; i < _keys.size(); i++) {
                // 選択されているアイテムを取得
                List<DataSource> list = getDataSourceSelected(i);
                if (list != null && list.size() > 0) {
                    for (DataSource dataSource : list) {
                        int price = ((CustomData) dataSource.data).price;
                        int count = ((CustomData) dataSource.data).count;
                        JSONObject itemData = ((CustomData) dataSource.data).data;
                        cost += price * count;
                        buyCount += count;
                        selectItems.add(dataSource);

                        // 選択したアイテムの中に石が含まれているかどうか
                        if(warningFlag == 1) {
                            int category_id = itemData.optInt("item_category_id");
                            if (category_id == 51) {
                                stoneFlag = 1;
                            }
                        }
                    }
                }
            }

            // With nothing selected, no sheet or alert appears. The money check comes first: with
            // _money 1000 and cost 1300 the funds alert shows. Otherwise, with _itemCount 18,
            // buyCount 4 and _itemCapacity 20, 22 exceeds 20 and the capacity alert shows. Both
            // alerts use the Infomation tag, which onAlertViewButtonClicked does not reload on.
            if (selectItems.size() > 0) {
                if (cost > _money) {
                    // 所持金不足
                    _isAlertButtonPushFlag = false;
                    showAlertDialogWithOK(getString(R.string.MSG_TITLE_WARNING), getString(R.string.MSG_INSUFFICIENT_FUNDS_HELD_ERROR), Define.AlertViewTag.Infomation);
                } else if ((_itemCount + buyCount) > _itemCapacity) {
                    // アイテム所持数オーバー
                    _isAlertButtonPushFlag = false;
                    showAlertDialogWithOK(getString(R.string.MSG_TITLE_WARNING), getString(R.string.MSG_ITEM_OVERFLOW_ERROR), Define.AlertViewTag.Infomation);
                } else {
                    // The warning sheet is type 1, with continue, continue-and-stop-warning and
                    // cancel options. Both continue options lead to buyLastCheck, which shows the
                    // type 0 confirmation.
                    if(stoneFlag == 1) {
                        // 購入確認
                        ArrayList<ActionSheet.ActionSheetItem> listSheet = new ArrayList<>();
                        listSheet.add(new ActionSheet.ActionSheetItem(0, getString(R.string.BUTTON_ITEM_BUY_OK), ActionSheet.ActionSheetItem.ItemType.Destructive));
                        listSheet.add(new ActionSheet.ActionSheetItem(1, getString(R.string.BUTTON_ITEM_BUY_OK_NOCHECK), ActionSheet.ActionSheetItem.ItemType.Destructive));
                        listSheet.add(new ActionSheet.ActionSheetItem(2, getString(R.string.BUTTON_CANCEL), ActionSheet.ActionSheetItem.ItemType.Cancel));
                        ActionSheet.show(this, 1, getString(R.string.MSG_ITEM_STONE_BUY_EXECUTE), listSheet, this);
                    }
                    else {
                        // 購入確認
                        ArrayList<ActionSheet.ActionSheetItem> listSheet = new ArrayList<>();
                        listSheet.add(new ActionSheet.ActionSheetItem(0, getString(R.string.BUTTON_ITEM_BUY_OK), ActionSheet.ActionSheetItem.ItemType.Destructive));
                        listSheet.add(new ActionSheet.ActionSheetItem(1, getString(R.string.BUTTON_CANCEL), ActionSheet.ActionSheetItem.ItemType.Cancel));

                        String msg;
                        // When buyCount is 1 the message names the first selected row. Otherwise
                        // it shows the unit count and total, for example 4 units for 1300.
                        if (buyCount == 1) {
                            // アイテムを購入しますか？
                            msg = String.format(getString(R.string.MSG_ITEM_BUY_EXECUTE), selectItems.get(0).name, Define.FormatMoneyInt(this, cost));
                        } else {
                            // アイテムまとめ買いしますか？
                            msg = String.format(getString(R.string.MSG_ITEM_MULTI_BUY_EXECUTE), buyCount, Define.FormatMoneyInt(this, cost));
                        }

                        ActionSheet.show(this, 0, msg, listSheet, this);
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the same totals as actionSheetDisp and shows the type 0 confirmation without
     * repeating the money and capacity checks. It is called only from the warning sheet, which
     * actionSheetDisp opens after those checks have passed.
     */
    private void buyLastCheck() {
        final List<DataSource> selectItems = new ArrayList<>();

        int cost = 0;
        int buyCount = 0;
        for (int i = 0; i < _keys.size(); i++) {
            // 選択されているアイテムを取得
            List<DataSource> list = getDataSourceSelected(i);
            if (list != null && list.size() > 0) {
                for (DataSource dataSource : list) {
                    int price = ((CustomData) dataSource.data).price;
                    int count = ((CustomData) dataSource.data).count;
                    cost += price * count;
                    buyCount += count;
                    selectItems.add(dataSource);
                }
            }
        }

        if (selectItems.size() > 0) {
            // 購入確認
            ArrayList<ActionSheet.ActionSheetItem> listSheet = new ArrayList<>();
            listSheet.add(new ActionSheet.ActionSheetItem(0, getString(R.string.BUTTON_ITEM_BUY_OK), ActionSheet.ActionSheetItem.ItemType.Destructive));
            listSheet.add(new ActionSheet.ActionSheetItem(1, getString(R.string.BUTTON_CANCEL), ActionSheet.ActionSheetItem.ItemType.Cancel));

            String msg;
            if(buyCount == 1) {
                // アイテムを購入しますか？
                msg = String.format(getString(R.string.MSG_ITEM_BUY_EXECUTE), selectItems.get(0).name, Define.FormatMoneyInt(this, cost));
            }
            else {
                // アイテムまとめ買いしますか？
                msg = String.format(getString(R.string.MSG_ITEM_MULTI_BUY_EXECUTE), buyCount, Define.FormatMoneyInt(this, cost));
            }

            ActionSheet.show(this, 0, msg, listSheet, this);
        }
    }

    //==============================================================================================
    // リスト操作関連
    //==============================================================================================
    // リスト選択された時
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListView listView = (ListView) parent;
        DataSource mdData = (DataSource) listView.getItemAtPosition(position);

        // The id argument tells which part of the cell was tapped: the detail button, plus, minus,
        // or the cell body.
        if(id == AccessoryButtonId) {
            // 詳細情報
            returnValueClear();

            // The detail screen receives the row's raw server JSON and ItemBuy as the screen it
            // was opened from.
            ItemDetailActivity.Parameter parameter = new ItemDetailActivity.Parameter();
            parameter.itemData = ((CustomData)mdData.data).data;
            parameter.preViewCode = Define.ViewCode.ItemBuy;
            push(new Intent(this, ItemDetailActivity.class), parameter);
        }
        else if(id == PlusButtonId || id == MinusButtonId) {
            // プラス・マイナスボタン
            if (id == PlusButtonId) {
                // プラスボタン
                shopPlus(mdData, false, 0, -1);
            } else {
                // マイナスボタン
                shopMinus(mdData, 0);
            }
            // The plus and minus path redraws only the tapped row's buttons.
            redrawPMButtonView(position);
        }
        else {
            // A tap that ends a slide which switched the cell type is ignored once and the flag is
            // reset, so the next tap toggles normally.
            if(_isChangeCellType) {
                // スライド開始時点でcellTypeが変わった場合、選択扱いにしない
                _isChangeCellType = false;
                return;
            }

            // 一括選択・解除
            if (mdData.selected) {
                // 解除
                shopMinus(mdData, 0);
            } else {
                // 選択
                shopPlus(mdData, true, 0, -1);
            }

            // Unlike the plus and minus path, a toggle reapplies the whole data source.
            applyDataSource();
        }
    }

    //==============================================================================================
    // 通信通知
    //==============================================================================================
    @Override
    public void connectionComplete(int requestType, int result_code, String data, JSONObject error) throws JSONException {
        super.connectionComplete(requestType, result_code, data, error);

        JSONObject dat;

        // result_code 0 is success. For both request types the reply body is read from the "data"
        // field of the error argument.
        switch(result_code) {
            case 0:
                // 成功
                if(requestType == BokumakaComConstant.BokumakaComType.AntiquaryItem.ordinal()) {
                    // アイテムリスト
                    clearDispData();

                    // Rows are grouped into one section while consecutive items share
                    // item_category_name, and a change of name closes the current section.
                    // Example: categories A, A, B give section A with two rows, then section B. A,
                    // B, A would give three sections.
                    String pre_category_name = "";
                    String pre_category_short_name = "";
                    List<DataSource> list = new ArrayList<>();

                    JSONArray array = error.getJSONArray("data");

                    int cnt = 1;
                    JSONObject arrayVal;
                    for(int i = 0; array != null && i < array.length(); i++) {
                        arrayVal = array.getJSONObject(i);

                        int item_category_id = arrayVal.getInt("item_category_id");   // アイテム種別ID
                        String item_category_name = arrayVal.getString("item_category_name");   // アイテム種別名
                        String item_category_short_name = arrayVal.getString("item_category_short_name");   // アイテム種別略称

                        // セクション
                        if(!pre_category_name.equals("")) {
                            if(!pre_category_name.equals(item_category_name)) {
                                _keys.add(pre_category_name);
                                _titles.add(pre_category_short_name);
                                _dataSource.add(list);

                                list = new ArrayList<>();

                                pre_category_name = item_category_name;
                                pre_category_short_name = item_category_short_name;
                            }
                        }
                        else {
                            pre_category_name = item_category_name;
                            pre_category_short_name = item_category_short_name;
                        }

                        // データ
                        String name = arrayVal.getString("name");   // アイテム名
                        int use_limit = arrayVal.getInt("use_limit");   // 使用可能回数（0は無限）
                        // A use_limit of 0 is shown as the infinity label. The detail text is
                        // caption, attribute name and limit separated by slashes.
                        String limit = (use_limit == 0) ? this.getString(R.string.LABEL_INFINITY) : arrayVal.getString("use_limit");
                        String detail = String.format("%1$s/%2$s/%3$s", arrayVal.getString("caption"), arrayVal.getString("attr_name"), limit);
                        // The price is kept twice: as formatted text for the cell, and as the raw
                        // int in customData.price, which the cost totals use.
                        String price = Define.FormatMoney(this, arrayVal.getString("price"));
                        Bitmap image = ImageManager.getItemImage(this, item_category_id);
                        long data_id = arrayVal.getLong("id");

                        CustomData customData = new CustomData();
                        customData.price = arrayVal.getInt("price");
                        customData.data = arrayVal;
                        customData.detail = detail;
                        // Counts start at 0 on every load, so a reload drops any selection made
                        // before it.
                        customData.count = 0;

                        // Only the first row's player_item_count and player_mon are read, and they
                        // replace the values that came from Parameter. A zero-length string keeps
                        // the old value. A missing key makes getString throw.
                        if(cnt == 1) {
                            String player_item_count = arrayVal.getString("player_item_count");
                            String player_money = arrayVal.getString("player_mon");
                            if(player_item_count != null && player_item_count.length() > 0) {
                                _itemCount = arrayVal.getInt("player_item_count");
                                _isTrade = true;
                            }
                            if(player_money != null && player_money.length() > 0) {
                                _money = arrayVal.getLong("player_mon");
                                _isTrade = true;
                            }
                        }

                        Integer color = R.drawable.list_cell_nopressed;

                        list.add(
                                new DataSource(
                                        data_id, name, detail, price, image, null,
                                        DataSource.DataSourceType.LabelSplit, DataSource.CellAccessoryType.DetailDisclosureButton,
                                        true, customData, color
                                )
                        );

                        cnt++;
                    }

                    // Closes the last open section. This also runs for an empty array, which
                    // leaves one section with no rows.
                    _keys.add(pre_category_name);
                    _titles.add(pre_category_short_name);
                    _dataSource.add(list);

                    // 所持数、所持金を更新
                    TextView txtItemCount = (TextView)findViewById(R.id.toolbar_left_label);
                    // Shows held over capacity, for example 18/20, using the values the first row
                    // may just have replaced.
                    txtItemCount.setText(String.format("%1$s%2$d/%3$d", getString(R.string.LABEL_HELD), _itemCount, _itemCapacity));
                    TextView txtMoney = (TextView)findViewById(R.id.toolbar_right_label);
                    txtMoney.setText(String.format("%1$s %2$s", getString(R.string.LABEL_MONEY_GOLD), Define.FormatMoneyInt(this, _money)));

                    // リスト再読み込み
                    applyDataSource();
                }
                else if(requestType == BokumakaComConstant.BokumakaComType.AntiquaryItemBuy.ordinal()) {
                    // アイテム購入
                    _isTrade = true;

                    dat = error.getJSONObject("data");

                    // 所持数、所持金を更新
                    TextView txtItemCount = (TextView)findViewById(R.id.toolbar_left_label);
                    // _itemCount itself is not changed here. The toolbar adds _itemBuyCount, and
                    // the reload after the success alert sets _itemCount from the server's
                    // player_item_count.
                    txtItemCount.setText(String.format("%1$s%2$d/%3$d", getString(R.string.LABEL_HELD), _itemCount + _itemBuyCount, _itemCapacity));
                    // The reply's diff_mon is subtracted from _money, so 1000 less a diff_mon of
                    // 900 leaves 100.
                    long diffMoney = dat.getLong("diff_mon");
                    _money -= diffMoney;
                    TextView txtMoney = (TextView)findViewById(R.id.toolbar_right_label);
                    txtMoney.setText(String.format("%1$s %2$s", getString(R.string.LABEL_MONEY_GOLD), Define.FormatMoneyInt(this, _money)));

                    // アイテム購入成功
                    String postData = String.format("%1$d_%2$d_%3$d_%4$d", _money, _itemCount, _itemBuyCount, _itemCapacity);
                    BokumakaAppData.getInstance(this).saveDebugLog(41, postData);

                    _isAlertButtonPushFlag = false;
                    // The ItemBuyExecute tag makes dismissing this alert reload the list, which
                    // also resets every count to 0.
                    showAlertDialogWithOK("", getString(R.string.MSG_ITEM_BUY_SUCCESS), Define.AlertViewTag.ItemBuyExecute);
                }
                break;
            // With no player, the list is emptied and redrawn before the king warning is shown.
            case BokumakaComConstant.ERRORCODE_PLAYER_NOTHING:
                // キング警告
                clearDispData();
                applyDataSource();
                makeKingWarning();
                break;
            // Server-side refusals use the ItemBuyExecuteError tag, so dismissing the alert
            // reloads the list with fresh money and counts.
            case BokumakaComConstant.ERRORCODE_INSUFFICIENT_FUNDS_HELD:
                // 所持金不足
                _isAlertButtonPushFlag = false;
                showAlertDialogWithOK(getString(R.string.MSG_TITLE_WARNING), getString(R.string.MSG_INSUFFICIENT_FUNDS_HELD_ERROR), Define.AlertViewTag.ItemBuyExecuteError);
                break;
            case BokumakaComConstant.ERRORCODE_ITEM_OVERFLOW:
                // アイテム所持数オーバー
                _isAlertButtonPushFlag = false;
                showAlertDialogWithOK(getString(R.string.MSG_TITLE_WARNING), getString(R.string.MSG_ITEM_OVERFLOW_ERROR), Define.AlertViewTag.ItemBuyExecuteError);
                break;
            case BokumakaComConstant.ERRORCODE_ITEM_LIMIT_OVER:
                // アイテム購入限界数オーバー
                _isAlertButtonPushFlag = false;
                showAlertDialogWithOK(getString(R.string.MSG_TITLE_WARNING), getString(R.string.MSG_ITEM_LIMIT_OVER_ERROR), Define.AlertViewTag.ItemBuyExecuteError);
                break;
            default:
                // 警告処理
                if(!warningView(result_code)) {
                    if (requestType == BokumakaComConstant.BokumakaComType.AntiquaryItemBuy.ordinal()) {
                        _isAlertButtonPushFlag = false;
                        showAlertDialogWithOK(getString(R.string.MSG_TITLE_WARNING), getString(R.string.MSG_ITEM_BUY_ERROR), Define.AlertViewTag.ItemBuyExecuteError);
                    } else {
                        serverErrorAlert();
                    }
                }
                break;
        }
    }

    //==============================================================================================
    // アラート関連
    //==============================================================================================
    // アラートビューのボタンが押された時
    @Override
    protected void onAlertViewButtonClicked(DialogInterface sender, int which) {
        super.onAlertViewButtonClicked(sender, which);

        // アラートを閉じる処理が行われたときのみ
        if(_isAlertButtonPushFlag) {
            // Both tags reload the list. The flag is cleared first, so further callbacks do
            // nothing until it is set again.
            if (_alertViewTag == Define.AlertViewTag.ItemBuyExecute) {
                // 購入成功
                _isAlertButtonPushFlag = false;

                // リストリロード
                setTableData();
            }
            else if (_alertViewTag == Define.AlertViewTag.ItemBuyExecuteError) {
                // 購入失敗
                _isAlertButtonPushFlag = false;

                // リストリロード
                setTableData();
            }
        }
    }

    //==============================================================================================
    // クラス
    //==============================================================================================
    public static class CustomData extends BaseListShopActivity.CustomData {
        /**
         * The raw JSON row from the item list, used for the category 51 check and the detail
         * screen. Price, count and detail come from the base CustomData.
         */
        public JSONObject data = null; // サーバーから受け取ったデータ
    }
}
