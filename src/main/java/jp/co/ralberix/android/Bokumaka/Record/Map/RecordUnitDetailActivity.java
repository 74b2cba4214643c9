/*
 * Shows one unit or enemy JSON object as a fixed sectioned table: name with image, rank,
 * resistances for units only, details, special abilities and caption. The view code of the
 * previous screen decides both the header list in _keys and which lists are added to _dataSource,
 * so the two must stay in the same order. onItemClick depends on that order through the ability
 * section constants, 4 for units and 3 for enemies. Tapping an ability with a positive id pushes
 * UnitSpecialAbilityActivity with that id.
 */
package jp.co.ralberix.android.Bokumaka.Record.Map;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.ralberix.android.Bokumaka.BaseListActivity;
import jp.co.ralberix.android.Bokumaka.BokumakaAppData;
import jp.co.ralberix.android.Bokumaka.Common.Define;
import jp.co.ralberix.android.Bokumaka.Common.ImageManager;
import jp.co.ralberix.android.Bokumaka.DataSource;
import jp.co.ralberix.android.Bokumaka.NavigationActivityGroup;
import jp.co.ralberix.android.Bokumaka.R;
import jp.co.ralberix.android.Bokumaka.Unit.UnitSpecialAbilityActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 図鑑_マップ攻略のユニット詳細画面
 */
public class RecordUnitDetailActivity extends BaseListActivity {

	////////////////////////////////////////////////////////////
	// Parameter / Result
	
	/** パラメータ */
	public static class Parameter extends NavigationActivityGroup.NavigationActivityParameter {
		/** ユニットデータ */
		public JSONObject unitData = null;
		
		/** 前画面 */
		public Define.ViewCode preViewCode = Define.ViewCode.RecordUnit;
	}
	
	/** 戻り値 */
	public static class Result extends NavigationActivityGroup.NavigationActivityResult {
	}
	
	
	////////////////////////////////////////////////////////////
	// Const
	/** 特殊能力セクションの位置(ユニット) */
	private static final int RECORDUNITDETAIL_S_SPECIAL_ABILITIES = 4;
	
	/** 特殊能力セクションの位置(敵) */
	private static final int RECORDUNITDETAIL_ENEMY_S_SPECIAL_ABILITIES = 3;
	
	////////////////////////////////////////////////////////////
	// Fields
	
	/** 画面コード(ユニット図鑑 or 敵リスト) */
	private Define.ViewCode _preViewCode;
	
	/** ユニットデータ */
	private JSONObject _dicUnitData;
	
	////////////////////////////////////////////////////////////
	// Override methods

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initView(R.layout.record_unit_detail);
		
		//パラメータを取得
		try {
			// On failure the unit data becomes null, so setTableData throws at its first read and
			// shows the server error alert.
			Parameter param = (Parameter)_param;
			_dicUnitData = param.unitData;
			_preViewCode = param.preViewCode;
		} catch (Exception e) {
			e.printStackTrace();
			_dicUnitData = null;
			_preViewCode = Define.ViewCode.RecordUnit;
		}
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		
	    // タイトルを設定する
	    TextView titleText = (TextView)findViewById(R.id.display_name);
	    if (_preViewCode == Define.ViewCode.RecordUnit) {
	    	titleText.setText(getString(R.string.TITLE_RECORD_UNIT));
	    } else if (_preViewCode == Define.ViewCode.RecordEnemy) {
	    	titleText.setText(getString(R.string.TITLE_RECORD_ENEMY));
	    }
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		//表示中のリストを再描画する
		if (_dataSource != null && _dataSource.size() > 0) {
			_listView.invalidateViews();
		}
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

	
	////////////////////////////////////////////////////////////
	// Override methods
	
	/**
	 * Viewに表示するデータを一時保存
	 */
	@Override
	protected void setTableData() {
		super.setTableData();
		
		try {

			// The unit header list below has six entries, including the resistance section, and
			// the enemy list has five, without it. Each must match the add order at the end of
			// this method.
			clearDispData();
			
			//セクション名:ユニット
			if (_preViewCode == Define.ViewCode.RecordUnit)
				_keys = Arrays.asList(new String[] {getString(R.string.LABEL_UNIT), getString(R.string.LABEL_CAPACITY), getString(R.string.LABEL_ANTI), getString(R.string.LABEL_DETAIL), getString(R.string.LABEL_SPECIAL_ABILITY), getString(R.string.LABEL_DESCRIPTION)});
			//セクション名:敵
			else if (_preViewCode == Define.ViewCode.RecordEnemy)
				_keys = Arrays.asList(new String[] {getString(R.string.LABEL_UNIT), getString(R.string.LABEL_CAPACITY), getString(R.string.LABEL_DETAIL), getString(R.string.LABEL_SPECIAL_ABILITY), getString(R.string.LABEL_DESCRIPTION)});
			
			// The category id selects the row image: from ImageManager for units, or from the app
			// data's Enemy images otherwise.
			int unitID = _dicUnitData.getInt("category_id");
			
			//セルの背景画像
			Integer selectedBgImageId = R.drawable.list_cell_nopressed;
			
			
			
			//データソースを設定...ユニット情報
			List<DataSource> unitList = new ArrayList<DataSource>();
			// Any code other than RecordUnit falls to the enemy row here, while the sections at
			// the end are added only for the two known codes.
			if (_preViewCode == Define.ViewCode.RecordUnit)
				unitList.add(new DataSource(getString(R.string.LABEL_UNIT_KIND), null, _dicUnitData.getString("class_name"), ImageManager.getUnitImage(this, unitID), null, DataSource.DataSourceType.Label, DataSource.CellAccessoryType.None, false, selectedBgImageId));
			//データソースを設定...敵情報
			else
				unitList.add(new DataSource(getString(R.string.LABEL_UNIT_NAME), null, _dicUnitData.getString("class_name"), BokumakaAppData.getInstance(this).getImage(ImageManager.ImageKind.Enemy, unitID), null, DataSource.DataSourceType.Label, DataSource.CellAccessoryType.None, false, selectedBgImageId));
			
			//データソースを設定...ランク情報
			List<DataSource> infoList = Arrays.asList(new DataSource[] {
					new DataSource(getString(R.string.LABEL_RANK), null, _dicUnitData.getString("rank"), null, null, DataSource.DataSourceType.Label, DataSource.CellAccessoryType.None, false, selectedBgImageId)
				});

			//データソースを設定...アンチ情報
			List<DataSource> antiList = new ArrayList<DataSource>();
			// For enemies this list stays empty and is never added to the table.
			if (_preViewCode == Define.ViewCode.RecordUnit) {
				antiList.add(new DataSource(getString(R.string.LABEL_ANTI_SLEEP), null, _dicUnitData.getString("anti_sleep"), null, null, DataSource.DataSourceType.Label, DataSource.CellAccessoryType.None, false, selectedBgImageId));
				antiList.add(new DataSource(getString(R.string.LABEL_ANTI_PARALYSIS), null, _dicUnitData.getString("anti_paralyze"), null, null, DataSource.DataSourceType.Label, DataSource.CellAccessoryType.None, false, selectedBgImageId));
				antiList.add(new DataSource(getString(R.string.LABEL_ANTI_POISON), null, _dicUnitData.getString("anti_poison"), null, null, DataSource.DataSourceType.Label, DataSource.CellAccessoryType.None, false, selectedBgImageId));
				antiList.add(new DataSource(getString(R.string.LABEL_ANTI_SPECIAL_ATTACK), null, _dicUnitData.getString("anti_special_attack"), null, null, DataSource.DataSourceType.Label, DataSource.CellAccessoryType.None, false, selectedBgImageId));
				antiList.add(new DataSource(getString(R.string.LABEL_ANTI_MAGIC), null, _dicUnitData.getString("anti_magic"), null, null, DataSource.DataSourceType.Label, DataSource.CellAccessoryType.None, false, selectedBgImageId));
				antiList.add(new DataSource(getString(R.string.LABEL_ANTI_BREATH), null, _dicUnitData.getString("anti_breath"), null, null, DataSource.DataSourceType.Label, DataSource.CellAccessoryType.None, false, selectedBgImageId));
			}
			
			
			//データソースを設定...詳細
			List<DataSource> detailList = new ArrayList<DataSource>();
			detailList.add(new DataSource(getString(R.string.LABEL_CATEGORY), null, _dicUnitData.getString("category_name"), null, null, DataSource.DataSourceType.Label, DataSource.CellAccessoryType.None, false, selectedBgImageId));
			detailList.add(new DataSource(getString(R.string.LABEL_ATTR), null, _dicUnitData.getString("attr_name"), null, null, DataSource.DataSourceType.Label, DataSource.CellAccessoryType.None, false, selectedBgImageId));
			// The obedience level row appears only for units.
			if (_preViewCode == Define.ViewCode.RecordUnit)
				detailList.add(new DataSource(getString(R.string.LABEL_OBEDIENCE_LV), null, _dicUnitData.getString("obedience_level"), null, null, DataSource.DataSourceType.Label, DataSource.CellAccessoryType.None, false, selectedBgImageId));


			//データソースを設定...特殊能力
			List<DataSource> abilityList = new ArrayList<DataSource>();
			// A missing "abilities" key throws and reaches the error alert, and nothing is
			// applied.
			JSONArray abilityArray = _dicUnitData.getJSONArray("abilities");
			int count = 0;
			for (int i = 0; i < abilityArray.length(); i++) {
				JSONObject abilityData = abilityArray.getJSONObject(i);
				count++;
				int specialAbilityId = abilityData.getInt("id");
				DataSource.CellAccessoryType accType;
				// Only ability ids above 0 get a disclosure button, which matches the id > 0 test
				// in onItemClick.
				if (specialAbilityId > 0) {
					accType = DataSource.CellAccessoryType.DetailDisclosureButton;
				} else {
					accType = DataSource.CellAccessoryType.None;
				}
				abilityList.add(new DataSource(specialAbilityId, abilityData.getString("name"), null, null, null, null, DataSource.DataSourceType.Label, accType, false));
			}
			// With no abilities, one blank row with id -1 keeps the section visible; clicks ignore
			// it because its id is not positive.
			if (count == 0) {
				abilityList.add(new DataSource(-1, "", null, null, null, null, DataSource.DataSourceType.Label, DataSource.CellAccessoryType.None, false, selectedBgImageId));
			}
			
			
			//データソースを設定...説明
			List<DataSource> explanationList = new ArrayList<DataSource>();
			explanationList.add(new DataSource(null, _dicUnitData.getString("class_caption"), null, null, null, DataSource.DataSourceType.Label, DataSource.CellAccessoryType.None, false, selectedBgImageId));

			//テーブルデータを作成する
			if (_preViewCode == Define.ViewCode.RecordUnit) {
				_dataSource.add(unitList);
				_dataSource.add(infoList);
				_dataSource.add(antiList);
				_dataSource.add(detailList);
				_dataSource.add(abilityList);
				_dataSource.add(explanationList);
			} else if (_preViewCode == Define.ViewCode.RecordEnemy) {
				_dataSource.add(unitList);
				_dataSource.add(infoList);
				_dataSource.add(detailList);
				_dataSource.add(abilityList);
				_dataSource.add(explanationList);
			}

		} catch (Exception e) {
			e.printStackTrace();
			serverErrorAlert();
			// Returning here skips applyDataSource, so a failed build leaves the table unapplied.
			return;
		}
		applyDataSource();
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		ListView listView = (ListView)parent;
		DataSource data = (DataSource)listView.getItemAtPosition(position);
		
		// Only rows in the ability section for the current screen react: section 4 for units,
		// section 3 for enemies.
		if ((_preViewCode == Define.ViewCode.RecordUnit && data.section == RECORDUNITDETAIL_S_SPECIAL_ABILITIES) || (_preViewCode == Define.ViewCode.RecordEnemy && data.section == RECORDUNITDETAIL_ENEMY_S_SPECIAL_ABILITIES)) {
			// This excludes the -1 placeholder and any ability with id 0 or less.
			if (data.id > 0) {
				returnValueClear();
				UnitSpecialAbilityActivity.Parameter param = new UnitSpecialAbilityActivity.Parameter();
				// The id came from getInt in setTableData, so narrowing it back to int keeps its
				// value.
				param.specialAbilityId = (int)data.id;
				push(new Intent(this, UnitSpecialAbilityActivity.class), param);
			}
		}
	}
	
}
