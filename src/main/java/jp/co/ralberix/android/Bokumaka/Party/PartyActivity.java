/*
 * Shows the stored party list as a one-section table and lets the user add a party, open a party's
 * detail screen, or, in Select mode, pick one party and return its id. Parameters arrive through
 * _param in onCreate. On return from the detail screen, setTableData requests the unit list from
 * the server. connectionComplete then prunes each stored party's unit ids against that response,
 * recomputes its category, writes the list back with Define.putPartyList and rebuilds the rows.
 * _mode decides which title, buttons, toolbar and rows appear.
 */
package jp.co.ralberix.android.Bokumaka.Party;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PartyActivity extends BaseListActivity implements ActionSheet.OnActionSheetSelectedListener {

	/**
	 * Index of the only table section and also the action sheet tag for the add confirmation; the
	 * set confirmation uses the literal tag 1, so the two values must stay distinct.
	 */
	private static final int PARTY_S_PARTY = 0;
	
	/**
	 * Values passed in by the pushing screen; these defaults match the fallbacks onCreate uses
	 * when reading them fails.
	 */
	public static class Parameter extends NavigationActivityGroup.NavigationActivityParameter {
		public int intLevel = -1;
		public int intMaxUnit = 0;
		public ModeType mode = ModeType.Default;
 	};
	
	/**
	 * Built only in the set confirmation branch of onActionSheetSelected, and only when a selected
	 * row supplied an id.
	 */
	public static class Result extends NavigationActivityGroup.NavigationActivityResult {
		public Integer partyId;
 	};
	
	/**
	 * Not read here except to forward it, together with _intMaxUnit, to PartyDetailActivity.
	 */
	private int _intLevel;
	private int _intMaxUnit;
	/**
	 * Cached copy of the stored parties; addParty and connectionComplete each reload it with
	 * Define.getPartyList before use rather than relying on this copy.
	 */
	private ArrayList<Define.KingParty> _arrPartyList;
 	
	//------------------------------------------------------------------------------------------
	// ライフサイクル
	//------------------------------------------------------------------------------------------
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// VIEWの初期化
		this.initView(R.layout.party);
		
		// Any failure here, such as _param not being a Parameter or being null, falls back to the
		// defaults below, so the screen still opens in Default mode with an empty list.
		try {
			Parameter prm = (Parameter)_param;
			
			_intLevel = prm.intLevel;
			_intMaxUnit = prm.intMaxUnit;
			_mode = prm.mode;
			_arrPartyList = Define.getPartyList(this);

		} catch (Exception e) {
			e.printStackTrace();
			
			_intLevel = -1;
			_intMaxUnit = 0;
			_mode = ModeType.Default;
			_arrPartyList = new ArrayList<Define.KingParty>();
		}
		
	}

    @Override
    protected void onStart() {

    	super.onStart();
    	
        TextView labelTitle = (TextView)findViewById(R.id.display_name);
        if (labelTitle != null) {
        	// Any mode other than Default gets the selection title.
        	if (_mode == ModeType.Default)
        		labelTitle.setText(getString(R.string.TITLE_PARTY));
        	else
        		labelTitle.setText(getString(R.string.TITLE_PARTY_SELECT));
        }
		
		// ナビゲーションバーの再セット
		this.setNavigationBar();

    }
	
    @Override
    protected void onResume() {
		
    	super.onResume();
		
		this.setToolbar();
    	
		// Only a return from PartyDetail triggers a reload; resetting the code to Default first
		// stops later resumes from reloading again until the detail screen is visited anew.
		if (_returnViewCode != null) {
			switch (_returnViewCode) {
			case PartyDetail:
				_returnViewCode = Define.ViewCode.Default;
				this.setTableData();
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
									
		// In Default mode the caller is told that this screen closed with a null result; in Select
		// mode the return value is set only by the set confirmation in onActionSheetSelected.
		if (_mode == ModeType.Default) {
			// 送受信結果の格納
			this.setReturnValue(Define.ViewCode.Party, null);
		}

    }
	
    //------------------------------------------------------------------------------------------
	// ナビゲーション
	//------------------------------------------------------------------------------------------

	
	/// @brief  ナビゲーションバーの再セット
	///
	/// @param なし
	/// @return	なし
	private void setNavigationBar() {
		// In Select mode exactly one of the back and set buttons is visible: set while a row is
		// selected, back otherwise, so leaving with a choice goes through onSetPartyButtonClicked.
		// Default mode always shows back and hides set.
		if (_mode == ModeType.Select) {
			Button backButton;
			
			// 選択中の場がある場合は設定ボタンを表示
			if (this.getDataSourceSelected(PARTY_S_PARTY).size() > 0) {
				backButton = (Button)this.findViewById(R.id.back_button);
				if (backButton != null) {
					backButton.setVisibility(View.GONE);
				}
				backButton = (Button)this.findViewById(R.id.title_panel_set_party_button);
				if (backButton != null) {
					backButton.setVisibility(View.VISIBLE);
				}				
			} else {
				backButton = (Button)this.findViewById(R.id.back_button);
				if (backButton != null) {
					backButton.setVisibility(View.VISIBLE);
				}
				backButton = (Button)this.findViewById(R.id.title_panel_set_party_button);
				if (backButton != null) {
					backButton.setVisibility(View.GONE);
				}
			}			
		} else {
			// バックボタン有り
			Button backButton =(Button) this.findViewById(R.id.back_button);
			if (backButton != null) {
				backButton.setVisibility(View.VISIBLE);
			}
			backButton = (Button)this.findViewById(R.id.title_panel_set_party_button);
			if (backButton != null) {
				backButton.setVisibility(View.GONE);
			}
		}

	}
	
	// ツールバーのセット
	private void setToolbar() {

		// The toolbar is hidden while selecting and shown in Default mode.
		if (_mode == ModeType.Select) {
			View toolbarPanel = findViewById(R.id.toolbar_panel);
			if (toolbarPanel != null) {
				// 表示→非表示
				toolbarPanel.setVisibility(View.GONE);
			}
			
		} else {
			
			View toolbarPanel = findViewById(R.id.toolbar_panel);
			if (toolbarPanel != null) {
				// 非表示→表示
				toolbarPanel.setVisibility(View.VISIBLE);
			}
			
		}
    }
	
	
	/// @brief  情報表示
	///
	/// @param  なし
	/// @return なし
	@Override
	protected void setTableData() {
		// The rows themselves are rebuilt only when the Unit response reaches connectionComplete;
		// until then the navigation bar reflects the rows already shown.
		super.setTableData();

		// ナビゲーションバーの再セット
		this.setNavigationBar();
		
		// put cannot fail for this constant key and value; the catch only satisfies the checked
		// JSONException.
		JSONObject obj = new JSONObject();
		try {
			obj.put("use_flg", "0");		
		} catch (Exception e) {
			e.printStackTrace();
		}
	    
	    // use_flg is sent as the string "0"; the response comes back through connectionComplete
	    // with the Unit type's ordinal.
	    this.APIRequest(BokumakaComConstant.BokumakaComType.Unit, obj.toString());
		
    }
	 
	 
    
    //------------------------------------------------------------------------------------------
	// イベント処理											
	//------------------------------------------------------------------------------------------

	
	/// @brief  追加ボタンタップ
	///
	/// @param  なし
	/// @return なし
	public void onAddPartyButtonClicked(View view) {
		
		LogWrite("onAddPartyButtonClicked");
		
		// 持てる上限がある旨アラート出す
		ArrayList<ActionSheet.ActionSheetItem> tableData = new ArrayList<ActionSheet.ActionSheetItem>();
		tableData.add(new ActionSheet.ActionSheetItem(0, this.getString(R.string.BUTTON_OK), ActionSheet.ActionSheetItem.ItemType.Destructive));
		tableData.add(new ActionSheet.ActionSheetItem(1, this.getString(R.string.BUTTON_CANCEL), ActionSheet.ActionSheetItem.ItemType.Cancel));
		// The limit of 20 shown in the message is the same cap that addParty enforces; item index
		// 0 is the choice that leads to addParty.
		ActionSheet.show(this, PartyActivity.PARTY_S_PARTY, String.format(this.getString(R.string.MSG_PARTY_ADD), 20), tableData, PartyActivity.this);
		
	}
	
	/// @brief  設定ボタンタップ
	///
	/// @param なし
	/// @return	なし
	public void onSetPartyButtonClicked(View view) {
		
		LogWrite("onAddPartyButtonClicked");
		
		ArrayList<ActionSheet.ActionSheetItem> tableData = new ArrayList<ActionSheet.ActionSheetItem>();
		tableData.add(new ActionSheet.ActionSheetItem(0, this.getString(R.string.BUTTON_OK), ActionSheet.ActionSheetItem.ItemType.Destructive));
		tableData.add(new ActionSheet.ActionSheetItem(1, this.getString(R.string.BUTTON_CANCEL), ActionSheet.ActionSheetItem.ItemType.Cancel));
		// Tag 1 routes the OK choice (index 0) to the branch in onActionSheetSelected that returns
		// the selected party.
		ActionSheet.show(this, 1, String.format(this.getString(R.string.MSG_PARTY_SET)), tableData, PartyActivity.this);
		
	}
	
	/// @brief  アクションシート選択
	///
	/// @param  tag   タグ  
	/// @param  index インデックス
	/// @return なし
	@Override
	public void onActionSheetSelected(int tag, int index) {

		// Index 0 is OK in both sheets; Cancel (index 1) takes no branch here.
		if (tag == PartyActivity.PARTY_S_PARTY) {
			// 場追加
			if (index == 0) {
				this.addParty();
			}
		} else if (tag == 1) {

			if (index == 0) {
				Long partyId = null;
				// Takes the first selected row of each section, and a later section would
				// overwrite the id; here _keys holds one section and onItemClick keeps at most one
				// row selected.
				for (int section = 0; section < _keys.size(); section++) {
	  				List<DataSource> dataSource = this.getDataSourceSelected(section);
	  				if (dataSource != null) {
	  					if (dataSource.size() > 0) {
	  						Iterator<DataSource> it = dataSource.iterator();
	  						while (it.hasNext()) {
	  							partyId = it.next().id;
	  							break;
	  						}
	  					}
	  				}
				}
				// With no selection the screen still pops, and no new return value is set.
				if (partyId != null) {
					Result result = new Result();
					// DataSource ids are long while party ids are int; intValue narrows back,
					// which loses nothing because the rows were built from int party ids.
					result.partyId = Integer.valueOf(partyId.intValue());
					this.setReturnValue(Define.ViewCode.Party, result);
				}
				
				this.pop();
				this.setHidesBackButton(false);
			}
		}

	}
	
	
	/// @brief  場追加
	///
	/// @param  なし
	/// @return なし
	private void addParty() {

		// Reloading from storage makes the cap of 20 count what is actually saved; at 20 or more
		// parties this method does nothing.
		_arrPartyList = Define.getPartyList(this);

		if (_arrPartyList.size() < 20) {

			// Starting the maximum at 0 means an empty list gives the new party id 1, and ids of 0
			// or below never raise it.
			int intPartyId = 0;

			Iterator<Define.KingParty> it = _arrPartyList.iterator();
			while (it.hasNext()) {
				Define.KingParty party = it.next();
				if (party.id > intPartyId) {
					intPartyId = party.id;
				}
			}

			// Once the highest id reaches Integer.MAX_VALUE, adding 1 would overflow, so the first
			// free id in 0..19 is used instead; with fewer than 20 parties at most 19 ids are
			// taken, so one of those 20 values is always free.
			if (intPartyId >= (Integer.MAX_VALUE)) {
				for (int i = 0; i < 20; i++) {
					boolean exists = false;
					it = _arrPartyList.iterator();
					while (it.hasNext()) {
						Define.KingParty party = it.next();
						if (i == party.id) {
							exists = true;
							break;
						}
					}
					if (exists == false) {
						intPartyId = i;
						break;
					}
				}
			} else {
				// Example: stored ids 1, 3 and 7 give a new id of 8; gaps are not refilled.
				intPartyId = intPartyId + 1;
			}

			// 場構成を追加
			Define.KingParty party = new Define.KingParty();

			// The new party starts with no units, category -1 and seq -1, so its row shows the
			// unnamed sequence label and a unit count of 0.
			party.id = intPartyId;
			party.category_id = -1;
			party.name = String.format(this.getString(R.string.LABEL_PARTY_NON_NAME), intPartyId);
			party.seq = -1;
			party.unit_id = new ArrayList<String>();
			_arrPartyList.add(party);
			
			// Saved before the redraw, so the rows below are read back from storage.
			Define.putPartyList(this, _arrPartyList);

			// Unlike connectionComplete, this rebuild does not check unit ids against the server;
			// it redraws the saved list with the new party appended.
			this.clearDispData();

			// 情報の再取得
			if (_mode == ModeType.Select) {
				_keys = Arrays.asList(this.getString(R.string.LABEL_PARTY_LIST_SELECT));
			} else {
				_keys = Arrays.asList(this.getString(R.string.LABEL_PARTY_LIST));
			}
			
			//////////////////////////////////////////////////////////	
			// ユニットデータベースを参照
			//////////////////////////////////////////////////////////	
			_arrPartyList = Define.getPartyList(this);
			
			// 作成データ用
			List<DataSource> cellDataSource = new ArrayList<DataSource>();
			
			Iterator<Define.KingParty> itParty = _arrPartyList.iterator();
			while (itParty.hasNext()) {
											
				Define.KingParty dataSourceParty = itParty.next();
				
				ArrayList<String>unitListDataSource  = dataSourceParty.unit_id;
 	        
				int partyIdDataSource = dataSourceParty.id;
	        	int partyCategoryIdDataSource = dataSourceParty.category_id;
				int partySeqDataSource = dataSourceParty.seq;
				
				String partyNameDataSource = this.getString(R.string.LABEL_PARTY_SEQ_NON_NAME);
				// Only a positive seq gets a numbered label; 0 or -1 keeps the unnamed label.
				if (partySeqDataSource > 0) {
					partyNameDataSource = String.format(this.getString(R.string.LABEL_PARTY_SEQ_NAME), partySeqDataSource);
				}
				
				Integer cellImages = null;
				if (_mode == ModeType.Select) {
					// 選択用はシンプルに
					cellImages = R.drawable.list_cell_nopressed;
				}
	        	
				DataSource dataSource;
 				// In Select mode parties without units are left out, so a party just added does
 				// not appear there until it has units.
 				if (_mode == ModeType.Default || unitListDataSource.size() > 0) {

 					dataSource = new DataSource(partyIdDataSource,
							dataSourceParty.name,
							partyNameDataSource,
							String.valueOf(unitListDataSource.size()),
							ImageManager.getUnitImage(this, partyCategoryIdDataSource),
							null,
							DataSource.DataSourceType.Label,
							DataSource.CellAccessoryType.DetailDisclosureButton,
							false,
							cellImages);
					
					cellDataSource.add(dataSource);
	
	        	}
			}
						
			// テーブル用にデータソースに格納
			_dataSource.add(cellDataSource);
			
			this.setToolbar();
	        this.applyDataSource();
	        // bottomMove runs after applyDataSource, once the new row is in the table.
	        this.bottomMove();

		}

	}
	
	
	/// @brief  テーブルのセルのタップイベント
	///
	/// @param  listView   リストビュー  
	/// @param  v          v  
	/// @param  position   ポジション 
	/// @param  id         ID
	/// @return なし
	@Override
	public void onItemClick(AdapterView<?> listView, View v, int position, long id) {
		
		ListView listview = (ListView)listView;
		// The adapter item is a DataSource, and its section tells which table group was tapped.
		DataSource dataSource = (DataSource)listview.getItemAtPosition(position);
		
		// タップ後の処理
		if (dataSource.section == PARTY_S_PARTY) {
			// In Select mode a tap on the row body toggles selection, while a tap whose id equals
			// AccessoryButtonId opens the detail screen as in Default mode.
			if (_mode == ModeType.Select && id != AccessoryButtonId) {
				if (dataSource.selected == true) {
					dataSource.selected = false;
				} else {
					// Clearing the section before selecting keeps at most one party selected,
					// which onActionSheetSelected and setNavigationBar depend on.
					this.clearDataSourceSelected(dataSource.section);
					dataSource.selected = true;
				}
				this.setNavigationBar();
		        this.applyDataSource();
			} else {
				// The return value is cleared before pushing; onResume reloads only when the code
				// comes back as PartyDetail.
				this.returnValueClear();
				PartyDetailActivity.Parameter param = new PartyDetailActivity.Parameter();
				
				// Level, unit maximum and mode from this screen's caller are passed on unchanged.
				param.intPartyId = (int) dataSource.id;
				param.intLevel = _intLevel;
				param.intMaxUnit = _intMaxUnit;
				param.mode = _mode;

				this.push(new Intent(this, PartyDetailActivity.class), param);
			}
 		}
 	}
	
	
    //------------------------------------------------------------------------------------------
	// 結果通知
	//------------------------------------------------------------------------------------------

	 
	/// @brief  接続完了 
	///
	/// @param  type     リクエストタイプ
	/// @param  code     エラーコード
	/// @param  message  エラーメッセージ
	/// @param  data     JSONデータ
	/// @return なし
	@Override
	public void connectionComplete(int type, int code, String message, JSONObject data) throws JSONException {
    	
		// The base handling runs first for every response and error code.
		super.connectionComplete(type, code, message, data);
		
		if (code == 0) {
			// Only the Unit response is handled; other types with code 0 are ignored here.
			if (type == BokumakaComConstant.BokumakaComType.Unit.ordinal()) {
			
				this.clearDispData();
				// 情報の再取得
				if (_mode == ModeType.Select) {
					_keys = Arrays.asList(this.getString(R.string.LABEL_PARTY_LIST_SELECT));
				} else {
					_keys = Arrays.asList(this.getString(R.string.LABEL_PARTY_LIST));
				}
				//////////////////////////////////////////////////////////	
				// ユニットデータベースを参照
				//////////////////////////////////////////////////////////	
				_arrPartyList = Define.getPartyList(this);
				
				// 受信データ用
				JSONArray unitList = data.getJSONArray("data");
				// 作成データ用
				List<DataSource> cellDataSource = new ArrayList<DataSource>();
				
				Iterator<Define.KingParty> itParty = _arrPartyList.iterator();
				while (itParty.hasNext()) {
					
					Define.KingParty dataSourceParty = itParty.next();

					// ユニットの存在をチェックして非存在ならIDを削除
					ArrayList<String>unitListDataSource  = Define.remakeUnitList(dataSourceParty.unit_id, unitList);
					// The unit ids are pruned against the server list and the category is
					// recomputed from the remaining units. Both are written back into the party,
					// so the later putPartyList stores the pruned state.
					int partyCategoryId = Define.getPartyCategoryId(unitListDataSource, unitList);
					
					// 場情報の更新
					dataSourceParty.category_id = partyCategoryId;
					dataSourceParty.unit_id = unitListDataSource;
					 
		        	int partyIdDataSource = dataSourceParty.id;
		        	int partyCategoryIdDataSource = dataSourceParty.category_id;
					int partySeqDataSource = dataSourceParty.seq;
					
					String partyNameDataSource = this.getString(R.string.LABEL_PARTY_SEQ_NON_NAME);
					if (partySeqDataSource > 0) {
						partyNameDataSource = String.format(this.getString(R.string.LABEL_PARTY_SEQ_NAME), partySeqDataSource);
					}
					
					Integer cellImages = null;
					if (_mode == ModeType.Select) {
						// 選択用はシンプルに
						cellImages = R.drawable.list_cell_nopressed;
					}
					
					DataSource dataSource;
 					// Same filter as in addParty: Default mode lists every party, Select mode only
 					// those with at least one unit.
 					if (_mode == ModeType.Default || unitListDataSource.size() > 0) {
						 					
	 					dataSource = new DataSource(partyIdDataSource,
								dataSourceParty.name,
								partyNameDataSource,
								String.valueOf(unitListDataSource.size()),
								ImageManager.getUnitImage(this, partyCategoryIdDataSource),
								null,
								DataSource.DataSourceType.Label,
								DataSource.CellAccessoryType.DetailDisclosureButton,
								false,
								cellImages);
	
							cellDataSource.add(dataSource);
		
					}
 				}
									
				// テーブル用にデータソースに格納
				_dataSource.add(cellDataSource);

				// Saving after the loop stores the pruned units and category of every party in a
				// single write.
				Define.putPartyList(this, _arrPartyList);
				
				this.setToolbar();
		        this.applyDataSource();
			}
		} else {
			// The missing-player code clears the table and returns to the root screen. If
			// warningView returns true nothing more is done here; any other error shows the server
			// error alert.
			if (code == BokumakaComConstant.ERRORCODE_PLAYER_NOTHING) {
				this.clearDispData();
				this.popToRoot();
			} else if (this.warningView(code)) {				
			} else {
				this.serverErrorAlert();
			}
		}
	    
	}

    @Override
	protected void onAlertViewButtonClicked(DialogInterface dialog, int which) {
		super.onAlertViewButtonClicked(dialog, which);		
		// When the flag is set, the progress dialog is dismissed and this screen popped; resetting
		// the flag stops a second button press from popping again.
		if (_isAlertButtonPushFlag) {
			ProgressDialogManager.dissmiss();						
			_isAlertButtonPushFlag = false;
			
			this.pop();
		}
		// The back button is re-enabled after any alert button, whether or not the screen was
		// popped.
		this.setHidesBackButton(false);
    }
	
}
