/*
 * Lets the user pick a sequence number from 1 to 20 for one party and saves the choice when the
 * screen is destroyed. onCreate reads the party id from the screen parameter, loads the stored
 * party list and remembers that party's current number. setTableData builds one list section of
 * twenty rows, marking numbers held by other parties as in use and preselecting the current one.
 * onItemClick keeps at most one row selected, and onDestroy compares the selection with the
 * starting number, writing the party list back and setting a return value only when they differ.
 */
package jp.co.ralberix.android.Bokumaka.Party;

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

/**
 * 編成番号アクティビティクラスです
 */
public class PartySeqActivity extends BaseListActivity {

    /**
     * プライベートフィールドの説明
     */
    private ArrayList<Define.KingParty> _arrPartyList;  //編成リスト
    /**
     * Id of the party being edited, or -1 when the parameter could not be read.
     */
    private int _intPartyId;                            //編成ID
    /**
     * Number the party held on entry, -1 if it has none; onDestroy compares the final selection
     * against it to decide whether anything changed.
     */
    private int _intPartySeq;                           //編成番号
    /**
     * Number to preselect on the first table build; setTableData resets it to -1 so later rebuilds
     * do not force the selection back.
     */
    private int _defaultPartySeq;                       //選択番号

    /**
     * スタティックフィールドの説明
     */
    private static final int PARTYSEQ_S_SEQ = 0;    //選択の連番

    /**
     * COPY {@link android.app.Activity#onCreate(Bundle)}.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        try {
            // 初期化
            _intPartyId = ((Parameter)_param).intPartyId;
            _arrPartyList = Define.getPartyList(this);

            // A negative index means the id is not in the stored list, so the party is treated as
            // having no number (-1).
            int intPartyNo = Define.getPartyIndex(_arrPartyList, _intPartyId);
            if (intPartyNo >= 0) {
                _intPartySeq = _arrPartyList.get(intPartyNo).seq;
            }
            else {
                _intPartySeq = -1;
            }
            _defaultPartySeq = _intPartySeq;
        } catch (Exception e) {
            // Any failure while reading the parameter or the list, such as _param not being a
            // Parameter, falls back to no party and no number, and the list is loaded again so the
            // table can still be built.
            e.printStackTrace();

            // 初期化
            _intPartyId = -1;
            _arrPartyList = Define.getPartyList(this);
            _intPartySeq = -1;

            _defaultPartySeq = -1;
        }

        initView(R.layout.party_seq);
    }

    /**
     * COPY {@link android.app.Activity#onStart()}.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * COPY {@link android.app.Activity#onResume()}.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * COPY {@link android.app.Activity#onPause()}.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * COPY {@link android.app.Activity#onStop()}.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * COPY {@link android.app.Activity#onDestroy()}.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        Result result = new Result();

        // -1 stands for no selection, so clearing the party's row also counts as a change. For
        // example, starting at 3, picking 5 stores 5, deselecting 3 stores -1, and leaving 3
        // selected writes nothing.
        int intSeq = -1;
        List<DataSource> objDataList;
        objDataList = getDataSourceSelected(PARTYSEQ_S_SEQ);
        if (objDataList.size() > 0) {
            // The row id is the sequence number itself.
            intSeq = (int)objDataList.get(0).id;
        }

        // 初期と異なる場合
        if (intSeq != _intPartySeq) {
            // 選択した値を設定する
            int intPartyNo = Define.getPartyIndex(_arrPartyList, _intPartyId);
            // Only a party found in the list is updated and persisted, but the return value is set
            // whenever the selection differs, even if nothing was saved.
            if (intPartyNo >= 0) {
                _arrPartyList.get(intPartyNo).seq = intSeq;
                Define.putPartyList(this, _arrPartyList);
            }
            setReturnValue(Define.ViewCode.PartySeq, result);
        }
    }

    /**
     * COPY {@link jp.co.ralberix.android.Bokumaka.BaseListActivity#setTableData()}.
     */
    @Override
    protected void setTableData() {
        super.setTableData();

        // 画面クリア
        clearDispData();

        // A single section with an empty header.
        _keys = Arrays.asList("");
        List<DataSource> list = new ArrayList<>();

        for (int intSeq = 1; intSeq<=20; intSeq++) {
            String strName = String.format(getString(R.string.LABEL_PARTY_SEQ_NAME), intSeq);

            // 編成リストから現在使用されているか確認
            boolean bUse = false;
            for (Define.KingParty partyInfo : _arrPartyList) {
                int intPartyId = partyInfo.id;
                int intPartySeq = partyInfo.seq;

                // 編成が使用されている
                if (intPartyId != _intPartyId && intPartySeq == intSeq) {
                    bUse = true;
                    break;
                }
            }

            //選択の場合
            boolean bSelect = false;
            if (intSeq == _defaultPartySeq) {
                bSelect = true;
            }

            //項目の長押し背景
            Integer intLongPressedImage = R.drawable.list_cell_nopressed;
            if (bUse) intLongPressedImage = R.drawable.list_cell_noselect;

            // Rows in use get id -1, the in-use label and the no-select background; onItemClick
            // selects only rows with a positive id.
            DataSource dataSource = new DataSource(bUse ? -1 : intSeq,
                                                strName,
                                                bUse ?
                                                        getString(R.string.LABEL_PARTY_USE_SEQ) :
                                                        "",
                                                null,
                                                null,
                                                null,
                                                DataSource.DataSourceType.Default,
                                                DataSource.CellAccessoryType.None,
                                                true,
                                                bSelect,
                                                null,
                                                intLongPressedImage);
            list.add(dataSource);
        }

        _dataSource.add(list);
        // Cleared after the first build so the initial selection is applied only once.
        _defaultPartySeq = -1;
        applyDataSource();
    }

    /**
     * 画面パラメータ
     */
    public static class Parameter extends NavigationActivityGroup.NavigationActivityParameter {

        /**
         * -1 unless the caller sets it; onCreate looks this id up in the party list.
         */
        public int intPartyId;

        public Parameter() {
            super();
            intPartyId = -1;
        }
    }

    /**
     * 画面の戻り値
     */
    public static class Result extends NavigationActivityGroup.NavigationActivityResult {

        public Result() {
            super();
        }

    }

    /**
     * COPY {@link jp.co.ralberix.android.Bokumaka.BaseListActivity#onItemClick(AdapterView, View, int, long)}.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        ListView listview = (ListView)parent;
        DataSource dataSource = (DataSource)listview.getItemAtPosition(position);
        // Tapping a selected row deselects it and leaves nothing selected; tapping an unselected
        // row with a positive id first clears its section, so at most one row is ever selected.
        if (dataSource.selected) {
            dataSource.selected = false;
        }
        else {
            switch ((int)dataSource.id) {
                default:
                    if(dataSource.id > 0) {
                        clearDataSourceSelected(dataSource.section);
                        dataSource.selected = true;
                    }
                    break;
            }
        }
        // Redraws the list so the changed selection flags appear.
        _adapter.notifyDataSetChanged();
    }
}
