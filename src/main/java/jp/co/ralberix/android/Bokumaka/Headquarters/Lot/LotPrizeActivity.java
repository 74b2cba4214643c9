/*
 * Shows a lottery's details as a list in three sections: the lottery name with its icon, the
 * rewards of each prize class, and a fixed warning text. onCreate copies the lottery object and
 * the prize-class array out of the navigation parameter into fields. The setTableData override
 * reads those fields, turns them into DataSource rows and applies them to the list. The other
 * lifecycle overrides only call the base class.
 */
package jp.co.ralberix.android.Bokumaka.Headquarters.Lot;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.ralberix.android.Bokumaka.BaseListActivity;
import jp.co.ralberix.android.Bokumaka.Common.Define;
import jp.co.ralberix.android.Bokumaka.Common.ImageManager;
import jp.co.ralberix.android.Bokumaka.DataSource;
import jp.co.ralberix.android.Bokumaka.DataSource.CellAccessoryType;
import jp.co.ralberix.android.Bokumaka.DataSource.DataSourceType;
import jp.co.ralberix.android.Bokumaka.NavigationActivityGroup;
import jp.co.ralberix.android.Bokumaka.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class LotPrizeActivity extends BaseListActivity {

	/**
	 * Carries the lottery JSON object and its prize-class array into this screen; both are null
	 * unless the caller sets them.
	 */
	public static class Parameter extends NavigationActivityGroup.NavigationActivityParameter {
		public JSONObject	lotData = null;
		public JSONArray	prizeData = null;
	}

	public static class Result extends NavigationActivityGroup.NavigationActivityResult {
	}

	private JSONObject	_dicLottery;
	private JSONArray	_arrClass;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //画面の初期化
        initView(R.layout.lot_prize);

    	//パラメータ一覧から商品情報を取り出す
		try {
			// If _param is not a Parameter, the cast throws and the catch leaves both fields null.
			Parameter	prm = (Parameter)_param;
			
			_dicLottery = prm.lotData;
			_arrClass = prm.prizeData;
		} catch (Exception e) {
			e.printStackTrace();
			_dicLottery = null;
			_arrClass = null;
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
	}
	
	@Override
	protected void setTableData() {
		super.setTableData();

		clearDispData();
		//見出し項目を設定
		this._keys = Arrays.asList(getString(R.string.LABEL_LOT_INFORMATION), getString(R.string.LABEL_PRIZE), getString(R.string.MSG_TITLE_WARNING));
		//商品の基本情報を作成
		Bitmap	iconImage = ImageManager.getBitmapById(this.getResources(), R.drawable.item_lottery);

		// optInt returns 0 when "status" is missing, so a lottery with no status also gets the
		// on-sale mark joined onto its icon.
		if(_dicLottery.optInt("status") == 0){
			//発売中アイコンを追加
			Bitmap	onSaleImage = ImageManager.getBitmapById(this.getResources(), R.drawable.mark_onsale);
			iconImage = ImageManager.joinImage32(iconImage, onSaleImage);
		}
		// The same background is used for every row in all three sections.
		Integer	bkgRsrc = R.drawable.list_cell_nopressed;
		//商品情報セクション
		List<DataSource>	listData = new ArrayList<DataSource>();
		listData.add(new DataSource(getString(R.string.LABEL_LOT_NAME), null, this._dicLottery.optString("name"), iconImage,
				null, DataSourceType.Label, CellAccessoryType.None, false, bkgRsrc));
		//等賞情報セクション
		List<DataSource>	listPrize = new ArrayList<DataSource>();
		// Each prize class adds a caption row, then a money row if it has money, then one row per
		// item and one row per unit.
		for(int idx = 0; idx < this._arrClass.length(); idx++){
			JSONObject	dicClass = this._arrClass.optJSONObject(idx);
			// The caption format takes the digit first and win_count second; a missing key gives
			// 0.
			int winCount = dicClass.optInt("win_count");
			//等賞情報
			String	strCaption = String.format(getString(R.string.LABEL_LOT_DIGITS),
											   dicClass.optInt("digit"),
											   winCount );
			listPrize.add(new DataSource(dicClass.optString("name"), null, strCaption, null, null,
					DataSourceType.Label, CellAccessoryType.None, false, bkgRsrc));
			//当選賞品
			String		strMon = dicClass.optString("mon");
			JSONArray	arrItems = dicClass.optJSONArray("items");
			// A missing or non-array "items" or "units" becomes an empty array, so the loops below
			// add no rows for it.
			if(arrItems == null) arrItems = new JSONArray();
			JSONArray	arrUnits = dicClass.optJSONArray("units");
			if(arrUnits == null) arrUnits = new JSONArray();
			//貯まり賞
			if(Define.parseLong(strMon, 0L) > 0L){
				// This row is added only when Define.parseLong gives a value above zero for "mon".
				DataSource	dSrc = new DataSource(null, null, Define.FormatMoney(this, strMon), null, null,
						DataSourceType.Label, CellAccessoryType.None, false, bkgRsrc);
				listPrize.add(dSrc);
			}
			//オプション賞
			for(int option_idx = 0; option_idx < arrItems.length(); option_idx++){
				JSONObject	dicItem = arrItems.optJSONObject(option_idx);
				String itemName = dicItem.optString("name");
				int itemNum = dicItem.optInt("qtty");
				// A count suffix is added only above 1; for example, name "Ticket" with qtty 3
				// shows "Ticket x 3", while qtty 1 or a missing qtty shows only "Ticket".
				String strItemName = itemNum > 1 ? String.format("%1$s x %2$d", itemName, itemNum) : itemName;

				DataSource	dSrc = new DataSource(null, null, strItemName, null, null,
						DataSourceType.Label, CellAccessoryType.None, false, bkgRsrc);
				listPrize.add(dSrc);
			}
			//ユニット賞
			for(int option_idx = 0; option_idx < arrUnits.length(); option_idx++){
				JSONObject	dicUnit = arrUnits.optJSONObject(option_idx);
				String unitName = dicUnit.optString("name");
				int unitNum = dicUnit.optInt("qtty");
				// Unit rows follow the same quantity rule as item rows.
				String strUnitName = unitNum > 1 ? String.format("%1$s x %2$d", unitName, unitNum) : unitName;

				DataSource	dSrc = new DataSource(null, null, strUnitName, null, null,
						DataSourceType.Label, CellAccessoryType.None, false, bkgRsrc);
				listPrize.add(dSrc);
			}
		}
		
		//解説セクション
		List<DataSource>	listCaption = new ArrayList<DataSource>();
		// This is a ReadTextOnly row, unlike the Label rows above.
		DataSource	dSrc = new DataSource(null, null, getString(R.string.LABEL_PRIZE_WARNINIG), null, null,
				DataSourceType.ReadTextOnly, CellAccessoryType.None, false, bkgRsrc);
		listCaption.add(dSrc);

		//セクションを登録
		_dataSource.add(listData);
		// The sections are added in the order of the three headings in _keys: lottery info, prize,
		// warning.
		_dataSource.add(listPrize);
		_dataSource.add(listCaption);

		//画面の表示に反映させる
		applyDataSource();
	}
}
