/*
 * Shows one unit's details as a sectioned list and lets the player open a rename screen or a
 * special ability screen from it. onCreate reads the navigation parameter. setTableData sends one
 * of three detail requests, chosen by the mode. connectionComplete parses the reply into seven
 * sections whose order matches the UNITDETAIL_S_* indices. The previous screen's view code decides
 * whether the name row appears and can be tapped, and whether stats are masked when buying. When
 * the rename screen returns, onResume fetches the data again, and onDestroy later sends a
 * UnitDetail return code to the caller.
 */
package jp.co.ralberix.android.Bokumaka.Unit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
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
 * Relies on BaseListActivity for _param, _mode, _keys, _dataSource, _listView and the push, pop
 * and return-value calls used below.
 */
public class UnitDetailActivity extends BaseListActivity {

	/**
	 * 画面遷移時に渡す引数
	 */
	public static class Parameter extends NavigationActivityGroup.NavigationActivityParameter {
		/**
		 * Long.MIN_VALUE marks an id the caller never set; it is sent to the server unchanged in
		 * that case.
		 */
		public long unitId = Long.MIN_VALUE;
		/**
		 * Picks the request in setTableData: Return and New use the operation snapshot, Training
		 * and TrainingLast use the training snapshot, and anything else, null included, uses the
		 * plain detail request.
		 */
		public ModeType mode = null;
		/**
		 * Screen the user came from; Unit, UnitSell, UnitBuy and Trade each change how the name
		 * row and the stats are shown.
		 */
		public Define.ViewCode preViewCode = null;
	}

	/**
	 * 呼び出し元へ返す値
	 */
	public static class Result {
	}

	/**
	 * Section indices, in the same order as the headers added to _keys and the lists added to
	 * _dataSource in connectionComplete; onItemClick compares DataSource.section against them.
	 */
	public static final int UNITDETAIL_S_UNIT = 0;
	public static final int UNITDETAIL_S_EXPERIENCE = 1;
	public static final int UNITDETAIL_S_CAPACITY = 2;
	public static final int UNITDETAIL_S_ANTI = 3;
	public static final int UNITDETAIL_S_DETAIL = 4;
	public static final int UNITDETAIL_S_SPECIAL_ABILITIES = 5;
	public static final int UNITDETAIL_S_DESCRIPTION = 6;

	/**
	 * Row index of the unit name inside section 0. No name row is built from UnitBuy, but
	 * onItemClick only acts on this row when coming from the Unit screen.
	 */
	public static final int UNITDETAIL_S_UNIT_R_NAME = 0;

	/**
	 * Last parsed data object, kept so onItemClick can read use_flg again when the name row is
	 * tapped.
	 */
	private JSONObject _dicUnitData;
	private long _unitId;
	private String _unitName;
	/**
	 * Category id from the reply; it picks the unit image and is passed on to the rename screen.
	 */
	private int _categoryId;
	/**
	 * Filled from the class object's name, not the category's, and handed to the rename screen,
	 * which offers it as the default name.
	 */
	private String _strCategoryName;
	private Define.ViewCode _preViewCode;
	/**
	 * Set once a rename has come back, so onDestroy reports the change to the caller.
	 */
	private boolean _isRename;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A missing or wrongly typed parameter lands in the catch and falls back to id -1, Default
		// mode and the Unit screen.
		try {
			Parameter param = (Parameter)_param;
			this._unitId = param.unitId;
			this._mode = param.mode;
			this._preViewCode = param.preViewCode;
		} catch (Exception ex) {
			this._unitId = -1;
			this._mode = ModeType.Default;
			this._preViewCode = Define.ViewCode.Unit;
		}
		// The real values arrive only with the server reply in connectionComplete.
		this._unitName = "";
		this._categoryId = -1;
		this._strCategoryName = "";
		this._isRename = false;
		this.initView(R.layout.unit_detail);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// _returnViewCode is set when a pushed child screen returns; UnitInputName means a rename
		// went through.
		if (this._returnViewCode != null) {
			if (this._returnViewCode == Define.ViewCode.UnitInputName) {

				this._isRename = true;
				// Reset so that a later resume with no new result does not fetch again.
				this._returnViewCode = Define.ViewCode.Default;

				UnitInputNameActivity.Result result = (UnitInputNameActivity.Result)this._returnValue;

				// Shown until the fetch started by setTableData replaces it with the server's
				// name.
				this._unitName = result.unitName;
				this.setTableData();
				// Redraws the current data now; the refreshed sections arrive later in
				// connectionComplete.
				this.applyDataSource();
			} else {
				// Any other return, or none, only redraws the rows already loaded.
				if (this._dataSource != null && this._dataSource.size() > 0) {
					this._listView.invalidateViews();		
				}
			}
		} else {
			if (this._dataSource != null && this._dataSource.size() > 0) {
				this._listView.invalidateViews();		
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
		// The payload is null, so the caller learns only that this screen changed a name.
		if (this._isRename == true) {
			this.setReturnValue(Define.ViewCode.UnitDetail, null);
		}
	}

	@Override
	protected void setTableData() {

		// The request is asynchronous; its reply is handled in connectionComplete, which matches
		// the same three request types.
		super.setTableData();
		try {
			if (this._mode == ModeType.Return || this._mode == ModeType.New) {
				JSONObject param = new JSONObject();
				param.put("unit_id", this._unitId);
				this.APIRequest(BokumakaComConstant.BokumakaComType.UnitSnapshotOperationDetail, param.toString());
			} else if (this._mode == ModeType.Training || this._mode == ModeType.TrainingLast) {
				JSONObject param = new JSONObject();
				param.put("unit_id", this._unitId);
				this.APIRequest(BokumakaComConstant.BokumakaComType.UnitSnapshotTrainingDetail, param.toString());
			} else {
				JSONObject param = new JSONObject();
				param.put("unit_id", this._unitId);
				this.APIRequest(BokumakaComConstant.BokumakaComType.UnitDetail, param.toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

		ListView lv = (ListView) adapterView;
		DataSource data = (DataSource)lv.getItemAtPosition(position);
		// Same rule as the disclosure arrow built in connectionComplete: from the Unit screen,
		// with a positive id and use_flg exactly "0".
		if (data.section == UNITDETAIL_S_UNIT && data.row == UNITDETAIL_S_UNIT_R_NAME) {
			if (this._preViewCode == Define.ViewCode.Unit) {
				long unitId = data.id;
				// If use_flg cannot be read, the empty string fails the "0" check and no rename
				// screen opens.
				String useFlg = "";
				try {
					useFlg = this._dicUnitData.getString("use_flg");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (unitId > 0 && useFlg.equals("0")) {
					// Cleared first so that onResume sees only what the rename screen sets.
					this.returnValueClear();
					UnitInputNameActivity.Parameter param = new UnitInputNameActivity.Parameter();
					param.unitId = unitId;
					param.unitName = this._unitName;
					param.categoryId = this._categoryId;
					param.categoryName = this._strCategoryName;
					Intent intent = new Intent(this, UnitInputNameActivity.class);
					this.push(intent, param);
				}
			}
		} else if (data.section == UNITDETAIL_S_SPECIAL_ABILITIES) {
			// The id is narrowed to int. The placeholder row built when there are no abilities has
			// id -1 and fails the check below.
			int said = Long.valueOf(data.id).intValue();
			if (said > 0) {
				this.returnValueClear();
				UnitSpecialAbilityActivity.Parameter param = new UnitSpecialAbilityActivity.Parameter();
				param.specialAbilityId = said;
				Intent intent = new Intent(this, UnitSpecialAbilityActivity.class);
				this.push(intent, param);
			}
		}
	}
	
	@Override
	public void connectionComplete(int reqType, int resultCode, String errorMsg, JSONObject json) throws JSONException {
		super.connectionComplete(reqType, resultCode, errorMsg, json);
		
		if (resultCode == 0) {
			// All three detail requests are parsed here in the same way.
			if (reqType == BokumakaComConstant.BokumakaComType.UnitDetail.ordinal() ||
				reqType == BokumakaComConstant.BokumakaComType.UnitSnapshotOperationDetail.ordinal() ||
				reqType == BokumakaComConstant.BokumakaComType.UnitSnapshotTrainingDetail.ordinal())
			{
				// Runs before headers and sections are added, which happens again on every fetch
				// after a rename.
				this.clearDispData();
				this._dicUnitData = null;
				this._unitName = null;
				this._strCategoryName = null;
			    // Seven headers, in the order of the UNITDETAIL_S_* constants; the section lists
			    // are added to _dataSource in the same order at the end.
			    this._keys.add(this.getString(R.string.LABEL_UNIT));
			    this._keys.add(this.getString(R.string.LABEL_EXPERIENCE));
			    this._keys.add(this.getString(R.string.LABEL_CAPACITY));
			    this._keys.add(this.getString(R.string.LABEL_ANTI));
			    this._keys.add(this.getString(R.string.LABEL_DETAIL));
			    this._keys.add(this.getString(R.string.LABEL_SPECIAL_ABILITY));
			    this._keys.add(this.getString(R.string.LABEL_DESCRIPTION));

			    JSONObject data = json.getJSONObject("data");
			    this._dicUnitData = data;
			    this._unitName = data.getString("name");
			    JSONObject category = data.getJSONObject("category");
			    this._categoryId = category.getInt("id");
			    // The image is chosen by category id, while the kind row below shows the class
			    // name.
			    Bitmap uiimage = ImageManager.getUnitImage(this, this._categoryId);

			    JSONObject classD = data.getJSONObject("class");
			    this._strCategoryName = classD.getString("name");
			    // exp and next_exp are each passed through Define.FormatExp and joined with " / "
			    // between them.
			    String strExp = Define.FormatExp(data.getString("exp")) + " / " + Define.FormatExp(data.getString("next_exp"));

				List<DataSource> sec0 = new ArrayList<DataSource>();
				List<DataSource> sec1 = new ArrayList<DataSource>();
				List<DataSource> sec2 = new ArrayList<DataSource>();
				List<DataSource> sec3 = new ArrayList<DataSource>();
				List<DataSource> sec4 = new ArrayList<DataSource>();
				List<DataSource> sec5 = new ArrayList<DataSource>();
				List<DataSource> sec6 = new ArrayList<DataSource>();

				// Background passed to every row except the tappable name row and the real ability
				// rows, which use the constructor without it.
				Integer drawable = R.drawable.list_cell_nopressed;

				long unitId = data.getLong("id");
				// The name row depends on the previous screen. The Unit list shows it with a
				// change hint and disclosure arrow when the id is positive and use_flg is exactly
				// "0", and plain otherwise. Sell and Trade always show it plain, Buy omits it, and
				// any other screen omits it too.
				if (this._preViewCode == Define.ViewCode.Unit) {
					if (unitId > 0 && data.getString("use_flg").equals("0")) {
						sec0.add(new DataSource(unitId,
												this.getString(R.string.LABEL_UNIT_NAME), 
												this.getString(R.string.LABEL_DETAIL_CHANGE), 
												this._unitName, 
												uiimage, 
												null, 
												DataSource.DataSourceType.Label,
												DataSource.CellAccessoryType.DisclosureIndicator,
												false));
					} else {
						sec0.add(new DataSource(unitId,
												this.getString(R.string.LABEL_UNIT_NAME), 
												null, 
												this._unitName, 
												uiimage, 
												null, 
												DataSource.DataSourceType.Label,
												DataSource.CellAccessoryType.None,
												false,
												drawable));
					}
				} else if (this._preViewCode == Define.ViewCode.UnitSell) {
					sec0.add(new DataSource(unitId,
											this.getString(R.string.LABEL_UNIT_NAME), 
											null, 
											this._unitName, 
											uiimage, 
											null, 
											DataSource.DataSourceType.Label,
											DataSource.CellAccessoryType.None,
											false,
											drawable));
				} else if (this._preViewCode == Define.ViewCode.UnitBuy) {
					// 購入画面ではユニット名の行を表示しない
				} else if (this._preViewCode == Define.ViewCode.Trade) {
					sec0.add(new DataSource(unitId,
											this.getString(R.string.LABEL_UNIT_NAME), 
											null, 
											this._unitName, 
											uiimage, 
											null, 
											DataSource.DataSourceType.Label,
											DataSource.CellAccessoryType.None,
											false,
											drawable));
				}

				sec0.add(new DataSource(this.getString(R.string.LABEL_UNIT_KIND),
										null,
										data.getJSONObject("class").getString("name"),
										null,
										null,
										DataSource.DataSourceType.Label,
										DataSource.CellAccessoryType.None,
										false,
				    					drawable));

				sec1.add(new DataSource(this.getString(R.string.LABEL_LEVEL),
										null,
										data.getString("level"),
										null,
										null,
										DataSource.DataSourceType.Label,
										DataSource.CellAccessoryType.None,
										false,
				    					drawable));

				sec1.add(new DataSource(this.getString(R.string.LABEL_EMPIRICAL_VALUE),
										this.getString(R.string.LABEL_DELATL_EMPIRICAL_VALUE),
										strExp,
										null,
										null,
										DataSource.DataSourceType.Label,
										DataSource.CellAccessoryType.None,
										false,
				    					drawable));

				// Rank stays visible on the buy screen; the other four stats may be masked below.
				String rank = data.getString("rank");
				String str = data.getString("str");
				String ac = data.getString("ac");
				String dex = data.getString("dex");
				String hp = data.getString("hp");
				
				// hp is parsed as an int. A negative value is shown without its leading minus
				// sign, so "-12" becomes "12".
				int check = Integer.parseInt(hp);
				if (check < 0 && hp.substring(0, 1).equals("-")) {
    				hp = hp.substring(1);
				}
				
				// From the buy screen, str, ac, dex and hp are replaced by the unknown label.
				if (this._preViewCode == Define.ViewCode.UnitBuy) {
					str = this.getString(R.string.LABEL_UNKNOWN);
					ac = this.getString(R.string.LABEL_UNKNOWN);
					dex = this.getString(R.string.LABEL_UNKNOWN);
					hp = this.getString(R.string.LABEL_UNKNOWN);
				}
				
				sec2.add(new DataSource(this.getString(R.string.LABEL_RANK),
										null,
										rank,
										null,
										null,
										DataSource.DataSourceType.Label,
										DataSource.CellAccessoryType.None,
										false,
				    					drawable));

				sec2.add(new DataSource(this.getString(R.string.LABEL_STR),
										null,
										str,
										null,
										null,
										DataSource.DataSourceType.Label,
										DataSource.CellAccessoryType.None,
										false,
				    					drawable));

				sec2.add(new DataSource(this.getString(R.string.LABEL_AC),
										null,
										ac,
										null,
										null,
										DataSource.DataSourceType.Label,
										DataSource.CellAccessoryType.None,
										false,
				    					drawable));

				sec2.add(new DataSource(this.getString(R.string.LABEL_DEX),
										null,
										dex,
										null,
										null,
										DataSource.DataSourceType.Label,
										DataSource.CellAccessoryType.None,
										false,
				    					drawable));

				sec2.add(new DataSource(this.getString(R.string.LABEL_HP),
										null,
										hp,
										null,
										null,
										DataSource.DataSourceType.Label,
										DataSource.CellAccessoryType.None,
										false,
				    					drawable));

				String sleep = data.getString("anti_sleep");
				String paralysis = data.getString("anti_paralyze");
				String poison = data.getString("anti_poison");
				String specialAttack = data.getString("anti_special_attack");
				String magic = data.getString("anti_magic");
				String breath = data.getString("anti_breath");

				// Resistances get the same masking on the buy screen.
				if (this._preViewCode == Define.ViewCode.UnitBuy) {
					sleep = this.getString(R.string.LABEL_UNKNOWN);
					paralysis = this.getString(R.string.LABEL_UNKNOWN);
					poison = this.getString(R.string.LABEL_UNKNOWN);
					if (specialAttack != null) {
						specialAttack = this.getString(R.string.LABEL_UNKNOWN);
						magic = this.getString(R.string.LABEL_UNKNOWN);
						breath = this.getString(R.string.LABEL_UNKNOWN);
					}
				}

				sec3.add(new DataSource(this.getString(R.string.LABEL_ANTI_SLEEP),
										null,
										sleep,
										null,
										null,
										DataSource.DataSourceType.Label,
										DataSource.CellAccessoryType.None,
										false,
				    					drawable));
			
				sec3.add(new DataSource(this.getString(R.string.LABEL_ANTI_PARALYSIS),
										null,
										paralysis,
										null,
										null,
										DataSource.DataSourceType.Label,
										DataSource.CellAccessoryType.None,
										false,
				    					drawable));

				sec3.add(new DataSource(this.getString(R.string.LABEL_ANTI_POISON),
										null,
										poison,
										null,
										null,
										DataSource.DataSourceType.Label,
										DataSource.CellAccessoryType.None,
										false,
				    					drawable));
				
				if (specialAttack != null) {
					sec3.add(new DataSource(this.getString(R.string.LABEL_ANTI_SPECIAL_ATTACK),
											null,
											specialAttack,
											null,
											null,
											DataSource.DataSourceType.Label,
											DataSource.CellAccessoryType.None,
											false,
				    						drawable));

					sec3.add(new DataSource(this.getString(R.string.LABEL_ANTI_MAGIC),
											null,
											magic,
											null,
											null,
											DataSource.DataSourceType.Label,
											DataSource.CellAccessoryType.None,
											false,
				    						drawable));

					sec3.add(new DataSource(this.getString(R.string.LABEL_ANTI_BREATH),
											null,
											breath,
											null,
											null,
											DataSource.DataSourceType.Label,
											DataSource.CellAccessoryType.None,
											false,
				    						drawable));
				}

				// Reads the same category object that was read near the top.
				category = data.getJSONObject("category");
				sec4.add(new DataSource(this.getString(R.string.LABEL_CATEGORY),
										null,
										category.getString("name"),
										null,
										null,
										DataSource.DataSourceType.Label,
										DataSource.CellAccessoryType.None,
										false,
				    					drawable));
				sec4.add(new DataSource(this.getString(R.string.LABEL_ATTR),
										null,
										data.getString("attr_name"),
										null,
										null,
										DataSource.DataSourceType.Label,
										DataSource.CellAccessoryType.None,
										false,
				    					drawable));
				sec4.add(new DataSource(this.getString(R.string.LABEL_OBEDIENCE_LV),
										null,
										data.getString("obedience_level"),
										null,
										null,
										DataSource.DataSourceType.Label,
										DataSource.CellAccessoryType.None,
										false,
				    					drawable));

				// Each ability becomes a row. One with a positive id gets a detail button and
				// opens in onItemClick, and the others stay plain.
				JSONArray abilities = data.getJSONArray("abilities");
				int cnt = 0;
				for (int i = 0; i < abilities.length(); i++) {
					JSONObject ability = abilities.getJSONObject(i);
					cnt++;
					long id = ability.getInt("id");
					sec5.add(new DataSource(id,
											ability.getString("name"),
											null,
											null,
											null,
										    null,
										    DataSource.DataSourceType.Label,
										    ((id > 0) ? DataSource.CellAccessoryType.DetailDisclosureButton : DataSource.CellAccessoryType.None),
										    false));
				}
				// With no abilities, one blank row with id -1 fills the section, and onItemClick
				// ignores it.
				if (cnt == 0) {
					sec5.add(new DataSource(-1,
							"",
						    null,
							null,
							null,
						    null,
						    DataSource.DataSourceType.Label,
						    DataSource.CellAccessoryType.None,
						    false,
						    drawable));

				}
				// The caption row is the only ReadTextOnly row on this screen.
				sec6.add(new DataSource(null,
										null,
										data.getString("caption"),
										null,
										null,
										DataSource.DataSourceType.ReadTextOnly,
										DataSource.CellAccessoryType.None,
										false,
				    					drawable));

				// This order must match _keys and the UNITDETAIL_S_* constants, or headers and
				// rows will not line up.
				this._dataSource.add(sec0);
				this._dataSource.add(sec1);
				this._dataSource.add(sec2);
				this._dataSource.add(sec3);
				this._dataSource.add(sec4);
				this._dataSource.add(sec5);
				this._dataSource.add(sec6);
				this.applyDataSource();
			}
		} else if (resultCode == BokumakaComConstant.ERRORCODE_PLAYER_NOTHING) {
			this.clearDispData();
			this.popToRoot();
		} else {
			// When warningView returns false for this code, a generic server error alert is shown
			// instead.
			if (this.warningView(resultCode) == false) {
				this.serverErrorAlert();
			}
		}
	}

}
