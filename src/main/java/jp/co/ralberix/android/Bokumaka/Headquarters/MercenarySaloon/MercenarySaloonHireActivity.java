/*
 * Shows a paged list of mercenary units for hire, filtered by the mode and keys passed in
 * Parameter, and lets the player pick units and buy them. setTableData asks for page 1 through
 * selectPageData, which builds a JSON filter from _unitSelect. connectionComplete then turns the
 * AntiquaryUnit response into sections grouped by category, with rows of negative id acting as
 * page-navigation cells. The buy button checks the total price against _money and the unit count
 * against _unitCapacity before showing a confirm sheet, and onActionSheetSelected sends one JSON
 * entry per unit copy as AntiquaryUnitBuy. After a successful buy, money drops by the server's
 * diff_mon and the alert's button reloads the last page; onDestroy returns money and unit count as
 * a Result under ViewCode.UnitBuy when _isTrade is set.
 */
package jp.co.ralberix.android.Bokumaka.Headquarters.MercenarySaloon;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import jp.co.ralberix.android.Bokumaka.BaseListActivity;
import jp.co.ralberix.android.Bokumaka.BaseListShopActivity;
import jp.co.ralberix.android.Bokumaka.BokumakaAppData;
import jp.co.ralberix.android.Bokumaka.Common.ActionSheet;
import jp.co.ralberix.android.Bokumaka.Common.Define;
import jp.co.ralberix.android.Bokumaka.Common.ImageManager;
import jp.co.ralberix.android.Bokumaka.Common.Setting;
import jp.co.ralberix.android.Bokumaka.DataSource;
import jp.co.ralberix.android.Bokumaka.R;
import jp.co.ralberix.android.Bokumaka.Service.BokumakaComConstant;
import jp.co.ralberix.android.Bokumaka.Unit.UnitDetailActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 傭兵酒場 雇う詳細
 */
public class MercenarySaloonHireActivity extends MercenarySaloonBaseActivity
	implements ActionSheet.OnActionSheetSelectedListener
{


	/***************************************************************************
	 * パラメータサブクラス
	 **************************************************************************/
	static public class Parameter extends MercenarySaloonBaseActivity.Parameter
	{
		/**
		 * Chooses the filter selectPageData builds: 0 page only, 1 category_id, 2 level with
		 * comparison and base, 3 default, 4 attr_id, 5 rank range; any other value sends only the
		 * page.
		 */
		public int unitSelect = 0;
		/**
		 * The meaning of the three keys depends on unitSelect, e.g. mode 5 sends unitSelectKey as
		 * rank_min and unitSelectKey2 as rank_max.
		 */
		public int unitSelectKey = 0;
		public int unitSelectKey2 = 0;
		public int unitSelectKey3 = 0;
	}



	/***************************************************************************
	 * カスタムデータサブクラス
	 **************************************************************************/
	static public class CustomData extends BaseListShopActivity.CustomData
	{
		/**
		 * Raw unit JSON from the list response, read for the detail screen's unit_id and for the
		 * buy log's class id; it stays null on page-navigation cells.
		 */
		public JSONObject	unitData = null;
		/**
		 * A value above zero makes a tap toggle selection directly instead of going through the
		 * shop plus/minus counters.
		 */
		public int			playerId = 0;
	}
	


	private int _unitSelect;
	private int _unitSelectKey;
	private int _unitSelectKey2;
	private int _unitSelectKey3;

	/**
	 * Number of unit copies in the last buy request; after success the toolbar shows _unitCount
	 * plus this, because the buy response does not update _unitCount.
	 */
	private int _unitBuyCount;

	/**
	 * Last page requested, reused by the reload button and by both buy alerts to fetch the same
	 * page again.
	 */
	private int _intLastPage;
	/**
	 * Time in milliseconds of the last accepted reload tap, used to ignore taps within three
	 * seconds.
	 */
	private double _lastReload;



	/**
	 * 生成イベント
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

		// レイアウトセット
        initView(R.layout.mercenarysaloon_hire);

		// パラメータクラスから各フィールドにセット
		try
		{
			// If _param is not this Parameter type or is null, the cast or field read throws and
			// the catch sets every field to zero, with page 1 and no trade.
			Parameter objParam = (Parameter)_param;
			this._unitSelect = objParam.unitSelect;
			this._unitSelectKey = objParam.unitSelectKey;
			this._unitSelectKey2 = objParam.unitSelectKey2;
			this._unitSelectKey3 = objParam.unitSelectKey3;
			this._money = objParam.money;
			this._unitCount = objParam.unitCount;
			this._unitCapacity = objParam.unitCapacity;
			this._unitBuyCount = 0;
			this._isTrade = false;
			this._intLastPage = 1;
			this._lastReload = 0;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			this._unitSelect = 0;
			this._unitSelectKey = 0;
			this._unitSelectKey2 = 0;
			this._unitSelectKey3 = 0;
			this._money = 0;
			this._unitCount = 0;
			this._unitCapacity = 0;
			this._unitBuyCount = 0;
			this._isTrade = false;
			this._intLastPage = 1;
			this._lastReload = 0;
		}
    }


    
    /**
     * アクティビティスタートイベント
     * @see android.app.Activity#onStart()
     */
    @Override
    protected void onStart()
    {
    	super.onStart();
    }


    
    /**
     * アクティビティレジュームイベント
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume()
    {
    	super.onResume();
    	
		// Redraws rows only when data is already loaded, so coming back from the detail screen
		// refreshes the list without a new request.
		if (this._dataSource != null && this._dataSource.size() > 0)
		{
			this._listView.invalidateViews();
		}
    }


    
    /**
     * アクティビティポーズイベント
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause()
    {
    	super.onPause();
    }


    
    /**
     * アクティビティーストップイベント
     * @see android.app.Activity#onStop()
     */
    @Override
    protected void onStop()
    {
    	super.onStop();
    }


    
    /**
     * アクティビティー破棄イベント
     * @see android.app.Activity#onDestroy()
     */
    @SuppressWarnings("unchecked")
	@Override
    protected void onDestroy()
    {
    	super.onDestroy();
    	
    	// 処理があったらパラメーセット
    	if (this._isTrade)
    	{
    		Result objResult = new Result();
    		objResult.money = this._money;
    		objResult.unitCount = this._unitCount;
    		
    		// 返却パタメータセット
    		this.setReturnValue(Define.ViewCode.UnitBuy, objResult);
    	}
    }
    
    
    
    /**
     * 購入ボタンイベント
     * @param view
     */
    public void onBuyButtonClicked(View view)
    {
    	// Id 0 is the only id actionSheetDisp acts on.
    	this.actionSheetDisp(0);
    }
    
    
    /**
     * ページ再取得ボタンイベント
     * @param view
     */
    public void onReloadButtonClicked(View view)
    {
    	// A tap is ignored unless more than 3000 ms have passed since the last accepted one; e.g.
    	// with the last at time t, a tap at t+2500 ms does nothing. _lastReload starts at 0, so
    	// the first tap always passes.
    	if (this._lastReload + (1000 * 3) < System.currentTimeMillis())
    	{
			this._lastReload = System.currentTimeMillis();
			this.selectPageData(this._intLastPage);
    	}
    }
    
    

	/**
	 * リストビューデーターセットオーバーライド
	 * @see jp.co.ralberix.android.Bokumaka.BaseListActivity#setTableData()
	 */
	@Override
	protected void setTableData()
	{
		super.setTableData();
		
		// データーの取得
		this.selectPageData(1);
	}



	/**
	 * ページデータィーの取得
	 * @param intPage
	 */
	private void selectPageData(int intPage)
	{
		// Stored before the request so that reload and the post-buy refresh fetch this same page.
		this._intLastPage = intPage;
		
		JSONObject objJson = new JSONObject();
		
		try
		{
			// Every branch sends the page; e.g. mode 2 adds level, level_compare and level_from
			// from the three keys in that order.
			switch (this._unitSelect)
			{
				case 0:
					objJson.put("page", intPage);
					break;
				case 1:
					objJson.put("page", intPage);
					objJson.put("category_id", this._unitSelectKey);
					break;
				case 2:
					objJson.put("page", intPage);
					objJson.put("level", this._unitSelectKey);
					objJson.put("level_compare", this._unitSelectKey2);
					objJson.put("level_from", this._unitSelectKey3);
					break;
				case 3:
					objJson.put("page", intPage);
					objJson.put("default", 1);
					break;
				case 4:
					objJson.put("page", intPage);
					objJson.put("attr_id", this._unitSelectKey);
					break;
				case 5:
					objJson.put("page", intPage);
					objJson.put("rank_min", this._unitSelectKey);
					objJson.put("rank_max", this._unitSelectKey2);
					break;
				default:
					objJson.put("page", intPage);
					break;
			}
		}
		catch(Exception e)
		{
			// A failed put is only printed; the request is still sent with the keys put so far.
			e.printStackTrace();
		}
		
		// The reply arrives in connectionComplete with the AntiquaryUnit type.
		this.APIRequest(BokumakaComConstant.BokumakaComType.AntiquaryUnit, objJson.toString());
	}



	/**
	 * テーブル再読み込みイベント
	 */
	@Override
	protected void reloadTableData(boolean isTimer)
	{
		// On a timer call the gap since the stored LAST_PAGE_TIME decides: over an hour goes back
		// to the root, over 30 minutes refetches page 1, otherwise nothing. E.g. a 45-minute gap
		// is 2,700,000 ms, above 1,800,000 but not 3,600,000, so the list refreshes. The stored
		// time is updated before the check, so each gap runs from the previous timer call.
		if (isTimer == true)
		{
			// 現在時間を取得
			long nowTime = System.currentTimeMillis();
			
			// 配列が1時間以上前だったら初期画面へ戻る
			long setTime = Setting.getLong(this, "LAST_PAGE_TIME", 0);
			long toTime = nowTime - setTime;
			
			// 現在時間を更新
			Setting.putLong(this, "LAST_PAGE_TIME", nowTime);
			
			// 60分
			if (toTime > (60 * 60) * 1000)
			{
				// ポップイベント
				this.popToRoot();
			}
			// 30分
			else if (toTime > (30 * 60) * 1000)
			{
				// リフレッシュ
				this.setTableData();
			}
		}
		else
		{
			// ポップイベント
			this.popToRoot();
		}
	}

    
	
    /**
     * ACTシートセレクトイベント
     * @param tag
     * @param index
     */
	@Override
	public void onActionSheetSelected(int tag, int index)
	{
		// 選択されたのが「OK」であれば購入処理
		if (index == 0)
		{
			// Only index 0, the OK item, buys; selected rows are gathered from every section by
			// getDataSourceSelected.
			List<DataSource> intSelectedIndexs = new ArrayList<DataSource>();
			
			// すべてのセクションを検索して選択されているものを取得
			int intSectionCount = this._keys.size();
			for (int i = 0; i < intSectionCount; i++)
			{
				List<DataSource> sd = this.getDataSourceSelected(i);
				if (sd != null && sd.size() > 0)
				{
					intSelectedIndexs.addAll(sd);
				}
			}
			
			// 購入メソッドコール
			if (intSelectedIndexs.size() > 0)
			{
				// Reset so the count covers only this request.
				this._unitBuyCount = 0;
				
				List<JSONObject> objJSON = new ArrayList<JSONObject>();
				StringBuilder s = new StringBuilder();
				for (DataSource data : intSelectedIndexs)
				{
					// A count of zero or less counts as one copy, as in actionSheetDisp, so the
					// confirmed total matches what is sent; e.g. rows with counts 0 and 3 send 1 +
					// 3 = 4 entries.
					int intCount = ((CustomData)data.data).count;
					if (intCount <= 0)
					{
						intCount = 1;
					}
					
					this._unitBuyCount += intCount;
					
					// Adds one {"id": ...} object per copy, e.g. count 3 of id 12 gives three
					// identical objects, plus one "id-classId," entry per copy for the log.
					for (int i = 0; i < intCount; i++)
					{
						JSONObject buyUnit = new JSONObject();
						
						try
						{
							buyUnit.put("id", data.id);
						}
						catch(JSONException e)
						{
							e.printStackTrace();
						}
						objJSON.add(buyUnit);
						
						String strUnitClass = ((CustomData)data.data).unitData.optJSONObject("class").optString("id");
						s.append(String.format("%1$d-%2$s,", data.id, strUnitClass));
					}
				}
				
				// Log entry 30 is money_unitCount_buyCount_capacity_list, written before the
				// request; entry 31 is written after success.
				String strLogValue = String.format("%1$d_%2$d_%3$d_%4$d_%5$s",
						this._money,
						this._unitCount,
						this._unitBuyCount,
						this._unitCapacity,
						s);
				BokumakaAppData.getInstance(this).saveDebugLog(30, strLogValue);
				
				// The reply is handled in connectionComplete under the AntiquaryUnitBuy type.
				this.APIRequest(BokumakaComConstant.BokumakaComType.AntiquaryUnitBuy, new JSONArray(objJSON).toString());
			} 
		}
	}



	/**
	 * アクションセットディスプレイ
	 */
	private void actionSheetDisp(int id)
	{
		if (id == 0)
		{
			List<DataSource> intSelectedIndexs = new ArrayList<DataSource>();
			// Totals treat a count of zero or less as one; e.g. price 300 with count 2 plus price
			// 500 with count 0 gives 1100 and 3 units.
			int intTotalPrice = 0;
			int intUnitCount = 0;
			
			// すべてのセクションを検索して選択されているものを取得
			int intSectionCount = this._keys.size();
			for (int i = 0; i < intSectionCount; i++)
			{
				List<DataSource> sd = this.getDataSourceSelected(i);
				if (sd != null && sd.size() > 0)
				{
					for (DataSource data : sd)
					{
						int intPrice = ((CustomData)data.data).price;
						int count = ((CustomData)data.data).count;
						if (count <= 0)
						{
							count = 1;
						}
						intTotalPrice += intPrice * count;
						intUnitCount += count;
						
						intSelectedIndexs.add(data);
					}
				}
			}
			
			// メッセージダイアログ表示
			if (intSelectedIndexs.size() > 0)
			{
				// 所持金チェック
				if (intTotalPrice > this._money)
				{
					// The fund check runs before the capacity check. Either failure shows an alert
					// tagged Infomation, which onAlertViewButtonClicked does not act on, and stops
					// before any sheet is shown.
					this._isAlertButtonPushFlag = false;
					
					// メッセージ
					this.showAlertDialogWithOK
					(
						this.getString(R.string.MSG_TITLE_WARNING),
						this.getString(R.string.MSG_INSUFFICIENT_FUNDS_HELD_ERROR),
						Define.AlertViewTag.Infomation
					);
					
					return;
				}
				
				// 雇える数のチェック
				if (this._unitCount + intUnitCount > this._unitCapacity)
				{
					// E.g. 8 owned plus 3 selected exceeds a capacity of 10, so the overflow alert
					// is shown.
					this._isAlertButtonPushFlag = false;
					
					// メッセージ
					this.showAlertDialogWithOK
					(
						this.getString(R.string.MSG_TITLE_WARNING),
						this.getString(R.string.MSG_UNIT_OVERFLOW_ERROR),
						Define.AlertViewTag.Infomation
					);
					return;
				}

				
				String message = "";
				// A total of exactly one unit names the first selected row; any larger total shows
				// the count instead.
				if (intUnitCount == 1)
				{
					// メッセージ
					message = String.format
					(
						this.getString(R.string.MSG_UNIT_BUY_EXECUTE),
						intSelectedIndexs.get(0).name,
						Define.FormatMoneyInt(this, intTotalPrice)
					);
				}
				else
				{
					// メッセージ
					message = String.format
					(
						this.getString(R.string.MSG_UNIT_MULTI_BUY_EXECUTE),
						intUnitCount,
						Define.FormatMoneyInt(this, intTotalPrice)
					);
				}
				
				// Item 0 is OK and item 1 is Cancel; onActionSheetSelected buys only for index 0.
				ArrayList<ActionSheet.ActionSheetItem> items = new ArrayList<ActionSheet.ActionSheetItem>();

				// アクションシート表示
				items.add
				(
					new ActionSheet.ActionSheetItem
					(
						0,
						this.getString(R.string.BUTTON_UNIT_BUY_OK),
						ActionSheet.ActionSheetItem.ItemType.Destructive
					)
				);
				items.add
				(
					new ActionSheet.ActionSheetItem
					(
						1,
						this.getString(R.string.BUTTON_CANCEL),
						ActionSheet.ActionSheetItem.ItemType.Cancel
					)
				);
				ActionSheet.show(this, 0, message, items, this);
			}
		}
	}



	/**
	 * リストビュータップイベント
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		ListView listView = (ListView)parent;
		// The id tells which part was tapped: the accessory button, plus or minus, or the cell
		// body.
		DataSource data = (DataSource)listView.getItemAtPosition(position);
		
		if (id == AccessoryButtonId)
		{
			// json取得
			JSONObject json = ((CustomData)data.data).unitData; 
			
			// 戻り値クリア
			this.returnValueClear();
			
			// ユニット詳細
			UnitDetailActivity.Parameter param = new UnitDetailActivity.Parameter();
			// The unit id comes from the stored unit JSON, and UnitBuy is passed as the previous
			// screen's code.
			param.unitId = json.optLong("unit_id");
			param.mode = BaseListActivity.ModeType.Default;
			param.preViewCode = Define.ViewCode.UnitBuy;
			
			// ユニット詳細へ遷移
			this.push(new Intent(this, UnitDetailActivity.class), param);
		}
		else if (id == PlusButtonId || id == MinusButtonId)
		{
			if (id == PlusButtonId)
			{
				// Plus adds one and minus removes one, then only this row's buttons are redrawn.
				this.shopPlus(data, false, 1, -1);
			}
			else if (id == MinusButtonId)
			{
				this.shopMinus(data, 1);
			}
			
			this.redrawPMButtonView(position);
		}
		else
		{
			// A negative id is a page cell whose absolute value is the page to load, e.g. id -3
			// loads page 3.
			if (data.id < 0)
			{
				this.selectPageData((int)Math.abs(data.id));
			}
			else
			{
				// Units with playerId above zero only toggle selection; other units go through
				// shopMinus or shopPlus, and a set _isChangeCellType swallows one tap and clears
				// itself.
				if (((CustomData)data.data).playerId > 0)
				{
					if (data.selected)
					{
						data.selected = false;
					}
					else
					{
						data.selected = true;
					}
				}
				else
				{
					if (this._isChangeCellType)
					{
						this._isChangeCellType = false;
						return;
					}
					
					if (data.selected)
					{
						this.shopMinus(data, 1);
					}
					else
					{
						this.shopPlus(data, true, 1, -1);
					}
				}
				
				this.applyDataSource();
			}
		}

	}

    

	/**
	 * APIリクエストコールバック
	 * @see jp.co.ralberix.android.Bokumaka.BaseListActivity#connectionComplete(int, int, java.lang.String, org.json.JSONObject)
	 */
	@Override
	public void connectionComplete(int type, int error, String message, JSONObject json) throws JSONException
	{
		super.connectionComplete(type, error, message, json);

		// エラーコード
		switch (error)
		{
			// 問題なく完了
			case 0:
				
				// A list reply clears the current display and rebuilds every section from the data
				// array.
				if (type == BokumakaComConstant.BokumakaComType.AntiquaryUnit.ordinal())
				{
					// クリアー
					this.clearDispData();

					List<DataSource> section = new ArrayList<DataSource>();
					JSONArray jsonArray = json.getJSONArray("data");
					String currentKey = "";
					String currentTitle = "";
					int cellRow = 0;
					int playerIndex = 0;
					

					// Consecutive rows with the same category name share a section; when the key
					// changes, the finished section is pushed with its title. E.g. rows A, A, B
					// give sections [A, A] and [B], and the last section is pushed after the loop.
					// Page cells use the page label as key, so they form sections of their own.
					for (int i = 0; jsonArray != null && i < jsonArray.length(); i++)
					{
						JSONObject unit = jsonArray.getJSONObject(i);
						// Counts every row, units included; a page cell at row 1 is shown as
						// previous, a page cell at any later row as next.
						cellRow++;
						
						// ユニットID（負の値はページ移動セル）
						long unitId = unit.getLong("id");
						
						String key = unit.getJSONObject("category").getString("name");
						String title	= unit.getJSONObject("category").getString("short_name");

						if(unitId < 0)
						{
							key = this.getString(R.string.LABEL_PAGE);
							title = this.getString(R.string.LABEL_PAGE_SHORT);
						}
						
						// The first row only starts the current section, with nothing pushed yet.
						if (currentKey.equals(""))
						{
							currentTitle = title;
							currentKey = key;
						} 
						// セクションが異なったら新しくセクションを作成
						else if (currentKey.equals(key) == false)
						{
							// セクション追加
							this._keys.add(currentKey);
							this._titles.add(currentTitle);
							this._dataSource.add(section);
							
							section = new ArrayList<DataSource>();
							currentTitle = title; 
							currentKey = key;
						}
						
						// ボタン名称などの設定
						DataSource.CellAccessoryType accessoryType = DataSource.CellAccessoryType.DetailDisclosureButton;
						CustomData customData = new CustomData();
						String detail = "";
						String price = "";
						String unitName = "";
						Bitmap nopressImage = null;
						
						// Only unit rows fill the detail text as
						// class/attribute/level/rank/obedience level and the CustomData; the buy
						// count starts at 0.
						if(unitId >= 0)
						{
							JSONObject category = unit.getJSONObject("category");
							
							unitName = unit.getString("name");
							detail = String.format
							(
								"%1$s/%2$s/%3$s/%4$s/%5$s",
								unit.getJSONObject("class").getString("name"),
								unit.getString("attr_name"),
								String.format("%1$s%2$s",this.getString(R.string.LABEL_LEVEL),unit.getString("level")),
								unit.getString("rank"),
								String.format("%1$s%2$s%3$s",this.getString(R.string.LABEL_OBEDIENCE),this.getString(R.string.LABEL_LEVEL),unit.getString("obedience_level"))
							);
							nopressImage = ImageManager.getUnitImage(this, category.getInt("id"));
							price = Define.FormatMoney(this, unit.getString("price"));
							customData.price = unit.getInt("price");
							customData.unitData = unit;
							customData.playerId = unit.getInt("player_id");
							customData.count = 0;
							customData.detail = detail;
						}

						// ページ次前へボタンなどの設定
						if (unitId < 0)
						{
							if (cellRow == 1)
							{
								accessoryType = DataSource.CellAccessoryType.None;
								detail = "";
								price = "";
								unitName	= this.getString(R.string.LABEL_PAGE_PREV);
								nopressImage = ImageManager.getBitmapById(this.getResources(), R.drawable.arrow_left);
							}
							else
							{
								accessoryType = DataSource.CellAccessoryType.None;
								detail = "";
								price = "";
								unitName	= this.getString(R.string.LABEL_PAGE_NEXT);
								nopressImage = ImageManager.getBitmapById(this.getResources(), R.drawable.arrow_right);
							}
						}
						else
						{
							// The player's unit count and money are read only from the first unit
							// row; a blank value leaves that field unchanged, and either value
							// present sets _isTrade.
							if (playerIndex == 0)
							{
								String strUnitCount = 	unit.getString("player_unit_count");
								String strMoney = unit.getString("player_mon");
								
								// プレイヤーのユニット数とお金をセット
								if (Define.isNullOrBlank(strUnitCount) == false)
								{
									this._unitCount = unit.getInt("player_unit_count");
									this._isTrade = true;
								}
								if (Define.isNullOrBlank(strMoney) == false)
								{
									this._money = unit.getInt("player_mon");
									this._isTrade = true;
								}
							}
							
							playerIndex++;
						}
						
						// セル背景画像
						int selectedImage = R.drawable.list_cell_nopressed;
						
						section.add
						(
							new DataSource
							(
								unitId,
								unitName,
								detail,
								price,
								nopressImage,
								null,
								DataSource.DataSourceType.LabelSplit,
								accessoryType,
								true,
								customData,
								selectedImage
							)
						);
					}
					
					// セクション追加
					this._keys.add(currentKey);
					// Also runs for an empty data array, which adds one empty section with an
					// empty key.
					this._titles.add(currentTitle);
					this._dataSource.add(section);
					
					// 資産ラベルをセット
					this.dispToolbarLabel();
					this.applyDataSource();
					
					// スクロールをトップへ
					this.topMoveNoAnimated();
				}
				else if (type == BokumakaComConstant.BokumakaComType.AntiquaryUnitBuy.ordinal())
				{
					// 処理があったことを示す
					this._isTrade = true;
					
					// データーの更新
					long intPrice = json.getJSONObject("data").getLong("diff_mon");
					// Money drops by the server's diff_mon rather than by the locally computed
					// total.
					this._money -= intPrice;
					
					// 資産ラベルをセット
					this.dispToolbarLabel(this._unitCount + this._unitBuyCount, this._unitCapacity, this._money);
					
					String strLogValue = String.format("%1$d_%2$d_%3$d_%4$d",
							this._money,
							this._unitCount,
							this._unitBuyCount,
							this._unitCapacity);
					BokumakaAppData.getInstance(this).saveDebugLog(31, strLogValue);
					
					// The UnitBuyExecute tag makes the alert's button reload the last page.
					this._isAlertButtonPushFlag = false;
					
					// メッセージ
					this.showAlertDialogWithOK
					(
						null,
						this.getString(R.string.MSG_UNIT_BUY_SUCCESS),
						Define.AlertViewTag.UnitBuyExecute
					);
				}
				
				break;
			// With no player, the list is cleared and shown empty before the warning.
			case BokumakaComConstant.ERRORCODE_PLAYER_NOTHING:
				
				// クリアー
				this.clearDispData();
				this.applyDataSource();
				
				// メッセージ
				this.makeKingWarning();
				break;
			// エラー
			case BokumakaComConstant.ERRORCODE_INSUFFICIENT_FUNDS_HELD:
				// Server-side buy errors use the UnitBuyExecuteError tag, so confirming the alert
				// refetches the page.
				this._isAlertButtonPushFlag = false;
				
				// メッセージ
				this.showAlertDialogWithOK
				(
					this.getString(R.string.MSG_TITLE_WARNING),
					this.getString(R.string.MSG_INSUFFICIENT_FUNDS_HELD_ERROR),
					Define.AlertViewTag.UnitBuyExecuteError
				);
				break;
			// エラー
			case BokumakaComConstant.ERRORCODE_UNIT_OVERFLOW:
				this._isAlertButtonPushFlag = false;
				
				// メッセージ
				this.showAlertDialogWithOK
				(
					this.getString(R.string.MSG_TITLE_WARNING),
					this.getString(R.string.MSG_UNIT_OVERFLOW_ERROR),
					Define.AlertViewTag.UnitBuyExecuteError
				);
				break;
			// Error 110 shows the employment error message with the same reload tag.
			case 110:
				this._isAlertButtonPushFlag = false;
				
				// メッセージ
				this.showAlertDialogWithOK
				(
					this.getString(R.string.MSG_TITLE_WARNING),
					this.getString(R.string.MSG_UNIT_EMPLOYMENT_HAS_BEEN_ERROR),
					Define.AlertViewTag.UnitBuyExecuteError
				);
				break;
			default:
				// When warningView returns false, a failed buy gets the buy error alert with the
				// reload tag, and other requests get the generic server error.
				if (this.warningView(error) == false)
				{
					if (type == BokumakaComConstant.BokumakaComType.AntiquaryUnitBuy.ordinal())
					{
						this._isAlertButtonPushFlag = false;
						// メッセージ
						this.showAlertDialogWithOK
						(
							this.getString(R.string.MSG_TITLE_WARNING),
							this.getString(R.string.MSG_UNIT_BUY_ERROR),
							Define.AlertViewTag.UnitBuyExecuteError
						);
					}
					else
					{
						this.serverErrorAlert();
					}
				}
				break;
		}
	}

    
    
    /**
     * アラートのボタン処理
     */
	@Override
	protected void onAlertViewButtonClicked(DialogInterface dialog, int buttonIndex)
	{
		super.onAlertViewButtonClicked(dialog, buttonIndex);
		
		// Both buy tags refetch _intLastPage; alerts tagged Infomation by the local checks do
		// nothing here.
		if (this._isAlertButtonPushFlag)
		{
			if (this._alertViewTag == Define.AlertViewTag.UnitBuyExecute)
			{
				this._isAlertButtonPushFlag = false;
				
				// ページ再取得
				this.selectPageData(this._intLastPage);
			}
			else if (this._alertViewTag == Define.AlertViewTag.UnitBuyExecuteError)
			{
				this._isAlertButtonPushFlag = false;
				
				// ページ再取得
				this.selectPageData(this._intLastPage);
			}
		}
	}
}
