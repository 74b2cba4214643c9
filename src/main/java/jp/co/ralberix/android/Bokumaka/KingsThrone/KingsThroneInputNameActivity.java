/*
 * Edits the king's name and sends it to the server. setTableData puts the passed-in name into the
 * text field. The field's text reaches _kingName, cut to 40 characters, only when the field loses
 * focus. Register rejects a blank name with an alert; otherwise it posts {"name": ...} as the
 * KingsThroneInputName request. Success shows an info alert whose OK pops back, and a no-king
 * result returns to the root.
 */
package jp.co.ralberix.android.Bokumaka.KingsThrone;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import jp.co.ralberix.android.Bokumaka.BaseListActivity;
import jp.co.ralberix.android.Bokumaka.Common.Define;
import jp.co.ralberix.android.Bokumaka.NavigationActivityGroup;
import jp.co.ralberix.android.Bokumaka.R;
import jp.co.ralberix.android.Bokumaka.Service.BokumakaComConstant;

import org.json.JSONException;
import org.json.JSONObject;

public class KingsThroneInputNameActivity extends BaseListActivity {
	

	
	// デフォルト値
	protected String _kingName;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// デフォルト値取得
		try {
			// A missing or wrong-typed parameter leaves an empty name, which register rejects as
			// blank.
			Parameter param = (Parameter) _param;
			_kingName = param.kingName;
		} catch (Exception e) {
			e.printStackTrace();
			_kingName = "";
		}

		// テーブルビュー
		initView(R.layout.kingsthrone_inputname);
		
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();


		// 王名編集ハンドラ		
		final EditText textField = (EditText)findViewById(R.id.textField);
		// The field's text is copied only on focus loss, so text typed while the field still has
		// focus is not yet in _kingName.
		textField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if( hasFocus == false ) {
					
					_kingName = textField.getText().toString();
					// 長すぎる場合は40文字で切る
					if(_kingName.length() > 40) {
						_kingName = _kingName.substring(0, 40);
					}
					Define.hideSoftInput(v, KingsThroneInputNameActivity.this);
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
	
/*****************************************************************/
	
	@Override
	protected void setTableData() {
		super.setTableData();
		
		// 表示データ作成
		
		final EditText textField = (EditText)findViewById(R.id.textField);
		
		// Shows the starting name; later edits live in the field until it loses focus.
		textField.setText(_kingName);
		
	}
	
	
	/*****************************************************************/
	
	protected static final int KINGSTHRONEINPUTNAME_S_KING = 0;
	protected static final int KINGSTHRONEINPUTNAME_S_KING_R_NAME = 0;


	/*****************************************************************/
	// ボタン処理
	

	// 登録ボタン
	public void onRegisterButtonClicked(View view) {

		// Clearing focus fires the listener above when the field held focus, so _kingName holds
		// the latest text before it is checked.
		final EditText textField = (EditText)findViewById(R.id.textField);
		textField.clearFocus();
				
		// 入力値チェック
		if (Define.isNullOrBlank(_kingName)) {
			_isAlertButtonPushFlag = false;
			// The Inputerror tag does not match the Infomation check in onAlertViewButtonClicked,
			// so this alert's OK never pops the screen.
			showAlertDialogWithOK(getString(R.string.MSG_TITLE_WARNING), getString(R.string.MSG_KING_NAME_ERROR),Define.AlertViewTag.Inputerror);

		} else {
			// 入力エラー無し、登録

			String kingName = _kingName;
			
			JSONObject param = new JSONObject();
	        try {
	        	// A JSONException here is only logged, and the request still sends whatever param
	        	// holds.
	        	param.put("name",kingName);

	        } catch (JSONException e) {
	        	e.printStackTrace();
	        }
	        
	        String strParam = param.toString();
	        
	        LogWrite(strParam);
	        
	        APIRequest(BokumakaComConstant.BokumakaComType.KingsThroneInputName, strParam);
	        
			
		}
	}
	
	/*****************************************************************/
	// 戻るボタン
	@Override
	public void onBackButtonClicked(View view) {
		// 前画面に戻る
		pop();
	}

	
	/*****************************************************************/
	
	/*****************************************************************/
	
	// 親に返す値クラス
    public static class Result extends NavigationActivityGroup.NavigationActivityResult
    {
    }

    // 親から移動時に渡すパラメータクラス
    public static class Parameter extends NavigationActivityGroup.NavigationActivityParameter
    {
    	/**
    	 * Empty default, which register rejects as blank.
    	 */
    	public String kingName = "";
    }

    /*****************************************************************/

	@Override
	public void connectionComplete(int _type, int _resultCode, String _errorMsg,
			JSONObject _dicResponseData) throws JSONException {

		super.connectionComplete(_type,_resultCode,_errorMsg,_dicResponseData);
		
		if (_resultCode == 0) {
			
			if(_type == BokumakaComConstant.BokumakaComType.KingsThroneInputName.ordinal()) {
				
				final EditText textField = (EditText)findViewById(R.id.textField);
				// Clears focus so the listener does not fire against this screen while the alert
				// is up and the screen is popped.
				textField.clearFocus();
				
				// Reports success to the parent now; leaving the screen waits for the alert's OK.
				setReturnValue(Define.ViewCode.KingsThroneInputName, null);
				
				showAlertDialogWithOK(null, getString(R.string.MSG_KING_INPUT_NAME_SUCCESS),Define.AlertViewTag.Infomation);
			}
			
			
		} else if (_resultCode == BokumakaComConstant.ERRORCODE_PLAYER_NOTHING) {
			// 王無し: back to the root, whose reload then opens the make screen
			setReturnValue(Define.ViewCode.KingsThroneInputName, null);
			popToRoot();

		} else {
			if (!warningView(_resultCode)) {
				serverErrorAlert();
			}
		}
			
		
	}
	
	
	/*****************************************************************/
	//   AlertDialog ButtonClick時
	@Override
	protected void onAlertViewButtonClicked(DialogInterface dialog, int which) {
		super.onAlertViewButtonClicked(dialog, which);
		
		// Only the success alert, tagged Infomation, leads to pop.
		if (_isAlertButtonPushFlag) {
			if (_alertViewTag == Define.AlertViewTag.Infomation) {
				_isAlertButtonPushFlag = false;
				// 画面戻る
				pop();
			}
		}
	}

}
