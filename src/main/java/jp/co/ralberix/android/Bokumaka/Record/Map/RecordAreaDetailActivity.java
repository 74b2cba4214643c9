/*
 * Shows one area's record in three sections: the area name, history totals and military gains. The
 * caller passes the area JSON in Parameter; onCreate keeps it, setTableData sends its id in a
 * RecordAreaDetail request, and connectionComplete turns the reply into rows. The three gains rows
 * that open further lists keep the reply's full enemy, item and unit arrays in CustomData.
 * onItemClick hands the tapped array to RecordUnitActivity or RecordItemActivity. reloadTableData
 * follows the same one-hour rule as the area list.
 */
package jp.co.ralberix.android.Bokumaka.Record.Map;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.ralberix.android.Bokumaka.BaseListActivity;
import jp.co.ralberix.android.Bokumaka.Common.Define;
import jp.co.ralberix.android.Bokumaka.Common.Setting;
import jp.co.ralberix.android.Bokumaka.DataSource;
import jp.co.ralberix.android.Bokumaka.NavigationActivityGroup;
import jp.co.ralberix.android.Bokumaka.R;
import jp.co.ralberix.android.Bokumaka.Service.BokumakaComConstant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordAreaDetailActivity extends BaseListActivity {
	//--------------------------------------------------------------------------
	/** コンストラクタ */
	public RecordAreaDetailActivity() {
		super();
	}

	//-----------------------------------------------------
	/** Return Data*/
	public static class Result extends NavigationActivityGroup.NavigationActivityResult {
	}

	//-----------------------------------------------------
	/** Parameter*/
	public static class Parameter extends NavigationActivityGroup.NavigationActivityParameter {
		/**
		 * Area JSON from the list screen; its "id" is sent in the request and its "name" fills the
		 * first row.
		 */
		public JSONObject areaData = null;
	}

	//-----------------------------------------------------
	/** DataSource*/
	public static class CustomData extends DataSource.CustomData {
		/**
		 * Full array from the reply, including entries whose count is 0, so the next screen can
		 * list every kind.
		 */
		public JSONArray data = null;
	}

	//--------------------------------------------------------------------------
	// Property

	// セクション番号
	private static final int RECORDAREADETAIL_S_MILITARYGAINS = 2;

	// index番号
	private static final int RECORDAREADETAIL_S_MILITARYGAINS_R_ENEMY	= 1;
	/**
	 * Rows in the gains section follow the order they are added: battle count is row 0 and has no
	 * target, then enemies 1, items 2 and units 3. Reordering the adds in connectionComplete means
	 * updating these values.
	 */
	private static final int RECORDAREADETAIL_S_MILITARYGAINS_R_ITEM	= 2; 
	private static final int RECORDAREADETAIL_S_MILITARYGAINS_R_UNIT	= 3;

	//--------------------------------------------------------------------------
	// 画面共通変数
	private JSONObject _dicAreaData;

	//--------------------------------------------------------------------------
	// LifeCycle

	/** Activityが最初に生成された時に呼ばれる */
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(R.layout.record_area_detail);

        try {
        	// If _param is null or not this Parameter, the cast or field read throws and the field
        	// falls back to null.
        	_dicAreaData = ((Parameter)_param).areaData;
        } catch (Exception e) {
        	e.printStackTrace();
			_dicAreaData = null;
        }
    }

	/** Activityがユーザに見えるようになった直後に呼ばれる */
    @Override
    protected void onStart() {
    	super.onStart();
    }

	/** Activityがユーザと対話するように直前に呼ばれる */
    @Override
    protected void onResume() {
        super.onResume();
        
        if (_dataSource != null && _dataSource.size() > 0){
        	_listView.invalidateViews();
        }
    }

	/** Activityが一時停止される直前に呼ばれる */
    @Override
    protected void onPause() {
        super.onPause();
    }
    
    /** Activityを停止させる終了処理を行う直前に呼ばれる */
    @Override
    protected void onStop() {
    	super.onStop();
    }
    
	/** Activityが完全に終了する前に、Activityで使用されたメモリを排除するために消去される直前に呼ばれる */
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }

	//--------------------------------------------------------------------------
	// 画面共通変数の処理

	protected void setTableData(){
		super.setTableData();
		JSONObject param = new JSONObject();	
		try {
			// The id is read as a string from the area JSON; a JSONException here only prints a
			// trace, and the request is still sent without an id.
			param.put("id", _dicAreaData.getString("id"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		APIRequest(BokumakaComConstant.BokumakaComType.RecordAreaDetail, param.toString());
	}
	
	protected void reloadTableData(boolean isRot){
		if(isRot){
			long re = System.currentTimeMillis();
			// The stored time is replaced before the comparison; a missing time counts as more
			// than an hour, so the first reload returns to the root.
			long ts = re - Setting.getLong(this, "LAST_PAGE_TIME", 0L);
			Setting.putLong(this, "LAST_PAGE_TIME", re);
			// 1時間以上経過していればルートに戻る
			if(ts > 3600000L){
				popToRoot();
			} else {
				topMoveNoAnimated();
				setTableData();
			}
		} else {
			// When isRot is false the screen returns to the root without checking the time.
			popToRoot();
		}
	}	
	
	//-----------------------------------------------------
	// Actionのタップ処理(ListItemのタップ処理)
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
		DataSource dataSource = (DataSource)((ListView)parent).getItemAtPosition(position);
		// The battle count row and rows in other sections match none of these branches and do
		// nothing.
		if ((dataSource.section == RECORDAREADETAIL_S_MILITARYGAINS) && (dataSource.row == RECORDAREADETAIL_S_MILITARYGAINS_R_ENEMY)) {
			returnValueClear();
			// 画面遷移してください。
			RecordUnitActivity.Parameter param = new RecordUnitActivity.Parameter();
			param.unitData = ((CustomData)dataSource.data).data;
			// Enemies and units share RecordUnitActivity; viewCode tells it which of the two lists
			// it is showing.
			param.viewCode = Define.ViewCode.RecordEnemy;
			Intent intent = new Intent(this, RecordUnitActivity.class);
			push(intent, param);
		} else if ((dataSource.section == RECORDAREADETAIL_S_MILITARYGAINS) && (dataSource.row == RECORDAREADETAIL_S_MILITARYGAINS_R_ITEM)) {
			returnValueClear();
			// 画面遷移してください。
			RecordItemActivity.Parameter param = new RecordItemActivity.Parameter();
			// The item screen receives the whole item array and builds its category sections from
			// it.
			param.itemData = ((CustomData)dataSource.data).data;
			Intent intent = new Intent(this, RecordItemActivity.class);
			push(intent, param);
		} else if ((dataSource.section == RECORDAREADETAIL_S_MILITARYGAINS) && (dataSource.row == RECORDAREADETAIL_S_MILITARYGAINS_R_UNIT)) {
			returnValueClear();
			// 画面遷移してください。
			RecordUnitActivity.Parameter param = new RecordUnitActivity.Parameter();
			param.unitData = ((CustomData)dataSource.data).data;
			param.viewCode = Define.ViewCode.RecordUnit;
			Intent intent = new Intent(this, RecordUnitActivity.class);
			push(intent, param);
		}
	}
	
	//--------------------------------------------------------------------------
	// 通信完了

	/** APIリクエスト通信完了後に呼ばれる */
	public void connectionComplete(int requestCode,int errorCode, String errorMessage, JSONObject data) throws JSONException {
		// Runs the base handling first; this class then only acts on RecordAreaDetail replies,
		// matched by request code ordinal.
		super.connectionComplete(requestCode, errorCode, errorMessage, data);
		if (errorCode == 0) {	// エラー無し
			// requestCodeの分岐
			if (requestCode == BokumakaComConstant.BokumakaComType.RecordAreaDetail.ordinal()) {
				// ----------------------------------------------------------------
				// 画面のデータをクリア
				clearDispData();
					
				// ----------------------------------------------------------------
				// テーブルデータ作成

				//----------------------------------------------------
				//セクションの数を決定
				//各セクションの名前を決定
				String key[] = {
						getString(R.string.LABEL_AREA), 			//戦場
						getString(R.string.LABEL_STATS),			//戦歴
						getString(R.string.LABEL_VETERANS)			//軍功
				};

				// セクションのリスト作成
				_keys = Arrays.asList(key);
						
				// JSONの解析
				JSONObject dic = data.getJSONObject("data");
				
				// The enemies, items and units keys must all be arrays; a missing key throws a
				// JSONException out of this method before anything is added.
				JSONArray enemies = dic.getJSONArray("enemies");
				JSONArray items   = dic.getJSONArray("items");
				JSONArray units   = dic.getJSONArray("units");
					
				//----------------------------------------------------
				//戦場情報
				List<DataSource> listAreaItems = new ArrayList<DataSource>();
				// The area name comes from the passed-in JSON, not from this reply.
				listAreaItems.add(new DataSource(
						getString(R.string.LABEL_AREA), 
						null, 
						_dicAreaData.getString("name"), 
						null, 
						null, 
						DataSource.DataSourceType.Label, 
						DataSource.CellAccessoryType.None,
						false,
						R.drawable.list_cell_nopressed));
					
				//----------------------------------------------------
				//戦歴情報
				List<DataSource> listHistoryItems = new ArrayList<DataSource>();
				listHistoryItems.add(new DataSource(
						getString(R.string.OPERATIONS_COUNT),
						null, 
						dic.getString("total_count"),
						null, 
						null, 
						DataSource.DataSourceType.Label, 
						DataSource.CellAccessoryType.None,
						false,
						R.drawable.list_cell_nopressed));
					
				listHistoryItems.add(new DataSource(
						getString(R.string.RESCUE_COUNT), 
						null, 
						dic.getString("rescue_count"),
						null, 
						null, 
						DataSource.DataSourceType.Label, 
						DataSource.CellAccessoryType.None,
						false,
						R.drawable.list_cell_nopressed));

				listHistoryItems.add(new DataSource(
						getString(R.string.MAX_HIERARCHY),
						null, 
						dic.getString("level_name"),
						null, 
						null, 
						DataSource.DataSourceType.Label, 
						DataSource.CellAccessoryType.None,
						false,
						R.drawable.list_cell_nopressed));

				// total_time is read as an int and formatted by Define.changeTime.
				listHistoryItems.add(new DataSource(
						getString(R.string.TOTAL_OPERATIONAL_TIME),
						null, 
						Define.changeTime(dic.getInt("total_time")),
						null, 
						null, 
						DataSource.DataSourceType.Label, 
						DataSource.CellAccessoryType.None,
						false,
						R.drawable.list_cell_nopressed));
					
				//----------------------------------------------------
				//軍功情報
				List<DataSource> listMilitaryGainsItems = new ArrayList<DataSource>();
					
				// Counts only kinds whose count is above zero; with 5 enemy entries of which 3
				// have a positive count, the row shows "3 / 5".
				int discoveryEnemyKindCount = 0;
				for(int i=0; i<enemies.length(); i++) {
					JSONObject ene = enemies.getJSONObject(i);
					if (ene.getInt("count") > 0)
						discoveryEnemyKindCount++;
				}
				int recaptureItemKindCount = 0;
				for(int i=0; i<items.length(); i++) {
					JSONObject item = items.getJSONObject(i);
					if (item.getInt("count") > 0)
						recaptureItemKindCount++;
				}
		        int attackUnitKindCount = 0;
				for(int i=0; i<units.length(); i++) {
					JSONObject unit = units.getJSONObject(i);
					if (unit.getInt("count") > 0)
						attackUnitKindCount++;
				}

				// Each tappable gains row carries its whole array, which onItemClick reads back
				// through CustomData.
				CustomData editedEnemyArray = new CustomData();
				editedEnemyArray.data = enemies;

				CustomData editedItemArray = new CustomData();
				editedItemArray.data = items;

				CustomData editedUnitArray = new CustomData();
				editedUnitArray.data = units;
				
				// Numerator is kinds found, denominator is every kind in the reply.
				final String enemiesCount = String.format("%d / %d", discoveryEnemyKindCount, enemies.length());
				final String itemsCount   = String.format("%d / %d", recaptureItemKindCount,  items.length());
				final String unitsCount   = String.format("%d / %d", attackUnitKindCount,     units.length());

				//戦闘回数
				listMilitaryGainsItems.add(new DataSource(
						getString(R.string.BATTLE_COUNT), 
						null, 
						dic.getString("battle_count"), 
						null, 
						null, 
						DataSource.DataSourceType.Label, 
						DataSource.CellAccessoryType.None,
						false,
						R.drawable.list_cell_nopressed));
					
				//発見した敵種類数
				listMilitaryGainsItems.add(new DataSource(
						getString(R.string.ENCOUNTER_ENEMY_COUNT), 
						getString(R.string.ENCOUNTER_ENEMY_DETAIL), 
						enemiesCount, 
						null, 
						null, 
						DataSource.DataSourceType.Label, 
						DataSource.CellAccessoryType.DisclosureIndicator,
						false,
						editedEnemyArray));
					
				//回収したアイテムの種類数
				listMilitaryGainsItems.add(new DataSource(
						getString(R.string.RECAPTURE_ITEM_COUNT), 
						getString(R.string.RECAPTURE_ITEM_DETAIL), 
						itemsCount, 
						null, 
						null, 
						DataSource.DataSourceType.Label,
						DataSource.CellAccessoryType.DisclosureIndicator, 
						false,
						editedItemArray));

				//開放したユニットの種類数
				listMilitaryGainsItems.add(new DataSource(
						getString(R.string.RELEASE_UNIT_COUNT), 
						getString(R.string.RELEASE_UNIT_DETAIL), 
						unitsCount,
						null, 
						null, 
						DataSource.DataSourceType.Label,
						DataSource.CellAccessoryType.DisclosureIndicator, 
						false,
						editedUnitArray));
					
				// ----------------------------------------------------------------
				// テーブルに設定
				_dataSource.add(listAreaItems);			// 戦場
				// The add order fixes the section indices, and RECORDAREADETAIL_S_MILITARYGAINS
				// depends on gains being third.
				_dataSource.add(listHistoryItems);		// 戦歴
				_dataSource.add(listMilitaryGainsItems);
		        
				// ----------------------------------------------------------------
				// 画面に反映
				applyDataSource();
			}
		} else if(errorCode == BokumakaComConstant.ERRORCODE_PLAYER_NOTHING){
			// With no player, the screen is emptied and redrawn before makeKingWarning runs.
			clearDispData();
			
			// ----------------------------------------------------------------
			// 画面に反映
			applyDataSource();

			makeKingWarning();
		} else if (!warningView(errorCode)) {	// WARNINGビュー表示無し
			// Other error codes raise the server error alert only when warningView returns false.
			serverErrorAlert();
		}
	}
}
