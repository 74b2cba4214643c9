/*
 * Shows a warning screen whose title and message are chosen by an error code passed in the
 * navigation parameter, using the no-player code when the parameter cannot be read. For the
 * server-maintenance code the list adds a section of external links and, when Define.DEBUG is
 * true, a debug section to switch servers or change the maintenance state. onItemClick routes taps
 * by section and row constants; the debug maintenance rows open an ActionSheet whose choice
 * reaches onActionSheetSelected, which sends API requests whose replies arrive in
 * connectionComplete. Back navigation is disabled on every resume.
 */
package jp.co.ralberix.android.Bokumaka.Common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.ralberix.android.Bokumaka.BaseListActivity;
import jp.co.ralberix.android.Bokumaka.DataSource;
import jp.co.ralberix.android.Bokumaka.NavigationActivityGroup;
import jp.co.ralberix.android.Bokumaka.R;
import jp.co.ralberix.android.Bokumaka.Service.BokumakaComConstant;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 警告画面.
 */
public class WarningActivity extends BaseListActivity implements ActionSheet.OnActionSheetSelectedListener {

	/**
	 * パラメータ.
	 */
	public static class Parameter extends NavigationActivityGroup.NavigationActivityParameter {
		/** 警告内容 */
		public int warningKind = -1;
	}
			
	/** デバッグセクションの行: サーバー切替 */
	private static final int WARNING_S_DEBUG_R_SERVER = 0;

	/** セクション: 外部リンク */
	private static final int WARNING_S_LINK = 1;
			
	/** 外部リンクセクションの行: HP */
	private static final int WARNING_S_LINK_R_HP = 0;
			
	/** 外部リンクセクションの行: Twitter */
	private static final int WARNING_S_LINK_R_TWITTER = 1;
			
	/** デバッグセクションの行: メンテナンスモード復帰 */
	private static final int WARNING_S_DEBUG_R_MAINTENANCE = 1;

	/** セクション: デバッグ */
	private static final int WARNING_S_DEBUG = 2;

	/** デバッグセクションの行: 本番サーバー強制メンテナンス */
	private static final int WARNING_S_DEBUG_R_SERVER_MAINTENANCE = 2;
	
	// フィールド
	/** エラーコード */
	private int _errorCode;

	// life cycle ////////////////////////////////////////////////////////////

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			// A parameter of another type or a missing parameter throws here, and the catch
			// substitutes the no-player code so the screen still shows a message.
			_errorCode = ((Parameter)_param).warningKind;
		} catch (Exception e) {
			// 起動パラメータ取得失敗
			e.printStackTrace();
			
			// キングが何もしていないとき
			_errorCode = BokumakaComConstant.ERRORCODE_PLAYER_NOTHING;
		}

		// 画面の初期化
		this.initView(R.layout.warning);
	}

	protected void onStart() {
		super.onStart();

		// The title changes only for the five handled codes; any other code leaves the layout's
		// own text in display_name.
		TextView titleView = (TextView)findViewById(R.id.display_name);
		switch (_errorCode) {
		case BokumakaComConstant.ERRORCODE_PLAYER_LOCK:
			titleView.setText(getString(R.string.TITLE_PLAYER_LOCK_ERROR));
			break;
		case BokumakaComConstant.ERRORCODE_SERVER_MAINTENANCE:
			titleView.setText(getString(R.string.TITLE_SERVER_MAINTENANCE_ERROR));
			break;
		case BokumakaComConstant.ERRORCODE_VERSION_ERROR:
			titleView.setText(getString(R.string.TITLE_VERSION_ERROR));
			break;
		case BokumakaComConstant.ERRORCODE_PLAYER_NOTHING:
			titleView.setText(getString(R.string.TITLE_KING_MAKE_WARNING));
			break;
		case BokumakaComConstant.ERRORCODE_IOS_VERSION_ERROR:
			titleView.setText(getString(R.string.TITLE_IOS_VERSION_ERROR));
			break;
		default:
			break;
			
		}
	}

	/**
	 * Back is disabled on each resume, and the parent is cast to NavigationActivityGroup, so this
	 * screen must be hosted by one; in this class the only pop() call follows a successful
	 * ServerUnlock reply.
	 */
	protected void onResume() {
		super.onResume();
		
		((NavigationActivityGroup)getParent()).setDisableBack(true);
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onStop() {
		super.onStop();
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * リストビュー用データ設定.
	 */
	protected void setTableData() {
		super.setTableData();
		clearDispData();

		// Starts as an empty string so an unhandled code still yields a blank message cell rather
		// than a null one.
		String warningMessage = "";
		switch (_errorCode) {
		case BokumakaComConstant.ERRORCODE_PLAYER_LOCK:
			warningMessage = getString(R.string.MSG_PLAYER_LOCK_ERROR);
			break;
		case BokumakaComConstant.ERRORCODE_SERVER_MAINTENANCE:
			warningMessage = getString(R.string.MSG_SERVER_MAINTENANCE_ERROR);
			break;			
		case BokumakaComConstant.ERRORCODE_VERSION_ERROR:
			warningMessage = getString(R.string.MSG_VERSION_ERROR);
			break;
		case BokumakaComConstant.ERRORCODE_PLAYER_NOTHING:
			warningMessage = getString(R.string.MSG_KING_NOTHING_ERROR);
			break;
		case BokumakaComConstant.ERRORCODE_IOS_VERSION_ERROR:
			warningMessage = getString(R.string.MSG_IOS_VERSION_ERROR);
			break;
		default:
			break;
			
		}		

		// section 0: 警告メッセージ
		List<DataSource> sectionValue0 = Arrays.asList(
				new DataSource(warningMessage, null, null, 
						ImageManager.getBitmapById(getResources(), R.drawable.bard), null,
						DataSource.DataSourceType.Default, 
						DataSource.CellAccessoryType.None, false));
		// Only the maintenance code gets extra sections; the order 0 message, 1 links, 2 debug is
		// what WARNING_S_LINK and WARNING_S_DEBUG assume when onItemClick matches taps.
		if (_errorCode == BokumakaComConstant.ERRORCODE_SERVER_MAINTENANCE) {
			// section 1: 外部リンク
			List<DataSource> sectionValue1 = Arrays.asList(
					new DataSource(getString(R.string.LABEL_LINK_HP), getString(R.string.LABEL_LINK_DETAIL), null, 
							ImageManager.getBitmapById(getResources(), R.drawable.hp), null,
							DataSource.DataSourceType.Label, 
							DataSource.CellAccessoryType.DisclosureIndicator, false),
					new DataSource(getString(R.string.LABEL_LINK_TWITTER), getString(R.string.LABEL_LINK_DETAIL), null, 
							ImageManager.getBitmapById(getResources(), R.drawable.twitter), null,
							DataSource.DataSourceType.Label, 
							DataSource.CellAccessoryType.DisclosureIndicator, false));
			
			// デバッグモードの時のみ、デバッグ用セクションを追加
			if (Define.DEBUG(this)) {
				// section 2: デバッグモード関連
				String text = "http://api-server.example/";
				// The stored DEBUG_TESTSERVER flag picks which server address the SERVER row
				// displays; tapping that row flips the flag and rebuilds this table.
				if (Setting.getBoolean(this, "DEBUG_TESTSERVER", false) == true) {
					text = "http://test-server.example/";
				}
				List<DataSource> sectionValue2 = new ArrayList<DataSource>();
				sectionValue2.add(
						new DataSource("SERVER", null, text, null, null,
								DataSource.DataSourceType.Label, 
								DataSource.CellAccessoryType.None, false)
				);

				// 本番サーバーメンテナンス状態変更
				if (Define.MAINTENANCE_MODE(this)) {
					// These two rows become rows 1 and 2 of the debug section, matching
					// WARNING_S_DEBUG_R_MAINTENANCE and WARNING_S_DEBUG_R_SERVER_MAINTENANCE;
					// without maintenance mode the section holds only the SERVER row at row 0.
					sectionValue2.add(
							new DataSource("メンテナンスモード復帰", "※メンテナンスモードから復帰します。", null, null, null,
									DataSource.DataSourceType.Label, 
									DataSource.CellAccessoryType.None, false)
					);
					sectionValue2.add(
							new DataSource("本番サーバー強制メンテナンス", "※本番サーバーメンテナンスを強制的に切り替えます。", null, null, null,
									DataSource.DataSourceType.Label, 
									DataSource.CellAccessoryType.None, false)
					);
				}

				// _keys is replaced by a fixed-size list with one title per section added below,
				// three here, two or one in the other branches, so titles and sections stay
				// aligned.
				_keys = Arrays.asList("", getString(R.string.LABEL_EXTERNAL_LINKS), "<< DEBUG MODE >>");
				_dataSource.add(sectionValue0);
				_dataSource.add(sectionValue1);
				_dataSource.add(sectionValue2);
			}
			else {
				_keys = Arrays.asList("", getString(R.string.LABEL_EXTERNAL_LINKS));
				_dataSource.add(sectionValue0);
				_dataSource.add(sectionValue1);
			}
		}
		else {
			_keys = Arrays.asList("");
			_dataSource.add(sectionValue0);
		}
		

		// リストビューに設定
		applyDataSource();
	}

	
	// アクションシートのボタンが押された時のコールバック
	public void onActionSheetSelected(int kind, int buttonIndex) {
		// Index 0 is the destructive item in both sheets built by onItemClick, and cancel (index
		// 1) does nothing. The maintenance-release sheet is shown with kind
		// WARNING_S_DEBUG_R_SERVER (0), so confirming it sends ServerUnlock, while the
		// forced-maintenance sheet is shown with kind 3.
		if (buttonIndex == 0) {
			switch (kind) {
				case WARNING_S_DEBUG_R_SERVER:
					APIRequest(BokumakaComConstant.BokumakaComType.ServerUnlock, null); // ロック解除
				break;

				// 強制メンテナンス状態切替
				case 3:
					APIRequest(BokumakaComConstant.BokumakaComType.MaintenanceServer, null); // メンテナンステスト
				break;
			}
		}
	}

	// リストのセルが押された時のコールバック
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The section and row of the tapped DataSource decide the action; the message cell in
		// section 0 matches no branch, so tapping it does nothing.
		DataSource data = (DataSource)((ListView)parent).getItemAtPosition(position);
		
		if (data.section == WARNING_S_LINK && data.row == WARNING_S_LINK_R_HP) {
			// 外部リンク
			Uri uri = Uri.parse("http://game.example/");
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
		}
		else if (data.section == WARNING_S_LINK && data.row == WARNING_S_LINK_R_TWITTER) {
			// 外部リンク
			Uri uri = Uri.parse("http://twitter.com/#!/example");
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
		}
		else if (data.section == WARNING_S_DEBUG && data.row == WARNING_S_DEBUG_R_SERVER) {
			// テストサーバーと本番サーバーの切替
			boolean testServer = Setting.getBoolean(this, "DEBUG_TESTSERVER", false);				
			// The flag is inverted and the table rebuilt at once, so the SERVER row switches to
			// the other address, for example from the API address to the test address.
			Setting.putBoolean(this, "DEBUG_TESTSERVER", !testServer);
			
			// テーブルデータの再設定
			setTableData();
		}
		else if (data.section == WARNING_S_DEBUG && data.row == WARNING_S_DEBUG_R_MAINTENANCE) {
			// メンテナンス解除
			ArrayList<ActionSheet.ActionSheetItem> items = new ArrayList<ActionSheet.ActionSheetItem>();
			items.add(new ActionSheet.ActionSheetItem(0, "メンテナンスモード解除", ActionSheet.ActionSheetItem.ItemType.Destructive));
			items.add(new ActionSheet.ActionSheetItem(1, getString(R.string.BUTTON_CANCEL), ActionSheet.ActionSheetItem.ItemType.Cancel));
			// Kind 0 here is the value onActionSheetSelected maps to the ServerUnlock request.
			ActionSheet.show(this, WARNING_S_DEBUG_R_SERVER, "メンテナンス状態を解除しますか？", items, this);
		}
		else if (data.section == WARNING_S_DEBUG && data.row == WARNING_S_DEBUG_R_SERVER_MAINTENANCE) {
			// メンテナンス強制切替
			ArrayList<ActionSheet.ActionSheetItem> items = new ArrayList<ActionSheet.ActionSheetItem>();
			items.add(new ActionSheet.ActionSheetItem(0, "強制メンテナンス状態切替", ActionSheet.ActionSheetItem.ItemType.Destructive));
			items.add(new ActionSheet.ActionSheetItem(1, getString(R.string.BUTTON_CANCEL), ActionSheet.ActionSheetItem.ItemType.Cancel));
			// Kind 3 here is the value onActionSheetSelected matches for the MaintenanceServer
			// request.
			ActionSheet.show(this, 3, "本番サーバーの強制メンテナンス状態を切り替えますか？", items, this);
		}
	}

	// サーバー通信が完了したときに呼ばれる
	public void connectionComplete(int requestType, int result, String resultCode, JSONObject data) throws JSONException {
		// The base class handles the reply first; this override then pops the screen only when a
		// ServerUnlock request returns result 0, and other successful replies such as
		// MaintenanceServer leave the screen in place.
		super.connectionComplete(requestType, result, resultCode, data);
		
		if (result == 0) {
			if (requestType == BokumakaComConstant.BokumakaComType.ServerUnlock.ordinal()) {
				pop();
			}
		}
		else {
			// A non-zero result goes first to warningView, and only when that returns false is the
			// generic server error alert shown.
			if (warningView(result) == false) {
				serverErrorAlert();
			}
		}
	}

}
