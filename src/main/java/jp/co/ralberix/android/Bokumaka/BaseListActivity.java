/*
 * Base screen for sectioned lists shown inside a navigation group. Subclasses fill _keys,
 * _dataSource and _titles, then call applyDataSource, which flattens them into the adapter with
 * header rows, an index title strip and a trailing ad section. Lifecycle hooks drive reloading:
 * onStart fills non-root screens and marks the list loaded, and onTabChanged checks that flag
 * before reloadTableData decides whether to pop back to the root. API replies reach _handler and
 * are dispatched to connectionComplete or connectionError. A connection error starts a background
 * maintenance check that either pushes a WarningActivity screen or shows an OK alert, whose button
 * is routed to onAlertViewButtonClicked.
 */
package jp.co.ralberix.android.Bokumaka;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import jp.co.ralberix.android.Bokumaka.Common.ActionSheet;
import jp.co.ralberix.android.Bokumaka.Common.BokumakaDebugLogsSaveDB;
import jp.co.ralberix.android.Bokumaka.Common.Define;
import jp.co.ralberix.android.Bokumaka.Common.ImageManager;
import jp.co.ralberix.android.Bokumaka.Common.ListTitleView;
import jp.co.ralberix.android.Bokumaka.Common.Setting;
import jp.co.ralberix.android.Bokumaka.Common.WarningActivity;
import jp.co.ralberix.android.Bokumaka.Record.Event.RecordEventSaveDB;
import jp.co.ralberix.android.Bokumaka.Record.Event.RecordEventSaveDetailDB;
import jp.co.ralberix.android.Bokumaka.Service.BokumakaComConstant;
import jp.co.ralberix.android.Bokumaka.Service.BokumakaComServices;
import jp.co.ralberix.android.Bokumaka.Unit.UnitSaveDB;
import jp.co.ralberix.android.Library.Common.Utils;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseListActivity extends NavigationActivity implements AdapterView.OnItemClickListener, DialogInterface.OnClickListener {
	public static final long AccessoryButtonId = -1;
	public static final long CellLeftButtonId = -2;
	public static final long ToggleButtonId = -3;
	public static final long PlusButtonId = -4;
	public static final long MinusButtonId = -5;

	public enum ModeType{
		Default,
		Select,			// 選択
		SelectList,		// 選択リスト
		Simple,			// 選択-1リスト
		New,			// 新規登録
		Return,			// 戻り新規
		Training,		// 訓練
		TrainingLast,	// 最終訓練レベル
		Trade,			// お取引き画面
		TradeSendList,	// お取引き提示リスト
		TradeRecvList	// お取引き提案リスト
	}

    /**
     * Set in onStart and cleared in onStop, so onTabChanged reloads only while the screen is
     * started.
     */
    protected boolean _isLoad = false;						// リストを開いたます。
    protected boolean _isViewWillAppear = false;			// 次画面から戻って来た。
    protected boolean _isViewDidAppear = false;				// 次画面から戻って来た。（） viewDiadAppearエラー対策
    protected boolean _isViewDidAppear_iOS4 = false;		// viewDiadAppearエラー対策 iOS4
    protected boolean _isViewDidAppearError_iOS4 = false;	// viewDiadAppearエラー対策 iOS4(Error)
    protected int _intRetry_iOS4 = 0;		// viewDiadAppearエラー対策
    protected boolean _isAlertButtonPushFlag;		// ALERTViewのボタンを押した。対策

    /**
     * _keys and _dataSource are parallel lists: _keys.get(i) is the header text of section i and
     * _dataSource.get(i) holds its rows, so _dataSource needs at least as many entries as _keys.
     */
    protected List<String> _keys;
    protected List<List<DataSource>> _dataSource;
    protected DataAdapter _adapter;
    protected ListView _listView;
    // ヘッダー用
    protected List<String> _titles;
    /**
     * When true, onStart does not fill the table, and popToRoot refills it in place instead of
     * navigating.
     */
    protected boolean _isRootView = false;

    /**
     * Saved for the alert that the maintenance check shows when the server is not in maintenance.
     */
    protected String _comErrorTitle;
    protected String _comErrorMsg;
    // AlertView
    protected Define.AlertViewTag _alertViewTag = Define.AlertViewTag.None;
    protected ModeType _mode;

    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        _isLoad = false;						// ページを開いていない
        _isViewWillAppear = false;				// 次画面から戻って来た。
        _isViewDidAppear = false;				// 次画面から戻って来た。
        _isViewDidAppear_iOS4 = false;			// 次画面から戻って来た。 viewDiadAppearエラー対策
        _isViewDidAppearError_iOS4 = false;		// viewDiadAppearエラー対策 iOS4(Error)
        _intRetry_iOS4 = 0;						// viewDiadAppearエラー対策

        // The data lists stay null until clearDispData or a subclass creates them.
        _keys = null;
        _dataSource = null;
        _titles = null;
        _returnViewCode  = Define.ViewCode.Default;
        _returnValue  = null;
        _mode = ModeType.Default;
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Root screens are filled through popToRoot instead.
		if (!_isRootView){
			setTableData();
		}
	    _isLoad = true;		// リストを開いた。
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Assumes the parent is a NavigationActivityGroup, or the cast throws; the back key is
		// re-enabled each time this screen comes to the front.
		NavigationActivityGroup group = (NavigationActivityGroup)getParent();
		group.setDisableBack(false);
	    _isViewDidAppear = true;				// 次画面から戻って来た。
	}
	@Override
	protected void onPause() {
		super.onPause();
        ActionSheet.hide();
	}
	@Override
	protected void onStop() {
		super.onStop();
		_isLoad = false;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * When the layout has R.id.listview, the adapter starts with a single header-style row holding
	 * an empty string, so the list has an adapter before any data arrives. Without that view
	 * _adapter is null, and the methods that use it must not be called.
	 */
	protected void initView(int id){
		setContentView(id);
        _listView = (ListView)findViewById(R.id.listview);
        if (_listView != null){
			List<DataSource> emptyData = new ArrayList<DataSource>();
			emptyData.add(new DataSource("", true));
	        _adapter = new DataAdapter(this, emptyData);
	        _listView.setAdapter(_adapter);
	        _listView.setOnItemClickListener(this);
        }else{
            _adapter = null;
        }
	}

	/**
	 * Hook for subclasses to build and apply their data; the base version only logs.
	 */
	protected void setTableData(){
		LogWrite("setTableData");
	}
	/**
	 * With bReset false this always pops to root. With bReset true it first stores the current
	 * time under LAST_PAGE_TIME. If more than an hour (3,600,000 ms) has passed since the
	 * previously stored time, it pops to root; otherwise it stays put when LAST_PAGE is one of the
	 * five listed tab kinds and pops to root for any other value, including the default -1.
	 * Example: stored 10:00 and now 10:30 with LAST_PAGE set to RECORD's ordinal leaves the screen
	 * as it is, while 11:05 pops. The first call finds the stored time 0 and therefore pops.
	 */
	protected void reloadTableData(boolean bReset){
		LogWrite("reloadTableData");
		if (bReset){
			int intLastPage = Setting.getInt(this, "LAST_PAGE", -1);
			long newTime = System.currentTimeMillis();
			long lastTime = Setting.getLong(this, "LAST_PAGE_TIME", 0);
			Setting.putLong(this, "LAST_PAGE_TIME", newTime);
			if ((newTime - lastTime) > (60*60*1000)){
				popToRoot();
			}else if (intLastPage == Define.TabKind.LOWER_BOUND.ordinal()){
				LogWrite("intLastPage:LowerBound:NO RELOAD");
			}else if (intLastPage == Define.TabKind.KING_THRONE.ordinal()){
				LogWrite("intLastPage:KingsThrone:NO RELOAD");
			}else if (intLastPage == Define.TabKind.OPERATIONS.ordinal()){
				LogWrite("intLastPage:Operations:NO RELOAD");
			}else if (intLastPage == Define.TabKind.HEADQUARTERS.ordinal()){
				LogWrite("intLastPage:Headquarters:NO RELOAD");
			}else if (intLastPage == Define.TabKind.RECORD.ordinal()){
				LogWrite("intLastPage:Record:NO RELOAD");
			}else{
				popToRoot();
			}
		}else{
			popToRoot();
		}
	}
	/**
	 * Does nothing while the screen is stopped; otherwise it always ends in popToRoot.
	 */
	public void onTabChanged() {
		LogWrite("onTabChanged");
		if(_isLoad){
			reloadTableData(false);
		}
	}
	// ルートまで戻る。
	@Override
	public boolean popToRoot() {
        if (_isRootView){
            Setting.putInt(this, "LAST_DISP_RESET", 0);
            setTableData();
            return true;
        }else{
			return super.popToRoot();
        }
	}

	/**
	 * Needs the adapter from initView. The section lists are replaced with new empty ones rather
	 * than cleared, so any list a caller still holds keeps its old rows.
	 */
	public void clearDispData(){
        _adapter.clear();
		_keys = new ArrayList<String>();
		_dataSource = new ArrayList<List<DataSource>>();
		_titles = new ArrayList<String>();
	}
	protected void setHidesBackButton(boolean hidesBackButton){
	    Button button = (Button)findViewById(R.id.back_button);
	    if (button != null){
		    if (hidesBackButton){
		        button.setVisibility(View.GONE);
		    }else{
		        button.setVisibility(View.VISIBLE);
		    }
	    }
	}

	/**
	 * Empties the list first so stale rows are not shown under the error, then runs the
	 * maintenance check through serverErrorAlert.
	 */
	public void connectionError(int errorCode, String exMessage) {
		clearDispData();
		_adapter.notifyDataSetChanged();
		serverErrorAlert();
        if (Define.DEBUG(this)){
            Toast.makeText(this, "受信失敗", Toast.LENGTH_LONG).show();
        }
	}

    /**
     * Hook for subclasses; intResult is the reply's result field after Define.parseInt with 1 as
     * the second argument, and json is the whole reply.
     */
    public void connectionComplete(int intType, int intResult, String message, JSONObject json) throws JSONException {
	}
	// サーバーエラー
	public void serverErrorAlert() {
		serverErrorAlert(getString(R.string.MSG_SERVER_ERROR), getString(R.string.MSG_TITLE_SERVER_ERROR));
	}
	public void serverErrorAlert(String message) {
		serverErrorAlert(message, getString(R.string.MSG_TITLE_WARNING));
	}

	public void serverErrorAlert(String message, String title) {
        connectionMaintenanceOtherCheck(message, title);
	}
	// メンテナンス中か確認し、メンテナンス画面またはエラーを表示する
	public void connectionMaintenanceOtherCheck(String message, String title) {
		// Stored in fields because showError reads them later on the UI thread; a second call
		// before that runs overwrites them.
		_comErrorTitle = title;
		_comErrorMsg = message;
		// The check is a network request, so it runs on a thread of its own; what it shows is
		// posted back to the UI thread.
		final Runnable showError = new Runnable() {
			public void run() {
				showAlertDialogWithOK(_comErrorTitle, _comErrorMsg, Define.AlertViewTag.Connectionerror);
			}
		};
		(new Thread(new Runnable() {
			public void run() {
				// 通信
				boolean result = true;
				String postUrl = Setting.serverUrl(BaseListActivity.this, "http://c0server.example/jss/applications/is_maintenance/");

				//送信データ
				List<NameValuePair> postData;
				postData = new ArrayList<NameValuePair>(1);
				// The form body carries a single app_id field.
				postData.add(new BasicNameValuePair("app_id", String.valueOf(31)));
				//送信実行
				HttpClient httpClient = new DefaultHttpClient();
				HttpParams params = httpClient.getParams();
				// One-second connect and read timeouts keep the check short; a timeout lands in
				// the catch below and leads to the saved error alert.
				HttpConnectionParams.setConnectionTimeout(params, 1000);
				HttpConnectionParams.setSoTimeout(params, 1000);
				HttpPost httpPost = new HttpPost(postUrl);
				HttpResponse response = null;
				try {
					httpPost.setEntity(new UrlEncodedFormEntity(postData, "UTF-8"));
					response = httpClient.execute(httpPost);
				}catch (Exception exMessage){
					exMessage.printStackTrace();
					result = false;
				}
				String retJson = "";
				// A failed request or a non-200 status shuts down the client and shows the saved
				// error. On 200 the body is read as a string, and the entity and connection are
				// released in finally.
				if (result && (response != null)) {
					int statusCode = response.getStatusLine().getStatusCode();
					if (statusCode != HttpStatus.SC_OK) {
						result = false;
						httpClient.getConnectionManager().shutdown();
						runOnUiThread(showError);
					}else{
						HttpEntity httpEntity = response.getEntity();
						try {
							retJson = EntityUtils.toString(httpEntity);
							Log.d(Utils.getTag(), "retJson:"+retJson);
						}catch (Exception exMessage){
							exMessage.printStackTrace();
							result = false;
							runOnUiThread(showError);
						}finally{
							try{
								httpEntity.consumeContent();
								httpClient.getConnectionManager().shutdown();
								Log.d(Utils.getTag(), "httpEntity.consumeContent()");
							}catch (Exception exMessage){
								exMessage.printStackTrace();
								result = false;
								runOnUiThread(showError);
							}
						}
					}
				}else{
					result = false;
					httpClient.getConnectionManager().shutdown();
					runOnUiThread(showError);
				}
				// The reply must be a JSON object with result and message strings, plus
				// data.maintenance when result is "0". Only result "0" with maintenance 1 pushes
				// the maintenance screen; for example
				// {"result":"0","message":"","data":{"maintenance":0}} shows the saved error, as
				// do any other result and any missing key.
				if(result){
					JSONObject json;
					String errorMsg = "";
					try {
						json = new JSONObject(retJson);
						String ret = json.getString("result");
						errorMsg = json.getString("message");
						Log.d(Utils.getTag(), "result:"+ret);
						Log.d(Utils.getTag(), "message:"+errorMsg);
						if(ret.equals("0")){
							JSONObject data = json.getJSONObject("data");
							int maintenance = data.getInt("maintenance");
							if(maintenance == 1){
								runOnUiThread(new Runnable() {
									public void run() {
										serverMaintenanceWarningDisp();
									}
								});
							}else{
								runOnUiThread(showError);
							}
						}else{
							runOnUiThread(showError);
						}
					} catch (Exception exMessage) {
						exMessage.printStackTrace();
						runOnUiThread(showError);
					}
				}
			}
		})).start();
	}
	/**
	 * The dialog cannot be cancelled, so it closes only through OK, which goes to onClick and then
	 * onAlertViewButtonClicked.
	 */
	protected void showAlertDialogWithOK(String title, String message, Define.AlertViewTag alertViewTag){
		_alertViewTag = alertViewTag;
		new AlertDialog.Builder(getDialogContext())
		.setTitle(title)
		.setMessage(message)
		.setPositiveButton(getString(R.string.BUTTON_OK), this)
		.setCancelable(false)
		.create()
		.show();
	}

	/**
	 * Flattens the sections into one list. For each section i it adds a header row with
	 * _keys.get(i) when that key is not blank, then the section's rows, stamping each row in place
	 * with section = i and row = 0, 1, ... Example: keys ["A", ""] with rows [[x, y], [z]] gives
	 * A, x(0,0), y(0,1), z(1,0), and section 1 has no header.
	 */
	protected List<DataSource> createDispDataSource(){
	    List<DataSource> data = new ArrayList<DataSource>();
	    for (int i = 0; i < _keys.size(); i++) {
	    	if(!Define.isNullOrBlank(_keys.get(i))){
		        DataSource rDataSource = new DataSource(_keys.get(i), true);
		        data.add(rDataSource);
	    	}
	        int n = 0;
	        for (DataSource row : _dataSource.get(i)) {
		        row.section = i;
		        row.row = n++;
	        }
	        data.addAll(_dataSource.get(i));
	    }
		return data;
	}

	/**
	 * Returns the parent activity when this one is embedded in a group, otherwise this activity;
	 * dialogs and API requests are built on it.
	 */
	public Context getDialogContext() {
		Context context = null;
		if (getParent() != null){
	        context = getParent();
		}else{
	        context = this;
		}
		return context;
	}

	// すべてクリア
	protected void clearDataSourceSelected(int section){
		// An out-of-range section is ignored.
		if (_dataSource.size() > section){
	        for (DataSource row : _dataSource.get(section)) {
	        	row.selected = false;
	        }
		}
	}
	// すべて選択
	protected void allDataSourceSelected(int section){
        // Unlike the clear variant, this needs section to be a valid index into _dataSource.
        for (DataSource row : _dataSource.get(section)) {
        	row.selected = true;
        }
	}
	// 選択されている行を取る。
	protected List<DataSource> getDataSourceSelected(int section){
		// Returns a new list. A null _dataSource or an out-of-range section gives an empty list,
		// and null rows or rows whose stored section field differs are skipped.
		List<DataSource> dataSources = new ArrayList<DataSource>();
		if (_dataSource != null && _dataSource.size() > section){
	        for (DataSource row : _dataSource.get(section)) {
	        	if (row == null){
	        		continue;
	        	}
	        	if (row.section == section && row.selected){
	        		dataSources.add(row);
	        	}
	        }
		}
		return dataSources;
	}
	/**
	 * Rebuilds the adapter from createDispDataSource and needs _keys, _dataSource and _listView to
	 * be set. Data rows are numbered from 0, so rows with row == -1 are headers; each header takes
	 * the next entry of _titles for the strip, paired with its position in the flat list. Example:
	 * headers at positions 0 and 3 with titles ["A", "B"] give strip entries (A, 0) and (B, 3).
	 */
	protected void applyDataSource(){
	    _adapter.clear();
	    int position = 0;
	    int n = 0;
		List<ListTitleView.ListTitle> listtitles = new ArrayList<ListTitleView.ListTitle>();
	    for (DataSource row : createDispDataSource()) {
			if (row.row == -1){
	        	if ((_titles != null) && (_titles.size() > n)){
	    			listtitles.add(new ListTitleView.ListTitle(_titles.get(n), position));
	    	    }
	            n++;
	        }
	        _adapter.add(row);
	        position++;
	    }
		ListTitleView listtitleview = (ListTitleView)findViewById(R.id.listtitleview);
	    if (listtitleview != null){
	    	listtitleview.setTitles(listtitles);
	    	listtitleview.setOnTitleClickListener(new ListTitleView.OnListTitleClickListener() {
	    		@Override
	    		public void onListTitleClick(int section){
	    	        ListView listview = (ListView)findViewById(R.id.listview);
	    	        if (listview != null){
	    				// Scrolls the given index to the top and ignores indexes past the end of
	    				// the adapter.
	    				if (_adapter.getCount() > section){
	    					listview.setSelectionFromTop(section, 0);
	    	    	    }
	    	        }
	    		}
			});
	    }
	    // The ad header and ad row are added only when more than one row is already present. They
	    // come after the title strip is built, so they get no strip entry.
	    if (_adapter.getCount() > 1){
	    	// タグセクション
	    	_adapter.add(new DataSource(getString(R.string.LABEL_AD), true));
	    	// タグ
	    	_adapter.add(new DataSource(null, null, null, null, null, DataSource.DataSourceType.Ad, DataSource.CellAccessoryType.None, false));
	    }
        _adapter.notifyDataSetChanged();
        _listView.invalidateViews();
	}

	public void onTopButtonClicked(View view){
		topMove();
	}
	public void onBottomButtonClicked(View view){
		bottomMove();
	}

	/**
	 * Does nothing on an empty adapter; topMoveNoAnimated behaves the same way.
	 */
	protected void topMove(){
		if (_adapter.getCount() > 0){
			if (_listView != null){
				_listView.setSelectionFromTop(0, 0);
			}
    	}
	}

	protected void topMoveNoAnimated(){
		topMove();
    }

	protected void bottomMove(){
		if (_adapter.getCount() > 0){
		    if (_listView !=  null){
		    	// Last position in the adapter, which includes the ad rows when they were added.
		    	int section = _adapter.getCount() - 1;
		    	_listView.setSelectionFromTop(section, 0);
		    }
    	}
	}
	protected void bottomMoveNoAnimated(){
		bottomMove();
    }

	/**
	 * These wrappers only forward to the matching Disp methods, so a subclass can override either
	 * layer.
	 */
	protected void makeKingWarning(){
		makeKingWarningDisp();
	}
	protected void versionErrorWarning(){
		versionErrorWarningDisp();
	}
	protected void OSVersionErrorWarning(){
		OSVersionErrorWarningDisp();
	}
	protected void serverMaintenanceWarning(){
		serverMaintenanceWarningDisp();
	}
	protected void serverPlayerLockWarning(){
		serverPlayerLockWarningDisp();
	}
	/**
	 * Each Disp method clears the return value, then pushes WarningActivity with the error code as
	 * warningKind.
	 */
	protected void makeKingWarningDisp(){
		returnValueClear();
		WarningActivity.Parameter parameter  = new WarningActivity.Parameter();
		parameter.warningKind  = BokumakaComConstant.ERRORCODE_PLAYER_NOTHING;
		push(new Intent(this, WarningActivity.class), parameter);
	}
	protected void versionErrorWarningDisp(){
		returnValueClear();
		WarningActivity.Parameter parameter  = new WarningActivity.Parameter();
		parameter.warningKind  = BokumakaComConstant.ERRORCODE_VERSION_ERROR;
		push(new Intent(this, WarningActivity.class), parameter);
	}
	protected void OSVersionErrorWarningDisp(){
		returnValueClear();
		WarningActivity.Parameter parameter  = new WarningActivity.Parameter();
		parameter.warningKind  = BokumakaComConstant.ERRORCODE_IOS_VERSION_ERROR;
		push(new Intent(this, WarningActivity.class), parameter);
	}
	protected void serverMaintenanceWarningDisp(){
		returnValueClear();
		WarningActivity.Parameter parameter  = new WarningActivity.Parameter();
		parameter.warningKind  = BokumakaComConstant.ERRORCODE_SERVER_MAINTENANCE;
		push(new Intent(this, WarningActivity.class), parameter);
	}
	protected void serverPlayerLockWarningDisp(){
		returnValueClear();
		WarningActivity.Parameter parameter  = new WarningActivity.Parameter();
		parameter.warningKind  = BokumakaComConstant.ERRORCODE_PLAYER_LOCK;
		push(new Intent(this, WarningActivity.class), parameter);
	}
	/**
	 * Returns true when the code has its own warning screen, which it then pushes, and false so
	 * that the caller handles any other code. Both player lock codes share the lock screen.
	 */
	protected boolean warningView(int code){
	    switch(code){
	    case BokumakaComConstant.ERRORCODE_VERSION_ERROR:
	    	versionErrorWarning();
	    	return true;
	    case BokumakaComConstant.ERRORCODE_IOS_VERSION_ERROR:
	    	// OSVersionError
	    	OSVersionErrorWarning();
	    	return true;
	    case BokumakaComConstant.ERRORCODE_SERVER_MAINTENANCE:
	    	serverMaintenanceWarning();
	    	return true;
	    case BokumakaComConstant.ERRORCODE_PLAYER_NOTHING_LOCK:
	    case BokumakaComConstant.ERRORCODE_PLAYER_LOCK:
	    	// ロックされました。
	    	serverPlayerLockWarning();
	    	return true;
	    default:
	    	break;
	    }
		return false;
	}
	/**
	 * Deletes four databases and two data files; DEBUG_TESTSERVER chooses between the _D file
	 * names and the plain ones.
	 */
	protected void deleteLogFile(){
		LogWrite("deleteLogFile");
    	// データファイルを削除
        RecordEventSaveDB.deleteDatabase(this);
        RecordEventSaveDetailDB.deleteDatabase(this);
        UnitSaveDB.deleteDatabase(this);
        BokumakaDebugLogsSaveDB.deleteDatabase(this);
        boolean bUseTestServer = Setting.getBoolean(this, "DEBUG_TESTSERVER", false);
    	if (bUseTestServer){
    		deleteFile("BokumakaOP_D.dat");
    		deleteFile("BokumakaTS_D.dat");
    	}else{
    		deleteFile("BokumakaOP.dat");
    		deleteFile("BokumakaTS.dat");
    	}
	}
    /**
     * The image helpers pass this activity's resources to ImageManager.
     */
    protected Bitmap getImage(int intResId, ImageManager.ResourceImageFileKind eImageFileKind){
        return ImageManager.getImage(getResources(), intResId, eImageFileKind);
    }
    protected Bitmap getBitmapById(int intResId){
        return ImageManager.getBitmapById(getResources(), intResId);
    }
    protected Bitmap getBitmapByName(String strName){
        return ImageManager.getBitmapByName(getResources(), strName);
    }
    /**
     * The reply arrives at _handler as a Message whose data bundle carries kind, ret, json and
     * exception.
     */
    protected void APIRequest(BokumakaComConstant.BokumakaComType type, String opt){
		BokumakaComServices ws = new BokumakaComServices();
		ws.request(getDialogContext(), _handler, type, opt);
    }
	/**
	 * Hook for subclasses; the base ignores clicks.
	 */
	@Override
	public void onItemClick(AdapterView<?> listView, View view, int section, long id){
	}

	// AlertView ボタンが押された場合の処理
	@Override
	public void onClick(DialogInterface alertView, int buttonIndex) {
		// Records that a button was pressed before the screen-specific handling runs.
		_isAlertButtonPushFlag = true;
		onAlertViewButtonClicked(alertView, buttonIndex);
	}

	// AlertView ボタンが押された場合の処理
	protected void onAlertViewButtonClicked(DialogInterface alertView, int buttonIndex) {
		alertView.dismiss();
	}

    // Handler
    protected final Handler _handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            boolean ret;
            int kind;
            String json, exMessage;

            kind = msg.getData().getInt("kind");				// 通信の種類
            ret = msg.getData().getBoolean("ret");				// true=成功、false=通信エラー
            json = msg.getData().getString("json");				// JSON Data
            exMessage = msg.getData().getString("exception");	// Exception

            // ret false means the request itself failed. Otherwise the JSON must hold string
            // fields result and message, and any parsing failure, or an exception thrown by
            // connectionComplete, is reported through connectionError with the exception text.
            if (!ret){
                // 通信失敗
            	connectionError(kind, exMessage);
            }else{
                try {
                    LogWrite("intType=" + String.valueOf(kind));
                    LogWrite("JSON=" + json);
                    JSONObject data = new JSONObject(json);
                    String result = data.getString("result");
                    String message = data.getString("message");
                    // result
                    int intResult = Define.parseInt(result, 1);
                    connectionComplete(kind, intResult, message, data);
                }catch (Exception e){
                    e.printStackTrace();
                    connectionError(kind, e.toString());
                }
            }
        }
    };
    /**
     * Empty here, so every LogWrite call in this class does nothing unless a subclass overrides
     * it.
     */
    protected void LogWrite(String log){
    }
}
