/*
 * Shows a detail list for the player's headquarters, built from a player-data JSON object passed
 * in through the navigation parameter. onCreate stores that object. setTableData then turns its
 * "headquarter" entry into two sections: a name row with the headquarters image, followed by item
 * count, unit count and description rows. Tapping the item or unit count row pushes the item or
 * unit screen onto the navigation group. onResume redraws the existing rows whenever the screen
 * resumes with data.
 */
package jp.co.ralberix.android.Bokumaka.Headquarters;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.Arrays;
import java.util.List;

import jp.co.ralberix.android.Bokumaka.BaseListActivity;
import jp.co.ralberix.android.Bokumaka.Common.ImageManager;
import jp.co.ralberix.android.Bokumaka.DataSource;
import jp.co.ralberix.android.Bokumaka.Item.ItemActivity;
import jp.co.ralberix.android.Bokumaka.NavigationActivityGroup;
import jp.co.ralberix.android.Bokumaka.R;
import jp.co.ralberix.android.Bokumaka.Unit.UnitActivity;

import org.json.JSONObject;

public class HeadquartersDetailActivity extends BaseListActivity {
	//Section HEADQUARTERSDETAIL_S_DETAIL
	private static final int HEADQUARTERSDETAIL_S_DETAIL = 1;
	
	// Row of HEADQUARTERSDETAIL_S_DETAIL
	private static final int HEADQUARTERSDETAIL_S_DETAIL_R_ITEM		= 0;
	/**
	 * Row indexes within section 1, matching the order in which the cells are built in
	 * setTableData; if that order changes, these constants must change too, or a tap opens the
	 * wrong screen. Row 2, the description, has no constant, so taps on it are ignored.
	 */
	private static final int HEADQUARTERSDETAIL_S_DETAIL_R_UNIT		= 1;
	
	/**
	 * Player data given by the caller; it is null when no usable parameter was passed, and then
	 * setTableData adds no rows.
	 */
	private JSONObject _dicPlayerData;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		initView(R.layout.headquarters_detail);
		
		try
		{
			// If _param holds another parameter type, the cast throws ClassCastException, and a
			// null _param makes the field access throw NullPointerException; both cases end in the
			// null fallback below.
			_dicPlayerData = ((Parameter)_param).playerData;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			_dicPlayerData = null;
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
    	
		// Redraws the row views only when rows exist; this does not rebuild the data source.
		if ( _dataSource != null && _dataSource.size() > 0 )
		{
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
	
	@Override
    protected void setTableData() {
		super.setTableData();
		
		clearDispData();
		
		JSONObject jsonPlayerData = _dicPlayerData;
		if (jsonPlayerData != null)
		{
			JSONObject dicHeadquarterOrg = jsonPlayerData.optJSONObject("headquarter");
			if ( dicHeadquarterOrg != null )
			{
				String name = dicHeadquarterOrg.optString("name");
				// The count comes from the player data but the capacity comes from the headquarter
				// object; optString returns an empty string for a missing key, so item_count 12
				// and item_capacity 50 give "12 / 50", while two missing values give " / ".
				String itemCount = String.format("%s / %s", _dicPlayerData.optString("item_count"), dicHeadquarterOrg.optString("item_capacity"));
				String unitCount = String.format("%s / %s", _dicPlayerData.optString("unit_count"), dicHeadquarterOrg.optString("unit_capacity"));
				Bitmap img = ImageManager.getImage(getResources(), dicHeadquarterOrg.optString("image_file"), ImageManager.ResourceImageFileKind.Headquarters);
				String detail = dicHeadquarterOrg.optString("detail");
				
				// One header per section, in the same order as the two lists added below.
				_keys = Arrays.asList(getString(R.string.LABEL_HEADQUARTER), 
						getString(R.string.LABEL_DETAIL));
				
				// The name and description cells use this non-pressed background, while the count
				// rows use the constructor without it and carry a disclosure button, matching the
				// rows that onItemClick handles.
				Integer cellType = R.drawable.list_cell_nopressed;
				List<DataSource> arrData0 = Arrays.asList(
						new DataSource( getString(R.string.LABEL_HEADQUARTERS_NAME), 
								null,
								name,
								img,
								null,
								DataSource.DataSourceType.Label, 
								DataSource.CellAccessoryType.None, 
								false, 
								cellType));
				
				List<DataSource> arrData1 = Arrays.asList(
						new DataSource( getString(R.string.LABEL_ITEM_COUNT), 
								getString(R.string.LABEL_DETAIL_ITEM_COUNT),
								itemCount,
								null,
								null,
								DataSource.DataSourceType.Label, 
								DataSource.CellAccessoryType.DetailDisclosureButton, 
								false),
						
						new DataSource( getString(R.string.LABEL_UNIT_COUNT), 
								getString(R.string.LABEL_DETAIL_UNIT_COUNT),
								unitCount,
								null,
								null,
								DataSource.DataSourceType.Label, 
								DataSource.CellAccessoryType.DetailDisclosureButton, 
								false),
						
					new DataSource( getString(R.string.LABEL_DESCRIPTION), 
							null,
							detail,
							null,
							null,
							DataSource.DataSourceType.LabelDetail,
							DataSource.CellAccessoryType.None,
							false,
							cellType));
				_dataSource.add(arrData0);
				_dataSource.add(arrData1);
			}
		}
		
		// Called whether or not any rows were added.
		applyDataSource();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		ListView listView = (ListView)parent;
		DataSource item = (DataSource)listView.getItemAtPosition(position);
		
		// Only the two count rows in section 1 navigate; taps on the name row and the description
		// row fall through and do nothing.
		if ( item.section == HEADQUARTERSDETAIL_S_DETAIL && item.row == HEADQUARTERSDETAIL_S_DETAIL_R_ITEM )
		{
			returnValueClear();
			
			Intent intent = new Intent(this, ItemActivity.class);
			
			push(intent, null);
		}
		else if ( item.section == HEADQUARTERSDETAIL_S_DETAIL && item.row == HEADQUARTERSDETAIL_S_DETAIL_R_UNIT )
		{
			returnValueClear();
			
			Intent intent = new Intent(this, UnitActivity.class);
			
			push(intent, null);
		}
	}
	
	public static class Parameter extends NavigationActivityGroup.NavigationActivityParameter
	{
		/**
		 * Stays null unless the caller sets it, and a null value leaves the list empty.
		 */
		public JSONObject playerData = null;
	}
	
	public static class Result extends NavigationActivityGroup.NavigationActivityResult
	{
		
	}
}
