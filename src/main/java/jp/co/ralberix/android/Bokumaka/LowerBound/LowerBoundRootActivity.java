/*
 * Builds the lower-bound root list screen. Each time it starts it waits until the application
 * reports it has launched, then asks the server for notices and status, sending the newest saved
 * notice date. connectionComplete turns the reply into ordered sections: hint text, notices,
 * setting, app info, help, report, links, and a debug section in debug builds. Their positions
 * match the section and row constants declared here. Fetched notices are written to
 * LowerBoundNoticeSaveDB and the notice rows are rebuilt from that store, while _noticeUnread and
 * the app-wide unread count track which notices are unread. onItemClick maps each tapped section
 * and row to a screen push, a browser link, a read-flag update or a debug action sheet, and
 * onActionSheetSelected turns the confirmed choice into an API request.
 */
package jp.co.ralberix.android.Bokumaka.LowerBound;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.ralberix.android.Bokumaka.BaseListActivity;
import jp.co.ralberix.android.Bokumaka.BokumakaApp;
import jp.co.ralberix.android.Bokumaka.BokumakaAppData;
import jp.co.ralberix.android.Bokumaka.Common.ActionSheet;
import jp.co.ralberix.android.Bokumaka.Common.ActionSheet.ActionSheetItem;
import jp.co.ralberix.android.Bokumaka.Common.ActionSheet.ActionSheetItem.ItemType;
import jp.co.ralberix.android.Bokumaka.Common.Define;
import jp.co.ralberix.android.Bokumaka.Common.ImageManager;
import jp.co.ralberix.android.Bokumaka.Common.Setting;
import jp.co.ralberix.android.Bokumaka.DataSource;
import jp.co.ralberix.android.Bokumaka.DataSource.CellAccessoryType;
import jp.co.ralberix.android.Bokumaka.DataSource.DataSourceType;
import jp.co.ralberix.android.Bokumaka.R;
import jp.co.ralberix.android.Bokumaka.Service.BokumakaComConstant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下位ボーダートップ画面
 */
public class LowerBoundRootActivity extends BaseListActivity implements ActionSheet.OnActionSheetSelectedListener{
	
	/** HP URL(トップ) */
	public static final String URL_HP_TOP = "http://site.example/";
	
	/** HP URL(アプリ・HP紹介) */
	public static final String URL_HP = "http://site.example/main/android";
	
	/** HP URL(チュートリアル) */
	public static final String URL_HP_HELP_TUTORIAL = "http://site.example/how/android/startup";
	
	/** HP URL(キング帰国) */
	public static final String URL_HP_KING_LOST = "http://site.example/how/king_lost";
	
	/** HP URL(FAQ) */
	public static final String URL_HP_FAQ = "http://site.example/report/android/faq";
	
	/** HP URL(クラッシュレポート報告) */
	public static final String URL_HP_CRASH_REPORT = "http://site.example/report/crashreport";
	
	/** HP URL(プライバシーポリシー) */
	public static final String URL_HP_PRIVACY_POLICY = "http://site.example/privacy_policy";
	
	/** URL(Twitter) */
	public static final String URL_TWITTER = "http://twitter.com/#!/example_account";
	
	/** セクション(ヒント) */
	public static final int LOWERBOUNDS_S_HINT				= 0;
	/**   行(ヒント) */		public static final int LOWERBOUNDS_S_HINT_R_HINT = 0;
	
	/** セクション(通知領域) */
	public static final int LOWERBOUNDS_S_NOTICE			= 1;
	
	/** セクション(設定) */
	public static final int LOWERBOUNDS_S_SETTING			= 2;
	
	/** セクション(アプリの詳細) */
	public static final int LOWERBOUNDS_S_INFORMATION		= 3;
	/**   行(アプリ情報) */		public static final int LOWERBOUNDS_S_INFORMATION_R_APPINFO	= 0;
	/**   行(免責事項) */			public static final int LOWERBOUNDS_S_INFORMATION_R_DISCLAIMER	= 1;
	/**   行(プライバシーポリシー) */			public static final int LOWERBOUNDS_S_INFORMATION_R_PRIVACY_POLICY		= 2;
	
	/** セクション(ヘルプ) */
	public static final int LOWERBOUNDS_S_HELP				= 4;
	/**   行(チュートリアル) */	public static final int LOWERBOUNDS_S_HELP_R_TUTORIAL = 0;
	/**   行(キング帰国) */		public static final int LOWERBOUNDS_S_HELP_R_KING_LOST = 1;
	
	/** セクション(報告) */
	public static final int LOWERBOUNDS_S_REPORT			= 5;
	/**   行(報告) */			public static final int LOWERBOUNDS_S_REPORT_R_REPORT	= 0;
	/**   行(FAQ) */			public static final int LOWERBOUNDS_S_REPORT_R_FAQ		= 1;
	
	/** セクション(外部リンク) */
	public static final int LOWERBOUNDS_S_LINK				= 6;
	/**   行(HP) */				public static final int LOWERBOUNDS_S_LINK_R_HP		= 0;
	/**   行(Twitter) */		public static final int LOWERBOUNDS_S_LINK_R_TWITTER	= 1;
	
	/** セクション(デバッグ用)[開発環境のみ表示] */
	public static final int LOWERBOUNDS_S_DEBUG				= 7;
	/**   行(サーバー切替) */								public static final int LOWERBOUNDS_S_DEBUG_R_SERVER						= 0;
	/**   行(エラーログ) */									public static final int LOWERBOUNDS_S_DEBUG_R_ERRLOG						= 1;
	/**   行(メンテナンス状態) */							public static final int LOWERBOUNDS_S_DEBUG_R_MAINTENANCE					= 2;
	/**   行(プレイヤーロック) */							public static final int LOWERBOUNDS_S_DEBUG_R_PLAYERLOCK					= 3;
	/**   行(本番サーバー移行) */							public static final int LOWERBOUNDS_S_DEBUG_R_SERVER_MAINTENANCE			= 4;
	
	/** デバッグ::セクション::サーバー切替 */
	public static final int DEBUG_LOWERBOUNDS_S_DEBUG					= 0;
	/**   行(サーバー切替) */								public static final int DEBUG_LOWERBOUNDS_S_DEBUG_R_SERVER					= 0; 
	/**   行(メンテナンス状態) */							public static final int DEBUG_LOWERBOUNDS_S_DEBUG_R_MAINTENANCE				= 1;
	/**   行(本番サーバーメンテナンス) */					public static final int DEBUG_LOWERBOUNDS_S_DEBUG_R_SERVER_MAINTENANCE		= 2;
	
	/**
	 * カスタムデータ
	 */
	public static class CustomData extends DataSource.CustomData {
		/** お知らせデータ */public Hashtable<String, String> noticeData;
		/** お知らせの種類 */public String kind;
		
		/**
		 * Both fields start null. connectionComplete fills them for each notice row, and the
		 * all-read row gets an empty instance, so item.data is non-null for every row in the
		 * notice section.
		 */
		public CustomData(){
			this.noticeData = null;
			this.kind = null;
		}
	}

	/** お知らせ未読フラグ */
	private Hashtable<Integer, Integer> _noticeUnread;
	
	/** キングに復帰しているか */
	private boolean _isKing;
	
	/** データ取得しているか */
	private boolean _isDataLoad;
	
	/** デバッグ用表示か */
	private boolean _isDebugDispMode;
	
	/**
	 * Only resets state and inflates the layout; the server fetch is started from onStart, not
	 * here.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 親クラスの処理を実行
		super.onCreate(savedInstanceState);
		
		// クラスフィールドの初期化設定
		this._isRootView = true;
		// setTableData sends no request while this is false, so nothing is fetched before loadData
		// runs after the application launch check in onStart.
		this._isDataLoad = false;
		this._isKing = false;
		// Keys are the ids of unread notices and every value is 1. Only the key set size is used,
		// as the unread count pushed to BokumakaAppData.
		this._noticeUnread = new Hashtable<Integer, Integer>();
		// When true, onItemClick routes taps through the DEBUG_ section and row constants that
		// match the list built by createDebugDisp.
		this._isDebugDispMode = false;
		
		// リストビュー初期化
		this.initView(R.layout.lowerbound_root);
	}

	@Override
	protected void onStart() {
		// Runs on every start, so each return to this screen from the stopped state triggers a
		// fresh fetch through loadData.
		super.onStart();
		
		// isLaunched is read from the shared application object, which this screen uses to wait
		// for app startup before requesting data.
		if(!((BokumakaApp) this.getApplication()).isLaunched){
			// アプリが起動し終わっていない場合
			
			// 起動が完了するまで0.1秒ごとに再チェック
			final Timer timer 	 = new Timer();
			// The Handler is created on the thread that runs onStart, so the posted Runnable runs
			// loadData there and not on the Timer's own background thread.
			final Handler handler  = new Handler();
			
			// First check runs after 100 ms and then every 100 ms. For example, a launch that
			// finishes at 250 ms is noticed on the 300 ms tick.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					// アプリ起動が完了したら、[データを取得する]ところから再開
					if(((BokumakaApp) LowerBoundRootActivity.this.getApplication()).isLaunched){
						// Cancelling inside the tick stops further checks, so loadData is posted
						// once per start.
						timer.cancel();
						
						handler.post(new Runnable() {
							@Override
							public void run() {
								// loadData sets _isDataLoad before calling setTableData, which is
								// what lets the request go out.
								LowerBoundRootActivity.this.loadData();
							}
						});
					}
				}
			}, 100, 100);
		}else{
			// アプリの起動が完了している場合は、直ちにデータを取得する
			this.loadData();
		}
		
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		// _returnViewCode tells which pushed screen was just closed. Each handled case resets it
		// to Default so the same refresh does not repeat on a later resume.
		super.onResume();
		
		if(_returnViewCode != null){
			// 戻ってきた時の処理がある場合
			switch (_returnViewCode) {
			case LowerDisclaimer:
				// 免責事項
				_returnViewCode = Define.ViewCode.Default;
				// Refetches and rebuilds the list, so the hint text, which includes a line that
				// depends on the READ_DISCLAIMER setting, is regenerated.
				this.setTableData();
				break;
				
			case LowerSetting:
				// 設定
				_returnViewCode = Define.ViewCode.Default;
				// Scrolls to the top and turns the background back on before refetching, so the
				// rebuilt list is shown from its first section.
				this.topMoveNoAnimated();
				
				// 背景を有効にする
				BokumakaAppData.getInstance(this).setBackground(true);
				
				this.setTableData();
				break;
				
			case LowerNotice:
				// お知らせ
				_returnViewCode = Define.ViewCode.Default;
				// The tapped notice row's image was swapped to the read mark in onItemClick, so a
				// redraw is enough here and no refetch is made.
				_adapter.notifyDataSetChanged();
				_listView.invalidateViews();
				break;
			default:
				// Other returns only redraw, and only when a list has already been built; before
				// the first reply there is nothing to draw.
				if(_dataSource != null && _dataSource.size() > 0){
					_listView.invalidateViews();
				}
				break;
			}
			
		}else{
			if(_dataSource != null && _dataSource.size() > 0){
				_listView.invalidateViews();
			}
		}
		
	}
	
	/*
	 * 画面上の表示データを作成
	 */
	@Override
	protected void setTableData(){
		// Runs the base class setup on every call, but the notice request below is sent only after
		// loadData has enabled loading.
		super.setTableData();
		
		if(_isDataLoad == true){
			
			// 保存済みお知らせの最新の通知日時を取得する
			String lastDate = new LowerBoundNoticeSaveDB(this).readMaxDate();
			// The body carries only last_date. If readMaxDate returns null, org.json's put removes
			// the key and the body becomes an empty object.
			JSONObject json = new JSONObject();
			try {
				json.put("last_date", lastDate);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			String body = json.toString();
			Log.d(this.getClass().getSimpleName(), body);
			
			// 下位ボーダーの情報を更新する
			if(Define.DEBUG(this)){
				// Debug builds call the admin variant. connectionComplete treats both reply types
				// in the same branch.
				super.APIRequest(BokumakaComConstant.BokumakaComType.LowerBoundNoticesAdmin, body);
			}else{
				super.APIRequest(BokumakaComConstant.BokumakaComType.LowerBoundNotices, body);
			}
		}
		
	}
	
	/**
	 * データを読み込む ※[画面の構築]などを行う
	 */
	protected void loadData(){
		
		//-------------------------------------------
		//  データを取得する事を有効にする
		//-------------------------------------------
		_isDataLoad = true;
		
		// 画面の構築
		this.setTableData();
	}
	
	/**
	 * isReloadQuestFlag is not used. Every reload scrolls to the top and refetches through
	 * setTableData.
	 */
	@Override
	protected void reloadTableData(boolean isReloadQuestFlag){
		// 一番上の位置に移動する
		this.topMoveNoAnimated();
		
		// 画面の構築
		this.setTableData();
	}

	
	//==========================================================================
	//== ActionSheetListener
	//==========================================================================
	@Override
	public void onActionSheetSelected(int tag, int buttonIndex) {
		
		// Index 0 is the destructive button in every sheet this class shows, and index 1 (cancel)
		// does nothing. The tag picks the request: 0 server lock, 1 player lock, 2 player unlock,
		// 3 maintenance server.
		if(buttonIndex == 0){
			// サーバーメンテナンス
			if(tag == 0){
				super.APIRequest(BokumakaComConstant.BokumakaComType.ServerLock, null);
			}
			// プレイヤーロック
			else if(tag == 1){
				super.APIRequest(BokumakaComConstant.BokumakaComType.PlayerLock, null);
			}
			// プレイヤーロック解除
			else if(tag == 2){
				super.APIRequest(BokumakaComConstant.BokumakaComType.PlayerUnlock, null);
			}
			// 本番サーバーメンテナンス
			else if(tag == 3){
				super.APIRequest(BokumakaComConstant.BokumakaComType.MaintenanceServer, null);
			}
		}
		
	}

	//==========================================================================
	//== OnItemClickListener
	//==========================================================================
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The cast assumes the listener is attached to a ListView. The tapped item's section and
		// row decide the action in the branches below.
		ListView listView = (ListView)parent;
		
		// ListViewのリストアイテムからデータを取得
		DataSource item = (DataSource)listView.getItemAtPosition(position);
		
		// In debug display only the single debug section exists. The return keeps the normal
		// section constants below from being matched against it.
		if(Define.DEBUG(this) && _isDebugDispMode){
			// デバッグ用表示時
			
			// サーバー切替
			if(item.section == DEBUG_LOWERBOUNDS_S_DEBUG && item.row == DEBUG_LOWERBOUNDS_S_DEBUG_R_SERVER){
				// Flips the stored DEBUG_TESTSERVER flag, then refetches so the rebuilt list shows
				// the server name for the new setting.
				if(Setting.getBoolean(this, "DEBUG_TESTSERVER", false) == false){
					Setting.putBoolean(this, "DEBUG_TESTSERVER", true);
				}else{
					Setting.putBoolean(this, "DEBUG_TESTSERVER", false);
				}
				
				// データ設定
				setTableData();
			}
			// メンテナンスモード
			else if(item.section == DEBUG_LOWERBOUNDS_S_DEBUG && item.row == DEBUG_LOWERBOUNDS_S_DEBUG_R_MAINTENANCE){

				// Shown with tag 0, so confirming sends the ServerLock request in
				// onActionSheetSelected.
				ArrayList<ActionSheetItem> buttons = new ArrayList<ActionSheetItem>();
				buttons.add(new ActionSheetItem(0, "メンテナンスモード", ItemType.Destructive));
				buttons.add(new ActionSheetItem(1, getString(R.string.BUTTON_CANCEL), ItemType.Cancel));
				ActionSheet.show(this, 0, "メンテナンス状態に移行しますか？", buttons, this);
			}
			// 本番サーバーメンテナンス
			else if(item.section == DEBUG_LOWERBOUNDS_S_DEBUG && item.row == DEBUG_LOWERBOUNDS_S_DEBUG_R_SERVER_MAINTENANCE){
				// Tag 3 makes a confirm send the MaintenanceServer request.
				ArrayList<ActionSheetItem> buttons = new ArrayList<ActionSheetItem>();
				buttons.add(new ActionSheetItem(0, "強制メンテナンス状態切替", ItemType.Destructive));
				buttons.add(new ActionSheetItem(1, getString(R.string.BUTTON_CANCEL), ItemType.Cancel));
				ActionSheet.show(this, 3, "本番サーバーの強制メンテナンス状態を切り替えますか？", buttons, this);
			}
			
			return;
		}
		
		// Notice rows carry their notice id in item.id, while the all-read row at the end of the
		// section was built with id -1.
		if(item.section == LOWERBOUNDS_S_NOTICE){
			// お知らせ情報
			int noticeId = Long.valueOf(item.id).intValue();
			// A value of 0 or more is a real notice. The negative id means the all-read row,
			// handled in the else branch.
			if(noticeId >= 0){
				// 対象お知らせIDを既読にする
				new LowerBoundNoticeSaveDB(this).updateReadFlg(noticeId);
				
				// お知らせ詳細情報に遷移
				LowerBoundNoticeActivity.Parameter passItem = new LowerBoundNoticeActivity.Parameter();
				try {
					// If item.data is not a CustomData or a field is missing, the exception is
					// caught and passItem keeps its defaults, yet the detail screen is still
					// pushed.
					CustomData data = ((CustomData)item.data);
					Hashtable<String, String> noticeData = data.noticeData;
					
					// 既読に切り替える
					Bitmap image = LowerBoundRootActivity.getNoticeMark(this, noticeData.get("kind"), 1);
					// Rebuilds the mark with read_flg 1 so the row shows as read when this screen
					// resumes; onResume's LowerNotice case then redraws it.
					item.image = image;
					
					// 未読お知らせID情報から削除
					this._noticeUnread.remove(noticeId);
					
					// お知らせに未読マークを表示する設定の場合、未読件数を更新する
					if(Setting.getInt(this, "SETTING_NOTICE_MARK", 1) == 1){
						// The count is the number of remaining unread ids. For example, three
						// unread notices and one tap gives 2.
						BokumakaAppData.getInstance(this).setNoticeUnreadCount(this._noticeUnread.keySet().size());
					}
					
					passItem.kind = noticeData.get("kind");
					passItem.title = noticeData.get("title");
					passItem.date = noticeData.get("date");
					passItem.contents = noticeData.get("contents");
					
				} catch (Exception e) {
					// お知らせ情報取得失敗
					e.printStackTrace();
				}

				// 画面遷移
				returnValueClear();
				// returnValueClear runs before the push, and the parameter object carries the
				// notice's kind, title, date and contents to the detail screen.
				this.push(new Intent(this, LowerBoundNoticeActivity.class), passItem);
				
			}else{
				// お知らせ情報すべて既読にする
				new LowerBoundNoticeSaveDB(this).updateReadFlg(-1);
				
				// アプリの未読件数をクリアする
				this._noticeUnread.clear();
				// updateReadFlg(-1) marks every stored notice as read. The map and the app count
				// are cleared to match, and the refetch rebuilds every mark as read.
				BokumakaAppData.getInstance(this).setNoticeUnreadCount(0);
				
				// データ再取得
				this.setTableData();
			}
		}
		else if(item.section == LOWERBOUNDS_S_SETTING){
			// 設定
			
			if(!_isKing){
				// キングに復帰していない場合、非活性
			}
			else{
				// 設定に遷移
				returnValueClear();
				// Taps are ignored while no king is present; the row was built without a
				// disclosure indicator in that state.
				this.push(new Intent(this, LowerBoundSettingActivity.class));
			}
		}
		else if(item.section == LOWERBOUNDS_S_INFORMATION && item.row == LOWERBOUNDS_S_INFORMATION_R_APPINFO){
			// アプリ情報
			returnValueClear();
			this.push(new Intent(this, LowerBoundAppInfoActivity.class));
			
		}
		else if(item.section == LOWERBOUNDS_S_INFORMATION && item.row == LOWERBOUNDS_S_INFORMATION_R_DISCLAIMER){
			// 免責事項
			
			returnValueClear();
			this.push(new Intent(this, LowerBoundDisclaimerActivity.class));
		}
		else if(item.section == LOWERBOUNDS_S_INFORMATION && item.row == LOWERBOUNDS_S_INFORMATION_R_PRIVACY_POLICY) {
		// プライバシーポリシー
			Uri uri = Uri.parse(URL_HP_PRIVACY_POLICY);
			// Opens the page in whatever app handles ACTION_VIEW for the URL; no screen state is
			// changed.
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
		}
		else if(item.section == LOWERBOUNDS_S_HELP && item.row == LOWERBOUNDS_S_HELP_R_TUTORIAL){
			// チュートリアルWEBページ
			
			Uri uri = Uri.parse(URL_HP_HELP_TUTORIAL);
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
		}
		else if(item.section == LOWERBOUNDS_S_HELP && item.row == LOWERBOUNDS_S_HELP_R_KING_LOST){
			// キング帰国WEBページ
			
			Uri uri = Uri.parse(URL_HP_KING_LOST);
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
		}
		else if(item.section == LOWERBOUNDS_S_REPORT && item.row == LOWERBOUNDS_S_REPORT_R_REPORT){
			// 報告画面
			
			returnValueClear();
			this.push(new Intent(this, LowerBoundReportActivity.class));
		}
		else if(item.section == LOWERBOUNDS_S_REPORT && item.row == LOWERBOUNDS_S_REPORT_R_FAQ){
			// FAQWEBページ
			
			Uri uri = Uri.parse(URL_HP_FAQ);
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
		}
		else if(item.section == LOWERBOUNDS_S_LINK && item.row == LOWERBOUNDS_S_LINK_R_HP){
			// HPWEBページ
			
			Uri uri = Uri.parse(URL_HP);
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
		}
		else if(item.section == LOWERBOUNDS_S_LINK && item.row == LOWERBOUNDS_S_LINK_R_TWITTER){
			// TwitterWEBページ
			
			Uri uri = Uri.parse(URL_TWITTER);
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
		}
		else if(item.section == LOWERBOUNDS_S_DEBUG && item.row == LOWERBOUNDS_S_DEBUG_R_SERVER){
			// サーバー切替
			
			if(Setting.getBoolean(this, "DEBUG_TESTSERVER", false) == false){
				// Same toggle as the debug display branch, reached from the debug section of the
				// normal list.
				Setting.putBoolean(this, "DEBUG_TESTSERVER", true);
			}else{
				Setting.putBoolean(this, "DEBUG_TESTSERVER", false);
			}
			
			// データ設定
			setTableData();
		}
		else if(item.section == LOWERBOUNDS_S_DEBUG && item.row == LOWERBOUNDS_S_DEBUG_R_ERRLOG){
			// エラーログ
			
			returnValueClear();
			// The error log screen is reachable only from the debug section, which is added in
			// debug builds only.
			this.push(new Intent(this, LowerBoundErrorLogActivity.class));
		}
		else if(item.section == LOWERBOUNDS_S_DEBUG && item.row == LOWERBOUNDS_S_DEBUG_R_MAINTENANCE){
			// メンテナンスモード

			ArrayList<ActionSheetItem> buttons = new ArrayList<ActionSheetItem>();
			buttons.add(new ActionSheetItem(0, "メンテナンスモード", ItemType.Destructive));
			buttons.add(new ActionSheetItem(1, getString(R.string.BUTTON_CANCEL), ItemType.Cancel));
			// Tag 0 makes a confirm send the ServerLock request.
			ActionSheet.show(this, 0, "メンテナンス状態に移行しますか？", buttons, this);

		}
		else if(item.section == LOWERBOUNDS_S_DEBUG && item.row == LOWERBOUNDS_S_DEBUG_R_PLAYERLOCK){
			// プレイヤーロック
			
			if((int)item.id == 0){
				// 現在ロックされていない場合
				ArrayList<ActionSheetItem> buttons = new ArrayList<ActionSheetItem>();
				// item.id holds pre_locked from connectionComplete, so 0 offers locking with tag 1
				// and 1 offers unlocking with tag 2.
				buttons.add(new ActionSheetItem(0, "プレイヤーロック", ItemType.Destructive));
				buttons.add(new ActionSheetItem(1, getString(R.string.BUTTON_CANCEL), ItemType.Cancel));
				ActionSheet.show(this, 1, "プレイヤーロックを行いますか？", buttons, this);
				
			}else{
				// 現在ロックされている場合
				ArrayList<ActionSheetItem> buttons = new ArrayList<ActionSheetItem>();
				// Tag 2 makes a confirm send the PlayerUnlock request.
				buttons.add(new ActionSheetItem(0, "プレイヤーロック解除", ItemType.Destructive));
				buttons.add(new ActionSheetItem(1, getString(R.string.BUTTON_CANCEL), ItemType.Cancel));
				ActionSheet.show(this, 2, "プレイヤーロックを解除しますか？", buttons, this);
			}
		}
		else if(item.section == LOWERBOUNDS_S_DEBUG && item.row == LOWERBOUNDS_S_DEBUG_R_SERVER_MAINTENANCE){
			// 本番サーバーメンテナンス
 
			ArrayList<ActionSheetItem> buttons = new ArrayList<ActionSheetItem>();
			// Tag 3 makes a confirm send the MaintenanceServer request.
			buttons.add(new ActionSheetItem(0, "強制メンテナンス状態切替", ItemType.Destructive));
			buttons.add(new ActionSheetItem(1, getString(R.string.BUTTON_CANCEL), ItemType.Cancel));
			ActionSheet.show(this, 3, "本番サーバーの強制メンテナンス状態を切り替えますか？", buttons, this);
		}

	}
	
	//==========================================================================
	//== connectionCompleteDelegate
	//==========================================================================
	
	@Override
	public void connectionComplete(int comType, int resultCode, String message, JSONObject json) throws JSONException {
		
		// スーパークラスの処理を実行
		super.connectionComplete(comType, resultCode, message, json);
		
		//----------------------------------------
		// サーバー通信完了時の処理
		//----------------------------------------
		if(resultCode == 0){
			
			//----------------------------------------
			// 下位ボーダーお知らせ情報
			//----------------------------------------
			if((comType == BokumakaComConstant.BokumakaComType.LowerBoundNotices.ordinal()) || 
			   (comType == BokumakaComConstant.BokumakaComType.LowerBoundNoticesAdmin.ordinal())){

				// 通常表示に戻す
				if(Define.DEBUG(this)){
					// A successful notice reply ends debug display mode, so later taps are matched
					// against the normal section constants again.
					_isDebugDispMode = false;
				}
				
				// データ設定(画面振り分け)
				clearDispData();
				
				// Header titles by section index. The empty first entry belongs to the hint
				// section, and debug builds add an eighth entry for the debug section.
				if(Define.DEBUG(this)){
					_keys = Arrays.asList("", 
							getString(R.string.LABEL_NOTICE), 
							getString(R.string.LABEL_SETTING),
							getString(R.string.LABEL_INFORMATION),
							getString(R.string.LABEL_HELP),
							getString(R.string.LABEL_REPORT),
							getString(R.string.LABEL_EXTERNAL_LINKS),
							"<< DEBUG MODE >>");
				}else{
					_keys = Arrays.asList("", 
							getString(R.string.LABEL_NOTICE), 
							getString(R.string.LABEL_SETTING),
							getString(R.string.LABEL_INFORMATION),
							getString(R.string.LABEL_HELP),
							getString(R.string.LABEL_REPORT),
							getString(R.string.LABEL_EXTERNAL_LINKS)
							);
				}

				
				// getJSONObject and getString throw JSONException when a key is absent. The method
				// declares that exception, so a reply missing any of these fields leaves the list
				// unbuilt.
				JSONObject data = json.getJSONObject("data");
				JSONArray notices = data.getJSONArray("notices");
				
				// 免責事項確認済み
				boolean isCheckedDisclaimerVersion = Setting.getBoolean(this, "READ_DISCLAIMER", false);
				
				// 表示するサーバー名
				String dispServerString = "server-main.example";
				// This value is only shown in the debug SERVER row.
				if(Define.DEBUG(this) && Setting.getBoolean(this, "DEBUG_TESTSERVER", false)){
					dispServerString = "server-test.example";
				}
				
				// All status flags arrive as strings and are compared with literal "0" or "1", so
				// a numeric value that serialises differently would fall to the else branches.
				String playerLock = data.getString("play_flg");
				String operationTime = data.getString("operation");
				String trainingTime  = data.getString("training");
				
				// アプリの最新バージョンを取得する
				String last_version = data.getString("lastest_version");
				
				// 移転フラグを取得
				String move_flg = data.getString("move");
				
				DataSource item;
				String statusMessage = "";
				String hintMessage = "";
				// Both stay 0 when no king is present, so checkStatus then reports neither action
				// as under way.
				int statusOperation = 0;
				int statusTraining  = 0;
				// 1の場合、次のメッセージの前に空行を追加しない
				int playerMoveFlg = 0;
				
				// キングの状態を確認する
				if(playerLock.equals("0")){
					// プレイヤーステータスが「0」の場合は、キング不在となる
					hintMessage = getString(R.string.MSG_HINT_KING_NOTHNG);
					
					// 発令不可
					statusOperation = 0;
					
					// 研修不可
					statusTraining  = 0;
					
					// キングを表示しない
					_isKing = false;
				}
				else{
					// キングが存在している場合。活動性状態を取得
					
					if(operationTime.equals("0")){
						// 発令可能な場合
						statusMessage = getString(R.string.MSG_HINT_OPERATION);
						
						// 発令可
						statusOperation = 0;
					}else{
						// 発令できない場合
						statusMessage = getString(R.string.MSG_HINT_OPERATION_NOTHNG);
						
						// 発令不可
						statusOperation = 1;
					}
					
					// A training value of "0" allows training and "1" does not. Any other value
					// shows the school message. Only "1" (under way) gives statusTraining 1.
					if(trainingTime.equals("0")){
						// 研修可能な場合
						hintMessage = statusMessage + "\n" + getString(R.string.MSG_HINT_TRAINING);
						
						// 研修可
						statusTraining = 0;
					}
					else if(trainingTime.equals("1")){
						// 研修できない場合
						hintMessage = statusMessage + "\n" + getString(R.string.MSG_HINT_TRAINING_NOTHNG);
						
						// 研修不可
						statusTraining  = 1;
					}
					else{
						// それ以外の場合
						hintMessage = statusMessage + "\n" + getString(R.string.MSG_HINT_TRAINING_SCHOOL_NOTHNG);
						
						// 研修不可
						statusTraining  = 0;
					}
					
					// キングを表示する
					_isKing = true;
					
					// プレイヤー強制移転の場合
					if(move_flg.equals("0")){
						// A move flag of "0" adds the forced-move message after a blank line and
						// sets the flag that suppresses the next blank line.
						hintMessage += "\n\n" + getString(R.string.MSG_HINT_PLAYER_MOVE);
						playerMoveFlg = 1;
					}
				}
				
				// 発令・研修の状態を設定する
				BokumakaAppData.getInstance(this).checkStatus(Define.CheckKindOperations, statusOperation);
				// In checkStatus, index 0 is operation and index 1 is training. Each value is 1
				// while the action is under way and 0 otherwise.
				BokumakaAppData.getInstance(this).checkStatus(Define.CheckKindTraining, statusTraining);
				
				// ヒントのメッセージに設定を追加
				
				// アプリのバージョンアップ確認(現在のバージョンより、最新バージョンが大きい場合)
				if(Define.getVersionNumber(this).compareTo(last_version) < 0){
					// The separator keeps one blank line between messages. Without a move message,
					// the version text gets "\n\n" before it; after a move message it gets only
					// "\n".
					hintMessage += (playerMoveFlg == 1) ? "" : "\n";
					hintMessage += "\n" + String.format(getString(R.string.MSG_HINT_VERSION_UP), last_version);
					playerMoveFlg = 1;
				}
				
				// 免責事項を確認していない場合
				if(!isCheckedDisclaimerVersion){
					hintMessage += (playerMoveFlg == 1) ? "" : "\n";
					// This step does not set playerMoveFlg, since no message is appended after it.
					// The format call receives last_version as its argument.
					hintMessage += "\n" + String.format(getString(R.string.MSG_HINT_DISCLAIMER), last_version);
					
				}
				
				//---------------------------------
				// ヒント
				//---------------------------------
				Bitmap imageHint  = super.getBitmapById(R.drawable.hint);
				// The resource id is passed as the row's background, so the hint cell uses the
				// not-pressed cell background.
				Integer backgroundFlg = R.drawable.list_cell_nopressed;
				
				// 前後に改行を設定する
				hintMessage = "\n" + hintMessage + "\n";
				
				// The hint section holds a single label row, which the onItemClick branches never
				// match.
				List<DataSource> sourceHint = new ArrayList<DataSource>();
				// ヒント　タグ(0)
				item = new DataSource(hintMessage, null, null, imageHint, null, DataSourceType.Label, CellAccessoryType.None, false, backgroundFlg);
				sourceHint.add(item);
				
				//---------------------------------
				// お知らせ 管理用DB作成
				//---------------------------------
				LowerBoundNoticeSaveDB noticeDB = new LowerBoundNoticeSaveDB(this);
				
				JSONObject noticeJson;
				
				// 追加情報を保存
				for(int i=0; i<notices.length(); i++){
					noticeJson = notices.getJSONObject(i);
					// Every fetched notice is stored first, so the list below comes from the store
					// and also includes notices saved by earlier fetches.
					noticeDB.writeData(noticeJson);
				}
				
				// 未読カウント計算のため、初期化
				this._noticeUnread.clear();
				
				//---------------------------------
				// お知らせ
				//---------------------------------
				List<DataSource> sourceNotice = new ArrayList<DataSource>();
				
				// お知らせ データベースより取得する
				int notice_count = 0;
				int allUnreadCount = 0;
				
				// The store's order sets the list order and decides which record counts as first
				// for LAST_NOTICE.
				List<Hashtable<String, String>> noticeList = noticeDB.readData();
				for(Hashtable<String, String> notice: noticeList){
					// Counts rows read so far, only to detect the first record for the LAST_NOTICE
					// step below.
					notice_count++;
					
					String notice_title = notice.get("title");
					String notice_date = notice.get("date");
					
					// Define.parseInt is given 0 as its default here, for both the id and the read
					// flag.
					int notice_id = Define.parseInt(notice.get("id"), 0);
					String notice_kind = notice.get("kind");
					// Only 0 counts as unread. Duplicate ids would each raise allUnreadCount but
					// occupy one key in _noticeUnread.
					int notice_read_flg = Define.parseInt(notice.get("read_flg"), 0);
					
					// 未読の場合
					if(notice_read_flg == 0){
						// 未読カウントを増やす
						allUnreadCount++;
						
						// 未読お知らせIDリストに加える
						this._noticeUnread.put(notice_id, 1);
					}
					
					// お知らせ種類により[既読、未読]いずれかのマークを貼り付ける
					Bitmap noticeMark = getNoticeMark(this, notice_kind, notice_read_flg);
					
					// カスタムデータ作成
					CustomData customData = new CustomData();
					customData.kind = notice_kind;
	    			// The whole stored record is kept so onItemClick can pass its kind, title,
	    			// date and contents on without another read.
	    			customData.noticeData = notice;

					// 既読・未読、種類のお知らせカテゴリを付与
					int sourceID = notice_id;
					// The notice id goes in as the row id, which onItemClick reads back through
					// item.id; the all-read row added after the loop uses -1 instead.
					item = new DataSource(sourceID, notice_title, notice_date, null, noticeMark, null, DataSourceType.Label, CellAccessoryType.DetailDisclosureButton, false, customData);
					
					sourceNotice.add(item);

					// Stores the date of the first record the store returned.
					if(notice_count == 1){
						// 一番最初の通知日時を覚えておく
						Setting.putString(this, "LAST_NOTICE", notice_date);
					}
				}
				
				// お知らせに未読マークを表示する設定の場合
				if(Setting.getInt(this, "SETTING_NOTICE_MARK", 1) == 1){
					// 全て既読にするボタンをセクションの末尾に追加する
					sourceNotice.add(new DataSource(-1L, getString(R.string.LABEL_NOTICE_ALLREAD_CHECK), null, null, null, null, DataSourceType.LabelFullSize, CellAccessoryType.None, false, new CustomData()));
					
					// アプリの未読件数を更新する
					BokumakaAppData.getInstance(this).setNoticeUnreadCount(allUnreadCount);
				}
				
				//---------------------------------
				// 設定
				//---------------------------------
				List<DataSource> sourceSetting = new ArrayList<DataSource>();
				
				// 設定 タグ(2)
				if(!_isKing){
					// キングに復帰していない場合、非活性
					item = new DataSource(getString(R.string.LABEL_SETTING), null, getString(R.string.LABEL_KING_NOTHNG), super.getBitmapById(R.drawable.setting), null, DataSourceType.Label, CellAccessoryType.None, false);
				}
				else{
					// With a king present the row gets a disclosure indicator and onItemClick
					// opens the setting screen.
					item = new DataSource(getString(R.string.LABEL_SETTING), null, null, super.getBitmapById(R.drawable.setting), null, DataSourceType.Label, CellAccessoryType.DisclosureIndicator, false);
				}
				// The setting section always has exactly one row, which is why onItemClick checks
				// only the section for it.
				sourceSetting.add(item);

				// アプリの詳細 セクション
				List<DataSource> sourceAppInfo = new ArrayList<DataSource>();
				// アプリ情報
				item = new DataSource(getString(R.string.LABEL_APP_INFORMATION), null, null, super.getBitmapById(R.drawable.smart_phone), null, DataSourceType.Label, CellAccessoryType.DisclosureIndicator, false);
				sourceAppInfo.add(item);

				// 免責事項
				item = new DataSource(getString(R.string.LABEL_DISCLAIMER_AND_NOTES), null, null, super.getBitmapById(R.drawable.smart_phone_warning), null, DataSourceType.Label, CellAccessoryType.DisclosureIndicator, false);
				sourceAppInfo.add(item);
				
				// プライバシーポリシー
				item = new DataSource(getString(R.string.LABEL_PRIVACY_POLICY), getString(R.string.LABEL_LINK_DETAIL), null, super.getBitmapById(R.drawable.privacy_policy), null, DataSourceType.Label, CellAccessoryType.DisclosureIndicator, false);
				sourceAppInfo.add(item);
				
				// ヘルプ セクション
				List<DataSource> sourceHelp = new ArrayList<DataSource>();
				
				// ヘルプ(Web)
				item = new DataSource(getString(R.string.LABEL_HELP_TUTORIAL), getString(R.string.LABEL_LINK_DETAIL), null, super.getBitmapById(R.drawable.help), null, DataSourceType.Label, CellAccessoryType.DisclosureIndicator, false);
				sourceHelp.add(item);
				
				// ヘルプ(キング帰国)
				item = new DataSource(getString(R.string.LABEL_HELP_KING_LOST), getString(R.string.LABEL_LINK_DETAIL), null, super.getBitmapById(R.drawable.king_lost), null, DataSourceType.Label, CellAccessoryType.DisclosureIndicator, false);
				sourceHelp.add(item);
				
				// 報告 セクション 
				List<DataSource> sourceReport = new ArrayList<DataSource>();
				
				// 報告
				item = new DataSource(getString(R.string.LABEL_REPORT), null, null, super.getBitmapById(R.drawable.report), null, DataSourceType.Label, CellAccessoryType.DisclosureIndicator, false);
				sourceReport.add(item);

				// FAQ(Web)
				item = new DataSource(getString(R.string.LABEL_FAQ), getString(R.string.LABEL_LINK_DETAIL_FAQ), null, ImageManager.getBitmapById(this.getResources(), R.drawable.faq), null, DataSourceType.Label, CellAccessoryType.DisclosureIndicator, false);
				sourceReport.add(item);
				
				// 外部リンク セクション
				List<DataSource> sourceLink = new ArrayList<DataSource>();
				
				// ホームページ
				item = new DataSource(getString(R.string.LABEL_LINK_HP), getString(R.string.LABEL_LINK_DETAIL), null, super.getBitmapById(R.drawable.hp), null, DataSourceType.Label, CellAccessoryType.DisclosureIndicator, false);
				sourceLink.add(item);

				// Twitter
				item = new DataSource(getString(R.string.LABEL_LINK_TWITTER), getString(R.string.LABEL_LINK_DETAIL), null, super.getBitmapById(R.drawable.twitter), null, DataSourceType.Label, CellAccessoryType.DisclosureIndicator, false);
				sourceLink.add(item);
				
				
				// デバッグ セクション
				List<DataSource> sourceDebug = new ArrayList<DataSource>();
				
				// Rows here line up with the LOWERBOUNDS_S_DEBUG_R_ constants. Without maintenance
				// mode only SERVER (0) and DEBUG LOG (1) exist, so rows 2 to 4 are never tapped.
				if(Define.DEBUG(this)){
					// サーバー切替
					item = new DataSource("SERVER", null, dispServerString, null, null, DataSourceType.Label, CellAccessoryType.None, false);
					sourceDebug.add(item);
					
					// エラーログ
					item = new DataSource("DEBUG LOG", null, null, null, null, DataSourceType.Label, CellAccessoryType.DisclosureIndicator, false);
					sourceDebug.add(item);
					
					// メンテナンスモード
					if(Define.MAINTENANCE_MODE(this)){
						item = new DataSource("メンテナンスモード", "※メンテナンスモードに移行します。", null, null, null, DataSourceType.Label, CellAccessoryType.None, false);
						sourceDebug.add(item);
						
						// プレイヤーロック pre_lockedにロック状態を設定しておく
						String playerLockString = "プレイヤーロックモード(未ロック)";
						String playerLockSubString = "※プレイヤーロックに移行します。";
						int pre_locked = 0;
						// player_lock is read only in maintenance mode. getString throws if the
						// reply lacks it.
						if(data.getString("player_lock").equals("1")){
							playerLockString = "プレイヤーロックモード(ロック中!!)";
							playerLockSubString = "※プレイヤーロックを解除します。";
							pre_locked = 1;
						}
						// pre_locked becomes the row id, and onItemClick reads it back to choose
						// between the lock and the unlock sheet.
						item = new DataSource(pre_locked, playerLockString, playerLockSubString, null, null, null, DataSourceType.Label, CellAccessoryType.None, false);
						sourceDebug.add(item);
						
						// 本番サーバーメンテナンス
						item = new DataSource("本番サーバー強制メンテナンス", "※本番サーバーメンテナンスを強制的に切り替えます。", null, null, null, DataSourceType.Label, CellAccessoryType.None, false);
						sourceDebug.add(item);
					}
				}
				
				//--------------------------------------------------------------------------------------------------------------------
				// セクションリストを追加
				// ※デバッグセクションは開発環境の時のみ追加
				//--------------------------------------------------------------------------------------------------------------------
				if(Define.DEBUG(this)){
					// Add order must match the section constants and the _keys entries, since
					// onItemClick and the headers depend on these positions.
					_dataSource.add(sourceHint);
					_dataSource.add(sourceNotice);
					_dataSource.add(sourceSetting);
					_dataSource.add(sourceAppInfo);
					_dataSource.add(sourceHelp);
					_dataSource.add(sourceReport);
					_dataSource.add(sourceLink);
					_dataSource.add(sourceDebug);
				}else{
					// Same order without the debug section. applyDataSource runs for every
					// successful reply, including lock requests, which leave the existing sections
					// in place since clearDispData is not called for them.
					_dataSource.add(sourceHint);
					_dataSource.add(sourceNotice);
					_dataSource.add(sourceSetting);
					_dataSource.add(sourceAppInfo);
					_dataSource.add(sourceHelp);
					_dataSource.add(sourceReport);
					_dataSource.add(sourceLink);
				}
				
			}
			// セクションにデータを設定する
			applyDataSource();
			
		}else{
			//--------------------------------------------------------------------------------------------------------------------
			// エラー
			//--------------------------------------------------------------------------------------------------------------------
			
			// 警告メッセージの表示
			if(warningView(resultCode) == false){
				// [サーバーエラー]アラートビュー
				serverErrorAlert();
			}
			
		}
		
	}
	
	/**
	 * 通信しないでもデバッグ時の表示を作成する
	 */
	private void createDebugDisp(){
		// 管理者モードでの画面を表示する
		_isDebugDispMode = true;
		
		// データ設定(画面振り分け)
		clearDispData();
		// A single header is used because this list has only the debug section, which the DEBUG_
		// constants number as section 0.
		_keys = Arrays.asList("<< DEBUG MODE >>");

		String dispServerString = "http://server-main.example/";
		// The shown value follows the DEBUG_TESTSERVER setting, which the SERVER row toggles.
		if(Setting.getBoolean(this, "DEBUG_TESTSERVER", false)){
			dispServerString = "http://server-test.example/";
		}
		DataSource item;
		
		// デバッグ セクション
		List<DataSource> sourceDebug = new ArrayList<DataSource>();

		// サーバー切替
		item = new DataSource("SERVER", null, dispServerString, null, null, DataSourceType.Label, CellAccessoryType.None, false);
		// SERVER is row 0, matching DEBUG_LOWERBOUNDS_S_DEBUG_R_SERVER.
		sourceDebug.add(item);
		
		// メンテナンスモード
		if(Define.MAINTENANCE_MODE(this)){
			// Rows 1 and 2 match the DEBUG_ maintenance constants. The player lock row is absent
			// here because no reply carries the lock state.
			item = new DataSource("メンテナンスモード", "※メンテナンスモードに移行します。", null, null, null, DataSourceType.Label, CellAccessoryType.None, false);
			sourceDebug.add(item);

			// 本番サーバーメンテナンス
			item = new DataSource("本番サーバー強制メンテナンス", "※本番サーバーメンテナンスを強制的に切り替えます。", null, null, null, DataSourceType.Label, CellAccessoryType.None, false);
			sourceDebug.add(item);
		}
		
		// セクションリストを追加
		_dataSource.add(sourceDebug);
		
		// セクションにデータを設定する
		applyDataSource();
	}
	
	/**
	 * お知らせの種類の画像を取得する ※未読の場合は未読マークを重ねる
	 * @param context
	 * @param kind
	 * @param read_flg
	 * @return
	 */
	public static Bitmap getNoticeMark(Context context, String kind, int read_flg){
		Bitmap image;
		// kind must be non-null, since equals is called on it directly. Any kind string not listed
		// below gets the general information image.
		Resources context_res = context.getResources();
		
		
		//---------------------------------
		// お知らせ種類より画像を取得
		//---------------------------------
		if(kind.equals("1")){
			// アプリバージョンアップ
			image = ImageManager.getBitmapById(context_res, R.drawable.notice_versionup);
		}
		else if(kind.equals("2")){
			// イベントのお知らせ
			image = ImageManager.getBitmapById(context_res, R.drawable.notice_event);
		}
		else if(kind.equals("3")){
			// バグ修正
			image = ImageManager.getBitmapById(context_res, R.drawable.notice_bug);
		}
		else if(kind.equals("4")){
			// 警告
			image = ImageManager.getBitmapById(context_res, R.drawable.notice_warning);
		}
		else if(kind.equals("5")){
			// 緊急
			image = ImageManager.getBitmapById(context_res, R.drawable.notice_emergency);
		}
		else if(kind.equals("6")){
			// その他
			image = ImageManager.getBitmapById(context_res, R.drawable.notice_other);
		}
		else if(kind.equals("10")){
			// プライベート
			image = ImageManager.getBitmapById(context_res, R.drawable.notice_private);
		}
		else{
			// お知らせ
			image = ImageManager.getBitmapById(context_res, R.drawable.notice_information);
		}
		
		//---------------------------------
		// 未読マークを設定
		//---------------------------------
		
		// お知らせに未読マークを表示する設定か
		boolean isNoticeMark = (Setting.getInt(context, "SETTING_NOTICE_MARK", 1) == 1);
		// The unread overlay is added only when the mark setting is 1 (its default) and the notice
		// is unread. With the setting off, unread and read notices look the same.
		if(isNoticeMark && read_flg == 0){
			// 未読の上に、マークを設定
			
			Bitmap backImage;
			backImage = ImageManager.getBitmapById(context_res, R.drawable.notice_unread);
			
			// The kind image and the unread mark are combined by ImageManager.joinImage into the
			// bitmap that is returned.
			image = ImageManager.joinImage(image, backImage);
		}
		
		return image;
	}
	
	/*
	 * アラートボタンありのウィンドウを閉じた後に呼び出される。
	 */
	@Override
	protected void onAlertViewButtonClicked(DialogInterface dialog, int which){
		super.onAlertViewButtonClicked(dialog, which);
		
		// _isAlertButtonPushFlag is cleared before refetching, so only the next matching alert can
		// trigger another reload.
		if(_isAlertButtonPushFlag && (_alertViewTag == Define.AlertViewTag.KingDeleteExecute || _alertViewTag == Define.AlertViewTag.KingDeleteExecuteError)){
			// キング削除のアラートを閉じた場合、データを再取得する
			_isAlertButtonPushFlag = false;

     		// 画面の再構築
     		setTableData();
    	}
		
		// エラーの場合、デバッグ用表示を作成する
		if(Define.DEBUG(this) && (_alertViewTag == Define.AlertViewTag.Connectionerror || _alertViewTag == Define.AlertViewTag.Servererror || _alertViewTag == Define.AlertViewTag.Inputerror)){
			// デバッグ用表示を作成
			createDebugDisp();
		}
		
	}

	/*
	 * タブの変更を実行するメソッド
	 */
	@Override
	public void onTabChanged(){

		// Records this tab and the current time in milliseconds as the last page viewed before the
		// base class handles the tab change.
		Setting.putInt(this, "LAST_PAGE", Define.TabKind.LOWER_BOUND.ordinal());
		Setting.putLong(this, "LAST_PAGE_TIME", System.currentTimeMillis());
		// Resets LAST_DISP_RESET to 0 whenever this tab becomes current.
		Setting.putInt(this, "LAST_DISP_RESET", 0);	// デフォルトに戻しておく
		
		super.onTabChanged();
	}
}
