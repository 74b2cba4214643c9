/*
 * Shows the details of one special ability as a list screen with two sections. onCreate takes the
 * ability id from the navigation parameter, or -1, and builds the layout. setTableData sends a
 * SpecialAbilities request carrying that id. connectionComplete turns the response's "data" object
 * into label rows plus a read-only description row. A player-missing error code returns to the
 * root screen, and other errors go to warningView and then to a generic server alert.
 */
package jp.co.ralberix.android.Bokumaka.Unit;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import jp.co.ralberix.android.Bokumaka.BaseListActivity;
import jp.co.ralberix.android.Bokumaka.Common.Define;
import jp.co.ralberix.android.Bokumaka.DataSource;
import jp.co.ralberix.android.Bokumaka.NavigationActivityGroup;
import jp.co.ralberix.android.Bokumaka.R;
import jp.co.ralberix.android.Bokumaka.Service.BokumakaComConstant;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 特技詳細画面
 */
public class UnitSpecialAbilityActivity extends BaseListActivity {
	
	/** 特技Id */
	int _specialAbilityId;

	/**
	 * The caller sets specialAbilityId; the default of -1 matches the fallback used in onCreate.
	 */
	public static class Parameter extends NavigationActivityGroup.NavigationActivityParameter {
		/** 特技Id */
		public int specialAbilityId = -1;
	}
	
	public static class Result extends NavigationActivityGroup.NavigationActivityResult {
	}

	/**
	 * onCreateメソッド
	 * @param savedInstanceState 保存状態
	 */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		//パラメータを受け取る
		try {
			// If _param is null or not a Parameter, the exception is caught and the id falls back
			// to -1.
			_specialAbilityId = ((Parameter)_param).specialAbilityId;
		}
		catch (Exception e) {
			_specialAbilityId = -1;
		}
		
		initView(R.layout.unit_specialability);
    }
    
    /**
     * onStartメソッド
     */
    @Override
    protected void onStart() {
    	super.onStart();
    }
    
    /**
     * onResumeメソッド
     */
    @Override
	protected void onResume() {
		super.onResume();
	}

	/**
     * onPauseメソッド
     */
    @Override
	protected void onPause() {
		super.onPause();
	}
    
    /**
     * onStopメソッド
     */
    @Override
    protected void onStop() {
    	super.onStop();
    }

	/**
	 * onDestroyメソッド 
	 */
	@Override
    protected void onDestroy() {
        super.onDestroy();
		//戻り値を設定する
		setReturnValue(Define.ViewCode.UnitDetail, null);
    }
	
	/**
	 * テーブル表示するデータの更新.
	 */
	@Override
	protected void setTableData() {
		super.setTableData();
		try {
			JSONObject request = new JSONObject();
			
			// The request body is just the id, e.g. {"id":42}, or {"id":-1} when no parameter
			// arrived.
			request.put("id", _specialAbilityId);
			APIRequest(BokumakaComConstant.BokumakaComType.SpecialAbilities, request.toString());
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 通信完了
	 * @param type 通信タイプ
	 * @param resultCode 結果
	 * @param response レスポンスデータ
	 */
	@Override
	public void connectionComplete(int type, int resultCode, String resultMessage, JSONObject response) throws JSONException {		//JSON受け取り時の処理
		super.connectionComplete(type, resultCode, resultMessage, response);
		
		// A success result only fills the table for SpecialAbilities responses; results of any
		// other type are ignored here.
		if (resultCode == 0) {
			if (type == BokumakaComConstant.BokumakaComType.SpecialAbilities.ordinal()) {
				//jsonデータを表示
				clearDispData();
				//テーブルに表示するデータを生成
				_keys.add(getString(R.string.LABEL_SPECIAL_ABILITY));
				// The two section headings line up with item1 and item2, which are added to
				// _dataSource in the same order.
				_keys.add(getString(R.string.LABEL_DESCRIPTION));
				List<DataSource> item1 = new ArrayList<DataSource>();
				List<DataSource> item2 = new ArrayList<DataSource>();
				JSONObject data = response.getJSONObject("data");
				Integer cellIcon = R.drawable.list_cell_nopressed;
				//種別
				int kind = data.getInt("kind");
				//回数
				int target_cnt = data.getInt("target_cnt");
				item1.add(new DataSource(getString(R.string.LABEL_SPECIAL_ABILITY_NAME), null, data.getString("name"), null, null, DataSource.DataSourceType.Label, DataSource.CellAccessoryType.None, false, cellIcon));
				item1.add(new DataSource(getString(R.string.LABEL_SPECIAL_ABILITY_KIND), null, getSpecialAbilityKindName(kind), null, null, DataSource.DataSourceType.Label, DataSource.CellAccessoryType.None, false, cellIcon));
				// Kind 0 labels the value as an attack count, and every other kind as a target
				// count; a target_cnt of 999 or more shows the "all" label, e.g. 3 shows "3" and
				// 999 shows all.
				item1.add(new DataSource((kind == 0 ? getString(R.string.LABEL_SPECIAL_ABILITY_COUNT) : getString(R.string.LABEL_SPECIAL_ABILITY_TARGET_COUNT)), null, (target_cnt < 999 ? data.getString("target_cnt") : getString(R.string.LABEL_SPECIAL_ABILITY_ALL)), null, null, DataSource.DataSourceType.Label, DataSource.CellAccessoryType.None, false, cellIcon));
				//増加回数
				if (target_cnt < 999 && data.optString("add_target_cnt_lv", null) != null) {
					int add_target_cnt_lv = data.getInt("add_target_cnt_lv");
					
					item1.add(new DataSource((kind == 0 ? getString(R.string.LABEL_SPECIAL_ABILITY_ADD_COUNT) : getString(R.string.LABEL_SPECIAL_ABILITY_ADD_TARGET_COUNT)), null, (add_target_cnt_lv > 0 ? String.format(getString(R.string.LABEL_SPECIAL_ABILITY_BY_COUNT), add_target_cnt_lv) : getString(R.string.LABEL_NOTHING)), null, null, DataSource.DataSourceType.Label, DataSource.CellAccessoryType.None, false, cellIcon));
				}
				item1.add(new DataSource(getString(R.string.LABEL_ATTR), null, data.getString("attr_name"), null, null, DataSource.DataSourceType.Label, DataSource.CellAccessoryType.None, false, cellIcon));
				// The detail text goes in the second section on its own, as read-only text with no
				// title.
				item2.add(new DataSource(null, null, data.getString("detail"), null, null, DataSource.DataSourceType.ReadTextOnly, DataSource.CellAccessoryType.None, false, cellIcon));
				_dataSource.add(item1);
				_dataSource.add(item2);
				
				applyDataSource();
			}
		}
		else if (resultCode == BokumakaComConstant.ERRORCODE_PLAYER_NOTHING) {
			// Clears the list before leaving so no stale rows remain on this screen.
			clearDispData();
		    popToRoot();
		}
		else {
			// warningView returns false when it has no message for this code, and only then does
			// the generic alert appear.
			if (!warningView(resultCode)) {
				//原因のわからないエラー
				serverErrorAlert();
			}
		}
    }
	
	/**
	 * 指定種別の特技種別名を取得する。
	 * @param kind 特技種別
	 * @return 特技種別名
	 */
	private String getSpecialAbilityKindName(int kind) {
		// Exact codes are checked first, then the ranges 100–119 (ability up) and 200–209
		// (resistance up), and anything else gives the unknown label; for example 105 gives
		// ability up and 250 gives unknown. Codes 1 and 12 both map to the special attack label.
		String result;
		
		switch (kind) {
		case 0:
			result = getString(R.string.LABEL_SPECIAL_ABILITY_MULTIPLE_ATTACKS);
			break;
		case 1:
			result = getString(R.string.LABEL_SPECIAL_ABILITY_SPECIAL_ATTACK);
			break;
		case 2:
			result = getString(R.string.LABEL_SPECIAL_ABILITY_RECOVERY);
			break;
		case 3:
			result = getString(R.string.LABEL_SPECIAL_ABILITY_POISON);
			break;
		case 4:
			result = getString(R.string.LABEL_SPECIAL_ABILITY_TORPOR);
			break;
		case 5:
			result = getString(R.string.LABEL_SPECIAL_ABILITY_SLEEP);
			break;
		case 6:
			result = getString(R.string.LABEL_SPECIAL_ABILITY_CONFUSION);
			break;
		case 7:
			result = getString(R.string.LABEL_SPECIAL_ABILITY_FASCINATION);
			break;
		case 8:
			result = getString(R.string.LABEL_SPECIAL_ABILITY_STATE_RECOVERY);
			break;
		case 9:
			result = getString(R.string.LABEL_SPECIAL_ABILITY_DETOXIFICATION);
			break;
		case 10:
			result = getString(R.string.LABEL_SPECIAL_ABILITY_MAGIC);
			break;
		case 11:
			result = getString(R.string.LABEL_SPECIAL_ABILITY_BREATH);
			break;
		case 12:
			result = getString(R.string.LABEL_SPECIAL_ABILITY_SPECIAL_ATTACK);
			break;
		case 300:
			result = getString(R.string.LABEL_SPECIAL_ABILITY_PROGRESSION_UP);
			break;
		case 301:
			result = getString(R.string.LABEL_SPECIAL_ABILITY_EXPERIENCE_UP);
			break;
		case 302:
			result = getString(R.string.LABEL_SPECIAL_ABILITY_TREASURE_UP);
			break;
		case 303:
			result = getString(R.string.LABEL_SPECIAL_ABILITY_JAIL_UP);
			break;
		case 1000:
			result = getString(R.string.LABEL_SPECIAL_ABILITY_GOOD_LUCK);
			break;
		case 1001:
			result = getString(R.string.LABEL_SPECIAL_ABILITY_TRAP_AVOIDANCE);
			break;
		case 1100:
			result = getString(R.string.LABEL_SPECIAL_ABILITY_UNLUCKY);
			break;
		default:
			if (kind >= 100 && kind <= 119) {
				result = getString(R.string.LABEL_SPECIAL_ABILITY_ABILITY_UP);
			}
			else if (kind >= 200 && kind <= 209) {
				result = getString(R.string.LABEL_SPECIAL_ABILITY_RESISTANCE_UP);
			}
			else {
				result = getString(R.string.LABEL_UNKNOWN);
			}
			break;
		}
		
		return result;
	}
}
