/*
 * Shows one image setting, chosen by the kind and kindDetail passed in Parameter, and lets the
 * user replace it from the gallery or clear it. onCreate reads the parameter and measures the
 * display; setTableData then builds two sections, a row naming the setting with its target size
 * and a row showing the current image or a bundled fallback. Tapping the first row asks the
 * hosting NavigationActivityGroup to pick from the gallery, and the picked bitmap arrives in
 * onImageSelect, which resizes, stores and redisplays it. Setting or clearing an image marks
 * _isChangeSetting, so onDestroy returns a Result under LowerSettingImageSelect.
 */
package jp.co.ralberix.android.Bokumaka.LowerBound;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Method;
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

public class LowerBoundSettingImageSelectActivity extends BaseListActivity implements ActionSheet.OnActionSheetSelectedListener, NavigationActivityGroup.SelectImageCallback {

	/**
	 * Section and row of the kind row that opens the gallery; the image itself sits in section 1.
	 */
	private static final int LOWERBOUNDSETTINGIMAGESELECT_S_KIND = 0;
	private static final int LOWERBOUNDSETTINGIMAGESELECT_S_KIND_R_IMAGE = 0;

	//カスタム変数
	private ImageManager.ImageKind _kind;
	/**
	 * For Unit, Enemy and Item this is the category id used as the image key; clearing a
	 * Background uses only the kind.
	 */
	private int _kindDetail;

	//カスタムデリゲート用変数
	private int _intSizeWidth = 0;
	/**
	 * Display size in pixels from getDisplaySize, used as the target size of Background images.
	 */
	private int _intSizeHeight = 0;
	/**
	 * Display density; Unit, Enemy and Item images are 32 times this in pixels, for example 64 by
	 * 64 at density 2.0 or 48 by 48 at 1.5.
	 */
	private float _fSize = 1;

	//Parameter
	public static class Parameter extends NavigationActivityGroup.NavigationActivityParameter {
		ImageManager.ImageKind	kind = ImageManager.ImageKind.Default;	//設定情報種類
		int kindDetail = 0;	//設定情報種類詳細情報
	}

	//Result
	public static class Result extends NavigationActivityGroup.NavigationActivityResult {

	}

	public static class CustomData extends DataSource.CustomData {

	}

	private boolean _isChangeSetting; //設定情報が変更された場合はTrue

	//Activityのライフサイクル
	//Called when the activity is first created.
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initView(R.layout.lowerbound_setting_image_select);

		//Parameter
		try {
			// A missing parameter or one of another class throws here or on the next line, and the
			// catch falls back to kind Default with detail 0, for which setTableData adds no kind
			// row and onImageSelect stores nothing.
			LowerBoundSettingImageSelectActivity.Parameter param = (LowerBoundSettingImageSelectActivity.Parameter) _param;

			_kind = param.kind;
			_kindDetail = param.kindDetail;
		} catch (Exception e) {
			e.printStackTrace();

			_kind = ImageManager.ImageKind.Default;
			_kindDetail = 0;
		}

		//カスタム変数(変更情報フラグ再設定)
		_isChangeSetting = false;

		//カスタムデリゲート用変数
		Display display = getWindowManager().getDefaultDisplay();
		_intSizeWidth = 0;
		_intSizeHeight = 0;
		Point point = new Point();
		// getDisplaySize fills the point through Display.getSize or, if that call fails, through
		// the width and height getters.
		getDisplaySize(display, point);
		_intSizeWidth = point.x;
		_intSizeHeight = point.y;

		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		_fSize = metrics.density;

	}

	@Override
	protected void onStart() {
		super.onStart();

		//Viewタイトル名を変更する
		TextView displayName = (TextView)findViewById(R.id.display_name);
		// The title follows the kind; any other kind, including Default, gets the generic title.
		if (displayName != null) {
			if (_kind == ImageManager.ImageKind.Background) {
				displayName.setText(getString(R.string.TITLE_SETTING_IMAGE_BACKGROUND));
			}
			else if (_kind == ImageManager.ImageKind.Unit) {
				displayName.setText(getString(R.string.TITLE_SETTING_IMAGE_UNIT));
			}
			else if (_kind == ImageManager.ImageKind.Enemy) {
				displayName.setText(getString(R.string.TITLE_SETTING_IMAGE_ENEMY));
			}
			else if (_kind == ImageManager.ImageKind.Item) {
				displayName.setText(getString(R.string.TITLE_SETTING_IMAGE_ITEM));
			}
			else {
				displayName.setText(getString(R.string.TITLE_SETTING_IMAGE));
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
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
			setReturnValue(Define.ViewCode.LowerSettingImageSelect, new LowerBoundSettingImageSelectActivity.Result());
		}
	}

	//Custom Function
	@Override
	protected void setTableData() {
		super.setTableData();

		clearDispData();
		// Two headers, one for the kind section and one for the image section, matching the two
		// lists added at the end.
		_keys = Arrays.asList(
				getString(R.string.LABEL_SETTING_IMAGE_KIND),
				getString(R.string.LABEL_SETTING_IMAGE)
				);


		//カスタムデリゲート
		List<DataSource> listSource = new ArrayList<DataSource>();

		//設定種類
		if (_kind == ImageManager.ImageKind.Background) {
			// Background shows the full display size; the other kinds show the 32-times-density
			// square that onImageSelect scales to.
			String imageSize = String.format(getString(R.string.MSG_IMAGE_SIZE), _intSizeWidth, _intSizeHeight);
			DataSource ds = new DataSource(getString(R.string.LABEL_SETTING_IMAGE_BACKGROUND),
					getString(R.string.LABEL_SETTING_GENERAL),
					imageSize,
					null,
					null,
					DataSource.DataSourceType.Label,
					DataSource.CellAccessoryType.DisclosureIndicator,
					false
					);
			listSource.add(ds);
		}
		else if (_kind == ImageManager.ImageKind.Unit) {
			String imageSize = String.format(getString(R.string.MSG_IMAGE_SIZE), (int)(32 * _fSize), (int)(32 * _fSize));
			// Unit and Enemy both name the row through getUnitCategoryName with the category id.
			DataSource ds = new DataSource(Define.getUnitCategoryName(_kindDetail),
					getString(R.string.LABEL_UNIT),
					imageSize,
					null,
					null,
					DataSource.DataSourceType.Label,
					DataSource.CellAccessoryType.DisclosureIndicator,
					false
					);
			listSource.add(ds);
		}
		else if (_kind == ImageManager.ImageKind.Enemy) {
			String imageSize = String.format(getString(R.string.MSG_IMAGE_SIZE), (int)(32 * _fSize), (int)(32 * _fSize));
			DataSource ds = new DataSource(Define.getUnitCategoryName(_kindDetail),
					getString(R.string.LABEL_ENEMY),
					imageSize,
					null,
					null,
					DataSource.DataSourceType.Label,
					DataSource.CellAccessoryType.DisclosureIndicator,
					false
					);
			listSource.add(ds);
		}
		else if (_kind == ImageManager.ImageKind.Item) {
			String imageSize = String.format(getString(R.string.MSG_IMAGE_SIZE), (int)(32 * _fSize), (int)(32 * _fSize));
			DataSource ds = new DataSource(Define.getItemCategoryName(_kindDetail),
					getString(R.string.LABEL_ITEM),
					imageSize,
					null,
					null,
					DataSource.DataSourceType.Label,
					DataSource.CellAccessoryType.DisclosureIndicator,
					false
					);
			listSource.add(ds);
		}

		// When nothing is stored for the key, a bundled drawable stands in: the default background
		// for Background and a no-image picture for the other kinds, while kind Default keeps
		// whatever getImage returned.
		Bitmap bitmap = BokumakaAppData.getInstance(this).getImage(_kind, _kindDetail);
		if (_kind == ImageManager.ImageKind.Background) {
			if (bitmap == null) {
				int resId = R.drawable.sbs_background;
				bitmap = ImageManager.getBitmapById(getResources(), resId);
			}
		}
		else if (_kind == ImageManager.ImageKind.Unit
				|| _kind == ImageManager.ImageKind.Enemy
				|| _kind == ImageManager.ImageKind.Item)
		{
			if (bitmap == null) {
				int resId = R.drawable.noimage;
				bitmap = ImageManager.getBitmapById(getResources(), resId);
			}
		}

		List<DataSource> listSource2 = new ArrayList<DataSource>();

		//設定画像
		DataSource ds2 = new DataSource(null,
				null,
				null,
				null,
				bitmap,
				DataSource.DataSourceType.ImageOnly,
				DataSource.CellAccessoryType.None,
				false
				);
		listSource2.add(ds2);

		// Order matters: section 0 must be the kind row for onItemClick's section check to match
		// it.
		_dataSource.add(listSource);
		_dataSource.add(listSource2);

		applyDataSource();
	}


	//Custom Delegate
	//Button Event
	public void onClearButtonClicked(View view) {
		//確認
		ArrayList<ActionSheet.ActionSheetItem> itemList = new ArrayList<ActionSheet.ActionSheetItem>();
		itemList.add(new ActionSheet.ActionSheetItem(0, getString(R.string.BUTTON_SETTING_IMAGE_CLEAR), ActionSheet.ActionSheetItem.ItemType.Destructive));
		itemList.add(new ActionSheet.ActionSheetItem(1, getString(R.string.BUTTON_CANCEL), ActionSheet.ActionSheetItem.ItemType.Cancel));

		ActionSheet.show(this,
				0,
				getString(R.string.MSG_SETTING_IMAGE_CLEAR),
				itemList,
				LowerBoundSettingImageSelectActivity.this
				);
	}

	//ActionSheet
	@Override
	public void onActionSheetSelected(int tag, int which) {
		if (which == 0) {
			// Background is cleared by kind alone and setBackground(true) is called, as after
			// storing a new background; the other kinds clear only this category id.
			if (_kind == ImageManager.ImageKind.Background) {
				//背景
				BokumakaAppData.getInstance(this).clearImageFile(_kind);
				BokumakaAppData.getInstance(this).setBackground(true);
			} else if (_kind == ImageManager.ImageKind.Unit
					|| _kind == ImageManager.ImageKind.Enemy
					|| _kind == ImageManager.ImageKind.Item)
			{
				BokumakaAppData.getInstance(this).clearImageFile(_kind, _kindDetail);
			}

			// Marked before redisplay so the calling list screen rebuilds its thumbnails once this
			// screen closes.
			_isChangeSetting = true;

			showAlertDialogWithOK("", getString(R.string.MSG_SETTING_IMAGE_CLEAR_OK), Define.AlertViewTag.Infomation);
			setTableData();
		}
	}

	//ListView
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		ListView listView = (ListView) parent;
		DataSource ds = (DataSource) listView.getItemAtPosition(index);

		// Only the kind row opens the gallery; taps on the image row in section 1 are ignored, and
		// the cast requires this activity to be hosted by a NavigationActivityGroup.
		if (ds.section == LOWERBOUNDSETTINGIMAGESELECT_S_KIND && ds.row == LOWERBOUNDSETTINGIMAGESELECT_S_KIND_R_IMAGE) {
			((NavigationActivityGroup)getParent()).selectImageByGallery(this);
		}
	}



	//Functions

	//Deviceによる横幅、縦幅の取得差を吸収する
	private void getDisplaySize(Display dispaly, Point point) {
		try {
			Method m;
			// Display.getSize is looked up by reflection, so where it is absent the lookup throws
			// and the catch uses the width and height getters instead.
			m = Display.class.getMethod("getSize",Class.forName("android.graphics.Point"));
			m.invoke(dispaly, point);
		} catch (Exception e) {
			point.x = dispaly.getWidth();
			point.y = dispaly.getHeight();
		}
	}

	@Override
	public void onImageSelect(Bitmap bitmap) {
		// A null bitmap gets the unsupported-file warning and returns before anything is stored or
		// marked as changed.
		if (bitmap == null) {
			//Can't set to image
			String msgTitle = getString(R.string.MSG_TITLE_WARNING);
			String msgText = getString(R.string.MSG_IMGE_FILE_NOT_SUPPORTED);
			showAlertDialogWithOK(msgTitle, msgText, Define.AlertViewTag.Infomation);
			return;
		}

		if (_kind == ImageManager.ImageKind.Background) {
			// Background images are scaled to the full display size measured in onCreate.
			bitmap = ImageManager.resize(bitmap, _intSizeWidth, _intSizeHeight);
			BokumakaAppData.getInstance(this).setImageFile(_kind, _kindDetail, bitmap);
			BokumakaAppData.getInstance(this).setBackground(true);
			if (bitmap != null) {
				// The resized bitmap is recycled once stored, so setImageFile must be done with it
				// when it returns; setTableData later reloads the image through getImage.
				bitmap.recycle();
			}
		}
		else if (_kind == ImageManager.ImageKind.Unit
				|| _kind == ImageManager.ImageKind.Enemy
				|| _kind == ImageManager.ImageKind.Item)
		{
			// Unit, Enemy and Item images share the 32-times-density square also shown in the size
			// row.
			bitmap = ImageManager.resize(bitmap, (int)(32 * _fSize), (int)(32 * _fSize));
			BokumakaAppData.getInstance(this).setImageFile(_kind, _kindDetail, bitmap);
			if (bitmap != null) {
				bitmap.recycle();
			}
		}

		_isChangeSetting = true;

		// Redisplays both sections so the new image appears in place of the old one or the
		// fallback.
		setTableData();
	}
}
