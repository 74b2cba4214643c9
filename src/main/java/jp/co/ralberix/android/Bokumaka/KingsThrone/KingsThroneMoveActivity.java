/*
 * Registers, shows and deletes a King Move key pair stored in the settings under KING_MOVE_KEY and
 * KING_MOVE_LOCK. onCreate loads the stored pair, and setTableData either asks the server whether
 * it exists (KingMoveExist) or shows the registration panel. Registering sends the typed key as
 * KingMoveEntry; the returned create_key is saved as the lock together with the key. Every
 * Infomation alert calls setTableData again when closed, so the screen switches between its two
 * states after each register, delete or failed check. Deleting clears only the locally stored
 * pair.
 */
package jp.co.ralberix.android.Bokumaka.KingsThrone;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.ralberix.android.Bokumaka.BaseListActivity;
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
 * KingMove登録画面
 */
public class KingsThroneMoveActivity extends BaseListActivity implements ActionSheet.OnActionSheetSelectedListener {

	/**
	 * The current pair. _lockName being blank is the test that picks the registration state over
	 * the check-and-display state.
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

		String key = Setting.getString(this, "KING_MOVE_KEY", "");
		String lock = Setting.getString(this, "KING_MOVE_LOCK", "");

		// Both values are taken only when a lock is stored. A stored key with no lock is ignored,
		// so the screen starts in the registration state.
		if (!Define.isNullOrBlank(lock)) {
			_keyName = key;
			_lockName = lock;
		}

		this.initView(R.layout.kingsthrone_move);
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
		// Returns the KingsThroneMove result code whenever this screen is destroyed, whatever the
		// user did on it.
		this.setReturnValue(Define.ViewCode.KingsThroneMove, null);
	}

	/*-----------------------------------
		View Setting
	------------------------------------*/

	private void setToolbarRegist() {
		this.findViewById(R.id.toolbar_center_button).setVisibility(View.VISIBLE);
		this.findViewById(R.id.input_key_panel).setVisibility(View.VISIBLE);

		final EditText textField = (EditText)this.findViewById(R.id.textField);
		textField.setText(_keyName);
		textField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					// The field is copied into _keyName only when it loses focus, which is why the
					// register path clears focus first. A 20-character entry keeps its first 16
					// characters, though the field itself still shows all 20.
					_keyName = textField.getText().toString();
					// キーは16文字まで
					if (_keyName.length() > 16) {
						_keyName = _keyName.substring(0, 16);
					}
				}
			}
		});

		this.findViewById(R.id.toolbar_right_button).setVisibility(View.GONE);
	}

	/**
	 * Display state: hides the input controls and shows only the delete button.
	 */
	private void setToolbarDelete() {
		this.findViewById(R.id.toolbar_center_button).setVisibility(View.GONE);
		this.findViewById(R.id.input_key_panel).setVisibility(View.GONE);

		this.findViewById(R.id.toolbar_right_button).setVisibility(View.VISIBLE);
	}

	@Override
	protected void setTableData() {
		super.setTableData();

		// With a lock stored, the table is built only once the KingMoveExist response arrives in
		// connectionComplete. Without one, the table is cleared to empty and the registration
		// controls are shown right away.
		if (!Define.isNullOrBlank(_lockName)) {
			JSONObject obj = new JSONObject();
			try {
				obj.put("key", _keyName);
				obj.put("create_key", _lockName);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			//kingMove実存チェック処理
			this.APIRequest(BokumakaComConstant.BokumakaComType.KingMoveExist, obj.toString());
		}
		//再表示
		else {
			this.setToolbarRegist();

			this.clearDispData();
			this.applyDataSource();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);

		// フォーカス解除
		EditText textField = (EditText)this.findViewById(R.id.textField);
		// Clearing focus when a row is tapped makes the focus listener copy and trim the typed
		// key.
		textField.clearFocus();
	}

	/*-----------------------------------
		Back Button Action
	 ------------------------------------*/

	@Override
	public void onBackButtonClicked(View v) {
		this.pop();
	}

	/*-----------------------------------
		Button Action
 	------------------------------------*/

	/**
	 * KingMove登録ボタンClickイベント
	 * @param v v Button View
	 */
	public void onRegisterMoveButtonClicked(View v) {
		//フォーカス解除
		EditText textField = (EditText)this.findViewById(R.id.textField);
		// Clearing focus runs the focus listener, if the field was focused, so _keyName holds the
		// trimmed current text before it is checked and sent.
		textField.clearFocus();

		if(_keyName == null || _keyName.equals("")){
			_isAlertButtonPushFlag = false;
			this.showAlertDialogWithOK(getString(R.string.MSG_TITLE_WARNING), getString(R.string.MSG_KING_MOVE_KEY1_INPUT_ERROR), Define.AlertViewTag.Inputerror);
			return;
		}

		// Only "key" is sent; the server supplies the lock in its response.
		JSONObject obj = new JSONObject();
		try {
			obj.put("key", _keyName);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		//kingMove登録処理
		this.APIRequest(BokumakaComConstant.BokumakaComType.KingMoveEntry, obj.toString());
	}

	/**
	 * KingMove削除ボタンClickイベント
	 * @param v View
	 */
	public void onDeleteMoveButtonClicked(View v) {
		ArrayList<ActionSheet.ActionSheetItem> items = new ArrayList<ActionSheet.ActionSheetItem>();
		items.add(new ActionSheet.ActionSheetItem(0, getString(R.string.BUTTON_KING_MOVE_DELETE), ActionSheet.ActionSheetItem.ItemType.Destructive));
		items.add(new ActionSheet.ActionSheetItem(1, getString(R.string.BUTTON_CANCEL), ActionSheet.ActionSheetItem.ItemType.Cancel));
		ActionSheet.show(this, 0, getString(R.string.MSG_KING_MOVE_DELETE_QUESTION), items, this);
	}

	/**
	 * KingMoveデータの削除 
	 */
	private void deleteMoveData() {
		//Setting初期化
		Setting.clearMoveKey(this);

		//KingMoveデータ初期化
		_keyName = null;
		_lockName = null;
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
				//KingMoveデータの削除
				deleteMoveData();

				_isAlertButtonPushFlag = false;
				// The Infomation alert makes onAlertViewButtonClicked call setTableData, which
				// finds the lock blank and returns to registration.
				this.showAlertDialogWithOK(null, getString(R.string.MSG_KING_MOVE_DELETE_SUCCESS), Define.AlertViewTag.Infomation);
			}
		}
	}
	/*-----------------------------------
		Delegate
	 ------------------------------------*/
	@Override
	public void connectionComplete(int requestType, int resultCode, String errorMessage, JSONObject responseData) throws JSONException {
		super.connectionComplete(requestType, resultCode, errorMessage, responseData);

		// 成功
		if (resultCode == 0)
		{
			// Read before the branches, so every success response must carry a "data" object;
			// otherwise getJSONObject throws out of this method.
			JSONObject rdata = responseData.getJSONObject("data");

			//kingMove実存チェック処理
			if (requestType == BokumakaComConstant.BokumakaComType.KingMoveExist.ordinal())
			{
				this.clearDispData();

				String exsit = rdata.getString("exist");
				// Only the exact string "1" counts as existing. Then two sections are built: the
				// key and lock labels, then the help text, and the delete toolbar is shown.
				if (exsit != null && exsit.equals("1"))
				{
					//Listデータ設定
					_keys = Arrays.asList(getString(R.string.LABEL_KING_MOVE_REGIST_KEY), getString(R.string.LABEL_KING_MOVE_HELP));

					List<DataSource> data1;
					List<DataSource> source;

					Integer cellBackground = R.drawable.list_cell_nopressed;
					data1 = new ArrayList<DataSource>();
					data1.add(new DataSource(getString(R.string.LABEL_KING_MOVE_KEY), null,_keyName,ImageManager.getBitmapById(getResources(), R.drawable.key), null, DataSource.DataSourceType.Label,DataSource.CellAccessoryType.None, false, cellBackground));
					data1.add(new DataSource(getString(R.string.LABEL_KING_MOVE_LOCK), null,_lockName,ImageManager.getBitmapById(getResources(), R.drawable.lock), null, DataSource.DataSourceType.Label, DataSource.CellAccessoryType.None, false, cellBackground));

					source = Arrays.asList(new DataSource(null, null, getString(R.string.LABEL_KING_MOVE_HELP_DETAIL), null, null,DataSource.DataSourceType.ReadTextOnly,DataSource.CellAccessoryType.None, false, cellBackground));

					_dataSource.add(data1);
					_dataSource.add(source);

					this.setToolbarDelete();

					this.applyDataSource();
				}
				else {
					// If the server does not confirm the pair, it is deleted locally. The
					// Infomation alert then leads back to registration through setTableData.
					deleteMoveData();

					_isAlertButtonPushFlag = false;
					this.showAlertDialogWithOK(getString(R.string.MSG_TITLE_WARNING), getString(R.string.MSG_KING_MOVE_KEY_REGIST_ERROR), Define.AlertViewTag.Infomation);
				}
			}
			//kingMove登録処理
			else if (requestType == BokumakaComConstant.BokumakaComType.KingMoveEntry.ordinal())
			{
				EditText textField = (EditText)this.findViewById(R.id.textField);
				textField.clearFocus();

				//生成された鍵
				_lockName = rdata.getString("create_key");

				//Setting保存
				Setting.putString(this, "KING_MOVE_KEY", _keyName);
				Setting.putString(this, "KING_MOVE_LOCK", _lockName);

				_isAlertButtonPushFlag = false;
				this.showAlertDialogWithOK(null, getString(R.string.MSG_KING_MOVE_ENTRY_SUCCESS), Define.AlertViewTag.Infomation);
			}
		}
		// 失敗
		else
		{
			EditText textField = (EditText)this.findViewById(R.id.textField);
			textField.clearFocus();

			// A missing player clears the display and leaves for the root. The early return skips
			// setHidesBackButton.
			if (resultCode == BokumakaComConstant.ERRORCODE_PLAYER_NOTHING) {
				this.clearDispData();
				this.popToRoot();
				return;
			}
			else if (resultCode == BokumakaComConstant.ERRORCODE_COMBINATION_ALREADY_EXISTS) {
				// An already-existing combination warns with KingMoveError, which leaves the input
				// in place. Other codes go to warningView, and serverErrorAlert runs only when it
				// returns false.
				_isAlertButtonPushFlag = false;
				this.showAlertDialogWithOK(getString(R.string.MSG_TITLE_WARNING), getString(R.string.MSG_KING_MOVE_ENTRY_COMBINATION_ALREADY_EXISTS_ERROR), Define.AlertViewTag.KingMoveError);
			}
			else if (!this.warningView(resultCode)) {
				this.serverErrorAlert();
			}
		}

		this.setHidesBackButton(false);
	}

	@Override
	protected void onAlertViewButtonClicked(DialogInterface dialog, int which) {
		super.onAlertViewButtonClicked(dialog, which);

		// Acts only when the flag is set after the base handler has run. Infomation closes the
		// progress dialog and rebuilds the screen through setTableData; KingMoveError only closes
		// the progress dialog.
		if(_isAlertButtonPushFlag)
		{
			// OK
			if(_alertViewTag == Define.AlertViewTag.Infomation){
				ProgressDialogManager.dissmiss();
				_isAlertButtonPushFlag = false;
				this.setTableData();
			}
			else if(_alertViewTag == Define.AlertViewTag.KingMoveError){
				ProgressDialogManager.dissmiss();
				_isAlertButtonPushFlag = false;
			}
		}
		this.setHidesBackButton(false);
	}
}
