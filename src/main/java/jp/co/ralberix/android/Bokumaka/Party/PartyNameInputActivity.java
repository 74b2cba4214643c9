/*
 * Edits one party's name. onCreate copies the stored name and category, and setTableData puts the
 * name in the text field and the category icon in the image view. When the field loses focus its
 * text is copied into _strPartyName, cut to 40 characters. Register clears focus first so that
 * copy happens, then rejects a blank name or saves it, reports PartyInputName and shows a success
 * alert whose OK pops the screen.
 */
package jp.co.ralberix.android.Bokumaka.Party;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.ArrayList;

import jp.co.ralberix.android.Bokumaka.BaseListActivity;
import jp.co.ralberix.android.Bokumaka.Common.Define;
import jp.co.ralberix.android.Bokumaka.Common.ImageManager;
import jp.co.ralberix.android.Bokumaka.Common.ProgressDialogManager;
import jp.co.ralberix.android.Bokumaka.NavigationActivityGroup;
import jp.co.ralberix.android.Bokumaka.R;

public class PartyNameInputActivity extends BaseListActivity {
	
	/** Parameter */
	public static class Parameter extends NavigationActivityGroup.NavigationActivityParameter {
		public int intPartyId = -1;
	}

	/** 結果パラメータ */
	public static class Result extends NavigationActivityGroup.NavigationActivityResult {
		
	}

	// テーブルでのSection
	private static final int PARTYINPUTNAME_S_UNIT              = 0;

    // テーブルでのRow
	private static final int PARTYINPUTNAME_S_UNIT_R_NAME		= 0;
	
	private int _intPartyId;
	private ArrayList<Define.KingParty> _arrPartyList;
	private String _strPartyName;
	/**
	 * Used only to pick the icon in setTableData.
	 */
	private int _intCategoryId;
	private boolean _isChange;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A failed cast leaves an unknown party id, with an empty name and category -1, while the
		// list is still loaded.
		try {
			Parameter param = (Parameter)_param;
			_intPartyId = param.intPartyId;
			_isChange = false;
			_arrPartyList = Define.getPartyList(this);
			int index = Define.getPartyIndex(_arrPartyList, _intPartyId);
			// A party that is not found gives an empty name, which register then rejects as blank.
			if(index >= 0) {
				_strPartyName = _arrPartyList.get(index).name;
				_intCategoryId = _arrPartyList.get(index).category_id;
			} else {
				_strPartyName = "";
				_intCategoryId = -1;
			}
		} catch(Exception e) {
			e.printStackTrace();
			_intPartyId = -1;
			_isChange = false;
			_arrPartyList = Define.getPartyList(this);
			_strPartyName = "";
			_intCategoryId = -1;
		}
		
		initView(R.layout.party_inputname);
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		EditText textField = (EditText) findViewById(R.id.textField);
		textField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus) {
					// A 45-character entry keeps its first 40 characters.
					_strPartyName = textField.getText().toString();
					if(_strPartyName.length() > 40) {
						_strPartyName = _strPartyName.substring(0, 40);
					}
					// キーボードを隠す
					Define.hideSoftInput(v, PartyNameInputActivity.this);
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
		super.setTableData();
		
		EditText editText = (EditText) findViewById(R.id.textField);
		editText.setText(_strPartyName);
		ImageView imageView = (ImageView) findViewById(R.id.imageview);
		imageView.setImageBitmap(ImageManager.getUnitImage(this, _intCategoryId));
	}

	/**
	 * 登録ボタン押下時処理
	 * @param view
	 */
	public void onRegisterButtonClicked(View view) {
		// カーソルを消す
		EditText editText = (EditText) findViewById(R.id.textField);
		// Removing focus fires the focus listener, so _strPartyName holds the current text before
		// the blank check.
		editText.clearFocus();
		if(Define.isNullOrBlank(_strPartyName)){
			// エラー
			_isAlertButtonPushFlag = false;
			showAlertDialogWithOK(getString(R.string.MSG_TITLE_WARNING),
					getString(R.string.MSG_KING_NAME_ERROR), Define.AlertViewTag.Inputerror);
			return;
		}
		// 隊編成に保存
		int index = Define.getPartyIndex(_arrPartyList, _intPartyId);
		// The name is stored only when the party exists, yet the return value and success alert
		// are issued either way.
		if(index >= 0) {
			Define.KingParty party = _arrPartyList.get(index);
			party.name = _strPartyName;
			Define.putPartyList(this, _arrPartyList);
			_isChange = true;
		}
		// 隊編成設定
		setReturnValue(Define.ViewCode.PartyInputName, null);
		_isAlertButtonPushFlag = false;
		showAlertDialogWithOK("", getString(R.string.MSG_PARTY_INPUT_NAME_SUCCESS), Define.AlertViewTag.PartyInputName);
	}

	/**
	 * 戻るボタン押下時
	 * @param view
	 */
	@Override
	public void onBackButtonClicked(View view) {
		// Back leaves without saving the typed name.
		pop();
	}
	
	@Override
	protected void onAlertViewButtonClicked(DialogInterface dialog, int which) {
		super.onAlertViewButtonClicked(dialog, which);
		// Only the success alert's OK pops; the input-error alert leaves the user on this screen.
		if(_isAlertButtonPushFlag) {
			if(_alertViewTag == Define.AlertViewTag.PartyInputName) {
				ProgressDialogManager.dissmiss();
				_isAlertButtonPushFlag = false;
				pop();
			}
		}
		setHidesBackButton(false);
	}

}
