/*
 * Lets the user pick at most one attribute from a list loaded from the server, and hands the
 * choice back when the screen is destroyed. setTableData starts the KingsThroneAttributes request.
 * connectionComplete builds one section of selectable rows from the "data" array and preselects
 * the row whose id matches the attribute passed in. onItemClick toggles selection within a
 * section, and onDestroy packs the first selected row into a Result for the caller.
 */
package jp.co.ralberix.android.Bokumaka.KingsThrone;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import jp.co.ralberix.android.Bokumaka.BaseListActivity;
import jp.co.ralberix.android.Bokumaka.Common.Define;
import jp.co.ralberix.android.Bokumaka.DataSource;
import jp.co.ralberix.android.Bokumaka.NavigationActivityGroup;
import jp.co.ralberix.android.Bokumaka.R;
import jp.co.ralberix.android.Bokumaka.Service.BokumakaComConstant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KingsThroneAttributesActivity extends BaseListActivity {


	// デフォルト値
	protected int _defaultAttrId = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// デフォルト値取得
		try {
			// A missing or wrong-typed parameter leaves -1, so no row is preselected.
			Parameter param = (Parameter) _param;
			_defaultAttrId = param.attrId;
		} catch (Exception e) {
			e.printStackTrace();
			_defaultAttrId = -1;
		}

		// テーブルビュー
		initView(R.layout.kingsthrone_attributes);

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
		
		// The result is built at destroy time, so it reflects the selection when the screen
		// closed. With nothing selected it carries -1 and "", which the make screen's register
		// check rejects as no attribute.
		Result res = new Result();
		List<DataSource> selectedList = getDataSourceSelected(KINGSTHRONEATTRIBUTES_SELECTION_ATTR);
		if ( selectedList.size() > 0 ) {
			DataSource ds =  selectedList.get(0);
			// Cast back to int to match the int id read from the server row.
			res.attrId = (int)ds.id;
			res.attrName = ds.name;
		} else {
			res.attrId = -1;
			res.attrName = "";
		}
		
		
		// 戻り値を設定
		setReturnValue(Define.ViewCode.KingsThroneAttributes,res);
		
		
	}

	/*****************************************************************/

	@Override
	protected void setTableData() {
		super.setTableData();

		// 通信開始
		APIRequest(BokumakaComConstant.BokumakaComType.KingsThroneAttributes, null);

	}

	/*****************************************************************/
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ListView lv = (ListView)parent;
		DataSource item = (DataSource)lv.getItemAtPosition(position);
		
		// Tapping the selected row clears it and leaves none selected. Tapping another row clears
		// its section first, so only that row ends up selected there.
		if (item.selected) {
			// 既に選択されている場合は、選択をキャンセル
			item.selected = false;
		} else {
			// 指定されたセクションの選択を一度全てキャンセル
			clearDataSourceSelected(item.section);
			item.selected = true;
		}
		// Rows are changed in place, so the adapter is told to redraw them.
		_adapter.notifyDataSetChanged();
		
	}
	
	
	/*****************************************************************/

	protected static final int KINGSTHRONEATTRIBUTES_SELECTION_ATTR = 0;
	
	
	// 親から移動時に渡すパラメータクラス
    public static class Parameter extends NavigationActivityGroup.NavigationActivityParameter
    {
    	/**
    	 * -1 means no attribute chosen yet.
    	 */
    	public int attrId = -1;
    }
	
    // 親に返す値クラス
    public static class Result extends NavigationActivityGroup.NavigationActivityResult
    {
    	/**
    	 * Defaults returned when nothing is selected.
    	 */
    	public int attrId = -1;
    	public String attrName = "";
    }
	    
	
	/*****************************************************************/

	@Override
	public void connectionComplete(int _type, int _resultCode, String _errorMsg,
			JSONObject _dicResponseData) throws JSONException {

		super.connectionComplete(_type,_resultCode,_errorMsg,_dicResponseData);

		if (_resultCode == 0) {

			// Only the attributes response is handled; other successful types are ignored.
			if (_type == BokumakaComConstant.BokumakaComType.KingsThroneAttributes.ordinal()) {

				clearDispData();

				// Section毎のキーを登録
				_keys.add(getString(R.string.LABEL_ATTR));

				
				// 属性
				List<DataSource> tmpInsList = new ArrayList<DataSource>();

				// getJSONArray, getString and getInt throw JSONException on a missing key, and it
				// propagates out of this method.
				JSONArray attrArray = _dicResponseData.getJSONArray("data");
				for (int i = 0; i < attrArray.length(); i++) {
					JSONObject tmpData = attrArray.getJSONObject(i);

					String name = tmpData.getString("name");
					int id = tmpData.getInt("id");
					
					boolean selected;
					// Marks the row matching the attribute passed in; an id of -1 matches none
					// unless the server sends -1.
					if (id == _defaultAttrId) {
						selected = true;
					} else {
						selected = false;
					}

					DataSource tmpData2 = new DataSource(id, name, null, null, null, null, 
							DataSource.DataSourceType.Default, DataSource.CellAccessoryType.None, true, selected);
					tmpInsList.add(tmpData2);

				}

				_dataSource.add(tmpInsList);
				// After this reset, a later response preselects nothing, so the user's choice is
				// not overridden.
				_defaultAttrId = -1;


				applyDataSource();
			}

		} else if (_resultCode == BokumakaComConstant.ERRORCODE_PLAYER_NOTHING) {
			// 王無し

			clearDispData();
			applyDataSource();			

			// With no king, the list is emptied before the warning is shown.
			makeKingWarning();

		} else {
			// If warningView returns false, the generic server error alert is shown instead.
			if (!warningView(_resultCode)) {
				serverErrorAlert();
			}
		}

	}
	
}
