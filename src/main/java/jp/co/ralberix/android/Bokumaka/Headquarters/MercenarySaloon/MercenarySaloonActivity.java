/*
 * Runs the mercenary saloon menu screen. onCreate copies the caller's Parameter into level, money,
 * unit count, capacity and notice text, falling back to defaults if that fails. setTableData
 * builds three list sections and fills both toolbar labels. onItemClick maps a tapped row's
 * section and row to a child screen, which it pushes with the current money and counts. onResume
 * copies money and unit count from a buy or sell screen's Result, sets the trade flag and rebuilds
 * the list; onDestroy reports to the caller only when that flag is set.
 */
package jp.co.ralberix.android.Bokumaka.Headquarters.MercenarySaloon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import jp.co.ralberix.android.Bokumaka.Common.Define;
import jp.co.ralberix.android.Bokumaka.Common.ImageManager;
import jp.co.ralberix.android.Bokumaka.DataSource;
import jp.co.ralberix.android.Bokumaka.Headquarters.HeadquartersNoticeActivity;
import jp.co.ralberix.android.Bokumaka.R;

// 傭兵酒場
public class MercenarySaloonActivity extends MercenarySaloonBaseActivity {

	/**
	 * onItemClick compares DataSource.section and row against these indices, so each row value
	 * must equal the position of its entry in the first list built by setTableData (BUY_RANK = 5
	 * is the sixth entry, SELL_NEW = 7 the last).
	 */
	private static final int MERCENARYSALOON_S_MS	= 0;
	private static final int MERCENARYSALOON_S_MS_R_BUY		= 0;
	private static final int MERCENARYSALOON_S_MS_R_BUY_DEFAULT		= 1;
	private static final int MERCENARYSALOON_S_MS_R_BUY_CATEGORY = 2;
	private static final int MERCENARYSALOON_S_MS_R_BUY_ATTR = 3;
	private static final int MERCENARYSALOON_S_MS_R_BUY_LEVEL = 4;
	private static final int MERCENARYSALOON_S_MS_R_BUY_RANK = 5;
	private static final int MERCENARYSALOON_S_MS_R_SELL	= 6;
	private static final int MERCENARYSALOON_S_MS_R_SELL_NEW	= 7;
	/**
	 * Section index 1 matches the second _keys entry and the second list added to _dataSource; its
	 * only row is 0.
	 */
	private static final int MERCENARYSALOON_S_NOTICE = 1;
	private static final int MERCENARYSALOON_S_NOTICE_R_NOTICE		= 0;

	/**
	 * Section index 2 is the third section added, holding the single trade log row.
	 */
	private static final int MERCENARYSALOON_S_HISTORY = 2;
	private static final int MERCENARYSALOON_S_HISTORY_R_LOG		= 0;

	// パラメータ
	public static class Parameter extends MercenarySaloonBaseActivity.Parameter {
		/**
		 * Forwarded unchanged to the level-based and rank-based hire screens.
		 */
		public int level = 0;
		/**
		 * Must hold at least three strings to be used; a null or shorter list is replaced in
		 * onCreate.
		 */
		public List<String> noticeData = null;
	}
	
	// 結果
	public static class Result extends MercenarySaloonBaseActivity.Result {
	}

	/**
	 * _level feeds the level and rank hire screens; _arrNoticeData supplies the notice row's text
	 * and is handed whole to the notice screen.
	 */
	private int _level;						// レベル
	private List<String> _arrNoticeData;	// お知らせ

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initView(R.layout.mercenarysaloon);

		// Any exception in this block falls back to the defaults in the catch, e.g. a
		// ClassCastException when _param is not this class's Parameter, or a NullPointerException
		// when it is null.
		try {
			MercenarySaloonActivity.Parameter param = (MercenarySaloonActivity.Parameter)_param;
			_level = param.level;
			_money = param.money;
			_unitCount = param.unitCount;
			_unitCapacity = param.unitCapacity;
			
			// Only entries 0 and 1 are displayed, but the list is still required to hold three, so
			// a list of size 2 is thrown away and shown as blank text.
			if(param.noticeData == null || param.noticeData.size() < 3) _arrNoticeData = Arrays.asList("","","");
			else _arrNoticeData = param.noticeData;
    		
        	// Reset so onDestroy reports nothing unless a buy or sell returns while this screen is
        	// open.
        	_isTrade = false;	// 取引フラグ
        	
		} catch(Exception e) {
			e.printStackTrace();
			// Fallback values: level 1, no money, no units and zero capacity, with three empty
			// notice strings.
			_level = 1;
			_money = 0;
			_unitCount = 0;
			_unitCapacity = 0;
			
			_arrNoticeData = Arrays.asList("","","");
        	_isTrade = false;	// 取引フラグ
		}
	}
	
    /** Called when the activity is become visible */
    @Override
    protected void onStart() {
        super.onStart();
    }
    
    /** Called when the activitiy is in Foreground */
    @Override
    protected void onResume() {
    	super.onResume();

    	// アクティビティを起動していた場合
    	if(_returnValue != null) {
			// Only these four buy view codes and UnitSell below copy a Result; any other returned
			// view code falls through to the plain redraw.
			if(_returnViewCode == Define.ViewCode.UnitBuy ||
			   _returnViewCode == Define.ViewCode.UnitBuyCategory ||
			   _returnViewCode == Define.ViewCode.UnitBuyAttr ||
			   _returnViewCode == Define.ViewCode.UnitBuyLevel) {
				// Switching the code to Default means a later resume, with the same return value
				// still set, skips this copy and only redraws.
				_returnViewCode = Define.ViewCode.Default;
				// The cast assumes every screen listed here returns a
				// MercenarySaloonBaseActivity.Result.
				_unitCount = ((MercenarySaloonBaseActivity.Result)_returnValue).unitCount;
				_money = ((MercenarySaloonBaseActivity.Result)_returnValue).money;
	        	_isTrade = true;
		    	setTableData();
			}
			// This is a separate if, not else-if, so after a buy result has reset the code to
			// Default, this test fails and the else branch also invalidates the freshly rebuilt
			// list.
			if(_returnViewCode == Define.ViewCode.UnitSell) {
				_returnViewCode = Define.ViewCode.Default;
				_unitCount = ((MercenarySaloonBaseActivity.Result)_returnValue).unitCount;
				_money = ((MercenarySaloonBaseActivity.Result)_returnValue).money;
	        	_isTrade = true;
		    	setTableData();
			}
	    	else {
	    		// Redraws the existing rows without rebuilding them; the null and size checks skip
	    		// this when no data has been set yet.
	    		if(_dataSource != null && _dataSource.size() > 0) {
	    			_listView.invalidateViews();
	    		}
	    	}
    	} else {
    		if(_dataSource != null && _dataSource.size() > 0) {
    			_listView.invalidateViews();
    		}
    	}
    }
    
    /** Called when the activity is partially visible */
    @Override
    protected void onPause() {
    	super.onPause();
    }
    
    /** Called when the activity is not visible */
    @Override
    protected void onStop() {
    	super.onStop();
    }
    
    /** Called when the activity is destroyed */
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Reports a null value under the MercenarySaloon view code only when at least one buy or
    	// sell result came back during this screen's life.
    	if(_isTrade) setReturnValue(Define.ViewCode.MercenarySaloon, null);
    }
    
	/** テーブルデータセット */
	@Override
    protected void setTableData() {
		// The section titles, rows and labels below are rebuilt from the current fields on every
		// call, so onResume calls this after changing _money or _unitCount.
		super.setTableData();
		clearDispData();
		
		// セクションデータセット
		_keys = Arrays.asList(getString(R.string.TITLE_MERCENARYSALOON),
							  getString(R.string.LABEL_MERCENARYSALOON_NOTICE),
							  getString(R.string.LABEL_HISTORY));

		// セクション行の表示データセット
		List<DataSource> Mercenarysaloon = Arrays.asList(new DataSource(getString(R.string.LABEL_BUY), null, null,
																ImageManager.getBitmapById(getResources(), R.drawable.unit_buy),
																null,
																DataSource.DataSourceType.Label,
																DataSource.CellAccessoryType.DisclosureIndicator, false),
								 new DataSource(getString(R.string.LABEL_BUY_DEFAULT), null, null,
											    ImageManager.getBitmapById(getResources(), R.drawable.unit_buy),
											    null,
											    DataSource.DataSourceType.Label,
											    DataSource.CellAccessoryType.DisclosureIndicator, false),
								 new DataSource(getString(R.string.LABEL_BUY_CATEGORY), null, null,
												ImageManager.getBitmapById(getResources(), R.drawable.unit_buy),
												null,
												DataSource.DataSourceType.Label,
												DataSource.CellAccessoryType.DisclosureIndicator, false),
								 new DataSource(getString(R.string.LABEL_BUY_ATTR), null, null,
												ImageManager.getBitmapById(getResources(), R.drawable.unit_buy),
												null,
												DataSource.DataSourceType.Label,
												DataSource.CellAccessoryType.DisclosureIndicator, false),
								 new DataSource(getString(R.string.LABEL_BUY_LV), null, null,
										 		ImageManager.getBitmapById(getResources(), R.drawable.unit_buy),
										 		null,
										 		DataSource.DataSourceType.Label,
										 		DataSource.CellAccessoryType.DisclosureIndicator, false),
								 new DataSource(getString(R.string.LABEL_BUY_RANK), null, null,
										 		ImageManager.getBitmapById(getResources(), R.drawable.unit_buy),
										 		null,
										 		DataSource.DataSourceType.Label,
										 		DataSource.CellAccessoryType.DisclosureIndicator, false),
								 new DataSource(getString(R.string.LABEL_SELL), null, null,
										 		ImageManager.getBitmapById(getResources(), R.drawable.unit_sell),
										 		null,
										 		DataSource.DataSourceType.Label,
										 		DataSource.CellAccessoryType.DisclosureIndicator, false),
								 new DataSource(getString(R.string.LABEL_SELL_UNIT_NEW), null, null,
										 		ImageManager.getBitmapById(getResources(), R.drawable.unit_sell),
										 		null,
										 		DataSource.DataSourceType.Label,
										 		DataSource.CellAccessoryType.DisclosureIndicator, false)
								 );
		
		// Entry 0 of the notice data is the row's title and entry 1 its second text. The size
		// check in onCreate ensures both exist; entry 2 is not shown here.
		List<DataSource> notice = Arrays.asList(new DataSource(_arrNoticeData.get(0), _arrNoticeData.get(1),null,
										   			   ImageManager.getBitmapById(getResources(), R.drawable.unit_notice),
										   			   null,
										   			   DataSource.DataSourceType.Label,
										   			   DataSource.CellAccessoryType.DisclosureIndicator, false)
						);
		
		// A single row opening the buy and sell log.
		List<DataSource> history = Arrays.asList(new DataSource(getString(R.string.LABEL_BS_HISTORY), null, null,
				 		 								ImageManager.getBitmapById(getResources(), R.drawable.unit_buysell_log),
				 		 								null,
				 		 								DataSource.DataSourceType.Label,
				 		 								DataSource.CellAccessoryType.DisclosureIndicator, false)
);

		// The order of these adds fixes the section indices 0, 1 and 2 that the constants above
		// refer to.
		_dataSource.add(Mercenarysaloon);
		_dataSource.add(notice);
		_dataSource.add(history);
		
		((TextView)findViewById(R.id.toolbar_left_label)).setText(String.format("%1$s %2$d / %3$d", getString(R.string.LABEL_HELD), _unitCount, _unitCapacity));
		((TextView)findViewById(R.id.toolbar_right_label)).setText(String.format("%s %s", getString(R.string.LABEL_MONEY_GOLD), Define.FormatMoneyInt(this, _money)));
		
		applyDataSource();
	}
	
	/**
	 * The tapped item is cast to DataSource, and only the listed section and row pairs act, so an
	 * unmatched position does nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DataSource data = (DataSource)((ListView)parent).getItemAtPosition(position);

		/////////////////////
		// 購入
		if(data.section == MERCENARYSALOON_S_MS && data.row == MERCENARYSALOON_S_MS_R_BUY) {
			// Every branch calls returnValueClear before pushing, so the value that onResume
			// checks belongs to the screen opened now.
			returnValueClear();
			MercenarySaloonHireActivity.Parameter param = new MercenarySaloonHireActivity.Parameter();
			param.money = _money;
			param.unitCount = _unitCount;
			param.unitCapacity = _unitCapacity;
			push(new Intent(this, MercenarySaloonHireActivity.class), param);
		}
		/////////////////////
		// 購入(カテゴリ)
		else if(data.section == MERCENARYSALOON_S_MS && data.row == MERCENARYSALOON_S_MS_R_BUY_CATEGORY) {
			// The category and attribute screens take only the base Parameter: money, unit count
			// and capacity.
			returnValueClear();
			MercenarySaloonBaseActivity.Parameter param = new MercenarySaloonBaseActivity.Parameter();
			param.money = _money;
			param.unitCount = _unitCount;
			param.unitCapacity = _unitCapacity;
			push(new Intent(this, MercenarySaloonHireCategoryActivity.class), param);
		}
		/////////////////////
		// 購入(属性)
		else if(data.section == MERCENARYSALOON_S_MS && data.row == MERCENARYSALOON_S_MS_R_BUY_ATTR) {
			returnValueClear();
			MercenarySaloonBaseActivity.Parameter param = new MercenarySaloonBaseActivity.Parameter();
			param.money = _money;
			param.unitCount = _unitCount;
			param.unitCapacity = _unitCapacity;
			push(new Intent(this, MercenarySaloonHireAttrActivity.class), param);
		}
		/////////////////////
		// 購入(レベル)
		else if(data.section == MERCENARYSALOON_S_MS && data.row == MERCENARYSALOON_S_MS_R_BUY_LEVEL) {
			returnValueClear();
			MercenarySaloonHireLvActivity.Parameter param = new MercenarySaloonHireLvActivity.Parameter();
			param.money = _money;
			param.unitCount = _unitCount;
			param.unitCapacity = _unitCapacity;
			// The level and rank hire screens also receive the player level.
			param.level = _level;
			push(new Intent(this, MercenarySaloonHireLvActivity.class), param);
		}
		/////////////////////
		// 購入(ランク)
		else if(data.section == MERCENARYSALOON_S_MS && data.row == MERCENARYSALOON_S_MS_R_BUY_RANK) {
			returnValueClear();
			MercenarySaloonHireRankActivity.Parameter param = new MercenarySaloonHireRankActivity.Parameter();
			param.money = _money;
			param.unitCount = _unitCount;
			param.unitCapacity = _unitCapacity;
			param.level = _level;
			push(new Intent(this, MercenarySaloonHireRankActivity.class), param);
		}
		/////////////////////
		// 購入(デフォルト)
		else if(data.section == MERCENARYSALOON_S_MS && data.row == MERCENARYSALOON_S_MS_R_BUY_DEFAULT) {
			returnValueClear();
			MercenarySaloonHireActivity.Parameter param = new MercenarySaloonHireActivity.Parameter();
			param.money = _money;
			param.unitCount = _unitCount;
			param.unitCapacity = _unitCapacity;
			// The default buy row opens the same screen as the plain buy row and differs only in
			// setting unitSelect to 3.
			param.unitSelect = 3;
			push(new Intent(this, MercenarySaloonHireActivity.class), param);
		}
		/////////////////////
		// 売却
		else if(data.section == MERCENARYSALOON_S_MS && data.row == MERCENARYSALOON_S_MS_R_SELL) {
			returnValueClear();
			MercenarySaloonSellActivity.Parameter param = new MercenarySaloonSellActivity.Parameter();
			param.money = _money;
			param.unitCount = _unitCount;
			param.unitCapacity = _unitCapacity;
			// Both sell rows open the same screen; isNewOnly false here and true in the next
			// branch selects the mode.
			param.isNewOnly = false;
			push(new Intent(this, MercenarySaloonSellActivity.class), param);
		}
		/////////////////////
		// 売却（新人のみ）
		else if(data.section == MERCENARYSALOON_S_MS && data.row == MERCENARYSALOON_S_MS_R_SELL_NEW) {
			returnValueClear();
			MercenarySaloonSellActivity.Parameter param = new MercenarySaloonSellActivity.Parameter();
			param.money = _money;
			param.unitCount = _unitCount;
			param.unitCapacity = _unitCapacity;
			param.isNewOnly = true;
			push(new Intent(this, MercenarySaloonSellActivity.class), param);
		}
		/////////////////////
		// お知らせ
		else if(data.section == MERCENARYSALOON_S_NOTICE && data.row == MERCENARYSALOON_S_NOTICE_R_NOTICE) {
			returnValueClear();
			HeadquartersNoticeActivity.Parameter param = new HeadquartersNoticeActivity.Parameter();
			// The notice screen gets the whole notice list plus this screen's view code.
			param.noticeData = _arrNoticeData;
			param.viewCode = Define.ViewCode.MercenarySaloon;
			push(new Intent(this, HeadquartersNoticeActivity.class), param);
		}
		/////////////////////
		// 傭兵売買記録
		else if(data.section == MERCENARYSALOON_S_HISTORY && data.row == MERCENARYSALOON_S_HISTORY_R_LOG) {
			returnValueClear();
			// The log screen is pushed without a Parameter, and its view code is not handled in
			// onResume.
			push(new Intent(this, MercenarySaloonLogActivity.class));
		}
	}
}
