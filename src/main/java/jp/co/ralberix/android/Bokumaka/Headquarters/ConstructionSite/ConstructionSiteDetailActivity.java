/*
 * Shows the details of one headquarters from the JSON object that the caller passed in Parameter.
 * setTableData clears the list and builds two sections: name with image, then item capacity, unit
 * capacity and description. Missing data or any missing JSON key ends in serverErrorAlert instead
 * of a list.
 */
package jp.co.ralberix.android.Bokumaka.Headquarters.ConstructionSite;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.util.Arrays;
import java.util.List;

import jp.co.ralberix.android.Bokumaka.BaseListActivity;
import jp.co.ralberix.android.Bokumaka.Common.ImageManager;
import jp.co.ralberix.android.Bokumaka.DataSource;
import jp.co.ralberix.android.Bokumaka.NavigationActivityGroup;
import jp.co.ralberix.android.Bokumaka.R;

import org.json.JSONObject;

//
//	ConstructionSiteDetailActivity.java
//	本拠地建設詳細
//

public class ConstructionSiteDetailActivity extends BaseListActivity {
	/*-------------*/
	/* Local Value*/
	private JSONObject _dicHeadquartersData;			//本拠地データ
	
	//-----------------------------------------------------
	/* Public Routine*/
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// If _param is not a Parameter, the data is null and setTableData shows the server error.
		try { _dicHeadquartersData = ((Parameter)_param).headquarterData; }
		catch(Exception e) { e.printStackTrace(); _dicHeadquartersData = null; }
		
		initView(R.layout.construction_site_detail);
	}
	
	@Override
	protected void onStart()
	{ super.onStart(); }
	
	@Override
	protected void onResume()
	{ super.onResume(); }
	
	@Override
	protected void onPause()
	{ super.onPause(); }
	
	@Override
	protected void onStop()
	{ super.onStop(); }
	
	@Override
	protected void onDestroy()
	{ super.onDestroy(); }
	
	@Override
	protected void setTableData()
	{
		super.setTableData();
		
		//データクリア
		clearDispData();
		
		// This check follows clearDispData, so on an error the list is left empty.
		if (_dicHeadquartersData == null)
		{
			//JSONデコードエラー
			serverErrorAlert(); return;
		}
		
		//ヘッダーセクションキー追加
		_keys = Arrays.asList(
			getString(R.string.LABEL_HEADQUARTER),
			getString(R.string.LABEL_DETAIL));
		
		// getString throws on a missing key. The catch below then shows the error and nothing is
		// applied, since _dataSource is only filled after every row is built.
		try
		{
			List<DataSource> lstHeadquarters, lstDetail;
			
			Integer nopressedCell = null;
			nopressedCell = R.drawable.list_cell_nopressed;
			//本拠地
			Bitmap bitmap = ImageManager.getImage(getResources(), _dicHeadquartersData.getString("image_file"), ImageManager.ResourceImageFileKind.Headquarters);
			// The first section has one row: the name label, the headquarters name as its value,
			// and the image.
			lstHeadquarters = Arrays.asList(new DataSource(
												getString(R.string.LABEL_HEADQUARTERS_NAME),
												null,
												_dicHeadquartersData.getString("name"), 
												bitmap, 
												null, 
												DataSource.DataSourceType.Label, 
												DataSource.CellAccessoryType.None, 
												false, 
												nopressedCell) );
			
			//詳細
			lstDetail = Arrays.asList(
				new DataSource(
					getString(R.string.LABEL_ITEM_MAX),//アイテム上限
					null, 
					_dicHeadquartersData.getString("item_capacity"),
					null,
					null, 
					DataSource.DataSourceType.Label, 
					DataSource.CellAccessoryType.None, 
					false, 
					nopressedCell),
				new DataSource(
					getString(R.string.LABEL_UNIT_MAX),//ユニット上限
					null, 
					_dicHeadquartersData.getString("unit_capacity"), 
					null,
					null, 
					DataSource.DataSourceType.Label, 
					DataSource.CellAccessoryType.None, 
					false, 
					nopressedCell),
				new DataSource(
					getString(R.string.LABEL_DESCRIPTION), 
					null, 
					_dicHeadquartersData.getString("detail"), 
					null, 
					null, 
					DataSource.DataSourceType.LabelDetail, 
					DataSource.CellAccessoryType.None, 
					false, 
					nopressedCell) );
			
			//データソース設定
			_dataSource.add(lstHeadquarters);
			// The headquarters section is added first and the detail section second, matching the
			// order of _keys.
			_dataSource.add(lstDetail);
			
			//データソース適用
			applyDataSource();
		}
		catch(Exception e)
		{
			//JSONデコードエラー
			serverErrorAlert(); return;
		}
	}
	
	//-----------------------------------------------------
	/* Nested Class*/
	//	引数用クラス
	public static class Parameter
	extends NavigationActivityGroup.NavigationActivityParameter
	{
		/**
		 * Set by ConstructionSiteActivity from a row's CustomData.headquartersData; it stays null
		 * unless the caller assigns it.
		 */
		public JSONObject headquarterData;					//本拠地データ
		
		//------------------------------
		/* Public Routine*/
		public Parameter()
		{
			headquarterData = null;
		}
	}
	
	//	返り値用クラス
	public static class Result
	extends NavigationActivityGroup.NavigationActivityResult
	{
		//------------------------------
		/* Public Routine*/
		public Result()
		{
			
		}
	}
	
	//	セルに持たせるデータ
	public static class CustomData extends DataSource.CustomData
	{
		//-----------------------------------------------------
		/* Public Routine*/
		CustomData()
		{
			
		}
	}
}
