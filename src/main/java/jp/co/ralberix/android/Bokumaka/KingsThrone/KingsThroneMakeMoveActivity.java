/*
 * Runs the King Move from two user-entered values, read from the key1 and key2 fields. The button
 * handler checks that neither value is empty and asks for confirmation in an action sheet. Picking
 * the confirm item sends a KingMoveRun request with the values as "key" and "create_key". On
 * success, connectionComplete clears the stored settings, the log file and the enemy and item
 * image files, then shows an Infomation alert. Closing that alert returns a result code and pops
 * to the root screen. Two server error codes get their own warnings; any other failure goes to the
 * shared warning or server-error handling.
 */
package jp.co.ralberix.android.Bokumaka.KingsThrone;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.ralberix.android.Bokumaka.BaseListActivity;
import jp.co.ralberix.android.Bokumaka.BokumakaAppData;
import jp.co.ralberix.android.Bokumaka.Common.ActionSheet;
import jp.co.ralberix.android.Bokumaka.Common.Define;
import jp.co.ralberix.android.Bokumaka.Common.ImageManager;
import jp.co.ralberix.android.Bokumaka.Common.ProgressDialogManager;
import jp.co.ralberix.android.Bokumaka.Common.Setting;
import jp.co.ralberix.android.Bokumaka.DataSource;
import jp.co.ralberix.android.Bokumaka.R;
import jp.co.ralberix.android.Bokumaka.Service.BokumakaComConstant;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * KingMove実行画面
 */
public class KingsThroneMakeMoveActivity extends BaseListActivity implements ActionSheet.OnActionSheetSelectedListener {

	/**
	 * The key1 and key2 texts, captured when the button is pressed; they are sent later from
	 * onActionSheetSelected, so they must outlive the click handler.
	 */
	private String _keyName;
	private String _lockName;

	/*-----------------------------------
		Life Cycle
	 ------------------------------------*/

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		_keyName = null;
		_lockName = null;

		this.initView(R.layout.kingsthrone_makemove);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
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

	/*-----------------------------------
		View Setting
	------------------------------------*/

	@Override
	protected void setTableData() {
		super.setTableData();

		this.clearDispData();

		// Builds a single section: one help header over one read-only text cell. clearDispData
		// runs first so that a repeated call does not stack a second copy.
		_keys = Arrays.asList(getString(R.string.LABEL_KING_MOVE_HELP));
		List<DataSource> source;

		source = Arrays.asList(new DataSource(null, null, getString(R.string.LABEL_KING_MOVE_RUN_HELP_DETAIL), 
				null, null, DataSource.DataSourceType.ReadTextOnly, 
				DataSource.CellAccessoryType.None, false));

		_dataSource.add(source);

		this.applyDataSource();
	}

	/*-----------------------------------
		Button Action
	------------------------------------*/
	/**
	 * KingMove登録ボタンClickイベント
	 * @param v Button View
	 */
	public void onRegisterMoveButtonClicked(View v) {
		EditText key1 = (EditText)findViewById(R.id.key1);
		EditText key2 = (EditText)findViewById(R.id.key2);

		// The texts are read at press time, not when the request is sent, so edits made while the
		// action sheet is open are not sent.
		_keyName = key1.getText().toString();
		_lockName = key2.getText().toString();

		// Each empty field stops with its own warning. The Inputerror tag has no branch in
		// onAlertViewButtonClicked, so closing that alert only closes the dialog.
		if (_keyName.equals(""))
		{
			_isAlertButtonPushFlag = false;
			this.showAlertDialogWithOK(getString(R.string.MSG_TITLE_WARNING), getString(R.string.MSG_KING_MOVE_KEY1_INPUT_ERROR), Define.AlertViewTag.Inputerror);
			return;
		}

		if (_lockName.equals(""))
		{
			_isAlertButtonPushFlag = false;
			this.showAlertDialogWithOK(getString(R.string.MSG_TITLE_WARNING), getString(R.string.MSG_KING_MOVE_KEY2_INPUT_ERROR), Define.AlertViewTag.Inputerror);
			return;
		}

		// ActionSheetの生成
		ArrayList<ActionSheet.ActionSheetItem> items = new ArrayList<ActionSheet.ActionSheetItem>();
		// Item id 0 is the destructive confirm and id 1 cancels. Sheet tag 0 and item 0 are the
		// values onActionSheetSelected tests, so these numbers must stay in step with it.
		items.add(new ActionSheet.ActionSheetItem(0, getString(R.string.BUTTON_KING_MAKE_MOVE), ActionSheet.ActionSheetItem.ItemType.Destructive));
		items.add(new ActionSheet.ActionSheetItem(1, getString(R.string.BUTTON_CANCEL), ActionSheet.ActionSheetItem.ItemType.Cancel));
		ActionSheet.show(this, 0, getString(R.string.MSG_KING_MOVE_RUN_QUESTION), items, this);
	}

	/*-----------------------------------
		ActionSheet Delegate
	 ------------------------------------*/
	@Override
	public void onActionSheetSelected(int tag, int which) {
		if (tag == 0)
		{
			if (which == 0)
			{
				// A JSONException from put is only printed, and the request is still sent with
				// whatever fields were added before it.
				JSONObject obj = new JSONObject();
				try {
					obj.put("key", _keyName);
					obj.put("create_key", _lockName);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				//kingMove実行
				this.APIRequest(BokumakaComConstant.BokumakaComType.KingMoveRun, obj.toString());
			}
		}
	}
	/*-----------------------------------
		Delegate
	 ------------------------------------*/
	@Override
	public void connectionComplete(int requestType, int resultCode, String errorMessage, JSONObject responseData) throws JSONException {
		super.connectionComplete(requestType, resultCode, errorMessage, responseData);

		// 情報更新成功
		if (resultCode == 0)
		{
			// Only a successful KingMoveRun wipes local data, in this order: settings, log file,
			// enemy images, item images. The Infomation alert shown afterwards is what leads out
			// of the screen.
			if (requestType == BokumakaComConstant.BokumakaComType.KingMoveRun.ordinal()) {
				//Setting初期化
				Setting.clearUserDefaults(this);
				//ファイルローカル削除
				this.deleteLogFile();
				//敵画像データの削除
				BokumakaAppData.getInstance(this).clearImageFile(ImageManager.ImageKind.Enemy);
				//アイテム画像データの削除
				BokumakaAppData.getInstance(this).clearImageFile(ImageManager.ImageKind.Item);
				_isAlertButtonPushFlag = false;
				this.showAlertDialogWithOK(null, getString(R.string.MSG_KING_MAKE_SUCCESS), Define.AlertViewTag.Infomation);
			}
		}
		// 失敗
		else
		{
			// The migration-no-data and already-exists codes show warnings tagged KingMoveError,
			// whose dismissal keeps the user on this screen. For any other code, serverErrorAlert
			// runs only when warningView returns false.
			if (resultCode == BokumakaComConstant.ERRORCODE_MIGRATION_NO_DATA) {
				_isAlertButtonPushFlag = false;
				this.showAlertDialogWithOK(getString(R.string.MSG_TITLE_WARNING), getString(R.string.MSG_KING_MOVE_RUN_MIGRATION_NO_DATA), Define.AlertViewTag.KingMoveError);
			}

			else if (resultCode == BokumakaComConstant.ERRORCODE_SATAN_ALREADY_EXISTS) {
				_isAlertButtonPushFlag = false;
				this.showAlertDialogWithOK(getString(R.string.MSG_TITLE_WARNING), getString(R.string.MSG_KING_MOVE_RUN_SATAN_ALREADY_EXISTS), Define.AlertViewTag.KingMoveError);
			}

			else if (!this.warningView(resultCode)) {
				this.serverErrorAlert();
			}
		}
		// Runs after every response, whether it succeeded or failed, so the back button is enabled
		// again.
		this.setHidesBackButton(false);
	}

	@Override
	protected void onAlertViewButtonClicked(DialogInterface dialog, int which) {
		super.onAlertViewButtonClicked(dialog, which);

		// Acts only when _isAlertButtonPushFlag is set once the base handler has run. Infomation
		// closes the progress dialog, returns ViewCode KingsThroneMakeMove and pops to the root.
		// KingMoveError only closes the progress dialog, so the inputs stay for another try.
		if(_isAlertButtonPushFlag)
		{
			// OK
			if(_alertViewTag == Define.AlertViewTag.Infomation){
				ProgressDialogManager.dissmiss();
				_isAlertButtonPushFlag = false;
				this.setReturnValue(Define.ViewCode.KingsThroneMakeMove, null);
				this.popToRoot();
			}
			else if(_alertViewTag == Define.AlertViewTag.KingMoveError){
				ProgressDialogManager.dissmiss();
				_isAlertButtonPushFlag = false;
			}
		}
		this.setHidesBackButton(false);
	}
}
