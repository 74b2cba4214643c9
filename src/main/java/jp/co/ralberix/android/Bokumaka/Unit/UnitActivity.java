/*
 * Shows the player's units as a sectioned list loaded from the server and, in Select mode, lets
 * the user pick units up to a count limit and an obedience limit, then hands the picks back to the
 * caller. onCreate reads the caller's Parameter, onStart sets the title and toolbar for the mode,
 * and setTableData chooses which API to call. connectionComplete turns the reply into sections by
 * category and builds each row's text, image, mark and preselection. Selection lives in each row's
 * selected flag and in _selectCount, which tapping, previous selection, party selection and
 * clear-all must keep in step. onDestroy gathers the selected rows into a Result.
 */
package jp.co.ralberix.android.Bokumaka.Unit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.co.ralberix.android.Bokumaka.BaseListActivity;
import jp.co.ralberix.android.Bokumaka.Common.ActionSheet;
import jp.co.ralberix.android.Bokumaka.Common.Define;
import jp.co.ralberix.android.Bokumaka.Common.ImageManager;
import jp.co.ralberix.android.Bokumaka.DataSource;
import jp.co.ralberix.android.Bokumaka.NavigationActivityGroup;
import jp.co.ralberix.android.Bokumaka.Party.PartyActivity;
import jp.co.ralberix.android.Bokumaka.R;
import jp.co.ralberix.android.Bokumaka.Service.BokumakaComConstant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The two confirmation dialogs report back through onActionSheetSelected: marker 0 is the
 * previous-selection dialog and marker 1 is the clear-all dialog.
 */
public class UnitActivity extends BaseListActivity implements ActionSheet.OnActionSheetSelectedListener {
	/**
	 * Input from the caller. If mode is left null, none of the mode branches in onStart or
	 * onItemClick match, and setTableData falls through to the generic Unit request with use_flg
	 * "0".
	 */
	static public class Parameter extends NavigationActivityGroup.NavigationActivityParameter {
		public int obedienceLevel = 99;
		public int maxCount = 99;
		public Define.SelectKind selectKind = Define.SelectKind.Operation;
		public ModeType mode = null;
		/**
		 * Rows whose id equals the id of an entry here that has selected set start out selected
		 * when the list loads. The list is cleared after the first load.
		 */
		public List<DataSource> selectUnits = null;
		public List<Long> preUnits = null;
	}
	/**
	 * Built in onDestroy in Select mode only. It holds the selected rows of all sections, in
	 * section order.
	 */
	static public class Result  extends NavigationActivityGroup.NavigationActivityResult {
		public List<DataSource> selectUnits = null;
	}
	/**
	 * Per-row payload. unitData is the unit's JSON, with hp and id rewritten for units at zero HP
	 * or below. snapshotId holds snapshot_id in the Return, New, Training and TrainingLast modes
	 * and the unit id in every other mode.
	 */
	static public class CustomData extends DataSource.CustomData {
		public JSONObject unitData = null;
		public long snapshotId = -1;
	}

	/**
	 * A row whose obedience_level is above this value gets the no-select cell, loses any
	 * preselection, and is ignored when tapped.
	 */
	private int _obedienceLv;
	/**
	 * Number of rows currently selected. It is not derived from the rows, so every path that
	 * changes a selected flag must adjust it too. It is shown as "count / max".
	 */
	private int _selectCount;
	private int _maxCount;
	/**
	 * Only set in onStart for Select mode, so outside that mode redrawSelectCount does nothing.
	 */
	private TextView _lblSelect;
	private List<DataSource> _arrDefaultUnit;	// 事前選択ユニット
	/**
	 * Ids flagged as last used in the latest reply. dataSelectPreUnit applies them.
	 */
	private List<Long> _arrPreUnit;
	private Define.SelectKind _selectMode;

	/** Activity内変数の動的確保などを行う */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//渡されたパラメータを取得する
		try {
			// If _param is null or is not a Parameter, the cast or a field read throws. The catch
			// then sets the same values Parameter defaults to, but with mode Default.
			Parameter p = (Parameter)_param;
			_arrDefaultUnit = p.selectUnits;
			_mode = p.mode;
			_obedienceLv = p.obedienceLevel;
			_maxCount = p.maxCount;
			// Starts at zero and is recounted from the preselection when the list arrives.
			_selectCount = 0;
			_arrPreUnit = null;
			_selectMode = p.selectKind;
		}
		catch (Exception e) {
			_arrDefaultUnit = null;
			_mode = BaseListActivity.ModeType.Default;
			_obedienceLv = 99;
			_maxCount = 99;
			_selectCount = 0;
			_arrPreUnit = null;
			_selectMode = Define.SelectKind.Operation;
		}

		_lblSelect = null;

		initView(R.layout.unit);
	}

	/** Viewが見えるようになる直前に呼び出される */
	@Override
	protected void onStart() {
		super.onStart();

		TextView lblTitle = (TextView)findViewById(R.id.display_name);

		if(lblTitle != null) {
			// Select with Trade is tested before plain Select so that trade picking gets its own
			// title. TrainingLast reuses the Training title.
			if(_mode == BaseListActivity.ModeType.Default) {
				lblTitle.setText(getString(R.string.TITLE_UNIT));
			}
			else if(_mode == BaseListActivity.ModeType.Select && _selectMode == Define.SelectKind.Trade){
				lblTitle.setText(getString(R.string.TITLE_UNIT_TRADE_SELECT));
			}
			else if(_mode == BaseListActivity.ModeType.Select) {
				lblTitle.setText(getString(R.string.TITLE_UNIT_SELECT));
			}
			else if(_mode == BaseListActivity.ModeType.New) {
				lblTitle.setText(getString(R.string.TITLE_UNIT_NEW));
			}
			else if(_mode == BaseListActivity.ModeType.Return) {
				lblTitle.setText(getString(R.string.TITLE_UNIT_RETURN));
			}
			else if(_mode == BaseListActivity.ModeType.Training) {
				lblTitle.setText(getString(R.string.TITLE_UNIT_TRAINING));
			}
			else if(_mode == BaseListActivity.ModeType.TrainingLast) {
				lblTitle.setText(getString(R.string.TITLE_UNIT_TRAINING));
			}
			else if (_mode == ModeType.TradeSendList) {
				lblTitle.setText(getString(R.string.TITLE_UNIT_TRADE_SEND_LIST));
			}
			else if (_mode == ModeType.TradeRecvList) {
				lblTitle.setText(getString(R.string.TITLE_UNIT_TRADE_RECV_LIST));
			}
		}

		// In Select mode, Trade and Party hide the party-select button. Operation shows the
		// previous-selection and party buttons, and any other kind shows the training variant of
		// the previous-selection button. The right button is made visible for every kind except
		// Trade.
		if(_mode == BaseListActivity.ModeType.Select){
			RelativeLayout layToolBar = (RelativeLayout)findViewById(R.id.toolbar_panel);
			Button btnLeftButton = (Button)findViewById((R.id.toolbar_left_button));
			Button btnLeftMiddleButton = (Button)findViewById((R.id.toolbar_left_middle_button));

			layToolBar.setVisibility(View.VISIBLE);

			if (_selectMode == Define.SelectKind.Trade) {
				btnLeftMiddleButton.setVisibility(View.GONE);
			}
			else if (_selectMode == Define.SelectKind.Operation) {
				btnLeftButton.setVisibility(View.VISIBLE);
				btnLeftButton.setText(getString(R.string.BUTTON_PRE_SELECT_UNIT));

				btnLeftMiddleButton.setVisibility(View.VISIBLE);
				btnLeftMiddleButton.setText(getString(R.string.BUTTON_SELECT_PARTY));
			}
			else if (_selectMode == Define.SelectKind.Party) {
				btnLeftMiddleButton.setVisibility(View.GONE);
			}
			else {
				btnLeftButton.setVisibility(View.VISIBLE);
				btnLeftButton.setText(getString(R.string.BUTTON_PRE_SELECT_UNIT_TRAINING));

				btnLeftMiddleButton.setVisibility(View.VISIBLE);
				btnLeftMiddleButton.setText(getString(R.string.BUTTON_SELECT_PARTY));
			}
			// The selection counter appears only here, which is why the count is displayed in
			// Select mode alone.
			_lblSelect = (TextView)findViewById((R.id.toolbar_right_label));
			_lblSelect.setVisibility(View.VISIBLE);

			Button btnRightButton = (Button)findViewById((R.id.toolbar_right_button));

			if (_selectMode != Define.SelectKind.Trade) {
				btnRightButton.setVisibility(View.VISIBLE);
			}
		}
		else if(_mode == BaseListActivity.ModeType.Return || _mode == BaseListActivity.ModeType.New
				|| _mode == BaseListActivity.ModeType.Training || _mode == BaseListActivity.ModeType.TrainingLast){
			// The snapshot modes show a help label instead of selection buttons. Training and
			// TrainingLast share one help text.
			TextView lblLeftLabel = (TextView)findViewById((R.id.toolbar_left_label));
			lblLeftLabel.setVisibility(View.VISIBLE);
			if(_mode == BaseListActivity.ModeType.Return) {
				lblLeftLabel.setText(getString(R.string.LABEL_UNIT_OPERATION_HELP));
			}
			else if(_mode == BaseListActivity.ModeType.New){
				lblLeftLabel.setText(getString(R.string.LABEL_UNIT_OPERATION_NEW_HELP));
			}
			else {
				lblLeftLabel.setText(getString(R.string.LABEL_UNIT_TRAINING_HELP));
			}

		}
	}

	/** Viewが見えるようになった直後に呼び出される */
	@Override
	protected void onResume() {
		super.onResume();

		// Each handled return code is reset to Default first, so its action runs once per return.
		if(_returnViewCode != null) {
			if (_returnViewCode == Define.ViewCode.UnitDetail) {
				_returnViewCode = Define.ViewCode.Default;

				// For the Party kind, the current selection is copied into _arrDefaultUnit before
				// the reload, so connectionComplete can reselect the same ids. Other kinds reload
				// with no preselection, because _arrDefaultUnit was nulled after the first load.
				if (_selectMode == Define.SelectKind.Party) {
					if (_arrDefaultUnit != null) {
						_arrDefaultUnit = null;
					}

					List<DataSource> arrSelUnit = new ArrayList<DataSource>();

					for (int i = 0; i < _keys.size(); i++) {
						List<DataSource> arrSelected = getDataSourceSelected(i);

						if (arrSelected != null && arrSelected.size() > 0) {
							for (DataSource unit: arrSelected) {
								arrSelUnit.add(unit);
							}
						}
					}
					_arrDefaultUnit = arrSelUnit;
				}
				// Fetches the whole list again from the server.
				setTableData();
			} else if(_returnViewCode == Define.ViewCode.Party) {
				_returnViewCode = Define.ViewCode.Default;

				// The party screen's Result carries the chosen partyId. Its members are selected
				// in the list already loaded, without a new request.
				PartyActivity.Result res = (PartyActivity.Result)_returnValue;
				dataSelectPartyUnit(res.partyId);
			}
			else if(_dataSource != null && _dataSource.size() > 0) {
				_listView.invalidateViews();
			}
		}
	}

	/** Viewが見えなくなる直前に呼び出される */
	@Override
	protected void onPause() {
		super.onPause();
	}

	/** Viewが見えなくなった直後に呼び出される */
	@Override
	protected void onStop() {
		super.onStop();
	}

	/** Activityが破棄される直前に呼び出される */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Select mode registers every selected row under ViewCode.Unit. Training registers a null
		// result under the same code, and other modes register nothing.
		if(_mode == BaseListActivity.ModeType.Select) {
			//戻り値を設定する
			Result res = new Result();
			res.selectUnits = new ArrayList<DataSource>();
			for (int i = 0; i < _keys.size(); i++) {
				List<DataSource> arrSelected = getDataSourceSelected(i);
				if (arrSelected != null && arrSelected.size() > 0) {
					res.selectUnits.addAll(arrSelected);
				}
			}
			setReturnValue(Define.ViewCode.Unit, res);
		}
		else if (_mode == BaseListActivity.ModeType.Training) {
			setReturnValue(Define.ViewCode.Unit, null);
		}
	}

	@Override
	protected void setTableData(){
		// Each mode has its own endpoint: Return uses OperationsLastUnits, New uses
		// OperationsGetUnits, and Training and TrainingLast use TrainingLastUnits. None of these
		// sends parameters.
		super.setTableData();

		if(_mode == BaseListActivity.ModeType.Return) {
			APIRequest(BokumakaComConstant.BokumakaComType.OperationsLastUnits, null);
		}
		else if(_mode == BaseListActivity.ModeType.New) {
			APIRequest(BokumakaComConstant.BokumakaComType.OperationsGetUnits, null);
		}
		else if(_mode == BaseListActivity.ModeType.Training || _mode == BaseListActivity.ModeType.TrainingLast){
			APIRequest(BokumakaComConstant.BokumakaComType.TrainingLastUnits, null);
		}
		else {
			// Every other mode uses the Unit request. use_flg is "1" only in Select mode with a
			// kind other than Party; it is "0" for Default, the trade lists and party picking.
			String useFlg;

			if ((_mode == ModeType.Select) & (_selectMode != Define.SelectKind.Party)) {
				useFlg = "1";
			}
			else {
				useFlg = "0";
			}

			JSONObject jsnParam = new JSONObject();
			try {
				jsnParam.put("use_flg", useFlg);
			}
			catch (Exception e) {
				// A failure here is only logged, and the request is still sent.
				e.printStackTrace();
			}

			String param = jsnParam.toString();

			LogWrite(param);

			APIRequest(BokumakaComConstant.BokumakaComType.Unit, param);
		}
	}

	private void redrawSelectCount() {
		if(_lblSelect != null) {
			// Gives, for example, "3 / 10" with three of ten chosen.
			_lblSelect.setText(String.format("%1$d / %2$d",_selectCount,_maxCount));
		}
	}

	/**
	 * 前回選択ボタンが押された時に呼び出される
	 * @param view
	 */
	public void onSelectPreButtonClicked(View view) {

		// 選択中データがあるかチェック
		List<DataSource> arrSelected;

		// Applying the previous selection replaces the current one. So the user is asked to
		// confirm only when some row in any section is already selected; otherwise the selection
		// is applied at once.
		boolean bSelect = false;

		for (int i = 0; i < _keys.size(); i++) {
			arrSelected = getDataSourceSelected(i);

			if (arrSelected != null && arrSelected.size() > 0) {
				bSelect = true;
				break;
			}
		}

		// 選択データがあるので確認ダイアログを出す
		if (bSelect) {
			ArrayList<ActionSheet.ActionSheetItem> items = new ArrayList<ActionSheet.ActionSheetItem>();
			// OK is listed first, so onActionSheetSelected treats index 0 as confirmation.
			items.add(new ActionSheet.ActionSheetItem(0, getString(R.string.BUTTON_OK), ActionSheet.ActionSheetItem.ItemType.Destructive));
			items.add(new ActionSheet.ActionSheetItem(1, getString(R.string.BUTTON_CANCEL), ActionSheet.ActionSheetItem.ItemType.Cancel));

			ActionSheet.show(this, 0, getString(R.string.MSG_OVERWRITE_SELECT_CHECK), items, this);
		}
		// 選択データがないのでそのまま確定処理を走らせる
		else {
			dataSelectPreUnit();
		}
	}

	/**
	 * 部隊選択ボタンが押された時に呼び出される
	 * @param view
	 */
	public void onPartySelectButtonClicked(View view) {
		returnValueClear();
		
		// The party picker gets the same obedience and count limits. Its Result comes back through
		// onResume under ViewCode.Party.
		PartyActivity.Parameter parameter = new PartyActivity.Parameter();
		parameter.intLevel = _obedienceLv;
		parameter.intMaxUnit = _maxCount;
		parameter.mode = ModeType.Select; 
		
		push(new Intent(this, PartyActivity.class), parameter);
	}

	/**
	 * 全選択解除ボタンが押された時に呼び出される
	 * @param view
	 */
	public void onAllClearButtonClicked(View view) {
		// 選択中データがあるかチェック
		List<DataSource> arrSelected;

		// With nothing selected the button does nothing. Otherwise the marker 1 dialog leads to
		// allDataSelectClear.
		boolean bSelect = false;

		for (int i = 0; i < _keys.size(); i++) {
			arrSelected = getDataSourceSelected(i);

			if (arrSelected != null && arrSelected.size() > 0) {
				bSelect = true;
				break;
			}
		}

		// 選択データがあるので確認ダイアログを出す
		if (bSelect) {
			ArrayList<ActionSheet.ActionSheetItem> items = new ArrayList<ActionSheet.ActionSheetItem>();
			items.add(new ActionSheet.ActionSheetItem(0, getString(R.string.BUTTON_OK), ActionSheet.ActionSheetItem.ItemType.Destructive));
			items.add(new ActionSheet.ActionSheetItem(1, getString(R.string.BUTTON_CANCEL), ActionSheet.ActionSheetItem.ItemType.Cancel));

			ActionSheet.show(this, 1, getString(R.string.MSG_OVERWRITE_SELECT_CLEAR_CHECK), items, this);
		}
	}

	/** リスト項目がクリックされたら呼び出される */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ListView listView = (ListView)parent;
		DataSource source = (DataSource)listView.getItemAtPosition(position);

		// 選択時処理
		if(_mode == BaseListActivity.ModeType.Select && id != AccessoryButtonId) {
			JSONObject jsnUnitData = ((CustomData)source.data).unitData;

			// If obedience_level is missing, the error is logged and the value stays 0, so the row
			// counts as selectable.
			int intObedience  = 0;

			try {
				intObedience = jsnUnitData.getInt("obedience_level");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Example: with _obedienceLv 3, a unit at level 5 cannot be toggled.
			if (intObedience > _obedienceLv) {
				return;
			}

			if(source.selected) {
				source.selected = false;
				_selectCount--;
			}else{
				// A new pick past _maxCount is silently ignored, while deselecting is always
				// allowed.
				if(_selectCount < _maxCount)
				{
					source.selected = true;
					_selectCount++;
				}
			}

			redrawSelectCount();

			_adapter.notifyDataSetChanged();
			_listView.invalidateViews();
		}
		else {
			// クリックされたユニット情報をもとに詳細画面表示
			long unitId = source.id;
			// The snapshot modes send the snapshot id to the detail screen instead of the row id,
			// because row ids can have been rewritten to -1 or -2.
			if(_mode == BaseListActivity.ModeType.Return ||  _mode == BaseListActivity.ModeType.New
					 || _mode == BaseListActivity.ModeType.Training || _mode == BaseListActivity.ModeType.TrainingLast) {
				CustomData customData = (CustomData) source.data;
				unitId = customData.snapshotId;			// 帰還画面などの場合はスナップショットIDを設定
			}

			returnValueClear();

			UnitDetailActivity.Parameter parameter = new UnitDetailActivity.Parameter();
			parameter.unitId = unitId;
			parameter.mode = _mode;
			parameter.preViewCode = Define.ViewCode.Unit;

			push(new Intent(this, UnitDetailActivity.class), parameter);
		}
	}

	/** コネクション成功後に呼び出される */
	@Override
	public void connectionComplete(int apiCode, int result, String errorMassage,
			JSONObject jsonData) throws JSONException {
		super.connectionComplete(apiCode, result, errorMassage, jsonData);

		if(result == 0) {	// 受信成功
            // All four list endpoints share one parser, so their replies must have the same unit
            // fields.
            if(apiCode == BokumakaComConstant.BokumakaComType.Unit.ordinal() 
            		|| apiCode == BokumakaComConstant.BokumakaComType.OperationsLastUnits.ordinal()
            		|| apiCode == BokumakaComConstant.BokumakaComType.OperationsGetUnits.ordinal()
            		|| apiCode == BokumakaComConstant.BokumakaComType.TrainingLastUnits.ordinal()) {
            	// The list is rebuilt from scratch. _selectCount is then recounted only from the
            	// rows preselected through _arrDefaultUnit.
            	clearDispData();

            	_arrPreUnit = new ArrayList<Long>();
            	_selectCount = 0;
            	
            	List<DataSource> arrUnit = new ArrayList<DataSource>();
            	// Sections are runs of consecutive units that share a category name. A section is
            	// closed when the name changes, and the last one is closed after the loop. For
            	// example, categories A, A, B, A give the sections A(2), B(1), A(1). An empty data
            	// array still adds one section with an empty key and no rows.
            	String strPreKey = "";
            	String strPreShortName = "";

            	JSONArray arrJson = jsonData.getJSONArray("data");
    			for(int idx = 0;arrJson != null && idx < arrJson.length();idx++) {
    				JSONObject jsnObj = arrJson.getJSONObject(idx);

    				if(jsnObj != null) {
    					JSONObject jsnCategory = jsnObj.getJSONObject("category");
    					String strKey = (jsnCategory == null) ? "" : jsnCategory.getString("name");
    					String strShortName = jsnObj.getJSONObject("category").getString("short_name");

    					if(!Define.isNullOrBlank(strPreKey)) {
    						if(!strPreKey.equals(strKey)) {
    							_keys.add(strPreKey);
    							_titles.add(strPreShortName);
    							_dataSource.add(arrUnit);
    							arrUnit = new ArrayList<DataSource>();
    							strPreShortName =strShortName;
    						}else{
    							strKey = strPreKey;
    						}
    					}
    					else {
    						strPreShortName = strShortName;
    					}

                        long lngId = jsnObj.getLong("id");
                        String strUseFlg = jsnObj.getString("use_flg");
                        long lngButtonTag;          // スナップショットID

                        String useFlg = "";
                        
                        // use_flg "1" or "2" adds the sortie or training label in front of the
                        // info line. Other values add nothing.
                        if(strUseFlg.equals("1")) {
        					useFlg = getString(R.string.LABEL_SORTIE);
                        }
                        
                        else if(strUseFlg.equals("2")) {
        					useFlg = getString(R.string.LABEL_UNDERGOING_TRAINING);
                        }

                        if(_mode == ModeType.Return || _mode == ModeType.New
                                || _mode == ModeType.Training || _mode == ModeType.TrainingLast) {
                            lngButtonTag = jsnObj.getLong("snapshot_id");
                        }
                        else {
                            lngButtonTag = lngId;
                        }
                        
                        int  intHP = jsnObj.getInt("hp");
                        
                        // HP at zero or below marks a lost unit in TrainingLastUnits replies, with
                        // id -1, and a dead unit in all other replies, with id -2. The HP is made
                        // positive and both values are written back into the JSON. For example, hp
                        // -30 is stored as 30.
                        if(intHP <= 0) {	// 行方不明orMIAの場合
                        	if(apiCode == BokumakaComConstant.BokumakaComType.TrainingLastUnits.ordinal()) {
                        		lngId = -1L;		// 行方不明
                        	}
                        	else {
                        		lngId = -2L;		// Death
                        	}
                        	intHP = -intHP;
        					try {
        						jsnObj.put("hp",intHP);		// 報告はHPにマイナス値をセットするのでここで補正
        						jsnObj.put("id",lngId);
        					} catch (JSONException e) {
        						e.printStackTrace();
        					}        					
                        }

        				String strUnitName = jsnObj.getString("name");
        				String strUnitClass = (jsnObj.optJSONObject("class") == null) ? "" : jsnObj.getJSONObject("class").getString("name");
        				String strUnitAttrName = jsnObj.getString("attr_name");
        				String strUnitLevel = getString(R.string.LABEL_LEVEL) + jsnObj.getString("level");
        				String strRank = jsnObj.getString("rank");
        				String strObedienceLv = getString(R.string.LABEL_OBEDIENCE) + getString(R.string.LABEL_LEVEL) + jsnObj.getString("obedience_level");
        				// Example layout: label, class, then "/attr/level/rank/obedience". The
        				// class part is empty when the unit has no class object.
        				String strUnitInfo = useFlg + strUnitClass + "/" + strUnitAttrName + "/" + strUnitLevel + "/" + strRank + "/" + strObedienceLv;
        				DataSource.CellAccessoryType accessoryType = DataSource.CellAccessoryType.DetailDisclosureButton;
                        String strNewFlg = jsnObj.optString("new_flg");
        				// The image is chosen by category id, or -1 when there is no category.
        				Bitmap bmp = ImageManager.getUnitImage(this, (jsnObj.optJSONObject("category") == null) ? -1 : jsnObj.getJSONObject("category").getInt("id"));
        				Bitmap mark = null;
        				
                        // Dead units get the death mark and lost units get no mark. Otherwise,
                        // use_flg "0" picks a mark by new_flg: 1 new, 4 trade, 2 level-up, 3
                        // change. use_flg 1 or 101 gets the sortie mark, and 2 or 102 the training
                        // mark.
                        if(lngId == -2L) {
            				mark = getBitmapById(R.drawable.mark_death);
                        }
                        else if(lngId != -1L){
            				if(strUseFlg.equals("0")) {
            					if(strNewFlg.equals("1")) {
            						mark = getBitmapById(R.drawable.mark_new);
            					}
            					else if(strNewFlg.equals("4")) {
            						mark = getBitmapById(R.drawable.mark_trade);
            					}
            					else if(strNewFlg.equals("2")) {
            						mark = getBitmapById(R.drawable.mark_lvup);
            					}
            					else if(strNewFlg.equals("3")) {
            						mark = getBitmapById(R.drawable.mark_change);
            					}
            				}
            				else if(strUseFlg.equals("1") || strUseFlg.equals("101")){
            					mark = getBitmapById(R.drawable.mark_s);
            				}
            				else if(strUseFlg.equals("2") || strUseFlg.equals("102")){
            					mark = getBitmapById(R.drawable.mark_t);
            				}
                        }
        				// マークがある場合のみユニット画像に合成する
        				Bitmap newBmp = (mark == null) ? bmp : ImageManager.joinImage32(bmp,mark);

        				CustomData customData = new CustomData();
        				customData.unitData = jsnObj;
                        customData.snapshotId = lngButtonTag;

        				boolean bSelected = false;
                        // A row is preselected when a selected entry of _arrDefaultUnit has the
                        // same id. No count limit is applied at this point.
                        if(_arrDefaultUnit != null) {
                        	for(DataSource unit:_arrDefaultUnit) {
                        		if(unit.selected && lngId == unit.id) {
                        			bSelected = true;
                            		_selectCount++;
                                    break;
                        		}
                        	}
                        }

                        Integer cellIcon = null;
                        
                        // In Select mode, a row over the obedience limit gets the no-select cell,
                        // and its preselection is undone together with the count. In other modes,
                        // lost and dead rows get their own cells.
                        if(_mode == BaseListActivity.ModeType.Select) {
                            if (jsnObj.getInt("obedience_level") > _obedienceLv) {
                                cellIcon = R.drawable.list_cell_noselect;
                                if (bSelected) {
                                    _selectCount--;
                                }
                                bSelected = false;
                            }
                        }
                        else {
        					if(lngId == -1L) {
        						cellIcon = R.drawable.list_cell_lost;
        					}
        					if(lngId == -2L) {
        						cellIcon = R.drawable.list_cell_death;
        					}
                        }
                        
                        // Any other Select-mode row gets the normal selectable cell.
                        if(_mode == BaseListActivity.ModeType.Select && cellIcon == null) {
                        	cellIcon = R.drawable.list_cell_nopressed;
                        }
                        DataSource source = new DataSource(lngId, strUnitName, strUnitInfo, null, newBmp, null, DataSource.DataSourceType.Label, accessoryType, true, bSelected, customData, cellIcon);
        				arrUnit.add(source);
        				
            			// The Operation kind reads last_flg, and every other kind reads
            			// last_training_flg. The id stored is the row id, which may already be -1
            			// or -2.
            			if(_selectMode == Define.SelectKind.Operation) {
            		        if (jsnObj.getString("last_flg").equals("1")) {
            		        	_arrPreUnit.add(lngId);
            		        }
            			}
            			else {
            		        if (jsnObj.getString("last_training_flg").equals("1")) {
            		        	_arrPreUnit.add(lngId);
            		        }
            			}
            			strPreKey = strKey;
    				}
    			}
    			// Closes the final run of rows as the last section.
    			_keys.add(strPreKey);
    			_titles.add(strPreShortName);
				_dataSource.add(arrUnit);

                // The preselection is used once and then dropped, so later reloads do not apply it
                // again unless onResume refills it.
                if(_arrDefaultUnit != null) {
                    _arrDefaultUnit.clear();
                    _arrDefaultUnit = null;
                }
				redrawSelectCount();
				applyDataSource();
            }
		}
		else if(result == BokumakaComConstant.ERRORCODE_PLAYER_NOTHING) {
			clearDispData();
			applyDataSource();
			makeKingWarning();
		}
		else{
			if(!warningView(result)) {
				serverErrorAlert();
			}
		}
	}

	@Override
	public void onActionSheetSelected(int marker, int index) {

		// Only index 0, the OK entry, acts. Cancel leaves everything unchanged.
		if (marker == 0) {
			// 選択確定
			if (index == 0) {
				dataSelectPreUnit();
			}
		}
		else if (marker == 1) {
			// 選択確定
			if (index == 0) {
				allDataSelectClear();
			}
		}
	}

	/** 前回選択処理 */
	private void dataSelectPreUnit() {
		// Clears all selections, then walks the rows in display order and selects each one whose
		// id is in _arrPreUnit.
		_selectCount = 0;

		// 現在選択されている情報を一旦クリア
		for (int i = 0; i < _keys.size(); i++) {
			clearDataSourceSelected(i);
		}

		int skip = -1;
		boolean bScroll = false;
		// scLine counts rows across all sections. skip keeps that count for the first selected
		// row. For example, with sections of 3 and 4 rows and the first match on the second row of
		// section two, skip is 4.
		int scLine = 0;

		for (int i = 0; i < _keys.size(); i++) {
			List<DataSource> arrSource = _dataSource.get(i);

			for (DataSource source : arrSource) {

				// The inner break stops at the first matching id. The check after each row ends
				// the walk once _maxCount rows are chosen: with max 2 and three matches, the third
				// match stays unselected.
				for(Long id:_arrPreUnit) {
					if(id == source.id) {
						_selectCount++;
						source.selected = true;

						if(!bScroll) {
							skip = scLine;
							bScroll = true;
						}
						break;
					}
				}

				scLine++;

				if(_selectCount >= _maxCount) {
					break;
				}
			}
			if(_selectCount >= _maxCount) {
				break;
			}
		}

		redrawSelectCount();

		_adapter.notifyDataSetChanged();
		_listView.invalidateViews();

        // Scrolls so that the first selected row is at the top. When nothing matched, the position
        // is left unchanged.
        if(bScroll && _listView != null) {
        	_listView.setSelectionFromTop(skip, 0);
		}
	}
	
	/** 部隊選択処理
	 * @param partyId  選択された部隊ID
	 */
	private void dataSelectPartyUnit(int partyId) {
		ArrayList<Define.KingParty> parties = Define.getPartyList(this);
		// An unknown partyId returns at once and leaves the current selection as it was.
		int partyIndex = Define.getPartyIndex(parties, partyId);
		Define.KingParty party = new Define.KingParty();
		
		if (partyIndex >= 0) {
			party = parties.get(partyIndex);
		}
		else {
			return;
		}
		
		// Uses the same walk as dataSelectPreUnit, with the ids coming from the party's strings.
		// Long.parseLong throws NumberFormatException on an entry that is not numeric.
		ArrayList<String> unit_id = party.unit_id;
		_selectCount = 0;

		// 現在選択されている情報を一旦クリア
		for (int i = 0; i < _keys.size(); i++) {
			clearDataSourceSelected(i);
		}

		int skip = -1;
		boolean bScroll = false;
		int scLine = 0;

		for (int i = 0; i < _keys.size(); i++) {
			List<DataSource> arrSource = _dataSource.get(i);

			for (DataSource source : arrSource) {

				for(String unit:unit_id) {
					if(Long.parseLong(unit) == source.id) {
						_selectCount++;
						source.selected = true;

						if(!bScroll) {
							skip = scLine;
							bScroll = true;
						}
						break;
					}
				}

				scLine++;

				// Same cutoff as in dataSelectPreUnit: the walk stops once _maxCount rows are
				// selected.
				if(_selectCount >= _maxCount) {
					break;
				}
			}
			if(_selectCount >= _maxCount) {
				break;
			}
		}

		redrawSelectCount();

		_adapter.notifyDataSetChanged();
		_listView.invalidateViews();

        if(bScroll && _listView != null) {
        	_listView.setSelectionFromTop(skip, 0);
		}
	}
 

	/** 全選択解除処理 */
	private void allDataSelectClear() {
		// Clears every section and resets the count and label. The scroll position is not touched.
		for (int i = 0; i < _keys.size(); i++) {
			clearDataSourceSelected(i);
		}
		_selectCount = 0;
		redrawSelectCount();

		_adapter.notifyDataSetChanged();
		_listView.invalidateViews();
	}
}
