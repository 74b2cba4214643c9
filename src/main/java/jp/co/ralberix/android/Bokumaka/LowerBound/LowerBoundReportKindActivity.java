/*
 * Lists the 26 report kinds as selectable rows and returns the chosen kind to the calling screen.
 * onCreate takes the starting kind from the Parameter, and setTableData pre-selects that row and
 * scrolls to it. onItemClick toggles a row, clearing the section's other selections first.
 * onDestroy packs the first selected row's id and name into a Result under the
 * LowerBoundReportKind view code, or -1 and an empty name when no row is selected. Each row's id
 * equals its index except the last, whose id is 99.
 */
package jp.co.ralberix.android.Bokumaka.LowerBound;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
import jp.co.ralberix.android.Bokumaka.NavigationActivityGroup;
import jp.co.ralberix.android.Bokumaka.R;

public class LowerBoundReportKindActivity extends BaseListActivity{

    /**
     * Index of the only section; onDestroy reads the selected rows of this section.
     */
    protected static final int LOWERBOUNDREPORTKIND_SELECTION_KIND = 0; // Section

    /** 画面パラメータで渡ってくる初期値 */
    int _defaultKind; // 表示するデータ

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initView(R.layout.lowerbound_reportkind);

        // パラメータから初期値を取得
        try {
            // A null or mismatched _param throws here and falls back to -1, which pre-selects
            // nothing.
            _defaultKind = ((Parameter) _param).reportKind;
        } catch (Exception e) {
            e.printStackTrace();
            _defaultKind = -1;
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

    // 他の画面から戻った時の処理
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 返り値設定

        int kind = -1;
        String kindName = "";
        do {
            // 選択済みリスト取得
            List<DataSource> dataSources = this.getDataSourceSelected(LOWERBOUNDREPORTKIND_SELECTION_KIND);
            // No selection yields -1, which the report screen ignores, keeping its previous kind.
            if (dataSources == null || dataSources.size() <= 0) {
                // 選択されていない場合は未選択の値を返す
                kind = -1;
                kindName = "";
                break;
            }
            // Takes the first selected row; its id is the kind code, e.g. the Other row gives 99.
            DataSource dataSource = dataSources.get(0);
            kind = (int)dataSource.id;
            kindName = dataSource.name;

        } while (false);
        Result ret = new LowerBoundReportKindActivity.Result();
        ret.reportKind = kind;
        ret.reportKindName = kindName;
        this.setReturnValue(Define.ViewCode.LowerBoundReportKind, ret);
    }

    // 表示データ作成
    @Override
    protected void setTableData() {
        super.setTableData();

        // 初期化
        this.clearDispData();

        // セクション
        _keys = Arrays.asList("");

        // 選択状態のリストを作成
        boolean [] statusArr = new boolean[26];
        int[] idArr = new int[26];
        // Scroll target; it stays 25 when the default kind is 99.
        int topRow = 25;
        for (int i = 0;i < 26;i++){
            statusArr[i] = false;
            idArr[i] = i;
            if (i == 25){
                idArr[i] = 99;
            }
        }
        // A default of 99 selects the last row and scrolls there, 0-24 select that row and scroll
        // to it, and any other value, including -1, selects nothing and scrolls to the top; e.g.
        // default 12 sets statusArr[12] and topRow 12.
        if (_defaultKind != 99) {
            switch (_defaultKind) {
                //0: インプレッション
                //1-8: 見てみたい武将
                //9-16: 不具合報告
                //17-24: 質問・要望
                //99: その他
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                case 21:
                case 22:
                case 23:
                case 24:
                    statusArr[_defaultKind] = true;
                    topRow = _defaultKind;
                    break;
                default:
                    topRow = 0;
                    break;
            }
        }else{
            statusArr[25] = true;
        }

        // リストデータ
        //0: インプレッション
        //1-8: 見てみたい武将
        //9-16: 不具合報告
        //17-24: 質問・要望
        //25: その他
        String[] deckName = {
                this.getString(R.string.LABEL_REPORT_KIND_IMPRESSION),
                this.getString(R.string.LABEL_REPORT_KIND_DEMAND_A),
                this.getString(R.string.LABEL_REPORT_KIND_DEMAND_G),
                this.getString(R.string.LABEL_REPORT_KIND_DEMAND_L),
                this.getString(R.string.LABEL_REPORT_KIND_DEMAND_K),
                this.getString(R.string.LABEL_REPORT_KIND_DEMAND_O),
                this.getString(R.string.LABEL_REPORT_KIND_DEMAND_H),
                this.getString(R.string.LABEL_REPORT_KIND_DEMAND_R),
                this.getString(R.string.LABEL_REPORT_KIND_DEMAND_OTHER),
                this.getString(R.string.LABEL_REPORT_KIND_DEFECT_A),
                this.getString(R.string.LABEL_REPORT_KIND_DEFECT_G),
                this.getString(R.string.LABEL_REPORT_KIND_DEFECT_L),
                this.getString(R.string.LABEL_REPORT_KIND_DEFECT_K),
                this.getString(R.string.LABEL_REPORT_KIND_DEFECT_O),
                this.getString(R.string.LABEL_REPORT_KIND_DEFECT_H),
                this.getString(R.string.LABEL_REPORT_KIND_DEFECT_R),
                this.getString(R.string.LABEL_REPORT_KIND_DEFECT_OTHER),
                this.getString(R.string.LABEL_REPORT_KIND_QUESTION_A),
                this.getString(R.string.LABEL_REPORT_KIND_QUESTION_G),
                this.getString(R.string.LABEL_REPORT_KIND_QUESTION_L),
                this.getString(R.string.LABEL_REPORT_KIND_QUESTION_K),
                this.getString(R.string.LABEL_REPORT_KIND_QUESTION_O),
                this.getString(R.string.LABEL_REPORT_KIND_QUESTION_H),
                this.getString(R.string.LABEL_REPORT_KIND_QUESTION_R),
                this.getString(R.string.LABEL_REPORT_KIND_QUESTION_OTHER),
                this.getString(R.string.LABEL_REPORT_KIND_OTHER),
        };

        // リスト作成
        Resources res = this.getResources();
        Drawable img = null;
        List<DataSource> dataSources = new ArrayList<DataSource>();
        // Picks the icon by the same index ranges the report screen uses; e.g. index 20 gets the
        // question icon and index 25 the other icon.
        for (int index = 0;index < 26;index++){
            if (index <= 0) {
                img = res.getDrawable(R.drawable.report_impression);
            }else if (index <= 8) {	// 見てほしい武将
                img = res.getDrawable(R.drawable.report_demand);
            }else if (index <= 16) {	//不具合報告
                img = res.getDrawable(R.drawable.report_bug);
            }else if (index <= 24) {	//　質問・要望
                img = res.getDrawable(R.drawable.report_question);
            }else{
                img = res.getDrawable(R.drawable.report_other);
            }
            Integer background = R.drawable.list_cell_nopressed;
            // Each row takes its id from idArr and its selected state from statusArr.
            dataSources.add(new DataSource(
                    idArr[index],
                    deckName[index],
                    null,
                    null,
                    ((BitmapDrawable) img).getBitmap(),
                    null,
                    DataSource.DataSourceType.Default,
                    DataSource.CellAccessoryType.None,
                    true,
                    statusArr[index],
                    null,
                    background
            ));
        }
        _dataSource.add(dataSources);

        // データをセット
        _adapter.clear();
        for (DataSource data : this.createDispDataSource()) {
            _adapter.add(data);
        }
        // Refills the adapter with the display rows built from _dataSource and redraws.
        // _defaultKind is then set to -1, so later rebuilds pre-select nothing and scroll to the
        // top.
        _adapter.notifyDataSetChanged();

        // リスト位置修正用モード解除
        _defaultKind = -1;
        ((ListView)this.findViewById(R.id.listview)).setSelectionFromTop(topRow, 0);
    }


    // テーブルがタッチされた場合の処理
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping a selected row only deselects it, leaving nothing selected. Tapping another row
        // first clears the section's selections through clearDataSourceSelected, then selects the
        // tapped row.
        DataSource data = (DataSource) ((ListView)parent).getItemAtPosition(position);

        // タッチした項目を選択済みにして、同じセクションの他の選択を初期化する
        // 選択済ならはずす
        if (data.selected) {
            // 選択済みの解除のみ行う
            data.selected = false;
        } else {
            // 同じセクションの選択を解除する
            this.clearDataSourceSelected(data.section);
            data.selected = true;
        }

        // データを適用
        _adapter.notifyDataSetChanged();
    }

    //-------- Activity間パラメータ ----------//
    //---- パラメータ ----//
    public static class Parameter extends NavigationActivityGroup.NavigationActivityParameter {
        /* 追加パラメータあればここに記述する */
        public int reportKind;
        /**
         * -1 means there is no kind to pre-select.
         */
        public Parameter() {
            reportKind = -1;
        }
    }
    //---- 戻り値 ----//
    public static class Result extends NavigationActivityGroup.NavigationActivityResult {
        /* 戻り値のパラメータあればここに記述する */
        public int reportKind;
        public String reportKindName;
        /**
         * Defaults describe no selection; onDestroy sets both fields before returning the result.
         */
        public Result() {
            reportKind = -1;
            reportKindName = "";
        }
    }
}
