/*
 * Lists an item array passed in by the caller as sections grouped by item category, with no server
 * request of its own. setTableData walks the array once and starts a new section each time the
 * category name changes. A section is named after its category only if at least one of its items
 * has a positive count. Items with no count become unknown rows with id -1; onItemClick ignores
 * those and pushes ItemDetailActivity for the rest.
 */
package jp.co.ralberix.android.Bokumaka.Record.Map;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import jp.co.ralberix.android.Bokumaka.BaseListActivity;
import jp.co.ralberix.android.Bokumaka.Common.Define;
import jp.co.ralberix.android.Bokumaka.Common.ImageManager;
import jp.co.ralberix.android.Bokumaka.DataSource;
import jp.co.ralberix.android.Bokumaka.Item.ItemDetailActivity;
import jp.co.ralberix.android.Bokumaka.NavigationActivityGroup;
import jp.co.ralberix.android.Bokumaka.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecordItemActivity extends BaseListActivity {	
	//--------------------------------------------------------------------------
	/** コンストラクタ */
	public RecordItemActivity() {
		super();
	}
	
	//-----------------------------------------------------
	/** Return Data*/
	public static class Result extends NavigationActivityGroup.NavigationActivityResult {
	}
	
	//-----------------------------------------------------
	/** Parameter*/
	public static class Parameter extends NavigationActivityGroup.NavigationActivityParameter {
		/**
		 * Item objects, each needing count, item_category_id, item_category_name,
		 * item_category_short_name, name, use_limit, caption and attr_name.
		 */
		public JSONArray itemData = null;
	}
	
	//-----------------------------------------------------
	/** DataSource*/
	private static class CustomData extends DataSource.CustomData {
		/**
		 * The item's JSON, kept per row so a tap can pass it to the detail screen.
		 */
		public JSONObject itemData = null;
	}
	
	//--------------------------------------------------------------------------
	// 画面共通変数
	private JSONArray _dicItemArray;

	//--------------------------------------------------------------------------
	// LifeCycle
	
	/** Activityが最初に生成された時に呼ばれる */
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(R.layout.record_item);
        
        try {
        	// If _param is null or not this Parameter, the cast or field read throws and the array
        	// falls back to null.
        	_dicItemArray = ((Parameter)_param).itemData;
        } catch (Exception e) {
        	e.printStackTrace();
        	_dicItemArray = null;
        }
    }
    
    /** Activityがユーザに見えるようになった直後に呼ばれる */
    @Override
    protected void onStart() {
    	super.onStart();
    }
    
    /** Activityがユーザと対話するように直前に呼ばれる */
    @Override
    protected void onResume() {
        super.onResume();
        
        if (_dataSource != null && _dataSource.size() > 0){
        	_listView.invalidateViews();
        }
	}
    
    /** Activityが一時停止される直前に呼ばれる */
    @Override
    protected void onPause() {
        super.onPause();
    }
    
     /** Activityを停止させる終了処理を行う直前に呼ばれる */
    @Override
    protected void onStop() {
    	super.onStop();
    }
    
    /** Activityが完全に終了する前に、Activityで使用されたメモリを排除するために消去される直前に呼ばれる */
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }
    
	//--------------------------------------------------------------------------
	// 画面共通変数の処理
    
    protected void setTableData(){
		super.setTableData();
		// The table is rebuilt each time from the parameter alone; no request is made.
		clearDispData();
	
    	try{
			// ----------------------------------------------------------------
			// テーブルデータ作成
			List<DataSource> listItems = new ArrayList<DataSource>();
			
			int itemCount = 0;
			int discoveryItemCount = 0;
			
			String tempItemCategoryName = "";
			String tempItemCategoryShortName = "";
			
			// A null array skips the loop, so no sections are added.
			for (int i=0; _dicItemArray != null && i < _dicItemArray.length(); i++){
				final JSONObject dicItem = _dicItemArray.getJSONObject(i);
				
				final String count = dicItem.getString("count");
			
				itemCount++;
				
				int itemCategoryId = dicItem.getInt("item_category_id");
				String itemCategoryName = dicItem.getString("item_category_name");
				String itemCategoryShortName = dicItem.getString("item_category_short_name");
				
				// Groups form from runs of equal category names, so the array must be ordered by
				// category, and a category split across two runs becomes two sections. For
				// example, categories A, A, B where both A items have count 0 and the B item has
				// count 2 give an unknown section with two rows and a section B with one row.
				if(!Define.isNullOrBlank(tempItemCategoryName)){
					if(!tempItemCategoryName.equals(itemCategoryName)){
						if(discoveryItemCount > 0){
							_keys.add(tempItemCategoryName);
							_titles.add(tempItemCategoryShortName);
						} else {
							_keys.add(getString(R.string.LABEL_UNKNOWN));
							_titles.add(getString(R.string.LABEL_UNKNOWN));
						}
						// _keys, _titles and _dataSource are appended together, so index i in each
						// describes the same section.
						_dataSource.add(listItems);
		
						listItems = new ArrayList<DataSource>();
						discoveryItemCount = 0;
						tempItemCategoryName = itemCategoryName;
						tempItemCategoryShortName = itemCategoryShortName;
					}
				} else {
					tempItemCategoryName = itemCategoryName;
					tempItemCategoryShortName = itemCategoryShortName;
				}

				// count is parsed with 0 as the fallback; a positive value marks the current group
				// as holding a found item.
				if(Define.parseInt(count, 0) > 0){
					discoveryItemCount++;
				}
				
				String title = dicItem.getString("name"); 
				String useLimit = "";
				// A use_limit of 0 shows the infinity label; any other value is shown as its text.
				if(dicItem.getInt("use_limit") == 0){
					useLimit = getString(R.string.LABEL_INFINITY);
				} else {
					useLimit = dicItem.getString("use_limit");
				}

				String detail = String.format("%s/%s/%s", 
						dicItem.getString("caption"), 
						dicItem.getString("attr_name"),
						useLimit);
				
				Bitmap imageLeft = ImageManager.getItemImage(this, itemCategoryId);

				DataSource.CellAccessoryType accessoryType = DataSource.CellAccessoryType.DetailDisclosureButton;
				
				CustomData editedData = new CustomData();
				editedData.itemData = dicItem; 

				long itemId = 0L;

				// count=0
				if(Define.parseInt(count, 0) <= 0){
					// Items not obtained hide their name, detail and image, drop the accessory,
					// and get id -1 so onItemClick ignores them.
					title = getString(R.string.LABEL_UNKNOWN);
					accessoryType = DataSource.CellAccessoryType.None;
					detail = "";
					imageLeft = null;
					// 未取得のアイテムはタップ不可
					itemId = -1L;
				}
				
				listItems.add(new DataSource(
						itemId,
						title, 
						detail, 
						null,
						imageLeft, 
						null, 
						DataSource.DataSourceType.Label, 
						accessoryType,
						false,
						editedData));
				
			}

			// The last group is still open after the loop and is closed the same way; itemCount
			// above zero means such a group exists.
			if(itemCount > 0){
				if(discoveryItemCount > 0){
					_keys.add(tempItemCategoryName);
					_titles.add(tempItemCategoryShortName);
				} else {
					_keys.add(getString(R.string.LABEL_UNKNOWN));
					_titles.add(getString(R.string.LABEL_UNKNOWN));
				}
				
				_dataSource.add(listItems);
			}
			
		} catch (Exception e) {
			// Any exception shows the server error alert; sections added before it remain and are
			// still shown by applyDataSource below.
			e.printStackTrace();
			serverErrorAlert();
		}

		// ----------------------------------------------------------------
		// 画面に反映
		applyDataSource();
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
		
		DataSource dataSource = (DataSource)((ListView)parent).getItemAtPosition(position);

		// Rows with id -1 (items not yet obtained) do nothing.
		if(dataSource.id < 0){
			return;
		}
		
		returnValueClear();
		ItemDetailActivity.Parameter param = new ItemDetailActivity.Parameter();
		CustomData customData = (CustomData)dataSource.data;
		param.itemData = customData.itemData;
		// preViewCode tells the detail screen it was opened from this record list.
		param.preViewCode = Define.ViewCode.RecordItem;
		Intent intent = new Intent(this, ItemDetailActivity.class);
		push(intent, param);
		
	}
}
