/*
 * Shows one party's details as two table sections: the party's name and order, then the units in
 * the party. setTableData asks the server for the unit list, and connectionComplete reloads the
 * stored party list. It then reconciles the party's unit IDs and category against the returned
 * units through Define, saves the result and builds both sections. Row taps push the name, order,
 * unit-selection or unit-detail screens, and onResume reacts to the code of the screen that
 * returned, storing a new unit selection for Unit and refreshing. Deletion goes through an action
 * sheet, then an OK alert that pops this screen; _isChange makes onDestroy report PartyDetail
 * back.
 */
package jp.co.ralberix.android.Bokumaka.Party;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.ralberix.android.Bokumaka.BaseListActivity;
import jp.co.ralberix.android.Bokumaka.Common.ActionSheet;
import jp.co.ralberix.android.Bokumaka.Common.Define;
import jp.co.ralberix.android.Bokumaka.Common.ImageManager;
import jp.co.ralberix.android.Bokumaka.Common.ProgressDialogManager;
import jp.co.ralberix.android.Bokumaka.DataSource;
import jp.co.ralberix.android.Bokumaka.NavigationActivityGroup;
import jp.co.ralberix.android.Bokumaka.R;
import jp.co.ralberix.android.Bokumaka.Service.BokumakaComConstant;
import jp.co.ralberix.android.Bokumaka.Unit.UnitActivity;
import jp.co.ralberix.android.Bokumaka.Unit.UnitDetailActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PartyDetailActivity extends	BaseListActivity implements ActionSheet.OnActionSheetSelectedListener {
	
	/** Parameter */
	public static class Parameter extends NavigationActivityGroup.NavigationActivityParameter {
		/**
		 * Default of -1 is also what onCreate falls back to when the parameter cast fails.
		 */
		public int intPartyId = -1;
		public int intLevel = -1;
		/**
		 * Passed to unit selection as maxCount and shown as the denominator of the "count / max"
		 * row.
		 */
		public int intMaxUnit = 0;
		public BaseListActivity.ModeType mode = BaseListActivity.ModeType.Default;
	}

	/** 結果パラメータ */
	public static class Result extends NavigationActivityGroup.NavigationActivityResult {
		
	}

    // テーブルでのSection
	private static final int PARTYDETAIL_S_PARTY	 = 0;
	/**
	 * Row 0 of the unit section is the count header; every row from 1 upward is a unit, which is
	 * why onItemClick tests row >= PARTYDETAIL_S_UNIT_R_UNIT.
	 */
	private static final int PARTYDETAIL_S_UNIT      = 1;

    // テーブルでのRow
	private static final int PARTYDETAIL_S_PARTY_R_NAME = 0;
	private static final int PARTYDETAIL_S_PARTY_R_SEQ  = 1;
	private static final int PARTYDETAIL_S_UNIT_R_SELECT	= 0;
	private static final int PARTYDETAIL_S_UNIT_R_UNIT		= 1;
	
	/**
	 * Id looked up with Define.getPartyIndex each time; a negative index means the party no longer
	 * exists and most steps are skipped.
	 */
	private int  _intPartyId;
	/**
	 * Local copy of the stored party list; it is reloaded before each read and written back with
	 * Define.putPartyList after each edit.
	 */
	private ArrayList<Define.KingParty>  _arrPartyList;
	/**
	 * Set when a child screen edited the party or when reconciliation with the server altered it;
	 * onDestroy reports PartyDetail only when true.
	 */
	private boolean _isChange;
	/**
	 * Once the party is removed, the trash button and every row tap just pop this screen.
	 */
	private boolean _isDelete;

	/**
	 * Passed to unit selection as obedienceLevel.
	 */
	private int _intLevel;
	private int _intMaxUnit;

	/** Customize data */
	public static class CustomData extends DataSource.CustomData {

		/** Unit */
		public JSONObject unitData = null;
		
		/** ID */
		public long id = -1;
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView(R.layout.party_detail);
		
		// If _param is not a Parameter the cast throws and the catch resets every field to
		// defaults with an empty party list.
		try {
			Parameter param = (Parameter)_param;
			_intPartyId = param.intPartyId;
			_isChange = false;
			_isDelete = false;
			_mode = param.mode;
			_intLevel = param.intLevel;
			_intMaxUnit = param.intMaxUnit;
			_arrPartyList = Define.getPartyList(this);
		} catch(Exception e) {
			e.printStackTrace();
			_intPartyId = -1;
			_mode = ModeType.Default;
			_isChange = false;
			_isDelete = false;
			_intLevel = -1;
			_intMaxUnit = 0;
			_arrPartyList = new ArrayList<Define.KingParty>();
		}
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// ナビゲーション
		setNavigationBar();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Each handled case resets the code to Default so a later resume does not apply the same
		// return twice.
		if(_returnViewCode != null) {
			switch(_returnViewCode) {
			case PartyInputName:
				{
					_isChange = true;
					// リターンコードクリア
					_returnViewCode = Define.ViewCode.Default;
					// テーブル設定
					setTableData();
				
				}
				break;
				
			case PartySeq:
				{
					_isChange = true;
					// リターンコードクリア
					_returnViewCode = Define.ViewCode.Default;
					// テーブル設定
					setTableData();
				
				}
				break;
				
			// Replaces the party's unit_id with the IDs chosen in UnitActivity, e.g. selected
			// units 5 and 9 give ["5","9"]. If the result cannot be read, the party gets an empty
			// unit list. Nothing is saved or refreshed when the party is not found.
			case Unit:
				{
					_isChange = true;
					// リターンコードクリア
					_returnViewCode = Define.ViewCode.Default;
					
					if(_arrPartyList != null) {
						_arrPartyList = null;
					}
					
					// 隊リストを取得
					_arrPartyList = Define.getPartyList(this);
					
					// 対応する隊インデックスを取得
					int index = Define.getPartyIndex(_arrPartyList, _intPartyId);
					if(index >= 0) {
						// ユニットIDを格納
						Define.KingParty party = _arrPartyList.get(index);
						
						ArrayList<String> strId = new ArrayList<String>();
						try {
							@SuppressWarnings({ "unchecked" })
							List<DataSource> selectUnits = (List<DataSource>)((UnitActivity.Result)_returnValue).selectUnits;
							for(DataSource selectUnit : selectUnits) {
								strId.add(String.valueOf(selectUnit.id));
							}
						} catch(Exception e) {
							strId = new ArrayList<String>();
						}
						
						party.unit_id = strId;
						Define.putPartyList(this, _arrPartyList);
					
						// 再取得
						setTableData();
					}
					
				}
				break;
				
			default:
				break;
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
		if(_isChange) {				// 変更があった場合
			setReturnValue(Define.ViewCode.PartyDetail, null);
		}
	}
	
	/**
	 * ナビゲーションの設定
	 */
	private void setNavigationBar() {
		// Hides the trash button in SelectList mode and shows it otherwise; it runs on start and
		// after every table refresh.
		if(_mode == ModeType.SelectList) {
			// 選択モードの場合
			Button btn = (Button) findViewById(R.id.trash_button);
			if (btn != null) {
				btn.setVisibility(View.GONE);
			}
		}
		else {
			// 選択モード以外
			Button btn = (Button) findViewById(R.id.trash_button);
			if (btn != null) {
				btn.setVisibility(View.VISIBLE);
			}
		}
	}	
	
	@Override
	protected void setTableData() {
		super.setTableData();
		
		// ナビゲーションの設定
		setNavigationBar();
		
		// Post
		JSONObject param = new JSONObject();
		try {
			// Requests units with use_flg "0"; the reply arrives asynchronously in
			// connectionComplete, which builds the table.
			param.put("use_flg", "0"); // 通常
			
		} catch(Exception e) {
			e.printStackTrace();
		}
		APIRequest(BokumakaComConstant.BokumakaComType.Unit, param.toString());
	}
	
	/**
	 * Also added first in the sheet, so onActionSheetSelected's check for index 0 matches this
	 * item.
	 */
	private static final int SELECT_REMOVE_PARTY = 0;

	/**
	 * 隊を削除
	 * @param view
	 */
	public void onTrashButtonClicked(View view) {
		LogWrite("onAddPartyButtonClicked");
		// After a deletion the button only leaves the screen instead of asking again.
		if(_isDelete) {
			pop();
		}
		else {
			// Yesno
			ArrayList<ActionSheet.ActionSheetItem> items = new ArrayList<ActionSheet.ActionSheetItem>();
			items.add(new ActionSheet.ActionSheetItem(SELECT_REMOVE_PARTY, getString(R.string.BUTTON_OK), ActionSheet.ActionSheetItem.ItemType.Destructive));
			items.add(new ActionSheet.ActionSheetItem(1, getString(R.string.BUTTON_CANCEL), ActionSheet.ActionSheetItem.ItemType.Cancel));

			// Sheet id 0 is the id onActionSheetSelected tests for.
			ActionSheet.show(this, 0, String.format(getString(R.string.MSG_PARTY_DELETE), 20), items, this);
		}
	}
	
	@Override
	public void onActionSheetSelected(int actionSheetId, int selectedButtonIndex) {
		// Only the OK button of sheet 0 deletes; Cancel falls through with no effect.
		if(actionSheetId  == 0) {
			if(selectedButtonIndex == 0) {
				// 削除
				int index = Define.getPartyIndex(_arrPartyList, _intPartyId);
				if(index >= 0) {
					_arrPartyList.remove(index);
					Define.putPartyList(this, _arrPartyList);
					// _isDelete is set only when the party was found, but the return value and
					// success alert are issued either way.
					_isDelete = true;
				}
				// 隊編成設定
				setReturnValue(Define.ViewCode.PartyDetail, null);
				// onAlertViewButtonClicked pops only when this flag is true after its super call,
				// so it is cleared before the alert opens.
				_isAlertButtonPushFlag = false;
				showAlertDialogWithOK("", getString(R.string.MSG_PARTY_DELETE_SUCCESS), Define.AlertViewTag.PartyDelete);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// アラートチェック
		if(_isDelete) {
			// 階層を戻す
			pop();
			return;
		}
		
		ListView listView = (ListView) parent;
		DataSource item = (DataSource) listView.getItemAtPosition(position);

		// Name, order and unit-selection rows open editors only in Default mode; unit rows below
		// open details in every mode.
		if(_mode == ModeType.Default) {
			// デフォルトモード
			if (item.section == PARTYDETAIL_S_PARTY && item.row == PARTYDETAIL_S_PARTY_R_NAME) {
				returnValueClear();
				// 隊編成名入力画面
				PartyNameInputActivity.Parameter param = new PartyNameInputActivity.Parameter();
				param.intPartyId = _intPartyId;
				push(new Intent(this, PartyNameInputActivity.class), param);
			} else if (item.section == PARTYDETAIL_S_PARTY && item.row == PARTYDETAIL_S_PARTY_R_SEQ) {
				returnValueClear();
				// 並び順画面
				PartySeqActivity.Parameter param = new PartySeqActivity.Parameter();
				param.intPartyId = _intPartyId;
				push(new Intent(this, PartySeqActivity.class), param);
			} else if (item.section == PARTYDETAIL_S_UNIT && item.row == PARTYDETAIL_S_UNIT_R_SELECT) {
				returnValueClear();
				// ユニット選択
				UnitActivity.Parameter param = new UnitActivity.Parameter();
				param.obedienceLevel = _intLevel;
				param.maxCount = _intMaxUnit;
				// Pre-selects the units currently stored for this party.
				param.selectUnits = getSelectUnitId();
				param.selectKind = Define.SelectKind.Party;
				param.mode = ModeType.Select;
				push(new Intent(this, UnitActivity.class), param);
			}
		}
		// item.id is the unit's server id, set as the row ID in connectionComplete.
		if (item.section == PARTYDETAIL_S_UNIT && item.row >= PARTYDETAIL_S_UNIT_R_UNIT) {
			returnValueClear();
			UnitDetailActivity.Parameter param = new UnitDetailActivity.Parameter();
			param.unitId = item.id;
			param.mode = _mode;
			param.preViewCode = Define.ViewCode.Trade;
			push(new Intent(this, UnitDetailActivity.class), param);
		}

	}
	
	/**
	 * 選択ユニットリスト
	 * @return
	 */
	private List<DataSource> getSelectUnitId() {
		
		// Reloads the stored list first so IDs saved by other screens are picked up. Each ID goes
		// through Long.parseLong, which throws on a non-numeric string. Returns an empty list when
		// the party is not found.
		_arrPartyList = Define.getPartyList(this);
		
		List<DataSource> selectedUnit = new ArrayList<DataSource>();
		// 対応する隊インデックスを取得
		int index = Define.getPartyIndex(_arrPartyList, _intPartyId);
		if(index >= 0) {
			// ユニットIDを格納
			Define.KingParty party = _arrPartyList.get(index);
			
			ArrayList<String> unitList = party.unit_id;
			for(String unit : unitList) {
				DataSource data = new DataSource();
				data.id = Long.parseLong(unit);
				data.selected = true;
				selectedUnit.add(data);
			}
		}
		
		return selectedUnit;
	}

	/**
	 * 通信結果時の処理
	 */
	@Override
	public void connectionComplete(int serviceType, int resultCode, String message, JSONObject data) throws JSONException {
		super.connectionComplete(serviceType, resultCode, message, data);

		// Only a successful Unit reply rebuilds the table; other service types are ignored here.
		if(resultCode == 0) {
			// 成功
			if (serviceType == BokumakaComConstant.BokumakaComType.Unit.ordinal()) {
				// 表示データをクリア
				clearDispData();

				// キーを設定
				_keys = Arrays.asList(
						getString(R.string.LABEL_PARTY), // 隊
						getString(R.string.LABEL_PARTY_UNIT_LIST) // ユニット一覧
						);

				// 対応する隊インデックスを取得
				int index = Define.getPartyIndex(_arrPartyList = Define.getPartyList(this), _intPartyId);
				
				// 配列を生成
				JSONArray data2 = data.getJSONArray("data");
				List<DataSource> aryData1 = new ArrayList<DataSource>();
				List<DataSource> aryData2 = new ArrayList<DataSource>();
				
				if(index >= 0) {
					Define.KingParty party = _arrPartyList.get(index);

					// ユニット再編成
					ArrayList<String> unitList = party.unit_id;
					// Stored IDs are reconciled against the server's units; a change in count or
					// category marks _isChange, and the party is saved back even when nothing
					// changed.
					ArrayList<String> remakeUnitList = Define.remakeUnitList(unitList, data2);
					if(unitList.size() != remakeUnitList.size()) {
						_isChange = true;
					}
					int categoryId = Define.getPartyCategoryId(remakeUnitList, data2);
					if(party.category_id != categoryId) {
						_isChange = true;
					}
					
					party.category_id = categoryId;
					party.unit_id = remakeUnitList;
					Define.putPartyList(this, _arrPartyList);

					Bitmap bitmap;
					DataSource.DataSourceType labelType = DataSource.DataSourceType.Label;	
					DataSource.CellAccessoryType acceType = DataSource.CellAccessoryType.None;

					// 並び順番号
					int no = party.seq;
					String noName = getString(R.string.LABEL_PARTY_SEQ_NON_NAME);
					if (no > 0) {
						noName = String.format(getString(R.string.LABEL_PARTY_SEQ_NAME), no);
					}

					// Disclosure indicators only in Default mode, matching the modes where those
					// rows open editors.
					if (_mode == ModeType.Default) {
						acceType = DataSource.CellAccessoryType.DisclosureIndicator;
					}
					
	    			// アイコン
					bitmap = ImageManager.getUnitImage(this, categoryId);

					// データ作成
					aryData1.add(new DataSource(
							getString(R.string.LABEL_PARTY_NAME), // 隊編成名
							null,
							party.name,
							bitmap,						// アイコン画像
							null,						// アクセサリ画像
							labelType,
							acceType,
							false
							));

					// 並び順
					aryData1.add(new DataSource(
							getString(R.string.LABEL_PARTY_SEQ), // 並び順
							null,
							noName,
							null,						// アイコン画像
							null,						// アクセサリ画像
							labelType,
							acceType,
							false
							));

					
					////////////////////////////////////////////
					// 2>ユニット
					////////////////////////////////////////////
					
					// ユニット数
					int unitCount = remakeUnitList.size();

					// データ作成
					// タイトル
					aryData2.add(new DataSource(
							getString(R.string.LABEL_PARTY_UNIT_COUNT), // ユニット数
							getString(R.string.LABEL_DETAIL_PARTY), // 隊
							String.format("%d / %d", unitCount, _intMaxUnit),
							null,
							null,						// アクセサリ画像
							DataSource.DataSourceType.Label,
							acceType,
							false));

					// Units are listed in server order, not stored order. For stored ["7","3"] and
					// server units 3, 5, 7, rows 3 and 7 are added. The loop breaks at the next
					// unit once counter reaches the party's unit count.
					int counter = 0;
					for(int i = 0; data2 != null && i < data2.length(); i++) {
						JSONObject unit = data2.getJSONObject(i);
						if(unit != null) {
							
							// 隊のユニット数に達したら終了
							if(counter >= unitCount) {
								break;
							}
							
							// データを取得
							long id = unit.getLong("id");
							if(!remakeUnitList.contains(String.valueOf(id))) {
								continue;
							}
							// 選択カウント
							counter++;
							
							long aId = unit.getLong("id");
							String useFlg = unit.getString("use_flg");

	    					// 状態
		    				String s_current = "";
		    				// Status prefix: "1" gives the sortie label and "2" the training
		    				// label; other values add nothing.
		    				if("1".equals(useFlg)) {
		    					s_current = getString(R.string.LABEL_SORTIE);
		    				}
		    				else if("2".equals(useFlg)) {
		    					s_current = getString(R.string.LABEL_UNDERGOING_TRAINING);
		    				}

		    				// 主データ取得
		    				String name = unit.getString("name");
		    				String sub = "";
		    				String className = "";
		    				// class and category are optional; a missing class gives an empty
		    				// class name, and a missing category passes -1 to getUnitImage.
		    				if(unit.optJSONObject("class") != null) {
		    					className = unit.getJSONObject("class").getString("name");
		    				}
		    				String attrName = unit.getString("attr_name");
		    				String level = getString(R.string.LABEL_LEVEL) + unit.getString("level");
		    				String rank = unit.getString("rank");
		    				String obedienceLevel = getString(R.string.LABEL_OBEDIENCE) +
		    						getString(R.string.LABEL_LEVEL) + unit.getString("obedience_level");
		    				sub = s_current + className + "/" + attrName + "/" + level + "/" + rank + "/" + obedienceLevel;
		    			
		    				String new_flg = unit.optString("new_flg");
	    					
	    					// アイコン
		    				int catID = -1;
		    				if(unit.optJSONObject("category") != null) {
		    					catID = unit.getJSONObject("category").getInt("id");
		    				}
		    				bitmap = ImageManager.getUnitImage(this, catID);
		    				
		    				Bitmap markBitmap = null;
							// use_flg "0" picks a mark from new_flg 1, 4, 2 or 3. "1"/"101" give
							// the sortie mark, "2"/"102" the training mark, and anything else
							// gives no mark. optString returns "" for a missing new_flg, so the
							// equals calls are on a non-null string.
							if(useFlg.equals("0")) {
								if(new_flg.equals("1")) {
									// 新規
									markBitmap = getBitmapById(R.drawable.mark_new);
								} else if(new_flg.equals("4")) {
									// トレード
									markBitmap = getBitmapById(R.drawable.mark_trade);
								} else if(new_flg.equals("2")) {
									// レベルアップ
									markBitmap = getBitmapById(R.drawable.mark_lvup);
								} else if(new_flg.equals("3")) {
									// クラスチェンジ
									markBitmap = getBitmapById(R.drawable.mark_change);
								}
							} else if(useFlg.equals("1") ||
									useFlg.equals("101")) {
								// 出陣
								markBitmap = getBitmapById(R.drawable.mark_s);
							} else if(useFlg.equals("2") ||
									useFlg.equals("102")) {
								// 修行
								markBitmap = getBitmapById(R.drawable.mark_t);
							}
							
						    // マークされた画像
							if(markBitmap != null) {
								// The mark is overlaid on the category icon.
								bitmap = ImageManager.joinImage32(bitmap, markBitmap);
							}

							// Keeps the raw unit JSON and id attached to the row.
							CustomData cData = new CustomData();
							cData.unitData = unit;
							cData.id = id;
	    					// データ作成
							aryData2.add(new DataSource(
									aId,         				// ID
									name,
									sub,
									null,
									bitmap,
									null,
									labelType,
									DataSource.CellAccessoryType.DetailDisclosureButton,
									false,
									cData));					// データ
						}
					}

				}

				// Both sections are added even if the party was not found; they are then empty
				// under the two keys.
				_dataSource.add(aryData1);
				_dataSource.add(aryData2);
				applyDataSource();

			}
		} else {
			// A player-missing error clears the table and returns to the root screen. Other errors
			// go to warningView, and the generic server alert is shown only when it returns false.
			if(resultCode == BokumakaComConstant.ERRORCODE_PLAYER_NOTHING) {
				clearDispData();
				popToRoot();
			} else {
				if (!warningView(resultCode)) {
					serverErrorAlert();
				}
			}
		}
	}

	@Override
	protected void onAlertViewButtonClicked(DialogInterface dialog, int which) {
		super.onAlertViewButtonClicked(dialog, which);
		// Only the OK of the delete-success alert pops; setHidesBackButton(false) runs after any
		// alert.
		if(_isAlertButtonPushFlag) {
			if(_alertViewTag == Define.AlertViewTag.PartyDelete) {
				ProgressDialogManager.dissmiss();
				_isAlertButtonPushFlag = false;
				pop();
			}
		}
		setHidesBackButton(false);
	}

}
