/*
 * Creates a new king from a name and an attribute, and links to the opening story, a help page and
 * a transfer screen. While shown it disables the group's back button and sets the static
 * _isVisible flag. The name field is copied into _kingName, cut to 40 characters, on blur and on
 * stop. The attribute comes back from KingsThroneAttributesActivity through _returnViewCode and
 * _returnValue in onResume, which rebuilds the list. Register checks both values and posts
 * {"name","attr"}. On success it clears settings, the log file and cached enemy and item images,
 * then shows an alert whose OK pops back.
 */
package jp.co.ralberix.android.Bokumaka.KingsThrone;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.ralberix.android.Bokumaka.BaseListActivity;
import jp.co.ralberix.android.Bokumaka.BokumakaAppData;
import jp.co.ralberix.android.Bokumaka.Common.Define;
import jp.co.ralberix.android.Bokumaka.Common.ImageManager;
import jp.co.ralberix.android.Bokumaka.Common.Setting;
import jp.co.ralberix.android.Bokumaka.Common.StoryActivity;
import jp.co.ralberix.android.Bokumaka.DataSource;
import jp.co.ralberix.android.Bokumaka.NavigationActivityGroup;
import jp.co.ralberix.android.Bokumaka.R;
import jp.co.ralberix.android.Bokumaka.Service.BokumakaComConstant;

import org.json.JSONException;
import org.json.JSONObject;

public class KingsThroneMakeActivity extends BaseListActivity {
	
	/**
	 * Static, so it is shared by every instance; it is true from onCreate until onDestroy.
	 */
	public static boolean _isVisible = false;
	
	/**
	 * Stays -1 until an attribute comes back; register refuses any negative id.
	 */
	private int _attrId = -1;

	private String _kingName;


	private String _attr;

	/**
	 * Kept in a field so onStop can call it directly.
	 */
	private android.view.View.OnFocusChangeListener _onFocusChanged;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		_isVisible = true;
		
		// テーブルビュー
		initView(R.layout.kingsthrone_make);
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// The name is restored on every start, because the field's text reaches _kingName
		// when focus leaves it or when the screen stops.
		final EditText textField = (EditText)findViewById(R.id.textField);
		textField.setText(_kingName);
		
		_onFocusChanged = new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if( hasFocus == false ) {
					// Same 40-unit cut as the rename screen; for example, 45 units keep the first
					// 40.
					_kingName = textField.getText().toString();
					if(_kingName.length() > 40) {
						_kingName = _kingName.substring(0, 40);
					}
				}
			}
		};
		
		textField.setOnFocusChangeListener(_onFocusChanged);
		
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// 戻るボタンを無効化する
		NavigationActivityGroup nactg = (NavigationActivityGroup)this.getParent();
		// Applied on every resume, so returning from a pushed screen disables back again.
		nactg.setDisableBack(true);
		
		// An attributes result updates the attribute and rebuilds the list. A KingsThroneMakeMove
		// code pops this screen too and reports to the parent. Any other code only redraws the
		// existing rows.
		if (_returnViewCode != null) {
			if (_returnViewCode == Define.ViewCode.KingsThroneAttributes && _returnValue != null) {
				// Resetting the code stops the same result from being applied again on the next
				// resume.
				_returnViewCode = Define.ViewCode.Default;
				try {
					KingsThroneAttributesActivity.Result json = (KingsThroneAttributesActivity.Result) _returnValue;
					_attrId = json.attrId;
					_attr= json.attrName;
				} catch (Exception e) {
					e.printStackTrace();
					_attrId = -1;
					_attr = "";
				}
				// Rebuilt so the attribute row shows the new name.
				setTableData();
				
			} else if (_returnViewCode == Define.ViewCode.KingsThroneMakeMove) {
				setReturnValue(Define.ViewCode.KingsThroneMake, null);
				pop();
			} else {
				if (_dataSource != null && _dataSource.size() > 0) {
					// データを更新
					_listView.invalidateViews();
				}
			}
		} else {
			if (_dataSource != null && _dataSource.size() > 0) {
				// データを更新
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
		// Calling the listener with false stores the text even while the field still has focus, so
		// onStart can restore it after the screen returns.
		_onFocusChanged.onFocusChange(findViewById(R.id.textField), false);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Reports to the parent on every destroy, whatever the outcome.
		setReturnValue(Define.ViewCode.KingsThroneMake, null);
		
		_isVisible = false;
	}
	
/*****************************************************************/
	
	@Override
	protected void setTableData() {
		super.setTableData();
		
		clearDispData();
	
		// The empty first key heads the attribute section. The three lists below must stay in the
		// order 0, 1, 2 that the KINGSTHRONEMAKE_S_* constants use in onItemClick.
		_keys = Arrays.asList(
				"",
				getString(R.string.LABEL_STORY),
				getString(R.string.LABEL_HELP)
				);
		
		
		// 属性
		List<DataSource> tmpAttrList = new ArrayList<DataSource>();
		tmpAttrList.add(new DataSource(getString(R.string.LABEL_ATTR), null, _attr, null, null, 
				DataSource.DataSourceType.Label, DataSource.CellAccessoryType.DisclosureIndicator,false));
		
		// 建国物語
		List<DataSource> tmpStoryList = new ArrayList<DataSource>();
		
		tmpStoryList.add(new DataSource(getString(R.string.LABEL_STORY_START), null, null, getBitmapById(R.drawable.book), null,
				DataSource.DataSourceType.Label, DataSource.CellAccessoryType.DetailDisclosureButton,false));
		
		// ヘルプ
		List<DataSource> tmpHelpList = new ArrayList<DataSource>();
		
		tmpHelpList.add(new DataSource(getString(R.string.LABEL_HELP_TUTORIAL), getString(R.string.LABEL_LINK_DETAIL), null, getBitmapById(R.drawable.help), null,
				DataSource.DataSourceType.Label,DataSource.CellAccessoryType.DisclosureIndicator,false));

		_dataSource.add(tmpAttrList);
		_dataSource.add(tmpStoryList);
		_dataSource.add(tmpHelpList);

		// 表示データを反映
		_adapter.clear();
		// The adapter is refilled by hand here instead of through applyDataSource.
		List<DataSource> dlist = createDispDataSource();
		for (DataSource ds : dlist) {
			_adapter.add(ds);
		}

		
		_adapter.notifyDataSetChanged();
		
		_listView.invalidateViews();
		
	}
	
	/*****************************************************************/
	
	public static final int KINGSTHRONEMAKE_S_KING = 0;
	
	
	
	// 属性選択
	public static final int KINGSTHRONEMAKE_S_KING_R_ATTR = 0;
	
	// 建国物語
	public static final int KINGSTHRONEMAKE_S_STORY = 1;
	public static final int KINGSTHRONEMAKE_S_STORY_R_OPENING = 0;
	
	// ヘルプ
	public static final int KINGSTHRONEMAKE_S_HELP = 2;
	public static final int KINGSTHRONEMAKE_S_HELP_R_TUTORIAL = 0;
	
	
	/*****************************************************************/
	// セルクリック
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ListView lv = (ListView)parent;
		DataSource item = (DataSource)lv.getItemAtPosition(position);
		
		// Passes the current id so the attributes screen preselects it; -1 preselects nothing.
		if (item.section == KINGSTHRONEMAKE_S_KING && item.row == KINGSTHRONEMAKE_S_KING_R_ATTR ) {
			
			returnValueClear();			
			// 属性
			KingsThroneAttributesActivity.Parameter pam = new KingsThroneAttributesActivity.Parameter();
			pam.attrId = _attrId;
			
			push(new Intent(this, KingsThroneAttributesActivity.class),pam);

		} else if (item.section == KINGSTHRONEMAKE_S_STORY && item.row == KINGSTHRONEMAKE_S_STORY_R_OPENING ) {
			
			returnValueClear();			
			// 建国物語
			StoryActivity.Parameter param = new StoryActivity.Parameter();
			param.storyId = StoryActivity.StoryId.Opening;
			push(new Intent(this,StoryActivity.class),param);
			
		} else if (item.section == KINGSTHRONEMAKE_S_HELP && item.row == KINGSTHRONEMAKE_S_HELP_R_TUTORIAL ) {
			
			// ブラウザで開く
			Uri uri = Uri.parse("http://help.example/how/android/startup");
		    // ACTION_VIEW hands the help address to whatever app handles it, outside the
		    // navigation group.
		    Intent it  = new Intent(Intent.ACTION_VIEW,uri);
			startActivity(it);
			
		}
		
	}
	
	/*****************************************************************/
	// ボタン処理
	
	// 登録ボタン
	public void onRegisterButtonClicked(View view) {

		final EditText textField = (EditText)findViewById(R.id.textField);
		// Clearing focus fires the blur listener first, so the name being checked is the one on
		// screen.
		textField.clearFocus();
		
		// 入力値チェック
		if (Define.isNullOrBlank(_kingName)) {
			_isAlertButtonPushFlag = false;
			// The Inputerror tag never matches the Infomation check, so dismissing this alert
			// keeps the user here.
			showAlertDialogWithOK(getString(R.string.MSG_TITLE_WARNING), getString(R.string.MSG_KING_NAME_ERROR),Define.AlertViewTag.Inputerror);

		} else if(_attrId < 0) {
			_isAlertButtonPushFlag = false;
			// Checked only after the name, so a blank name with no attribute reports only the name
			// error.
			showAlertDialogWithOK(getString(R.string.MSG_TITLE_WARNING), getString(R.string.MSG_ATTR_ERROR),Define.AlertViewTag.Inputerror);
			
		} else {

			// 入力エラー無し、登録　
			
			String strKingName = _kingName;			
			// The id is sent as a string; for example, 3 becomes "3".
			String strAttrId = String.valueOf(_attrId);			
			
			JSONObject param = new JSONObject();
	        try {
	        	param.put("name",strKingName);
	        	param.put("attr", strAttrId);
	        
	        } catch (JSONException e) {
	        	e.printStackTrace();
	        }
	        
	        String strParam = param.toString();
	        
	        LogWrite(strParam);
	        
	        APIRequest(BokumakaComConstant.BokumakaComType.KingsThroneMake, strParam);
			
		}
	}

	
	// 引き継ぎパックボタン
	public void onTransferButtonClicked(View view) {

		// When the transfer screen returns with KingsThroneMakeMove, onResume pops this screen as
		// well.
		returnValueClear();

		// 引き継ぎパックへ
		push(new Intent(this, KingsThroneMakeMoveActivity.class));						

	}
	
	
	/*****************************************************************/

	@Override
	public void connectionComplete(int _type, int _resultCode, String _errorMsg,
			JSONObject _dicResponseData) throws JSONException {

		super.connectionComplete(_type,_resultCode,_errorMsg,_dicResponseData);
		
		if ( _resultCode == 0 ) {
			
            if(_type == BokumakaComConstant.BokumakaComType.KingsThroneMake.ordinal()) {
            	
            	final EditText textField = (EditText)findViewById(R.id.textField);
            	textField.clearFocus();
            	
            	// On success, local game data is wiped (settings, log file, cached enemy and item
            	// images) before the alert is shown.
            	Setting.clearUserDefaults(this);
				
				//erase_game_data
				deleteLogFile();
				
				BokumakaAppData.getInstance(this).clearImageFile(ImageManager.ImageKind.Enemy);
				BokumakaAppData.getInstance(this).clearImageFile(ImageManager.ImageKind.Item);
            	
                _isAlertButtonPushFlag = false;
                showAlertDialogWithOK(null, getString(R.string.MSG_KING_MAKE_SUCCESS),Define.AlertViewTag.Infomation);       
            	
            }
		}else {
			
            // Focus is cleared on the error path too, so the name is stored before any warning
            // dialog appears.
            final EditText textField = (EditText)findViewById(R.id.textField);
            textField.clearFocus();
            
			if (!warningView(_resultCode)) {
				
				
				serverErrorAlert();
			}
		}
			
		
	}
	
	// AlertDialog ButtonClick時
	@Override
	protected void onAlertViewButtonClicked(DialogInterface dialog, int which) {
		super.onAlertViewButtonClicked(dialog, which);
		
		if (_isAlertButtonPushFlag) {

			// Only the success alert leads back; input and server error alerts keep the screen
			// open.
			if (_alertViewTag == Define.AlertViewTag.Infomation) {
				_isAlertButtonPushFlag = false;
				// 王作成完了(王表示へ移動)
				setReturnValue(Define.ViewCode.KingsThroneMake, null);
				pop();
			}
		}
	}

}
