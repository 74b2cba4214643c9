/*
 * Shows one notice as a single-section list: a title row with an image chosen by the screen kind,
 * a date row, and a web-only body row. onCreate reads the kind and three notice strings from the
 * navigation parameter, substituting empty strings when they are missing or too few, so
 * setTableData can always read indexes 0 to 2. When the screen is destroyed, it sets LowerNotice
 * as its return value.
 */
package jp.co.ralberix.android.Bokumaka.Headquarters;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.ralberix.android.Bokumaka.BaseListActivity;
import jp.co.ralberix.android.Bokumaka.Common.Define;
import jp.co.ralberix.android.Bokumaka.Common.ImageManager;
import jp.co.ralberix.android.Bokumaka.DataSource;
import jp.co.ralberix.android.Bokumaka.NavigationActivityGroup;
import jp.co.ralberix.android.Bokumaka.R;

public class HeadquartersNoticeActivity extends BaseListActivity {
	
	/**
	 * Screen kind that selects the title image; it falls back to Antiquary when the parameter
	 * cannot be read.
	 */
	private Define.ViewCode _kind;
	
	/**
	 * Title, date and body text, in that order; this list always holds at least three entries.
	 */
	private List<String> _arrNoticeData;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		initView(R.layout.headquarters_notice);
		
		try {
			Parameter param = (Parameter)_param;
			_kind = param.viewCode;
			// A list shorter than three is replaced entirely rather than padded, so a two-entry
			// list shows as all blank; any entries after the third are ignored.
			if ( (param.noticeData != null) && (param.noticeData.size() >= 3) )
			{
				_arrNoticeData = param.noticeData;
			}
			else
			{
				_arrNoticeData = Arrays.asList("", "", "");
			}
		} catch (Exception e) {
			e.printStackTrace();
			_kind = Define.ViewCode.Antiquary;
			_arrNoticeData = Arrays.asList("", "", "");
		}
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
		
		// Sets LowerNotice as the result every time this screen is destroyed, however it was
		// closed.
		setReturnValue(Define.ViewCode.LowerNotice, null);
	}
	
	@Override
    protected void setTableData() {
		super.setTableData();

		clearDispData();
		
		// A single blank header for the one section.
		_keys = Arrays.asList("");
		
		Integer cellType = R.drawable.list_cell_nopressed;
		List<DataSource> arrData0 = new ArrayList<DataSource>();
		// Default image for any kind other than the three checked below; for example,
		// MercenarySaloon replaces it with the unit notice image.
		Bitmap noticeImage = ImageManager.getBitmapById(getResources(), R.drawable.notice_information);
		
		if (_kind == Define.ViewCode.Antiquary) {
			noticeImage = ImageManager.getBitmapById(getResources(), R.drawable.item_notice);
		}
		else if (_kind == Define.ViewCode.MercenarySaloon) {
			noticeImage = ImageManager.getBitmapById(getResources(), R.drawable.unit_notice);
		}
		else if (_kind == Define.ViewCode.Lot) {
			noticeImage = ImageManager.getBitmapById(getResources(), R.drawable.lot_notice);
		}

		arrData0.add(
				new DataSource( _arrNoticeData.get(0), 
						null,
						null,
						noticeImage,
						null,
						DataSource.DataSourceType.Label, 
						DataSource.CellAccessoryType.None, 
						false, 
						cellType));
		
		arrData0.add(
				new DataSource( getString(R.string.LABEL_NOTICE_DATE),
						null, 
						_arrNoticeData.get(1),
						null,
						null,
						DataSource.DataSourceType.Label, 
						DataSource.CellAccessoryType.None, 
						false, 
						cellType));
		
		// The body row has no title and uses the WebOnly cell type, with the third string as its
		// value.
		arrData0.add(
				new DataSource( null, 
						null, 
						_arrNoticeData.get(2), 
						null, 
						null,
						DataSource.DataSourceType.WebOnly,
						DataSource.CellAccessoryType.None,
						false,
						cellType));
		
		_dataSource.add(arrData0);
		
		applyDataSource();
		
		
	}
	public static class Parameter extends NavigationActivityGroup.NavigationActivityParameter
	{
		public Define.ViewCode viewCode = null;
		public List<String> noticeData = null;
	}
	
	public static class Result extends NavigationActivityGroup.NavigationActivityResult
	{
		
	}
}
