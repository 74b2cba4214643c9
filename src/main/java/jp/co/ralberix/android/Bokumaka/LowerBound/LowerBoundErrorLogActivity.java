/*
 * Builds a diagnostic list. The first, untitled section holds debug log text from BokumakaAppData.
 * After it comes one section per stored server error, titled by its time and showing its code and
 * log. Errors are read from Setting under keys built from a prefix, a field name and a slot index
 * from 0 to 19. Each title added to _keys goes in step with its row list in _dataSource.
 */
package jp.co.ralberix.android.Bokumaka.LowerBound;

import android.os.Bundle;

import java.util.Arrays;
import java.util.List;

import jp.co.ralberix.android.Bokumaka.BaseListActivity;
import jp.co.ralberix.android.Bokumaka.BokumakaAppData;
import jp.co.ralberix.android.Bokumaka.Common.Define;
import jp.co.ralberix.android.Bokumaka.Common.Setting;
import jp.co.ralberix.android.Bokumaka.DataSource;
import jp.co.ralberix.android.Bokumaka.R;

public class LowerBoundErrorLogActivity extends BaseListActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView(R.layout.lowerbound_errorlog);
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
       	_keys.add("");

		// デバッグログ
       	String strDebugLog = BokumakaAppData.getInstance(this).getDebugLog(-1, 50);
		List<DataSource> itemList1 = Arrays.asList(
				new DataSource("Debug Log", null, null, null, null, DataSource.DataSourceType.Label, DataSource.CellAccessoryType.None, false),
				new DataSource(null, null, strDebugLog, null, null, DataSource.DataSourceType.ReadTextOnly, DataSource.CellAccessoryType.None, false)
				);
		_dataSource.add(itemList1);

		// エラー情報
		String strErrorKeyTemplate = "DEBUG_SERVER_ERROR_";	// + ERROR_TIME/ERROR_CODE/ERROR_LOG
		for(int ii = 0; ii < 20; ii++) {
			// Keys look like DEBUG_SERVER_ERROR_TIME3 for slot 3. A slot with no stored time is
			// skipped entirely, so it adds no section; a missing code or log falls back to an
			// empty string.
			String strErrorTime = Setting.getString(this, String.format("%s%d", strErrorKeyTemplate+"TIME", ii), null);
			if(strErrorTime == null) {
				continue;
			}

			String strErrorCode = Setting.getString(this, String.format("%s%d", strErrorKeyTemplate+"CODE", ii), null);
			if(strErrorCode == null) {
				strErrorCode = "";
			}
			String strErrorLog = Setting.getString(this, String.format("%s%d", strErrorKeyTemplate+"LOG", ii), null);
			if(strErrorLog == null) {
				strErrorLog = "";
			}

			// The title is added only after all three values are read, keeping _keys and
			// _dataSource the same length.
			_keys.add(strErrorTime);
			List<DataSource> itemListTmp = Arrays.asList(
					new DataSource(strErrorCode, null, null, null, null, DataSource.DataSourceType.Label, DataSource.CellAccessoryType.None, false),
					new DataSource(null, null, strErrorLog, null, null, DataSource.DataSourceType.ReadTextOnly, DataSource.CellAccessoryType.None, false)
					);
			_dataSource.add(itemListTmp);
		}

		applyDataSource();
	}
}
