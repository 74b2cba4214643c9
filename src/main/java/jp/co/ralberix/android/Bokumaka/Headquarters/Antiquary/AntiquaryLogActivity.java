/*
 * Shows the player's antiquary trade history as a single list section built from the server's
 * AntiquaryItemLog reply. setTableData sends the request with no body. connectionComplete turns
 * each record into a row with the item name, date, signed price and the item image joined with a
 * buy or sell mark, then scrolls to the top. A missing player empties the list and shows the king
 * warning. Other errors go to warningView or the generic server error.
 */
package jp.co.ralberix.android.Bokumaka.Headquarters.Antiquary;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.ralberix.android.Bokumaka.BaseListActivity;
import jp.co.ralberix.android.Bokumaka.BokumakaAppData;
import jp.co.ralberix.android.Bokumaka.Common.Define;
import jp.co.ralberix.android.Bokumaka.Common.ImageManager;
import jp.co.ralberix.android.Bokumaka.DataSource;
import jp.co.ralberix.android.Bokumaka.NavigationActivityGroup;
import jp.co.ralberix.android.Bokumaka.R;
import jp.co.ralberix.android.Bokumaka.Service.BokumakaComConstant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 取引記録
public class AntiquaryLogActivity extends BaseListActivity {
    private static final int AntiquaryLogKindBuy = 0;

    // 渡すデータ用クラス
    public static class Parameter extends NavigationActivityGroup.NavigationActivityParameter {
    }

    // 戻り値がある場合にセットするデータ用クラス
    public static class Result extends NavigationActivityGroup.NavigationActivityResult {
    }

    //==============================================================================================
    // ライフサイクル
    //==============================================================================================
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView(R.layout.antiquary_log);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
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

    //==============================================================================================
    // データ関連
    //==============================================================================================
    // テーブルのデータ更新
    @Override
    protected void setTableData() {
        super.setTableData();

        // 取引記録を取得
        String postData = null;

        // With postData null the request carries no parameters. The reply is handled by
        // connectionComplete under AntiquaryItemLog.
        APIRequest(BokumakaComConstant.BokumakaComType.AntiquaryItemLog, postData);
    }

    //==============================================================================================
    // 通信通知
    //==============================================================================================
    @Override
    public void connectionComplete(int requestType, int result_code, String data, JSONObject error) throws JSONException {
        super.connectionComplete(requestType, result_code, data, error);

        switch(result_code) {
            case 0:
                // 成功
                if(requestType == BokumakaComConstant.BokumakaComType.AntiquaryItemLog.ordinal()) {
                    // アイテムログ
                    clearDispData();

                    // The one section key replaces _keys with the fixed-size list from
                    // Arrays.asList, so adding to it later would throw. Unlike the buy screen, no
                    // section titles are set.
                    String[] keys = new String[] {getString(R.string.LABEL_BS_HISTORY)};
                    _keys = Arrays.asList(keys);

                    // As on the buy screen, the records come from the "data" array of the error
                    // argument.
                    JSONArray array = error.getJSONArray("data");

                    List<DataSource> list = new ArrayList<>();
                    if (array.length() > 0) {
                        JSONObject arrayVal;
                        for (int i = 0; array != null && i < array.length(); i++) {
                            arrayVal = array.getJSONObject(i);

                            int item_category_id = arrayVal.getInt("item_category_id");
                            long item_id = arrayVal.getLong("item_id");
                            String item_name = arrayVal.getString("item_name");   // アイテム名

                            BokumakaAppData appData = BokumakaAppData.getInstance(this);
                            Bitmap image = appData.getImage(ImageManager.ImageKind.Item, item_category_id);
                            String date = arrayVal.getString("date");
                            String message;
                            int qtty = arrayVal.getInt("qtty");
                            // For more than one unit the message adds the unit price, found by
                            // integer division: a price of 900 over a qtty of 4 shows @225, and
                            // 1000 over 3 shows @333. A single unit shows only the date, padded
                            // with spaces.
                            if(qtty > 1) {
                                // 複数個
                                message = String.format("%s/@%d", date, (arrayVal.getInt("price") / qtty));
                            }
                            else {
                                // 一個
                                message = String.format("%s   ", date);
                            }

                            String unitPrice;
                            Bitmap cellImage;
                            Resources r = this.getResources();
                            // A trade_flg of 0 marks a purchase, shown with a minus sign and the
                            // buy mark. Any other value is treated as a sale and gets the sell
                            // mark.
                            if(arrayVal.getInt("trade_flg") == 0) {
                                // 買ったとき
                                unitPrice = String.format("-%s   ", Define.FormatMoney(this, arrayVal.getString("price")));
                                cellImage = ImageManager.joinImage32(image, ImageManager.getBitmapById(r, R.drawable.mark_buy));
                            }
                            else {
                                // 売ったとき
                                unitPrice = String.format("%s   ", Define.FormatMoney(this, arrayVal.getString("price")));
                                cellImage = ImageManager.joinImage32(image, ImageManager.getBitmapById(r, R.drawable.mark_sell));
                            }

                            Integer color = R.drawable.list_cell_nopressed;

                            // Rows use the big split layout and have no accessory button, so
                            // onItemClick-style detail taps do not apply here.
                            list.add(
                                    new DataSource(
                                            item_id, item_name, message, unitPrice, cellImage, null,
                                            DataSource.DataSourceType.LabelSplitBig, DataSource.CellAccessoryType.None,
                                            false, color
                                    )
                            );
                        }
                    }

                    // The section is added even when there are no records, so the list shows an
                    // empty history section rather than no section at all.
                    _dataSource.add(list);

                    // リスト再読み込み
                    applyDataSource();

                    // トップへスクロール
                    topMoveNoAnimated();
                }
                break;
            // With no player, the list is cleared and redrawn empty before the king warning
            // appears.
            case BokumakaComConstant.ERRORCODE_PLAYER_NOTHING:
                // キング警告
                clearDispData();
                applyDataSource();
                makeKingWarning();
                break;
            default:
                // 警告処理
                if(!warningView(result_code)) {
                    serverErrorAlert();
                }
                break;
        }
    }
}
