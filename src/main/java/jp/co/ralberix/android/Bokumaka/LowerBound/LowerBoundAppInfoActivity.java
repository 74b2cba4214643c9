/*
 * Shows a read-only list with one information section holding two rows: the app version from
 * Define.getVersionNumber and the device's Android release string, each with its own icon.
 * setTableData fills the _keys and _dataSource inherited from BaseListActivity and hands them to
 * applyDataSource. onResume only redraws rows that already exist. onItemClick routes taps by
 * section and row but takes no action for any of them.
 */
package jp.co.ralberix.android.Bokumaka.LowerBound;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.ralberix.android.Bokumaka.BaseListActivity;
import jp.co.ralberix.android.Bokumaka.Common.Define;
import jp.co.ralberix.android.Bokumaka.DataSource;
import jp.co.ralberix.android.Bokumaka.R;

public class LowerBoundAppInfoActivity extends BaseListActivity {
	// セクションの順番
	private static final int LOWERBOUNDAPPINFO_S_OTHER = 1;
	// 各セクションの行の順番
	private static final int LOWERBOUNDAPPINFO_S_OTHER_R_OTHERAPP = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView(R.layout.lowerbound_appinfo);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// データの再セット
		if (_dataSource != null) {
			if (_dataSource.size() > 0) {
				_listView.invalidateViews();
			}
		}
	}

	@Override
	protected void setTableData() {
		super.setTableData();
		clearDispData();

		// セクションの追加
		_keys = Arrays.asList(
				getString(R.string.LABEL_INFORMATION)
				);

		// 行のセット
		String verName = Define.getVersionNumber(this);
		String osVersion = Build.VERSION.RELEASE;
		// Both rows share this background drawable id and use CellAccessoryType.None.
		Integer colorId = R.drawable.list_cell_nopressed;

		List<DataSource> itemList = new ArrayList<DataSource>();
		itemList.add(new DataSource(getString(R.string.LABEL_VERSION), null, verName, getBitmapById(R.drawable.image_version), null, DataSource.DataSourceType.Label, DataSource.CellAccessoryType.None, false, colorId));
		itemList.add(new DataSource(getString(R.string.LABEL_OS_VERSION), null, osVersion, getBitmapById(R.drawable.image_os_version), null, DataSource.DataSourceType.Label, DataSource.CellAccessoryType.None, false, colorId));

		_dataSource.add(itemList);

		applyDataSource();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DataSource curItem = (DataSource)((ListView)parent).getItemAtPosition(position);

		int section = curItem.section;
		int row = curItem.row;

		switch (section) {
		case LOWERBOUNDAPPINFO_S_OTHER:
			switch (row) {
				case LOWERBOUNDAPPINFO_S_OTHER_R_OTHERAPP:
					break;

				default:
					break;
			}
			break;

		default:
			break;
		}
	}
}
