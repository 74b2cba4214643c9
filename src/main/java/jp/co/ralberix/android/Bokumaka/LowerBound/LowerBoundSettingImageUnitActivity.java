/*
 * Lists every unit category with an id below 1000, each with its stored Unit image, and opens the
 * image select screen with kind Unit for a tapped category. The clear button confirms through an
 * ActionSheet and then deletes Unit images by id. A change reported by the select screen in
 * onResume, or a clear made here, sets _isChangeSetting, and onDestroy then returns a Result under
 * LowerSettingImageUnit.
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
import jp.co.ralberix.android.Bokumaka.DataSource;
import jp.co.ralberix.android.Bokumaka.NavigationActivityGroup;
import jp.co.ralberix.android.Bokumaka.R;

public class LowerBoundSettingImageUnitActivity extends BaseListActivity implements ActionSheet.OnActionSheetSelectedListener {

	/**
	 * The list has a single section, so every row carries section 0.
	 */
	private static final int LOWERBOUNDSETTINGIMAGEUNIT_S_UNIT = 0;

	private boolean _isChangeSetting; //設定情報が変更された場合はTrue

	//Activityのライフサイクル
	//Called when the activity is first created.
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initView(R.layout.lowerbound_setting_image_unit);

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
			// The select screen returns LowerSettingImageSelect only after changing an image;
			// resetting the code keeps a later resume from rebuilding again.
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
			// A Result is returned only when a unit image was set or cleared, so the caller can
			// tell whether to refresh.
			setReturnValue(Define.ViewCode.LowerSettingImageUnit, new LowerBoundSettingImageUnitActivity.Result());
		}
	}

	//Custom Function
	@Override
	protected void setTableData() {
		super.setTableData();

		clearDispData();
		_keys = Arrays.asList(getString(R.string.LABEL_SETTING_UNIT_IMAGE));

		String[] _unitCategoryList = Define.getUnitCategoryList();

		List<DataSource> listSource = new ArrayList<DataSource>();

		// Categories are read five strings at a time, with the id at offset 0 and the name at
		// offset 1.
		for (int i = 0; i < _unitCategoryList.length; i = i + 5) {
			// An id that does not parse becomes 9999, which falls under the 1000 cutoff below, so
			// such entries are skipped.
			int unitCategoryId = Define.parseInt(_unitCategoryList[i], 9999);
			//ID 1000以上のカテゴリは除外
			if (unitCategoryId >= 1000) {
				continue;
			}
			String categoryName = _unitCategoryList[i + 1];
			// Images are keyed by kind Unit and the category id, the key the select screen stores
			// under.
			Bitmap bitmap = BokumakaAppData.getInstance(this).getImage(ImageManager.ImageKind.Unit, unitCategoryId);

			DataSource ds = new DataSource(
					unitCategoryId,
					categoryName,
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

		// There is no placeholder row here, so an empty category list gives an empty section.
		_dataSource.add(listSource);

		applyDataSource();
	}


	//Custom Delegate
	//Button Event
	public void onClearButtonClicked(View view) {
		//確認
		ArrayList<ActionSheet.ActionSheetItem> itemList = new ArrayList<ActionSheet.ActionSheetItem>();
		itemList.add(new ActionSheet.ActionSheetItem(0, getString(R.string.BUTTON_SETTING_IMAGE_CLEAR), ActionSheet.ActionSheetItem.ItemType.Destructive));
		itemList.add(new ActionSheet.ActionSheetItem(1, getString(R.string.BUTTON_CANCEL), ActionSheet.ActionSheetItem.ItemType.Cancel));

		ActionSheet.show(
				this,
				0,
				getString(R.string.MSG_SETTING_IMAGE_CLEAR),
				itemList,
				LowerBoundSettingImageUnitActivity.this
				);
	}

	//ActionSheet
	@Override
	public void onActionSheetSelected(int tag, int which) {
		if (which == 0) {

			_isChangeSetting = true;

			//画像クリア
			//ユニット画像は1から30までの番号で設定されたものとみなしてクリアする
			for (int i = 1; i <= 30; i++) {
				BokumakaAppData.getInstance(this).clearImageFile(ImageManager.ImageKind.Unit, i);
			}

			showAlertDialogWithOK("", getString(R.string.MSG_SETTING_IMAGE_CLEAR_OK), Define.AlertViewTag.Infomation);
			setTableData();

			// Rebuilt first and then scrolled to the top so the cleared thumbnails are visible.
			topMoveNoAnimated();
		}
	}

	//ListView
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		ListView listView = (ListView) parent;
		DataSource ds = (DataSource) listView.getItemAtPosition(index);

		if (ds.section == LOWERBOUNDSETTINGIMAGEUNIT_S_UNIT) {
			// Every row carries a category id below 1000, so each tap opens the select screen with
			// that id as kindDetail.
			int i = (int) ds.id;

			// Clearing the return value first lets onResume detect whether the select screen came
			// back with a change.
			returnValueClear();
			Intent intent = new Intent(LowerBoundSettingImageUnitActivity.this, LowerBoundSettingImageSelectActivity.class);
			LowerBoundSettingImageSelectActivity.Parameter param = new LowerBoundSettingImageSelectActivity.Parameter();
			param.kind = ImageManager.ImageKind.Unit;
			param.kindDetail = i;
			push(intent, param);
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
