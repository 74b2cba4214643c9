/*
 * Shows one lottery's details as a five-section list and lets the player select owned lottery
 * numbers and exchange them. setTableData asks the server for the lottery detail, and
 * connectionComplete rebuilds every section from the reply. It also keeps the lottery, prize-class
 * and item JSON for later taps, and shows the exchange toolbar only in the exchange state when at
 * least one number row exists. Row taps toggle selection, open item detail or open the prize
 * screen; the exchange button opens a confirmation sheet whose OK sends the selected row ids.
 * Dismissing the exchange result or error alert reloads the list, and onDestroy returns the latest
 * counts and money to the caller if anything changed.
 */
package jp.co.ralberix.android.Bokumaka.Headquarters.Lot;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.ralberix.android.Bokumaka.BaseListActivity;
import jp.co.ralberix.android.Bokumaka.BokumakaAppData;
import jp.co.ralberix.android.Bokumaka.Common.ActionSheet;
import jp.co.ralberix.android.Bokumaka.Common.ActionSheet.ActionSheetItem;
import jp.co.ralberix.android.Bokumaka.Common.ActionSheet.ActionSheetItem.ItemType;
import jp.co.ralberix.android.Bokumaka.Common.Define;
import jp.co.ralberix.android.Bokumaka.Common.Define.AlertViewTag;
import jp.co.ralberix.android.Bokumaka.Common.Define.ViewCode;
import jp.co.ralberix.android.Bokumaka.Common.ImageManager;
import jp.co.ralberix.android.Bokumaka.DataSource;
import jp.co.ralberix.android.Bokumaka.DataSource.CellAccessoryType;
import jp.co.ralberix.android.Bokumaka.DataSource.DataSourceType;
import jp.co.ralberix.android.Bokumaka.Item.ItemDetailActivity;
import jp.co.ralberix.android.Bokumaka.NavigationActivityGroup;
import jp.co.ralberix.android.Bokumaka.R;
import jp.co.ralberix.android.Bokumaka.Service.BokumakaComConstant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抽選交換画面
 *
 */
public class LotExchangeActivity
	extends BaseListActivity
	implements ActionSheet.OnActionSheetSelectedListener {

	/**
	 * Input from the opening screen; onCreate copies lotId, status, money and the two owned counts
	 * into fields, while the two capacity fields are not read by this class.
	 */
	public static class Parameter extends NavigationActivityGroup.NavigationActivityParameter {
		/** 抽選ID */
		public int		lotId				= 0;
		/** 状態(0:発売中, 1:交換待ち, 2:交換中, 3:交換受付終了) */
		public int 		status				= 0;
		/** 所持金 */
		public long		money				= 0;
		/** 所持優待券数 */
		public int		itemCount			= 0;
		/** 優待券所持上限 */
		public int		itemCapacity		= 0;
		/** 所持単位券数 */
		public int		unitCount			= 0;
		/** 単位券所持上限 */
		public int		unitCapacity		= 0;
	}

	/**
	 * Built by onDestroy only when _isExchange is true; it carries the money and counts most
	 * recently received from the server.
	 */
	public static class Result extends NavigationActivityGroup.NavigationActivityResult {
		/** 所持優待券数 */
		public int		itemCount			= 0;
		/** 所持単位券数 */
		public int		unitCount			= 0;
		/** 所持金 */
		public long		money				= 0;
	}

	/**
	 * Attached to each owned-item header row in section 1 so that onItemClick can hand that item's
	 * JSON to the item detail screen.
	 */
	public static class CustomData extends DataSource.CustomData {
		/** アイテムデータ */
		public JSONObject		itemData	= null;
	}

	/**
	 * Index of the owned-numbers section in the list that connectionComplete builds, whose order
	 * is 0 header, 1 owned numbers, 2 excluded numbers, 3 reference prize, 4 prize details.
	 */
	private static final int LOTEXCHANGE_S_POS = 1;
	/**
	 * Index of the reference-prize section; a tap on any row in it opens the prize screen.
	 */
	private static final int LOTEXCHANGE_S_PRIZE = 3;

	/** 抽選ID */
	private int _lotId;
	/** 抽選状態 */
	private int _lotStatus;
	/** 所持金 */
	private long _money;
	/** 所持優待券数 */
	private int _itemCount;
	/** 所持単位券数 */
	private int _unitCount;
	/** 交換を行ったか */
	private boolean _isExchange;
	/** 抽選データ */
	private JSONObject _dicLottery;
	/** 賞品データ */
	private JSONArray _arrClass;
	/** 優待券データ */
	private JSONArray _arrItems;
	/** 要素があるか */
	private boolean _isHaveLot;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initView(R.layout.lot_exchange);

		try
		{
			// If _param is missing or is not a Parameter, the catch below resets every field, with
			// lot id -1 and status LotStatusNon.
			Parameter p = (Parameter)_param;
			_lotId = p.lotId;
			_lotStatus = p.status;
			_money = p.money;
			_itemCount = p.itemCount;
			_unitCount = p.unitCount;
			_isExchange = false;
			_dicLottery = null;
			_arrClass = null;
			_arrItems = null;

			// 選択した要素があるかどうか
			// 状態が「交換中」の場合だけ判定する
			if (_lotStatus == LotActivity.LotStatusExchange)
			{
				// Assumed true in the exchange state so that onResume shows the toolbar before the
				// detail reply arrives; connectionComplete later recomputes it from the number
				// rows it actually builds.
				_isHaveLot = true;
			}
			else
			{
				_isHaveLot = false;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			_lotId = -1;
			_lotStatus = LotActivity.LotStatusNon;
			_money = 0;
			_itemCount = 0;
			_unitCount = 0;
			_isExchange = false;
			_dicLottery = null;
			_arrClass = null;
			_arrItems = null;
			_isHaveLot = false;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Redraws existing rows when the screen returns to the front, so selection marks stay
		// current; skipped while no data is loaded yet.
		if (_dataSource != null && _dataSource.size() > 0) {
			_listView.invalidateViews();
		}
		View v = this.findViewById(R.id.toolbar_panel);
		// The toolbar holding the exchange and select-all buttons is visible only when the status
		// is exchange and there is at least one selectable number.
		if (_lotStatus == LotActivity.LotStatusExchange) {
			// 状態が「交換中」
			if (_isHaveLot) {
				// 交換枚数が1つ以上ある
				v.setVisibility(View.VISIBLE);
			} else {
				v.setVisibility(View.GONE);
			}
		} else {
			// 状態が「交換中」以外
			v.setVisibility(View.GONE);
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

		// _isExchange is set by a successful exchange or by a server status that differs from the
		// one passed in; otherwise the caller gets no result and keeps its own values.
		if (_isExchange) {
			Result r = new Result();
			r.itemCount = _itemCount;
			r.unitCount = _unitCount;
			r.money = _money;
			setReturnValue(ViewCode.LotExchange, r);
		}
	}

	/**
	 * 「交換」ボタンタップ時
	 * 
	 * @param view
	 */
	public void onExchangeButtonClicked(View view) {
		// アクションシートを表示
		actionSheetDisp(0);
	}

    /**
     *  リストビュー用のデータをセットする
     */
	@Override
	protected void setTableData() {		
		super.setTableData();

		JSONObject data = null;
		data = new JSONObject();
		try {
			// The JSONException catch only logs, so the request below is still sent.
			data.put("lottery_id", _lotId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The request is asynchronous; the reply arrives in connectionComplete as LotDetail, which
		// clears the list and rebuilds all five sections.
		APIRequest(BokumakaComConstant.BokumakaComType.LotDetail, data.toString());
	}

    /**
     *  ActionSheet選択時のコールバック
     */
	@Override
	public void onActionSheetSelected (int tag, int index) {

    	// Tag 0 is the exchange sheet opened by actionSheetDisp, and index 0 is its OK item; the
    	// cancel item, index 1, does nothing here.
    	if (tag == 0)
    	{
    		if (index == 0)
    		{
    			// 「ＯＫ」ボタンタップ
        		List<DataSource> selected = new ArrayList<DataSource>();
        		// Gathers selected rows from every section key; rows are toggled only in section
        		// 1, by onItemClick and onSelectAllButtonClicked.
        		for (int i=0;_keys != null && i < _keys.size();i++) {
        			List<DataSource> ds = getDataSourceSelected(i);
        			if (ds != null && ds.size() > 0) {
        				selected.addAll(ds);
        			}
        		}
        		
        		// If nothing is selected, no request is sent.
        		if ( selected.size() > 0) {
            		JSONArray array = new JSONArray();
            		StringBuilder ids = new StringBuilder();
        			for ( DataSource d: selected ) {
        				JSONObject item = new JSONObject();
        				try {
        					// Each selected row's id is the server id of an owned number, so the
        					// body looks like {"lottery_id":5,"items":[{"id":11},{"id":12}]}.
        					item.put("id", d.id);
        				} catch (JSONException e) {
        					e.printStackTrace();
        				}
        				array.put(item);
        				ids.append(String.format("%1$d,", d.id));
        			}
        			JSONObject data = new JSONObject();
        			try {
						data.put("lottery_id", _lotId);
						data.put("items", array);
					} catch (JSONException e) {
						e.printStackTrace();
					}
        			// The debug line joins money, selection count and comma-terminated ids; money
        			// 1000 with ids 11 and 12 gives 1000_2_11,12,.
        			String debug = String.format("%1$d_%2$d_%3$s", _money, selected.size(), ids);
            		BokumakaAppData.getInstance(this).saveDebugLog(72, debug);
        			
        			// The reply goes to the LotExchange branch of connectionComplete on success,
        			// or to its error switch.
        			APIRequest(BokumakaComConstant.BokumakaComType.LotExchange, data.toString());
        		}
    		}
    	}
	}

	/**
	 * アクションシート表示
	 * @param id アクションシートID（tag） 0:交換
	 */
	private void actionSheetDisp(int id) {
		// Only sheet id 0 exists; the sheet appears only when section 1 has a selected row, so
		// pressing exchange with nothing selected shows nothing.
		if ( id == 0 ) {
			List<DataSource> selected = new ArrayList<DataSource>();
			List<DataSource> ds = getDataSourceSelected(LOTEXCHANGE_S_POS);
			if (ds != null && ds.size() > 0) {
				selected.addAll(ds);
			}

			if ( selected.size() > 0) {
				ArrayList<ActionSheetItem> items = new ArrayList<ActionSheetItem>();
				// Item ids 0 and 1 are the indexes that onActionSheetSelected checks.
				items.add(new ActionSheetItem(0, getString(R.string.BUTTON_EXCHANGE_OK), ItemType.Destructive));
				items.add(new ActionSheetItem(1, getString(R.string.BUTTON_CANCEL), ItemType.Cancel));

				ActionSheet.show(this, 0,
						String.format(
								getString(R.string.MSG_LOT_EXCHANGE),
								"",
								Define.FormatMoneyInt(this, 0L)
								),
								items, this);
			}
		}
	}

	/**
	 * 全選択ボタン押下
	 * @param view
	 */
	public void onSelectAllButtonClicked(View view) {

		// This expects the list to be loaded; rows with id 0 or below are the item header rows (id
		// -1), so they stay unselected.
		List<DataSource> selected = _dataSource.get(LOTEXCHANGE_S_POS);

		for ( DataSource d : selected ) {
			if (d.id > 0)
			{
				d.selected = true;
			}
		}

		// Pushes the changed selection flags to the list so the checks are redrawn.
		applyDataSource();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Branches on section and id: section 1 header rows (id -1) open item detail, section 1
		// number rows toggle selection, and section 3 opens the prize screen; taps on other
		// sections do nothing.
		DataSource ds = (DataSource)((ListView)parent).getItemAtPosition(position);
		if (ds.section == LOTEXCHANGE_S_POS)
		{
    		if (ds.id <= 0)
    		{
    			CustomData cdata = (CustomData)(ds.data);
    			JSONObject data = cdata.itemData;
    			returnValueClear();
    			Class<? extends Activity> na = ItemDetailActivity.class;
    			ItemDetailActivity.Parameter p = new ItemDetailActivity.Parameter();
    			p.itemData = data;
    			p.preViewCode = ViewCode.Item;
				push(new Intent(this, na), p);
    		}
    		else
    		{
            	//	選択/未選択
    			if (id >= 0)
    			{
    				// Selection is allowed only in the exchange state; in other states number rows
    				// are shown, but tapping them changes nothing.
    				if (_lotStatus == LotActivity.LotStatusExchange)
    				{
	                	if (ds.selected) {
	                		ds.selected = false;
	                	} else {
	                		ds.selected = true;
	                	}
	                	applyDataSource();
    				}
    			}
    		}			
		}
		else if (ds.section == LOTEXCHANGE_S_PRIZE)
		{
			// 賞品画面へ遷移
			returnValueClear();
			Class<? extends Activity> na = LotPrizeActivity.class;
			LotPrizeActivity.Parameter p = new LotPrizeActivity.Parameter();
			// Passes the JSON kept from the last LotDetail reply; before any reply, both values
			// are null.
			p.lotData = _dicLottery;
			p.prizeData = _arrClass;
			push(new Intent(this, na), p);
		}
	}

    /**
     *  Web API コネクション終了通知
     */
    @Override
    public void connectionComplete(int comconType, int errorCode, String errorText, JSONObject data)
    		throws JSONException {
		// The base class handles the reply first; the screen-specific work below follows.
		super.connectionComplete(comconType, errorCode, errorText, data);

    	if (errorCode == 0)
    	{
    		if(comconType == BokumakaComConstant.BokumakaComType.LotDetail.ordinal())
    		{
    			// クリア
    			clearDispData();
    			// Fields are cleared first, so if a getter below throws, they do not keep the
    			// previous reply's data.
    			_dicLottery = null;
    			_arrClass = null;
    			_arrItems = null;

    			// Every getter below reads the inner data object; a missing key throws a
    			// JSONException out of this method, and because sections are only appended at the
    			// end, the cleared list then stays empty.
    			data = data.getJSONObject("data");

    			// 要素追加
    			_dicLottery = data.getJSONObject("lottery");
    			_arrClass = data.getJSONArray("class");
    			_arrItems = data.getJSONArray("items");
    			int zebraColor = R.drawable.list_cell_nopressed;

    			// 所持券枚数
    			_itemCount = data.getInt("item_count");
    			_unitCount = data.getInt("unit_count");
    			_money = data.getLong("mon");

    			// 抽選詳細を取得して画面の状態がＤＢの状態と異なる場合は画面更新
                if (_lotStatus != _dicLottery.getInt("status")) {
                	// When the server's status differs from the one passed in, the screen adopts
                	// it and marks _isExchange so that onDestroy reports back and the caller can
                	// refresh.
                	_lotStatus = _dicLottery.getInt("status");
                	_isExchange = true;
                }

                // 状態でセクション名を切り替える
                if (_lotStatus == LotActivity.LotStatusExchange) {
                    // Five keys, one per section built below and in the same order; only the
                    // second label changes with the state.
                    _keys = Arrays.asList(
                    		getString(R.string.LABEL_LOT_INFORMATION),
                    		getString(R.string.LABEL_LOT_POS_EXCHANGE),
                        	getString(R.string.LABEL_LOT_EXCHANGE),
                            getString(R.string.LABEL_PRIZE_LIST),
                            getString(R.string.LABEL_LOT_WIN_NUMBER));
                } else {
                    _keys = Arrays.asList(
                		getString(R.string.LABEL_LOT_INFORMATION),
                    	getString(R.string.LABEL_LOT_POS),
                        getString(R.string.LABEL_LOT_EXCHANGE),
                        getString(R.string.LABEL_PRIZE_LIST),
                        getString(R.string.LABEL_LOT_WIN_NUMBER));
                }

                // 画像
                Bitmap lotBitmap = ImageManager.getBitmapById(getResources(), R.drawable.item_lottery);

                // Stays empty for a status not listed below.
                String statusText = "";
                // ステータス
                switch (_lotStatus) {
	                case LotActivity.LotStatusWait: // 交換待ち
	                	statusText = getString(R.string.LABEL_STATUS_WAIT);
	                	// Waiting, on sale and finished states hide the toolbar; the exchange
	                	// state leaves it as it is and hides it later only if no number row
	                	// exists; an unknown status shows it.
	                	dispToolbar(false);
	                	break;
	                case LotActivity.LotStatusSale: // 発売中
	                	// In the on-sale state, the on-sale mark is joined onto the lottery image
	                	// shown in the header row and the reference-prize row.
	                	lotBitmap = ImageManager.joinImage32(
	        					lotBitmap,
	        					ImageManager.getBitmapById(getResources(), R.drawable.mark_onsale));
	                	statusText = getString(R.string.LABEL_STATUS_ONSALE);
	                	dispToolbar(false);
	                	break;
	                case LotActivity.LotStatusExchange: // 交換中
	                	statusText = getString(R.string.LABEL_STATUS_EXCAHNGE);
	                	break;
	                case LotActivity.LotStatusEndExchange: // 交換受付終了
	                	statusText = getString(R.string.LABEL_STATUS_END_EXCHANGE);
	                	dispToolbar(false);
	                	break;
	                default:
	                	dispToolbar(true);
	                	break;
                }

                // 全セクションを作成してからまとめて追加する
                List<List<DataSource>> sections = new ArrayList<List<DataSource>>();

                // 共通でヘッダ作成
                {
        			// Section 0 holds the name, description, sale period, win date, exchange
        			// period and status rows.
        			List<DataSource> ds = new ArrayList<DataSource>();
        			// 抽選名
        			ds.add(new DataSource(
        				// 表示ID
        				getString(R.string.LABEL_LOT_NAME),
        				// 内部ID
        				null,
        				// 値
        				_dicLottery.getString("name"),
        				// 画像
        				lotBitmap,
        				// チェック有無
        				null,
        				DataSourceType.Label,
        				CellAccessoryType.None,
        				false,
        				zebraColor
        			));
        			// 説明
        			ds.add(new DataSource(
        				// 表示ID
        				null,
        				// 内部ID
        				null,
        				// 値
        				_dicLottery.getString("detail"),
        				// 画像
        				null,
        				// チェック有無
        				null,
        				DataSourceType.ReadTextOnly,
        				CellAccessoryType.None,
        				false,
        				zebraColor
        			));
        			// 発売期間
        			ds.add(new DataSource(
        				// 表示ID
        				getString(R.string.LABEL_ONSALE_DATE),
        				// 内部ID
        				null,
        				// 値
        				String.format((String)"%1$s ~ %2$s",
        					// 開始日
        					_dicLottery.getString("start_date"),
        					// 終了日
        					_dicLottery.getString("end_date")
        				),
        				// 画像
        				null,
        				// チェック有無
        				null,
        				DataSourceType.Label,
        				CellAccessoryType.None,
        				false,
        				zebraColor
        			));
        			// 当選日
        			ds.add(new DataSource(
        				// 表示ID
        				getString(R.string.LABEL_WIN_DATE),
        				// 内部ID
        				null,
        				// 値
        				_dicLottery.getString("win_date"),
        				// 画像
        				null,
        				// チェック有無
        				null,
        				DataSourceType.Label,
        				CellAccessoryType.None,
        				false,
        				zebraColor
        			));
        			// 交換期間
        			ds.add(new DataSource(
        				// 表示ID
        				getString(R.string.LABEL_CHANGE_DATE),
        				// 内部ID
        				null,
        				// 値
        				String.format((String)"%1$s ~ %2$s",
        					// 当選発表後
        					getString(R.string.LABEL_WIM_DATE_AFTER),
        					// 終了日
        					_dicLottery.getString("limit_date")
        				),
        				// 画像
        				null,
        				// チェック有無
        				null,
        				DataSourceType.Label,
        				CellAccessoryType.None,
        				false,
        				zebraColor
        			));
        			// ステータス
        			ds.add(new DataSource(
        				// 表示ID
        				getString(R.string.LABEL_STATUS),
        				// 内部ID
        				null,
        				// 値
        				statusText ,
        				// 画像
        				null,
        				// チェック有無
        				null,
        				DataSourceType.Label,
        				CellAccessoryType.None,
        				false,
        				zebraColor
        			));
        			// Section 0 is only collected here; every section is added to _dataSource
        			// together after the last one is built.
        			sections.add(ds);
                }

    			// 要素があるかどうか
    			_isHaveLot = false;

                // 「適応アイテム」表示
                {
        			// Section 1 has one header row per owned item, followed by one row per owned
        			// lottery number of that item.
        			List<DataSource> ds = new ArrayList<DataSource>();
    			    for (int i = 0; i < _arrItems.length(); i++) {
    			    	JSONObject aitem = _arrItems.getJSONObject(i);
    			    	// The owned count appears in the header row's value, e.g. count 3 gives
    			    	// "3" followed by the sheet label.
    			    	int itemCount = aitem.getInt("count");

                    	// アイテム画像
    			    	Bitmap itemBitmap = ImageManager.getItemImage(this, aitem.getInt("item_category_id"));
        				// 枚数
    			    	String itemText = String.format("%1$d %2$s ",
        		            		itemCount,
        		            		getString(R.string.LABEL_SHEET)
        		            		);
    			    	CustomData cdata = null;
    					cdata = new CustomData();
    					cdata.itemData = aitem;
        				// Id -1 marks the item header row, so onItemClick opens item detail for it
        				// and select-all skips it.
        				ds.add(new DataSource(
            				-1L,
            				aitem.getString("name"),
        					getString(R.string.LABEL_LOT_COUNT_NOT_CHANGE),
            				itemText,
        					itemBitmap,
            				null,
            				DataSourceType.LabelSplit,
            				CellAccessoryType.DetailDisclosureButton,
            				false,
            				cdata
            			));

    	    			// 番号表示
                        JSONArray haveItems = aitem.getJSONArray("have_items");
                        // Each owned number gets a row whose id is the number's server id; this id
                        // is sent in an exchange request.
                        for (int x=0; x < haveItems.length(); x++) {
                        	JSONObject havenum = haveItems.getJSONObject(x);
                        	String no = havenum.getString("no");

                            // 当選賞の確認
                            boolean lot_end=false;
                            // The number is labelled as a miss unless a prize class matches below.
                            String className = getString(R.string.LABEL_MISS);
                            // Classes are checked in array order and the loop stops at the first
                            // match, so an earlier class wins when a number matches several.
                            for (int y=0; y < _arrClass.length(); y++) {
                            	JSONObject lclass = _arrClass.getJSONObject(y);
                            	JSONArray njoin = lclass.optJSONArray("no");
                                // 当選番号がない場合チェックなし
                                if (njoin == null || njoin.length() < 1)
                                {
                                	// Classes without a winning-number array, or with an empty
                                	// one, are skipped.
                                	continue;
                                }

                                for (int n=0; n<njoin.length(); n++) {
                                	String njoinNo = njoin.getString(n);
                                    // This is a suffix match: for owned number 123456 and winning
                                    // number 56, the last two characters "56" are compared, so the
                                    // row is labelled with the star and that class's name.
                                    if (no.substring(no.length()-njoinNo.length()).compareTo(njoinNo) == 0) {
                                        className = String.format("%1$s %2$s",
                                                getString(R.string.LABEL_STAR),
                                                lclass.getString("name"));
                                        lot_end = true;
                                        break;
                                    }
                                }

                                if (lot_end) {break;}
                            }

                        	// 抽選番号
                        	ds.add(new DataSource(
        	        			havenum.getLong("id"),
        	        			className,
        	        			null,
        	                	String.format("%1$s  ", havenum.getString("no")),
        	        			null,
        	        			null,
        	        			DataSourceType.Label,
        	        			CellAccessoryType.None,
        	        			false,
        	        			zebraColor
        	                ));

                            // 選択要素があるとみなす
        	    			_isHaveLot = true;
                        }
    			    }

    	    		// 選択要素がないと判定した場合は交換ボタンを非表示にする
    			    if (!_isHaveLot) {dispToolbar(false);}

        			// If the items array is empty, section 1 is added with no rows, and _isHaveLot
        			// stays false.
        			sections.add(ds);
                }

                // 共通でフッタ作成
                {
        			List<DataSource> ds = new ArrayList<DataSource>();

                    // 「交換対象を除く適応アイテム」表示
                	boolean haveCompItems = false;
    			    // Section 2 lists, for each item that has a non-empty comp_items array, an
    			    // item header row followed by one row per entry showing its class and number.
    			    for (int i = 0; i < _arrItems.length(); i++) {
    			    	JSONObject aitem = _arrItems.getJSONObject(i);
    					JSONArray compItems = aitem.optJSONArray("comp_items");
    					// 個数判定
    					if (compItems != null && compItems.length() > 0){

    		        		// 交換対象を除く券ヘッダ設定
    						haveCompItems = true;
                        	// データ画像
                        	Bitmap itemBitmap = ImageManager.getItemImage(this, aitem.getInt("item_category_id"));

                        	ds.add(new DataSource(
                				// 表示ID
                				aitem.getString("name"),
                				// 内部ID
                				null,
                				// 値
                				null,
                				// 画像
                            	itemBitmap,
                				// チェック有無
                				null,
                				DataSourceType.LabelSplit,
                				CellAccessoryType.None,
                				false,
                				zebraColor
                			));

                            for (int k = 0; k < compItems.length(); k++) {
                            	JSONObject comp = compItems.getJSONObject(k);

                            	// 賞と番号を表示
                            	String dispKey = String.format("%1$s %2$s", getString(R.string.LABEL_STAR_WHITE), comp.getString("class"));
                            	ds.add(new DataSource(
                    				// 表示ID
            	        			dispKey,
                    				// 内部ID
            	        			null,
                    				// 値
                					String.format("%1$s  ", comp.getString("no")),
                					// 画像
                    				null,
                    				// チェック有無
                    				null,
                    				DataSourceType.Label,
                    				CellAccessoryType.None,
                    				false,
                    				zebraColor
                    			));
                            }
    					}
    			    }
    			    // When no item has comp_items entries, a single placeholder row keeps the
    			    // section from being empty.
    			    if (!haveCompItems) {
                      	ds.add(new DataSource(
            				// 表示ID
            				getString(R.string.LABEL_LOT_NOT_CHANGE),
            				// 内部ID
            				null,
            				// 値
            				null,
            				// 画像
            				null,
            				// チェック有無
            				null,
            				DataSourceType.Label,
            				CellAccessoryType.None,
            				false,
            				zebraColor
            			));
                    }

        			sections.add(ds);
                }

                // 参考賞品
                {
                	List<DataSource> ds = new ArrayList<DataSource>();

                	// Only the first class is shown, with the etc. label, as one row that leads to
                	// the prize screen; an empty class array leaves section 3 empty.
                	if ( _arrClass.length() > 0 ) {
                		String dispKey = null;
                		// 参考賞品のヘッダ設定
                		JSONObject lcls = _arrClass.getJSONObject(0);
                		dispKey = String.format("%1$s  %2$s", lcls.getString("name"), getString(R.string.LABEL_ETC));

                		ds.add(new DataSource(
                			// 表示ID
                			dispKey,
                			// 内部ID
                			null,
                			// 値
                			null,
                			// 画像
                			lotBitmap,
                			// チェック有無
                			null,
                			DataSourceType.LabelSplit,
        					CellAccessoryType.DetailDisclosureButton,
                			false
        				));
                	}

        			sections.add(ds);
                }

                // 賞詳細
                {
                	List<DataSource> ds = new ArrayList<DataSource>();

                	// 賞詳細
                	for (int i = 0; i < _arrClass.length(); i++) {
                		String dispKey = null;
                		String dispSub = null;
                		String dispVal = null;
                		JSONObject class_ = _arrClass.getJSONObject(i);
                		// getJSONArray throws when "no" is missing, so every class must carry this
                		// array here, while the matching loop above allowed it to be absent.
                		JSONArray nos = class_.getJSONArray("no");

                		// 当選番号のヘッダ設定
                		dispSub = String.format(
            				getString(R.string.LABEL_LOT_DIGITS),
            				class_.getInt("digit"),
            				nos.length()
            			);

                		dispKey = class_.getString("name");
                		// The first winning number is shown on the class row; for numbers
                		// ["12","34","56"] the row shows "12", and the loop below adds rows for
                		// "34" and "56".
                		dispVal = (nos != null && nos.length() > 0)?
                				nos.getString(0):
                				"???";

                		ds.add(new DataSource(
                			// 表示ID
                			dispKey,
                			// 桁数・本数
                			dispSub,
                			// 値
                			dispVal,
                			// 画像
                			null,
                			// チェック有無
                			null,
                			DataSourceType.Label,
                			CellAccessoryType.None,
                			false,
                			zebraColor
        				));

                		// 当選番号設定
                		if (nos != null && nos.length() > 0) {
							// Starts at 1 because index 0 is already shown on the class row.
							for (int no = 1; no < nos.length(); no++) {
								String dispVal2 = nos.getString(no);

			            		ds.add(new DataSource(
			            			// 表示ID
			            			null,
			            			// 内部ID
			            			null,
			            			// 値
			            			dispVal2,
			            			// 画像
			            			null,
			            			// チェック有無
			            			null,
			            			DataSourceType.Label,
			            			CellAccessoryType.None,
			            			false,
			                		zebraColor
			    				));
							}
						}
                	}

        			sections.add(ds);
                }

                // Sections are appended in the same order as _keys, so section indexes match
                // LOTEXCHANGE_S_POS and LOTEXCHANGE_S_PRIZE.
                for (List<DataSource> section : sections) {
                	_dataSource.add(section);
                }
	            applyDataSource();
    		}

    		else if (comconType == BokumakaComConstant.BokumakaComType.LotExchange.ordinal()) {
    			// 交換した事
    			_isExchange = true;
    			// データ更新
    			data = data.getJSONObject("data");
    			// Only money is read from the exchange reply; counts and rows are refreshed by the
    			// reload that runs when the success alert is dismissed.
    			_money = data.getLong("mon");
    			// 残所持金
    			BokumakaAppData.getInstance(this).saveDebugLog(73, String.valueOf(_money));
            	// The flag is cleared before each alert here, and onAlertViewButtonClicked acts
            	// only when it is true at the time of the click.
            	_isAlertButtonPushFlag = false;
            	showAlertDialogWithOK(
                	null,
                	getString(R.string.MSG_LOT_EXCHANGE_SUCCESS),
                	AlertViewTag.LotExchangeExecute);
    		}
    	}
    	else
    	{
			// Specific exchange failures each get their own warning, tagged so that dismissing it
			// reloads the list.
			switch(errorCode)
	    	{
	    	case BokumakaComConstant.ERRORCODE_LOTEXCHANGE_NOT_EXCHANGE:
            	_isAlertButtonPushFlag = false;
            	showAlertDialogWithOK(
                	getString(R.string.MSG_TITLE_WARNING),
                	getString(R.string.MSG_LOT_EXCHANGE_NOT_EXCHANGE_ERROR),
                	AlertViewTag.LotExchangeExecuteError);
	    		break;
	    	case BokumakaComConstant.ERRORCODE_LOTEXCHANGE_EXPIRATION:
            	_isAlertButtonPushFlag = false;
            	showAlertDialogWithOK(
                	getString(R.string.MSG_TITLE_WARNING),
                	getString(R.string.MSG_LOT_EXCHANGE_EXPIRATION_ERROR),
                	AlertViewTag.LotExchangeExecuteError);
	    		break;
	    	case BokumakaComConstant.ERRORCODE_LOTEXCHANGE_DIFFERENCE:
            	_isAlertButtonPushFlag = false;
            	showAlertDialogWithOK(
                	getString(R.string.MSG_TITLE_WARNING),
                	getString(R.string.MSG_LOT_EXCHANGE_DIFFERENCE_ERROR),
                	AlertViewTag.LotExchangeExecuteError);
	    		break;
	    	case BokumakaComConstant.ERRORCODE_LOTEXCHANGE_ITEM_OVERFLOW:
            	_isAlertButtonPushFlag = false;
            	showAlertDialogWithOK(
                	getString(R.string.MSG_TITLE_WARNING),
                	getString(R.string.MSG_ITEM_OVERFLOW_ERROR),
                	AlertViewTag.LotExchangeExecuteError);
	    		break;
	    	case BokumakaComConstant.ERRORCODE_LOTEXCHANGE_UNIT_OVERFLOW:
            	_isAlertButtonPushFlag = false;
            	showAlertDialogWithOK(
                	getString(R.string.MSG_TITLE_WARNING),
                	getString(R.string.MSG_UNIT_OVERFLOW_ERROR),
                	AlertViewTag.LotExchangeExecuteError);
	    		break;
	    	// A missing player clears the list and shows the warning without retrying.
	    	case BokumakaComConstant.ERRORCODE_PLAYER_NOTHING:
	    		// データ更新
    			clearDispData();
	    		applyDataSource();

	    		makeKingWarning();
	    		break;
	    	default:
	    		// If warningView handles the code, nothing more is shown.
	    		if (warningView(errorCode)) {
	    			break;
	    		}

	    		// Other exchange failures get a generic exchange warning; unhandled LotDetail
	    		// failures fall through to the server error alert.
	    		if(comconType == BokumakaComConstant.BokumakaComType.LotExchange.ordinal()) {
	            	_isAlertButtonPushFlag = false;
	            	showAlertDialogWithOK(
	                	getString(R.string.MSG_TITLE_WARNING),
	                	getString(R.string.MSG_LOT_EXCHANGE_ERROR),
	                	AlertViewTag.LotExchangeExecuteError);
		    		break;
	    		}

	    		serverErrorAlert();
	    		break;
	    	}
		}
    }

	@Override
	protected void onAlertViewButtonClicked(DialogInterface dialog, int which) {
		super.onAlertViewButtonClicked(dialog, which);

		// Only alerts raised by an exchange, success or error, trigger the reload.
		if (_isAlertButtonPushFlag
				&& (_alertViewTag == AlertViewTag.LotExchangeExecute
					|| _alertViewTag == AlertViewTag.LotExchangeExecuteError))
		{
           	_isAlertButtonPushFlag = false;
			topMoveNoAnimated();
           	// Fetches the detail again, so counts, money, status and rows reflect the server after
           	// the exchange.
           	setTableData();
		}
	}

	/**
	 * ツールバーの表示切替
	 * @param dispFlag true:表示, false:非表示
	 */
	private void dispToolbar(boolean dispFlag) {
		// Called while rows are built; the exchange state's later !_isHaveLot check hides the
		// toolbar again if no number row exists.
		View v = this.findViewById(R.id.toolbar_panel);
		if (dispFlag) {
			v.setVisibility(View.VISIBLE);
		} else {
			v.setVisibility(View.GONE);
		}
	}
}
