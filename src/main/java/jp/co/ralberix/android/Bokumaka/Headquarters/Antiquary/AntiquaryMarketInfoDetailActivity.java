/*
 * Shows the price history of one item handed over by the market list screen. onCreate copies the
 * Parameter's item JSON, date array and last_date into fields, and onStart writes item_name into
 * the title view. setTableData builds one row per ask entry, labelled with the date at the same
 * index, showing ask and bid with their change from the next, older entry, plus a trend arrow over
 * the item image. The final entry has no older neighbour, so it shows plain prices with no arrow.
 */
package jp.co.ralberix.android.Bokumaka.Headquarters.Antiquary;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.ralberix.android.Bokumaka.BaseListActivity;
import jp.co.ralberix.android.Bokumaka.Common.ImageManager;
import jp.co.ralberix.android.Bokumaka.DataSource;
import jp.co.ralberix.android.Bokumaka.NavigationActivityGroup;
import jp.co.ralberix.android.Bokumaka.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 市場情報詳細画面
 *
 */
public class AntiquaryMarketInfoDetailActivity extends BaseListActivity {
	
	/** アイテムパラメータ
	 */
	public static class Parameter extends NavigationActivityGroup.NavigationActivityParameter {
		/** 市場情報　データ */
		public JSONObject marketData = null;
		/** 日付配列　データ */
		public JSONArray dates = null;
		/** データ取得日付 */
		public String lastDate = null;
	}
	
	/** 画面結果
	 */
	public static class Result extends NavigationActivityGroup.NavigationActivityResult {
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
		initView(R.layout.antiquary_marketinfo_detail);
		
		// アクティビティパラメータ取得
		try {
			// If _param is not this screen's Parameter, the cast throws, and the catch leaves all
			// three fields null.
			Parameter param	= (Parameter)_param;
			_dicMarketData	= param.marketData;
			_arrDate		= param.dates;
			_lastDate		= param.lastDate;
		}
		catch (Exception e) {
			e.printStackTrace();
			_dicMarketData = null;
			_arrDate	= null;
			_lastDate	= null;
		}
	}
	
	
	/*
	 * 画面指定
	 * 
	 */
	@Override
	protected void onStart() {
		
		super.onStart();
		
		// 項目名指定
		if (	_dicMarketData != null) {
			// 項目名
			TextView textView = (TextView)findViewById(R.id.display_name);
			// The guard skips the title when the layout has no display_name view.
			if (textView != null) {
				textView.setText(_dicMarketData.optString("item_name"));
			}
		}
	}

	
	/*
	 * 画面復旧
	 * 
	 */
	@Override
	protected void onResume() {

		super.onResume();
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
		super.setTableData();
		
		// 表示データ破棄
		clearDispData();
		
		// ヘッダー部
		String header = "";
		// _lastDate is the raw value from the list screen, so when last_date was missing it is an
		// empty string and the header ends in "()".
		header = String.format(
				"%1$s (%2$s)",
				getString(R.string.LABEL_MARKET_INFORMATION_KEY),
				_lastDate);
		_keys = Arrays.asList(header);
		
		// リスト生成
		List<DataSource> list = new ArrayList<DataSource>();
		
		// アイテムイメージ
		Bitmap image	= ImageManager.getItemImage(AntiquaryMarketInfoDetailActivity.this, _dicMarketData.optInt("item_category_id"));
		
		// 買取・売却価格
		JSONArray arrAsk = _dicMarketData.optJSONArray("ask");
		JSONArray arrBid = _dicMarketData.optJSONArray("bid");
		
		String sectionTitle = getString(R.string.LABEL_MARKET_PRICE_DETAIL);
		// Every row gets this same background resource, passed as the DataSource's last argument.
		Integer backImage = R.drawable.list_cell_nopressed;
		
		// The row count follows the ask array; bid values are read with optLong, which gives 0 for
		// a missing index.
		for (int i = 0; i < arrAsk.length(); i ++) {
			
			// 日付
			String label = "";
			if (	_arrDate != null
				&&	_arrDate.length() > i) {
				// A date label is set only when the date array has an entry at i, otherwise the
				// label stays "".
				label = String.format("%s   ", _arrDate.optString(i));
			}
			
			// 買取・売却価格
			String value = null;
			long ask1	= arrAsk.optLong(i);
			long bid1	= arrBid.optLong(i);
			// updown becomes the row id: 1 for a rise, -1 for a fall, 0 for no change or for the
			// last row.
			int updown	= 0;
			Bitmap bitmap	= image;
			
			// Every row except the last is compared with the next index, which holds the older
			// value.
			if (	i < arrAsk.length() - 1) {
				
				long ask2	= arrAsk.optLong(i + 1);
				long bid2	= arrBid.optLong(i + 1);
				
				// 前回からの変動率
				double rate	= ((double)bid1 / (double)bid2 - 1) * 100.0;
				if (	bid1 > bid2) {
					// 買取り値が上がっている
					updown	= 1;
					if (	rate >= 4.0) {
						// ４％以上上がっている
						bitmap		= ImageManager.joinImage32(image, ImageManager.getBitmapById(getResources(), R.drawable.market_up3));
					}
					else if (	rate >= 2.0) {
						// ２％以上上がっている
						bitmap		= ImageManager.joinImage32(image, ImageManager.getBitmapById(getResources(), R.drawable.market_up2));
					}
					else {
						// ２％未満上がっている
						bitmap		= ImageManager.joinImage32(image, ImageManager.getBitmapById(getResources(), R.drawable.market_up));
					}
				}
				else if (	bid1 < bid2) {
					// 買取り値が下がっている
					updown	= -1;
					if (	rate <= -4.0) {
						// ４％以上下がっている
						bitmap		= ImageManager.joinImage32(image, ImageManager.getBitmapById(getResources(), R.drawable.market_down3));
					}
					else if (	rate <= -2.0) {
						// ２％以上下がっている
						bitmap		= ImageManager.joinImage32(image, ImageManager.getBitmapById(getResources(), R.drawable.market_down2));
					}
					else {
						// ２％未満下がっている
						bitmap		= ImageManager.joinImage32(image, ImageManager.getBitmapById(getResources(), R.drawable.market_down));
					}
				}
				else {
					updown	= 0;
				}
				
				// 表示データ生成
				value = String.format(	"%s(%s) / %s(%s) %s   ",
						String.format("%1$,3d", ask1),
						String.format("%1$+,3d", ask1 - ask2),
						String.format("%1$,3d", bid1),
						String.format("%1$+,3d", bid1 - bid2),
						getString(R.string.LABEL_MONEY_UNIT));
			}
			else {
				// The last row shows prices only, for example "1,200 / 900 <unit>".
				value = 	String.format("%s / %s %s  ",
						String.format("%1$,3d", ask1),
						String.format("%1$,3d", bid1),
						getString(R.string.LABEL_MONEY_UNIT));
			}
			
			// 表示データ追加
			DataSource source = new DataSource(
													updown,
													label,
													sectionTitle,
													value,
													bitmap,
													null,
													DataSource.DataSourceType.LabelSplitSPBig,
													DataSource.CellAccessoryType.None,
													false,
													backImage);
			// Rows keep the array order, newest first.
			list.add(source);
			
			// セクションタイトルクリア
			sectionTitle = "";
		}
		
		// リスト保存
		_dataSource.add(list);
		applyDataSource();
		
		// 画面座標をTopに移動
		topMoveNoAnimated();
	}
	
	
	//==========================================================================
	//== 内部使用プロパティ定義
	
	/** 市場データ */
	private JSONObject	_dicMarketData;
	/** 日付配列　データ */
	private JSONArray	_arrDate;
	/** データ取得日付 */
	private	String		_lastDate;

}
