/*
 * Builds a sectioned list of units or enemies from the JSON array passed in the navigation
 * parameter, and opens a detail screen when a known entry is tapped. onCreate reads the parameter
 * and onStart picks the title from the view code. setTableData turns consecutive rows that share a
 * category name into one section, filling the inherited _keys, _titles and _dataSource before
 * calling applyDataSource. onItemClick pushes RecordUnitDetailActivity with the tapped row's JSON
 * object. Rows whose count Define.parseInt returns as 0 or less become unknown placeholders with
 * id -1, and clicks on them are ignored.
 */
package jp.co.ralberix.android.Bokumaka.Record.Map;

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
import jp.co.ralberix.android.Bokumaka.BokumakaAppData;
import jp.co.ralberix.android.Bokumaka.Common.Define;
import jp.co.ralberix.android.Bokumaka.Common.ImageManager;
import jp.co.ralberix.android.Bokumaka.DataSource;
import jp.co.ralberix.android.Bokumaka.NavigationActivityGroup;
import jp.co.ralberix.android.Bokumaka.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 図鑑_マップ攻略のユニット一覧画面
 */
public class RecordUnitActivity extends BaseListActivity {

	////////////////////////////////////////////////////////////
	// Parameter / Result
	
	/** パラメータ */
	public static class Parameter extends NavigationActivityGroup.NavigationActivityParameter {
		/** ユニットデータ(enemyデータも含む) */
		public JSONArray unitData = null;
		/** 画面(ユニット or 敵) */
		public Define.ViewCode viewCode = Define.ViewCode.RecordUnit;
	}
	
	/** 戻り値 */
	public static class Result extends NavigationActivityGroup.NavigationActivityResult {
	}
	
	
	////////////////////////////////////////////////////////////
	// Fields
	
	/** 画面コード(ユニット図鑑 or 敵リスト) */
	private Define.ViewCode _viewCode;
	
	/** ユニット(or 敵)データ */
	private JSONArray _dicUnitArray;
	
	
	////////////////////////////////////////////////////////////
	// Override methods

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView(R.layout.record_area_detail);
		
		//パラメータを取得
		try {
			// If _param is null or not a Parameter, the cast or the field read throws and the
			// fallback runs. With a null array, setTableData's loop never runs and no section is
			// added.
			Parameter param = (Parameter)_param;
			_dicUnitArray = param.unitData;
			_viewCode = param.viewCode;
		} catch (Exception e) {
			e.printStackTrace();
			_dicUnitArray = null;
			_viewCode = Define.ViewCode.RecordUnit;
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
	    // タイトルを設定する
	    TextView titleText = (TextView)findViewById(R.id.display_name);
	    // Only these two codes set a title; any other code leaves the layout's own text.
	    if (_viewCode == Define.ViewCode.RecordUnit) {
	    	titleText.setText(getString(R.string.TITLE_RECORD_UNIT));
	    } else if (_viewCode == Define.ViewCode.RecordEnemy) {
	    	titleText.setText(getString(R.string.TITLE_RECORD_ENEMY));
	    }
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		//表示中のリストを再描画する
		if (_dataSource != null && _dataSource.size() > 0) {
			// Redraws the rows already built without rebuilding the data, for example after coming
			// back from the detail screen.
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
	
	
	////////////////////////////////////////////////////////////
	// 内部クラス
	
	/**
	 * カスタムデータクラス
	 */
	private static class CustomData extends DataSource.CustomData {
		/** ユニットデータ */
		public JSONObject unitData = null;
	}


	////////////////////////////////////////////////////////////
	// Override methods
	
	/**
	 * Viewに表示するデータの一時保存
	 */
	@Override
	protected void setTableData() {
		super.setTableData();
		clearDispData();
		
		try {
			
			//セクション情報
			List<DataSource> sectionList = new ArrayList<DataSource>();
			// An empty key means no section has started yet, so the first row takes the else
			// branch and only records its category.
			String currentCategoryKey = "";
			String currentCategoryName = "";
			
			int index = 0;
			int row = 0;
			int count = 0;
			// Becomes true once any row in the current section has a positive count; a section
			// without one gets the unknown label as its header.
			boolean hasCount = false;
			
			// Sections break on each change of category_name, so rows must arrive grouped by
			// category. For example, categories A, A, B, A give three sections: A with 2 rows, B
			// with 1 and A with 1.
			while (_dicUnitArray != null && index < _dicUnitArray.length()) {
				JSONObject unitData = _dicUnitArray.getJSONObject(index);
				
				// 数
				String subTitleCount = unitData.getString("count");
				// row only decides whether a final section has to be closed after the loop.
				row++;
		
				// セクション情報を設定する(カテゴリ名が変わったらセクションを区切る)
				String categoryName = unitData.getString("category_name");
				String categoryShortName = unitData.getString("category_short_name");
				if (!Define.isNullOrBlank(currentCategoryKey)) {
					// The category changed, so the finished section is closed under the previous
					// category's key and short name, and a new list is started.
					if (!currentCategoryKey.equals(categoryName)) {

						if (hasCount) {
							_keys.add(currentCategoryKey);
							_titles.add(currentCategoryName);
						} else {
							_keys.add(getString(R.string.LABEL_UNKNOWN));
							_titles.add(getString(R.string.LABEL_UNKNOWN));
						}
						_dataSource.add(sectionList);
						sectionList = new ArrayList<DataSource>();
						hasCount = false;
						
						currentCategoryKey = categoryName;
						currentCategoryName = categoryShortName;		
					}
				} else {
					currentCategoryKey = categoryName;
					currentCategoryName = categoryShortName;
				}
				
				//countの数を取得
				count = Define.parseInt(subTitleCount, 0);
				if (count > 0) {
					hasCount = true;
				}
				
				//テーブルに表示するデータを準備する。
				int categoryId = unitData.getInt("category_id");
				String cellTitle = unitData.getString("class_name");
				String attrName = unitData.getString("attr_name");
				String rank = unitData.getString("rank");
				
				
				DataSource.CellAccessoryType accType = DataSource.CellAccessoryType.DetailDisclosureButton;
				Bitmap cellImage = null;
				String subTitle = "";
				CustomData customData = new CustomData();
				customData.unitData = unitData;
				
				// Units get a subtitle like "attr/rank/" followed by the obedience label, the
				// level label and the level, with an image from ImageManager. Enemies get
				// "attr/rank" and an image from the app data's Enemy images.
				if (_viewCode == Define.ViewCode.RecordUnit) {
					subTitle = String.format("%s/%s/%s",
							attrName,
							rank,
							String.format("%s%s%s", getString(R.string.LABEL_OBEDIENCE), getString(R.string.LABEL_LEVEL), unitData.getString("obedience_level")));
					cellImage = ImageManager.getUnitImage(this, categoryId);
				} else if (_viewCode == Define.ViewCode.RecordEnemy) {
					subTitle = String.format("%s/%s",
							attrName,
							rank);
					cellImage = BokumakaAppData.getInstance(this).getImage(ImageManager.ImageKind.Enemy, categoryId);
				}
				long id = 0;
				
				
				// Unknown rows lose their title, subtitle, image, accessory and custom data. Their
				// id of -1 is what onItemClick checks to skip them.
				if (Define.parseInt(subTitleCount, 0) <= 0) {
					cellTitle = getString(R.string.LABEL_UNKNOWN);
					accType = DataSource.CellAccessoryType.None;
					subTitle = null;
					cellImage = null;
					customData = null;
					id = -1;
				}
				
				//現在表示中のセクションにデータを追加
				sectionList.add(new DataSource(id, cellTitle, subTitle, null, cellImage, null, DataSource.DataSourceType.Label, accType, false, customData));
				
				index++;
			}
			
			//テーブルデータを設定する
			if (row > 0) {
				if (hasCount) {
					_keys.add(currentCategoryKey);
					_titles.add(currentCategoryName);
				} else {
					_keys.add(getString(R.string.LABEL_UNKNOWN));
					_titles.add(getString(R.string.LABEL_UNKNOWN));
				}
				_dataSource.add(sectionList);
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
			serverErrorAlert();
		}
		applyDataSource();
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ListView listView = (ListView)parent;
		DataSource data = (DataSource)listView.getItemAtPosition(position);
		
		// Placeholder rows carry null custom data, so they must return here before the cast below.
		if (data.id < 0) {
			return;
		}
		
		returnValueClear();
		RecordUnitDetailActivity.Parameter param = new RecordUnitDetailActivity.Parameter();
		param.unitData = ((CustomData)data.data).unitData;
		// The detail screen uses this code to choose its title, its sections and its image source.
		param.preViewCode = _viewCode;
		push(new Intent(this, RecordUnitDetailActivity.class), param);
	}
	
}
