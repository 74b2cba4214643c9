/*
 * Shows the antiquary market list. setTableData sends an AntiquaryMarketInfo request with no
 * parameters, and connectionComplete turns the response's "data" object into one list section with
 * a row per item. Each row shows the item image with a trend arrow, chosen from the change between
 * the two newest bid prices, and the newest ask and bid as text. Tapping a row pushes the detail
 * screen with that item's JSON, the shared date array and last_date, carried in the row's
 * CustomData. An empty-player error code clears the list and shows a warning; other errors go to
 * warningView and then the server error alert.
 */
package jp.co.ralberix.android.Bokumaka.Headquarters.Antiquary;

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
import jp.co.ralberix.android.Bokumaka.Common.Define;
import jp.co.ralberix.android.Bokumaka.Common.ImageManager;
import jp.co.ralberix.android.Bokumaka.DataSource;
import jp.co.ralberix.android.Bokumaka.NavigationActivityGroup;
import jp.co.ralberix.android.Bokumaka.R;
import jp.co.ralberix.android.Bokumaka.Service.BokumakaComConstant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 市場情報トップ画面
 *
 */
public class AntiquaryMarketInfoActivity extends BaseListActivity {
	
	/** アイテムパラメータ
	 */
	public static class Parameter extends NavigationActivityGroup.NavigationActivityParameter {
	}
	
	/** 画面結果
	 */
	public static class Result extends NavigationActivityGroup.NavigationActivityResult {
	}
	
	/** データソース用独自データ
	 */
	public static class CustomData extends DataSource.CustomData {
		/** 市場情報　データ */
		public JSONObject marketData = null;
		/** 日付配列　データ */
		public JSONArray dates = null;
		/** データ取得日付 */
		public String lastDate = null;
	}
	
	//==========================================================================
	//== ライフサイクル

	/*
	 * 画面初期化
	 * 
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 画面ごとの定義
		initView(R.layout.antiquary_marketinfo);
		
		// ローカル変数定義
		_dicData = null;
	}
	
	
	/*
	 * 画面指定
	 * 
	 */
	@Override
	protected void onStart() {
		
		super.onStart();
	}
	

	/*
	 * 画面復旧
	 * 
	 */
	@Override
	protected void onResume() {

		super.onResume();
		
		// リスト再表示
		if (_dataSource != null && _dataSource.size() > 0) {
			// Only redraws the rows already held, for example after coming back from the detail
			// screen; nothing is fetched again here, and the guard skips the redraw when nothing
			// has been loaded.
			_listView.invalidateViews();
		}

	}
	
	
	/*
	 * 画面中断
	 * 
	 */
	@Override
	protected void onPause() {
		
		super.onPause();
	}
	
	
	/*
	 * 画面停止
	 * 
	 */
	@Override
	protected void onStop() {

		super.onStop();
	}
	
	
	/*
	 * 画面破棄
	 * 
	 */
	@Override
	protected void onDestroy() {

		super.onDestroy();
	}
	
	
	/*
	 *  スクロールビュー用データ設定
	 * 
	 */
	@Override
	protected void setTableData() {
		// The base preparation runs first; the rows themselves are built in connectionComplete
		// when the AntiquaryMarketInfo response comes back.
		super.setTableData();

		// 市場情報　取得
		APIRequest(	BokumakaComConstant.BokumakaComType.AntiquaryMarketInfo, null);
	}
	
	
	/*
	 * 再読込ボタン選択
	 * 
	 */
	public void onReloadButtonClicked(View v) {
		
		// 画面座標をTopに移動
		topMoveNoAnimated();

		// Reload reuses setTableData, so it goes through the base setTableData again and sends a
		// fresh request.
		setTableData();
	}
	
	
	/*
	 * ListView　アイテムのClickイベントを受信するリスナ
	 * 
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		
		// パラメータ取得
		ListView listView = (ListView)parent;
		// Rows are the DataSource objects built in connectionComplete, which adds a single list,
		// so rows in section ANTIQUARYMARKETINFO_S_LIST (0) are the market items.
		DataSource item = (DataSource)listView.getItemAtPosition(position);
		
		// リスト選択
		if (	item.section == ANTIQUARYMARKETINFO_S_LIST) {
			// 次画面へ
			returnValueClear();
			
			// The detail screen reads these three values from its Parameter in onCreate, so each
			// one must be copied over from the row's CustomData before the push.
			AntiquaryMarketInfoDetailActivity.Parameter param = new AntiquaryMarketInfoDetailActivity.Parameter();
			param.marketData		= ((CustomData)item.data).marketData;
			param.dates				= ((CustomData)item.data).dates;
			param.lastDate			= ((CustomData)item.data).lastDate;
			push(new Intent(this, AntiquaryMarketInfoDetailActivity.class), param);
		}
	}
	
	
	//==========================================================================
	//== 通信イベント
	//==========================================================================
	
	/*
	 * 通信完了
	 * 
	 */
	@Override
	public void connectionComplete(int type, int code, String codeName, JSONObject dic) throws JSONException {
		super.connectionComplete(type, code, codeName, dic);
		
		// Code 0 is success; a successful response of any other type is ignored here.
		if (code == 0) {
			
			if (	type == BokumakaComConstant.BokumakaComType.AntiquaryMarketInfo.ordinal()) {
				// 市場情報
				
				// 表示データ破棄
				clearDispData();
				
				// データ取得
				JSONObject dicData = dic.getJSONObject("data");
				_dicData = dicData;
				
				// 最終更新時刻
				String lastDate = dicData.optString("last_date");
				// A missing or blank last_date becomes "-", so the header reads "<label> (-)".
				if (Define.isNullOrBlank(lastDate)) {
					lastDate = "-";
				}
				
				// ヘッダー部
				String header = "";
				header = String.format(
						"%1$s (%2$s)",
						getString(R.string.LABEL_MARKET_INFORMATION_KEY),
						lastDate);
				// There is one header key because exactly one list is added to _dataSource below.
				_keys = Arrays.asList(header);
				
				// データ取得
				JSONArray arrData = dicData.optJSONArray("data");
				JSONArray arrDate = dicData.optJSONArray("date");
				// A missing date array becomes an empty one, so every row's CustomData carries a
				// non-null dates array.
				if (arrDate == null) {
					arrDate = new JSONArray();
				}
				
				// リスト生成
				List<DataSource> list = new ArrayList<DataSource>();
				
				// With a null or empty data array, an empty list is still added, so the screen
				// shows only the header.
				if (	arrData != null
					&&	arrData.length() > 0) {
					
					// The section title goes on the first row only and is reset to "" after each
					// row.
					String sectionTitle = getString(R.string.LABEL_MARKET_PRICE_DETAIL);
					
					for (int i = 0; arrData != null && i < arrData.length(); i ++) {
						
						JSONObject dicMarket = arrData.getJSONObject(i);
						
						// 買取アイテム
						int itemCategoryId	= dicMarket.getInt ("item_category_id");
						// getInt, getLong and getString throw JSONException when a key is missing,
						// and connectionComplete passes that exception on to its caller.
						long itemId			= dicMarket.getLong("item_id");
						String itemName		= dicMarket.getString("item_name");
						
						// アイテムイメージ
						Bitmap image = ImageManager.getItemImage(AntiquaryMarketInfoActivity.this, itemCategoryId);
						
						// 買取・売却価格
						JSONArray arrAsk = dicMarket.getJSONArray("ask");
						// ask and bid are required arrays, with index 0 the newest value and index
						// 1 the one before it.
						JSONArray arrBid = dicMarket.getJSONArray("bid");
						
						// 最新の上げ・下げ
						if (	arrBid.length() >= 2) {
							
							double bid1	= arrBid.getDouble(0);
							double bid2	= arrBid.getDouble(1);
							// Percent change of the newest bid against the previous one. For
							// example, bid1=104 and bid2=100 give 4.0 and market_up3, bid1=98 and
							// bid2=100 give -2.0 and market_down2, and equal bids give 0 with no
							// arrow. If bid2 is 0 and bid1 is positive, the rate is Infinity and
							// picks market_up3; if both are 0 it is NaN, which fails both tests,
							// so no arrow is added.
							double rate	= (bid1 / bid2 - 1) * 100.0;
							if (	rate > 0.0) {
								// 買取り値が上がっている
								if (	rate >= 4.0) {
									// ４％以上上がっている
									image		= ImageManager.joinImage32(image, ImageManager.getBitmapById(getResources(), R.drawable.market_up3));
								}
								else if (	rate >= 2.0) {
									// ２％以上上がっている
									image		= ImageManager.joinImage32(image, ImageManager.getBitmapById(getResources(), R.drawable.market_up2));
								}
								else {
									// ２％未満上がっている
									image		= ImageManager.joinImage32(image, ImageManager.getBitmapById(getResources(), R.drawable.market_up));
								}
							}
							else if (	rate < 0.0) {
								// 買取り値が下がっている
								if (	rate <= -4.0) {
									// ４％以上下がっている
									image		= ImageManager.joinImage32(image, ImageManager.getBitmapById(getResources(), R.drawable.market_down3));
								}
								else if (	rate <= -2.0) {
									// ２％以上下がっている
									image		= ImageManager.joinImage32(image, ImageManager.getBitmapById(getResources(), R.drawable.market_down2));
								}
								else {
									// ２％未満下がっている
									image		= ImageManager.joinImage32(image, ImageManager.getBitmapById(getResources(), R.drawable.market_down));
								}
							}
						}
						
						// 新しい日付のデータを表示
						String body = null;
						// Shows the newest ask and bid when at least one bid exists; optLong(0)
						// yields 0 if the ask array is empty.
						if (	arrBid.length() >= 1) {
							body = String.format(	"%s ",
									Define.FormatMoneyIntDbl(AntiquaryMarketInfoActivity.this,
														arrAsk.optLong(0),
														arrBid.optLong(0)));
						}
						else {
							body = String.format(	"- / - %s ", getString(R.string.LABEL_MONEY_UNIT));
						}
						
						// データソース用追加情報
						CustomData custom = new CustomData();
						custom.marketData	= dicMarket;
						custom.dates		= arrDate;
						// The detail screen gets the raw last_date, not the "-" fallback.
						// optString gives an empty string if the key is missing.
						custom.lastDate		= dicData.optString("last_date");
						
						// 表示項目生成
						DataSource source = new DataSource(
															itemId,
															itemName,
															sectionTitle,
															body,
															image,
															null,
															DataSource.DataSourceType.Label,
															DataSource.CellAccessoryType.DetailDisclosureButton,
															false,
															custom);
						// Rows keep the order of the server's data array.
						list.add(source);
						
						// セクションタイトルクリア
						sectionTitle = "";
					}
				}
				
				// リスト保存
				_dataSource.add(list);
				// The list is applied only after it has been added, so the display matches the new
				// data.
				applyDataSource();
				
				// 画面座標をTopに移動
				topMoveNoAnimated();
			}
		}
		else if (code == BokumakaComConstant.ERRORCODE_PLAYER_NOTHING) {

			// 表示データ破棄
			clearDispData();
			// The cleared data is applied so rows from an earlier response disappear before the
			// warning is shown.
			applyDataSource();
			
			// ※アラート表示
			makeKingWarning();
		}
		else {
			// 警告表示
			if (warningView(code) == false) {
				// サーバエラー
				serverErrorAlert();
			}
		}
	}
	
	
	//==========================================================================
	//== 内部使用プロパティ定義
	
	/** 市場データ */
	private JSONObject _dicData;
	
	
	//==========================================================================
	//== 内部使用定数定義
	
	/** 定数定義( 市場情報 ) */
	private static final int ANTIQUARYMARKETINFO_S_LIST =  0;

}
