/*
 * Lists the companion (Enemy kind) image categories that the user can set images for. setTableData
 * walks the category table from Define, which has five strings per category. It keeps ids above
 * 1000 that appear in the comma list stored under IMAGE_ENEMY_SET, and shows each with its current
 * preview. The re-fetch button sends a ListEnemy request; connectionComplete turns the reply into
 * that comma list, saves it and rebuilds the table. Tapping a row pushes the select screen for
 * that category. The clear button deletes Enemy images for detail ids 10001 to 10030. onDestroy
 * reports under LowerSettingImageEnemy if anything changed.
 */
package jp.co.ralberix.android.Bokumaka.LowerBound;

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
import jp.co.ralberix.android.Bokumaka.Common.Define;
import jp.co.ralberix.android.Bokumaka.Common.Define.AlertViewTag;
import jp.co.ralberix.android.Bokumaka.Common.Define.ViewCode;
import jp.co.ralberix.android.Bokumaka.Common.ImageManager;
import jp.co.ralberix.android.Bokumaka.Common.ImageManager.ImageKind;
import jp.co.ralberix.android.Bokumaka.Common.Setting;
import jp.co.ralberix.android.Bokumaka.DataSource;
import jp.co.ralberix.android.Bokumaka.DataSource.CellAccessoryType;
import jp.co.ralberix.android.Bokumaka.DataSource.DataSourceType;
import jp.co.ralberix.android.Bokumaka.NavigationActivityGroup;
import jp.co.ralberix.android.Bokumaka.R;
import jp.co.ralberix.android.Bokumaka.Service.BokumakaComConstant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LowerBoundSettingImageEnemyActivity extends BaseListActivity implements ActionSheet.OnActionSheetSelectedListener
{
	//TableViewインデックス
	private static final int LOWERBOUNDSETTINGIMAGEENEMY_S_UNIT  = 0; //ユニットカテゴリー
	
	/**
	 * Set after a return from the select screen or after clear-all; read only in onDestroy.
	 */
	private boolean _isChangeSetting;
	
	/*========================================================
	 * 初期処理
	 *========================================================*/
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		//ビュー初期化
		initView(R.layout.lowerbound_setting_image_enemy);
		
		//設定変更フラグの初期化
		_isChangeSetting = false;
	}
	
	/*========================================================
	 * 開始処理
	 *========================================================*/
	@Override
	protected void onStart()
	{
		super.onStart();
	}
	
	/*========================================================
	 * 再開処理
	 *---------------------------------------------------------
	 * 主に戻ってきた場合の処理
	 *========================================================*/
	@Override
	protected void onResume()
	{
		super.onResume();
		
		if (_returnValue != null)
		{
			// Only a return from the select screen reloads the table; any other return just
			// redraws.
			if (_returnViewCode == ViewCode.LowerSettingImageSelect)
			{
				_returnViewCode = ViewCode.Default;
				topMoveNoAnimated();
				_isChangeSetting = true;
				setTableData();
				
			}
			else if (_dataSource != null && _dataSource.size() > 0)
			{
				_listView.invalidateViews();
			}
		}
		else
		{
			if (_dataSource != null && _dataSource.size() > 0)
			{
				_listView.invalidateViews();
			}
		}
	}
	
	/*========================================================
	 * 一時停止処理
	 *========================================================*/
	@Override
	protected void onPause()
	{
		super.onPause();
	}
	
	/*========================================================
	 * 停止処理
	 *========================================================*/
	@Override
	protected void onStop()
	{
		super.onStop();
	}
	
	/*========================================================
	 * 破棄処理
	 *========================================================*/
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		if (_isChangeSetting)
		{
			setReturnValue(ViewCode.LowerSettingImageEnemy, new Result());
		}
	}
	
	/*========================================================
	 * テーブルデータ設定
	 *========================================================*/
	@Override
	protected void setTableData()
	{
		super.setTableData();
		
		//表示項目をクリア
		clearDispData();
		
		//ヘッダー/フッター設定
		String list[] = {getString(R.string.LABEL_SETTING_ENEMY_IMAGE)};
		_keys = Arrays.asList(list);
		
		//カテゴリ一覧
		String[] categoryList = Define.getUnitCategoryList();
		
		//設定された画像のカテゴリ一覧
		String[] categorySettedList = null;
		// Holds the ids saved by connectionComplete, for example "10001,10003,". An empty value
		// leaves categorySettedList null, and then no category rows are shown.
		String work = Setting.getString(this, "IMAGE_ENEMY_SET", "");
		
		//カンマ区切りで指定されたIDを配列に格納
		if (work != null && !Define.isNullOrBlank(work))
		{
			// String.split drops trailing empty strings, so "10001,10003," yields ["10001",
			// "10003"].
			categorySettedList = work.split(",");
		}
		Bitmap image = null;
		
		//テーブル(仲間)
		List<DataSource> table = new ArrayList<DataSource>();
		int categoryId = 0;
		String categoryName = "";
		// Starts true and is only reassigned when a saved list exists, so with no list every
		// category is skipped. Here false marks a category to be shown.
		boolean isExists = true;

		//まず表示するデータを特定する
		for (int i=0; i<categoryList.length; i+=5)
		{
			// The table is flat, with five entries per category: i is the id and i+1 the name, and
			// the other three are not read here. For example, i=0 reads entries 0 and 1, then i=5
			// reads entries 5 and 6. An id that does not parse becomes 0 and is skipped.
			categoryId = Define.parseInt(categoryList[i], 0);
			//IDが1000より大きいカテゴリが対象
			if (categoryId > 1000)
			{
				//categoryNameを取得
				categoryName = categoryList[i + 1];
				//インデックス取得
				int idx = -1;
				
				if (categorySettedList != null && categorySettedList.length > 0)
				{
					int slLength = categorySettedList.length;
					for (int j = 0; j < slLength; j++)
					{
						// Exact string match, so a stored id with spaces or leading zeros does not
						// match.
						if (categorySettedList[j].equals(String.valueOf(categoryId)))
						{
							idx = j;
							break;
						}
					}
					if (idx != -1)
					{
						isExists = false;
					}
					else
					{
						isExists = true;
					}
				}
				if (isExists == false)
				{
					image = BokumakaAppData.getInstance(this).getImage(ImageManager.ImageKind.Enemy, categoryId);
					// The category id becomes the row id, which onItemClick reads back as ds.id.
					table.add(new DataSource(categoryId, categoryName, null, null, image , null, DataSourceType.Label, CellAccessoryType.DisclosureIndicator, false));
				}
			}
		}
		// The placeholder row uses id -1 and no accessory; onItemClick ignores ids at or below 0,
		// so tapping it does nothing.
		if (table.size() == 0){table.add(new DataSource(-1L, getString(R.string.LABEL_UNKNOWN), null, null, null, null, DataSourceType.Label, CellAccessoryType.None, false));}//表示項目なし
		//テーブル追加
		_dataSource.add(table);
		
		applyDataSource();
		
	}
	
	/*========================================================
	 * アクション定義(ボタン)
	 *========================================================*/
	/*========================================================
	 * 設定クリアーボタンクリック
	 *========================================================*/
	public void onClearButtonClicked(View sender)
	{
		ArrayList<ActionSheetItem> items = new ArrayList<ActionSheetItem>();
		
		// Item 0 clears companion images and item 1 cancels; only index 0 is handled.
		items.add(new ActionSheetItem(0, getString(R.string.BUTTON_SETTING_IMAGE_CLEAR), ActionSheetItem.ItemType.Destructive));
		items.add(new ActionSheetItem(1, getString(R.string.BUTTON_CANCEL), ActionSheetItem.ItemType.Cancel));
		
		ActionSheet.show(this, 0, getString(R.string.MSG_SETTING_IMAGE_CLEAR), items, this);
	}
	
	/*========================================================
	 * 非表示カテゴリの再取得ボタンクリック
	 *========================================================*/
	public void onGetSetCategoryButtonClicked(View sender)
	{
		JSONObject data = new JSONObject();
		try
		{
			data.put("skip_unknown", "1");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		// The reply arrives asynchronously in connectionComplete, matched by the ListEnemy
		// ordinal.
		APIRequest(BokumakaComConstant.BokumakaComType.ListEnemy, data.toString());
	}
	
	public void onActionSheetSelected(int actionSheetId, int selectedIndex)
	{
		if (selectedIndex == 0)
		{
			_isChangeSetting = true;
			// Clears the fixed range 10001 to 10030 (30 ids), whether or not those categories are
			// currently listed.
			for (int i = 10001; i <= 10030; i++)
			{
				BokumakaAppData.getInstance(this).clearImageFile(ImageManager.ImageKind.Enemy, i);
			}
			showAlertDialogWithOK("", getString(R.string.MSG_SETTING_IMAGE_CLEAR_OK), AlertViewTag.Infomation);
			setTableData();
			topMoveNoAnimated();
		}
	}
	
	
	/*========================================================
	 * アクション定義(セル)
	 *========================================================*/
	/*========================================================
	 * セルクリック処理
	 *========================================================*/
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		ListView lv = (ListView)parent;
		DataSource ds = (DataSource)lv.getItemAtPosition(position);
		
		int section = ds.section;

		if (section == LOWERBOUNDSETTINGIMAGEENEMY_S_UNIT)
		{
			//ユニット
			int categoryId = (int)ds.id;
			// Skips the -1 placeholder row.
			if (categoryId > 0)
			{
				returnValueClear();
				
				LowerBoundSettingImageSelectActivity.Parameter parameter = new LowerBoundSettingImageSelectActivity.Parameter();
				parameter.kind = ImageKind.Enemy;
				// The category id tells the select screen which companion image to edit.
				parameter.kindDetail = categoryId;
				
				push(new Intent(this, LowerBoundSettingImageSelectActivity.class), parameter);
			}
		}
	}
	
	/*========================================================
	 * 非同期通信完了(受信成功時)
     * [conType]通信種別
     * [responseCode] レスポンスコード(サーバ側のエラーで使用します(0:正常終了、0以外：エラー))
     * [errmsg]エラーメッセージが存在した場合、値が設定されます(エラーがない場合は空文字)
     * [response]レスポンスデータ
	 * param:conType 通信種別
	 * param:responseCode
	 * param:errmsg
	 *========================================================*/
	public void connectionComplete(int conType, int responseCode, String errmsg, JSONObject response) throws JSONException
	{
		// The base class handles the reply first; this class then reads only ListEnemy successes
		// and error codes.
		super.connectionComplete(conType, responseCode, errmsg, response);
		
		if (responseCode == 0)
		{
			// 正常処理
			if (conType == BokumakaComConstant.BokumakaComType.ListEnemy.ordinal())
			{
				//一覧
				List<String> categoryList = new ArrayList<>();
				
				JSONArray jsaryData = response.getJSONArray("data");
				
				if (jsaryData == null)
				{
					serverErrorAlert();
					return;
				}
				
				
				//以下のデータを取得
				//カテゴリごとにcountが1以上のデータがあれば、そのカテゴリIDを一覧に追加する
				String cateIdPre = "";
				boolean isExists = false;
				String cateId = "";
				
				for (int i=0; jsaryData != null && i<jsaryData.length(); i++)
				{
					JSONObject obj = jsaryData.getJSONObject(i);
					cateId = obj.getString("category_id");
					// The first row only seeds cateIdPre, because there is no earlier group to
					// close.
					if (Define.isNullOrBlank(cateIdPre) == false)
					{
						if (cateIdPre.equals(cateId) == false)
						{
							if (isExists)
							{
								//カテゴリIDをリストに追加
								categoryList.add(cateIdPre);
							}
							cateIdPre = cateId;
							isExists = false;
						}
					}
					else
					{
						cateIdPre = cateId;
					}
					if (obj.getInt("count") > 0)
					{
						isExists = true;
					}
				}
				// The last group never meets an id change inside the loop, so it is flushed here.
				if (jsaryData.length() > 0)
				{
					if (isExists)
					{
						//カテゴリIDをリストに追加
						categoryList.add(cateId);
					}
				}
				
				//カンマ区切りにして設定に保存
				String setting = "";
				// Every id gets a trailing comma. An empty list saves "", which setTableData
				// treats as no saved list.
				for (String data : categoryList)
				{
					setting += data;
					setting += ",";
				}
				
				// Saved before the reload so setTableData reads the new list. _isChangeSetting is
				// not set here, so a re-fetch alone sends no result to the parent.
				Setting.putString(this, "IMAGE_ENEMY_SET", setting);
				
				//リロード
				setTableData();
			}
		}
		else
		{
			// For this error code the screen clears its rows and returns to the root of the
			// navigation stack.
			if (responseCode == BokumakaComConstant.ERRORCODE_PLAYER_NOTHING)
			{
				clearDispData();
				popToRoot();
			}
			else
			{
				// エラー処理
				boolean errset = warningView(responseCode);
				// warningView's return is true when it has already shown a message; otherwise a
				// generic server error is shown.
				if (!errset)
				{
					serverErrorAlert();
				}
			}
		}
	}
	
	public static class CustomData extends DataSource.CustomData
	{
		
	}
	
	/*========================================================
	 * 画面遷移用のパラメータ/戻り値
	 *========================================================*/
	public static class Parameter extends NavigationActivityGroup.NavigationActivityParameter
	{
		/**
		 * Defaults are Default and 0; onItemClick builds the select screen's Parameter instead of
		 * this one.
		 */
		ImageKind kind = ImageKind.Default;
		int kindDetail = 0;
	}
	
	/**
	 * Carries no fields; onDestroy sends it under LowerSettingImageEnemy, which is one of the
	 * codes the parent's onResume reloads on.
	 */
	public static class Result extends NavigationActivityGroup.NavigationActivityResult
	{
		
	}
}
