/*
 * Shows one area's record as a sectioned list: an area section with its name and a map marking its
 * position, then a detail section with level, potentials, attribute and description. onCreate
 * takes the JSON area record from the navigation Parameter. setTableData reads fields from that
 * record into DataSource rows, adds the two sections to _dataSource in the order of the headers in
 * _keys, and then calls applyDataSource. Parameter is how a caller passes the record in.
 */
package jp.co.ralberix.android.Bokumaka.Area;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.util.Arrays;
import java.util.List;

import jp.co.ralberix.android.Bokumaka.BaseListActivity;
import jp.co.ralberix.android.Bokumaka.Common.ImageManager;
import jp.co.ralberix.android.Bokumaka.DataSource;
import jp.co.ralberix.android.Bokumaka.NavigationActivityGroup;
import jp.co.ralberix.android.Bokumaka.R;

import org.json.JSONObject;

/**
 * エリア詳細ｱｸﾃｨﾋﾞﾃｨ画面の制御
 */
public class AreaDetailActivity extends BaseListActivity {

	// DB定義から取得したｴﾘｱﾃﾞｰﾀ
    private JSONObject _dicAreaData;

    // Map上の位置情報
    private AreaActivity.AreaPosition _objAreaPos;

	@Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

    	// 画面ﾚｲｱｳﾄの設定
        initView(R.layout.area_detail);

        // Intent引数の設定
        try {
        	// If _param is not a Parameter, the cast throws and is only printed. _dicAreaData then
        	// stays null, so setTableData fails inside its own try block and adds no sections.
        	Parameter param = (Parameter)_param;

    		// DB定義から取得したｴﾘｱﾃﾞｰﾀ
    		_dicAreaData = param.areaData;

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
    }

	@Override
	protected void setTableData() {

		super.setTableData();

		// ﾃﾞｰﾀｿｰｽの再作成
		clearDispData();

        // 項目名
        _keys = Arrays.asList(getString(R.string.LABEL_AREA), getString(R.string.LABEL_DETAIL));

        try {
            // The area number picks the map kind through AreaActivity.GetMapKindNo. That choice
            // decides which map image the marker coordinates below are drawn on.
            int areaId = _dicAreaData.getInt("no");
            Bitmap mapImage = ImageManager.getMapImage(getResources(), AreaActivity.GetMapKindNo(areaId));
    		int mapX = _dicAreaData.getInt("map_x");
    		int mapY = _dicAreaData.getInt("map_y");

            // A single marker is built for this area at its map_x/map_y position. It is labelled
            // with the LABEL_AREA_MARK string, uses -1 as its id, and has no listener attached.
            _objAreaPos = new AreaActivity.AreaPosition();
            _objAreaPos.mapId = -1;
            _objAreaPos.mapNo = getString(R.string.LABEL_AREA_MARK);
            _objAreaPos.mapX = mapX;
            _objAreaPos.mapY = mapY;
            _objAreaPos.isSelected = false;
            _objAreaPos.listener = null;

            // The level text joins three record strings as they are. For example, label1 "Lv",
            // level_count "3" and an empty label2 give "Lv3".
            String level = _dicAreaData.getString("label1") +
    				_dicAreaData.getString("level_count") +
    				_dicAreaData.getString("label2");
            // Every row in both sections uses this same unpressed cell background.
            Integer bgColor = R.drawable.list_cell_nopressed;

            // ﾃﾞｰﾀのｾｯﾄ
            AreaActivity.MapCustomData mapData = new AreaActivity.MapCustomData();
            // The map cell gets a fixed-size list that holds only this one marker.
            mapData.areaPositions = Arrays.asList(_objAreaPos);

            // ﾃﾞｰﾀのｾｯﾄ
            List<DataSource> area = Arrays.asList(
                    new DataSource(
                            getString(R.string.LABEL_AREA_NAME),
                            null,
                            _dicAreaData.getString("name"),
                            null,
                            null,
                            DataSource.DataSourceType.Label,
                            DataSource.CellAccessoryType.None,
                            false,
                            bgColor
                    ),
                    new DataSource(
                            null,
                            null,
                            null,
                            null,
                            mapImage,
                            DataSource.DataSourceType.Map,
                            DataSource.CellAccessoryType.None,
                            false,
                            mapData,
                            bgColor
                    )
            );

            // Detail rows appear in this order. Only the description uses LabelDetail; the rest
            // are plain Label rows.
            List<DataSource> detail = Arrays.asList(
                    new DataSource(
                            getString(R.string.LABEL_LEVEL_COUNT),
                            null,
                            level,
                            null,
                            null,
                            DataSource.DataSourceType.Label,
                            DataSource.CellAccessoryType.None,
                            false,
                            bgColor
                    ),
                    new DataSource(
                            getString(R.string.LABEL_MIN_POTENTIAL),
                            null,
                            _dicAreaData.getString("min_potential"),
                            null,
                            null,
                            DataSource.DataSourceType.Label,
                            DataSource.CellAccessoryType.None,
                            false,
                            bgColor
                    ),
                    new DataSource(
                            getString(R.string.LABEL_MAX_POTENTIAL),
                            null,
                            _dicAreaData.getString("max_potential"),
                            null,
                            null,
                            DataSource.DataSourceType.Label,
                            DataSource.CellAccessoryType.None,
                            false,
                            bgColor
                    ),
                    new DataSource(
                            getString(R.string.LABEL_ATTR),
                            null,
                            _dicAreaData.getString("attr_name"),
                            null,
                            null,
                            DataSource.DataSourceType.Label,
                            DataSource.CellAccessoryType.None,
                            false,
                            bgColor
                    ),
                    new DataSource(
                            getString(R.string.LABEL_DESCRIPTION),
                            null,
                            _dicAreaData.getString("detail"),
                            null,
                            null,
                            DataSource.DataSourceType.LabelDetail,
                            DataSource.CellAccessoryType.None,
                            false,
                            bgColor
                    )
            );

            // The sections must be added in the same order as the headers in _keys: area first,
            // then detail. Both adds come after every JSON read, so a missing key means neither
            // section is added.
            _dataSource.add(area);
            _dataSource.add(detail);

        } catch (Exception e) {
            e.printStackTrace();
        }

    	// This still runs after a failure, so the list is applied with whatever _dataSource holds.
    	applyDataSource();
	}

	/**
	 * Carries the area's JSON record into onCreate. It is null unless the caller sets it.
	 */
	public static class Parameter extends NavigationActivityGroup.NavigationActivityParameter {

		public JSONObject areaData = null;
	}

	public static class Result extends NavigationActivityGroup.NavigationActivityResult {

	}
}
