/*
 * Lists level choices for hiring: an "All" row followed by one row per level, from 0 up to the
 * passed level capped at 100. Each time the table is built, two integer settings are read. They
 * choose the two-line header text, and the tap forwards them with the chosen key to
 * MercenarySaloonHireActivity in selection mode 2. A returned purchase updates money and unit
 * count and rebuilds the list, and onDestroy reports the totals under UnitBuyLevel.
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

public class MercenarySaloonHireLvActivity extends MercenarySaloonBaseActivity {
  //---------------------------------------------------------------------------
  //定数定義(画面固有)
  private final static int MERCENARYSALOONHIRELV_S_LV = 0;
  
  //---------------------------------------------------------------------------
  //画面プロセス
  //---------------------------------------------------------------------------
  public static class Parameter extends MercenarySaloonBaseActivity.Parameter {
    /**
     * Upper bound for the level rows.
     */
    public int level = 0;
  }
  //メンバー
  private int _level;
  /**
   * Copied from settings in setTableData and forwarded as unitSelectKey2 and unitSelectKey3. A
   * value of 0 picks one header text and any other value picks the other.
   */
  private int _levelcompare;
  private int _leveldictionary;
  
  //create
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    //UIの作成
    initView(R.layout.mercenarysaloon_hire_lv);
    //変数初期化
    try {
      // If the parameter has the wrong type or is null, the catch sets level 1 and zeroes the
      // totals.
      MercenarySaloonHireLvActivity.Parameter param = (MercenarySaloonHireLvActivity.Parameter)_param;
      _level = param.level;
      _levelcompare = 0;
      _leveldictionary = 0;
      _money = param.money;
      _unitCount = param.unitCount;
      _unitCapacity = param.unitCapacity;
      _isTrade = false;
    }
    catch(Exception e) {
      e.printStackTrace();
      // With the fallback level 1, the list shows All, Lv 0 and Lv 1.
      _level = 1;
      _levelcompare = 0;
      _leveldictionary = 0;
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
      // Only a purchase result changes the totals. Resetting the code stops a later resume from
      // applying it twice.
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
    // Totals are reported only when a purchase happened, using the UnitBuyLevel code.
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
    // Both settings are read on every rebuild and default to 0 when unset.
    _levelcompare = Setting.getInt(this, "SETTING_LEVEL_COMPARE", 0);
    _leveldictionary = Setting.getInt(this, "SETTING_LEVEL_DICTIONARY", 0);
    //テーブル情報
    _keys = Arrays.asList(
      String.format(
        "%1$s\n%2$s",
        (_levelcompare == 0) ? this.getString(R.string.LABEL_SELECT_LV) : this.getString(R.string.LABEL_SELECT_LV_ONLY),
        (_leveldictionary == 0) ? this.getString(R.string.LABEL_SELECT_LV_UNIT) : this.getString(R.string.LABEL_SELECT_LV_DICTIONARY)
      )
    );
    List<DataSource> list = new ArrayList<>();
    // Runs from -1 to min(_level, 100) inclusive. For example, _level 3 gives rows for -1, 0, 1, 2
    // and 3 (five rows), and _level 150 gives 102 rows.
    for (int index = -1; index <= (_level < 100 ? _level : 100); index++) {
      String name = String.format("Lv %d", index);
      DataSource item = null;
      // Index -1 becomes the All row, with id 0.
      if (index == -1) {
        name = this.getString(R.string.LABEL_ALL);
        item = new DataSource(0, name, null, null, ImageManager.getBitmapById(this.getResources(), R.drawable.levelselect), null, DataSource.DataSourceType.Label, DataSource.CellAccessoryType.DisclosureIndicator, false);
      }
      else {
        // The Lv 0 row gets id -1 while every other level keeps its own number. So All maps to 0,
        // Lv 0 to -1 and Lv 5 to 5, and the hire screen receives these ids as unitSelectKey.
        item = new DataSource( (index != 0) ? index : -1, name, null, null, ImageManager.getBitmapById(this.getResources(), R.drawable.levelselect), null, DataSource.DataSourceType.Label, DataSource.CellAccessoryType.DisclosureIndicator, false);
      }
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
      // The id set in setTableData: 0 for All, -1 for Lv 0, otherwise the level.
      int key = (int)item.id;
      //ポップアップView制御
      returnValueClear();
      MercenarySaloonHireActivity.Parameter param = new MercenarySaloonHireActivity.Parameter();
      param.money = _money;
      param.unitCount = _unitCount;
      param.unitCapacity = _unitCapacity;
      param.unitSelect = 2;
      param.unitSelectKey = key;
      // The settings are sent as they were when the table was last built; they are not read again
      // here.
      param.unitSelectKey2 = _levelcompare;
      param.unitSelectKey3 = _leveldictionary;
      push(new Intent(this, MercenarySaloonHireActivity.class), param);
    }
  }
}
