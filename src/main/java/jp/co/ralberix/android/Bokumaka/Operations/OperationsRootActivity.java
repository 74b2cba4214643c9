/*
 * Runs the root screen where the player builds an operation (battleground, operation time, party,
 * tactics, items), restores the last one, checks it and sends it to the server for execution.
 * setTableData loads the saved configuration file and, when the LAST_DISP_RESET setting is 0, asks
 * the server for current operation data. connectionComplete handles the replies and rebuilds the
 * list through setSelectTableData. Child selection screens hand their results back through
 * _returnValue and _returnViewCode, which onResume reads. The last executed configuration is kept
 * in Setting keys and in a private JSON file, and _isLastOperationSet blocks the start button
 * while a restore is in progress.
 */
package jp.co.ralberix.android.Bokumaka.Operations;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.ralberix.android.Bokumaka.Area.AreaActivity;
import jp.co.ralberix.android.Bokumaka.BaseListActivity;
import jp.co.ralberix.android.Bokumaka.BokumakaAppData;
import jp.co.ralberix.android.Bokumaka.Common.ActionSheet;
import jp.co.ralberix.android.Bokumaka.Common.Define;
import jp.co.ralberix.android.Bokumaka.Common.ImageManager;
import jp.co.ralberix.android.Bokumaka.Common.ProgressDialogManager;
import jp.co.ralberix.android.Bokumaka.Common.Setting;
import jp.co.ralberix.android.Bokumaka.DataSource;
import jp.co.ralberix.android.Bokumaka.Item.ItemActivity;
import jp.co.ralberix.android.Bokumaka.R;
import jp.co.ralberix.android.Bokumaka.Service.BokumakaComConstant;
import jp.co.ralberix.android.Bokumaka.Unit.UnitActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OperationsRootActivity extends BaseListActivity implements ActionSheet.OnActionSheetSelectedListener {
	/// セクション
	// 戦場・作戦時間
	public static final int OPETARIONS_S_AREA					= 0;
	// 部隊
	public static final int OPETARIONS_S_PARTY					= 1;
	// 隊形
	public static final int OPETARIONS_S_TACTICS				= 2;
	// アイテム
	public static final int OPETARIONS_S_ITEM					= 3;
	
	/// 行
	// 戦場
	public static final int OPETARIONS_S_AREA_R_AREA			= 0;
	// 作戦時間
	public static final int OPETARIONS_S_AREA_R_TIME			= 1;
	// 部隊
	public static final int OPETARIONS_S_PARTY_R_PARTY			= 0;
	// 隊形
	public static final int OPETARIONS_S_TACTICS_R_TACTICS		= 0;
	// アイテム
	public static final int OPETARIONS_S_ITEM_R_ITEM			= 0;
	
	/// 復元リクエストのパラメータ
	private static final String RestoreOFF = "0";
	private static final String RestoreON = "1";
	private static final String RestoreOperations = "0";

	/// 変数
	// オペレーション
	private String _area;
	private Integer _areaId;
	private String _time;
	private Integer _timeId;
	private String _tactics;
	private Integer _tacticsId;
	// 部隊
	private int _unitCapacity;
	private int _unitCount;
	// アイテム
	private int _itemCapacity;
	private int _itemCount;
	// クリアフラグ
	private int _intClearFlg;
	// 部隊編成
	private String _maxUnit;
	// アイテム
	private String _maxItem;
	// 主練度
	private String _obedienceLv;
	// オペレーションログ
	private JSONObject _operationLog;
	// 状態フラグ
	private boolean _isLastToolBar;
	/**
	 * True while a restore is in progress, from lastOperationsSet/lastOperationsSetAll until the
	 * reply or the local update. onStartOperationButtonClicked returns at once while it is set.
	 * Every reply branch of connectionComplete and every returned screen result clears it.
	 */
	private boolean _isLastOperationSet;
	private boolean _isStartingOperation;
	private boolean _isStartingOperationReload;
	// 保存された作戦構成
	private JSONObject _oprationsSaveData;
	private String _dataFilePath;
	
	// 選択した部隊
	private List<DataSource> _arrParty = new ArrayList<DataSource>();
	// 選択したアイテム
	private List<DataSource> _arrItem = new ArrayList<DataSource>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        _isRootView = true;
        _maxItem = null;
        _maxUnit = null;
        _obedienceLv = null;
        _timeId = null;
        _time = null;
        _tacticsId = null;
        _tactics = null;
        _isLastToolBar = false;
        _isLastOperationSet = false;
        _isStartingOperation = false;
        _isStartingOperationReload = false;
        _intClearFlg = 0;
        
        Setting.putInt(this, "LAST_DISP_RESET", 0);

        initView(R.layout.operations_root);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
        if (_returnValue != null) {
        	// Any returned result unlocks the start button, even if a restore was still marked as
        	// running.
        	_isLastOperationSet = false;
            Object param = null;
            if (_returnViewCode == Define.ViewCode.Area) {
                _returnViewCode = Define.ViewCode.Default;
                // If the cast fails, the id falls back to null and the name to "". The field then
                // reads as unchosen, and the start-button checks report it as missing.
                try {
                    param = (AreaActivity.Result)_returnValue;
                    _areaId = ((AreaActivity.Result)param).areaId;
                    _area = ((AreaActivity.Result)param).areaName;
                }catch(Exception e) {
                    _areaId = null;
                    _area = "";
                }
                
                // Debug log codes name the changed field: 101 area, 102 time, 103 party, 104
                // tactics, 105 items. The restore paths use 111–116 and execution uses 10.
                String msg = _areaId + "/" + _area;
                BokumakaAppData.getInstance(this).saveDebugLog(101, msg);

                setSelectTableData();
            }else if (_returnViewCode == Define.ViewCode.OperationsTime) {
                _returnViewCode = Define.ViewCode.Default;
                try {
                    param = (OperationsTimeActivity.Result)_returnValue;
                    _timeId = ((OperationsTimeActivity.Result)param).timeId;
                    _time = ((OperationsTimeActivity.Result)param).timerName;
                }catch(Exception e) {
                    _timeId = null;
                    _time = "";
                }
                
                String msg = _timeId + "_" + _time;
                BokumakaAppData.getInstance(this).saveDebugLog(102, msg);
                
                setSelectTableData();
            }else if (_returnViewCode == Define.ViewCode.OperationsTactics) {
                _returnViewCode = Define.ViewCode.Default;
                try {
                    param = (OperationsTacticsActivity.Result)_returnValue;
                    _tacticsId = ((OperationsTacticsActivity.Result)param).tacticsId;
                    _tactics = ((OperationsTacticsActivity.Result)param).tacticsName;
                }catch(Exception e) {
                    _tacticsId = null;
                    _tactics = "";
                }
                
                String msg = _tacticsId + "_" + _tactics;
                BokumakaAppData.getInstance(this).saveDebugLog(104, msg);
                
                setSelectTableData();
            }else if (_returnViewCode == Define.ViewCode.Item) {
                _returnViewCode = Define.ViewCode.Default;
                try {
                    param = (ItemActivity.Result)_returnValue;
                    // The list returned by the item screen replaces the current selection. On
                    // failure it becomes an empty list, not null, so the size logged below is 0.
                    _arrItem = ((ItemActivity.Result)param).selectItems;
                }catch(Exception e) {
                    _arrItem = new ArrayList<DataSource>();
                }
                
                String msg = String.valueOf(_arrItem.size());
                BokumakaAppData.getInstance(this).saveDebugLog(105, msg);
                
                setSelectTableData();
                scrollTable(OPETARIONS_S_ITEM);
            }else if (_returnViewCode == Define.ViewCode.Unit) {
                _returnViewCode = Define.ViewCode.Default;
                try {
                    param = (UnitActivity.Result)_returnValue;
                    _arrParty = ((UnitActivity.Result)param).selectUnits;
                }catch(Exception e) {
                    _arrParty = new ArrayList<DataSource>();
                }
                
                String msg = String.valueOf(_arrParty.size());
                BokumakaAppData.getInstance(this).saveDebugLog(103, msg);

                setSelectTableData();
            }else if (_returnViewCode == Define.ViewCode.OperationsLast) {
                _returnViewCode = Define.ViewCode.Default;
                int isOperationChange = 0;
                try {
                    param = (OperationsLastActivity.Result)_returnValue;
                    isOperationChange = ((OperationsLastActivity.Result)param).isOperationChange;
                }catch(Exception e) {
                    e.printStackTrace();
                }

                if (isOperationChange == 1) {
                	Setting.putInt(this, "LAST_DISP_RESET", 0);
            		setTableData();
            		topMove();
                }
            }else {
                // Resumed with no matching code: only redraw the existing rows so any changed cell
                // state shows. No request is made.
                if(_dataSource != null && _dataSource.size() > 0) {
                    // データ再設定
                    _listView.invalidateViews();
                }
            }
        }else {
            if(_dataSource != null && _dataSource.size() > 0) {
                // データ再設定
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
    
    /**
     * Shows the left toolbar button when visible is true. With false the method does nothing, so
     * the button keeps its current visibility.
     */
    private void setToolbar(boolean visible) {
        if (visible) {
            Button lastButton = (Button)findViewById(R.id.toolbar_left_button);
            lastButton.setVisibility(View.VISIBLE);
        }
    }
	
	// OVERRIDE METHODS /////////////////////////////////////////////////////

    @Override
    protected void setTableData() {
        // Loads the saved-configuration file, then requests the Operations data at most once per
        // reset. LAST_DISP_RESET is set to 1 before the request, so later calls only log a skip
        // until onCreate, an operation change, a successful execution or an error handler sets it
        // back to 0.
        super.setTableData();
        
        // Cleared on each load so reloadTableData re-runs setTableData only once after an
        // execution.
        _isStartingOperationReload = false;

		loadSettings();

        int lastDispReset = Setting.getInt(this, "LAST_DISP_RESET", 0);
        if (lastDispReset == 0) {
        	// オペレーション情報の取得
	        Setting.putInt(this, "LAST_DISP_RESET", 1);
        	JSONObject json = new JSONObject();
	        try {
	        	json.put("mode", RestoreON);
	        } catch (JSONException e) {
	        	e.printStackTrace();
	        }
			APIRequest(BokumakaComConstant.BokumakaComType.Operations, json.toString());
        }else {
        	LogWrite("OperationsRootView setTableData Skip");
        }
	}

	/**
	 * Rebuilds all four sections from the current fields and from the last executed configuration
	 * in Setting. A row gets the restore icon and Button type only when a restorable value is
	 * stored; otherwise it is a plain Label, and onCustomCellButtonClicked is reached only through
	 * those buttons.
	 */
	private void setSelectTableData() {		
		clearDispData();
        
        _keys = Arrays.asList(getString(R.string.LABEL_BATTLEGROUND)
                , getString(R.string.LABEL_PARTY)
                , getString(R.string.LABEL_TACTICS)
                , getString(R.string.LABEL_ITEM));
        
        // SectionDataの用意
        List<DataSource> sectionData;
        DataSource dataSource;
        
        // データの取得
        int areaId = Setting.getInt(this, "OPERATION_AREA_ID", -1);
        int timeId = Setting.getInt(this, "OPERATION_TIME_ID", -1);
        int tacticsId = Setting.getInt(this, "OPERATION_TACTICS_ID", -1);
        // Set true by a successful execution. It gives the party and item rows their restore
        // buttons and, together with a stored area, turns on the toolbar.
        boolean isLast = Setting.getBoolean(this, "START_OPERATION", false);
        
        // リストア用アイコン
        Bitmap icon = getImage(R.drawable.last, ImageManager.ResourceImageFileKind.Default);
        Integer accessory = R.drawable.list_cell_nopressed;
        
        int iTimeId = -1;
        if (_timeId != null) {
        	iTimeId = _timeId;
        }
        
        int iAreaId = -1;
        if (_areaId != null) {
        	iAreaId = _areaId;
        }
        
        String szTime = _time;
        
        sectionData = new ArrayList<DataSource>();
        if (areaId >= 0) {
        	// Stored battlegrounds below 61 are always restorable. Ids from 61 up are restorable
        	// only when check2nd5th(_intClearFlg) holds. For example, a stored id 70 whose clear
        	// flags fail the check shows as a Label with no restore button.
        	boolean isAreaEnable = (AreaActivity.check2nd5th(_intClearFlg) || areaId < 61);
        	if (isAreaEnable) {
                dataSource = new DataSource(iAreaId, getString(R.string.LABEL_BATTLEGROUND), null, _area, icon, null, DataSource.DataSourceType.Button, DataSource.CellAccessoryType.DisclosureIndicator, false);
        	}else {
        		dataSource = new DataSource(iAreaId, getString(R.string.LABEL_BATTLEGROUND), null, _area, null, null, DataSource.DataSourceType.Label, DataSource.CellAccessoryType.DisclosureIndicator, false);
        	}
        }else {
            dataSource = new DataSource(iAreaId, getString(R.string.LABEL_BATTLEGROUND), null, _area, null, null, DataSource.DataSourceType.Label, DataSource.CellAccessoryType.DisclosureIndicator, false);
        }
    	sectionData.add(dataSource);
        
        // The time row can be restored for any stored id from 0 up.
        if (timeId >= 0) {
	        dataSource = new DataSource(iTimeId, getString(R.string.LABEL_OPE_TIME), null, szTime, icon, null, DataSource.DataSourceType.Button, DataSource.CellAccessoryType.DisclosureIndicator, false);
        }else {
	        dataSource = new DataSource(iTimeId, getString(R.string.LABEL_OPE_TIME), null, szTime, null, null, DataSource.DataSourceType.Label, DataSource.CellAccessoryType.DisclosureIndicator, false);
        }
    	sectionData.add(dataSource);
    	_dataSource.add(sectionData);
    	
    	// 選択された部隊を表示する
    	sectionData = new ArrayList<DataSource>();
    	        
        int count = 0;
        if (_arrParty != null) {
        	count = _arrParty.size();
        }
    	// Header value such as "3 / 10": selected count over the server's max. Before the server
    	// has answered, _maxUnit is null and the text ends in "null".
    	String szString = String.valueOf(count) + " / " + _maxUnit;
        if(isLast) {
            dataSource = new DataSource(getString(R.string.LABEL_PARTY), getString(R.string.LABEL_DETAIL_PARTY), szString, icon, null, DataSource.DataSourceType.Button, DataSource.CellAccessoryType.DisclosureIndicator, false);
        }else {
            dataSource = new DataSource(getString(R.string.LABEL_PARTY), getString(R.string.LABEL_DETAIL_PARTY), szString, null, null, DataSource.DataSourceType.Label, DataSource.CellAccessoryType.DisclosureIndicator, false);
	    }
    	sectionData.add(dataSource);
        
        if(count > 0) {
	        // Each selected unit becomes a read-only row that keeps its id, name and data (the
	        // CustomData read at execution) and uses the plain accessory image.
	        for(DataSource ds : _arrParty) {
                // 各部隊データの設定
	            dataSource = new DataSource(ds.id, null, null, ds.name, null, null, DataSource.DataSourceType.Label, DataSource.CellAccessoryType.None, false, ds.data, accessory);
	            sectionData.add(dataSource);
	        }
	    }
    	_dataSource.add(sectionData);
    	
    	int iTacticsId = -1;
        if (_tacticsId != null) {
        	iTacticsId = _tacticsId;
        }
        String szTactics = _tactics;
        	
        sectionData = new ArrayList<DataSource>();
        // Tactics use > 0, not >= 0, so a stored tactics id 0 gets no restore button.
        // lastOperationsSet mode 4 and lastOperationsSetAll also ignore id 0.
        if (tacticsId > 0) {
	        dataSource = new DataSource(iTacticsId, getString(R.string.LABEL_TACTICS), null, szTactics, icon, null, DataSource.DataSourceType.Button, DataSource.CellAccessoryType.DisclosureIndicator, false);
        }else {
	        dataSource = new DataSource(iTacticsId, getString(R.string.LABEL_TACTICS), null, szTactics, null, null, DataSource.DataSourceType.Label, DataSource.CellAccessoryType.DisclosureIndicator, false);
        }
    	sectionData.add(dataSource);
    	_dataSource.add(sectionData);
    	    
    	// 選択されたアイテムを表示する
    	sectionData = new ArrayList<DataSource>();
        count = 0;
        if (_arrItem != null) {
        	count = _arrItem.size();
        }
    	szString = String.valueOf(count) + " / " + _maxItem;
        if(isLast) {
            dataSource = new DataSource(getString(R.string.LABEL_ITEM), getString(R.string.LABEL_DETAIL_ITEM), szString, icon, null, DataSource.DataSourceType.Button, DataSource.CellAccessoryType.DisclosureIndicator, false);
        }else {
            dataSource = new DataSource(getString(R.string.LABEL_ITEM), getString(R.string.LABEL_DETAIL_ITEM), szString, null, null, DataSource.DataSourceType.Label, DataSource.CellAccessoryType.DisclosureIndicator, false);
	    }
    	sectionData.add(dataSource);
	    
            
        if(count > 0) {
	        for(DataSource ds : _arrItem) {
	            dataSource = new DataSource(ds.id, null, null, ds.name, null, null, DataSource.DataSourceType.Label, DataSource.CellAccessoryType.None, false, ds.data, accessory);
	            sectionData.add(dataSource);
	        }
	    }
    	_dataSource.add(sectionData);
    	
        // The toolbar needs both a stored area and an executed operation. _isLastToolBar makes
        // setToolbar run only when that state changes.
        if (areaId >= 0 && isLast == true) {
            if (_isLastToolBar == false) {
                _isLastToolBar = true;
                setToolbar(true);
            }
        }else {
            if (_isLastToolBar) {
                _isLastToolBar = false;
                setToolbar(false);
            }
        }
        
		// データ設定
        applyDataSource();
	}

	@Override
	protected void reloadTableData(boolean isRefresh) {
		if (isRefresh) {
			long now = System.currentTimeMillis();
			long lastPage = Setting.getLong(this, "LAST_PAGE_TIME", 0);
			// データ更新
			Setting.putLong(this, "LAST_PAGE_TIME", now);				
			// 1時間以上経過していたらルートに戻る
			if (now - lastPage > 3600000L) {
				// データリロード
				popToRoot();
			}else {
				// Only right after a successful execution: close the progress dialog and reload so
				// the new operation state is fetched (LAST_DISP_RESET was set to 0 on success).
				if (_isStartingOperationReload) {
					ProgressDialogManager.dissmiss();
					_isAlertButtonPushFlag	= false;
					setTableData();
				}
			}
		}else {
			// データリロード
			popToRoot();
		}
	}
	
	// CALLBACK METHODS /////////////////////////////////////////////////////
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // A tap on the cell's left button arrives with id CellLeftButtonId and is sent to the
        // restore handler. Any other tap opens the selection screen for that header row, while
        // entry rows in the party and item sections match no branch.
        ListView list = (ListView)parent;
        DataSource dataSource = (DataSource)list.getItemAtPosition(position);
        
        // 右矢印アイコンのタップだったらobject_idは-2なのでid=-2のときはAccessoryButtonがタップされた時の処理
        if(id == CellLeftButtonId) {
            onCustomCellButtonClicked(dataSource);
            return;
        }

        Intent intent;
        if (dataSource.section == OPETARIONS_S_AREA && dataSource.row == OPETARIONS_S_AREA_R_AREA) {
        	// The current id, or -1 when none is chosen, is passed so the child screen can mark
        	// the current choice. Every branch calls returnValueClear before pushing, so onResume
        	// only sees this child's result.
        	int areaId = -1;
        	if (_areaId != null) {
        		areaId = _areaId;
        	}
        	
        	returnValueClear();

            AreaActivity.Parameter param = new AreaActivity.Parameter();
            param.areaId = areaId;
            param.clearFlg = _intClearFlg;
            intent = new Intent(this, AreaActivity.class);
            push(intent, param);
        }else if (dataSource.section == OPETARIONS_S_AREA && dataSource.row == OPETARIONS_S_AREA_R_TIME) {
        	int timeId = -1;
        	if (_timeId != null) {
        		timeId = _timeId;
        	}
        	
        	returnValueClear();

            OperationsTimeActivity.Parameter param = new OperationsTimeActivity.Parameter();
            param.timeId = timeId;
            intent = new Intent(this, OperationsTimeActivity.class);
            push(intent, param);
        }else if (dataSource.section == OPETARIONS_S_PARTY && dataSource.row == OPETARIONS_S_PARTY_R_PARTY) {
        	// Defaults before the server has answered: up to 10 units and level 99.
        	// Define.parseInt also falls back to these when the string does not parse. The current
        	// selection list is handed over so the unit screen starts from it.
        	int maxCount = 10;
        	if (_maxUnit != null) {
        		maxCount = Define.parseInt(_maxUnit, 10);
        	}
        	
        	int level = 99;
        	if (_obedienceLv != null) {
        		level = Define.parseInt(_obedienceLv, 99);
        	}

        	returnValueClear();

            UnitActivity.Parameter param = new UnitActivity.Parameter();
            param.obedienceLevel = level;
            param.maxCount = maxCount;
            param.selectUnits = _arrParty;
            param.selectKind = Define.SelectKind.Operation;
            param.mode = ModeType.Select;
            intent = new Intent(this, UnitActivity.class);
            push(intent, param);
        }else if (dataSource.section == OPETARIONS_S_TACTICS && dataSource.row == OPETARIONS_S_TACTICS_R_TACTICS) {
            int tacticsId = -1;
        	if (_tacticsId != null) {
        		tacticsId = _tacticsId;
        	}

        	returnValueClear();

        	OperationsTacticsActivity.Parameter param = new OperationsTacticsActivity.Parameter();
            param.tacticsId = tacticsId;
            intent = new Intent(this, OperationsTacticsActivity.class);
            push(intent, param);
        }else if (dataSource.section == OPETARIONS_S_ITEM && dataSource.row == OPETARIONS_S_ITEM_R_ITEM) {
        	// Items default to a maximum of 1 when the server max is missing or cannot be parsed.
        	int maxCount = 1;
        	if (_maxItem != null) {
        		maxCount = Define.parseInt(_maxItem, 1);
        	}

        	returnValueClear();

        	ItemActivity.Parameter param = new ItemActivity.Parameter();
            param.mode = ModeType.Select;
            param.maxCount = maxCount;
            param.selectItems = _arrItem;
            param.selectKind = Define.SelectKind.Operation;
            intent = new Intent(this, ItemActivity.class);
            push(intent, param);
        }
	}

	private void scrollTable(int section) {
    }
    
    /// 画面表示後に最終結果画面へ移動
    private void showOperationLastNext() {
    	if (_isViewDidAppearError_iOS4) {
    		_areaId = null;
    		_area = null;
    		_timeId = null;
    		_time = null;
    		_tacticsId = null;
    		_tactics = null;
    		_arrItem = null;
    		_arrParty = null;
            setSelectTableData();
    		// ルートに移動
    		topMove();
    	}else if (_isViewDidAppear) {
    		returnValueClear();
    		
            OperationsLastActivity.Parameter param = new OperationsLastActivity.Parameter();
            param.operationLog = _operationLog;
            param.itemCount = _itemCount;
            param.itemCapacity = _itemCapacity;
            param.unitCount = _unitCount;
            param.unitCapacity = _unitCapacity;
            param.isReload = _isStartingOperation;
            Intent intent = new Intent(this, OperationsLastActivity.class);
            push(intent, param);
        }else {
        	new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					showOperationLastNext();
				}
			}, 10);
        }
    }
    
    /**
     * 作戦開始ボタンタップ
     */
    public void onStartOperationButtonClicked(View view) {
    	if (_isLastOperationSet == true) {
    		return;
    	}
    	
    	if (_areaId == null || _area == null || _areaId < 0) {
    		_isAlertButtonPushFlag = false;
    		showAlertDialogWithOK(getString(R.string.MSG_TITLE_WARNING), getString(R.string.PROMPT_BATTLEGROUND), Define.AlertViewTag.Inputerror);
    		return;
    	}
        if (_timeId == null || _time == null || _timeId < 0) {
        	_isAlertButtonPushFlag = false;
        	showAlertDialogWithOK(getString(R.string.MSG_TITLE_WARNING), getString(R.string.MSG_OPE_TIME_ERROR), Define.AlertViewTag.Inputerror);
        	return;
        }
        if (_arrParty == null || _arrParty.size() == 0) {
        	_isAlertButtonPushFlag = false;
        	showAlertDialogWithOK(getString(R.string.MSG_TITLE_WARNING), getString(R.string.MSG_UNIT_ERROR), Define.AlertViewTag.Inputerror);
            return;
        }
        if (_tacticsId == null || _tactics == null || _tacticsId < 0) {
        	_isAlertButtonPushFlag = false;
        	showAlertDialogWithOK(getString(R.string.MSG_TITLE_WARNING), getString(R.string.MSG_TACTICS_ERROR), Define.AlertViewTag.Inputerror);
            return;
        }

        // 作戦実行バリデーション
        int unitFreeWarnig = Setting.getInt(this, "SETTING_UNIT_FREE_WARNING", 0);
        int itemFreeWarnig = Setting.getInt(this, "SETTING_ITEM_FREE_WARNING", 0);
        int opeItemWarnig = Setting.getInt(this, "SETTING_OPERATION_ITEM_WARNING", 0);
        int itemProhibition = Setting.getInt(this, "SETTING_ITEM_PROHIBITION", 0);
        
        //最終使用品に関する警告がオンの場合
        boolean lastItemWarnig = false;
        // Last-use warning: an item that can be used more than once but has one use left. For
        // example, use_limit 3 and remain_count 1 warns, while use_limit 1 and remain_count 1 does
        // not. Entries whose data is null are skipped.
        if (Setting.getInt(this, "SETTING_ITEM_LAST_USE_WARNING", 0) == 1) {
	        //複数回使用可能なアイテムの残数が1つだけ残っているか確認する
	        if (_arrItem != null && _arrItem.size() > 0) {
	        	for (DataSource dSource : _arrItem) {
	        		ItemActivity.CustomData cstmData = (ItemActivity.CustomData)dSource.data;
	        		if (cstmData != null) {
	        			if (cstmData.itemData.optInt("use_limit") > 1 && cstmData.itemData.optInt("remain_count") == 1) {
	        				lastItemWarnig = true;
	        				break;
	        			}
	        		}
	        	}
	        }
        }
        
        //必需品設定の場合、アイテムが選択されていなければアラート(NG)
        if (itemProhibition == 1) {
        	if (_arrItem == null || _arrItem.size() == 0) {
        		_isAlertButtonPushFlag = false;
        		showAlertDialogWithOK(getString(R.string.MSG_TITLE_WARNING), getString(R.string.MSG_ITEM_ERROR), Define.AlertViewTag.Inputerror);
        		return;
        	}
        }
        
        // Free-slot warnings compare the count with the parsed max, whose fallback is -1. A max
        // that does not parse can therefore never trigger them, because no size is below -1. For
        // example, max "5" with 3 units warns when the setting is on.
        if ((unitFreeWarnig == 1 && _arrParty.size() < Define.parseInt(_maxUnit, -1))
        || (itemFreeWarnig == 1 && (_arrItem == null || _arrItem.size() < Define.parseInt(_maxItem, -1)))
        || (opeItemWarnig == 1 && (_arrItem == null || _arrItem.size() == 0))
        || lastItemWarnig
       ) {
            String msg = "";
            if (unitFreeWarnig == 1 && _arrParty.size() < Define.parseInt(_maxUnit, -1)) {
                msg = getString(R.string.MSG_OPERATIONS_QUESTION_FREE_UNIT);
            }
            // When the "no items" warning applies, it replaces the free item slot message, so at
            // most one item message is added. The warning text is built up from parts and ends
            // with a closing question.
            if (opeItemWarnig == 1 && (_arrItem == null || _arrItem.size() == 0)) {
                msg = msg + getString(R.string.MSG_OPERATIONS_QUESTION_ITEM);
            }else if (itemFreeWarnig == 1 && (_arrItem == null || _arrItem.size() < Define.parseInt(_maxItem, -1))) {
                msg = msg + getString(R.string.MSG_OPERATIONS_QUESTION_FREE_ITEM);
            }
            
            // 最終使用品の警告
            if (lastItemWarnig) {
                msg = msg + getString(R.string.MSG_OPERATIONS_QUESTION_ITEM_LAST_USE);
            }

            ArrayList<ActionSheet.ActionSheetItem> items = new ArrayList<ActionSheet.ActionSheetItem>();
            items.add(new ActionSheet.ActionSheetItem(0, getString(R.string.BUTTON_OPERATIONS_EXECUTE), ActionSheet.ActionSheetItem.ItemType.Destructive));
            items.add(new ActionSheet.ActionSheetItem(1, getString(R.string.BUTTON_CANCEL), ActionSheet.ActionSheetItem.ItemType.Cancel));
            msg = msg + getString(R.string.MSG_OPERATIONS_QUESTION_WARINING);
            // Sheet id 2 means "confirm despite warnings". Its execute button goes on to the
            // normal confirmation in onActionSheetSelected.
            ActionSheet.show(this, 2, msg, items, this);
            return;
        }else {
        	int opDblCheck = Setting.getInt(this, "SETTING_OPERATION_DBLCHECK", 0);
        	
        	ArrayList<ActionSheet.ActionSheetItem> items = new ArrayList<ActionSheet.ActionSheetItem>();
        	items.add(new ActionSheet.ActionSheetItem(0, getString(R.string.BUTTON_OPERATIONS_EXECUTE), ActionSheet.ActionSheetItem.ItemType.Destructive));
            items.add(new ActionSheet.ActionSheetItem(1, getString(R.string.BUTTON_CANCEL), ActionSheet.ActionSheetItem.ItemType.Cancel));
        	
            // With double-check on, sheet 0 is shown first and its execute button shows sheet 1.
            // Without it, sheet 1 is shown directly, and its execute button sends the request, so
            // double-check adds one extra confirmation.
            int type = opDblCheck == 1 ? 0 : 1;
            String msg = String.format(getString(R.string.MSG_OPERATIONS_QUESTION), _area, _time,
            		_arrParty.size(), _tactics, _arrItem != null ? _arrItem.size() : 0);
            
            ActionSheet.show(this, type, msg, items, this);
        	return;
        }
    }

    @Override
    public void connectionComplete(int requestType, int errorCode, String errmsg, JSONObject json) throws JSONException {
    	super.connectionComplete(requestType, errorCode, errmsg, json);
    	
    	if (errorCode == 0) {
    		if(requestType == BokumakaComConstant.BokumakaComType.Operations.ordinal()) {
                //　処理結果正常時
            	_isLastOperationSet = false;

    			// getJSONObject, getInt and getString throw JSONException when a key is missing,
    			// and the method passes that on, so the rest of this handling is skipped.
    			// unit_count and item_count use optInt and default to 0.
    			JSONObject dataJson = json.getJSONObject("data");
    			BokumakaAppData.getInstance(this).checkDictionaryStatus(dataJson);
    			
    			_intClearFlg = dataJson.getInt("clear_flg");
    			_maxUnit = dataJson.getString("max_unit");
    			_unitCount = dataJson.optInt("unit_count");
    			_obedienceLv = dataJson.getString("level");
    			_maxItem = dataJson.getString("max_item");
    			_itemCount = dataJson.optInt("item_count");
    			JSONObject headquarterJson = dataJson.getJSONObject("headquarter");
    			_unitCapacity = headquarterJson.getInt("unit_capacity");
    			_itemCapacity = headquarterJson.getInt("item_capacity");
    			
    			_operationLog = dataJson.getJSONObject("operation");
    			
    			// A fresh server load drops the selection being built. The rows come back empty,
    			// and the restore buttons depend only on the Setting keys.
    			_areaId = null;
    			_area = null;
    			_timeId = null;
    			_time = null;
    			_tacticsId = null;
    			_tactics = null;
    			_arrItem = null;
    			_arrParty = null;
                
				setSelectTableData();
    				
				// SHOW_LAST_LOG is set at execution. Either that or a failed operation result
				// opens the last-result screen automatically, through showOperationLastNext, after
				// the table is rebuilt.
				boolean isLast = Setting.getBoolean(this, "SHOW_LAST_LOG", false);
				
				boolean isStart = Setting.getBoolean(this, "START_OPERATION", false);

				// おしらせマーク
				String before = Setting.getString(this, "LAST_NOTICE", "");
				// The unread-notice mark is on unless the setting is 0. It compares the stored
				// LAST_NOTICE with the server's max_notice.
				int markOnOff = Setting.getInt(this, "SETTING_NOTICE_MARK", 1);
				if (markOnOff == 1) {
					BokumakaAppData.getInstance(this).setNoticeUnreadWarning(before, dataJson.optString("max_notice"));
				}

    			_isStartingOperation = false;
    			
    		    Button lastButton = (Button)findViewById(R.id.last_button);
    			// The last-result button is enabled only once an execution has been recorded in
    			// START_OPERATION.
    			if (isStart) {
    			    lastButton.setEnabled(true);
    			}else {
    			    lastButton.setEnabled(false);
    			}
    			
    			if (_operationLog != null) {
    				boolean isFailure = _operationLog.optString("result").equals("0");
    				if (isLast || isFailure) {
    					showOperationLastNext();
    				}
    			}
    		}else if(requestType == BokumakaComConstant.BokumakaComType.OperationsExecution.ordinal()) {
                // 作戦実行時の読み込み
            	BokumakaAppData.getInstance(this).setStartProc(Define.CheckKindOperations);
            	
            	_isLastOperationSet = false;

            	Setting.putBoolean(this, "SHOW_LAST_LOG", true);
            	Setting.putBoolean(this, "START_OPERATION", true);
            	Setting.putInt(this, "LAST_DISP_RESET", 0);
    			_isStartingOperation = true;
    			_isStartingOperationReload = true;
    			// ツールバー設定強制
    			Button lastButton = (Button)findViewById(R.id.last_button);
			    lastButton.setEnabled(true);
    			
    			// アラートモーダル
    			_isAlertButtonPushFlag = false;
    			showAlertDialogWithOK(getString(R.string.MSG_TITLE_OPERATIONS_SUCCESS)
                	, String.format(getString(R.string.MSG_OPERATIONS_SUCCESS), _area)
                	, Define.AlertViewTag.OperationExecute);
	        }else if(requestType == BokumakaComConstant.BokumakaComType.OperationsRestore.ordinal()) {
                // 全復元
            	_isLastOperationSet = false;
            	
            	// Full restore reply: both lists are rebuilt from scratch and only entries with
            	// last_flg "1" are kept. The raw JSON of each entry is wrapped in CustomData,
            	// which is what the execution path reads back as unitData or itemData.
            	_arrParty = new ArrayList<DataSource>();
            	_arrItem = new ArrayList<DataSource>();

                JSONObject dataJson = json.getJSONObject("data");

                JSONArray array = dataJson.getJSONArray("units");
                if(array != null) {
                	for (int i = 0; i < array.length(); i++) {
                		JSONObject param = array.getJSONObject(i);
                		if (param != null) {
                			if (param.getString("last_flg").equals("1")) {
                    			String name = param.getString("name");
                    			long id = param.getLong("id");
                    			// ディスプレイ用に最低限の項目のみ挿入
                                UnitActivity.CustomData cstmData = new UnitActivity.CustomData();
                                cstmData.unitData = param;
                    			_arrParty.add(new DataSource(id, name, null, null, null, null, DataSource.DataSourceType.Label, DataSource.CellAccessoryType.None, false, true, cstmData));
                			}
                		}
                	}
                }

                array = dataJson.getJSONArray("items");
                if(array != null) {
                	for (int i = 0; i < array.length(); i++) {
                        JSONObject param = array.getJSONObject(i);
                        if(param.getString("last_flg").equals("1")) {
                            String name = param.getString("name");
                            long id = param.getLong("id");
                            // ディスプレイ用に最低限の項目のみ挿入
                            ItemActivity.CustomData cstmData = new ItemActivity.CustomData();
                            cstmData.itemData = param;
                            _arrItem.add(new DataSource(id, name, null, null, null, null, DataSource.DataSourceType.Label, DataSource.CellAccessoryType.None, false, true, cstmData));
	                	}
	                }
                }

                setSelectTableData();
	        }else if(requestType == BokumakaComConstant.BokumakaComType.OperationsRestoreUnits.ordinal()) {
                // 部隊だけ復元
            	_isLastOperationSet = false;
            	
            	// Party-only restore: the item selection is left as it is.
            	_arrParty = new ArrayList<DataSource>();

                JSONObject dataJson = json.getJSONObject("data");
                JSONArray array = dataJson.getJSONArray("units");
                if(array != null) {
                	for (int i = 0; i < array.length(); i++) {
                		JSONObject param = array.getJSONObject(i);
                		if (param.getString("last_flg").equals("1")) {
                			String name = param.getString("name");
                			long id = param.getLong("id");
                			// ディスプレイ用に最低限の項目のみ挿入
                			UnitActivity.CustomData cstmData = new UnitActivity.CustomData();
                			cstmData.unitData = param;
                			_arrParty.add(new DataSource(id, name, null, null, null, null, DataSource.DataSourceType.Label, DataSource.CellAccessoryType.None, false, true, cstmData));
                		}
                	}
                }

                setSelectTableData();
	        }else if(requestType == BokumakaComConstant.BokumakaComType.OperationsRestoreItems.ordinal()) {
                // アイテムだけ復元
            	_isLastOperationSet = false;

            	// Item-only restore: the party selection is left as it is.
            	_arrItem = new ArrayList<DataSource>();
            	
                JSONObject dataJson = json.getJSONObject("data");
                JSONArray array = dataJson.getJSONArray("items");
                if(array != null) {
                	for (int i = 0; i < array.length(); i++) {
                		JSONObject param = array.getJSONObject(i);
                		if (param != null) {
                			if (param.getString("last_flg").equals("1")) {
                    			String name = param.getString("name");
                    			long id = param.getLong("id");
			                    // ディスプレイ用に最低限の項目のみ挿入
			                    ItemActivity.CustomData cstmData = new ItemActivity.CustomData();
			                    cstmData.itemData = param;
			                    _arrItem.add(new DataSource(id, name, null, null, null, null, DataSource.DataSourceType.Label, DataSource.CellAccessoryType.None, false, true, cstmData));
                			}
                		}
                	}
                }
                
                setSelectTableData();
	        }
    	}else {
    		// No player exists: the list is cleared and shown empty, LAST_DISP_RESET is set to 0
    		// so the next load tries again, and the warning comes from makeKingWarning.
    		if (errorCode == BokumakaComConstant.ERRORCODE_PLAYER_NOTHING) {
    			clearDispData();

    			Setting.putInt(this, "LAST_DISP_RESET", 0);
    			
    			// データ設定
    			applyDataSource();
    			
    			makeKingWarning();
    			_isLastOperationSet = false;
    		}else if(errorCode == BokumakaComConstant.ERRORCODE_OPERATIONS_EXECUTION) {
                //　作戦実行時にエラーが発生した場合、読み込み直す
            	Setting.putInt(this, "LAST_DISP_RESET", 0);
                // アラートモーダル
                showAlertDialogWithOK(getString(R.string.MSG_TITLE_WARNING)
                , getString(R.string.MSG_OPERATIONS_EXECUTION_ERROR)
                , Define.AlertViewTag.OperationExecuteError);
            	_isLastOperationSet = false;
            }else if(errorCode == BokumakaComConstant.ERRORCODE_OPERATIONS_ITEM_MAX) {
                // アイテムが足りない
                serverErrorAlert(getString(R.string.MSG_OPERATIONS_EXECUTION_ITEM_MAX_ERROR));
            	_isLastOperationSet = false;
            }else if(errorCode == BokumakaComConstant.ERRORCODE_OPERATIONS_UNIT_ERROR
                     || errorCode == BokumakaComConstant.ERRORCODE_OPERATIONS_ITEM_ERROR) {
                // 部隊もしくはアイテムが足りない
                serverErrorAlert(getString(R.string.MSG_OPERATIONS_EXECUTION_UNIT_ITEM_COUNT_ERROR));
            	_isLastOperationSet = false;
            }else if(errorCode == BokumakaComConstant.ERRORCODE_OPERATIONS_UNIT_MAX) {
                // 部隊が足りない
                serverErrorAlert(getString(R.string.MSG_OPERATIONS_EXECUTION_UNIT_MAX_ERROR));
            	_isLastOperationSet = false;
            }else if(errorCode == BokumakaComConstant.ERRORCODE_OPERATIONS_OBEDIENCE_LV_ERROR) {
                // 主練度が足りない
                serverErrorAlert(getString(R.string.MSG_OPERATIONS_EXECUTION_OBEDIENCE_LV_ERROR));
            	_isLastOperationSet = false;
            }else {
            	// Any other error: warningView gets the first chance, and the generic server alert
            	// is shown only when it returns false.
            	Setting.putInt(this, "LAST_DISP_RESET", 0);
            	if (warningView(errorCode) == false) {
                    // その他のエラー
            		serverErrorAlert();
            	}
            	_isLastOperationSet = false;
                
            }
    	}
    }
    
	@Override
    protected void onAlertViewButtonClicked(DialogInterface dialog, int which) {
		super.onAlertViewButtonClicked(dialog, which);
		
		_isLastOperationSet = false;

		if (_isAlertButtonPushFlag) {
			if(_alertViewTag == Define.AlertViewTag.OperationExecute) {
				_isAlertButtonPushFlag = false;
		    	setTableData();
			}else if (_alertViewTag == Define.AlertViewTag.OperationExecuteError) {
				_isAlertButtonPushFlag = false;
		    	setTableData();
			}
		}
	}
    
    @Override
    public void onActionSheetSelected(int actionSheet, int buttonIndex) {
    	if (actionSheet == 0) {
            // オペレーション作戦編成
            if(buttonIndex == 0) {
                // 実行
    			ArrayList<ActionSheet.ActionSheetItem> items = new ArrayList<ActionSheet.ActionSheetItem>();
                items.add(new ActionSheet.ActionSheetItem(0, getString(R.string.BUTTON_OPERATIONS_EXECUTE), ActionSheet.ActionSheetItem.ItemType.Destructive));
                items.add(new ActionSheet.ActionSheetItem(1, getString(R.string.BUTTON_CANCEL), ActionSheet.ActionSheetItem.ItemType.Cancel));
                
                String msg = String.format(getString(R.string.MSG_OPERATIONS_QUESTION2), _area, _time,
                		_arrParty.size(), _tactics, _arrItem != null ? _arrItem.size() : 0);
				// The second confirmation uses MSG_OPERATIONS_QUESTION2 and sheet id 1, so the
				// next execute tap sends the request.
				ActionSheet.show(this, 1, msg, items, this);
                return;
            }else if(buttonIndex == 1) {
                // キャンセルボタン
                LogWrite("pushed Cancel button.");
            }
		}else if (actionSheet == 1) {
            // オペレーションスタート
			if(buttonIndex == 0) {
                // 作戦スタート
	            try {
	            	// onStartOperationButtonClicked already checked that these ids are set, so the
	            	// strings hold numbers. The server receives them as strings.
	            	String areaId = String.valueOf(_areaId);
	            	String timeId = String.valueOf(_timeId);
	            	String tacticsId = String.valueOf(_tacticsId);

	            	// Three views of the party are built: id-only objects for the request, id plus
	            	// full data for the saved file, and short "id-class," strings for the debug
	            	// log. For example, unit 12 with class id "3" logs "12-3,", and "-1" stands in
	            	// for a missing class.
	            	ArrayList<JSONObject> unitIds = new ArrayList<JSONObject>();
	    			ArrayList<JSONObject> unitAry = new ArrayList<JSONObject>();
	    			ArrayList<String> unitMsg = new ArrayList<String>();
	            	int unitCount = _arrParty.size();

	        		int itemCount = 0;
	        		if (_arrItem != null) {
	        			itemCount = _arrItem.size();
	        		}

	    			for (DataSource ds : _arrParty) {
	    				JSONObject param = new JSONObject();
	    				param.put("id", ds.id);
	    				unitIds.add(param);
	                    // The cast needs every selected entry to carry UnitActivity.CustomData. A
	                    // wrong type or null data throws, the outer catch only prints it, and no
	                    // request is sent.
	                    UnitActivity.CustomData cstmData = (UnitActivity.CustomData)ds.data;
	                    JSONObject unit = cstmData.unitData;
	    				param = new JSONObject();
	    				param.put("id", ds.id);
	    				param.put("data", unit);
	    				unitAry.add(param);

                        String classId = "-1";
                        if (unit != null && unit.opt("class") != null) {
                            classId = unit.optJSONObject("class").optString("id");
                        }
                        
                        String msg = String.format("%1$d-%2$s,", ds.id, classId);
                        unitMsg.add(msg);
	    			}
	    			
	    			ArrayList<JSONObject> itemIds = new ArrayList<JSONObject>();
	    			ArrayList<JSONObject> itemAry = new ArrayList<JSONObject>();
	            	ArrayList<String> itemMsg = new ArrayList<String>();

	                if(_arrItem != null) {
	                	for (DataSource ds : _arrItem) {
	                		JSONObject param = new JSONObject();
	                		param.put("id", ds.id);
	                		itemIds.add(param);
	                		/// アイテム
		                    ItemActivity.CustomData cstmData = (ItemActivity.CustomData)ds.data;
		                    JSONObject item = cstmData.itemData;

	    	    			param = new JSONObject();
	    	    			param.put("id", ds.id);
	    	    			param.put("data", item);
	    	    			itemAry.add(param);
	                		
	    	    			String szKind = "-1";
                            if (item != null) {
                                szKind = item.optString("item_id");
                            }
	    	            	
	    	            	int useLimit = 0;
                            if (item != null) {
                                useLimit = item.optInt("remain_count");
                            }
	
	                        String msg;
	                        // Item log entries: a negative id leaves out the kind, as in id -1
	                        // with 2 left giving "-1--2,". Otherwise id 5, item_id "7" and 2 left
	                        // give "5-7-2,". The number logged is remain_count.
	                        if (ds.id < 0) {
	                            msg = String.format("%1$d--%2$d,", ds.id, useLimit);
	                        }else {
	                            msg = String.format("%1$d-%2$s-%3$d,", ds.id, szKind, useLimit);
	                        }
	                        itemMsg.add(msg);
	                	}
	                }

                	// Request body: the time id goes as ope_time, the counts are ints, and units
                	// and items are arrays of {"id": ...}.
                	JSONObject json = new JSONObject();
                	json.put("area_id", areaId);
            		json.put("ope_time", timeId);
            		json.put("tactics_id", tacticsId);
            		json.put("unit_count", unitCount);
            		json.put("item_count", itemCount);
                	json.put("units", new JSONArray(unitIds));
                	json.put("items", new JSONArray(itemIds));
                    // These keys drive later restores and the restore buttons. They are written
                    // before the server answers, so they change even if execution is then
                    // rejected.
                    Setting.putInt(this, "OPERATION_AREA_ID", _areaId);
                    Setting.putString(this, "OPERATION_AREA_NAME", _area);
                    Setting.putInt(this, "OPERATION_TIME_ID", _timeId);
                    Setting.putString(this, "OPERATION_TIME_NAME", _time);
                    Setting.putInt(this, "OPERATION_TACTICS_ID", _tacticsId);
                    Setting.putString(this, "OPERATION_TACTICS_NAME", _tactics);
                    
                    // 作戦構成の保存
                    _oprationsSaveData = new JSONObject();
	    			_oprationsSaveData.put("OperationAreaId", _areaId);
	    			_oprationsSaveData.put("OperationAreaName", _area);
	    			_oprationsSaveData.put("OperationTimeId", _timeId);
	    			_oprationsSaveData.put("OperationTimeName", _time);
	    			_oprationsSaveData.put("OperationTacticsId", _tacticsId);
	    			_oprationsSaveData.put("OperationTacticsName", _tactics);
	    			
	    			_oprationsSaveData.put("OperationUnits", unitAry);
	    			_oprationsSaveData.put("OperationItems", itemAry);
	    			
	    			// Writes the file named by loadSettings. If loadSettings never ran,
	    			// _dataFilePath is null and nothing is written.
	    			saveSettings();
	    			
                	String msg = String.format("%1$d_%2$d_%3$d_%4$s_%5$s", _areaId, _timeId, _tacticsId, unitMsg, itemMsg);
                    BokumakaAppData.getInstance(this).saveDebugLog(10, msg);
					
					APIRequest(BokumakaComConstant.BokumakaComType.OperationsExecution, json.toString());
	            } catch (Exception e) {
	            	e.printStackTrace();
	            }
            }else if(buttonIndex == 1) {
                // キャンセルボタン
                LogWrite("pushed Cancel button.");
            }
		}else if (actionSheet == 2) {
            // 警告確認後のオペレーションスタート
			if(buttonIndex == 0) {
                // 作戦スタート
            	int opDblCheck = Setting.getInt(this, "SETTING_OPERATION_DBLCHECK", 0);
            	ArrayList<ActionSheet.ActionSheetItem> items = new ArrayList<ActionSheet.ActionSheetItem>();
            	items.add(new ActionSheet.ActionSheetItem(0, getString(R.string.BUTTON_OPERATIONS_EXECUTE), ActionSheet.ActionSheetItem.ItemType.Destructive));
            	items.add(new ActionSheet.ActionSheetItem(1, getString(R.string.BUTTON_CANCEL), ActionSheet.ActionSheetItem.ItemType.Cancel));
            	
            	// After the warnings are accepted, this follows the same double-check choice as
            	// the no-warning path in onStartOperationButtonClicked.
            	int type = opDblCheck == 1 ? 0 : 1;
            	String msg = String.format(getString(R.string.MSG_OPERATIONS_QUESTION), _area,
            			_time, _arrParty.size(), _tactics, _arrItem == null ? 0 : _arrItem.size());
            	
            	ActionSheet.show(this, type, msg, items, this);
            }else if(buttonIndex == 1) {
                // キャンセルボタン
                LogWrite("pushed Cancel button.");
            }
		}else if (actionSheet == 100) {
			// オペレーションリストア
			if(buttonIndex == 0) {
                // すべて復元
				lastOperationsSetAll();
            }else if(buttonIndex == 1) {
                // キャンセルボタン
                LogWrite("pushed Cancel button.");
            }
		}else if (actionSheet >= 101 && actionSheet <= 105) {
			// オペレーションリストア
			if(buttonIndex == 0) {
                // 復元
				lastOperationsSet(actionSheet - 100);
            }else if(buttonIndex == 1) {
                // キャンセルボタン
                LogWrite("pushed Cancel button.");
            }
		}
    }
	
    /**
     * セルの復元ボタン
     */
    private void onCustomCellButtonClicked(DataSource dataSource) {
        // オペレーションリストア
        int section = dataSource.section;
        int row = dataSource.row;
        
        // 復元前の上書きチェック
        boolean overWriteCheck = Setting.getInt(this, "SETTING_OP_OVERWRITE_CHECK", 1) == 1;
        
        if (overWriteCheck) {
        	int type = -1;
            boolean isOverWrite = false;
            String name = "";

            if (section == OPETARIONS_S_AREA && row == OPETARIONS_S_AREA_R_AREA) {
            	//戦場
            	if (_areaId != null && _area != null && _areaId >= 0) {
            		// A current battleground at 61 or above that the clear flags do not allow is
            		// not treated as a value worth protecting. For example, a current area 65
            		// without the flags is overwritten without asking.
            		if (AreaActivity.check2nd5th(_intClearFlg) || _areaId < 61) {
                		isOverWrite = true;
                        name = getString(R.string.LABEL_BATTLEGROUND);
                        type = 101;
            		}
            	}
            }else if (section == OPETARIONS_S_AREA && row == OPETARIONS_S_AREA_R_TIME) {
            	//作戦時間帯
            	if (_timeId != null && _time != null && _timeId >= 0) {
            		isOverWrite = true;
                    name = getString(R.string.LABEL_OPE_TIME);
                    type = 102;
            	}
            }else if (section == OPETARIONS_S_PARTY && row == OPETARIONS_S_PARTY_R_PARTY) {
            	//部隊編成
            	if (_arrParty != null && _arrParty.size() > 0) {
                    isOverWrite = true;
                    name = getString(R.string.LABEL_PARTY);
                    type = 103;
            	}                	
            }else if (section == OPETARIONS_S_TACTICS && row == OPETARIONS_S_TACTICS_R_TACTICS) {
            	//隊形
            	if (_tacticsId != null && _tactics != null && _tacticsId >= 0) {
                    isOverWrite = true;
                    name = getString(R.string.LABEL_TACTICS);
                    type = 104;
            	}
            }else if (section == OPETARIONS_S_ITEM && row == OPETARIONS_S_ITEM_R_ITEM) {
            	//アイテム
            	if (_arrItem != null && _arrItem.size() > 0) {
                    isOverWrite = true;
                    name = getString(R.string.LABEL_ITEM);
                    type = 105;
            	}
            }
        	
            // 上書き確認
            if (isOverWrite && type > 0) {
                // This sheet is built from the message alone, without an item list; its button 0
                // is handled as "restore" in onActionSheetSelected.
                String msg = String.format(getString(R.string.MSG_OPERATIONS_OVERWRITE_CHECK), name);
                ActionSheet.show(this, type, msg, this);
                return;
            }
        }
        
        if (section == OPETARIONS_S_AREA && row == OPETARIONS_S_AREA_R_AREA) {
            // 戦場復元
        	lastOperationsSet(1);
        }else if (section == OPETARIONS_S_AREA && row == OPETARIONS_S_AREA_R_TIME) {
            // 作戦時間復元
        	lastOperationsSet(2);
        }else if (section == OPETARIONS_S_PARTY && row == OPETARIONS_S_PARTY_R_PARTY) {
            // 部隊リストア
        	lastOperationsSet(3);
        }else if (section == OPETARIONS_S_TACTICS && row == OPETARIONS_S_TACTICS_R_TACTICS) {
            // 隊形復元
        	lastOperationsSet(4);
        }else if (section == OPETARIONS_S_ITEM && row == OPETARIONS_S_ITEM_R_ITEM) {
            // アイテム復元
        	lastOperationsSet(5);
        }
    }
    
    
    /**
     * 全復元ボタンタップ
     */
    public void onRestoreAllButtonClicked(View view) {
        // 復元チェック
        boolean overWriteCheck = Setting.getInt(this, "SETTING_OP_OVERWRITE_CHECK", 1) == 1;
        
        // Restoring everything asks once (sheet 100) if at least one field holds a value. The
        // else-if chain stops at the first field found.
        if (overWriteCheck) {
        	boolean isOverWrite = false;

            if (_areaId != null && _area != null && _areaId >= 0) {
            	isOverWrite = true;
            }else if (_timeId != null && _time != null && _timeId >= 0) {
            	isOverWrite = true;
            }else if (_arrParty != null && _arrParty.size() > 0) {
            	isOverWrite = true;
            }else if (_tacticsId != null && _tactics != null && _tacticsId >= 0) {
            	isOverWrite = true;
            }else if (_arrItem != null && _arrItem.size() > 0) {
            	isOverWrite = true;
            }
            
            if (isOverWrite) {
	            String msg = String.format(getString(R.string.MSG_OPERATIONS_OVERWRITE_CHECK), getString(R.string.LABEL_ALL));
	            ActionSheet.show(this, 100, msg, this);
	            return;
            }
        }
        
    	lastOperationsSetAll();
    }

	/**
	 * 前回の作戦構成を項目ごとに復元
	 * @param mode 1:戦場 2:作戦時間 3:部隊 4:隊形 5:アイテム
	 */
	private void lastOperationsSet(int mode) {
    	// Modes 1, 2 and 4 are restored from Setting on the spot and unlock right away. Modes 3
    	// and 5 ask the server, and the lock is released in connectionComplete. A stored id of -1
    	// (area, time) or of 0 or less (tactics) leaves the field unchanged.
    	_isLastOperationSet = true;
    	
    	try {
        	if (mode == 1) {
                int areaId = Setting.getInt(this, "OPERATION_AREA_ID", -1);
                String area = Setting.getString(this, "OPERATION_AREA_NAME", null);
                
            	if (areaId >= 0) {
	                _areaId = areaId;
	                _area = area;
                	
                	String msg = String.format("%1$d_%2$s", _areaId, _area);
                    BokumakaAppData.getInstance(this).saveDebugLog(112, msg);
                    
    				setSelectTableData();
                }
            	
            	_isLastOperationSet = false;
        	}else if (mode == 2) {
                int timeId = Setting.getInt(this, "OPERATION_TIME_ID", -1);
            	String timerName = Setting.getString(this, "OPERATION_TIME_NAME", null);
                
            	// For time ids above 0, the name is rebuilt from the id in the currently chosen
            	// time format, not taken from the stored name. Id 0 keeps the stored name.
            	if (timeId > 0) {
            		int timerFormat = Setting.getInt(this, "SETTING_OPERATION_TIME_FORMAT", 0);
	                timerName = OperationsTimeActivity.changeOperationTimeFormat(timeId, timerFormat);
                }
            	
            	if (timeId >= 0) {
	                _timeId = timeId;
	                _time = timerName;
	                
	                String msg = String.format("%1$d_%2$s", _timeId, _time);
                    BokumakaAppData.getInstance(this).saveDebugLog(113, msg);
	                
    				setSelectTableData();
                }
            	
            	_isLastOperationSet = false;
        	}else if (mode == 3) {
            	BokumakaAppData.getInstance(this).saveDebugLog(114, "");
	        	
	        	JSONObject json = new JSONObject();
		        try {
		        	json.put("kind", RestoreOperations);
		        	json.put("item", RestoreOFF);
		        	json.put("unit", RestoreON);
		        } catch (JSONException e) {
		        	e.printStackTrace();
		        }
				APIRequest(BokumakaComConstant.BokumakaComType.OperationsRestoreUnits, json.toString());
				// _isLastOperationSet はレスポンス側で解除
        	}else if (mode == 4) {
                int tacticsId = Setting.getInt(this, "OPERATION_TACTICS_ID", -1);
                String tacticName = Setting.getString(this, "OPERATION_TACTICS_NAME", null);
                
            	if (tacticsId > 0) {
	                _tacticsId = tacticsId;
	                _tactics = tacticName;
	                
	                String msg = String.format("%1$d_%2$s", _tacticsId, _tactics);
                    BokumakaAppData.getInstance(this).saveDebugLog(115, msg);
	                
    				setSelectTableData();
                }
            	
            	_isLastOperationSet = false;
        	}else if (mode == 5) {
            	BokumakaAppData.getInstance(this).saveDebugLog(116, "");
	        	
	        	JSONObject json = new JSONObject();
		        try {
		        	json.put("kind", RestoreOperations);
		        	json.put("item", RestoreON);
		        	json.put("unit", RestoreOFF);
		        } catch (JSONException e) {
		        	e.printStackTrace();
		        }
				APIRequest(BokumakaComConstant.BokumakaComType.OperationsRestoreItems, json.toString());
				// _isLastOperationSet はレスポンス側で解除
        	}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }

	/**
	 * 前回の作戦構成をすべて復元
	 */
	private void lastOperationsSetAll() {
		// Area, time and tactics come from Setting, but each is dropped when the saved file
		// records a different id. For example, Setting area 12 against OperationAreaId 15 gives
		// -1, and the area is kept as it is. A missing key or missing file counts as a match
		// because optInt defaults to the Setting value.
		_isLastOperationSet = true;
		
    	BokumakaAppData.getInstance(this).saveDebugLog(111, "");
    	
    	try {
            int areaId = Setting.getInt(this, "OPERATION_AREA_ID", -1);
            if (_oprationsSaveData != null && _oprationsSaveData.optInt("OperationAreaId", areaId) != areaId) {
            	areaId = -1;
            }
            String area = Setting.getString(this, "OPERATION_AREA_NAME", null);
        	// The area is restored unless it is 61 or above and the clear flags do not allow it.
        	if (areaId >= 0
        	    && !(!AreaActivity.check2nd5th(_intClearFlg) && areaId >= 61)) {
                _areaId = areaId;
                _area = area;
            }
        	
            int timeId = Setting.getInt(this, "OPERATION_TIME_ID", -1);
            if (_oprationsSaveData != null && _oprationsSaveData.optInt("OperationTimeId", timeId) != timeId) {
                timeId = -1;
            }
            String timerName = Setting.getString(this, "OPERATION_TIME_NAME", null);

            if (timeId > 0) {
        		int timerFormat = Setting.getInt(this, "SETTING_OPERATION_TIME_FORMAT", 0);
                timerName = OperationsTimeActivity.changeOperationTimeFormat(timeId, timerFormat);
            }

        	if (timeId >= 0) {
                _timeId = timeId;
                _time = timerName;
            }

            
            int tacticsId = Setting.getInt(this, "OPERATION_TACTICS_ID", -1);
            if (_oprationsSaveData != null && _oprationsSaveData.optInt("OperationTacticsId", tacticsId) != tacticsId) {
            	tacticsId = -1;
            }
            String tacticsName = Setting.getString(this, "OPERATION_TACTICS_NAME", null);
            
        	if (tacticsId > 0) {
                _tacticsId = tacticsId;
                _tactics = tacticsName;
        	}
            
        	// Units and items always come from the server. The changes made above to area, time
        	// and tactics show only when the reply's setSelectTableData rebuilds the rows.
        	JSONObject json = new JSONObject();
        	json.put("kind", RestoreOperations);
        	json.put("item", RestoreON);
        	json.put("unit", RestoreON);
			APIRequest(BokumakaComConstant.BokumakaComType.OperationsRestore, json.toString());
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }

	/**
	 * 最終結果ボタン
	 * @param view
	 */
    public void onLastButtonClicked(View view) {
		// Opens the last-result screen by hand, with the same parameters as showOperationLastNext
		// but without waiting for the view to appear.
		returnValueClear();
		
        OperationsLastActivity.Parameter param = new OperationsLastActivity.Parameter();
        param.operationLog = _operationLog;
        param.itemCount = _itemCount;
        param.itemCapacity = _itemCapacity;
        param.unitCount = _unitCount;
        param.unitCapacity = _unitCapacity;
        param.isReload = _isStartingOperation;
        Intent intent = new Intent(this, OperationsLastActivity.class);
        push(intent, param);
    }

    /**
     * 構成読み込み
     */
    private void loadSettings() {
    	// Chooses the file name: a debug build connected to the test server uses its own file, so
    	// test and live configurations stay apart. Lines are joined without newlines before
    	// parsing. A missing file or bad JSON gives an empty object, so the id comparisons in
    	// lastOperationsSetAll fall back to Setting.
    	_oprationsSaveData = null;
    	_dataFilePath = null;
    	if (Define.DEBUG(this)) {
            if(Setting.getBoolean(this, "DEBUG_TESTSERVER", false)) {
            	_dataFilePath = "BokumakaOP_D.dat";
            }else {
            	_dataFilePath = "BokumakaOP.dat";
            }
    	}else {
        	_dataFilePath = "BokumakaOP.dat";
    	}
    	
		try {
	    	FileInputStream fileInputStream = openFileInput(_dataFilePath);
	    	BufferedReader bin = new BufferedReader(new InputStreamReader(fileInputStream));
	    	StringBuilder sb = new StringBuilder();
			String buf;
	    	while ((buf = bin.readLine()) != null) { 
	    		sb.append(buf);
	    	} 
	    	fileInputStream.close();
	    	
	    	_oprationsSaveData = new JSONObject(sb.toString());
		} catch (Exception e) {
			e.printStackTrace();
			_oprationsSaveData = new JSONObject();
		}
    }
    
    private void saveSettings() {
    	// MODE_PRIVATE replaces the whole file with the current JSON text, encoded with the
    	// platform default charset. Write errors are only printed.
    	if (_dataFilePath != null && _oprationsSaveData != null) {
			try {
				FileOutputStream fileOutputStream = openFileOutput(_dataFilePath, Context.MODE_PRIVATE);
				fileOutputStream.write(_oprationsSaveData.toString().getBytes());
				fileOutputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    }
}
