/*
 * Shows one lottery's details from the server and lets the user choose a number of tickets and buy
 * them. onCreate copies the navigation Parameter into fields, and setTableData sends a LotDetail
 * request. connectionComplete turns the reply into four list sections (lottery info, owned
 * tickets, prize, catalog) and recomputes the buy limit. The buy button leads through
 * actionSheetDisp's checks and a confirmation sheet to a LotBuy request in onActionSheetSelected.
 * Closing the result alert triggers a reload, and _isChange decides whether onDestroy hands a
 * Result back to the previous screen.
 */
package jp.co.ralberix.android.Bokumaka.Headquarters.Lot;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.ralberix.android.Bokumaka.BaseListShopActivity;
import jp.co.ralberix.android.Bokumaka.BokumakaAppData;
import jp.co.ralberix.android.Bokumaka.Common.ActionSheet;
import jp.co.ralberix.android.Bokumaka.Common.Define;
import jp.co.ralberix.android.Bokumaka.Common.ImageManager;
import jp.co.ralberix.android.Bokumaka.DataSource;
import jp.co.ralberix.android.Bokumaka.Item.ItemDetailActivity;
import jp.co.ralberix.android.Bokumaka.NavigationActivityGroup;
import jp.co.ralberix.android.Bokumaka.R;
import jp.co.ralberix.android.Bokumaka.Service.BokumakaComConstant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//
// くじ販売
//
public class LotSaleActivity extends BaseListShopActivity
	implements ActionSheet.OnActionSheetSelectedListener {

	/**
	 * Row payload for this screen: lotData carries the raw JSON item so the detail screen can be
	 * given it, while price, count and detail come from the base CustomData and drive the purchase
	 * totals.
	 */
	public static class CustomData extends BaseListShopActivity.CustomData {
		public JSONObject lotData = null;
	}
	
	/**
	 * Section indexes into _dataSource; they follow the order in which connectionComplete adds its
	 * four lists (0 info, 1 owned tickets, 2 prize, 3 catalog), so changing one without the other
	 * breaks the tap routing in onItemClick.
	 */
	private static final int LOTDETAIL_S_POS = 1;
	private static final int LOTDETAIL_S_PRIZE = 2;
	private static final int LOTDETAIL_S_CATALOG = 3;
		
	private int _lotId = 0;
	private int _lotStatus = 0;
	private int _buyFlg = 0;
	private long _money = 0;
	private int _itemCount = 0;			// アイテム所有数
	private int _itemCapacity = 0;		// アイテム所持上限
	private int _unitCount = 0;
	/**
	 * -1 means "not computed yet"; connectionComplete resets it and sets it from the first item of
	 * each LotDetail reply, and it is passed as the cap to shopPlus.
	 */
	private int _buyLimit = -1;
	
	/**
	 * Set when money, status or counts may differ from what the caller passed in; only then does
	 * onDestroy send a Result back.
	 */
	private boolean _isChange = false;
	/**
	 * Last LotDetail reply pieces; null until the first successful reply, and forwarded to
	 * LotPrizeActivity when the prize row is tapped.
	 */
	private JSONObject _dicLottery = null;
	private JSONArray _arrClass = null;
	private JSONArray _arrItems = null;

	/**
	 * Filled by the calling screen; money, item count, unit count, status and buy flag are later
	 * overwritten by the LotDetail reply, but itemCapacity is not, so the capacity check in
	 * actionSheetDisp always uses the caller's value.
	 */
	public static class Parameter extends NavigationActivityGroup.NavigationActivityParameter {
		public int lotId = 0;
		public int status = 0;
		public int buyFlg = 0;
		public long money = 0;
		public int itemCount = 0;
		public int itemCapacity = 0;
		public int unitCount = 0;
		public int unitCapacity = 0;
	}

	/**
	 * Returned to the caller through setReturnValue in onDestroy, carrying the latest counts and
	 * money held by this screen.
	 */
	public static class Result extends NavigationActivityGroup.NavigationActivityResult {
		public int itemCount = 0;		// アイテム所有数
		public int unitCount = 0;
		public long money = 0;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView(R.layout.lot_sale);
		
		try {
			// A missing or wrongly typed parameter ends in the catch block, which leaves lotId -1
			// and status LotStatusNon so the toolbar stays hidden.
			Parameter param = (Parameter)_param;
			
			_lotId = param.lotId;
			_lotStatus = param.status;
			_money = param.money;
			_itemCount = param.itemCount;
			_itemCapacity = param.itemCapacity;
			_unitCount = param.unitCount;
			_buyFlg = param.buyFlg;
			
			_buyLimit = -1;
			_isChange = false;
			_dicLottery = null;
			_arrClass = null;
			_arrItems = null;

		} catch (Exception e) {
			e.printStackTrace();
			_lotId = -1;
			_lotStatus = LotActivity.LotStatusNon;
			_money = 0;
			_itemCount = 0;
			_itemCapacity = 0;
			_unitCount = 0;
			_buyFlg = 0;
			
			_buyLimit = -1;
			_isChange = false;
			_dicLottery = null;
			_arrClass = null;
			_arrItems = null;
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// Redraws the existing rows when coming back to this screen; skipped before the first
		// reply has filled the list.
		if (_dataSource != null && _dataSource.size() > 0) {
			_listView.invalidateViews();
		}
		
		// The toolbar holds the buy button, so it is shown only while the lottery is on sale and
		// buyFlg is 1.
		if (_lotStatus == LotActivity.LotStatusSale && _buyFlg == 1) {
			dispToolbar(true);
		} else {
			dispToolbar(false);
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

		// Only report back when something changed, so an unchanged visit leaves the caller's
		// values alone.
		if (_isChange) {
			Result result = new Result();

			result.itemCount = _itemCount;
			result.unitCount = _unitCount;
			result.money = _money;
			
			setReturnValue(Define.ViewCode.LotSale, result);
		}
	}
	
	// ----------------------------------------------------------------------
    // @name Interface Builder Action
    // ----------------------------------------------------------------------

	public void onBuyButtonClicked(View button) {
		// Tag 0 is the only sheet this screen handles; other tags are ignored by both
		// actionSheetDisp and onActionSheetSelected.
		actionSheetDisp(0);
	}
	
	// ----------------------------------------------------------------------
    // @name UITableView Protocol/DataSource
    // ----------------------------------------------------------------------

	protected void setTableData() {
		super.setTableData();
		
		JSONObject param = new JSONObject();
		try {
			param.put("lottery_id", _lotId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The reply is handled in connectionComplete under the LotDetail type, which rebuilds the
		// whole list.
		APIRequest(BokumakaComConstant.BokumakaComType.LotDetail, param.toString());
	}

	// アクションシートを選択時
	public void onActionSheetSelected(int tag, int index) {		// override
		
		// Index 0 is the confirm button built in actionSheetDisp; index 1 (cancel) falls through
		// and does nothing.
		if (tag != 0) return;

		if (index == 0) {
			
			// totalCount is the sum of the chosen counts across selected catalog rows and is sent
			// as qtty; for example one row with count 3 sends qtty 3.
			int totalCount = 0;
			List<DataSource> selectList = new ArrayList<DataSource>();
			List<DataSource> tmpList = getDataSourceSelected(LOTDETAIL_S_CATALOG);
			if (tmpList != null && tmpList.size() > 0) {
				
				for (DataSource dataSource : tmpList) {
					CustomData customData = (CustomData)dataSource.data;
					totalCount += customData.count;
					selectList.add(dataSource);
				}
			}
			
			if (selectList.size() > 0) {
				JSONObject param = new JSONObject();
				try {
					param.put("lottery_id", _lotId);
					param.put("qtty", totalCount);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				// Repeats each row id once per unit bought, so id 12 with count 3 gives
				// "12,12,12,"; the log line then reads money_itemCount_rowCount_capacity_ids under
				// code 70, paired with code 71 after a successful buy.
				StringBuilder stringBuilder = new StringBuilder();
				for (DataSource dataSource : selectList) {
					CustomData customData = (CustomData)dataSource.data;
					int count = customData.count;

					for (int i = 0; i < count; i++) {
						stringBuilder.append(String.format("%1$d,", dataSource.id));
					}
				}
				
				String logValue = String.format("%1$d_%2$d_%3$d_%4$d_%5$s",
						_money, _itemCount, selectList.size(), _itemCapacity, stringBuilder);
				BokumakaAppData.getInstance(this).saveDebugLog(70, logValue);

				APIRequest(BokumakaComConstant.BokumakaComType.LotBuy, param.toString());
			}
		}
	}
	
	// アクションシートを表示
	private void actionSheetDisp(int tag) {
		
		if (tag != 0) return;

		// Totals for the checks below, as price times count per selected row; for example price
		// 100 with count 3 gives totalPrice 300 and totalCount 3.
		int totalPrice = 0;
		int totalCount = 0;
		List<DataSource> selectList = new ArrayList<DataSource>();
		List<DataSource> tmpList = getDataSourceSelected(LOTDETAIL_S_CATALOG);
		if (tmpList != null && tmpList.size() > 0) {
			
			for (DataSource dataSource : tmpList) {
				CustomData data = (CustomData)dataSource.data;
				int price = data.price;
				int count = data.count;
				
				totalPrice += price * count;
				totalCount += count;
				selectList.add(dataSource);
			}
		}
		
		if (selectList.size() > 0) {
			// With 250 gold and a total of 300 the funds warning is shown and no sheet appears;
			// the Infomation tag means closing it does not reload.
			if (totalPrice > _money) {
				_isAlertButtonPushFlag = false;
				showAlertDialogWithOK(getString(R.string.MSG_TITLE_WARNING), getString(R.string.MSG_INSUFFICIENT_FUNDS_HELD_ERROR), Define.AlertViewTag.Infomation);
				return;	// 金貨が足りない
			}
			
			// Capacity check against the item limit; holding 48 of 50 and buying 3 gives 51 > 50,
			// so the overflow warning is shown instead of the sheet.
			if ((_itemCount+totalCount) > _itemCapacity) {
				_isAlertButtonPushFlag = false;
				showAlertDialogWithOK(getString(R.string.MSG_TITLE_WARNING), getString(R.string.MSG_ITEM_OVERFLOW_ERROR), Define.AlertViewTag.Infomation);
		        return;	// アイテム数を超える
			}
			
			String message;
			// A single unit names the item in the message; more than one shows the unit count
			// instead, both with the formatted total price.
			if (totalCount == 1) {
				String title = selectList.get(0).name;
				message = String.format(getString(R.string.MSG_ITEM_BUY_EXECUTE), title, Define.FormatMoneyInt(this, (long)totalPrice));
			} else {
				message = String.format(getString(R.string.MSG_ITEM_MULTI_BUY_EXECUTE), totalCount, Define.FormatMoneyInt(this, (long)totalPrice));
			}

        	ArrayList<ActionSheet.ActionSheetItem> buttons = new ArrayList<ActionSheet.ActionSheetItem>();
	        // The confirm button gets 0, the value onActionSheetSelected treats as "buy"; the
	        // cancel button gets 1.
	        buttons.add(new ActionSheet.ActionSheetItem(0, getString(R.string.BUTTON_ITEM_BUY_OK), ActionSheet.ActionSheetItem.ItemType.Destructive));
	        buttons.add(new ActionSheet.ActionSheetItem(1, getString(R.string.BUTTON_CANCEL), ActionSheet.ActionSheetItem.ItemType.Cancel));
	        
	        ActionSheet.show(this, tag, message, buttons, this);
		}
	}
	
	// セルが選択された時の処理
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		
		ListView listView = (ListView)adapterView;
		DataSource dataSource = (DataSource)listView.getItemAtPosition(position);

		// -4: プラスボタン, -5: マイナスボタン
		if (id == PlusButtonId || id == MinusButtonId) {
			if (dataSource.section == LOTDETAIL_S_CATALOG && (int)dataSource.id > 0) {
				if (id == PlusButtonId) {
					shopPlus(dataSource, false, 0, _buyLimit);
				} else {
					shopMinus(dataSource, 0);
				}
				
				// Only the tapped row's buttons are redrawn rather than the whole list.
				redrawPMButtonView(position);
			}
			return;
		}
		
		if (dataSource.section == LOTDETAIL_S_POS) {
			
			// Item header rows in the owned-ticket section carry id -1 and open the item detail;
			// the ticket number rows carry positive ids and do nothing on tap.
			if (dataSource.id <= 0) {
		        JSONObject itemData = ((CustomData)dataSource.data).lotData;
	
				returnValueClear();
				
				ItemDetailActivity.Parameter param = new ItemDetailActivity.Parameter();
				param.itemData = itemData;
				param.preViewCode = Define.ViewCode.Item;
				
				push(new Intent(this, ItemDetailActivity.class), param);	// 詳細
			}
			
		} else if (dataSource.section == LOTDETAIL_S_PRIZE) {

			// The prize list screen receives the lottery object and the class array from the last
			// LotDetail reply.
			returnValueClear();
			
			LotPrizeActivity.Parameter param = new LotPrizeActivity.Parameter();
			param.lotData = _dicLottery;
			param.prizeData = _arrClass;
			
			push(new Intent(this, LotPrizeActivity.class), param);	// 景品リスト

		} else if (dataSource.section == LOTDETAIL_S_CATALOG) {

			// The disclosure button on a catalog row opens the item detail instead of changing the
			// selection.
			if (id == AccessoryButtonId) {
		        JSONObject itemData = ((CustomData)dataSource.data).lotData;
		    
				returnValueClear();
				
				ItemDetailActivity.Parameter param = new ItemDetailActivity.Parameter();
				param.itemData = itemData;
				param.preViewCode = Define.ViewCode.Item;
				
				// 詳細
				Intent callIntent = new Intent(this, ItemDetailActivity.class);
				push(callIntent, param);

			} else	{
				// A tap on the row body toggles its selection only while buying is allowed, and
				// never for the placeholder row with id -1.
				if (_lotStatus == LotActivity.LotStatusSale && _buyFlg == 1 && dataSource.id > 0) {
					
					// When the base class has flagged a cell-type change, this tap only clears the
					// flag and leaves the selection as it is.
					if (_isChangeCellType) {
						_isChangeCellType = false;
						return;
					}

					if (dataSource.selected != true) {
						shopPlus(dataSource, true, 0, _buyLimit);
					} else {
						shopMinus(dataSource, 0);
					}
					applyDataSource();
				}
			}
		}
	}

	// --------------------------------------------
    // @name Connection Callback
    // --------------------------------------------

	// 通信完了
	public void connectionComplete(int type, int retCode, String errMsg
			, JSONObject result) throws JSONException { // override
		
		super.connectionComplete(type, retCode, errMsg, result);

		// retCode 0 is success; every other code goes to the error branch below, whatever the
		// request type.
		if (retCode == 0) {
			if (type == BokumakaComConstant.BokumakaComType.LotDetail.ordinal()) {
				
				// The old sections are cleared first so the reload does not append a second copy
				// of all four lists.
				clearDispData();
				JSONObject data = result.getJSONObject("data");
				Integer cellType = R.drawable.list_cell_nopressed;
		        
		        _dicLottery = data.getJSONObject("lottery");
		        _arrClass = data.getJSONArray("class");	        
		        _arrItems = data.getJSONArray("items");
		        
		        _itemCount = data.getInt("item_count");
		        _unitCount = data.getInt("unit_count");
		        _money = data.getLong("mon");
		        
		        dispMoney(_money);
		        
		        // A status that differs from the one passed in counts as a change to report back.
		        if (_lotStatus != _dicLottery.getInt("status")) {
					_lotStatus = _dicLottery.getInt("status");	
					_isChange = true;
		        }
		        
		        // Section header titles, in the same order as the four lists added to _dataSource.
		        _keys = Arrays.asList(
				        getString(R.string.LABEL_LOT_INFORMATION),
				        getString(R.string.LABEL_LOT_POS),
				        getString(R.string.LABEL_PRIZE_LIST),
				        getString(R.string.LABEL_LOT_CATALOG)
				);
		        
		        Bitmap lotImg = ImageManager.getBitmapById(getResources(), R.drawable.item_lottery);
		        // The status picks the label text, the on-sale mark on the image and the toolbar
		        // visibility; a status outside these four leaves the label empty and the toolbar
		        // as it was.
		        int lotSt = _lotStatus;
		        String status = "";
		        if (lotSt == LotActivity.LotStatusSale) {
		            lotImg = ImageManager.joinImage32(lotImg, ImageManager.getBitmapById(getResources(), R.drawable.mark_onsale));
		            status = getString(R.string.LABEL_STATUS_ONSALE);
		            dispToolbar(true);
		            
		        } else if (lotSt == LotActivity.LotStatusWait) {
		            status = getString(R.string.LABEL_STATUS_WAIT);
		            dispToolbar(false);
		            
		        } else if (lotSt == LotActivity.LotStatusExchange) {
		            status = getString(R.string.LABEL_STATUS_EXCAHNGE); 
		            dispToolbar(false);
		            
		        } else if (lotSt == LotActivity.LotStatusEndExchange) {
		            status = getString(R.string.LABEL_STATUS_END_EXCHANGE);
		            dispToolbar(false);
		        }
		        
		        // Read after the toolbar step above, so here the toolbar follows the status alone,
		        // while onResume also requires buyFlg 1.
		        _buyFlg = _dicLottery.getInt("buy_flg");

		        ArrayList<DataSource> infoList = new ArrayList<DataSource>();
		        String value = "";		  
		        
		        // くじ情報
		        value = _dicLottery.getString("name");
		        infoList.add(new DataSource(getString(R.string.LABEL_LOT_NAME), null, value, lotImg, null, DataSource.DataSourceType.Label, DataSource.CellAccessoryType.None, false, cellType));				        
		        
		        value = _dicLottery.getString("detail");
		        infoList.add(new DataSource(null, null, value, null, null, DataSource.DataSourceType.ReadTextOnly, DataSource.CellAccessoryType.None, false, cellType));
		        
		        value = String.format("%1$s ~ %2$s"
		        		, _dicLottery.getString("start_date"), _dicLottery.getString("end_date"));
		        infoList.add(new DataSource(getString(R.string.LABEL_ONSALE_DATE), null, value, null, null, DataSource.DataSourceType.Label, DataSource.CellAccessoryType.None, false, cellType));
		        
		        value = _dicLottery.getString("win_date");
		        infoList.add(new DataSource(getString(R.string.LABEL_WIN_DATE), null, value, null, null, DataSource.DataSourceType.Label, DataSource.CellAccessoryType.None, false, cellType));
		        
		        value = String.format("%1$s ~ %2$s"
		        		, getString(R.string.LABEL_WIM_DATE_AFTER), _dicLottery.getString("limit_date")); 
		        infoList.add(new DataSource(getString(R.string.LABEL_CHANGE_DATE), null, value, null, null, DataSource.DataSourceType.Label, DataSource.CellAccessoryType.None, false, cellType));
		        
		        infoList.add(new DataSource(getString(R.string.LABEL_STATUS), null, status, null, null, DataSource.DataSourceType.Label, DataSource.CellAccessoryType.None, false, cellType));
		        
		        // 所持数/上限
		        String priceValue = "";
		        _buyLimit = -1;
		        ArrayList<DataSource> priceList = new ArrayList<DataSource>();
		        for (int i = 0; i < _arrItems.length(); i++){
		        	JSONObject item = _arrItems.getJSONObject(i);
		        	int count = 0;
		        	String limit = item.getString("have_limit");
		        	// have_limit is parsed with 0 as the fallback, and 0 means no limit, shown
		        	// with the infinity label; count 2 with limit "5" displays as "2 / 5" followed
		        	// by the sheet label.
		        	int capa = Define.parseInt(limit, 0);
		        	count = item.getInt("count");
		        	
		        	if(capa == 0)
			        	priceValue = getString(R.string.LABEL_INFINITY);
		        	else
			        	priceValue = limit;
		        	
		            Bitmap itemImage = ImageManager.getItemImage(this, item.getInt("item_category_id"));		            
		        	String itemCount = String.format("%1$d / %2$s %3$s ", count, priceValue, getString(R.string.LABEL_SHEET));
		    		CustomData customData = new CustomData();
		    		customData.lotData = item;
		        	priceList.add(new DataSource(-1L, item.getString("name"), getString(R.string.LABEL_LOT_COUNT_DETAIL), itemCount, itemImage, null, DataSource.DataSourceType.LabelSplit, DataSource.CellAccessoryType.DetailDisclosureButton, false, customData));		        	
		        	
		        	// 購入制限
		    		if (_buyLimit < 0) {
			            if (capa == 0) {
			            	_buyLimit = 99999;
			            } else if (count < capa) {
			            	_buyLimit = capa - count;
			            } else {
			            	_buyLimit = 0;
			            }
		    		}
		        	
		        	// 所持しているくじの番号
		        	JSONArray categorys = item.getJSONArray("have_items");
		        	for (int j = 0; j <categorys.length(); j++) {
		        		JSONObject category = categorys.getJSONObject(j);
		        		long haveId = category.getLong("id");
		        		String itemName = String.format("%1$s  ", category.getString("no"));
		        		priceList.add(new DataSource(haveId, null, null, itemName, null, null, DataSource.DataSourceType.Label, DataSource.CellAccessoryType.None, false, cellType));
		        	}
			        
				}
		        
		        // 景品
		        ArrayList<DataSource> prizeList = new ArrayList<DataSource>();
		        // Only the first prize class is named, followed by the "etc" label; an empty class
		        // array leaves the section with no rows.
		        if (_arrClass.length() > 0) {
		        	JSONObject data1 = _arrClass.getJSONObject(0);
		        	value = String.format("%1$s  %2$s", data1.getString("name"), getString(R.string.LABEL_ETC));
		        	prizeList.add(new DataSource(value, null, null, lotImg, null, DataSource.DataSourceType.LabelSplit, DataSource.CellAccessoryType.DetailDisclosureButton, false));
		        }
		        
		        // カタログ
		        ArrayList<DataSource> catalogList = new ArrayList<DataSource>();	
		        // The catalog offers only the first item, priced from the lottery's price, with
		        // its count starting at 0; when buying is not allowed a single placeholder row
		        // with id -1 is shown instead.
		        if (_lotStatus == LotActivity.LotStatusSale && _buyFlg == 1 && _buyLimit > 0) {
			        
		        	if (_arrItems.length() > 0) {
			        	JSONObject item = _arrItems.getJSONObject(0);
			        	
			        	String name = item.getString("name");
			        	String categoryName = item.getInt("use_limit") == 0 ?
		        				getString(R.string.LABEL_INFINITY) : item.getString("use_limit");
			        	String detail = String.format("%1$s/%2$s/%3$s"
			        			, item.getString("caption"), item.getString("attr_name"), categoryName);
			        	String price = Define.FormatMoney(this, _dicLottery.getString("price"));
			        	Bitmap _newImage = ImageManager.getItemImage(this, item.getInt("item_category_id"));
			        	long itemId = item.getLong("item_id");
			        	
			        	CustomData customData = new CustomData();
			        	customData.price = _dicLottery.getInt("price");
			        	customData.lotData = item;
			        	customData.detail = detail;
			        	customData.count = 0;
			        	
		        		catalogList.add(new DataSource(itemId, 
		        				name, detail, price, _newImage, null, DataSource.DataSourceType.LabelSplit, DataSource.CellAccessoryType.DetailDisclosureButton, true, customData, cellType));
		        	 }

		        } else {		        	
					catalogList.add(new DataSource(-1L, getString(R.string.LABEL_LOT_NOT_PURCHASE), null, null, null, null, DataSource.DataSourceType.Label, DataSource.CellAccessoryType.None, false, cellType));
		        }
		        
		        // The add order must match the LOTDETAIL_S_* indexes and the _keys titles.
		        _dataSource.add(infoList);
		        _dataSource.add(priceList);
		        _dataSource.add(prizeList);
		        _dataSource.add(catalogList);
		        
			    dispMoney(_money);
				applyDataSource();

			}else if (type == BokumakaComConstant.BokumakaComType.LotBuy.ordinal()) {
				
		        // A successful purchase always counts as a change, even though only money is read
		        // from this reply.
		        _isChange = true;
		        
		        JSONObject data = result.getJSONObject("data");
		        
		        // Item and unit counts are not in this reply; they are refreshed by the LotDetail
		        // reload that follows when the success alert is closed.
		        _money = data.getLong("mon");
		        dispMoney(_money);
		        
		        String logValue = String.format("%1$d", _money);
				BokumakaAppData.getInstance(this).saveDebugLog(71, logValue);

		        _isAlertButtonPushFlag = false;
				showAlertDialogWithOK(null, getString(R.string.MSG_LOT_BUY_SUCCESS), Define.AlertViewTag.LotBuyExecute);
			}	
		} else {
			// Known purchase errors use the LotBuyExecuteError tag, so closing the warning also
			// reloads the lottery data.
			if (retCode == BokumakaComConstant.ERRORCODE_ITEM_OVERFLOW) {	// 背負カバー（アイテム所持上限オーバー）
				_isAlertButtonPushFlag = false;
				showAlertDialogWithOK(getString(R.string.MSG_TITLE_WARNING), getString(R.string.MSG_ITEM_OVERFLOW_ERROR), Define.AlertViewTag.LotBuyExecuteError);
			} else if (retCode == BokumakaComConstant.ERRORCODE_INSUFFICIENT_FUNDS_HELD) {		// 金貨が足りない
				_isAlertButtonPushFlag = false;
				showAlertDialogWithOK(getString(R.string.MSG_TITLE_WARNING), getString(R.string.MSG_INSUFFICIENT_FUNDS_HELD_ERROR), Define.AlertViewTag.LotBuyExecuteError);
			} else if (retCode == BokumakaComConstant.ERRORCODE_ITEM_LIMIT_OVER) {		// アイテム購入上限オーバー
				_isAlertButtonPushFlag = false;
				showAlertDialogWithOK(getString(R.string.MSG_TITLE_WARNING), getString(R.string.MSG_ITEM_LIMIT_OVER_ERROR), Define.AlertViewTag.LotBuyExecuteError);
			} else if (retCode == BokumakaComConstant.ERRORCODE_LOT_NOT_PURCHASE) {	// くじ購入上限オーバー
				_isAlertButtonPushFlag = false;
				showAlertDialogWithOK(getString(R.string.MSG_TITLE_WARNING), getString(R.string.MSG_LOT_BUY_PURCHASE_ERROR), Define.AlertViewTag.LotBuyExecuteError);
			} else if (retCode == BokumakaComConstant.ERRORCODE_PLAYER_NOTHING) {
				// With no player data the list is emptied before the warning is shown.
				clearDispData();
				applyDataSource();
				makeKingWarning();
			} else if (!warningView(retCode)) {
				if (type == BokumakaComConstant.BokumakaComType.LotBuy.ordinal()) {		
					_isAlertButtonPushFlag = false;
					showAlertDialogWithOK(getString(R.string.MSG_TITLE_WARNING), getString(R.string.MSG_LOT_BUY_ERROR), Define.AlertViewTag.LotBuyExecuteError);
				} else {
					serverErrorAlert();
				}
				
			}
		}
	}
		
	@Override
	protected void onAlertViewButtonClicked(DialogInterface dialog, int index) {
		super.onAlertViewButtonClicked(dialog, index);
		
		// Reloads only after a buy success or buy error alert, and only when the flag is set; the
		// flag is cleared first so the reload runs once per alert.
		if (_isAlertButtonPushFlag && (_alertViewTag == Define.AlertViewTag.LotBuyExecute || _alertViewTag == Define.AlertViewTag.LotBuyExecuteError)) {
			_isAlertButtonPushFlag = false;
			topMoveNoAnimated();
			setTableData();
		}
	}
	
	/**
	 * Writes the gold label plus the formatted amount into the toolbar's right label.
	 */
	private void dispMoney(long money) {
		TextView label  = (TextView)this.findViewById(R.id.toolbar_right_label);
	    
        String money2 = String.format("%1$s %2$s", getString(R.string.LABEL_MONEY_GOLD), Define.FormatMoneyInt(this, money));
        label.setText(money2);
	}
	
	/**
	 * GONE rather than INVISIBLE, so the hidden toolbar takes up no layout space.
	 */
	private void dispToolbar(boolean isVisible) {
		View toolbarPanel = this.findViewById(R.id.toolbar_panel);
		
		if (isVisible) {
			toolbarPanel.setVisibility(View.VISIBLE);
		} else {
			toolbarPanel.setVisibility(View.GONE);
		}
	}
}
