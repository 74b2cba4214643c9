/*
 * Shows the player's unit trade history, fetched from the server. setTableData builds no rows
 * itself; it only issues an AntiquaryUnitLog request, and the list is filled in connectionComplete
 * when the response arrives. Each record becomes a split row with the unit name, the date and
 * class name, the price (negative for purchases), and one image merging the category picture with
 * a buy or sell mark. Error results either clear the list and warn that there is no king, or go
 * through warningView and then a server error alert.
 */
package jp.co.ralberix.android.Bokumaka.Headquarters.MercenarySaloon;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.ralberix.android.Bokumaka.Common.Define;
import jp.co.ralberix.android.Bokumaka.Common.ImageManager;
import jp.co.ralberix.android.Bokumaka.DataSource;
import jp.co.ralberix.android.Bokumaka.R;
import jp.co.ralberix.android.Bokumaka.Service.BokumakaComConstant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MercenarySaloonLogActivity extends MercenarySaloonBaseActivity {
  //---------------------------------------------------------------------------
  //定数定義(画面固有)
  private final static int MercenaryLogKindBuy = 0;
  
  //---------------------------------------------------------------------------
  //画面プロセス
  //---------------------------------------------------------------------------
  //create
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    //UIの作成
    initView(R.layout.mercenarysaloon_log);
  }
  
  //start
  @Override
  protected void onStart() {
    super.onStart();
  }
  
  //resume
  @Override
  protected void onResume() {
    super.onResume();
  }
  
  //pause
  @Override
  protected void onPause() {
    super.onPause();
  }
  
  //stop
  @Override
  protected void onStop() {
    super.onStop();
  }
  
  //destroy
  @Override
  protected void onDestroy() {
    super.onDestroy();
  }
  
  //---------------------------------------------------------------------------
  //ビジネスロジック
  //---------------------------------------------------------------------------
  //データの設定(更新)
  @Override
  protected void setTableData() {
    super.setTableData();
    //ログ情報更新
    APIRequest(BokumakaComConstant.BokumakaComType.AntiquaryUnitLog, null);
  }

  //---------------------------------------------------------------------------
  //通信完了通知
  @Override
  public void connectionComplete(int requestId, int resultCode, String requestName, JSONObject json) throws JSONException {
    super.connectionComplete(requestId, resultCode, requestName, json);
    if (resultCode == 0) {
      // Successful responses to other request ids are ignored.
      if (requestId == BokumakaComConstant.BokumakaComType.AntiquaryUnitLog.ordinal()) {
        //データクリア
        clearDispData();
        //テーブル情報
        _keys = Arrays.asList(
          this.getString(R.string.LABEL_BS_HISTORY)
        );
        // The "data" array is required. If it is missing, a JSONException leaves the method before
        // any rows are applied.
        JSONArray jsonArray = json.getJSONArray("data");
        List<DataSource> list = new ArrayList<>();
        // An empty array still adds one empty section, so the header shows with no rows.
        if (jsonArray.length() > 0) {
          for (int index = 0; jsonArray != null && index < jsonArray.length(); index++) {
            JSONObject jsonItem = jsonArray.getJSONObject(index);
            // Every key read here must exist. A missing key throws JSONException, and no rows from
            // this response are shown because _dataSource.add is never reached.
            long unitid = jsonItem.getLong("unit_class_id");
            String name = jsonItem.getString("unit_name");
            Bitmap categoryimage = ImageManager.getUnitImage(this, jsonItem.getInt("unit_category_id"));
            String info = String.format("%s / %s   ", jsonItem.getString("date"), jsonItem.getString("unit_class_name"));
            String note = null;
            Bitmap buysale = null;
            if (jsonItem.getInt("trade_flg") == MercenaryLogKindBuy) {
              // Purchases show a leading minus before the formatted price; the trailing spaces pad
              // the text away from the cell edge.
              note = String.format("-%s   ", Define.FormatMoney(this,jsonItem.getString("price")));
              buysale = ImageManager.getBitmapById(this.getResources(), R.drawable.mark_buy);
              // The mark is merged onto the category image because the row has a single image
              // slot.
              buysale = ImageManager.joinImage32(categoryimage, buysale);
            }
            else {
              note = String.format("%s   ", Define.FormatMoney(this,jsonItem.getString("price")));
              buysale = ImageManager.getBitmapById(this.getResources(), R.drawable.mark_sell);
              buysale = ImageManager.joinImage32(categoryimage, buysale);
            }
            // The unit class id becomes the row id. No accessory is shown, and this class handles
            // no taps.
            DataSource item = new DataSource(unitid, name, info, note, buysale, null, DataSource.DataSourceType.LabelSplitBig, DataSource.CellAccessoryType.None, false);
            list.add(item);
          }
        }
        _dataSource.add(list);
        applyDataSource();
        // Scrolls to the top without animation after the rows are replaced.
        topMoveNoAnimated();
      }
    }
    else if (resultCode == BokumakaComConstant.ERRORCODE_PLAYER_NOTHING) {
      //データをクリア
      clearDispData();
      // The cleared source is applied so the old history disappears before the warning is shown.
      applyDataSource();
      //王不在のため
      makeKingWarning();
    }
    else if (warningView(resultCode) == false) {
      // Shown only when warningView returns false for this result code.
      serverErrorAlert();
    }
  }
}
