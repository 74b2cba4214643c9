/*
 * Shows the current headquarters and a catalog of others that can be bought, and runs the
 * purchase. setTableData requests the list from the server, and connectionComplete turns the reply
 * into two sections: the first array entry becomes the current headquarters and the rest form the
 * catalog. The user selects one catalog row and presses the build button. The price is checked
 * against _money, an action sheet confirms the choice, and onActionSheetSelected posts the
 * purchase. A successful buy updates _money and sets _isBuy, so onDestroy reports a result to the
 * caller. Dismissing a buy alert reloads the list. Tapping the current row, or a catalog row's
 * accessory button, pushes the detail screen with that entry's JSON.
 */
package jp.co.ralberix.android.Bokumaka.Headquarters.ConstructionSite;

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

import jp.co.ralberix.android.Bokumaka.BaseListActivity;
import jp.co.ralberix.android.Bokumaka.BokumakaAppData;
import jp.co.ralberix.android.Bokumaka.Common.ActionSheet;
import jp.co.ralberix.android.Bokumaka.Common.Define;
import jp.co.ralberix.android.Bokumaka.Common.ImageManager;
import jp.co.ralberix.android.Bokumaka.DataSource;
import jp.co.ralberix.android.Bokumaka.NavigationActivityGroup;
import jp.co.ralberix.android.Bokumaka.R;
import jp.co.ralberix.android.Bokumaka.Service.BokumakaComConstant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//
//	ConstructionSiteActivity.java
//	本拠地建設
//

public class ConstructionSiteActivity extends BaseListActivity
	implements ActionSheet.OnActionSheetSelectedListener {
	/*-------------*/
	/* Private Routine*/
	private static final int CONSTRUCTIONSITE_S_NOW = 0;					//セクション：現在の本拠地
	/**
	 * The current-headquarters section holds only one row, the first entry of the list reply, so
	 * its row index is 0.
	 */
	private static final int CONSTRUCTIONSITE_S_NOW_R_NAME = 0;			//レコード：現在の本拠地の名前
	/**
	 * Section indexes follow the order in which connectionComplete adds the lists to _dataSource:
	 * lstNow first, then lstCatalog.
	 */
	private static final int CONSTRUCTIONSITE_S_CATALOG = 1;				//セクション：カタログ
	
	/*-------------*/
	/* Local Value*/
	private long _money;			//所持金
	/**
	 * Set only by a successful purchase reply and read in onDestroy.
	 */
	private boolean _isBuy;		//購入したか否か
	
	//-----------------------------------------------------
	/* Public Routine*/
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// If _param is not a Parameter, the money falls back to 0, and every catalog entry priced
		// above zero then fails the funds check.
		try { _money = ((Parameter)_param).money; }
		catch(Exception e) { e.printStackTrace(); _money = 0; }
		
		//フラグ類初期化
		_isBuy = false;
		
		initView(R.layout.construction_site);
	}
	
	@Override
	protected void onStart() 
	{ super.onStart(); }

	@Override
	protected void onResume() 
	{
		// Rows are redrawn only when data exists, so coming back from the detail screen refreshes
		// the cells without a new request.
		super.onResume();
		
		//データソースが存在すれば各行を更新する
		if (_dataSource != null && _dataSource.size() > 0) _listView.invalidateViews();
	}

	@Override
	protected void onPause() 
	{ super.onPause(); }

	@Override
	protected void onStop() 
	{ super.onStop(); }

	@Override
	protected void onDestroy() 
	{
		// A result is reported only after a successful purchase; its payload is null, so the
		// caller learns only that something was bought.
		super.onDestroy();
		
		//本拠地を購入していたら、結果を返す
		if (_isBuy == true) setReturnValue(Define.ViewCode.ConstructionSite, null);
	}
	
	//建設ボタンイベント
	public void onConstructionButtonClicked(View v)
	{
		//アクションシート表示
		actionSheetDisp(0);
	}
	
	@Override
	protected void setTableData()
	{
		// The list reply is handled in connectionComplete. This method is called again after a buy
		// alert is dismissed, to reload the list.
		super.setTableData();
		
		//APIリクエスト（本拠地購入一覧取得）
		APIRequest(BokumakaComConstant.BokumakaComType.HeadquartersConstructionSite, null);
	}
	
	@Override
	public void onActionSheetSelected(int tag, int buttonIndex) 
	{
		// Only index 0, the build item, acts here; the cancel item at index 1 matches no case and
		// does nothing.
		switch(buttonIndex)
		{
			case 0://本拠地建設
			{
				//********************************
				//本拠地購入のリクエストを投げる
				//********************************
				List<DataSource> lstSelect;
				// onItemClick clears the section before it selects a row, so at most one catalog
				// row is selected and get(0) is that row; with no selection no request is sent.
				lstSelect = getDataSourceSelected(CONSTRUCTIONSITE_S_CATALOG);
				if (lstSelect != null && lstSelect.size() > 0)
				{
					// This is the mst_id taken from the "id" field of the list reply.
					long headquarters_id = lstSelect.get(0).id;
					
					JSONObject dicPost = new JSONObject();
					try
					{
						//ポストするJSON文字列（本拠地ID）
						dicPost.put("headquarters_id", headquarters_id);
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					
					//ログ保持（開始）
					String log = String.format("%1$d_%2$d", _money, headquarters_id );
					// Debug log code 50 records money and id before the purchase, e.g. money 1200
					// and id 7 give "1200_7"; code 51 logs the balance after a success.
					BokumakaAppData.getInstance(this).saveDebugLog(50, log );
					
					//APIリクエスト（本拠地購入）
					APIRequest(BokumakaComConstant.BokumakaComType.HeadquartersBuy, dicPost.toString());
				}
			}
				break;
		}
	}
	
	//-----------------------------------------------------
	/* Private Routine*/
	/**
	 * アクションシートを表示
	 */
	private void actionSheetDisp(int mode)
	{
		// Only mode 0, the build confirmation, is handled.
		switch(mode)
		{
			case 0:		//本拠地建設
			{
				//選択している本拠地を取得
				List<DataSource> lstSelect;
				String name;
				// With no catalog row selected, pressing the build button shows nothing.
				lstSelect = getDataSourceSelected(CONSTRUCTIONSITE_S_CATALOG);
				if (lstSelect != null && lstSelect.size() > 0)
				{
					// The name fills the confirmation message. In the check below, a price equal
					// to the money passes: a price of 500 against 500 money opens the sheet.
					name = lstSelect.get(0).name;
					//所持金確認
					if (((CustomData)lstSelect.get(0).data).price > _money)
					{
						//所持金不足
						_isAlertButtonPushFlag = false;
						// The Infomation tag is not one of the buy tags, so dismissing this alert
						// does not reload the list.
						showAlertDialogWithOK(getString(R.string.MSG_TITLE_WARNING), getString(R.string.MSG_INSUFFICIENT_FUNDS_HELD_ERROR), Define.AlertViewTag.Infomation);
					}
					else
					{
						//アクションシート表示
						ArrayList<ActionSheet.ActionSheetItem> lstAsi;
						lstAsi = new ArrayList<ActionSheet.ActionSheetItem>();
						
						//建設
						lstAsi.add(new ActionSheet.ActionSheetItem(0, getString(R.string.BUTTON_CONSTRUCTIONSITE_OK), ActionSheet.ActionSheetItem.ItemType.Destructive));
						
						//キャンセル
						lstAsi.add(new ActionSheet.ActionSheetItem(1, getString(R.string.BUTTON_CANCEL), ActionSheet.ActionSheetItem.ItemType.Cancel));
						// The sheet uses tag 0. The build item sits first with id 0, which
						// onActionSheetSelected treats as build; this activity receives the
						// selection as the listener.
						ActionSheet.show(this, 0, String.format(getString(R.string.MSG_CONSTRUCTIONSITE_EXECUTE), name), lstAsi, this);
					}
				}
			}
				break;
		}
	}
	
	//-----------------------------------------------------
	/* OnItemClickListener Event*/
	@Override
	public void onItemClick(AdapterView<?> parent, View cell,
	int position, long id)
	{
		ListView listView = (ListView)parent;
		DataSource dataSource;
		
		dataSource = (DataSource)listView.getItemAtPosition(position);
		// In the current section the whole row opens the detail screen. Catalog rows split into
		// the accessory button, which opens the detail, and the row body, which toggles selection.
		if (dataSource.section == CONSTRUCTIONSITE_S_NOW && dataSource.row == CONSTRUCTIONSITE_S_NOW_R_NAME)
		{
			//画像拡大ボタンが押された時の処理
			//リターンバリューの初期化
			returnValueClear();
			
			//画像拡大
			ConstructionSiteDetailActivity.Parameter param = new ConstructionSiteDetailActivity.Parameter();
			// The whole JSON entry is passed on; the detail screen reads name, image_file,
			// item_capacity, unit_capacity and detail from it.
			param.headquarterData = ((CustomData)dataSource.data).headquartersData;
			
			//画面遷移
			Intent intent = new Intent(this, ConstructionSiteDetailActivity.class);
			push(intent, param);
		}
		else if (dataSource.section == CONSTRUCTIONSITE_S_CATALOG)
		{
			// The accessory button reports AccessoryButtonId as the id. Any other tap toggles the
			// row: a selected row is cleared, and otherwise the rest of the section is cleared
			// first, which keeps at most one row selected.
			if (id == AccessoryButtonId)
			{
				//画像拡大ボタンが押された時の処理
				//リターンバリューの初期化
				returnValueClear();
				
				//画像拡大
				ConstructionSiteDetailActivity.Parameter param = new ConstructionSiteDetailActivity.Parameter();
				param.headquarterData = ((CustomData)dataSource.data).headquartersData;
				
				//画面遷移
				Intent intent = new Intent(this, ConstructionSiteDetailActivity.class);
				push(intent, param);
			}
			else
			{
				//選択状態を変更する
				if (dataSource.selected == true)
				{
					//既に選択済み→選択解除
					dataSource.selected = false;
				}
				else
				{
					//セクション内全選択解除
					clearDataSourceSelected(dataSource.section);
					
					//選択状態にする
					dataSource.selected = true;
				}
				
				//適用実施
				applyDataSource();
			}
		}
	}
	
	//------------------------------------------------------------------------------------
	//Connectin complete method
	//接続完了時処理
	//------------------------------------------------------------------------------------
	@Override
	public void connectionComplete(int type, int errorType, String err, JSONObject dic) throws JSONException
	{
		super.connectionComplete(type, errorType, err, dic);
		
		List<DataSource> lstCatalog;
		
		//エラータイプ判定
		if (errorType == 0)
		{
			// Request types are matched by the ordinal of the enum value passed to APIRequest.
			if (type == BokumakaComConstant.BokumakaComType.HeadquartersConstructionSite.ordinal())
			{
				//データクリア
				clearDispData();
				
				//ヘッダーセクションキー追加
				_keys = Arrays.asList(
					getString(R.string.LABEL_HEADQUARTERS_NOW),
					getString(R.string.LABEL_HEADQUARTERS_CATALOG));
				
				//現在の本拠地とカタログ
				List<DataSource> lstNow;
				
				lstNow = new ArrayList<DataSource>();
				// In the list reply, element 0 goes to lstNow and every later element to
				// lstCatalog.
				lstCatalog = new ArrayList<DataSource>();
				
				JSONArray arrJson;
				arrJson = dic.getJSONArray("data");
				if (arrJson != null)
				{
					//取得データをデータソースに適用
					//※最初の1件が現在の本拠地
					for (int lp = 0; lp < arrJson.length(); lp++)
					{
						JSONObject dicTmp;
						
						String name;					//名前
						int mst_id;						//マスタＩＤ
						// The subtitle is built as caption/U<unit_capacity>-I<item_capacity>, e.g.
						// caption "Fort", 10 and 20 give "Fort/U10-I20".
						String subTitle;				//サブタイトル
						String accessUrl;				//アクセスＵＲＬ
						Bitmap bitmap;					//表示するメイン画像
						// This is the display form of the price; the numeric price for the funds
						// check is stored in CustomData.
						String price;					//価格
						
						//座標マスタＩＤ、名前、画像ファイル名、サブテキスト、アクセスＵＲＬ取得
						dicTmp = arrJson.getJSONObject(lp);
						
						//取得データをデータソースに適用
						name = dicTmp.getString("name");
						
						//サブタイトル
						subTitle = String.format("%1$s/U%2$s-I%3$s",
													dicTmp.getString("caption"),
													dicTmp.getString("unit_capacity"),
													dicTmp.getString("item_capacity") );
						
						//価格
						price = Define.FormatMoney(this, dicTmp.getString("price"));
						
						//マスタID
						mst_id = dicTmp.getInt("id");
						
						//画像ファイル名
						accessUrl = dicTmp.getString("image_file");
						
						//画像取得
						bitmap = ImageManager.getImage(getResources(), accessUrl, ImageManager.ResourceImageFileKind.Headquarters);
						
						CustomData customData;
						customData = new CustomData();
						// The funds check compares this int price with the long _money.
						customData.price = dicTmp.getInt("price");
						// The whole entry is kept so the detail screen can be pushed with it.
						customData.headquartersData = dicTmp;
						
						Integer nopressedCell = null;
						nopressedCell = R.drawable.list_cell_nopressed;
						// The current row shows no price and gets no nopressedCell background;
						// only catalog rows get both.
						if (lp == 0)
						{
							//現在の本拠地
							lstNow.add(new DataSource(
												mst_id,
												name, 
												subTitle, 
												null,
												bitmap, 
												null, 
												DataSource.DataSourceType.LabelSplit, 
												DataSource.CellAccessoryType.DetailDisclosureButton, 
												true, 
												(DataSource.CustomData)customData) );
						}
						else
						{
							//カタログを取得
							lstCatalog.add(new DataSource(
												mst_id,
												name, 
												subTitle, 
												price,
												bitmap, 
												null, 
												DataSource.DataSourceType.LabelSplit, 
												DataSource.CellAccessoryType.DetailDisclosureButton, 
												true, 
												(DataSource.CustomData)customData,
												nopressedCell) );
						}
					}
				}
				
				//データソース設定
				_dataSource.add(lstNow);
				// This add order fixes the section indexes to match the CONSTRUCTIONSITE_S_
				// constants and the order of _keys.
				_dataSource.add(lstCatalog);
				
				//ナビゲーションバーの所持金
				TextView label_MoneyRight;
				label_MoneyRight = (TextView)findViewById(R.id.toolbar_right_label);
				// The list reply carries no balance, so the label shows the _money from the
				// parameter or from the last purchase.
				label_MoneyRight.setText(String.format("%1$s %2$s", getString(R.string.LABEL_MONEY_GOLD), Define.FormatMoneyInt(this, _money)));
				
				//データソース適用
				applyDataSource();
			}
			else if (type == BokumakaComConstant.BokumakaComType.HeadquartersBuy.ordinal())
			{
				//本拠地購入できた
				_isBuy = true;
				
				//所持金取得
				JSONObject dicData;
				dicData = dic.getJSONObject("data");
				// The balance from the reply replaces _money, so later funds checks use the new
				// amount.
				_money = dicData.getLong("mon");

				//ナビゲーションバーの所持金
				TextView label_MoneyRight;
				label_MoneyRight = (TextView)findViewById(R.id.toolbar_right_label);
				label_MoneyRight.setText(String.format("%1$s %2$s", getString(R.string.LABEL_MONEY_GOLD), Define.FormatMoneyInt(this, _money)));
				
				//ログ保持（成功）
				String log = String.format("%1$d", _money );
				BokumakaAppData.getInstance(this).saveDebugLog(51, log );
				
				//OKボタン表示
				_isAlertButtonPushFlag = false;
				// The HeadquartersBuyExecute tag makes dismissing this alert reload the list
				// through onAlertViewButtonClicked.
				showAlertDialogWithOK(null, getString(R.string.MSG_CONSTRUCTIONSITE_SUCCESS), Define.AlertViewTag.HeadquartersBuyExecute);
			}
		}
		else if (errorType == BokumakaComConstant.ERRORCODE_INSUFFICIENT_FUNDS_HELD)
		{
			//所持金不足
			//OKボタン表示
			_isAlertButtonPushFlag = false;
			// A server-side funds error uses the buy error tag, so the list is reloaded too.
			showAlertDialogWithOK(getString(R.string.MSG_TITLE_WARNING), getString(R.string.MSG_INSUFFICIENT_FUNDS_HELD_ERROR), Define.AlertViewTag.HeadquartersBuyExecuteError);
		}
		else if (errorType == BokumakaComConstant.ERRORCODE_PLAYER_NOTHING)
		{
			//データクリア
			clearDispData();
			
			//データソース適用
			applyDataSource();
			
			//王様登録
			makeKingWarning();
		}
		else
		{
			//共通エラー
			if (warningView(errorType) == false)
			{
				//エラー
				if (type == BokumakaComConstant.BokumakaComType.HeadquartersBuy.ordinal())
				{
					_isAlertButtonPushFlag = false;
					// A failed purchase also reloads the list on dismiss; failures of other
					// request types get the generic server alert.
					showAlertDialogWithOK(getString(R.string.MSG_TITLE_WARNING), getString(R.string.MSG_CONSTRUCTIONSITE_ERROR), Define.AlertViewTag.HeadquartersBuyExecuteError);
				}
				else serverErrorAlert();
			}
		}
	}
	
	/**
	 * アラートビューボタンが押された時に呼ばれる
	 */
	@Override
	protected void onAlertViewButtonClicked(DialogInterface dialog, int whichButton)
	{
		super.onAlertViewButtonClicked(dialog, whichButton);
		
		// The reload runs only when the flag is set and the alert had one of the two buy tags. The
		// flag is cleared before setTableData, so one press causes one reload.
		if (_isAlertButtonPushFlag)
		{
			if (_alertViewTag == Define.AlertViewTag.HeadquartersBuyExecute
				|| _alertViewTag == Define.AlertViewTag.HeadquartersBuyExecuteError)
			{
				_isAlertButtonPushFlag = false;
				
				//状態を元に戻す
				setTableData();
			}
		}
	}
	
	//-----------------------------------------------------
	/* Nested Class*/
	//	引数用クラス
	public static class Parameter
	extends NavigationActivityGroup.NavigationActivityParameter
	{
		/**
		 * Defaults to 0 when the caller sets no money.
		 */
		public long money;					//所持金整数
		
		//------------------------------
		/* Public Routine*/
		public Parameter()
		{
			money = 0;
		}
	}
	
	//	セルに持たせるデータ
	public static class CustomData extends DataSource.CustomData
	{
		//-----------------------------------------------------
		/* Local Value*/
		public int price;							//値段
		/**
		 * The raw list entry, passed to ConstructionSiteDetailActivity.Parameter.
		 */
		public JSONObject headquartersData;			//本拠地データ
		
		//-----------------------------------------------------
		/* Public Routine*/
		CustomData()
		{
			price = 0;
			headquartersData = null;
		}
	}
	
	//	返り値用クラス
	public static class Result
	extends NavigationActivityGroup.NavigationActivityResult
	{
		//------------------------------
		/* Public Routine*/
		public Result()
		{
			
		}
	}
}
