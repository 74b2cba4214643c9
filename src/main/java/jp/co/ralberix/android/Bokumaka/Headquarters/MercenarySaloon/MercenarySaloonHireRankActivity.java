/*
 * Lists every unit rank from Define so the player can hire by rank, with the header text chosen by
 * a rank-compare setting. Tapping a row turns the rank into its value pair and pushes
 * MercenarySaloonHireActivity in selection mode 5. The pushed parameter carries a lower value and
 * either the upper value or Integer.MAX_VALUE. As in the other hire lists, a returned purchase
 * updates money and unit count and rebuilds the list, and onDestroy passes the totals back under
 * UnitBuyLevel.
 */
package jp.co.ralberix.android.Bokumaka.Headquarters.MercenarySaloon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.ralberix.android.Bokumaka.Common.Define;
import jp.co.ralberix.android.Bokumaka.Common.ImageManager;
import jp.co.ralberix.android.Bokumaka.Common.Setting;
import jp.co.ralberix.android.Bokumaka.DataSource;
import jp.co.ralberix.android.Bokumaka.R;

public class MercenarySaloonHireRankActivity extends MercenarySaloonBaseActivity {
  //---------------------------------------------------------------------------
  //定数定義(画面固有)
  private final static int MERCENARYSALOONHIRELV_S_LV = 0;
  
  //---------------------------------------------------------------------------
  //画面プロセス
  //---------------------------------------------------------------------------
  public static class Parameter extends MercenarySaloonBaseActivity.Parameter {
    public int level = 0;
  }
  //メンバー
  private int _rankcompare;
  
  //create
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    //UIの作成
    initView(R.layout.mercenarysaloon_hire_rank);
    //変数初期化
    try {
      // A wrong or null parameter falls into the catch, which zeroes money, count and capacity.
      MercenarySaloonHireRankActivity.Parameter param = (MercenarySaloonHireRankActivity.Parameter)_param;
      _rankcompare = 0;
      _money = param.money;
      _unitCount = param.unitCount;
      _unitCapacity = param.unitCapacity;
      _isTrade = false;
    }
    catch(Exception e) {
      e.printStackTrace();
      _rankcompare = 0;
      _money = 0L;
      _unitCount = 0;
      _unitCapacity = 0;
      _isTrade = false;
    }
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
    if (_returnValue != null) {
      // Only a purchase result updates the totals. The code is reset so the same result is not
      // applied again.
      if (_returnViewCode == Define.ViewCode.UnitBuy) {
        _returnViewCode = Define.ViewCode.Default;
        _unitCount = ((Result)_returnValue).unitCount;
        _money = ((Result)_returnValue).money;
        _isTrade = true;
        //データ設定
        setTableData();
      }
      else if (_dataSource != null && _dataSource.size() > 0) {
        _listView.invalidateViews();
      }
    }
    else if (_dataSource != null && _dataSource.size() > 0) {
      _listView.invalidateViews();
    }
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
    // Totals are reported only if a purchase happened here.
    if (_isTrade) {
      Result result = new Result();
      result.money = _money;
      result.unitCount = _unitCount;
      setReturnValue(Define.ViewCode.UnitBuyLevel, result);
    }
  }
  
  //---------------------------------------------------------------------------
  //ビジネスロジック
  //---------------------------------------------------------------------------
  //データの設定(更新)
  @Override
  protected void setTableData() {
    super.setTableData();
    //データクリア
    clearDispData();
    // Read on every rebuild, with 0 as the default when unset.
    _rankcompare = Setting.getInt(this, "SETTING_RANK_COMPARE", 0);
    //テーブル情報
    _keys = Arrays.asList(
      (_rankcompare == 0) ? this.getString(R.string.LABEL_SELECT_RANK) : this.getString(R.string.LABEL_SELECT_RANK_ONLY)
    );
    List<DataSource> list = new ArrayList<>();
    // One row per rank index, from 0 to getUnitRankCount() - 1. The row id is the index, not a
    // rank value, and a count of 0 leaves the section empty.
    for (int index = 0; index < Define.getUnitRankCount(); index++) {
      String name = Define.getUnitRankName(index);
      DataSource item = new DataSource( index, name, null, null, ImageManager.getBitmapById(this.getResources(), R.drawable.rankselect), null, DataSource.DataSourceType.Label, DataSource.CellAccessoryType.DisclosureIndicator, false);
      list.add(item);
    }
    _dataSource.add(list);
    //ツールバーのラベル表示
    dispToolbarLabel();
    //ソースを設定
    applyDataSource();
  }
  
  //アイテムをタッチ
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    ListView listView = (ListView)parent;
    DataSource item = (DataSource)listView.getItemAtPosition(position);
    if (item.section == MERCENARYSALOONHIRELV_S_LV) {
      int key = 0;
      int key2 = 0;
      // The row index is turned into a rank name and then into its values through Define; the
      // returned array needs at least two entries.
      String rank = Define.getUnitRankName((int)item.id);
      int[] rankvalue = Define.getUnitRankValue(rank);
      key = rankvalue[0];
      // For example, if the rank's values were {3, 5}, compare 1 sends key 3 and key2 5. Any other
      // compare setting sends key 3 with Integer.MAX_VALUE as key2.
      key2 = (_rankcompare == 1) ? rankvalue[1] : Integer.MAX_VALUE;
      //ポップアップView制御
      returnValueClear();
      MercenarySaloonHireActivity.Parameter param = new MercenarySaloonHireActivity.Parameter();
      param.money = _money;
      param.unitCount = _unitCount;
      param.unitCapacity = _unitCapacity;
      // 5 is this screen's selection mode, next to 1 for category and 2 for level.
      param.unitSelect = 5;
      param.unitSelectKey = key;
      param.unitSelectKey2 = key2;
      push(new Intent(this, MercenarySaloonHireActivity.class), param);
    }
  }
}
