/*
 * Shows the disclaimer and notes texts as two read-only sections. Each time the list is built, it
 * records in Setting that the disclaimer has been read. setTableData fills _keys and _dataSource
 * in matching order, then flattens them through createDispDataSource directly into _adapter.
 * onDestroy reports Define.ViewCode.LowerDisclaimer back through setReturnValue.
 */
package jp.co.ralberix.android.Bokumaka.LowerBound;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.ralberix.android.Bokumaka.BaseListActivity;
import jp.co.ralberix.android.Bokumaka.Common.Define;
import jp.co.ralberix.android.Bokumaka.Common.Setting;
import jp.co.ralberix.android.Bokumaka.DataSource;
import jp.co.ralberix.android.Bokumaka.R;

public class LowerBoundDisclaimerActivity extends BaseListActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView(R.layout.lowerbound_disclaimer);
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
	}

	@Override
	protected void onDestroy() {
        super.onDestroy();

        // 戻り値設定
       	setReturnValue(Define.ViewCode.LowerDisclaimer, null);
	}

	@Override
	protected void setTableData() {
		super.setTableData();

       	// 利用規約を読んだことに
       	Setting.putBoolean(this, "READ_DISCLAIMER", true);

       	clearDispData();

		// セクションの追加
		_keys = Arrays.asList(
				getString(R.string.LABEL_DISCLAIMER),
				getString(R.string.LABEL_NOTES)
				);

		Integer colorId = R.drawable.list_cell_nopressed;

		// Disclaimer
		List<DataSource> itemList1 = new ArrayList<DataSource>();
		itemList1.add(new DataSource(null, null, getString(R.string.LABEL_DISCLAIMER_MSG), null, null, DataSource.DataSourceType.ReadTextOnly, DataSource.CellAccessoryType.None, false, colorId));

		// Notes
		List<DataSource> itemList2 = new ArrayList<DataSource>();
		// Only the notes row carries a disclosure indicator; the disclaimer row has none.
		itemList2.add(new DataSource(null, null, getString(R.string.LABEL_NOTES_MSG), null, null, DataSource.DataSourceType.ReadTextOnly, DataSource.CellAccessoryType.DisclosureIndicator, false, colorId));

		_dataSource.add(itemList1);
		_dataSource.add(itemList2);

		// セクションごとのセル付きのリストを作成
		_adapter.clear();
		List<DataSource> listAll = createDispDataSource();
		for (DataSource data : listAll) {
			_adapter.add(data);
		}
		_adapter.notifyDataSetChanged();
	}
}
