/*
 * Shows a grouped menu (trade, notice, history) with a toolbar of held items over capacity and
 * money. onCreate copies money, item count, capacity and notice list from the navigation parameter
 * into fields, and setTableData builds the rows and toolbar from those fields. Tapping a row
 * pushes a child screen whose parameter is filled from the same fields. When a buy or sell screen
 * returns, onResume copies its count and money back, rebuilds the table and sets _isTrade so that
 * onDestroy reports a return value to the caller.
 */
package jp.co.ralberix.android.Bokumaka.Headquarters.Antiquary;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import jp.co.ralberix.android.Bokumaka.BaseListActivity;
import jp.co.ralberix.android.Bokumaka.Common.Define;
import jp.co.ralberix.android.Bokumaka.Common.ImageManager;
import jp.co.ralberix.android.Bokumaka.DataSource;
import jp.co.ralberix.android.Bokumaka.Headquarters.HeadquartersNoticeActivity;
import jp.co.ralberix.android.Bokumaka.NavigationActivityGroup;
import jp.co.ralberix.android.Bokumaka.R;

/**
 * 本部 古物商画面
 *
 */
public class AntiquaryActivity extends BaseListActivity {

	/** 画面遷移時のパラメータ. */
	public static class Parameter extends NavigationActivityGroup.NavigationActivityParameter {

		/** 所持金. */
		public long money = 0;
		/** アイテム所持数. */
		public int itemCount = 0;
		/** アイテム容量. */
		public int itemCapacity = 0;
		/** お知らせデータ. */
		public List<String> noticeData = null;
	}
	
	/** 画面遷移時の戻り値. */
	public static class Result extends NavigationActivityGroup.NavigationActivityResult {
	}

	/** 所持金. */
	private long _money;
	/** アイテム所持数. */
	private int _itemCount;
	/** アイテム容量. */
	private int _itemCapacity;
	/** お知らせデータ. */
	private List<String> _arrNoticeData;
	/** データ更新フラグ. */
	private boolean _isTrade;
	
	/**
	 * Section and row indices compared in onItemClick; they must match the order in which
	 * setTableData adds lists to _dataSource and rows to each list, so reordering rows there means
	 * updating these values.
	 */
	private static final int ANTIQUARY_S_BS = 0;
	private static final int ANTIQUARY_S_BS_R_BUY = 0;
	private static final int ANTIQUARY_S_BS_R_SELL = 1;
	private static final int ANTIQUARY_S_BS_R_SELL_NEW = 2;
	private static final int ANTIQUARY_S_NOTICE = 1;
	private static final int ANTIQUARY_S_NOTICE_R_NOTICE = 0;
	private static final int ANTIQUARY_S_HISTORY = 2;
	private static final int ANTIQUARY_S_HISTORY_R_LOG = 0;
	private static final int ANTIQUARY_S_HISTORY_R_MARKET_INFORMATION = 1;

	/* (非 Javadoc)
	 * @see jp.co.ralberix.android.Bokumaka.BaseListActivity#onCreate(android.os.Bundle)
	 */
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(R.layout.antiquary);
		try {
			Parameter param = (Parameter) _param;
			_money = param.money;
			_itemCount = param.itemCount;
			_itemCapacity = param.itemCapacity;
			// A notice list shorter than three entries is replaced by three empty strings, so the
			// notice screen always receives at least three entries.
			if (param.noticeData != null && param.noticeData.size() >= 3) {
				this._arrNoticeData = param.noticeData;
			} else {
				_arrNoticeData = Arrays.asList("", "", "");
			}
			_isTrade = false;
		} catch (Exception e) {
			e.printStackTrace();
			_money = 0;
			_itemCount = 0;
			_itemCapacity = 0;
			_arrNoticeData = Arrays.asList("", "", "");
			_isTrade = false;
		}
    }
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
    @Override
    protected void onResume() {
        super.onResume();
        // Only buy and sell results are applied; any other returned view code just falls through
        // to redrawing the existing rows.
        if(_returnValue != null) {
        	if(_returnViewCode == Define.ViewCode.ItemBuy) {
        		// Resetting the code to Default keeps the same result from being applied again on
        		// a later resume and also makes the ItemSell check below false.
        		_returnViewCode = Define.ViewCode.Default;
        		AntiquaryBuyActivity.Result result = (AntiquaryBuyActivity.Result) _returnValue;
        		_itemCount = result.itemCount;
        		_money = result.money;
        		this._isTrade = true;
	            this.setTableData();
        	}
        	// Because this is a separate if, a handled buy result also reaches the else branch
        	// below and redraws the list once more after setTableData.
        	if(_returnViewCode == Define.ViewCode.ItemSell) {
        		_returnViewCode = Define.ViewCode.Default;
        		AntiquarySellActivity.Result result = (AntiquarySellActivity.Result) _returnValue;
        		_itemCount = result.itemCount;
        		_money = result.money;
        		this._isTrade = true;
	            this.setTableData();
        	}
        	else if(_dataSource != null && _dataSource.size() > 0) {
        		_listView.invalidateViews();
			}
        }
        else if(_dataSource != null && _dataSource.size() > 0) {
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
    	// 取引があった場合は呼び出し元へ値返却
    	if(_isTrade) {
    		setReturnValue(Define.ViewCode.Antiquary, null);
    	}
    }
	
	@Override
    protected void setTableData() {
		super.setTableData();
		// Clearing first lets this method rebuild the sections on every trade result without
		// duplicating rows.
		this.clearDispData();
		
		// Section headers, in the same order as the three lists added to _dataSource below.
		_keys = Arrays.asList(getString(R.string.LABEL_ANTIQUARY),
						getString(R.string.LABEL_ANTIQUARY_NOTICE),
						getString(R.string.LABEL_HISTORY));

    	// Rows 0, 1 and 2 of section 0; buy, sell and first sell match ANTIQUARY_S_BS_R_BUY, _SELL
    	// and _SELL_NEW.
    	List<DataSource> itemRecords = Arrays.asList(
				new DataSource(getString(R.string.LABEL_BUY), null, null,
						ImageManager.getBitmapById(getResources(), R.drawable.item_buy),
						null, DataSource.DataSourceType.Label, DataSource.CellAccessoryType.DisclosureIndicator, false),
				new DataSource(getString(R.string.LABEL_SELL), null, null,
						ImageManager.getBitmapById(getResources(), R.drawable.item_sell),
						null, DataSource.DataSourceType.Label, DataSource.CellAccessoryType.DisclosureIndicator, false),
				new DataSource(getString(R.string.LABEL_SELL_ITEM_NEW), null, null,
						ImageManager.getBitmapById(getResources(), R.drawable.item_sell),
						null, DataSource.DataSourceType.Label, DataSource.CellAccessoryType.DisclosureIndicator, false));
    	
    	// The notice row shows the first two notice entries as title and subtitle, or empty text
    	// if there are fewer than two.
    	String title = "";
    	String subtitle = "";
    	if (this._arrNoticeData != null && _arrNoticeData.size() > 1) {
    		title = _arrNoticeData.get(0);
    		subtitle = _arrNoticeData.get(1);
    	}
    	List<DataSource> noticeRecord = Arrays
    			.asList(new DataSource(title, subtitle, null, 
    					ImageManager.getBitmapById(getResources(), R.drawable.item_notice),
						null, DataSource.DataSourceType.Label, DataSource.CellAccessoryType.DisclosureIndicator, false));
		List<DataSource> historyRecord = Arrays.asList(
				new DataSource(getString(R.string.LABEL_BS_HISTORY), null, null, 
						ImageManager.getBitmapById(getResources(), R.drawable.item_buysell_log),
						null, DataSource.DataSourceType.Label, DataSource.CellAccessoryType.DisclosureIndicator, false),
				new DataSource(getString(R.string.LABEL_MARKET_INFORMATION), null, null, 
						ImageManager.getBitmapById(getResources(), R.drawable.market),
						null, DataSource.DataSourceType.Label, DataSource.CellAccessoryType.DisclosureIndicator, false));
		
		// Adding order fixes section numbers: trade is 0, notice is 1, history is 2.
		_dataSource.add(itemRecords);
		_dataSource.add(noticeRecord);
		_dataSource.add(historyRecord);
		
		TextView text = (TextView) findViewById(R.id.toolbar_left_label);
		// For example, 12 items held with capacity 50 shows the held label followed by "12 / 50".
		text.setText(String.format("%1$s %2$d / %3$d", getString(R.string.LABEL_HELD), this._itemCount, this._itemCapacity));
		
		text = (TextView) findViewById(R.id.toolbar_right_label);
		text.setText(String.format("%1$s %2$s", getString(R.string.LABEL_MONEY_GOLD), Define.FormatMoneyInt(this, _money)));
		
        this.applyDataSource();
    }
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped cell's section and row, not the flat list position, select which screen to
		// open.
		DataSource obj = (DataSource) ((ListView) parent).getItemAtPosition(position);
		if (obj.section == ANTIQUARY_S_BS && obj.row == ANTIQUARY_S_BS_R_BUY) {
			// 買取
			this.returnValueClear();
			// The buy screen gets the current money, count and capacity; its result is read back
			// in onResume under ItemBuy.
			AntiquaryBuyActivity.Parameter param = new AntiquaryBuyActivity.Parameter();
			param.money = this._money;
			param.itemCount = this._itemCount;
			param.itemCapacity = this._itemCapacity;
			Intent i = new Intent(this, AntiquaryBuyActivity.class); 
			push(i, param);
		}
		else if (obj.section == ANTIQUARY_S_BS && obj.row == ANTIQUARY_S_BS_R_SELL) {
			// 売却
			this.returnValueClear();
			AntiquarySellActivity.Parameter param = new AntiquarySellActivity.Parameter();
			param.money = this._money;
			param.itemCount = this._itemCount;
			param.itemCapacity = this._itemCapacity;
			// The sell and first-sell rows open the same screen and differ only in isNewOnly,
			// false here and true below.
			param.isNewOnly = false;
			Intent i = new Intent(this, AntiquarySellActivity.class); 
			push(i, param);
		}
		else if (obj.section == ANTIQUARY_S_BS && obj.row == ANTIQUARY_S_BS_R_SELL_NEW) {
			// 初売却
			this.returnValueClear();
			AntiquarySellActivity.Parameter param = new AntiquarySellActivity.Parameter();
			param.money = this._money;
			param.itemCount = this._itemCount;
			param.itemCapacity = this._itemCapacity;
			param.isNewOnly = true;
			Intent i = new Intent(this, AntiquarySellActivity.class); 
			push(i, param);
		}
		else if (obj.section == ANTIQUARY_S_NOTICE && obj.row == ANTIQUARY_S_NOTICE_R_NOTICE) {
			this.returnValueClear();
			HeadquartersNoticeActivity.Parameter param = new HeadquartersNoticeActivity.Parameter();
			// The notice screen gets this screen's view code and the whole notice list, which
			// onCreate guarantees has at least three entries.
			param.viewCode = Define.ViewCode.Antiquary;
			param.noticeData = _arrNoticeData;
			Intent i = new Intent(this, HeadquartersNoticeActivity.class); 
		    push(i, param);
		}
		else if (obj.section == ANTIQUARY_S_HISTORY && obj.row == ANTIQUARY_S_HISTORY_R_LOG) {
			this.returnValueClear();
            Intent i = new Intent(this, AntiquaryLogActivity.class); 
            // The log and market screens are pushed without a parameter and return nothing that
            // onResume applies.
            push(i);
		}
		else if (obj.section == ANTIQUARY_S_HISTORY && obj.row == ANTIQUARY_S_HISTORY_R_MARKET_INFORMATION) {
			this.returnValueClear();
            Intent i = new Intent(this, AntiquaryMarketInfoActivity.class); 
		    push(i);
		}
	}
}
