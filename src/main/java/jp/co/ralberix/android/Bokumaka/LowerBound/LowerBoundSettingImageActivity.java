/*
 * Shows the image settings as three sections: a general background row, two unit rows (hero and
 * companion) and an item row, each with a preview bitmap read from BokumakaAppData. Tapping a row
 * pushes the matching child screen. When one of the four child screen codes comes back with a
 * value, onResume rebuilds the table and sets the change flag. onDestroy then passes a Result up
 * only if that flag is set. The clear button opens an action sheet whose first item wipes all four
 * image kinds and redraws the rows.
 */
package jp.co.ralberix.android.Bokumaka.LowerBound;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import jp.co.ralberix.android.Bokumaka.Common.Define.AlertViewTag;
import jp.co.ralberix.android.Bokumaka.Common.Define.ViewCode;
import jp.co.ralberix.android.Bokumaka.Common.ImageManager;
import jp.co.ralberix.android.Bokumaka.Common.ImageManager.ImageKind;
import jp.co.ralberix.android.Bokumaka.DataSource;
import jp.co.ralberix.android.Bokumaka.DataSource.CellAccessoryType;
import jp.co.ralberix.android.Bokumaka.DataSource.DataSourceType;
import jp.co.ralberix.android.Bokumaka.NavigationActivityGroup;
import jp.co.ralberix.android.Bokumaka.R;

public class LowerBoundSettingImageActivity  extends BaseListActivity implements ActionSheet.OnActionSheetSelectedListener
{
	//TableViewインデックス
	private static final int LOWERBOUNDSETTINGIMAGE_S_BACKGROUND  = 0; //一般画像設定
	/**
	 * Section indices are chained by +1 so they stay 0, 1, 2, the order in which setTableData adds
	 * its three tables; reordering those adds means updating these constants.
	 */
	private static final int LOWERBOUNDSETTINGIMAGE_S_UNIT        = LOWERBOUNDSETTINGIMAGE_S_BACKGROUND + 1;//ユニット画像設定
	private static final int LOWERBOUNDSETTINGIMAGE_S_ITEM        = LOWERBOUNDSETTINGIMAGE_S_UNIT + 1;//アイテム画像設定
	
	//TableViewインデックス(背景)
	private static final int LOWERBOUNDSETTINGIMAGE_S_BACKGROUND_R_BACKGROUND  = 0; //一般画像設定
	
	//TableViewインデックス(ユニット)
	private static final int LOWERBOUNDSETTINGIMAGE_S_UNIT_R_UNIT  = 0; //主人公画像設定
	/**
	 * Row 1 of the unit section, matching the order table2 is filled: hero row first, companion
	 * row second.
	 */
	private static final int LOWERBOUNDSETTINGIMAGE_S_UNIT_R_ENEMY = LOWERBOUNDSETTINGIMAGE_S_UNIT_R_UNIT + 1; //仲間画像設定
	
	//TableViewインデックス(アイテム)
	private static final int LOWERBOUNDSETTINGIMAGE_S_ITEM_R_ITEM  = 0; //アイテム画像設定
	
	/**
	 * Set when an image may have changed while this screen was open (a child screen returned, or
	 * clear-all ran); it is read only in onDestroy.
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
		initView(R.layout.lowerbound_setting_image);
		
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
		
		// A reload needs both a return value and one of the four child view codes; every other
		// case only redraws rows that already exist.
		if (_returnValue != null)
		{
			if (_returnViewCode == ViewCode.LowerSettingImageSelect
					|| _returnViewCode == ViewCode.LowerSettingImageUnit
					|| _returnViewCode == ViewCode.LowerSettingImageEnemy
					|| _returnViewCode == ViewCode.LowerSettingImageItem)
			{
				// Resetting the code to Default means a later resume with the same return value
				// takes the redraw-only branch instead of reloading again.
				_returnViewCode = ViewCode.Default;
				topMoveNoAnimated();
				// This runs for all four child screens, not only the background one.
				BokumakaAppData.getInstance(this).setBackground(true);
				_isChangeSetting = true;
				setTableData();
			}
			else
			{
				// Skips the redraw while no tables have been added yet.
				if (_dataSource != null && _dataSource.size() > 0)
				{
					_listView.invalidateViews();
				}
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
		
		// When nothing changed, no result is sent, so the parent screen has nothing to act on.
		if (_isChangeSetting)
		{
			// Reports with a Result, as the settings screen acts only on a non-null one.
			setReturnValue(ViewCode.LowerSettingImage, new Result());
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
		String list[] = {
				getString(R.string.LABEL_SETTING_GENERAL_IMAGE),
				getString(R.string.LABEL_SETTING_UNIT_IMAGE),
				getString(R.string.LABEL_SETTING_ITEM_IMAGE)
			};
		
		// Header keys are index-aligned with the three tables added below: key 0 heads the
		// background table, key 1 the unit table, key 2 the item table.
		_keys = Arrays.asList(list);
		
		//テーブル設定
		Bitmap image = null;
		
		//テーブル(一般画像)
		List<DataSource> table = new ArrayList<DataSource>();
		
		//背景
		image = BokumakaAppData.getInstance(this).getImage(ImageManager.ImageKind.Background, 0);
		// Only the background row falls back to a bundled drawable; the unit, companion and item
		// rows pass a null image when none is stored.
		if (image == null)
			image = BitmapFactory.decodeResource(getResources(), R.drawable.tableview_back);
		
		table.add(new DataSource(getString(R.string.LABEL_SETTING_IMAGE_BACKGROUND), getString(R.string.LABEL_SETTING_GENERAL), null, image, null, DataSourceType.Label, CellAccessoryType.DisclosureIndicator, false));
		
		//テーブル(ユニット画像(主人公/仲間))
		List<DataSource> table2 = new ArrayList<DataSource>();
		
		//ユニット画像(主人公)
		image = BokumakaAppData.getInstance(this).getImage(ImageManager.ImageKind.Unit, 1);
		//ユニット画像(主人公)のセル
		table2.add(new DataSource(getString(R.string.LABEL_SETTING_UNIT_IMAGE), null, null, image, null, DataSourceType.Label, CellAccessoryType.DisclosureIndicator, false));
		
		//ユニット画像(仲間)
		image = BokumakaAppData.getInstance(this).getImage(ImageManager.ImageKind.Enemy, 10001);
		//ユニット画像(仲間)の２番目のセル
		table2.add(new DataSource(getString(R.string.LABEL_SETTING_ENEMY_IMAGE), null, null, image, null, DataSourceType.Label, CellAccessoryType.DisclosureIndicator, false));
		
		//テーブル(アイテム)
		List<DataSource> table3 = new ArrayList<DataSource>();
		
		// The item preview is read with detail 1, as the hero preview is; the companion preview
		// uses detail 10001.
		image = BokumakaAppData.getInstance(this).getImage(ImageManager.ImageKind.Item, 1);
		table3.add(new DataSource(getString(R.string.LABEL_SETTING_ITEM_IMAGE), null, null, image, null, DataSourceType.Label, CellAccessoryType.DisclosureIndicator, false));
		
		//テーブル追加
		_dataSource.add(table);
		// The second table must be added second so its section matches
		// LOWERBOUNDSETTINGIMAGE_S_UNIT in onItemClick.
		_dataSource.add(table2);
		_dataSource.add(table3);

		// Called once, after all three tables are in _dataSource, so the list is built from the
		// complete set.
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
		// Item 0 is the destructive clear-all and item 1 is cancel; onActionSheetSelected acts
		// only on index 0.
		ArrayList<ActionSheetItem> items = new ArrayList<ActionSheetItem>();
		
		items.add(new ActionSheetItem(0, getString(R.string.BUTTON_SETTING_IMAGE_ALL_CLEAR), ActionSheetItem.ItemType.Destructive));
		items.add(new ActionSheetItem(1, getString(R.string.BUTTON_CANCEL), ActionSheetItem.ItemType.Cancel));
		
		// The sheet id 0 is not checked in the callback, because this screen opens only one sheet.
		ActionSheet.show(this, 0, getString(R.string.MSG_SETTING_IMAGE_ALL_CLEAR), items, this);
	}
	
	public void onActionSheetSelected(int actionSheetId, int selectedIndex)
	{
		// Index 1 (cancel) falls through and leaves the flag and the images untouched.
		if (selectedIndex == 0)
		{
			// Files are cleared before setTableData so the rebuilt rows read the emptied store:
			// the background row shows its bundled fallback and the other rows get null.
			_isChangeSetting = true;
			BokumakaAppData.getInstance(this).clearImageFile(ImageManager.ImageKind.Background);
			BokumakaAppData.getInstance(this).setBackground(true);
			BokumakaAppData.getInstance(this).clearImageFile(ImageManager.ImageKind.Unit);
			BokumakaAppData.getInstance(this).clearImageFile(ImageManager.ImageKind.Enemy);
			BokumakaAppData.getInstance(this).clearImageFile(ImageManager.ImageKind.Item);
			showAlertDialogWithOK("", getString(R.string.MSG_SETTING_IMAGE_ALL_CLEAR_OK), AlertViewTag.Infomation);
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
		// Each DataSource carries its own section and row, so dispatch uses those rather than the
		// flat list position, which counts across sections.
		ListView lv = (ListView)parent;
		DataSource ds = (DataSource)lv.getItemAtPosition(position);
		
		int section = ds.section;
		int row = ds.row;
		
		if (section == LOWERBOUNDSETTINGIMAGE_S_BACKGROUND)
		{
			if (row == LOWERBOUNDSETTINGIMAGE_S_BACKGROUND_R_BACKGROUND)
			{
				//背景
				returnValueClear();
				
				// Only the background goes to the generic select screen with a Parameter (kind
				// Background, detail 0); the other rows push their own screens without one.
				LowerBoundSettingImageSelectActivity.Parameter parameter = new LowerBoundSettingImageSelectActivity.Parameter();
				parameter.kind = ImageKind.Background;
				parameter.kindDetail = 0;
				
				push(new Intent(this, LowerBoundSettingImageSelectActivity.class), parameter);
			}
		}
		else if (section == LOWERBOUNDSETTINGIMAGE_S_UNIT)
		{
			if (row == LOWERBOUNDSETTINGIMAGE_S_UNIT_R_UNIT)
			{
				//ユニット画像(主人公)
				returnValueClear();
				
				push(new Intent(this, LowerBoundSettingImageUnitActivity.class));
			}
			else if (row == LOWERBOUNDSETTINGIMAGE_S_UNIT_R_ENEMY)
			{
				//ユニット画像(仲間)
				returnValueClear();
				
				push(new Intent(this, LowerBoundSettingImageEnemyActivity.class));
			}
		}
		else if (section == LOWERBOUNDSETTINGIMAGE_S_ITEM)
		{
			if (row == LOWERBOUNDSETTINGIMAGE_S_ITEM_R_ITEM)
			{
				//アイテム画像
				returnValueClear();
				
				push(new Intent(this, LowerBoundSettingImageItemActivity.class));
			}
		}
		
	}
	/**
	 * Empty subclass; adds nothing to DataSource.CustomData here.
	 */
	public static class CustomData extends DataSource.CustomData
	{
		
	}
	
	/*========================================================
	 * 画面遷移用のパラメータ/戻り値
	 *========================================================*/
	public static class Parameter extends NavigationActivityGroup.NavigationActivityParameter
	{
		
	}
	
	/**
	 * Carries no fields; a non-null instance is enough for the parent to see that images changed.
	 */
	public static class Result extends NavigationActivityGroup.NavigationActivityResult
	{
		
	}
}
