/*
 * Shows the dictionary's item list. The count pair for the toolbar comes from the navigation
 * Parameter in onCreate. setTableData then sends a ListItem request, adding a skip_unknown filter
 * when the stored setting asks for it. connectionComplete groups the returned rows into sections
 * by consecutive category name and fills the base class's _keys, _titles and _dataSource lists in
 * step, then calls applyDataSource. Undiscovered rows get id -1 and onItemClick ignores them. Any
 * other row pushes ItemDetailActivity with that row's JSON.
 */
package jp.co.ralberix.android.Bokumaka.Dictionary;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.co.ralberix.android.Bokumaka.BaseListActivity;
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

/**
 * 図鑑
 * アイテム一覧
 *
 */
public class DictionaryItemActivity extends BaseListActivity {
    /**
     * 呼び出し時の Param クラス
     */
    public static class Parameter extends NavigationActivityGroup.NavigationActivityParameter {
        /**
         * データカウント
         */
        public int count = 0;

        /**
         * 最大数
         */
        public int maxCount = 0;
    }

    /**
     * 戻り時の Result クラス
     */
    public static class Result extends NavigationActivityGroup.NavigationActivityResult {
    }

    /**
     * リスト情報に保持する独自データクラス
     */
    public static class CustomData extends DataSource.CustomData {
        /**
         * アイテム情報
         */
        public JSONObject itemData = null;
    }

    /**
     * Shown as "count / maxCount" in the toolbar label; both are set only from the Parameter and
     * are not changed by the server response.
     */
    private int _count;
    private int _maxCount;

    /*
     **
	 *
	 * Activity 基本処理
	 *
	 */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 1. 表示する Layout を設定
        initView(R.layout.dictionary_item);

        // 2. パラメータの取得
        try {
            // A different parameter type throws ClassCastException and a null _param throws
            // NullPointerException on param.count; either one lands in the catch, where both
            // counts fall back to 0.
            Parameter param = (Parameter) _param;
            _count = param.count;
            _maxCount = param.maxCount;
        } catch (Exception e) {
            // パラメータ型が違う
            e.printStackTrace();
            _count = 0;
            _maxCount = 0;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 画面上の表示文字列を更新
        TextView label = (TextView) findViewById(R.id.toolbar_right_label);
        if (label != null) {
            // For example, count 12 and maxCount 40 give "12 / 40".
            String str = String.format("%d / %d", _count, _maxCount);
            label.setText(str);
        }

        // 画面更新
        if (_dataSource != null && _dataSource.size() > 0) {
            // Only redraws rows already loaded; the sections themselves are rebuilt in
            // connectionComplete.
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
    }

    /**
     * テーブルのデータを設定
     */
    @Override
    protected void setTableData() {
        super.setTableData();

        // With no filter the request body serialises to an empty JSON object "{}".
        JSONObject params = new JSONObject();

        try {
            // -- フィルタ情報
            
            // 未発見のものを表示しない設定なら除外する
            if(Setting.getInt(this, "SETTING_DICTIONARY_UNKNOWN", 1) == 0) {
				// The setting defaults to 1, so when nothing is stored undiscovered items are
				// included; only a stored 0 adds skip_unknown.
				params.put("skip_unknown", "1");
			}
            
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // サーバ通信開始
        APIRequest(BokumakaComConstant.BokumakaComType.ListItem, params.toString());
    }

    @Override
    public void onItemClick(AdapterView<?> list, View view, int position, long id) {
        // id -1 marks the undiscovered rows built in connectionComplete; they have no detail
        // screen.
        DataSource data = (DataSource) ((ListView) list).getItemAtPosition(position);

        // 無効行の場合は何もしない
        if (data.id < 0) {
            return;
        }

        // 画面遷移
        returnValueClear();

        // 詳細アイテム画面へ
        ItemDetailActivity.Parameter param = new ItemDetailActivity.Parameter();
        // The cast holds because every row built in connectionComplete carries a CustomData,
        // including undiscovered ones.
        param.itemData = ((CustomData) data.data).itemData;
        // Records this list as the previous view for the detail screen.
        param.preViewCode = Define.ViewCode.DictionaryItem;

        Intent intent = new Intent(this, ItemDetailActivity.class);
        this.push(intent, param);
    }

    /*
     **
	 *
	 * 								通信関連
	 *
	 */
    /**
     * 通信が完了した時
     */
    @Override
    public void connectionComplete(int authId, int responseId, String message, JSONObject data) throws JSONException {
        // 親クラスの処理を必ずコールする
        super.connectionComplete(authId, responseId, message, data);

        // 0 is success. ERRORCODE_PLAYER_NOTHING clears the list and returns to the root screen.
        // Any other code goes to warningView, with serverErrorAlert shown only when warningView
        // returns false.
        if (responseId == 0) {
            // クエリ成功
            if (authId == BokumakaComConstant.BokumakaComType.ListItem.ordinal()) {
                // -- 一覧
                super.clearDispData();

                // These hold the category of the section being built; an empty oldCategoryName
                // means no section has been started yet.
                String    oldCategoryName = "";
                String    oldCategoryShortName = "";
                String    oldCategoryId = "";
                // データ構造
                List<String> categorys = new ArrayList<String>();
                // Collects the rows of the current section; it is handed to _dataSource when the
                // category changes and once more after the loop.
                List<DataSource> itemList = new ArrayList<DataSource>();
                // データ数カウント
                int itemCount = 0;
                // 作成済ラベルカウント
                int labelCount = 0;

                // A missing "data" key throws JSONException out of this method after clearDispData
                // has already emptied the list.
                JSONArray array = data.getJSONArray("data");
                for (int ii = 0; ii < array.length(); ++ii) {
                    JSONObject info = array.getJSONObject(ii);

                    itemCount++;
                    // count is read as a string and passed to Define.parseInt with 0 as the second
                    // argument; a row whose result is not above 0 counts as undiscovered.
                    String  count = info.getString("count");
                    int         categoryId = info.getInt("item_category_id");
                    String  categoryName = info.getString("item_category_name");
                    String  categoryShortName = info.getString("item_category_short_name");

                    // Sections are split only when the name differs from the previous row's, so
                    // rows of one category must arrive next to each other or that category is
                    // split into several sections.
                    if (oldCategoryName.equals("")) {
                        // 1. 最初のカテゴリ保存
                        oldCategoryId = String.format("%d", categoryId);
                        oldCategoryShortName = categoryShortName;
                        oldCategoryName = categoryName;
                    } else if (oldCategoryName.equals(categoryName) == false) {
                        // 2. 想定されるカテゴリと違うカテゴリになった
                        if (labelCount != 0) {
                            // ラベルが一つ以上ある場合はラベルを追加
                            super._keys.add(oldCategoryName);
                            // _keys, _titles and _dataSource each gain one entry per section,
                            // keeping their indexes aligned; categorys gains an id only for
                            // sections with at least one discovered row.
                            super._titles.add(oldCategoryShortName);
                            categorys.add(oldCategoryId);
                        } else {
                            // 無効 ラベルしかない場合は unknown
                            super._keys.add(getString(R.string.LABEL_UNKNOWN));
                            // When no row of the finished category was discovered, both header
                            // texts become LABEL_UNKNOWN so the category name stays hidden.
                            super._titles.add(getString(R.string.LABEL_UNKNOWN));
                        }

                        // データ保存
                        super._dataSource.add(itemList);
                        // A new list is needed because the previous one is now held by
                        // _dataSource; clearing it instead would empty that section.
                        itemList = new ArrayList<DataSource>();

                        // 次のカテゴリ保存
                        oldCategoryId = String.format("%d", categoryId);
                        oldCategoryShortName = categoryShortName;
                        oldCategoryName = categoryName;

                        // カウント再設定
                        labelCount = 0;
                    }

                    // カウント判定
                    if (Define.parseInt(count, 0) > 0) {
                        // ラベルを持っているアイテムがあるのでラベル表示するように
                        labelCount++;
                    }


                    String name = info.getString("name");
                    // A use_limit of 0 is shown as LABEL_INFINITY. For example, caption "X",
                    // attr_name "Y" and use_limit 3 give "X/Y/3".
                    String level = info.getInt("use_limit")==0? getString(R.string.LABEL_INFINITY) : info.getString("use_limit");
                    String caption = String.format("%s/%s/%s", info.getString("caption"), info.getString("attr_name"), level);

                    // The icon is picked by category id; capture_flg "1", "2" or "3" each overlay
                    // a different mark, and any other value leaves the icon plain.
                    Bitmap icon = ImageManager.getItemImage(this, categoryId);

                    // 捕獲フラグに応じてマークを重ね合わせ
                    if (info.getString("capture_flg").equals("1")) {
                        icon = ImageManager.joinImage32(icon, ImageManager.getBitmapById(getResources(), R.drawable.mark_ao));

                    } else if (info.getString("capture_flg").equals("2")) {
                        icon = ImageManager.joinImage32(icon, ImageManager.getBitmapById(getResources(), R.drawable.mark_tro));

                    } else if (info.getString("capture_flg").equals("3")) {
                        icon = ImageManager.joinImage32(icon, ImageManager.getBitmapById(getResources(), R.drawable.mark_atro));
                    }

                    DataSource.CellAccessoryType accessory = DataSource.CellAccessoryType.DetailDisclosureButton;
                    CustomData customData = new CustomData();
                    customData.itemData = info;

                    // Discovered rows get id 0, which passes the id < 0 check in onItemClick.
                    int id = 0;
                    if (Define.parseInt(count, 0) <= 0) {
                        // 未発見なので名前を伏せ、説明とアイコンも消す
                        id = -1;
                        name = getString(R.string.LABEL_UNKNOWN);
                        caption = "";
                        // Undiscovered rows show only LABEL_UNKNOWN, with no caption, icon or
                        // accessory; their CustomData is still attached.
                        icon = null;
                        accessory = DataSource.CellAccessoryType.None;
                    }

                    DataSource ds = new DataSource(id, name, caption, (String)null, icon, (Bitmap)null, DataSource.DataSourceType.Label, accessory, false, customData);
                    itemList.add(ds);
                }

                // アイテム設定があった場合のみ処理
                if (itemCount > 0) {
                    // 最終の状態を設定
                    if (labelCount != 0) {
                        // The last section is flushed here because the change check inside the
                        // loop only fires on a later row of another category; the itemCount guard
                        // keeps an empty response from adding an empty section.
                        super._keys.add(oldCategoryName);
                        super._titles.add(oldCategoryShortName);
                        categorys.add(oldCategoryId);
                    } else {
                        // 無効 ラベルしかない場合は unknown
                        super._keys.add(getString(R.string.LABEL_UNKNOWN));
                        super._titles.add(getString(R.string.LABEL_UNKNOWN));
                    }

                    super._dataSource.add(itemList);
                }

                // アイテム画像キャッシュデータ更新
                String cardList = String.format("%d,", 201);
                for (String id : categorys) {
                    cardList += id +",";
                }
                Setting.putString(this, "IMAGE_ITEM_SET", cardList);

                // 表示
                applyDataSource();
            }
        } else if (responseId == BokumakaComConstant.ERRORCODE_PLAYER_NOTHING) {
            // ルート画面へ戻す
            super.clearDispData();				// 転送前にもクリア
            // The list is cleared before leaving so stale rows are not kept behind the root
            // screen.
            popToRoot();
        } else {
            // サーバーエラー表示
            if (warningView(responseId) == false) {
                // A server error alert is shown only for codes that warningView did not handle.
                serverErrorAlert();
            }
        }
    }
}
