/*
 * Shows a read-only detail list for one item whose data arrives as a JSON object in the navigation
 * parameter. onCreate copies that object and the code of the screen it came from, then calls
 * initView. The setTableData override builds three sections from optInt/optString lookups: name,
 * category and count; attribute; and description text. It passes them to applyDataSource. The
 * source screen code decides whether the count row shows the use limit or the remaining count.
 */
package jp.co.ralberix.android.Bokumaka.Item;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.util.Arrays;
import java.util.List;

import jp.co.ralberix.android.Bokumaka.BaseListActivity;
import jp.co.ralberix.android.Bokumaka.Common.Define;
import jp.co.ralberix.android.Bokumaka.Common.ImageManager;
import jp.co.ralberix.android.Bokumaka.DataSource;
import jp.co.ralberix.android.Bokumaka.NavigationActivityGroup;
import jp.co.ralberix.android.Bokumaka.R;

import org.json.JSONObject;

public class ItemDetailActivity extends BaseListActivity{
		
	// レスポンスデータ保存用
	private JSONObject _dicItemData;
	/**
	 * Code of the screen that opened this one; it only chooses which count row is shown.
	 */
	private Define.ViewCode _preViewCode;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try {
			// A null _param makes the field access throw, and a wrong parameter type fails the
			// cast. The catch then shows an empty item as if it were opened from the item list.
			Parameter param = (Parameter)_param;
			_dicItemData = param.itemData;
			_preViewCode = param.preViewCode;
		} catch (Exception e) {
			_dicItemData = null;
			_preViewCode = Define.ViewCode.Item;
		}

		// テーブルビュー
		initView(R.layout.item_detail);
		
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
	
/*****************************************************************/
	
	@Override
	protected void setTableData() {
		super.setTableData();
		
		// optInt and optString on an empty object return 0 and "", so every row renders with blank
		// or default text instead of failing.
		if ( _dicItemData == null ) {
			_dicItemData = new JSONObject(); // 初回表示用データ
		}

		clearDispData();
		
		String strRemainCount = "";
		String strRemainCountLabel = "";
		
		// Purchase, record and dictionary screens show the maximum use count; any other source,
		// including a null code, shows remain_count. A use_limit of 0 shows the infinity label in
		// both branches. For example, use_limit 5 and remain_count 2 show "5" from the shop but
		// "2" from the item list.
		if ( _preViewCode == Define.ViewCode.ItemBuy || _preViewCode == Define.ViewCode.RecordItem || _preViewCode == Define.ViewCode.DictionaryItem ) {
			strRemainCount = _dicItemData.optInt("use_limit") == 0 ? getString(R.string.LABEL_INFINITY) : _dicItemData.optString("use_limit");
			strRemainCountLabel = getString(R.string.LABEL_ITEM_USE_MAX_COUNT);
		} else {
			strRemainCount = _dicItemData.optInt("use_limit") == 0 ? getString(R.string.LABEL_INFINITY) : _dicItemData.optString("remain_count");
			strRemainCountLabel = getString(R.string.LABEL_LIMIT_COUNT);
		}
		
		// Section毎のキーを登録
		_keys = Arrays.asList(
				getString(R.string.LABEL_ITEM),
				getString(R.string.LABEL_DETAIL),
				getString(R.string.LABEL_DESCRIPTION)
				);
		
		// アイテム
		Integer resourceId = R.drawable.list_cell_nopressed;
		
		// A missing category id reads as 0 through optInt.
		int item_category_id = _dicItemData.optInt("item_category_id"); 
		Bitmap faceImage = ImageManager.getItemImage(this, item_category_id);
		// A category id of zero or less replaces the category image with the one named by
		// image_file.
		if ( item_category_id <= 0) {
			faceImage = ImageManager.getImage(getResources(), _dicItemData.optString("image_file"), ImageManager.ResourceImageFileKind.Item);
		}
		String strCategoryName = _dicItemData.optString("item_category_name");
		// An empty or missing category name is shown as "-".
		if (strCategoryName.length() == 0) {
			strCategoryName = "-";
		}
		List<DataSource> tmpInsList = Arrays.asList(
				new DataSource(getString(R.string.LABEL_ITEM_NAME),null,_dicItemData.optString("name"),faceImage,null,
						DataSource.DataSourceType.Label,DataSource.CellAccessoryType.None, false, resourceId),
				new DataSource(getString(R.string.LABEL_ITEM_KIND),null,strCategoryName,null,null,
						DataSource.DataSourceType.Label, DataSource.CellAccessoryType.None, false, resourceId),
				new DataSource(strRemainCountLabel, null, strRemainCount, null, null, 
						DataSource.DataSourceType.Label,DataSource.CellAccessoryType.None, false, resourceId)
				);
		
		// 属性
		List<DataSource> tmpAttrList = Arrays.asList(
				new DataSource(getString(R.string.LABEL_ATTR),null,_dicItemData.optString("attr_name"),null,null,
						DataSource.DataSourceType.Label, DataSource.CellAccessoryType.None, false, resourceId)
				);

		// 詳細
		List<DataSource> tmpDetailList = Arrays.asList(
				new DataSource(null, null, _dicItemData.optString("detail"), null, null, 
						DataSource.DataSourceType.ReadTextOnly, DataSource.CellAccessoryType.None, false, resourceId)
				);

		// The order of the adds must match the three section keys: the attribute list sits under
		// the detail label and the text under the description label.
		_dataSource.add(tmpInsList);
		_dataSource.add(tmpAttrList);
		_dataSource.add(tmpDetailList);

		applyDataSource();
	

	}
		
/*****************************************************************/

	// 親から移動時に渡すパラメータクラス
    public static class Parameter extends NavigationActivityGroup.NavigationActivityParameter
    {
    	/**
    	 * A null itemData gets through onCreate and becomes an empty object in setTableData. A
    	 * null preViewCode takes the remaining-count branch.
    	 */
    	public JSONObject itemData = null;
    	public Define.ViewCode preViewCode = null;
    }
	
    // 親に返す値クラス
    public static class Result extends NavigationActivityGroup.NavigationActivityResult
    {
    	public Integer areaId;
    	public String areaName;
    }
    
}
