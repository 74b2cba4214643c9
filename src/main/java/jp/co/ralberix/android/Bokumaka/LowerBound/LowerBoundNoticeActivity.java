/*
 * Displays one notice handed over through the navigation group: a title row with a mark chosen by
 * kind, a date row and a contents row, all in one untitled section. onCreate copies the Parameter
 * fields into private fields, which setTableData later reads. onDestroy reports
 * Define.ViewCode.LowerNotice through setReturnValue.
 */
package jp.co.ralberix.android.Bokumaka.LowerBound;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.ralberix.android.Bokumaka.BaseListActivity;
import jp.co.ralberix.android.Bokumaka.Common.Define;
import jp.co.ralberix.android.Bokumaka.DataSource;
import jp.co.ralberix.android.Bokumaka.NavigationActivityGroup;
import jp.co.ralberix.android.Bokumaka.R;

public class LowerBoundNoticeActivity extends BaseListActivity {
	/**
	 * Values the caller fills before opening this screen; each defaults to an empty string.
	 */
	public static class Parameter extends NavigationActivityGroup.NavigationActivityParameter {
		/** お知らせの種類 */
		public String kind = "";
		/** タイトル */
		public String title = "";
		/** 日付 */
		public String date = "";
		/** 内容 */
		public String contents = "";
	}

	public static class Result extends NavigationActivityGroup.NavigationActivityResult {
	}

	private String _kind = "";
	private String _title = "";
	private String _date = "";
	private String _contents = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView(R.layout.lowerbound_notice);

		// If _param is not a Parameter the cast throws, and if it is null the first field access
		// throws; either way all four fields are reset to empty strings.
		try {
			Parameter param = (Parameter) _param;
			_kind = param.kind;
			_title = param.title;
			_date = param.date;
			_contents = param.contents;
		} catch (Exception e) {
			e.printStackTrace();
			_kind = "";
			_title = "";
			_date = "";
			_contents = "";
		}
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
       	setReturnValue(Define.ViewCode.LowerNotice, null);
	}

	@Override
	protected void setTableData() {
		super.setTableData();
		clearDispData();

		// セクションの追加
		_keys = Arrays.asList(
				""
				);

		Integer colorId = R.drawable.list_cell_nopressed;

		// Title and date rows use the non-pressed background; the contents row is built without it
		// and as DataSourceType.WebOnly instead of Label.
		List<DataSource> itemList1 = new ArrayList<DataSource>();
		// The mark comes from LowerBoundRootActivity.getNoticeMark for this notice's kind and is
		// shown only on the title row.
		Bitmap bitmap = LowerBoundRootActivity.getNoticeMark(this, _kind, 1);
		// タイトル
		itemList1.add(new DataSource(getString(R.string.LABEL_NOTICE_TITLE), null, _title, bitmap, null, DataSource.DataSourceType.Label, DataSource.CellAccessoryType.None, false, colorId));
		// 日付
		itemList1.add(new DataSource(getString(R.string.LABEL_NOTICE_DATE), null, _date, null, null, DataSource.DataSourceType.Label, DataSource.CellAccessoryType.None, false, colorId));
		// 内容
		itemList1.add(new DataSource(null, null, _contents, null, null, DataSource.DataSourceType.WebOnly, DataSource.CellAccessoryType.None, false));

		_dataSource.add(itemList1);

		// セクションごとのセル付きのリストを作成
		_adapter.clear();
		// _adapter is emptied just before applyDataSource builds cells from _keys and _dataSource.
		applyDataSource();
	}
}
