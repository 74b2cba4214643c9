/*
 * Lets the player rename one unit and passes the name the server confirms back to the detail
 * screen. The text field's focus listener copies its text into _unitName, capped at 40 characters.
 * The register button clears focus first, so that copy happens before the blank check and the
 * UnitInputName request. The default-name action sheet swaps in the category name passed in and
 * refreshes the field through setTableData. On success the returned name is stored as a Result
 * under the UnitInputName code, and dismissing the confirmation dialog pops back to the caller.
 */
package jp.co.ralberix.android.Bokumaka.Unit;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.ArrayList;

import jp.co.ralberix.android.Bokumaka.BaseListActivity;
import jp.co.ralberix.android.Bokumaka.Common.ActionSheet;
import jp.co.ralberix.android.Bokumaka.Common.Define;
import jp.co.ralberix.android.Bokumaka.Common.ImageManager;
import jp.co.ralberix.android.Bokumaka.NavigationActivityGroup;
import jp.co.ralberix.android.Bokumaka.R;
import jp.co.ralberix.android.Bokumaka.Service.BokumakaComConstant;

import org.json.JSONException;
import org.json.JSONObject;

public class UnitInputNameActivity extends BaseListActivity implements ActionSheet.OnActionSheetSelectedListener {

	/**
	 * 画面遷移時に渡す引数
	 */
	public static class Parameter extends NavigationActivityGroup.NavigationActivityParameter {
		public long unitId = Long.MIN_VALUE;
		public String unitName = "";
		/**
		 * UnitDetailActivity fills this with the unit's class name, which the default-name option
		 * copies into the field.
		 */
		public String categoryName = "";
		public int categoryId = Integer.MIN_VALUE;
	}

	/**
	 * 呼び出し元へ返す値
	 */
	public static class Result extends NavigationActivityGroup.NavigationActivityResult {
		/**
		 * The name as returned by the server; UnitDetailActivity.onResume reads it.
		 */
		public String unitName = "";
	}
	
	private long _unitId;
	private String _unitName;
	private String _categoryName;
	private int _categoryId;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A missing or wrongly typed parameter falls back to id -1 and empty strings.
		try {
			Parameter param = (Parameter)_param;
			this._unitId = param.unitId;
			this._unitName = param.unitName;
			this._categoryId = param.categoryId;
			this._categoryName = param.categoryName;
		} catch (Exception ex) {
			this._unitId = -1;
			this._unitName = "";
			this._categoryId = -1;
			this._categoryName = "";
		}

		this.initView(R.layout.unit_inputname);
	}

	@Override
	protected void onStart() {
		super.onStart();

		final EditText textField = (EditText)this.findViewById(R.id.textField);
		textField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The copy is made only when focus is lost, so _unitName lags behind typing until
				// then; this is why onRegisterButtonClicked clears focus before reading it.
				if (hasFocus == false) {
					_unitName = textField.getText().toString();
					// A 45-character entry keeps its first 40; length counts UTF-16 code units.
					if (_unitName.length() > 40) {
						_unitName = _unitName.substring(0, 40);
					}
					Define.hideSoftInput(v, UnitInputNameActivity.this);
				}
			}
		});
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

	@Override
	protected void setTableData() {
		// Puts _unitName and the category image into the views; clearDispData then leaves the list
		// itself empty.
		super.setTableData();
		EditText textfield = (EditText)this.findViewById(R.id.textField);
		textfield.setText(this._unitName);
		ImageView imageview = (ImageView)this.findViewById(R.id.imageview);
		imageview.setImageBitmap(ImageManager.getUnitImage(this, this._categoryId));

		this.clearDispData();

		this.applyDataSource();
	}
	
	public void onRegisterButtonClicked(View v) {

		EditText textfield = (EditText)this.findViewById(R.id.textField);
		// If the field had focus, this runs the focus listener, so _unitName holds the typed text
		// before the blank check.
		textfield.clearFocus();

		if (Define.isNullOrBlank(this._unitName)) {
			this._isAlertButtonPushFlag = false;
			String title = this.getString(R.string.MSG_TITLE_WARNING);
			String message = this.getString(R.string.MSG_UNIT_NAME_ERROR);;
			new AlertDialog.Builder(this.getDialogContext())
							.setTitle(title)
							.setMessage(message)
							.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							    @Override
								public void onClick(DialogInterface dialog, int which) {
							    	dialog.dismiss();
							    }
							})
							.create().show();
		} else {
			// The request carries the unit id and the name capped at 40 characters; the reply
			// arrives in connectionComplete.
			JSONObject param = new JSONObject();
			try {
				param.put("id", this._unitId);
				param.put("name", this._unitName);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String message = param.toString();
			Log.d("JSON", message);
			this.APIRequest(BokumakaComConstant.BokumakaComType.UnitInputName, message);
		}
	}
	
	public void onDefaultNameButtonClicked(View v) {

		ArrayList<ActionSheet.ActionSheetItem> items = new ArrayList<ActionSheet.ActionSheetItem>();
		// Item 0 confirms and item 1 cancels; onActionSheetSelected acts only on item 0 of sheet
		// 0.
		items.add(new ActionSheet.ActionSheetItem(0, this.getString(R.string.BUTTON_OK), ActionSheet.ActionSheetItem.ItemType.Destructive));
		items.add(new ActionSheet.ActionSheetItem(1, this.getString(R.string.BUTTON_CANCEL), ActionSheet.ActionSheetItem.ItemType.Cancel)) ;

		ActionSheet.show(this, 0, this.getString(R.string.MSG_UNIT_NAME_SET_CATEGORY_NAME), items, this);

	}
	
	@Override
	public void connectionComplete(int reqType, int resultCode, String errorMsg, JSONObject json) throws JSONException {
		super.connectionComplete(reqType, resultCode, errorMsg, json);

		if (resultCode == 0) {
			if (reqType == BokumakaComConstant.BokumakaComType.UnitInputName.ordinal()) {

				EditText textfield = (EditText)this.findViewById(R.id.textField);
				// Clearing focus may run the listener and reload _unitName from the field; the
				// server name set next overrides it.
				textfield.clearFocus();

				JSONObject data = json.getJSONObject("data");
				String _name = data.getString("name");
				this._unitName = _name;
				UnitInputNameActivity.Result result = new UnitInputNameActivity.Result();
				result.unitName = _name;
				// Stored before the dialog, so the detail screen finds it when it resumes after
				// the pop.
				this.setReturnValue(Define.ViewCode.UnitInputName, result);

				String title = null;
				String message = this.getString(R.string.MSG_UNIT_INPUT_NAME_SUCCESS);
				new AlertDialog.Builder(this.getDialogContext())
								.setTitle(title)
								.setMessage(message)
								.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								    @Override
									public void onClick(DialogInterface dialog, int which) {
								    	dialog.dismiss();
								    	// Leaving only after OK returns to UnitDetailActivity,
								    	// whose onResume then fetches the unit again.
								    	pop();
								    }
								})
								.create().show();
			}
		} else if ( resultCode == BokumakaComConstant.ERRORCODE_PLAYER_NOTHING ) { 
			this.clearDispData();
			this.applyDataSource();
			this.makeKingWarning();
		} else {
			// When warningView returns false for this code, a generic server error alert is shown
			// instead.
			if (this.warningView(resultCode) == false) {
				this.serverErrorAlert();
			}
		}
	}
	
	@Override
	public void onBackButtonClicked(View v) {
		this.pop();
	}
	
	@Override
	public void onActionSheetSelected(int sheetId, int itemId) {
		
		if (itemId == 0 && sheetId == 0) {
			// Only the field changes here; nothing is sent until the register button is pressed.
			this._unitName = this._categoryName;
			this.setTableData();
		}
	}
}
