/*
 * Shows a fixed list of five tactics, marks the row whose id matches the caller's tacticsId, and
 * lets the user select at most one row by tapping. onCreate reads the caller's tacticsId into
 * _defaultTacticsId. setTableData uses that value to set the matching row's favorite flag and then
 * resets it to -1. When the screen is destroyed, onDestroy reads the selected row from section 0
 * and passes its id and name back under Define.ViewCode.OperationsTactics.
 */
package jp.co.ralberix.android.Bokumaka.Operations;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.ralberix.android.Bokumaka.BaseListActivity;
import jp.co.ralberix.android.Bokumaka.Common.Define;
import jp.co.ralberix.android.Bokumaka.Common.ImageManager;
import jp.co.ralberix.android.Bokumaka.DataSource;
import jp.co.ralberix.android.Bokumaka.NavigationActivityGroup;
import jp.co.ralberix.android.Bokumaka.R;

public class OperationsTacticsActivity extends BaseListActivity {

	/**
	 * Index of the only section that setTableData adds; onDestroy looks up the selection in this
	 * section.
	 */
	static final private int OPETARIONSTACTICS_S_TACTICS = 0;

	public static class Parameter extends NavigationActivityGroup.NavigationActivityParameter {
		/**
		 * -1 matches none of the ids 1 to 5, so no row is marked when the caller leaves this
		 * unset.
		 */
		public int tacticsId = - 1;
	}
	
	public static class Result extends NavigationActivityGroup.NavigationActivityResult {
		public Integer tacticsId;
		public String tacticsName;
	}
	
	/**
	 * Used once by setTableData and then reset to -1, so a later rebuild of the table marks no
	 * row.
	 */
	private int _defaultTacticsId = - 1;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initView(R.layout.operations_tactics);
		// 初期情報
		try {
			// If _param is not a Parameter, or is null, the exception is printed and the default
			// stays -1.
			this._defaultTacticsId = ((Parameter)this._param).tacticsId;
		} catch (Exception e) {
			e.printStackTrace();
		}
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
    	
		// 戻り値を設定
		Result result = new Result();
		List<DataSource> selectDataSourceList = this.getDataSourceSelected(OperationsTacticsActivity.OPETARIONSTACTICS_S_TACTICS);
		// With no selection the result is id -1 and an empty name; selecting the third row returns
		// 3 and "普通".
		if (selectDataSourceList.size() > 0) {
			DataSource data = selectDataSourceList.get(0);
			result.tacticsId = (int) data.id;
			result.tacticsName = data.name;
		} else {
			result.tacticsId = -1;
			result.tacticsName = "";
		}
		setReturnValue(Define.ViewCode.OperationsTactics, result);
    }

	@Override
	protected void setTableData() {
		super.setTableData();
		
		// The four arrays are parallel, so index i in each describes the same tactic; for example
		// ids[2]=3 goes with the third name, detail and image. The loop's bound of 4 depends on
		// each array having five entries.
		final int[] ids = new int[]{1,2,3,4,5};
		final String[] tacticsNames = new String[]{
				"超攻撃的",
				"攻撃的",
				"普通",
				"守備的",
				"超守備的",
		};
		final String[] details = new String[]{
				"攻撃は最大の防御",
				"ちょっと攻撃的に",
				"なにごともバランスが大事",
				"ちょっと消極的な感じ",
				"人生守りが大事",
		};
		final int[] images = new int[]{
				R.drawable.tactics_sword3,
				R.drawable.tactics_sword,
				R.drawable.tactics_sword_shield,
				R.drawable.tactics_shied,
				R.drawable.tactics_shied3,
		};
		
		this.clearDispData();
		
		// 実データ
		this._keys = Arrays.asList(new String[]{""});
		List<DataSource> data = new ArrayList<DataSource>();
		for (int i = 0; i <= 4; i++) {
			String tacticsName = tacticsNames[i];
			String detail = details[i];
			Bitmap image = this.getImage(images[i], ImageManager.ResourceImageFileKind.Default);
			int tacticsId = ids[i];
			// For example, if the caller passed tacticsId 2, only the second row gets favorite set
			// to true.
			boolean favorite = (tacticsId == this._defaultTacticsId ? true : false);
			Integer backgroundId = R.drawable.list_cell_nopressed;
			
			data.add(new DataSource(
					tacticsId,
					tacticsName,
					detail,
					null,
					image,
					null,
					DataSource.DataSourceType.Default,
					DataSource.CellAccessoryType.None,
					true,
					favorite,
					null,
					backgroundId
			));
		}
		this._dataSource.add(data);
		
		this._defaultTacticsId = - 1;
		
		this.applyDataSource();
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ListView listView = (ListView)parent;
		DataSource data = (DataSource) listView.getItemAtPosition(position);
		// Tapping a selected row deselects it. Tapping any other row first clears every selection
		// in its section, so at most one row stays selected; notifyDataSetChanged then redraws the
		// list.
		if (data.selected) {
			data.selected = false;
		} else {
			this.clearDataSourceSelected(data.section);
			data.selected = true;
		}
		this._adapter.notifyDataSetChanged();
	}

}
