/*
 * Shows read-only details of one training school, taken from the JSON object that the list screen
 * passes in. onCreate takes that object from the Parameter. setTableData then clears the rows,
 * sets two section titles and builds fixed rows: the name with its image, then item capacity, unit
 * capacity and description. Nothing is requested from a server here, and no row has an accessory
 * button or a different background.
 */
package jp.co.ralberix.android.Bokumaka.Headquarters.Training;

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

public class TrainingFacilityDetailActivity extends BaseListActivity {

    /**
     * （パラメータ）訓練学校データ
     */
    private JSONObject _dicTrainingFacilityData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // viewの設定
        super.initView(R.layout.training_facility_detail);

        try {
            // If the parameter is missing or of another type, the field is left null and
            // setTableData has no data to read.
            _dicTrainingFacilityData = ((Parameter)_param).trainingFacilityData;
        } catch (Exception e) {
            e.printStackTrace();
            _dicTrainingFacilityData = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    // Activity再開時に実行される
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

    // Activity終了時に実行される
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * データの設定
     * 
     */
    @Override
    protected void setTableData() {
        // ベースのデータ設定
        super.setTableData();

        // 施設情報クリア
        this.clearDispData();

        // Array用の作成
        List<String> nameArray = Arrays.asList(this.getString(R.string.LABEL_TRAINING)
                , this.getString(R.string.LABEL_DETAIL) );
        // There are two section titles, which are matched in order by the two lists added to
        // _dataSource below.
        _keys = nameArray;

        // 詳細ボタンの表示（accessoryTypeプロパティ）：
        DataSource.CellAccessoryType btns = DataSource.CellAccessoryType.None;
        // （サブラベル）
        boolean subPlain = false;
        // 背景色
        Integer bkColor = R.drawable.list_cell_nopressed;

        // イメージ画像の取得
        String strImage = _dicTrainingFacilityData.optString("image_file");
        // Every field is read with optString, so a missing key yields a default string instead of
        // throwing, unlike the getString calls on the list screen.
        Bitmap bitmapImage = ImageManager.getImage(getResources(), strImage, ImageManager.ResourceImageFileKind.TrainingFacility);

        // 訓練施設：訓練施設名
        DataSource[] datasource1Items = { new DataSource(this.getString(R.string.LABEL_TRAINING_SCHOOL_NAME)
                , null
                , _dicTrainingFacilityData.optString("name")
                , bitmapImage
                , null
                , DataSource.DataSourceType.Label
                , btns
                , subPlain
                , bkColor) };
        // Arrays.asList returns a fixed-size list, so rows cannot be added to these sections
        // later.
        List<DataSource> datasource1Array = Arrays.asList(datasource1Items);


        // 訓練施設：訓練施設説明
        DataSource[] datasource2Items = { 
                // アイテム最大数
                new DataSource(this.getString(R.string.LABEL_TRAININGFACILITY_ITEM_MAX)
                        , null
                        , _dicTrainingFacilityData.optString("item_capacity")
                        , null
                        , null
                        , DataSource.DataSourceType.Label
                        , btns
                        , subPlain
                        , bkColor)
                // ユニット最大数
                , new DataSource(this.getString(R.string.LABEL_TRAININGFACILITY_UNIT_MAX)
                        , null
                        , _dicTrainingFacilityData.optString("unit_capacity")
                        , null
                        , null
                        , DataSource.DataSourceType.Label
                        , btns
                        , subPlain
                        , bkColor)
                // 説明
                , new DataSource(this.getString(R.string.LABEL_DESCRIPTION)
                        , null
                        , _dicTrainingFacilityData.optString("detail")
                        , null
                        , null
                        , DataSource.DataSourceType.LabelDetail
                        , btns
                        , subPlain
                        , bkColor) };
        // Item capacity is listed before unit capacity here, which is the reverse of the U-then-I
        // order in the list screen's capacity text.
        List<DataSource> datasource2Array = Arrays.asList(datasource2Items);

        // データソース設定
        _dataSource.add(datasource1Array);
        // The lists are added in the same order as the titles in _keys, name first and details
        // second.
        _dataSource.add(datasource2Array);

        // データの設定
        super.applyDataSource();
    }

    /////////////////////////////////////////////////
    /// 以下、サブクラス
    ///////////////////
    /**
     * （サブクラス）戻り値クラス
     */
    static public class Result extends NavigationActivityGroup.NavigationActivityResult {
        // Activity終了時の戻り値
    }

    /**
     * （サブクラス）初期化処理パラメータクラス
     * 
     *     画面を新たに開く時に渡すパラメータクラス
     */
    static public class Parameter extends NavigationActivityGroup.NavigationActivityParameter {

        /**
         * （パラメータ）訓練学校データ
         */
        public JSONObject trainingFacilityData = null;
    }

}
