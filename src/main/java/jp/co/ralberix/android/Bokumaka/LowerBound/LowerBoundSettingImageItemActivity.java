/*
 * Lists the item categories whose ids are saved in the "IMAGE_ITEM_SET" setting, each with its
 * stored image, and opens the image select screen for a tapped category. The saved set is rebuilt
 * from a ListItem server request sent by onGetSetCategoryButtonClicked; connectionComplete writes
 * the ids and calls setTableData again. The clear button asks for confirmation through an
 * ActionSheet and then deletes the item image of every category. _isChangeSetting records any
 * change, whether made here or reported back by the select screen in onResume, so that onDestroy
 * returns a Result to the previous screen.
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
import jp.co.ralberix.android.Bokumaka.Common.Define;
import jp.co.ralberix.android.Bokumaka.Common.ImageManager;
import jp.co.ralberix.android.Bokumaka.Common.Setting;
import jp.co.ralberix.android.Bokumaka.DataSource;
import jp.co.ralberix.android.Bokumaka.NavigationActivityGroup;
import jp.co.ralberix.android.Bokumaka.R;
import jp.co.ralberix.android.Bokumaka.Service.BokumakaComConstant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LowerBoundSettingImageItemActivity extends BaseListActivity implements ActionSheet.OnActionSheetSelectedListener {

	/**
	 * The list has a single section, so every row built in setTableData carries section 0, which
	 * onItemClick checks.
	 */
	private static final int LOWERBOUNDSETTINGIMAGEITEM_S_ITEM = 0;

	boolean _isChangeSetting; //設定情報が変更された場合はTrue

	//Activityのライフサイクル
	//Called when the activity is first created.
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initView(R.layout.lowerbound_setting_image_item);

		_isChangeSetting = false;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();

		//Activityから戻ってきた場合の処理
		if (_returnValue != null) {
			// The select screen returns LowerSettingImageSelect only when it changed an image;
			// resetting the code keeps a later resume from rebuilding again, and the change is
			// passed upward through _isChangeSetting in onDestroy.
			if (_returnViewCode == Define.ViewCode.LowerSettingImageSelect) {
				_returnViewCode = Define.ViewCode.Default;
				topMoveNoAnimated();
				_isChangeSetting = true;
				setTableData();
			} else if (_dataSource != null && _dataSource.size() > 0) {
				//ボタン状態のみ更新
				_listView.invalidateViews();
			}
		} else if (_dataSource != null && _dataSource.size() > 0) {
			//ボタン状態のみ更新
			_listView.invalidateViews();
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

		if (_isChangeSetting) {
			// A Result is returned only when an image was set or cleared here or on the select
			// screen, so the caller can tell whether to refresh.
			setReturnValue(Define.ViewCode.LowerSettingImageItem, new LowerBoundSettingImageItemActivity.Result());
		}
	}

	//Custom Function
	@Override
	protected void setTableData() {
		super.setTableData();

		clearDispData();
		_keys = Arrays.asList(getString(R.string.LABEL_SETTING_ITEM_IMAGE));

		String[] _itemCategoryList = Define.getItemCategoryList();
		// The setting holds category ids joined by commas as written in connectionComplete, for
		// example "201,3,7"; an empty or blank value leaves settingList null, so no category is
		// listed.
		String settingStr = Setting.getString(this, "IMAGE_ITEM_SET", "");
		String[] settingList = null;
		if (settingStr != null && (!Define.isNullOrBlank(settingStr))) {
			settingList = settingStr.split(",");
		}

		List<DataSource> listSource = new ArrayList<DataSource>();

		// Define.getItemCategoryList is read in groups of five strings, with the id at offset 0
		// and the name at offset 1; an id that does not parse becomes 0.
		for (int i = 0; i < _itemCategoryList.length; i = i + 5) {
			int itemCategoryId = Define.parseInt(_itemCategoryList[i], 0);
			String itemCategoryName = _itemCategoryList[i + 1];
			//保存済みのカテゴリ一覧に含まれるものだけ表示する
			boolean listAdd = false;
			if (settingList != null && settingList.length > 0) {
				// j reaches settingList.length only when no saved id matches, so j below the
				// length means the category was found.
				int j = 0;
				for (String val : settingList) {
					if (val.equals(String.valueOf(itemCategoryId))) {
						break;
					}
					j++;
				}
				if (j < settingList.length) {
					listAdd = true;
				}
			}
			if (!listAdd) {
				continue;
			}
			// Images are keyed by kind Item and the category id, the same key the select screen
			// stores and clears under.
			Bitmap bitmap = BokumakaAppData.getInstance(this).getImage(ImageManager.ImageKind.Item, itemCategoryId);

			DataSource ds = new DataSource(
					itemCategoryId,
					itemCategoryName,
					null,
					null,
					bitmap,
					null,
					DataSource.DataSourceType.Label,
					DataSource.CellAccessoryType.DisclosureIndicator,
					false
					);
			listSource.add(ds);
		}

		//表示するものが無ければダミーで追加
		if (listSource.size() == 0) {
			// The placeholder uses id -1 and no disclosure indicator; onItemClick ignores ids of 0
			// or less, so tapping it opens nothing.
			DataSource ds = new DataSource(-1,
					getString(R.string.LABEL_UNKNOWN),
					null,
					null,
					null,
					null,
					DataSource.DataSourceType.Label,
					DataSource.CellAccessoryType.None,
					false
					);
			listSource.add(ds);
		}

		// Adds the one section that matches the single header set in _keys.
		_dataSource.add(listSource);

		applyDataSource();
	}


	//Custom Delegate
	//Button Event
	public void onClearButtonClicked(View view) {
		//確認
		ArrayList<ActionSheet.ActionSheetItem> itemList = new ArrayList<ActionSheet.ActionSheetItem>();
		// Item id 0 is the destructive clear choice; onActionSheetSelected acts only when which is
		// 0, so cancel does nothing.
		itemList.add(new ActionSheet.ActionSheetItem(0, getString(R.string.BUTTON_SETTING_IMAGE_CLEAR), ActionSheet.ActionSheetItem.ItemType.Destructive));
		itemList.add(new ActionSheet.ActionSheetItem(1, getString(R.string.BUTTON_CANCEL), ActionSheet.ActionSheetItem.ItemType.Cancel));

		ActionSheet.show(
				this,
				0,
				getString(R.string.MSG_SETTING_IMAGE_CLEAR),
				itemList,
				LowerBoundSettingImageItemActivity.this
				);
	}

	public void onGetSetCategoryButtonClicked(View view) {
        //アイテム一覧の取得
        JSONObject jsonObj = new JSONObject();
		try {
			//skip_unknown:未登録のカテゴリはスキップする
			//(0:しない　1：する)
			jsonObj.put("skip_unknown", "1");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// skip_unknown is sent as the string "1"; the reply arrives in connectionComplete with
		// comType ListItem.
		APIRequest(BokumakaComConstant.BokumakaComType.ListItem, jsonObj.toString());
	}

	//ActionSheet
	@Override
	public void onActionSheetSelected(int tag, int which) {
		if (which == 0) {
			_isChangeSetting = true;
            String[] _itemCategoryList = Define.getItemCategoryList();
            // Clears the Item image of every category in the list, not just those shown, using the
            // same five-string stride as setTableData.
            for (int i = 0; i < _itemCategoryList.length; i = i + 5) {
                int itemCategoryId = Define.parseInt(_itemCategoryList[i], 0);
			    BokumakaAppData.getInstance(this).clearImageFile(ImageManager.ImageKind.Item, itemCategoryId);
            }
			showAlertDialogWithOK("", getString(R.string.MSG_SETTING_IMAGE_CLEAR_OK), Define.AlertViewTag.Infomation);
			// Rebuilds the rows so their images reflect the cleared files, then scrolls back to
			// the top.
			setTableData();

			topMoveNoAnimated();
		}
	}

	//ListView
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		ListView listView = (ListView) parent;
		DataSource ds = (DataSource) listView.getItemAtPosition(index);

		if (ds.section == LOWERBOUNDSETTINGIMAGEITEM_S_ITEM) {
			int i = (int) ds.id;
			// Only real category ids open the select screen; the placeholder row with id -1 is
			// skipped.
			if (i > 0) {
				// Clearing the stored return value before pushing lets onResume tell whether the
				// select screen came back with a change.
				returnValueClear();
				Intent intent = new Intent(this, LowerBoundSettingImageSelectActivity.class);
				LowerBoundSettingImageSelectActivity.Parameter param = new LowerBoundSettingImageSelectActivity.Parameter();
				param.kind = ImageManager.ImageKind.Item;
				param.kindDetail = i;
				push(intent, param);
			}
		}
	}


	//WEB Service
	@Override
	public void connectionComplete(
			int comType,
			int result,
			String comment,
			JSONObject param
			) throws org.json.JSONException
	{
		super.connectionComplete(comType, result, comment, param);

		//レスポンス
		if (result == 0) {
			if (comType == BokumakaComConstant.BokumakaComType.ListItem.ordinal()) {

				//実行結果
				List<String> changedItemId = new ArrayList<String>();

				// Each entry in data is read for item_category_id and count.
				JSONArray jsonArray = param.getJSONArray("data");
				if (jsonArray == null)
				{
					serverErrorAlert();
					return;
				}

				String categoryId = "";
				boolean hasItem = false;
				// Entries are read as runs of equal item_category_id: when the id changes, the
				// finished run's id is kept if any of its entries had a count above 0. For example
				// ids 3, 3, 5 with counts 0, 2, 0 keep 3, and 5 is dropped after the loop because
				// its run has no count.
				for (int i = 0; jsonArray != null && i < jsonArray.length(); i++)
				{
					JSONObject jsonObject = jsonArray.getJSONObject(i);

					String _categoryId = jsonObject.getString("item_category_id");
					if (!Define.isNullOrBlank(categoryId)) {
						if (!categoryId.equals(_categoryId)) {
							if (hasItem) {
								changedItemId.add(categoryId);
							}
							hasItem = false;
							categoryId = _categoryId;
						}
					} else {
						categoryId = _categoryId;
					}

					int setNum = jsonObject.getInt("count");
					if (setNum > 0) {
						hasItem = true;
					}
				}

				// The last run is never closed inside the loop, so it is checked here.
				if (jsonArray.length() > 0 && hasItem) {
					changedItemId.add(categoryId);
				}

				// The saved value always starts with 201 followed by the kept ids, so setTableData
				// lists category 201 whenever it appears in the category list.
				String value = String.valueOf(201);
				for (String id : changedItemId) {
					 value = value + "," + id;
				}

				Setting.putString(this, "IMAGE_ITEM_SET", value);
				setTableData();
			}
		} else {
			// A missing player clears the list and returns to the root screen; other codes get a
			// server error alert unless warningView returns true.
			if (result == BokumakaComConstant.ERRORCODE_PLAYER_NOTHING) {
				//ログインエラー
				clearDispData();
				popToRoot();
			} else if (!warningView(result)) {
				serverErrorAlert();
			}
		}
	}

	//Class
	public static class CustomData extends DataSource.CustomData {

	}

	public static class Parameter extends NavigationActivityGroup.NavigationActivityParameter {
		ImageManager.ImageKind kind = ImageManager.ImageKind.Default;
		int kindDetail = 0;
	}

	public static class Result extends NavigationActivityGroup.NavigationActivityResult {

	}

}
