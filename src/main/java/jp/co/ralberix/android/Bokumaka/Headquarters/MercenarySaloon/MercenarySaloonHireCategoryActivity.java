/*
 * Shows a one-section list of unit categories for hiring, built from Define's category table, and
 * passes the chosen category to the hire screen. onCreate copies money, unit count and capacity
 * from the parameter object held in _param. Tapping a row pushes MercenarySaloonHireActivity with
 * those totals and the category key. When that screen comes back with a UnitBuy result, onResume
 * takes the new money and unit count, sets _isTrade and rebuilds the list. onDestroy then hands
 * the updated totals back under the UnitBuyCategory code.
 */
package jp.co.ralberix.android.Bokumaka.Headquarters.MercenarySaloon;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.ralberix.android.Bokumaka.Common.Define;
import jp.co.ralberix.android.Bokumaka.Common.ImageManager;
import jp.co.ralberix.android.Bokumaka.DataSource;
import jp.co.ralberix.android.Bokumaka.R;

public class MercenarySaloonHireCategoryActivity extends MercenarySaloonBaseActivity {
  //---------------------------------------------------------------------------
  //定数定義(画面固有)
  private final static int MERCENARYSALOONHIRECATEGORY_S_CATEGORY = 0;
  
  //---------------------------------------------------------------------------
  //画面プロセス
  //---------------------------------------------------------------------------
  //create
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    //UIの作成
    initView(R.layout.mercenarysaloon_hire_category);
    //変数初期化
    try {
      // A parameter of another type throws ClassCastException, and a null one throws
      // NullPointerException on the field reads; both fall into the catch, which zeroes money,
      // count and capacity.
      MercenarySaloonBaseActivity.Parameter param = (MercenarySaloonBaseActivity.Parameter)_param;
      _money = param.money;
      _unitCount = param.unitCount;
      _unitCapacity = param.unitCapacity;
      // Stays false until a purchase comes back, so onDestroy returns nothing when the user only
      // browses.
      _isTrade = false;
    }
    catch(Exception e) {
      e.printStackTrace();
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
      // Only a purchase result updates the totals; setting the code back to Default keeps a later
      // resume from applying the same result again.
      if (_returnViewCode == Define.ViewCode.UnitBuy) {
        _returnViewCode = Define.ViewCode.Default;
        _unitCount = ((Result)_returnValue).unitCount;
        _money = ((Result)_returnValue).money;
        _isTrade = true;
        //データ設定
        setTableData();
      }
      else if (_dataSource != null && _dataSource.size() > 0) {
        // On any other return, or none, the existing rows are only redrawn, not rebuilt.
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
    // Totals are sent back only if at least one purchase came through this screen.
    if (_isTrade) {
      Result result = new Result();
      result.money = _money;
      result.unitCount = _unitCount;
      setReturnValue(Define.ViewCode.UnitBuyCategory, result);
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
    //テーブル情報
    _keys = Arrays.asList(
      this.getString(R.string.LABEL_CATEGORY)
    );
    // The table is read in records of five strings: the first is a numeric key, parsed with 0 as
    // the default, and the second is the display name. The loop covers 190 entries, which is 38
    // records, so the array must hold at least 190 entries.
    String[] unit_category_list = Define.getUnitCategoryList();
    List<DataSource> list = new ArrayList<>();
    for (int index = 0; index < 190; index+=5) {
      int key = Define.parseInt(unit_category_list[index+0], 0);
      // Only keys below 1000 become rows, and a key that fails to parse becomes 0 and is kept. For
      // example, the record "12" gives a row using unit image 12.
      if (key < 1000) {
        String name = unit_category_list[index+1];
        Bitmap image = ImageManager.getUnitImage(this, key);
        list.add(new DataSource(key, name, null, null, image, null, DataSource.DataSourceType.Label, DataSource.CellAccessoryType.DisclosureIndicator, false));
      }
    }
    // A single list is added, so every row is in section 0, which matches the constant above.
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
    if (item.section == MERCENARYSALOONHIRECATEGORY_S_CATEGORY) {
      // The row id is the category key stored in setTableData.
      int key = (int)item.id;
      //ポップアップView制御
      returnValueClear();
      MercenarySaloonHireActivity.Parameter param = new MercenarySaloonHireActivity.Parameter();
      param.money = _money;
      param.unitCount = _unitCount;
      param.unitCapacity = _unitCapacity;
      // 1 is the selection mode sent by this screen; the level screen sends 2 and the rank screen
      // sends 5.
      param.unitSelect = 1;
      param.unitSelectKey = key;
      push(new Intent(this, MercenarySaloonHireActivity.class), param);
    }
  }
}
