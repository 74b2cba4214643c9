/*
 * Shows the latest operation's log as a sectioned list. While the operation runs (result "0") it
 * lists status rows and blocks back navigation. Once it has ended it lists the result, counts, a
 * level-up row and capacity warnings, with an ending section first when game_clear_flg is 1, 2 or
 * 3. onCreate copies the Parameter into fields, setTableData turns _operationLog into _dataSource,
 * and connectionComplete swaps in a fetched log and calls setTableData again. onItemClick maps a
 * tapped cell's section and row to the constants below, and onDestroy reports through Result
 * whether the operation state changed.
 */
package jp.co.ralberix.android.Bokumaka.Operations;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.ralberix.android.Bokumaka.BaseListActivity;
import jp.co.ralberix.android.Bokumaka.BokumakaAppData;
import jp.co.ralberix.android.Bokumaka.Common.Define;
import jp.co.ralberix.android.Bokumaka.Common.Define.ViewCode;
import jp.co.ralberix.android.Bokumaka.Common.ImageManager;
import jp.co.ralberix.android.Bokumaka.Common.Setting;
import jp.co.ralberix.android.Bokumaka.Common.StoryActivity;
import jp.co.ralberix.android.Bokumaka.DataSource;
import jp.co.ralberix.android.Bokumaka.DataSource.CellAccessoryType;
import jp.co.ralberix.android.Bokumaka.Item.ItemActivity;
import jp.co.ralberix.android.Bokumaka.NavigationActivityGroup;
import jp.co.ralberix.android.Bokumaka.R;
import jp.co.ralberix.android.Bokumaka.Record.Event.RecordEventActivity;
import jp.co.ralberix.android.Bokumaka.Service.BokumakaComConstant;
import jp.co.ralberix.android.Bokumaka.Unit.UnitActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class OperationsLastActivity extends BaseListActivity {
	/**
	 * Rows of the data section when no ending section comes before it, so the section is 0. Each
	 * value is the index at which setTableData adds that row to an ended-operation list. For
	 * example, R_LOG = 0 + 9 is the log_caption row that follows the nine rows from result to area
	 * level. The two overflow values match their rows only when the level-up row, added
	 * conditionally, is present.
	 */
	public static final int OPETARIONSLAST_S_DATA = 0;
	public static final int OPETARIONSLAST_S_DATA_R_ITEM = OPETARIONSLAST_S_DATA + 10;
	public static final int OPETARIONSLAST_S_DATA_R_LOG = OPETARIONSLAST_S_DATA + 9;
	public static final int OPETARIONSLAST_S_DATA_R_RETURNUNIT = OPETARIONSLAST_S_DATA + 7;
	public static final int OPETARIONSLAST_S_DATA_R_UNIT = OPETARIONSLAST_S_DATA + 11;
	public static final int OPETARIONSLAST_S_DATA_R_ITEM_OVERFLOW = OPETARIONSLAST_S_DATA + 14;
	public static final int OPETARIONSLAST_S_DATA_R_UNIT_OVERFLOW = OPETARIONSLAST_S_DATA + 15;
	public static final int OPETARIONSLAST_S_DATA_R_LVUP = OPETARIONSLAST_S_DATA + 13;

	/**
	 * The same rows when the ending section is shown first and the data section moves to index 1.
	 * The base is the section and each offset is one smaller, so every sum equals the row index
	 * above. For example, R_ITEM = 1 + 9 = 10, the capture-count row, just as 0 + 10 is without an
	 * ending.
	 */
	public static final int OPETARIONSLAST_END_S_DATA = 1;
	public static final int OPETARIONSLAST_END_S_DATA_R_RETURNUNIT = OPETARIONSLAST_END_S_DATA + 6;
	public static final int OPETARIONSLAST_END_S_DATA_R_ITEM = OPETARIONSLAST_END_S_DATA + 9;
	public static final int OPETARIONSLAST_END_S_DATA_R_UNIT = OPETARIONSLAST_END_S_DATA + 10;
	public static final int OPETARIONSLAST_END_S_DATA_R_LOG = OPETARIONSLAST_END_S_DATA + 8;
	public static final int OPETARIONSLAST_END_S_DATA_R_ITEM_OVERFLOW = OPETARIONSLAST_END_S_DATA + 13;
	public static final int OPETARIONSLAST_END_S_DATA_R_UNIT_OVERFLOW = OPETARIONSLAST_END_S_DATA + 14;
	public static final int OPETARIONSLAST_END_S_DATA_R_LVUP = OPETARIONSLAST_END_S_DATA + 12;

	/**
	 * The ending section holds one row, so both its section and its row are 0.
	 */
	public static final int OPETARIONSLAST_END_S_STORY = 0;
	public static final int OPETARIONSLAST_END_S_STORY_R_ENDING = OPETARIONSLAST_END_S_STORY + 0;

	/**
	 * While running, the list has one section and log_caption is the ninth row added, at index 8.
	 */
	public static final int OPETARIONSLAST_PLAY_S_DATA = 0;
	public static final int OPETARIONSLAST_PLAY_S_DATA_R_LOG = OPETARIONSLAST_PLAY_S_DATA + 8;


	/**
	 * Input from the screen that pushes this one; onCreate copies each field. isReload makes the
	 * first setTableData fetch the log from the server instead of drawing the one passed in.
	 */
	public static class Parameter extends NavigationActivityGroup.NavigationActivityParameter {
		public JSONObject operationLog;
		public int itemCount;
		public int unitCount;
		public int itemCapacity;
		public int unitCapacity;
		public boolean isReload;
	}

	/**
	 * Returned from onDestroy under ViewCode.OperationsLast. isOperationChange is 1 when the
	 * operation state differs from the one seen at creation, otherwise 0.
	 */
	public static class Result extends NavigationActivityGroup.NavigationActivityResult {
		public int isOperationChange = 0;
	}

	private JSONObject _operationLog;
	private int _itemCount;
	private int _unitCount;
	private int _itemCapacity;
	private int _unitCapacity;
	private boolean _isReload;

	/**
	 * The start and change values hold 0 for a running operation and 1 for an ended one. Start is
	 * fixed in onCreate, change follows each rebuild, and reloadTableData sets change to -1 so it
	 * never matches start. _intOperationResult keeps the numeric result (0, 1 for success, 2 for
	 * failure) and gates the unit and item actions in onItemClick.
	 */
	private int _intOperationStartResult;
	private int _intOperationChangeResult;
	private int _intOperationResult;

	/**
	 * Each rebuild sets at most one of these, from game_clear_flg 1, 2 or 3 of an ended log. Any
	 * one of them puts the ending section ahead of the data section.
	 */
	private boolean _isEnding;
	private boolean _isEnding2nd;
	private boolean _isEnding3rd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView(R.layout.operations_last);

		try {
			// A parameter of another type, a null log or a log without a result key ends in the
			// catch below.
			Parameter param = (Parameter) this._param;
			_operationLog = param.operationLog;
			// result "0" is an operation still running, so start and change both begin at 0; any
			// other value counts as ended.
			if (_operationLog.getString("result").equals("0")) {
				_intOperationStartResult = 0;
				_intOperationChangeResult = 0;
				_intOperationResult = 0;
			} else {
				_intOperationStartResult = 1;
				_intOperationChangeResult = 1;
				_intOperationResult = 0;
			}
			_itemCount = param.itemCount;
			_unitCount = param.unitCount;
			_itemCapacity = param.itemCapacity;
			_unitCapacity = param.unitCapacity;
			_isReload = param.isReload;

			_isEnding = false;
			_isEnding2nd = false;
			_isEnding3rd = false;

		} catch (Exception e) {
			// The fallback leaves a null log and capacities of 10, and _isReload keeps its default
			// false.
			e.printStackTrace();
			_operationLog = null;
			_intOperationStartResult = 0;
			_intOperationChangeResult = 0;
			_intOperationResult = 0;
			_itemCount = 0;
			_unitCount = 0;
			_itemCapacity = 10;
			_unitCapacity = 10;
			_isEnding = false;
			_isEnding2nd = false;
			_isEnding3rd = false;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// While running, back is blocked in the parent group and on this screen, and the toolbar
		// panel is shown. Once ended, back is allowed, SHOW_LAST_LOG is stored as false and the
		// panel is hidden.
		if (_intOperationChangeResult == 0) {
			((NavigationActivityGroup) getParent()).setDisableBack(true);
			this.setHidesBackButton(true);

			RelativeLayout rlToolBarPanel = (RelativeLayout) findViewById(R.id.toolbar_panel);
			rlToolBarPanel.setVisibility(View.VISIBLE);
		}
		else {
			this.setHidesBackButton(false);

			Setting.putBoolean(this, "SHOW_LAST_LOG", false);
			RelativeLayout rlToolBarPanel = (RelativeLayout) findViewById(R.id.toolbar_panel);
			rlToolBarPanel.setVisibility(View.GONE);
		}

		TextView activityLabel = (TextView) findViewById(R.id.display_name);
		// optString does not throw, so a log without a result key gets the result title.
		if (_operationLog != null && _operationLog.optString("result").equals("0"))
			activityLabel.setText(getString(R.string.TITLE_OPE_LAST));
		else
			activityLabel.setText(getString(R.string.TITLE_OPE_LAST_RESULT));

		// After a return from the event record screen, the log is fetched again with mode 1 and
		// connectionComplete rebuilds the list with it. Any other return only redraws the existing
		// rows.
		if (_returnValue != null) {
			if (_returnViewCode == ViewCode.RecordEvent) {
				_returnViewCode = ViewCode.Default;

				// 通信開始　イベントの結果を表示するため
				topMoveNoAnimated();
				JSONObject jsonRequest = new JSONObject();
				try {
					jsonRequest.put("mode", "1");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				String jsonString = jsonRequest.toString();
				APIRequest(BokumakaComConstant.BokumakaComType.Operations, jsonString);
			}
			else {
				if (_dataSource != null && _dataSource.size() > 0)
					_listView.invalidateViews();
			}
		}
		else {
			if (_dataSource != null && _dataSource.size() > 0)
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

		// Example: opened while running gives start 0; if a later rebuild draws the ended log,
		// change becomes 1 and the caller receives isOperationChange 1.
		Result result = new Result();
		if (_intOperationStartResult == _intOperationChangeResult)
			result.isOperationChange = 0;		// 作戦開始時から変化がない
		else
			result.isOperationChange = 1;		// 作戦状態が変化した

		if (_operationLog != null) {
			if (_operationLog.optString("result").equals("0")) {
			}
		}

		setReturnValue(ViewCode.OperationsLast, result);
	}

	@Override
	protected void setTableData() {
		super.setTableData();
		try {
			// A reload skips drawing the passed log. The flag is cleared first so that the
			// setTableData call from connectionComplete draws the fetched log instead of sending
			// another request.
			if (_isReload) {
				_isReload = false;

				// 通信開始
				topMoveNoAnimated();
				JSONObject jsonRequest = new JSONObject();
				jsonRequest.put("mode", "1");

				String jsonString = jsonRequest.toString();
				APIRequest(BokumakaComConstant.BokumakaComType.Operations, jsonString);
				return;
			}

			// Repeats the back and toolbar setup of onResume, because a rebuild after a server
			// response can switch the screen from running to ended without a resume.
			if (_operationLog.getString("result").equals("0")) {
				_intOperationChangeResult = 0;
				this.setHidesBackButton(true);

				RelativeLayout rlToolBarPanel = (RelativeLayout) findViewById(R.id.toolbar_panel);
				rlToolBarPanel.setVisibility(View.VISIBLE);
			}
			else {
				_intOperationChangeResult = 1;
				this.setHidesBackButton(false);
				((NavigationActivityGroup) getParent()).setDisableBack(false);
				((TextView) findViewById(R.id.display_name)).setText(getString(R.string.TITLE_OPE_LAST_RESULT));

				Setting.putBoolean(this, "SHOW_LAST_LOG", false);
				RelativeLayout rlToolBarPanel = (RelativeLayout) findViewById(R.id.toolbar_panel);
				rlToolBarPanel.setVisibility(View.GONE);
			}

			// The flags are reset on every rebuild so that a log fetched again cannot keep an
			// earlier ending.
			_isEnding = false;
			_isEnding2nd = false;
			_isEnding3rd = false;
			if (!_operationLog.getString("result").equals("0")) {
				if (_operationLog.getString("game_clear_flg").equals("1"))
					_isEnding = true;
				else if (_operationLog.getString("game_clear_flg").equals("2"))
					_isEnding2nd = true;
				else if (_operationLog.getString("game_clear_flg").equals("3"))
					_isEnding3rd = true;
			}
			clearDispData();

			// One empty key per section: two when the ending section comes first, otherwise one.
			if (_isEnding || _isEnding2nd || _isEnding3rd)
				_keys = Arrays.asList("", "");
			else
				_keys = Arrays.asList("");

			View fv = null;
			Bitmap img;

			// Cell background passed to most rows; it is switched to the level-up background just
			// before that row is added.
			Integer img_idx = Integer.valueOf(R.drawable.list_cell_nopressed);

			List<DataSource> storySection = new ArrayList<DataSource>();
			// All three endings add the same cell; onItemClick picks the story to open from
			// whichever flag is set.
			if (_isEnding) {
				storySection.add(new DataSource(getString(R.string.LABEL_ALL_CLEAR), null, null, null, null, DataSource.DataSourceType.Label, CellAccessoryType.DisclosureIndicator, false, R.drawable.list_cell_all_clear));
			}
			else if (_isEnding2nd) {
				storySection.add(new DataSource(getString(R.string.LABEL_ALL_CLEAR), null, null, null, null, DataSource.DataSourceType.Label, CellAccessoryType.DisclosureIndicator, false, R.drawable.list_cell_all_clear));
			}
			else if (_isEnding3rd) {
				storySection.add(new DataSource(getString(R.string.LABEL_ALL_CLEAR), null, null, null, null, DataSource.DataSourceType.Label, CellAccessoryType.DisclosureIndicator, false, R.drawable.list_cell_all_clear));
			}

			List<DataSource> dataSection = new ArrayList<DataSource>();
			// The running-operation rows, added in the order that OPETARIONSLAST_PLAY_S_DATA_R_LOG
			// expects.
			if (_operationLog.optString("result").equals("0")) {
				_intOperationResult = 0;
				img = ImageManager.getBitmapById(getResources(), R.drawable.record_playing);
				String strOpeTime = getString(R.string.LABEL_UNLIMITED);
				// An ope_time of 0 or less is shown as unlimited. A positive value is formatted
				// with the user's SETTING_OPERATION_TIME_FORMAT choice, which defaults to 0.
				if (_operationLog.getInt("ope_time") > 0)
					strOpeTime = OperationsTimeActivity.changeOperationTimeFormat(_operationLog.getInt("ope_time"), Setting.getInt(this, "SETTING_OPERATION_TIME_FORMAT", 0));
				dataSection.add(new DataSource(getString(R.string.LABEL_STATUS), null, getString(R.string.LABEL_DURING_OPERATION), img, null, DataSource.DataSourceType.Label, CellAccessoryType.None, false, img_idx));
				dataSection.add(new DataSource(getString(R.string.LABEL_BATTLEGROUND), null, _operationLog.getString("area_name"), null, null, DataSource.DataSourceType.Label, CellAccessoryType.None, false, img_idx));
				dataSection.add(new DataSource(getString(R.string.LABEL_OPE_TIME), null, strOpeTime, null, null, DataSource.DataSourceType.Label, CellAccessoryType.None, false, img_idx));
				dataSection.add(new DataSource(getString(R.string.LABEL_TACTICS), null, _operationLog.getString("tactics_name"), null, null, DataSource.DataSourceType.Label, CellAccessoryType.None, false, img_idx));
				dataSection.add(new DataSource(getString(R.string.LABEL_OPE_START_TIME), null, _operationLog.getString("start_time"), null, null, DataSource.DataSourceType.Label, CellAccessoryType.None, false, img_idx));
				dataSection.add(new DataSource(getString(R.string.LABEL_PASSED_TIME), null, _operationLog.getString("passed_time"), null, null, DataSource.DataSourceType.Label, CellAccessoryType.None, false, img_idx));
				dataSection.add(new DataSource(getString(R.string.LABEL_UNIT_STATUS), null, _operationLog.getString("unit_status"), null, null, DataSource.DataSourceType.Label, CellAccessoryType.None, false, img_idx));
				dataSection.add(new DataSource(getString(R.string.LABEL_AREA_LEVEL_NAME), null, _operationLog.getString("area_level_name"), null, null, DataSource.DataSourceType.Label, CellAccessoryType.None, false, img_idx));
				// This constructor carries the log id, which onItemClick reads as data.id to open
				// the event record.
				dataSection.add(new DataSource(_operationLog.getLong("id"), _operationLog.getString("log_caption"), null, null, null, null, DataSource.DataSourceType.Label, CellAccessoryType.DetailDisclosureButton, false));
			} else {
				fv = findViewById(R.id.root_view);
				String strResult = "";
				CellAccessoryType accessoryCountType = CellAccessoryType.DetailDisclosureButton;
				CellAccessoryType accessoryStatusType = CellAccessoryType.DetailDisclosureButton;

				// result "1" is success, with a background colour that depends on the ending. "2"
				// is failure and removes the disclosure accessory from the capture and rescue
				// rows. Any other value leaves the result text empty, sets no image and leaves
				// _intOperationResult as it was.
				if (_operationLog.getString("result").equals("1")) {
					_intOperationResult = 1;
					strResult = getString(R.string.LABEL_RESULT_OK);
					img = ImageManager.getBitmapById(getResources(), R.drawable.record_ok);
					if (_isEnding2nd)
						fv.setBackgroundColor(getResources().getColor(R.color.result_ok_2nd));
					else if (_isEnding3rd)
						fv.setBackgroundColor(getResources().getColor(R.color.result_ok_3rd));
					else
						fv.setBackgroundColor(getResources().getColor(R.color.result_ok));
				} else if (_operationLog.getString("result").equals("2")) {
					_intOperationResult = 2;
					strResult = getString(R.string.LABEL_RESULT_NG);
					img = ImageManager.getBitmapById(getResources(), R.drawable.record_ng);
					accessoryCountType = CellAccessoryType.None;
					fv.setBackgroundColor(getResources().getColor(R.color.result_ng));
				} else {
					strResult = "";
					img = null;
				}

				String strOpeTime = getString(R.string.LABEL_UNLIMITED);
				if (_operationLog.getInt("ope_time") > 0) {
					strOpeTime = OperationsTimeActivity.changeOperationTimeFormat(_operationLog.getInt("ope_time"), Setting.getInt(this, "SETTING_OPERATION_TIME_FORMAT", 0));
				}
				int levelUpFlg = _operationLog.getInt("levelup_flg");
				int levelUpAbility = _operationLog.getInt("levelup_ability");
				String strCaptureMoney = Define.FormatMoney(this, _operationLog.getString("capture_money"));
				// Rows are added in the index order the row constants assume, so adding or moving
				// a row here must be matched in those constants.
				dataSection.add(new DataSource(getString(R.string.LABEL_RESULT), null, strResult, img, null, DataSource.DataSourceType.Label, CellAccessoryType.None, false, img_idx));
				dataSection.add(new DataSource(getString(R.string.LABEL_BATTLEGROUND), null, _operationLog.getString("area_name"), null, null, DataSource.DataSourceType.Label, CellAccessoryType.None, false, img_idx));
				dataSection.add(new DataSource(getString(R.string.LABEL_OPE_TIME), null, strOpeTime, null, null, DataSource.DataSourceType.Label, CellAccessoryType.None, false, img_idx));
				dataSection.add(new DataSource(getString(R.string.LABEL_TACTICS), null, _operationLog.getString("tactics_name"), null, null, DataSource.DataSourceType.Label, CellAccessoryType.None, false, img_idx));
				dataSection.add(new DataSource(getString(R.string.LABEL_OPE_START_TIME), null, _operationLog.getString("start_time"), null, null, DataSource.DataSourceType.Label, CellAccessoryType.None, false, img_idx));
				dataSection.add(new DataSource(getString(R.string.LABEL_OPE_END_TIME), null, _operationLog.getString("end_time"), null, null, DataSource.DataSourceType.Label, CellAccessoryType.None, false, img_idx));
				dataSection.add(new DataSource(getString(R.string.LABEL_PASSED_TIME), null, _operationLog.getString("passed_time"), null, null, DataSource.DataSourceType.Label, CellAccessoryType.None, false, img_idx));
				dataSection.add(new DataSource(getString(R.string.LABEL_UNIT_STATUS), null, _operationLog.getString("unit_status"), null, null, DataSource.DataSourceType.Label, accessoryStatusType, false));
				dataSection.add(new DataSource(getString(R.string.LABEL_AREA_LEVEL_NAME), null, _operationLog.getString("area_level_name"), null, null, DataSource.DataSourceType.Label, CellAccessoryType.None, false, img_idx));
				dataSection.add(new DataSource(_operationLog.getLong("id"), _operationLog.getString("log_caption"), null, null, null, null, DataSource.DataSourceType.Label, CellAccessoryType.DetailDisclosureButton, false));
				dataSection.add(new DataSource(getString(R.string.LABEL_CAPTURE_COUNT), null, _operationLog.getString("capture_count"), null, null, DataSource.DataSourceType.Label, accessoryCountType, false));
				dataSection.add(new DataSource(getString(R.string.LABEL_RESCUE_COUNT), null, _operationLog.getString("rescue_count"), null, null, DataSource.DataSourceType.Label, accessoryCountType, false));
				dataSection.add(new DataSource(getString(R.string.LABEL_CAPTURE_MONEY), null, strCaptureMoney, null, null, DataSource.DataSourceType.Label, CellAccessoryType.None, false, img_idx));

				img_idx = R.drawable.list_cell_lvup;
				// levelUpFlg fills the message's format argument. levelUpAbility 1 names units, 2
				// names items and 3 joins both with a comma; any other value leaves the detail
				// empty.
				if (levelUpFlg > 0) {
					String strMessage = String.format(getString(R.string.MSG_PLAYER_LV_UP), levelUpFlg);
					String strDetail = "";
					switch (levelUpAbility) {
					case 1:
						strDetail = getString(R.string.MSG_PLAYER_LV_UP_UNIT);
						break;
					case 2:
						strDetail = getString(R.string.MSG_PLAYER_LV_UP_ITEM);
						break;
					case 3:
						strDetail = String.format("%1$s,%2$s", getString(R.string.MSG_PLAYER_LV_UP_UNIT), getString(R.string.MSG_PLAYER_LV_UP_ITEM));
						break;
					}
					dataSection.add(new DataSource(strMessage, strDetail, null, null, null, DataSource.DataSourceType.Label, CellAccessoryType.None, false, img_idx));
				}
				// A warning row is added once a count has reached its capacity, for example 10
				// items with a capacity of 10.
				if (_itemCount >= _itemCapacity)
					dataSection.add(new DataSource(getString(R.string.MSG_ITEM_OVERFLOW), null, null, null, null, DataSource.DataSourceType.Label, CellAccessoryType.None, false, R.drawable.list_cell_warning));
				if (_unitCount >= _unitCapacity)
					dataSection.add(new DataSource(getString(R.string.MSG_UNIT_OVERFLOW), null, null, null, null, DataSource.DataSourceType.Label, CellAccessoryType.None, false, R.drawable.list_cell_warning));

				String strKey;
				// end_time is the key of the last saved entry, so each ended operation is written
				// to the debug log once even when the screen is rebuilt several times.
				strKey = Setting.getString(this, "DEBUG_KEY_OPERATION", null);
				if (strKey == null || !_operationLog.getString("end_time").equals(strKey)) {
					Setting.putString(this, "DEBUG_KEY_OPERATION", _operationLog.getString("end_time"));
					// Twelve log fields are joined with underscores in the order listed and saved
					// under log type 11.
					String btlLog = String.format("%1$s_%2$s_%3$s_%4$s_%5$s_%6$s_%7$s_%8$s_%9$s_%10$s_%11$s_%12$s"
						, _operationLog.getString("id")
						, _operationLog.getString("result")
						, _operationLog.getString("area_name")
						, _operationLog.getString("ope_time")
						, _operationLog.getString("tactics_name")
						, _operationLog.getString("start_time")
						, _operationLog.getString("end_time")
						, _operationLog.getString("passed_time")
						, _operationLog.getString("unit_status")
						, _operationLog.getString("capture_count")
						, _operationLog.getString("rescue_count")
						, _operationLog.getString("capture_money")
					);
					BokumakaAppData appData = BokumakaAppData.getInstance(this);
					appData.saveDebugLog(11, btlLog);
				}
			}

			// The ending section must come first to match onItemClick, which expects the ending
			// row in section 0 and the data rows in section 1.
			if (_isEnding || _isEnding2nd || _isEnding3rd) {
				_dataSource.add(storySection);
				_dataSource.add(dataSection);
			}
			else
				_dataSource.add(dataSection);
		} catch (Exception e) {
			// A JSON error or a null log skips adding the sections, but applyDataSource below
			// still runs, so the list gets no sections from this call.
			e.printStackTrace();
		}

		applyDataSource();
	}

	@Override
	protected void reloadTableData(boolean isForceConnection) {
		LogWrite("reloadTableData");

		// START_OPERATION chooses between fetching the log again and leaving. When it is false,
		// the change value becomes -1, which differs from both 0 and 1, so onDestroy reports a
		// change after the stack is popped to its root. LAST_PAGE_TIME records the time of this
		// reload in milliseconds.
		boolean isChange = Setting.getBoolean(this, "START_OPERATION", false);
		Setting.putLong(this, "LAST_PAGE_TIME", System.currentTimeMillis());
		if (isChange) {
			// 通信開始
			topMoveNoAnimated();
			JSONObject jsonRequest = new JSONObject();
			try {
				jsonRequest.put("mode", "1");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String jsonString = jsonRequest.toString();
			APIRequest(BokumakaComConstant.BokumakaComType.Operations, jsonString);
		} else {
			_intOperationChangeResult = -1;
			this.popToRoot();
		}
	}

	/**
	 * Fetches the log on demand with the same mode 1 request; the answer arrives in
	 * connectionComplete.
	 */
	public void onReloadButtonClicked(View view) {
		topMoveNoAnimated();
		JSONObject jsonRequest = new JSONObject();
		try {
			jsonRequest.put("mode", "1");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String jsonString = jsonRequest.toString();
		APIRequest(BokumakaComConstant.BokumakaComType.Operations, jsonString);

	}

	@Override
	public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
		// The adapter item is the DataSource whose section and row identify the tapped cell.
		DataSource data = (DataSource) ((ListView) listView).getItemAtPosition(position);

		// Once the operation has ended, the data section to match is 1 when the ending section is
		// shown and 0 when it is not. While the operation runs, only the log row reacts.
		if (_intOperationChangeResult == 1) {
			if (((!_isEnding && !_isEnding2nd && !_isEnding3rd && data.section == OPETARIONSLAST_S_DATA && data.row == OPETARIONSLAST_S_DATA_R_RETURNUNIT)
					|| ((_isEnding || _isEnding2nd || _isEnding3rd) && data.section == OPETARIONSLAST_END_S_DATA && data.row == OPETARIONSLAST_END_S_DATA_R_RETURNUNIT))) {
				// 部隊帰還
				if (_intOperationResult != 0) {
					// Returning units is allowed after success or failure, but the unit and item
					// screens below open only after success.
					returnValueClear();

					UnitActivity.Parameter param = new UnitActivity.Parameter();
					param.mode = ModeType.Return;

					Intent intent = new Intent(this, UnitActivity.class);
					push(intent, param);
				}
			} else if (((!_isEnding && !_isEnding2nd && !_isEnding3rd && data.section == OPETARIONSLAST_S_DATA && data.row == OPETARIONSLAST_S_DATA_R_UNIT))
					|| ((_isEnding || _isEnding2nd || _isEnding3rd) && data.section == OPETARIONSLAST_END_S_DATA && data.row == OPETARIONSLAST_END_S_DATA_R_UNIT)) {
				// 部隊補充
				if (_intOperationResult == 1) {
					returnValueClear();

					UnitActivity.Parameter param = new UnitActivity.Parameter();
					param.mode = ModeType.New;

					Intent intent = new Intent(this, UnitActivity.class);
					push(intent, param);
				}
			} else if (((!_isEnding && !_isEnding2nd && !_isEnding3rd && data.section == OPETARIONSLAST_S_DATA && data.row == OPETARIONSLAST_S_DATA_R_ITEM))
					|| ((_isEnding || _isEnding2nd || _isEnding3rd) && data.section == OPETARIONSLAST_END_S_DATA && data.row == OPETARIONSLAST_END_S_DATA_R_ITEM)) {
				// アイテム
				if (_intOperationResult == 1) {
					returnValueClear();

					ItemActivity.Parameter param = new ItemActivity.Parameter();
					param.mode = ModeType.New;

					Intent intent = new Intent(this, ItemActivity.class);
					push(intent, param);
				}
			} else if (((!_isEnding && !_isEnding2nd && !_isEnding3rd && data.section == OPETARIONSLAST_S_DATA && data.row == OPETARIONSLAST_S_DATA_R_LOG))
					|| ((_isEnding || _isEnding2nd || _isEnding3rd) && data.section == OPETARIONSLAST_END_S_DATA && data.row == OPETARIONSLAST_END_S_DATA_R_LOG)) {
				// The id comes from the log_caption row, which is built with the log's id.
				long logId = data.id;

				returnValueClear();

				RecordEventActivity.Parameter param = new RecordEventActivity.Parameter();
				param.operationId = logId;
				param.result = 1;

				Intent intent = new Intent(this, RecordEventActivity.class);
				push(intent, param);
			} else if (_isEnding && data.section == OPETARIONSLAST_END_S_STORY && data.row == OPETARIONSLAST_END_S_STORY_R_ENDING) {
				// エンディング表示
				returnValueClear();

				// Each ending flag selects its own story id for the single ending row.
				StoryActivity.Parameter param = new StoryActivity.Parameter();
				param.storyId = StoryActivity.StoryId.Ending;
				
				Intent intent = new Intent(this, StoryActivity.class);
				push(intent, param);
			} else if (_isEnding2nd && data.section == OPETARIONSLAST_END_S_STORY && data.row == OPETARIONSLAST_END_S_STORY_R_ENDING) {
				// エンディング2表示
				returnValueClear();

				StoryActivity.Parameter param = new StoryActivity.Parameter();
				param.storyId = StoryActivity.StoryId.Ending2nd;
				
				Intent intent = new Intent(this, StoryActivity.class);
				push(intent, param);
			} else if (_isEnding3rd && data.section == OPETARIONSLAST_END_S_STORY && data.row == OPETARIONSLAST_END_S_STORY_R_ENDING) {
				// エンディング3表示
				returnValueClear();

				StoryActivity.Parameter param = new StoryActivity.Parameter();
				param.storyId = StoryActivity.StoryId.Ending3rd;
				
				Intent intent = new Intent(this, StoryActivity.class);
				push(intent, param);
			}
		} else {
			// 作戦中
			if (data.section == OPETARIONSLAST_PLAY_S_DATA && data.row == OPETARIONSLAST_PLAY_S_DATA_R_LOG) {
				long logId = data.id;

				returnValueClear();

				RecordEventActivity.Parameter param = new RecordEventActivity.Parameter();
				param.operationId = logId;
				param.result = 1;
				// Only the running-operation path sets forceReturn on the event record screen.
				param.forceReturn = true;

				Intent intent = new Intent(this, RecordEventActivity.class);
				push(intent, param);
			}
		}
	}

	@Override
	public void connectionComplete(int type, int statusCode, String error, JSONObject jsonData) throws JSONException {
		super.connectionComplete(type, statusCode, error, jsonData);

		// On success, only the Operations response is handled here; other response types are
		// ignored.
		if (statusCode == 0) {
			if (type == BokumakaComConstant.BokumakaComType.Operations.ordinal()) {
				JSONObject data = jsonData.getJSONObject("data");

				BokumakaAppData appData = BokumakaAppData.getInstance(this);
				appData.checkDictionaryStatus(data);

				// optInt gives 0 when unit_count or item_count is missing, while a missing
				// headquarter object or capacity throws JSONException to the caller.
				_operationLog = data.getJSONObject("operation");
				JSONObject headquarter = data.getJSONObject("headquarter");
				_unitCapacity = headquarter.getInt("unit_capacity");
				_unitCount = data.optInt("unit_count");
				_itemCapacity = headquarter.getInt("item_capacity");
				_itemCount = data.optInt("item_count");

				String lastNotice = Setting.getString(this, "LAST_NOTICE", "");
				// The unread-notice mark is refreshed only when SETTING_NOTICE_MARK is 1, which is
				// its default.
				if (Setting.getInt(this, "SETTING_NOTICE_MARK", 1) == 1)
					appData.setNoticeUnreadWarning(lastNotice, data.optString("max_notice"));

				// Rebuilds with the fetched log; _isReload is already false, so no further request
				// is sent.
				setTableData();
			}
		} else {
			// A player-not-found code empties the list and shows makeKingWarning. Other codes go
			// to warningView, and serverErrorAlert runs when that returns false.
			if (statusCode == BokumakaComConstant.ERRORCODE_PLAYER_NOTHING) {
				clearDispData();
				applyDataSource();
				makeKingWarning();
			}
			else {
				if (!warningView(statusCode))
					serverErrorAlert();
			}
		}
	}

}
