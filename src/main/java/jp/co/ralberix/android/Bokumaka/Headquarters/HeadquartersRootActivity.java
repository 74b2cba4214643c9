package jp.co.ralberix.android.Bokumaka.Headquarters;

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
import jp.co.ralberix.android.Bokumaka.Common.Define;
import jp.co.ralberix.android.Bokumaka.Common.ImageManager;
import jp.co.ralberix.android.Bokumaka.Common.Setting;
import jp.co.ralberix.android.Bokumaka.DataSource;
import jp.co.ralberix.android.Bokumaka.Headquarters.Antiquary.AntiquaryActivity;
import jp.co.ralberix.android.Bokumaka.Headquarters.ConstructionSite.ConstructionSiteActivity;
import jp.co.ralberix.android.Bokumaka.Headquarters.Lot.LotActivity;
import jp.co.ralberix.android.Bokumaka.Headquarters.MercenarySaloon.MercenarySaloonActivity;
import jp.co.ralberix.android.Bokumaka.Headquarters.Training.TrainingActivity;
import jp.co.ralberix.android.Bokumaka.Headquarters.Training.TrainingFacilityActivity;
import jp.co.ralberix.android.Bokumaka.R;
import jp.co.ralberix.android.Bokumaka.Service.BokumakaComConstant;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Root screen of the headquarters tab. It fetches the headquarters view from the server, shows
 * the headquarters, held counts, money (when the setting asks), training school and training
 * state, and opens each facility. Every facility returns only a view code (never a value), and
 * any of those codes makes this screen fetch again.
 */
public class HeadquartersRootActivity extends BaseListActivity {
	/**
	 * Sections, in the order connectionComplete adds them to _keys and _dataSource.
	 */
	private static final int HEADQUARTERS_S_HEADQUARTER = 0;
	private static final int HEADQUARTERS_S_TRAINING = 1;
	private static final int HEADQUARTERS_S_COMMERCE = 2;
	/**
	 * Row constants are cell positions within their section's list. Items (1), units (2) and
	 * money (4, shown only when SETTING_HEADQUARTERS_MONEY_DISP is 1) open nothing, so only the
	 * rows that are tapped have a constant.
	 */
	private static final int HEADQUARTERS_S_HEADQUARTER_R_HEADQUARTER = 0;
	private static final int HEADQUARTERS_S_HEADQUARTER_R_CONSTRUCTIONSITE = 3;
	private static final int HEADQUARTERS_S_TRAINING_R_TRAINING = 0;
	private static final int HEADQUARTERS_S_TRAINING_R_TRAINING_FACILITY = 1;
	private static final int HEADQUARTERS_S_COMMERCE_R_ANTIQUARY = 0;
	private static final int HEADQUARTERS_S_COMMERCE_R_MERCENARYSALOON = 1;
	private static final int HEADQUARTERS_S_COMMERCE_R_LOT = 2;

	/**
	 * The whole "data" object of the last successful reply; handed to HeadquartersDetailActivity.
	 * Null until the first successful fetch.
	 */
	private JSONObject _dicPlayerData;
	/**
	 * The values below are copied from the last successful reply and handed to the facilities.
	 */
	private long _money;
	private int _level;
	private int _itemCount;
	private int _itemCapacity;
	private int _unitCount;
	private int _unitCapacity;
	/**
	 * 0 or less means no training school is owned.
	 */
	private int _trainingSchoolId;
	/**
	 * True while training.result is "0".
	 */
	private boolean _isTraining;
	/**
	 * Shop notices as [title, date, contents]; null when the reply has none, and the shops then
	 * show blanks.
	 */
	private List<String> _antiquaryNotice;
	private List<String> _mercenarySaloonNotice;
	private List<String> _lotNotice;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ナビゲーション(戻る・ルート)のお知らせ
		_isRootView = true;

		_dicPlayerData = null;
		_money = 0;
		_level = 1;
		_itemCount = 0;
		_itemCapacity = 0;
		_unitCount = 0;
		_unitCapacity = 0;
		_trainingSchoolId = 0;
		_isTraining = false;
		_antiquaryNotice = null;
		_mercenarySaloonNotice = null;
		_lotNotice = null;

		initView(R.layout.headquarters_root);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The facilities return a view code with a null value, so the code alone decides. Each
		// handled case resets it to Default so a later resume does not reload again.
		// TrainingActivity returns Training every time it closes, also after popToRoot from the
		// training log.
		if (_returnViewCode != null){
			switch (_returnViewCode){
				case ConstructionSite:		// 建設現場
				case TrainingFacility:		// 鍛錬施設
				case Training:				// 鍛錬
				case Antiquary:				// 古物商
				case MercenarySaloon:		// 傭兵の酒場
				case Lot:					// 富くじ
					_returnViewCode = Define.ViewCode.Default;
					// データを再読み込み
					setTableData();
					break;
				default:
					if (_dataSource != null && _dataSource.size() > 0) {
						_listView.invalidateViews();
					}
					break;
			}
		} else {
			if (_dataSource != null && _dataSource.size() > 0) {
				_listView.invalidateViews();
			}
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
	}

	/** データのセット（再描画、表示の為） */
	@Override
	protected void setTableData() {
		super.setTableData();
		// The table is rebuilt in connectionComplete when the reply arrives.
		APIRequest(BokumakaComConstant.BokumakaComType.Headquarters, null);
	}

	/** テーブルのデータリロード */
	@Override
	protected void reloadTableData(boolean animated) {
		LogWrite("reloadTableData");
		// Scrolls to the top before reloading. The animated flag is not used.
		topMoveNoAnimated();
		setTableData();
	}

	/** リストのセルをタッチした時 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ListView list = (ListView) parent;
		DataSource data = (DataSource) list.getItemAtPosition(position);
		int section = data.section;
		int row = data.row;
		if (section == HEADQUARTERS_S_HEADQUARTER && row == HEADQUARTERS_S_HEADQUARTER_R_HEADQUARTER) {
			// 本拠地
			returnValueClear();
			HeadquartersDetailActivity.Parameter param = new HeadquartersDetailActivity.Parameter();
			param.playerData = _dicPlayerData;
			push(new Intent(this, HeadquartersDetailActivity.class), param);
		} else if (section == HEADQUARTERS_S_HEADQUARTER && row == HEADQUARTERS_S_HEADQUARTER_R_CONSTRUCTIONSITE) {
			// 建設現場
			returnValueClear();
			ConstructionSiteActivity.Parameter param = new ConstructionSiteActivity.Parameter();
			param.money = _money;
			push(new Intent(this, ConstructionSiteActivity.class), param);
		} else if (section == HEADQUARTERS_S_TRAINING && row == HEADQUARTERS_S_TRAINING_R_TRAINING) {
			// 鍛錬
			if (_trainingSchoolId <= 0) {
				// 訓練所を所有していない
				showAlertDialogWithOK(getString(R.string.MSG_TITLE_WARNING), getString(R.string.MSG_TRAINING_WARNING_TRAINING_SCHOOL_UNOWNED), Define.AlertViewTag.Infomation);
			} else {
				returnValueClear();
				TrainingActivity.Parameter param = new TrainingActivity.Parameter();
				// While a training runs, the training screen goes on to its log by itself.
				param.isTraining = _isTraining;
				push(new Intent(this, TrainingActivity.class), param);
			}
		} else if (section == HEADQUARTERS_S_TRAINING && row == HEADQUARTERS_S_TRAINING_R_TRAINING_FACILITY) {
			// 鍛錬施設
			returnValueClear();
			TrainingFacilityActivity.Parameter param = new TrainingFacilityActivity.Parameter();
			param.money = _money;
			push(new Intent(this, TrainingFacilityActivity.class), param);
		} else if (section == HEADQUARTERS_S_COMMERCE && row == HEADQUARTERS_S_COMMERCE_R_ANTIQUARY) {
			// 古物商
			returnValueClear();
			AntiquaryActivity.Parameter param = new AntiquaryActivity.Parameter();
			param.money = _money;
			param.itemCount = _itemCount;
			param.itemCapacity = _itemCapacity;
			param.noticeData = _antiquaryNotice;
			push(new Intent(this, AntiquaryActivity.class), param);
		} else if (section == HEADQUARTERS_S_COMMERCE && row == HEADQUARTERS_S_COMMERCE_R_MERCENARYSALOON) {
			// 傭兵の酒場
			returnValueClear();
			MercenarySaloonActivity.Parameter param = new MercenarySaloonActivity.Parameter();
			param.money = _money;
			param.unitCount = _unitCount;
			param.unitCapacity = _unitCapacity;
			param.level = _level;
			param.noticeData = _mercenarySaloonNotice;
			push(new Intent(this, MercenarySaloonActivity.class), param);
		} else if (section == HEADQUARTERS_S_COMMERCE && row == HEADQUARTERS_S_COMMERCE_R_LOT) {
			// 富くじ
			returnValueClear();
			LotActivity.Parameter param = new LotActivity.Parameter();
			param.money = _money;
			param.itemCount = _itemCount;
			param.itemCapacity = _itemCapacity;
			param.unitCount = _unitCount;
			param.unitCapacity = _unitCapacity;
			param.noticeData = _lotNotice;
			push(new Intent(this, LotActivity.class), param);
		}
	}

	/**
	 * Reads one shop notice {title, date, contents} as the [title, date, contents] list the shops
	 * expect. Returns null when the notice is missing.
	 */
	private List<String> getNoticeData(JSONObject notices, String key) {
		JSONObject notice = (notices != null) ? notices.optJSONObject(key) : null;
		if (notice == null) {
			return null;
		}
		return Arrays.asList(notice.optString("title"), notice.optString("date"), notice.optString("contents"));
	}

	/** Json通信完了 */
	@Override
	public void connectionComplete(int type, int status, String log, JSONObject json) throws JSONException {
		super.connectionComplete(type, status, log, json);
		// Status 0 is success, 4 means no king exists, and anything else is an error.
		if (status == 0) {
			if (type == BokumakaComConstant.BokumakaComType.Headquarters.ordinal()) {
				JSONObject data = json.getJSONObject("data");
				// Every required key is read before any field changes, so a reply that lacks one
				// ends in connectionError and leaves the last values in place.
				JSONObject headquarter = data.getJSONObject("headquarter");
				JSONObject trainingSchool = data.getJSONObject("training_school");
				JSONObject training = data.optJSONObject("training");
				JSONObject notices = data.optJSONObject("notices");
				long money = data.getLong("mon");
				int level = data.getInt("level");
				int itemCount = data.getInt("item_count");
				int unitCount = data.getInt("unit_count");
				int itemCapacity = headquarter.getInt("item_capacity");
				int unitCapacity = headquarter.getInt("unit_capacity");
				String hqName = headquarter.getString("name");
				String hqImageFile = headquarter.getString("image_file");
				int tsId = trainingSchool.getInt("id");
				String tsName = trainingSchool.getString("name");
				String tsImageFile = trainingSchool.getString("image_file");
				boolean isTraining = (training != null && training.optString("result").equals("0"));

				_dicPlayerData = data;
				_money = money;
				_level = level;
				_itemCount = itemCount;
				_itemCapacity = itemCapacity;
				_unitCount = unitCount;
				_unitCapacity = unitCapacity;
				_trainingSchoolId = tsId;
				_isTraining = isTraining;
				_antiquaryNotice = getNoticeData(notices, "antiquary");
				_mercenarySaloonNotice = getNoticeData(notices, "mercenary");
				_lotNotice = getNoticeData(notices, "lot");

				// 鍛錬の状態を設定する (index 1 is training; the badge shows when a run has ended)
				BokumakaAppData.getInstance(this).checkStatus(Define.CheckKindTraining, isTraining ? Define.CheckStatusExecution : Define.CheckStatusStop);

				clearDispData();
				// The order must match the section constants.
				_keys = Arrays.asList(getString(R.string.LABEL_HEADQUARTER),
						getString(R.string.LABEL_TRAINING),
						getString(R.string.LABEL_COMMERCE));

				Integer intWork = R.drawable.list_cell_nopressed;

				// 本拠地: the order must match the HEADQUARTER row constants.
				Bitmap hqBitmap = ImageManager.getImage(getResources(), hqImageFile, ImageManager.ResourceImageFileKind.Headquarters);
				final List<DataSource> headquarters = new ArrayList<DataSource>();
				headquarters.add(new DataSource(getString(R.string.LABEL_HEADQUARTERS_NAME),
						null,
						hqName,
						hqBitmap,
						null,
						DataSource.DataSourceType.Label,
						DataSource.CellAccessoryType.DetailDisclosureButton,
						false));
				headquarters.add(new DataSource(getString(R.string.LABEL_ITEM_COUNT),
						null,
						String.format("%1$d / %2$d", itemCount, itemCapacity),
						null,
						null,
						DataSource.DataSourceType.Label,
						DataSource.CellAccessoryType.None,
						false,
						intWork));
				headquarters.add(new DataSource(getString(R.string.LABEL_UNIT_COUNT),
						null,
						String.format("%1$d / %2$d", unitCount, unitCapacity),
						null,
						null,
						DataSource.DataSourceType.Label,
						DataSource.CellAccessoryType.None,
						false,
						intWork));
				headquarters.add(new DataSource(getString(R.string.LABEL_CONSTRUCTIONSITE),
						null,
						null,
						getBitmapById(R.drawable.hq_cardboard),
						null,
						DataSource.DataSourceType.Label,
						DataSource.CellAccessoryType.DisclosureIndicator,
						false));
				// 所持金: last, shown only when the setting asks for it (default 0: hidden)
				if (Setting.getInt(this, "SETTING_HEADQUARTERS_MONEY_DISP", 0) == 1) {
					headquarters.add(new DataSource(getString(R.string.LABEL_MONEY),
							null,
							Define.FormatMoneyInt(this, money),
							null,
							null,
							DataSource.DataSourceType.Label,
							DataSource.CellAccessoryType.None,
							false,
							intWork));
				}

				// 鍛錬: an id of 0 or less means no training school. The training row then shows the
				// unowned name and image with no state, and a tap gives the unowned warning.
				String strState;
				Bitmap tsBitmap;
				if (tsId <= 0) {
					tsName = getString(R.string.LABEL_TRAINING_SCHOOL_UNOWNED);
					tsBitmap = getBitmapById(R.drawable.ts_unowned);
					strState = null;
				} else {
					tsBitmap = ImageManager.getImage(getResources(), tsImageFile, ImageManager.ResourceImageFileKind.TrainingFacility);
					if (isTraining) {
						strState = getString(R.string.LABEL_TRAINING_SCHOOL_STATE0);
						Bitmap mark = getBitmapById(R.drawable.mark_t);
						if (tsBitmap != null && mark != null) {
							tsBitmap = ImageManager.joinImage32(tsBitmap, mark);
						}
					} else {
						strState = getString(R.string.LABEL_TRAINING_SCHOOL_STATE1);
					}
				}
				// The order must match the TRAINING row constants.
				final List<DataSource> trainings = new ArrayList<DataSource>();
				trainings.add(new DataSource(tsId,
						getString(R.string.LABEL_TRAINING_SCHOOL),
						strState,
						tsName,
						tsBitmap,
						null,
						DataSource.DataSourceType.Label,
						DataSource.CellAccessoryType.DisclosureIndicator,
						false));
				trainings.add(new DataSource(getString(R.string.LABEL_TRAINING_FACILITY),
						null,
						null,
						getBitmapById(R.drawable.ts_vacant_lot),
						null,
						DataSource.DataSourceType.Label,
						DataSource.CellAccessoryType.DisclosureIndicator,
						false));

				// 商業: the order must match the COMMERCE row constants.
				final List<DataSource> commerce = new ArrayList<DataSource>();
				commerce.add(new DataSource(getString(R.string.LABEL_ANTIQUARY),
						null,
						null,
						getBitmapById(R.drawable.item_trade),
						null,
						DataSource.DataSourceType.Label,
						DataSource.CellAccessoryType.DisclosureIndicator,
						false));
				commerce.add(new DataSource(getString(R.string.LABEL_MERCENARYSALOON),
						null,
						null,
						getBitmapById(R.drawable.unit_trade),
						null,
						DataSource.DataSourceType.Label,
						DataSource.CellAccessoryType.DisclosureIndicator,
						false));
				commerce.add(new DataSource(getString(R.string.LABEL_LOT),
						null,
						null,
						getBitmapById(R.drawable.item_lottery),
						null,
						DataSource.DataSourceType.Label,
						DataSource.CellAccessoryType.DisclosureIndicator,
						false));

				// セクションに追加
				_dataSource.add(headquarters);
				_dataSource.add(trainings);
				_dataSource.add(commerce);

				applyDataSource();
			}
		} else {
			// Status 4 is not treated as a server error. The list is emptied and the king warning
			// is shown instead.
			if (status == BokumakaComConstant.ERRORCODE_PLAYER_NOTHING) {
				// 一覧画面を初期化
				clearDispData();
				applyDataSource();
				makeKingWarning();
			} else {
				// エラーが発生したので終了
				if (warningView(status) == false) {
					serverErrorAlert();
				}
			}
		}
	}

	/** タブが切り替わった時 */
	@Override
	public void onTabChanged() {
		// Records this tab as the last page along with the time, and resets LAST_DISP_RESET to 0.
		Setting.putInt(this, "LAST_PAGE", Define.TabKind.HEADQUARTERS.ordinal());
		Setting.putLong(this, "LAST_PAGE_TIME", System.currentTimeMillis());
		Setting.putInt(this, "LAST_DISP_RESET", 0);
		super.onTabChanged();
	}

}
