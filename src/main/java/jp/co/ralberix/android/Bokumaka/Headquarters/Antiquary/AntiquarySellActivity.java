/*
 * Shows the player's items in category sections, lets the user select rows, and sells the
 * selection through a server request after a chain of confirmation sheets. setTableData requests
 * the item list, and connectionComplete rebuilds _keys, _titles and _dataSource from the response.
 * The sell button runs actionSheetDisp, which may show last-battle or stone warnings (tags 1, 3,
 * 2) before sellLastCheck shows the final sheet (tag 0), whose OK sends the sale. A successful
 * sale adds the money difference and shows an alert whose button reloads the list. Money and item
 * count are kept in fields and handed back as a Result in onDestroy, but only when _isTrade was
 * set.
 */
package jp.co.ralberix.android.Bokumaka.Headquarters.Antiquary;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.co.ralberix.android.Bokumaka.BaseListActivity;
import jp.co.ralberix.android.Bokumaka.BokumakaAppData;
import jp.co.ralberix.android.Bokumaka.Common.ActionSheet;
import jp.co.ralberix.android.Bokumaka.Common.Define;
import jp.co.ralberix.android.Bokumaka.Common.ImageManager;
import jp.co.ralberix.android.Bokumaka.Common.Setting;
import jp.co.ralberix.android.Bokumaka.DataSource;
import jp.co.ralberix.android.Bokumaka.Item.ItemDetailActivity;
import jp.co.ralberix.android.Bokumaka.NavigationActivityGroup;
import jp.co.ralberix.android.Bokumaka.R;
import jp.co.ralberix.android.Bokumaka.Service.BokumakaComConstant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// アイテムの売却
public class AntiquarySellActivity extends BaseListActivity implements ActionSheet.OnActionSheetSelectedListener {
	// パラメータ
	public static class Parameter extends NavigationActivityGroup.NavigationActivityParameter {
		public long money = 0;		// 所持金
		public int itemCount = 0;	// 所持アイテム数
		public int itemCapacity = 0;// 所持アイテム上限数
		/**
		 * When true, only rows whose new_flg is "1" are listed, the toolbar shows the select-all
		 * button instead of reload, and the held-count label always includes the in-use figure.
		 */
		public boolean isNewOnly = false;	// 新アイテムのみか
	}
	// 戻り値
	public static class Result extends NavigationActivityGroup.NavigationActivityResult {
		// 所持金
		public long money = 0;
		// アイテム数
		public int itemCount = 0;
	}
	// アイテムデータ（元のJSON含む）
	public static class CustomData extends DataSource.CustomData {
		// 単価
		public int price = 0;
		// アイテムの元JSONデータ
		public JSONObject itemData = null;
	}
	
	// 所持金
	private long _money;
	// アイテム数
	private int _itemCount;
	// アイテムの使用数
	private int _itemUseCount;
	// アイテム上限数
	private int _itemCapacity;
	// 売却アイテム数
	private int _itemSellCount;
	
	// 新アイテムのみか
	private boolean _isNewOnly;
	// 戻り値用
	private boolean _isTrade;

	// 初期化
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set before the parameters are read.
		initView(R.layout.antiquary_sell);
		
		// パラメータの取得
		try {
			// A null parameter passes the cast but then throws on param.money, and a parameter of
			// another class throws on the cast; both reach the catch below.
			Parameter param = (Parameter)_param;
			_money = param.money;
			_itemCount = param.itemCount;
			_itemUseCount = 0;
			_itemCapacity = param.itemCapacity;
			_itemSellCount = 0;
			_isNewOnly = param.isNewOnly;
			_isTrade = false;
		} catch (Exception e) {
			// Any failure resets every field to zero or false, so the screen runs as if nothing is
			// held and returns no Result.
			e.printStackTrace();
			_money = 0;
			_itemCount = 0;
			_itemUseCount = 0;
			_itemCapacity = 0;
			_itemSellCount = 0;
			_isNewOnly = false;
			_isTrade = false;
		}
	}
	
	@Override
	protected void onStart() {
		// Exactly one of the two right toolbar buttons is made visible, chosen by the new-only
		// mode.
		super.onStart();
		// ボタンの表示設定
		if (_isNewOnly)
			findViewById(R.id.toolbar_right_button_all).setVisibility(View.VISIBLE);
		else
			findViewById(R.id.toolbar_right_button_reload).setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void onResume() {
		// Rows are redrawn only when at least one section is loaded; an empty list is left alone.
		super.onResume();
		// リストの更新
		if (_dataSource != null && _dataSource.size() > 0)
			_listView.invalidateViews();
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
		// 戻り値の設定
		if (_isTrade) {
			// Reached only after a list response carried holdings or a sale succeeded; otherwise
			// no value is returned under the ItemSell code.
			Result result = new Result();
			result.itemCount = _itemCount;
			result.money = _money;
			setReturnValue(Define.ViewCode.ItemSell, result);
		}
	}
	
	// 売却ボタン
	public void onSellButtonClicked(View button) {
		// Tag 0 starts the warning check; actionSheetDisp does nothing for any other code.
		actionSheetDisp(0);
	}
	
	// 全て選択ボタン
	public void onSelectAllButtonClicked(View button) {
		// Every section is marked selected first and the list is redrawn once afterwards; a null
		// _keys skips the loop.
		for (int section=0; _keys != null && section < _keys.size(); section++)
			allDataSourceSelected(section);
		applyDataSource();
	}
	
	// 再取得ボタン
	public void onReloadButtonClicked(View button) {
		// Reloading repeats the full request, which clears and rebuilds every section on response.
		setTableData();
	}

	// データの準備
	@Override
	protected void setTableData() {
		// 初期化して取得
		super.setTableData();
		JSONObject jsonObject = new JSONObject();
		try {
			// If this put failed, the request would still be sent, with an empty object as its
			// body.
			jsonObject.put("use_flg", 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		APIRequest(BokumakaComConstant.BokumakaComType.Item, jsonObject.toString());
	}
	
	// 再開時のデータ取得
	@Override
	protected void reloadTableData(boolean isResume) {
		if (isResume) {
			// The new timestamp is saved before the check, so each resume measures from the
			// previous resume; a missing stored value of 0 gives a huge interval and pops to root.
			long nowTime = System.currentTimeMillis();
			long intervalTime = nowTime - Setting.getLong(this, "LAST_PAGE_TIME", 0L);
			Setting.putLong(this, "LAST_PAGE_TIME", nowTime);
			// Example: 45 minutes is 2,700,000 ms, below 3,600,000 but above 1,800,000, so the
			// list is reloaded; under 30 minutes nothing happens.
			if (intervalTime > (60 * 60 * 1000)) {				// 60分経過
				popToRoot();
			} else if (intervalTime > ((60 * 60 * 1000) / 2)) {	// 30分経過
				setTableData();
			}
		} else {
			// A non-resume call always leaves this screen for the root.
			popToRoot();
		}
	}
	
	@Override
	public void onActionSheetSelected(int actionSheetTag, int buttonIndex) {
		// Final confirmation: every selected row across all sections becomes one {"id": ...}
		// object in the array sent to the sell API.
		if (actionSheetTag == 0) {			// 所持アイテム売却確認
			if (buttonIndex == 0) {
				// 選択アイテムを作成
				List<DataSource> selectedData = new ArrayList<DataSource>();
				for (int section=0; section < _keys.size(); section++) {
					List<DataSource> dataSource = getDataSourceSelected(section);
					if (dataSource != null && dataSource.size() > 0)
						selectedData.addAll(dataSource);
				}
				if (selectedData.size() > 0) {
					List<JSONObject> sellItemList = new ArrayList<JSONObject>();
					StringBuilder sellItemMessage = new StringBuilder();
					JSONObject sellItem;
					for (DataSource data : selectedData) {
						sellItem = new JSONObject();
						try {
							sellItem.put("id", data.id);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						sellItemList.add(sellItem);
						// Entries are appended without a separator; ids 5 and 7 with item_id
						// values A and B give "5-A7-B".
						sellItemMessage.append(
								String.format("%1$d-%2$s",
								data.id,
								((CustomData)data.data).itemData.optString("item_id"))
						);
					}
					// Kept so the success response can show the held count minus the sold count.
					_itemSellCount = selectedData.size();
					String logMessage =
						String.format("%1$d_%2$d_%3$d_%4$d_%5$d_%6$s",
							_money,
							_itemCount,
							_itemSellCount,
							_itemUseCount,
							_itemCapacity,
							sellItemMessage.toString()
					);
					BokumakaAppData.getInstance(this).saveDebugLog(45, logMessage);
					APIRequest(BokumakaComConstant.BokumakaComType.AntiquaryItemSell, new JSONArray(sellItemList).toString());
				}
			}
		} else if (actionSheetTag == 3) {		// ラストバトルアイテムの確認後、交換石の確認へ
			// Tag 3 means both warnings apply; after the last-battle OK, the stone sheet is shown
			// as tag 2.
			if (buttonIndex == 0) {
				ArrayList<ActionSheet.ActionSheetItem> buttonItemList = new ArrayList<ActionSheet.ActionSheetItem>();
				buttonItemList.add(new ActionSheet.ActionSheetItem(0, getString(R.string.BUTTON_ITEM_SELL_OK), ActionSheet.ActionSheetItem.ItemType.Destructive));
				buttonItemList.add(new ActionSheet.ActionSheetItem(1, getString(R.string.BUTTON_ITEM_SELL_OK_NOCHECK), ActionSheet.ActionSheetItem.ItemType.Destructive));
				buttonItemList.add(new ActionSheet.ActionSheetItem(2, getString(R.string.BUTTON_CANCEL), ActionSheet.ActionSheetItem.ItemType.Cancel));
				ActionSheet.show(this, 2, getString(R.string.MSG_ITEM_STONE_SELL_EXECUTE), buttonItemList, this);
			}
		} else if (actionSheetTag == 2) {	// 交換石売却の確認
			// Index 2 is cancel and ends the chain; only 0 and 1 move on to the final sheet.
			if (buttonIndex == 0) {
				// 「OK」のとき次の処理に進む
				sellLastCheck();
			} else if (buttonIndex == 1) {
				// 次からこのダイアログを表示しない
				Setting.putInt(this, "SETTING_SELL_STONE_WARNING", 0);
				// Storing 0 disables the stone check in actionSheetDisp for later sales, since
				// only the value 1 enables it.
				sellLastCheck();
			}
		} else if (actionSheetTag == 1) {
			// Tag 1 is the last-battle warning without stones; only OK continues.
			if (buttonIndex == 0) {
				// 「OK」のとき次の処理に進む
				sellLastCheck();
			}
		}
	}
	
	// アクションシートの表示
	private void actionSheetDisp(int nextCode) {
		// The last-battle warning is off unless the setting is 1, while the stone warning defaults
		// to 1 and is on.
		int isSellOpItemWarning = Setting.getInt(this, "SETTING_SELL_OP_ITEM_WARNING", 0);
		int isSellStoneWarning = Setting.getInt(this, "SETTING_SELL_STONE_WARNING", 1);
		if (nextCode == 0) {
			// With both warnings off, the selection is not scanned and the final sheet follows
			// directly.
			if (isSellOpItemWarning == 1 || isSellStoneWarning == 1) {
				// ラストバトルと交換石のチェック
				boolean isLastItem = false;
				boolean isStone = false;
				for (int section=0; section < _keys.size(); section++) {
					List<DataSource> selectedData = getDataSourceSelected(section);
					if (selectedData != null && selectedData.size() > 0) {
						for (DataSource data : selectedData) {
							JSONObject itemData = ((CustomData)data.data).itemData;
							// optString and optInt are used, so a row missing last_flg or
							// item_category_id does not trigger a warning.
							if (isSellOpItemWarning == 1)
								if (itemData.optString("last_flg").equals("1"))
									isLastItem = true;
							// Category id 51 is the one treated as a stone here.
							if (isSellStoneWarning == 1)
								if (itemData.optInt("item_category_id") == 51)
									isStone = true;
						}
					}
				}
				
				// Tag choice: last-battle only gives 1, last-battle plus stone gives 3, stone only
				// gives 2, neither goes straight to the final sheet.
				if (isLastItem) {
					// ラストバトルアイテム売却
					int actionSheetTag = 1;
					if (isStone)
						actionSheetTag = 3;
					ArrayList<ActionSheet.ActionSheetItem> buttonItemList = new ArrayList<ActionSheet.ActionSheetItem>();
					buttonItemList.add(new ActionSheet.ActionSheetItem(0, getString(R.string.BUTTON_ITEM_SELL_OK), ActionSheet.ActionSheetItem.ItemType.Destructive));
					buttonItemList.add(new ActionSheet.ActionSheetItem(1, getString(R.string.BUTTON_CANCEL), ActionSheet.ActionSheetItem.ItemType.Cancel));
					ActionSheet.show(this, actionSheetTag, getString(R.string.MSG_ITEM_OPE_SELL_EXECUTE), buttonItemList, this);
				} else if (isStone) {
					// 交換石売却
					ArrayList<ActionSheet.ActionSheetItem> buttonItemList = new ArrayList<ActionSheet.ActionSheetItem>();
					buttonItemList.add(new ActionSheet.ActionSheetItem(0, getString(R.string.BUTTON_ITEM_SELL_OK), ActionSheet.ActionSheetItem.ItemType.Destructive));
					buttonItemList.add(new ActionSheet.ActionSheetItem(1, getString(R.string.BUTTON_ITEM_SELL_OK_NOCHECK), ActionSheet.ActionSheetItem.ItemType.Destructive));
					buttonItemList.add(new ActionSheet.ActionSheetItem(2, getString(R.string.BUTTON_CANCEL), ActionSheet.ActionSheetItem.ItemType.Cancel));
					ActionSheet.show(this, 2, getString(R.string.MSG_ITEM_STONE_SELL_EXECUTE), buttonItemList, this);
				} else {
					sellLastCheck();
				}
			} else {
				sellLastCheck();
			}
		}
	}
	
	// 売却アイテムの確認
	private void sellLastCheck() {
		// Prices of all selected rows are summed; rows priced 100 and 250 give sellCount 2 and
		// price 350, shown with the plural message.
		String message = "";
		List<DataSource> selectedData = new ArrayList<DataSource>();
		int sellCount = 0;	// 売却数
		int price = 0;		// 売却金額
		for (int section=0; section < _keys.size(); section++) {
			List<DataSource> dataSource = getDataSourceSelected(section);
			if (dataSource != null && dataSource.size() > 0) {
				for (DataSource data : dataSource) {
					price += ((CustomData)data.data).price;
					sellCount++;
					selectedData.add(data);
				}
			}
		}
		// With nothing selected no sheet appears, so the sell chain ends silently.
		if (selectedData.size() > 0) {
			if (sellCount == 1) {
				// 単品売却の確認
				message = String.format(
						getString(R.string.MSG_ITEM_SELL_EXECUTE),
						selectedData.get(0).name,
						Define.FormatMoneyInt(this, price)
				);
			} else {
				// 複数売却の確認
				message = String.format(
						getString(R.string.MSG_ITEM_MULTI_SELL_EXECUTE),
						sellCount,
						Define.FormatMoneyInt(this, price)
				);
			}
			ArrayList<ActionSheet.ActionSheetItem> buttonItemList = new ArrayList<ActionSheet.ActionSheetItem>();
			buttonItemList.add(new ActionSheet.ActionSheetItem(0, getString(R.string.BUTTON_ITEM_SELL_OK), ActionSheet.ActionSheetItem.ItemType.Destructive));
			buttonItemList.add(new ActionSheet.ActionSheetItem(1, getString(R.string.BUTTON_CANCEL), ActionSheet.ActionSheetItem.ItemType.Cancel));
			ActionSheet.show(this, 0, message, buttonItemList, this);
		}
	}
	
	// リストのタップ処理
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// タップの判定
		DataSource dataSource = (DataSource)((ListView)parent).getItemAtPosition(position);
		// The accessory button opens the detail screen for that row's JSON; any other tap toggles
		// its selection.
		if (id == AccessoryButtonId) {
			returnValueClear();
			// アイテム詳細
			ItemDetailActivity.Parameter param = new ItemDetailActivity.Parameter();
			param.itemData = ((CustomData)dataSource.data).itemData;
			param.preViewCode = Define.ViewCode.ItemSell;
			push(new Intent(this, ItemDetailActivity.class), param);
		} else {
			if (dataSource.selected)
				dataSource.selected = false;
			else
				dataSource.selected = true;
			// The list is redrawn so the toggled state shows.
			applyDataSource();
		}
	}
	
	// 通信完了
	@Override
	public void connectionComplete(int viewId, int errorCode, String errorMessage, JSONObject jsonObject) throws JSONException {
		// The base handler runs first, before this class reacts to the result.
		super.connectionComplete(viewId, errorCode, errorMessage, jsonObject);
		if (errorCode == 0) {		// 成功
			// List response: all sections are cleared and rebuilt from the data array in server
			// order.
			if (viewId == BokumakaComConstant.BokumakaComType.Item.ordinal()) {
				clearDispData();
				List<DataSource> dataSource = new ArrayList<DataSource>();
				JSONArray itemData = jsonObject.getJSONArray("data");
				DataSource.DataSourceType dataSourceType = DataSource.DataSourceType.LabelSplit;
				String lastCategoryName = "";
				String lastCategoryShortName = "";
				int i = 0;
				int count = 0;
				int exceptCount = 0;
				for (; itemData != null && i < itemData.length(); i++) {
					JSONObject item = itemData.getJSONObject(i);
					// 新着のみか
					if (_isNewOnly && !item.getString("new_flg").equals("1")) {
						// Holdings and money are read only from the very first array element,
						// whether it is listed or filtered out.
						if (count == 0 && exceptCount == 0) {
							// 所持アイテム数
							String itemCount = item.getString("player_item_count");
							String money = item.getString("player_mon");
							if (!Define.isNullOrBlank(itemCount)) {
								_itemCount = item.getInt("player_item_count");
								_isTrade = true;
							}
							// 所持金
							if (!Define.isNullOrBlank(money)) {
								_money = item.getLong("player_mon");
								_isTrade = true;
							}
						}
						// Filtered items are counted in exceptCount but not in count.
						exceptCount++;
						continue;
					}
					
					int categoryId = item.getInt("item_category_id");
					String categoryName = item.getString("item_category_name");
					String categoryShortName = item.getString("item_category_short_name");
					// A section closes when item_category_name changes, so a category that appears
					// twice apart in the array yields two sections.
					if (!lastCategoryName.equals("")) {
						if (!lastCategoryName.equals(categoryName)) {
							_keys.add(lastCategoryName);
							_titles.add(lastCategoryShortName);
							_dataSource.add(dataSource);
							dataSource = new ArrayList<DataSource>();
						} else {
							categoryName = lastCategoryName;
							categoryShortName = lastCategoryShortName;
						}
					}
					lastCategoryName = categoryName;
					lastCategoryShortName = categoryShortName;
					
					String itemName = item.getString("name");
					String detailMessage;
					// A use_limit of 0 shows the infinity label; any other value shows
					// remain_count.
					if (item.getInt("use_limit") == 0)
						detailMessage = item.getString("caption") + "/" + item.getString("attr_name") + "/" + getString(R.string.LABEL_INFINITY);
					else
						detailMessage = item.getString("caption") + "/" + item.getString("attr_name") + "/" + item.getString("remain_count");
					int price = item.getInt("price");
					String priceMessage = Define.FormatMoneyInt(this, price);
					long id = item.getLong("id");
					
					CustomData data = new CustomData();
					data.price = price;
					data.itemData = item;

					// last_training_flg is read with optString, so items lacking it still get an
					// icon.
					Bitmap icon = ImageManager.getItemImageWithMark(this, categoryId, item.getString("use_flg"), item.getString("new_flg"), item.getString("last_flg"), item.optString("last_training_flg"));
					
					// 所持アイテム数
					if (count == 0 && exceptCount == 0) {
						String itemCount = item.getString("player_item_count");
						String money = item.getString("player_mon");
						if (!Define.isNullOrBlank(itemCount)) {
							_itemCount = item.getInt("player_item_count");
							_isTrade = true;
						}
						// 所持金
						if (!Define.isNullOrBlank(money)) {
							_money = item.getLong("player_mon");
							_isTrade = true;
						}
					}
					
					dataSource.add(new DataSource(id, itemName, detailMessage, priceMessage, icon, null, dataSourceType, DataSource.CellAccessoryType.DetailDisclosureButton, true, data, R.drawable.list_cell_nopressed));
					count++;
				}
				// The last open section is always added; with no kept items this adds one section
				// with an empty name and no rows.
				_keys.add(lastCategoryName);
				_titles.add(lastCategoryShortName);
				_dataSource.add(dataSource);
				
				// ツールバータイトルの設定
				_itemUseCount = _itemCount - count;
				dispToolbarLabel(_itemCount, _itemUseCount, _itemCapacity, _money);
				applyDataSource();
			} else if (viewId == BokumakaComConstant.BokumakaComType.AntiquaryItemSell.ordinal()) {
				// _itemCount is left unchanged here; the label shows it minus the sold count until
				// the list reloads.
				_isTrade = true;
				// 所持金
				JSONObject data = jsonObject.getJSONObject("data");
				long diffMoney = data.getLong("diff_mon");
				// Example: 1000 held plus a diff_mon of 350 gives 1350.
				_money = _money + diffMoney;
				dispToolbarLabel(_itemCount - _itemSellCount, _itemUseCount, _itemCapacity, _money);
				String logMessage =
					String.format("%1$d_%2$d_%3$d_%4$d_%5$d",
						_money,
						_itemCount,
						_itemSellCount,
						_itemUseCount,
						_itemCapacity
				);
				BokumakaAppData.getInstance(this).saveDebugLog(46, logMessage);
				// The flag is cleared before the alert; onAlertViewButtonClicked proceeds only if
				// it is true once the base handler has run.
				_isAlertButtonPushFlag = false;
				showAlertDialogWithOK(null, getString(R.string.MSG_ITEM_SELL_SUCCESS), Define.AlertViewTag.ItemSellExecute);
			}
		} else {
			if (errorCode == BokumakaComConstant.ERRORCODE_PLAYER_NOTHING) {
				// With no player, the list is emptied and redrawn before the warning is shown.
				clearDispData();
				applyDataSource();
				makeKingWarning();
			} else {
				// Errors that warningView does not handle get a sale-specific alert for sell
				// requests and the generic server alert otherwise.
				if (!warningView(errorCode)) {
					if (viewId == BokumakaComConstant.BokumakaComType.AntiquaryItemSell.ordinal()) {
						// 売却失敗
						_isAlertButtonPushFlag = false;
						showAlertDialogWithOK(getString(R.string.MSG_TITLE_WARNING), getString(R.string.MSG_ITEM_SELL_ERROR), Define.AlertViewTag.ItemSellExecuteError);
					} else {
						serverErrorAlert();
					}
				}
			}
		}
	}

	@Override
	protected void onAlertViewButtonClicked(DialogInterface dialog, int buttonIndex) {
		super.onAlertViewButtonClicked(dialog, buttonIndex);
		
		if (!_isAlertButtonPushFlag)
			return;
		// Both the success and failure alerts reload the list so it matches the server.
		if (_alertViewTag == Define.AlertViewTag.ItemSellExecute) {
			_isAlertButtonPushFlag = false;
			setTableData();
		} else if (_alertViewTag == Define.AlertViewTag.ItemSellExecuteError) {
			_isAlertButtonPushFlag = false;
			setTableData();
		}
	}
	
	// ツールバーのラベルに表示数をセット
	private void dispToolbarLabel(int itemCount, int itemUseCount, int itemCapacity, long money) {
		TextView label = (TextView)findViewById(R.id.toolbar_left_label);
		if (!_isNewOnly) {
			// The test reads the field, not the parameter; both call sites pass _itemUseCount, so
			// the two agree.
			if (_itemUseCount > 0)
				label.setText(String.format("%1$s%2$d(%3$d)/%4$d", getString(R.string.LABEL_HELD), itemCount, itemUseCount, itemCapacity));
			else
				label.setText(String.format("%1$s%2$d/%3$d", getString(R.string.LABEL_HELD), itemCount, itemCapacity));
		} else {
			// Example: 30 held, 5 in use and capacity 100 show "30(5)/100" after the label; in
			// normal mode a use count of 0 drops the parentheses.
			label.setText(String.format("%1$s%2$d(%3$d)/%4$d", getString(R.string.LABEL_HELD), itemCount, itemUseCount, itemCapacity));
		}
		label = (TextView)findViewById(R.id.toolbar_right_label);
		// The money label is set from the money argument on every call.
		label.setText(String.format("%1$s %2$s", getString(R.string.LABEL_MONEY_GOLD), Define.FormatMoneyInt(this, money)));
	}

}
