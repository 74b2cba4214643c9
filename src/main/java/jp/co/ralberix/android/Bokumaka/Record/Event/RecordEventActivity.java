/*
 * Shows the event log of one operation as a list split into sections by round, filled either from
 * the server or from a local cache of earlier responses. setTableData decides the source: it asks
 * the server only for logs newer than the last cached id, or it replays the cache through readLog.
 * Both paths end in connectionComplete, which merges cached and new rows, builds the sections,
 * stores detail data in RecordEventSaveDetailDB and rewrites the summary cache in
 * RecordEventSaveDB. Three settings control whether icons and event marks are drawn and whether
 * the all-log request type is used. Tapping a row that has details pushes
 * RecordEventDetailActivity. Coming back from it can stamp event marks onto rows without fetching
 * again.
 */
package jp.co.ralberix.android.Bokumaka.Record.Event;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import jp.co.ralberix.android.Bokumaka.BaseListActivity;
import jp.co.ralberix.android.Bokumaka.Common.ActionSheet;
import jp.co.ralberix.android.Bokumaka.Common.Define;
import jp.co.ralberix.android.Bokumaka.Common.ImageManager;
import jp.co.ralberix.android.Bokumaka.Common.ProgressDialogManager;
import jp.co.ralberix.android.Bokumaka.Common.Setting;
import jp.co.ralberix.android.Bokumaka.DataSource;
import jp.co.ralberix.android.Bokumaka.NavigationActivityGroup;
import jp.co.ralberix.android.Bokumaka.R;
import jp.co.ralberix.android.Bokumaka.Service.BokumakaComConstant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordEventActivity extends BaseListActivity implements ActionSheet.OnActionSheetSelectedListener
{
    /**
     * Bit flags that connectionComplete ORs into one value per log, stored as "eventFlg" with the
     * detail cache; a log with both a unit death and a level-up gives 1 | 4 = 5.
     */
    public static final int EventLogKindUnitDeath = 1;
    public static final int EventLogKindEvolution = 2;
    public static final int EventLogKindLevelUp = 4;

    /**
     * String codes compared against each log's "log_kind" field. They choose the row icon, whether
     * the row can be tapped, and whether the row is recorded in the detail lists.
     */
    public static final String LogKindNon = "0";
    public static final String LogKindStart = "1";
    public static final String LogKindEnd = "2";
    public static final String LogKindMarch = "3";
    public static final String LogKindRecapture = "4";
    public static final String LogKindItem = "10";
    public static final String LogKindUnit = "20";
    public static final String LogKindBattle = "30";
    public static final String LogKindTrap = "40";
    public static final String LogKindOther = "999";

    /**
     * Return value of getMaxOperationLogId: the id of the last cached log, and whether that log
     * was an end log (in which case nothing newer is expected).
     */
    private static class GetMaxOperationLogIdResult
    {
    	public String operationLogId = "";
    	public boolean isLastLog = false;
    }
    /**
     * Per-row data attached to each list cell. logDetailKind is the log's log_kind, name is the
     * round title of its section, and kind is the event-mark number as a string ("0" when no mark
     * was drawn).
     */
    public static class CustomData extends DataSource.CustomData
    {
        public String logDetailKind = "";
        public String name = "";
        public String kind = "";
    }
    /**
     * Operation whose logs are shown; it is used as the key for both caches and is sent in every
     * request as "operation_id".
     */
    private long _operationId;
	/**
	 * Log id list received from the caller. It is passed unchanged to every cache write and to the
	 * detail screen.
	 */
	private List<Long> _objLogIdList;
	/**
	 * Three lists that run in parallel and are rebuilt on each load: the same index holds the id,
	 * log_kind and section title of one row that opens a detail screen.
	 */
	private List<Long> _objDetailLogIdList;
	private List<String> _objDetailLogKindList;
	private List<String> _objDetailLogAreaList;
	/**
	 * 0 while the operation is still marching and nonzero once it has ended. It decides the
	 * toolbar layout and whether reloads fetch again, and connectionComplete flips it based on
	 * whether an end log was received.
	 */
	private int _result;
	/**
	 * Set when a load first finds an end log for an operation that was marching, so onDestroy
	 * reports back to the previous screen.
	 */
	private boolean _isChangeResult;
	/**
	 * Copied from Parameter.forceReturn; when true, onDestroy always returns a Result, even if
	 * nothing changed.
	 */
	private boolean _isResultData;
	/**
	 * Display settings read in onCreate: 1 draws row icons, and event marks are drawn only when
	 * both this and _intEventMarkDisp are 1.
	 */
	private int _intIconDisp;
	private int _intEventMarkDisp;
	/**
	 * True when the all-log setting is on. setTableData then uses the RecordLogAll request and
	 * checks the detail cache, and the toolbar shows no right button.
	 */
	private boolean _isEventLogGet;
	
	//Parameter
	public static class Parameter extends NavigationActivityGroup.NavigationActivityParameter
	{
		/**
		 * Inputs from the pushing screen. result uses the same meaning as _result (0 = marching),
		 * and forceReturn makes this screen always send a Result when it is destroyed.
		 */
		public long operationId;
		public int result;
		public List<Long> logIdList;
		public boolean forceReturn;
		
		
		public Parameter()
		{
			operationId = 0;
			result = 0;
			logIdList = null;
			forceReturn = false;
		}
	}
	
	//Result
	public static class Result extends NavigationActivityGroup.NavigationActivityResult
	{
		/**
		 * Empty marker result; its presence under Define.ViewCode.RecordEvent is the whole message
		 * to the previous screen.
		 */
		public Result()
		{
		}
	}
	
	//Activity関連
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Base setup runs first so that _param, supplied by the navigation group, is set before it
        // is cast below.
        super.onCreate(savedInstanceState);
        
        initView(R.layout.record_event);
        
        try
        {
        	//パラメータを取り出す
        	Parameter parm = null;
        	// Any failure here, such as a missing or wrong parameter type, is only printed, which
        	// leaves the fields at their Java defaults (operation 0, marching, lists null).
        	parm = (Parameter)_param;
        	this._operationId = parm.operationId;
        	this._objLogIdList = parm.logIdList;
        	this._objDetailLogIdList = null;
        	this._objDetailLogKindList = null;
        	this._objDetailLogAreaList = null;
        	this._result = parm.result;
        	this._isChangeResult = false;
        	this._isResultData = parm.forceReturn;
        	
    		//アイコン表示設定
        	this._intIconDisp = Setting.getInt(this, "SETTING_LOG_ICON", 1);
    		//イベントマーク表示設定
    		this._intEventMarkDisp = Setting.getInt(this, "SETTING_LOG_EVENT_MARK_VIEW", 1);
    		//全ログ取得設定
    		if(Setting.getInt(this, "SETTING_EVENTLOG_ALL_GET", 0) == 0)
    		{
    			this._isEventLogGet = false;
    		}
    		else
    		{
    			this._isEventLogGet = true;
    		}
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        
        // The toolbar is applied in both onStart and onResume because _result can change between
        // visits and setToolbar is the only place that syncs the buttons with it.
        setToolbar();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Sets the toolbar again before handling any value returned by a pushed screen.
        setToolbar();

        //戻り情報の通知
        boolean isSetTableDatas = true;
        // A value returned by a pushed screen is handled once: the view code is reset right away,
        // so a later resume does not handle it again.
        if (_returnValue != null)
        {
	        if (_returnViewCode == Define.ViewCode.RecordEventDetail)
	        {
	            _returnViewCode = Define.ViewCode.Default;

	    		if(_intIconDisp == 1)
	    		{
	            	if(_intEventMarkDisp == 1)
	            	{
	                	//イベントマーク付与
	                	RecordEventDetailActivity.Result ret = null;
	                    JSONObject dicData = null;
	                    int changeKind = 0;
	                    try
	                    {
	                    	// If the returned object is not a detail Result, the exception forces
	                    	// changeKind to 0, and the list is only redrawn.
	                    	ret = (RecordEventDetailActivity.Result)this._returnValue;
	                    	changeKind = ret.changeKind;
	                    	dicData = ret.logDetailData;
	                    }
	                    catch (Exception e)
	                    {
	                    	changeKind = 0;
	                    }
	
	                	// changeKind 1 means the detail screen sent new mark data. Marks are
	                	// stamped onto the existing rows and the adapter is refreshed, which
	                	// replaces the plain redraw below.
	                	if(changeKind == 1)
	                	{
	            	        setLogKind(dicData);
	            	        applyDataSource();
	            	        isSetTableDatas = false;
	                	}
	            	}
	    		}
	        }
        }
        // Otherwise the existing rows are only redrawn. No data is fetched again on resume;
        // fetching happens through setTableData and reloadTableData.
        if(isSetTableDatas == true)
        {
    		if (_dataSource != null)
    		{
    			if (_dataSource.size() > 0)
    			{
    				_listView.invalidateViews();
    			}
    		}
        }
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        
        // Reports back only when this visit changed the march state or the caller asked for a
        // result anyway.
        if(this._isChangeResult == true || this._isResultData == true)
        {
        	setReturnValue(Define.ViewCode.RecordEvent, new RecordEventActivity.Result());
        }
    }
    
    //ツールバー表示設定
    private void setToolbar()
    {
    	// Normal mode: while marching both buttons are shown, and after the end only the right
    	// button is shown. In all-log mode the right button is never made visible here.
    	if(this._isEventLogGet == false)
    	{
	        if (this._result == 0)
	        {
	            //行軍中の場合は左右のボタンを表示する
	            findViewById(R.id.toolbar_panel).setVisibility(View.VISIBLE);
	            findViewById(R.id.toolbar_left_button).setVisibility(View.VISIBLE);
	            findViewById(R.id.toolbar_right_button).setVisibility(View.VISIBLE);
	        }
	        else
	        {
	            //行軍中以外は右のボタンのみ表示する
	            findViewById(R.id.toolbar_panel).setVisibility(View.VISIBLE);
	            findViewById(R.id.toolbar_left_button).setVisibility(View.GONE);
	            findViewById(R.id.toolbar_right_button).setVisibility(View.VISIBLE);
	        }
    	}
    	else
    	{
    		// In all-log mode, only the left button is switched on while marching, and once the
    		// march has ended the whole panel is hidden.
    		if(this._result == 0)
    		{
    			//行軍中の場合は左のボタンを表示する
                findViewById(R.id.toolbar_panel).setVisibility(View.VISIBLE);
                findViewById(R.id.toolbar_left_button).setVisibility(View.VISIBLE);
    		}
    		else
    		{
    			//行軍中以外はツールバーを表示しない
                findViewById(R.id.toolbar_panel).setVisibility(View.GONE);
    		}
    	}
    }
    
    //変数設定関連
    @Override
    protected void setTableData()
    {
        // Chooses between a network request and a cache replay. The cache state comes from
        // getMaxOperationLogId.
        super.setTableData();
        
        LogWrite("_operationId:" + String.valueOf(this._operationId));
        
        // For an empty or unreadable cache this gives id "0" and isLastLog false, so the full log
        // is requested.
        GetMaxOperationLogIdResult ret = this.getMaxOperationLogId();
    	String lastOperationLogId = ret.operationLogId;
    	boolean isLastLog = ret.isLastLog;
    	
    	// Normal mode: a cache that already ends with an end log is complete, so it is replayed
    	// and not fetched again.
    	if(this._isEventLogGet == false)
    	{
	        //通信開始
	        if (isLastLog == false)
	        {
				// Only logs after last_log_id are requested. connectionComplete later appends them
				// after the cached rows.
				JSONObject dic = new JSONObject();
				try
				{
					dic.put("operation_id", this._operationId);
					dic.put("last_log_id", lastOperationLogId);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				
				String data = dic.toString();
		        // The response arrives asynchronously in connectionComplete with this request
		        // type's ordinal as the tag.
		        this.APIRequest(BokumakaComConstant.BokumakaComType.RecordLog, data);
	        }
	        else
	        {
	            // The cache replay also ends in connectionComplete, through a posted runnable, so
	            // both paths share one rendering path.
	            this.readLog();
	        }
    	}
    	else
    	{
    		RecordEventSaveDetailDB db = new RecordEventSaveDetailDB(this);
    		//詳細ログの最大IDの取得
    		String detailOperationLogId = db.getMaxOperationLogId(this._operationId);
    		// If the detail cache lags behind the summary cache, the request restarts from the
    		// detail id even when the summary already ended. For example, summary last id 120 and
    		// detail max 100 gives a request from 100. Ids that cannot be parsed count as 0.
    		if (Define.parseLong(lastOperationLogId, 0) > Define.parseLong(detailOperationLogId, 0))
    		{
    			//詳細ログが追いついていない場合はそこから取得し直す
    			isLastLog = false;
    			lastOperationLogId = detailOperationLogId;
    		}
    		
	        //通信開始
	        if (isLastLog == false)
	        {
				JSONObject dic = new JSONObject();
				try
				{
					dic.put("operation_id", this._operationId);
					dic.put("last_log_id", lastOperationLogId);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				
				String data = dic.toString();
		        // All-log requests use a different request type, but connectionComplete handles
		        // the response the same way.
		        this.APIRequest(BokumakaComConstant.BokumakaComType.RecordLogAll, data);
	        }
	        else
	        {
	            this.readLog();
	        }
    	}
    }
    
    //ツールバーの最新の状態に更新が押下されたら
    public void onRealodButtonClicked(View view)
    {
        //最新の情報に更新
        setTableData();
    }
    
    /**
     * forceReload true: the time of this visit is stored, and a gap of more than one hour since
     * the previous one returns to the root screen. A missing stored time counts as 0, so the first
     * forced reload always pops to root.
     */
    @Override
    protected void reloadTableData(boolean forceReload)
    {
        if (forceReload)
        {
            //前回の表示から1時間を経過したら強制的に「一覧」画面に戻す
            long systemTime = System.currentTimeMillis();
            // Example: stored 1,000,000 ms and now 4,700,000 ms gives 3,700,000, which is more
            // than 3,600,000 ms (60 × 60 × 1000), so the screen pops to root.
            long subTime = systemTime - Setting.getLong(this, "LAST_PAGE_TIME", 0);
            Setting.putLong(this, "LAST_PAGE_TIME", systemTime);
            if (subTime > (60 * 60 * 1000))
            {
                this.popToRoot();
            }
            else
            {
                // Within the hour, only an operation still marching is fetched again; an ended one
                // keeps its current list.
                if (this._result == 0)
                {
                    //行軍中のみ再取得する
                    this.setTableData();
                }
            }
        }
        else
        {
            //一覧画面に戻す
            this.popToRoot();
        }
    }

    /**
     * Stamps event marks onto rows that have none yet (kind "0"). dicData maps a row id, as a
     * string, to a mark number. The row's kind is left unchanged, so the mark is not recorded in
     * CustomData.
     */
    private void setLogKind(JSONObject dicData)
    {
        if (this._dataSource != null)
        {
        	Iterator<List<DataSource>> it = this._dataSource.iterator();
        	while(it.hasNext())
        	{
        		List<DataSource> section = it.next();
        		Iterator<DataSource> it2 = section.iterator();
            	while(it2.hasNext())
            	{
            		DataSource row = it2.next();
                    CustomData customData = (CustomData)row.data;
                    if (customData != null)
                    {
                        // Rows already drawn with a mark are skipped, which keeps a second overlay
                        // off the same icon.
                        int kind = Define.parseInt(customData.kind, 0);
                        long id = row.id;
                        if(kind==0)
                        {
                            // A missing key makes optString return an empty string, which parses
                            // to 0, so the row is left as it is.
                            int detailKind = Define.parseInt(dicData.optString(String.valueOf(id)), 0);
                            if (detailKind > 0)
                            {
                            	// Mark numbers 1 to 7 each overlay one drawable on the current
                            	// icon; any other number leaves the icon unchanged.
                            	switch(detailKind)
                            	{
                            		case 1:
                            			//死亡
                            	        row.image = ImageManager.joinImage32(row.image, ImageManager.getBitmapById(getResources(), R.drawable.mark_death));
                            	        break;
                            	    case 2:
                            	    	//ユニット変身
                            	        row.image = ImageManager.joinImage32(row.image, ImageManager.getBitmapById(getResources(), R.drawable.mark_change));
                            	    	break;
                            	    case 3:
                            	    	//出撃能力低下
                            	        row.image = ImageManager.joinImage32(row.image, ImageManager.getBitmapById(getResources(), R.drawable.mark_dc));
                            	    	break;
                            	    case 4:
                            	    	//レベルアップ
                            	        row.image = ImageManager.joinImage32(row.image, ImageManager.getBitmapById(getResources(), R.drawable.mark_lvup));
                            	    	break;
                            	    case 5:
                            	    	//城耐久力低下
                            	        row.image = ImageManager.joinImage32(row.image, ImageManager.getBitmapById(getResources(), R.drawable.mark_dl));
                            	    	break;
                            	    case 6:
                            	    	//城能力低下
                            	        row.image = ImageManager.joinImage32(row.image, ImageManager.getBitmapById(getResources(), R.drawable.mark_cl));
                            	    	break;
                            	    case 7:
                            	    	//城耐久力＋城能力低下
                            	        row.image = ImageManager.joinImage32(row.image, ImageManager.getBitmapById(getResources(), R.drawable.mark_dcl));
                            	    	break;
                            	    default:
                            	    	break;
                            	}
                            }
                        }
                    }
        		}
        	}
        }
    }

    //全ログ取得
	public void onGetAllEventLogButtonClicked(View view)
	{
		//全ログ取得OK？
		ArrayList<ActionSheet.ActionSheetItem> menu = new ArrayList<ActionSheet.ActionSheetItem>();
	    // Item index 0 confirms and index 1 cancels; only index 0 is acted on in
	    // onActionSheetSelected.
	    menu.add(new ActionSheet.ActionSheetItem(0, getString(R.string.BUTTON_EVENTLOG_ALLGET_OK), ActionSheet.ActionSheetItem.ItemType.Destructive));
	    menu.add(new ActionSheet.ActionSheetItem(1, getString(R.string.BUTTON_CANCEL), ActionSheet.ActionSheetItem.ItemType.Cancel));
	    // Tag 0 identifies this sheet in onActionSheetSelected.
	    ActionSheet.show(this, 0, getString(R.string.MSG_EVENTLOG_ALLGET), menu, this);
	}
    @Override
    public void onActionSheetSelected(int actionSheetTag, int selectedIndex)
    {
    	// Only the confirm choice on sheet 0 starts a fetch; cancel does nothing.
    	if(actionSheetTag == 0)
    	{
        	if(selectedIndex == 0)
        	{
	    		// The detail cache compares what it holds against the ids of rows that open a
	    		// detail screen. The id it returns is sent as last_log_id, so the all-log fetch
	    		// starts at the first missing detail.
	    		RecordEventSaveDetailDB db = new RecordEventSaveDetailDB(this);
	    		//不足ログIDの取得
	    		String lostOperationLogId = db.getDiffOperationLogId(this._operationId, this._objDetailLogIdList);
	    		
				JSONObject dic = new JSONObject();
				try
				{
					dic.put("operation_id", this._operationId);
					dic.put("last_log_id", lostOperationLogId);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				
				String data = dic.toString();
		        this.APIRequest(BokumakaComConstant.BokumakaComType.RecordLogAll, data);
        	}
    	}
    }
    
    //リストの選択処理
    @Override
    public void onItemClick(AdapterView<?> l, View v, int position, long id)
    {
    	// The row is read from the adapter, so the id comes from DataSource and not from the
    	// click's id argument.
    	ListView listView = (ListView)l;
    	DataSource dataSource = (DataSource)listView.getItemAtPosition(position);
    	long operationLogId = dataSource.id;
        CustomData customData = (CustomData)dataSource.data;
        if (customData != null)
        {
            String logDetailKind = customData.logDetailKind;
            String areaName = customData.name;
	        // Only these seven kinds open a detail screen. March, recapture and unknown kinds are
	        // also drawn without a disclosure accessory.
	        if(logDetailKind.equals(LogKindStart) ||
	           logDetailKind.equals(LogKindEnd) ||
	           logDetailKind.equals(LogKindItem) ||
	           logDetailKind.equals(LogKindUnit) ||
	           logDetailKind.equals(LogKindBattle) ||
	           logDetailKind.equals(LogKindTrap) ||
	           logDetailKind.equals(LogKindOther))
	        {
	        	//遷移
	            this.returnValueClear();
	            
	        	// The parallel detail lists are passed along with the row. For that to work, they
	        	// must come from the same load as the list currently shown.
	        	RecordEventDetailActivity.Parameter param = new RecordEventDetailActivity.Parameter();
	            param.operationId = this._operationId;
	            param.operationLogId = operationLogId;
	            param.kind = logDetailKind;
	            param.area = areaName;
	            // The list is pushed by reference, not copied.
	            param.logIdList = this._objLogIdList;
	            param.detailLogIdList = this._objDetailLogIdList;
	            param.detailLogKindList = this._objDetailLogKindList;
	            param.detailLogAreaList = this._objDetailLogAreaList;
	            this.push(new Intent(RecordEventActivity.this, RecordEventDetailActivity.class), param);
	        }
        }
    }
    
    //API関連
    @Override
    public void connectionComplete(int tag, int errorCode, String errorMessage, JSONObject data) throws JSONException
    {
    	// The JSON is turned into a string so that the shared handler can tell a real response
    	// (non-empty text) from a cache replay (empty string).
    	String strData = data.toString();
    	this.connectionComplete(tag, errorCode, errorMessage, data, strData);
    }
    /**
     * Handles both fresh responses and cache replays. It parses detail entries, merges cached and
     * new rows, builds sections by round, writes both caches, and updates the march state. strData
     * empty means the data came from the cache.
     */
    public void connectionComplete(int tag, int errorCode, String errorMessage, JSONObject data, String strData) throws JSONException
    {
        // Error handling in the base class runs first; after that, rows are built here only when
        // errorCode is 0.
        super.connectionComplete(tag, errorCode, errorMessage, data);

        if (errorCode == 0)
        {
            // Both request types share this rendering. Other tags only go through the base class
            // handling.
            if (tag == BokumakaComConstant.BokumakaComType.RecordLog.ordinal() || tag == BokumakaComConstant.BokumakaComType.RecordLogAll.ordinal())
            {
            	// One detail-cache handle is used for the whole response: deletion, writing and
            	// reading marks.
            	RecordEventSaveDetailDB db = new RecordEventSaveDetailDB(this);
                //ListViewのリモートデータをクリア
                this.clearDispData();
                
        		// The detail lists are rebuilt from scratch, so after each load they match the
        		// newly built rows.
        		this._objDetailLogIdList = new ArrayList<Long>();
        		this._objDetailLogKindList = new ArrayList<String>();
        		this._objDetailLogAreaList = new ArrayList<String>();

                List<DataSource> dsA = new ArrayList<DataSource>();
                JSONArray logArray = data.getJSONArray("data");
                
                //詳細ログ書き込みフラグ
                boolean isBlankDetailLog = false;
                
                //詳細ログ取得
                List<JSONObject> errorList = new ArrayList<JSONObject>();
                
                // Detail parsing is skipped when there are no new logs or when this is a cache
                // replay, which carries no "details" arrays worth storing.
                if(	logArray.length() > 0 && 
            		strData != null &&
                	!strData.equals(""))
                {
                    for (int i=0; i < logArray.length(); i++)
                    {
                    	JSONObject logData = logArray.getJSONObject(i);
                    	
                    	//詳細ログチェック
                        JSONArray jsonArray = logData.optJSONArray("details");
                        // Logs with no details array, or an empty one, add nothing to the detail
                        // cache.
                        if (jsonArray != null && jsonArray.length() > 0)
                        {
                            // Example: details of kinds UnitDeath then LevelUp give kindFlag 1 | 4
                            // = 5.
                            int kindFlag = 0;
                            // isFailedLog marks this log. isBlankDetailLog stays set once any log
                            // that carries details reports a failure, and it is later read to
                            // decide whether the summary cache is written.
                            boolean isFailedLog = false;
                        	// The scan stops at the first killed entry. Flags collected before it
                        	// are dropped along with the whole log.
                        	for(int index = 0; index < jsonArray.length(); index++)
                        	{
                                JSONObject detailData = jsonArray.getJSONObject(index);
                                int detailKind = detailData.getInt("detail_kind");
                                if(detailKind == RecordEventDetailActivity.LogKindDetailLogKilled)
                                {
                                	//ログ登録失敗時
                                	isFailedLog = true;
                                	isBlankDetailLog = true;
                                	// After a failure the rest of this log's details are not read.
                                	break;
                                }
                                else if(detailKind == RecordEventDetailActivity.LogKindDetailUnitDeath)
                                {
                                	//死亡
                                	kindFlag |= EventLogKindUnitDeath;
                                }
                                else if(detailKind == RecordEventDetailActivity.LogKindDetailEvolution)
                                {
                                	//出撃低下
                                	kindFlag |= EventLogKindEvolution;
                                }
                                else if(detailKind == RecordEventDetailActivity.LogKindDetailLevelUp)
                                {
                                	//城低下
                                	kindFlag |= EventLogKindLevelUp;
                                }
                        	}

                        	//詳細ログが取得できていない場合はキャッシュに保存しない
                        	if(isFailedLog == false)
                        	{
		                    	// The details are wrapped in the same result/message/data shape as
		                    	// a server reply, so the cached copy can later be read like one.
		                    	JSONObject dic = new JSONObject();
		                        try
		                        {
		                        	dic.put("result", "0");
		                        	dic.put("message", "");
		                        	dic.put("data", jsonArray);
		                        }
		                        catch(Exception e)
		                        {
		                        	e.printStackTrace();
		                        }
		                    	String asyncData = dic.toString();
		                    	// Each entry also carries the full response array, the log id, and
		                    	// the flags the detail cache needs.
		                    	long operationLogId = logData.getLong("id");

		                    	dic = new JSONObject();
		                        try
		                        {
		                        	// Each stored entry holds the full response array under
		                        	// "data", not only its own log.
		                        	dic.put("data", logArray);
		                        	dic.put("asyncData", asyncData);
		                        	dic.put("operationLogId", operationLogId);
		                        	dic.put("eventFlg", kindFlag);
		                        }
		                        catch(Exception e)
		                        {
		                        	e.printStackTrace();
		                        }
		                        // Despite the list name, this gathers the entries that succeeded.
		                        errorList.add(dic);
                        	}
                        }
                    }
                    
                    //不足分を書き込み
                    if(errorList.size() > 0)
                    {
                    	// The first entry's id, the earliest in response order, is passed to
                    	// deleteData before the bulk write. This keeps rewritten entries from
                    	// being stored twice.
                    	long operationLogId = errorList.get(0).getLong("operationLogId");
                    	db.deleteData(this._operationId, operationLogId);
                    	this.writeDetailLog(errorList);
                    }
                }
                
                //イベントマーク表示
        		Hashtable<String, String> hashInt = new Hashtable<String, String>();
        		// The mark lookup, from log id as a string to a mark number, is read only when
        		// both icons and marks are on. Otherwise an empty table makes every mark 0.
        		if(this._intIconDisp == 1)
        		{
	        		if(this._intEventMarkDisp == 1)
	        		{
	        			hashInt = db.getKind(this._operationId);
	        		}
        		}
                
        		//リスト表示ログ設定
        		//保存済みログ取得
        		List<JSONObject> _objLogList = new ArrayList<JSONObject>();
        		// On a live response, the cached rows come first and only newer server rows are
        		// added. On a replay, logArray already is the cache.
        		if (!Define.isNullOrBlank(strData))
        		{
	        		JSONArray saveLogArray = null;
                	saveLogArray = this.getLog();
                	
                	if(saveLogArray != null)
            		{
	                	for(int j=0; j < saveLogArray.length(); j++)
	                	{
	                		JSONObject saveLogRow = saveLogArray.getJSONObject(j);
	                		_objLogList.add(saveLogRow);
	                	}
	                	
	            		// Ids are assumed to rise along the list, so only the last cached row is
	            		// used as the cutoff.
	            		long lastSaveId = 0;
	                	if(_objLogList.size() > 0)
	                	{
		        			JSONObject _objLogRow = _objLogList.get(_objLogList.size()-1);
		    		        lastSaveId = _objLogRow.getLong("id");
	                	}
	                	for(int k=0; k < logArray.length(); k++)
	                	{
	                		JSONObject newLogRow = logArray.getJSONObject(k);
	                    	long newId = newLogRow.getLong("id");
	                		// Example: cached ids 1 to 50 and response ids 48 to 55 add only 51 to
	                		// 55, so ids 48 to 50 are not listed twice.
	                		if(lastSaveId < newId)
	                		{
	                			_objLogList.add(newLogRow);
	                		}
	                	}
            		}
                	else
                	{
                        // No readable cache, so the response alone becomes the list.
                        for (int i=0; i < logArray.length(); i++)
	                    {
	                    	JSONObject logData = logArray.getJSONObject(i);
	                    	_objLogList.add(logData);
	                    }
                	}
        		}
        		else
        		{
                    for (int i=0; i < logArray.length(); i++)
                    {
                    	JSONObject logData = logArray.getJSONObject(i);
                    	_objLogList.add(logData);
                    }
        		}
                
                // Counts end logs in the merged list; this count decides the march-state change
                // below.
                int hasEndFlag = 0;
                String nowRound = "";
                String nowRoundNo = "";

        		Iterator<JSONObject> it = _objLogList.iterator();
        		while(it.hasNext())
        		{
        			JSONObject logData = it.next();
            		// A section is closed when the "level_no. level_name" title changes. Logs in
            		// rounds 1, 1, 2 give a section of two rows, then one of one row; the last
            		// section is added after the loop.
            		String roundName = String.format("%s. %s", logData.getString("level_no"), logData.getString("level_name"));
                    String logNowLvNo = logData.getString("level_no");
                    if(nowRound.equals("") == false)
                    {
                        //ラウンドが変わったらセクションを区切る
                        if(nowRound.equals(roundName) == false)
                        {
                            // The closed section's title, round number and rows are added to the
                            // three base-class lists together, so they stay index-aligned.
                            this._keys.add(nowRound);
                            this._titles.add(nowRoundNo);
                            this._dataSource.add(dsA);
                            
                            dsA = new ArrayList<DataSource>();
                            nowRoundNo = logNowLvNo;
                            nowRound = roundName;
                        }
                    }
                    else
                    {
                        nowRoundNo = logNowLvNo;
                        nowRound = roundName;
                    }
                    
                	String strLevelText = logData.getString("caption");

                    // The subtitle combines elapsed time and unit status with their labels taken
                    // from the string resources.
                    String labelText = String.format("%s %s  %s %s", getString(R.string.LABEL_PASSED_TIME), logData.getString("passed_time"), getString(R.string.LABEL_UNIT_STATUS), logData.getString("unit_status"));
                    
                    // Rows default to a disclosure accessory; kinds with no detail screen change
                    // it to None and use a background that shows no press.
                    DataSource.CellAccessoryType acc = DataSource.CellAccessoryType.DetailDisclosureButton;
                    String logKind = logData.getString("log_kind");
                    Bitmap iconImage;
                    Integer cellBG = R.drawable.list_cell;
                    // The icon is chosen from log_kind. Unknown kinds reuse the "other" icon but
                    // cannot be tapped.
                    if (logKind.equals(LogKindStart))
                    {
                        iconImage = ImageManager.getBitmapById(getResources(), R.drawable.event_start);
                    }
                    else if (logKind.equals(LogKindEnd))
                    {
                        iconImage = ImageManager.getBitmapById(getResources(), R.drawable.event_end);
                        hasEndFlag += 1;
                    }
                    else if (logKind.equals(LogKindMarch))
                    {
                        iconImage = ImageManager.getBitmapById(getResources(), R.drawable.event_march);
                        acc = DataSource.CellAccessoryType.None;
                        cellBG = R.drawable.list_cell_nopressed;
                    }
                    else if (logKind.equals(LogKindRecapture))
                    {
                        iconImage = ImageManager.getBitmapById(getResources(), R.drawable.event_recapture);
                        acc = DataSource.CellAccessoryType.None;
                        cellBG = R.drawable.list_cell_nopressed;
                    }
                    else if (logKind.equals(LogKindItem))
                    {
                        iconImage = ImageManager.getBitmapById(getResources(), R.drawable.event_item);
                    }
                    else if (logKind.equals(LogKindUnit))
                    {
                        iconImage = ImageManager.getBitmapById(getResources(), R.drawable.event_unit);
                    }
                    else if (logKind.equals(LogKindBattle))
                    {
                        iconImage = ImageManager.getBitmapById(getResources(), R.drawable.event_battle);
                    }
                    else if (logKind.equals(LogKindTrap))
                    {
                        iconImage = ImageManager.getBitmapById(getResources(), R.drawable.event_trap);
                    }
                    else if (logKind.equals(LogKindOther))
                    {
                        iconImage = ImageManager.getBitmapById(getResources(), R.drawable.event_other);
                    }
                    else
                    {
                        iconImage = ImageManager.getBitmapById(getResources(), R.drawable.event_other);
                        acc = DataSource.CellAccessoryType.None;
                        cellBG = R.drawable.list_cell_nopressed;
                    }

                    // With icons off, no base image is built, and the mark code below is skipped
                    // too, because it also needs _intIconDisp == 1.
                    if(this._intIconDisp == 0)
            		{
                    	iconImage = null;
            		}

                    long longLogId = logData.getLong("id");
                    
                    //開始以外のログが1件のみの場合は案内用のセルのみを配置する
                    if(_objLogList.size() == 1 && logKind.equals(LogKindStart) == false)
                    {
                        // Exactly one log that is not a start log is shown as a single guidance
                        // cell with id -1 in place of the log.
                        String restitle = getString(R.string.LABEL_RECORD_LOG_DETAIL_DELETE);
                        String ressubtitle = getString(R.string.LABEL_RECORD_LOG_DETAIL_DELETE_DETAIL);
                        
                        cellBG = R.drawable.list_cell_nopressed;
                        CustomData customData = new CustomData();
                        customData.logDetailKind = logData.getString("log_kind");
                        customData.name = nowRound;
                        customData.kind = "0";
                        // The guidance cell uses id -1, has no icon and no accessory, and gets
                        // mark kind "0".
                        dsA.add(new DataSource(-1, restitle, ressubtitle, null, null, null, DataSource.DataSourceType.Log, DataSource.CellAccessoryType.None, false, customData, cellBG));

                        nowRound = "";
                        nowRoundNo = "";
                        // Clearing the round title gives the guidance section an empty title.
                        // Setting the flag stops this one-row state from being written to the
                        // cache.
                        isBlankDetailLog = true;
                    }
                    else
                    {
                        // Same seven kinds that onItemClick opens. Recording them here keeps the
                        // parallel lists in step with the rows that can be tapped.
                        if (logKind.equals(LogKindStart) || logKind.equals(LogKindEnd) || logKind.equals(LogKindItem) || logKind.equals(LogKindUnit) || logKind.equals(LogKindBattle) || logKind.equals(LogKindTrap) || logKind.equals(LogKindOther))
                        {
                            //詳細画面に遷移できるログを記録する
                            this._objDetailLogIdList.add(longLogId);
                            this._objDetailLogKindList.add(logKind);
                            this._objDetailLogAreaList.add(nowRound);
                        }

                        // Only battle logs get event marks from the detail cache; all other rows
                        // keep mark 0.
                        int intEventMark = 0;
                		if(this._intIconDisp == 1)
                		{
                			if(this._intEventMarkDisp == 1)
                			{
		                		// A battle log with no entry in the table parses as mark 0 and
		                		// gets no overlay.
		                		if (logKind.equals(LogKindBattle))
		                        {
		                        	String strMark = hashInt.get(String.valueOf(longLogId));
		                        	intEventMark = Define.parseInt(strMark, 0);
		                        	switch(intEventMark)
		                        	{
		                        		case 1:
		                        			//死亡
		                        	        iconImage = ImageManager.joinImage32(iconImage, ImageManager.getBitmapById(getResources(), R.drawable.mark_death));
		                        	        break;
		                        	    case 2:
		                        	    	//ユニット変身
		                        	        iconImage = ImageManager.joinImage32(iconImage, ImageManager.getBitmapById(getResources(), R.drawable.mark_change));
		                        	    	break;
		                        	    case 3:
		                        	    	//出撃能力低下
		                        	        iconImage = ImageManager.joinImage32(iconImage, ImageManager.getBitmapById(getResources(), R.drawable.mark_dc));
		                        	    	break;
		                        	    case 4:
		                        	    	//レベルアップ
		                        	        iconImage = ImageManager.joinImage32(iconImage, ImageManager.getBitmapById(getResources(), R.drawable.mark_lvup));
		                        	    	break;
		                        	    case 5:
		                        	    	//城耐久力低下
		                        	        iconImage = ImageManager.joinImage32(iconImage, ImageManager.getBitmapById(getResources(), R.drawable.mark_dl));
		                        	    	break;
		                        	    case 6:
		                        	    	//城能力低下
		                        	        iconImage = ImageManager.joinImage32(iconImage, ImageManager.getBitmapById(getResources(), R.drawable.mark_cl));
		                        	    	break;
		                        	    case 7:
		                        	    	//城耐久力＋城能力低下
		                        	        iconImage = ImageManager.joinImage32(iconImage, ImageManager.getBitmapById(getResources(), R.drawable.mark_dcl));
		                        	    	break;
		                        	    default:
		                        	    	break;
		                        	}
		                        }
                			}
                		}
                        CustomData customData = new CustomData();
                        customData.logDetailKind = logData.getString("log_kind");
                        customData.name = nowRound;
                        // Storing the mark number lets setLogKind on resume skip rows that already
                        // have one.
                        customData.kind = String.valueOf(intEventMark);
                        dsA.add(new DataSource(longLogId, strLevelText, labelText, null, iconImage, null, DataSource.DataSourceType.Log, acc, false, customData, cellBG));
                    }
        		}
                // Adds the last open section. This happens even for an empty list, which then gets
                // one section with an empty title and no rows.
                this._keys.add(nowRound);
                this._titles.add(nowRoundNo);
                this._dataSource.add(dsA);

                // The summary cache is written only if no detail check found a failure and
                // no guidance cell was placed.
                if(isBlankDetailLog == false)
                {
                    //キャッシュに保存する
                    this.writeLog(_objLogList);
                }
                
                //進軍終了時の対応
                if(this._result != 0)
                {
                	// A "finished" operation whose loaded list has no end log is treated as
                	// marching again. _isChangeResult is not set in this case.
                	if(hasEndFlag == 0)
                	{
                		this._result = 0;
                		this.setToolbar();
                	}
                }
                else
                {
                	// The first end log seen while marching marks the operation finished and flags
                	// the previous screen to be told in onDestroy.
                	if(hasEndFlag > 0)
                	{
                		this._result = 1;
                		this._isChangeResult = true;
                		this.setToolbar();
                	}
                }
                
                // Pushes the rebuilt sections to the list view once every state change above has
                // been made.
                this.applyDataSource();
            }
        }
        else
        {
        	// "No player" is shown as an empty list plus a warning, not as a server error.
        	if(errorCode == BokumakaComConstant.ERRORCODE_PLAYER_NOTHING)
        	{
                //データなしとして処理する
                this.clearDispData();
                this.applyDataSource();

                makeKingWarning();
            }
            else
            {
                // The base class's specific warning is tried first; if it shows nothing, a general
                // server error alert is shown instead.
                if(this.warningView(errorCode) == false)
        		{
        			this.serverErrorAlert();
        		}
            }
        }
    }
    
    /**
     * Sends cached data through the normal response handler, as a RecordLog success with empty
     * text, and then closes the progress dialog opened by readLog.
     */
    private void virtualConnectionComplete(final JSONObject dicData)
    {
        try
        {
            String data = "";
            JSONObject obj = dicData;
            // The empty strData makes the handler skip detail parsing and use this data as the
            // whole list.
            this.connectionComplete(BokumakaComConstant.BokumakaComType.RecordLog.ordinal(), 0, data, obj, "");
        }
        catch (JSONException e)
        {
        	e.printStackTrace();
            this.connectionError(BokumakaComConstant.BokumakaComType.RecordLog.ordinal(), e.toString());
        }
        // The dialog is closed whether or not parsing succeeded.
        ProgressDialogManager.dissmiss();
    }

    //保存キャッシュ関係
    private boolean readLog()
    {
    	String data = "";
        // Returns true when a cached summary exists, with the display then happening later on the
        // main thread, and false when the cache is empty.
        RecordEventSaveDB db = new RecordEventSaveDB(this);
        data = db.readData(this._operationId);
        if (!data.equals(""))
        {
        	final JSONObject dicJson;
        	// A progress dialog covers the replay; virtualConnectionComplete dismisses it.
        	ProgressDialogManager.show(this.getDialogContext(), null, "Please wait...");
        	try
        	{
	            dicJson = new JSONObject(data);
	            
	            final Handler handler = new Handler();
	            final Runnable r = new Runnable()
	            {
	                @Override
	                public void run()
	                {
	                	RecordEventActivity.this.virtualConnectionComplete(dicJson);
	                }
	            };
	            // The replay is posted with a 10 ms delay instead of running inline, so the dialog
	            // can appear before the list is rebuilt.
	            handler.postDelayed(r, 10);
        	}
        	catch (JSONException e)
        	{
        		e.printStackTrace();
        	}
            // The return value reports only that cached text existed, not that it was parsed.
            return true;
        }
        else
        {
            return false;
        }
    }
    
    /**
     * Returns the cached "data" array, or null when there is no cache or it cannot be parsed.
     * connectionComplete treats null as "no cache".
     */
    private JSONArray getLog()
    {
    	String data = "";
        RecordEventSaveDB db = new RecordEventSaveDB(this);
        data = db.readData(this._operationId);
        if (!Define.isNullOrBlank(data))
        {
        	JSONObject logJson;
	        try
	        {
	        	logJson = new JSONObject(data);
	        	// A cache without a "data" array also throws here and ends in the null return.
	        	return logJson.getJSONArray("data");
	        }
        	catch (JSONException e)
        	{
        		e.printStackTrace();
        	}
        }

        // Reached when the cache is blank or its JSON cannot be read.
        return null;
    }
    
    /**
     * Rewrites the summary cache with the full merged list. Each row keeps only the eight fields
     * used to rebuild the list, inside the same result/message/data shape as a server reply.
     */
    private void writeLog(List<JSONObject> listKindData)
    {
        RecordEventSaveDB db = new RecordEventSaveDB(this);
        try
		{
        	// A row missing any of the eight fields throws and aborts the whole write, so the old
        	// cache stays.
        	List<JSONObject> list = new ArrayList<JSONObject>();
        	Iterator<JSONObject> it = listKindData.iterator();
    		while(it.hasNext())
    		{
    			JSONObject logData = it.next();
    			JSONObject dic = new JSONObject();
    			// Fields are read as strings; org.json turns numbers into text, and later
    			// getLong("id") reads them back.
    			dic.put("caption", logData.getString("caption"));
    			dic.put("game_time", logData.getString("game_time"));
    			dic.put("id", logData.getString("id"));
    			dic.put("level_name", logData.getString("level_name"));
    			dic.put("level_no", logData.getString("level_no"));
    			dic.put("log_kind", logData.getString("log_kind"));
    			dic.put("passed_time", logData.getString("passed_time"));
    			dic.put("unit_status", logData.getString("unit_status"));
    			
    			list.add(dic);
    		}
    		
    		JSONObject data = new JSONObject();
    		// The wrapper matches a server reply, so getLog, readLog and getMaxOperationLogId can
    		// read it back the same way.
    		data.put("result", 0);
    		data.put("message", "");
    		data.put("data", new JSONArray(list));
            String json = data.toString();

            // The caller's log id list goes with every cache write.
            db.writeData(this._operationId, json, this._objLogIdList);
		}
    	catch (JSONException e)
    	{
    		e.printStackTrace();
    	}
    }
    
    //詳細ログキャッシュ関係
    private void writeDetailLog(List<JSONObject> listKindData)
    {
        // Stores the successfully parsed detail entries built in connectionComplete in one bulk
        // call.
        RecordEventSaveDetailDB db = new RecordEventSaveDetailDB(this);
        db.writeBulkData(this._operationId, listKindData, this._objLogIdList);
    }
    /**
     * Reads the summary cache and reports its last row's id, plus whether that row is an end log.
     * With no cache it returns "0" and false, so a full fetch is requested.
     */
    private GetMaxOperationLogIdResult getMaxOperationLogId()
    {
    	GetMaxOperationLogIdResult result = new GetMaxOperationLogIdResult();
		// "0" here, instead of the field's empty default, gives the server a numeric last_log_id
		// when nothing is cached.
		result.operationLogId = "0";
		result.isLastLog = false;
    	
        RecordEventSaveDB db = new RecordEventSaveDB(this);
        String json = "";
        json = db.readData(this._operationId);
        LogWrite(json);
        if (!Define.isNullOrBlank(json))
        {
	    	JSONObject logJson;
	    	try
	    	{
		        logJson = new JSONObject(json);
		        // The result keeps its defaults if the array is empty or the cache cannot be
		        // parsed.
		        JSONArray arr = logJson.optJSONArray("data");
		        
		        if(arr.length() > 0)
		        {
			        // The last row is taken as the newest because writeLog stores rows in the
			        // order they were merged.
			        JSONObject row = arr.getJSONObject(arr.length() - 1);
			        result.operationLogId = row.getString("id");
			        String logKind = row.getString("log_kind");
		            // An end log as the newest row means the operation has finished, so
		            // setTableData can replay the cache instead of fetching.
		            if(logKind.equals(RecordEventActivity.LogKindEnd))
		            {
		            	result.isLastLog = true;
		            }
		        }
        	}
    		catch(JSONException e)
    		{
    			e.printStackTrace();
    		}
        }
        return result;
    }
}
