/*
 * Shows the headquarters lottery screen as a two-section list: lottery entries fetched from the
 * server, then one notice row. onCreate copies money and item and unit counts from the navigation
 * parameter. setTableData sends the Lot request, and connectionComplete turns the response's
 * "data" array into rows and records a buy flag. A tap pushes the sale, exchange or notice screen
 * with those values. onResume takes updated counts from the sale or exchange result and refetches,
 * and onDestroy reports back to the caller when any trade happened.
 */
package jp.co.ralberix.android.Bokumaka.Headquarters.Lot;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.ralberix.android.Bokumaka.BaseListActivity;
import jp.co.ralberix.android.Bokumaka.Common.Define;
import jp.co.ralberix.android.Bokumaka.Common.ImageManager;
import jp.co.ralberix.android.Bokumaka.DataSource;
import jp.co.ralberix.android.Bokumaka.Headquarters.HeadquartersNoticeActivity;
import jp.co.ralberix.android.Bokumaka.NavigationActivityGroup;
import jp.co.ralberix.android.Bokumaka.R;
import jp.co.ralberix.android.Bokumaka.Service.BokumakaComConstant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 本部／くじ
 */
public class LotActivity extends BaseListActivity {

    /**
     * Status codes compared with each lot entry's "status" field; Sale and Wait lead to the sale
     * screen, every other value to the exchange screen.
     */
    protected static final int LotStatusNon = -1;

    protected static final int LotStatusSale = 0;
    protected static final int LotStatusWait = 1;
    protected static final int LotStatusExchange = 2;
    protected static final int LotStatusEndExchange = 3;

    /**
     * Section indices; they match the order in which connectionComplete adds the lot list and then
     * the notice list to _dataSource.
     */
    private static final int LOT_S_LIST = 0;
    private static final int LOT_S_NOTICE = 1;

    /**
     * The notice section holds a single row, so its only row index is zero.
     */
    private static final int LOT_S_NOTICE_R_NOTICE = 0;

    private int _itemCount;
    private int _itemCapacity;
    private int _unitCount;
    private int _unitCapacity;
    private long _money;
    /**
     * Holds the first non-zero "buy_flg" seen in the last lot response and is forwarded to the
     * sale screen.
     */
    private int _buyFlg;
    /**
     * Always has at least three entries after onCreate; entries 0 and 1 become the notice row's
     * two labels and the whole list goes to the notice screen.
     */
    private List<String> _arrNoticeData;
    /**
     * Becomes true once a sale or exchange screen returns a result, so onDestroy knows to notify
     * the caller.
     */
    private boolean _isTrade;

    public static class CustomData extends DataSource.CustomData
    {
        /**
         * Raw JSON entry for the row, read again on tap to choose the next screen by its "status".
         */
        public JSONObject lotData = null;
    }

    public static class Result extends NavigationActivityGroup.NavigationActivityResult
    {
    }

    public static class Parameter extends NavigationActivityGroup.NavigationActivityParameter
    {
        public int itemCount = 0;
        public int itemCapacity = 0;
        public int unitCount = 0;
        public int unitCapacity = 0;
        public long money = 0;

        /**
         * Needs at least three entries, otherwise onCreate replaces it with three empty strings.
         */
        public List<String> noticeData = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.initView(R.layout.lot);

        try
        {
            // If _param is null or not a Parameter, the catch block below resets every value to
            // zero and empty notices.
            Parameter param = (Parameter)this._param;
            this._money = param.money;
            this._itemCount = param.itemCount;
            this._itemCapacity = param.itemCapacity;
            this._unitCount = param.unitCount;
            this._unitCapacity = param.unitCapacity;
            this._buyFlg = 0;

            // A list shorter than three, for example two entries, is replaced whole with three
            // empty strings so later index reads stay in range.
            if (param.noticeData != null && param.noticeData.size() >= 3)	{
                this._arrNoticeData = param.noticeData;
            } else {
                this._arrNoticeData = Arrays.asList("", "", "");
            }
            this._isTrade = false;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            this._money = 0;
            this._itemCount = 0;
            this._itemCapacity = 0;
            this._unitCount = 0;
            this._unitCapacity = 0;
            this._buyFlg = 0;
            this._arrNoticeData = Arrays.asList("", "", "");
            this._isTrade = false;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A non-null _returnValue means a pushed screen finished and left a result keyed by
        // _returnViewCode.
        if (this._returnValue != null)
        {
            if (_returnViewCode == Define.ViewCode.LotSale)
            {
                // Resetting the code keeps the same result from being applied again on a later
                // resume.
                this._returnViewCode = Define.ViewCode.Default;

                LotSaleActivity.Result res = (LotSaleActivity.Result)_returnValue;
                this._itemCount = res.itemCount;
                this._unitCount = res.unitCount;
                this._money = res.money;
                // Adopts the sale screen's new counts and money, then refetches the list from the
                // server.
                this._isTrade = true;
                setTableData();
            }

            // This is a separate test, not an else-if: after the sale branch resets the code to
            // Default, this test fails and the else branch below also redraws the list.
            if (_returnViewCode == Define.ViewCode.LotExchange)
            {
                this._returnViewCode = Define.ViewCode.Default;

                LotExchangeActivity.Result res = (LotExchangeActivity.Result)_returnValue;
                this._itemCount = res.itemCount;
                this._unitCount = res.unitCount;
                this._money = res.money;
                this._isTrade = true;
                setTableData();
            }
            else
            {
                // Any other return only redraws the existing rows without a new request.
                if (this._dataSource != null && this._dataSource.size() > 0)
                {
                    this._listView.invalidateViews();
                }
            }
        }
        else
        {
            if (this._dataSource != null && this._dataSource.size() > 0)
            {
                this._listView.invalidateViews();
            }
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

        // With no trade the caller gets no return value; otherwise it receives the Lot view code
        // with a null value.
        if (this._isTrade)
        {
            this.setReturnValue(Define.ViewCode.Lot, null);
        }
    }

    protected void setTableData()
    {
        super.setTableData();

        // Debug builds send the body {"all":"1"} with the request; other builds send no body.
        if (Define.DEBUG(this))
        {
            //リクエストJSON
            final JSONObject root = new JSONObject();

            try {
                root.put("all", "1");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            this.APIRequest(BokumakaComConstant.BokumakaComType.Lot, root.toString());
        }
        else
        {
            this.APIRequest(BokumakaComConstant.BokumakaComType.Lot, null);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListView listView = (ListView) parent;
        // Each list item is a DataSource whose section and row say which part of the screen was
        // tapped.
        DataSource ds = (DataSource) listView.getItemAtPosition(position);
        if (ds.section == LOT_S_LIST)
        {
            // The row id came from the entry's "id" field as a long and is narrowed to int here.
            final int lotId = (int)ds.id;
            final JSONObject dispData = ((CustomData)ds.data).lotData;

            // optInt yields 0 for a missing status, so such an entry also counts as on sale;
            // statuses 2, 3 or any unknown value go to the exchange screen.
            if (dispData.optInt("status") == LotStatusSale ||
                    dispData.optInt("status") == LotStatusWait)
            {
                // Clearing any earlier result before pushing keeps onResume from reading a stale
                // value when this screen returns.
                this.returnValueClear();
                LotSaleActivity.Parameter param = new LotSaleActivity.Parameter();
                param.lotId = lotId;
                param.status = dispData.optInt("status");
                param.buyFlg = this._buyFlg;
                param.money = this._money;
                param.itemCount = this._itemCount;
                param.itemCapacity = this._itemCapacity;
                param.unitCount = this._unitCount;
                param.unitCapacity = this._unitCapacity;
                this.push(new Intent(LotActivity.this, LotSaleActivity.class), param);
            }
            else
            {
                this.returnValueClear();
                LotExchangeActivity.Parameter param = new LotExchangeActivity.Parameter();
                param.lotId = lotId;
                param.status = dispData.optInt("status");
                param.money = this._money;
                param.itemCount = this._itemCount;
                param.itemCapacity = this._itemCapacity;
                param.unitCount = this._unitCount;
                param.unitCapacity = this._unitCapacity;
                this.push(new Intent(LotActivity.this, LotExchangeActivity.class), param);
            }
        }
        else if (ds.section == LOT_S_NOTICE)
        {
            if (ds.row == LOT_S_NOTICE_R_NOTICE)            //告知
            {
                this.returnValueClear();
                HeadquartersNoticeActivity.Parameter param = new HeadquartersNoticeActivity.Parameter();
                // Passes the notice list kept since onCreate and tags the request with the Lot
                // view code.
                param.noticeData = this._arrNoticeData;
                param.viewCode = Define.ViewCode.Lot;
                this.push(new Intent(LotActivity.this, HeadquartersNoticeActivity.class), param);
            }
        }
    }

    @Override
    public void connectionComplete(int comType, int status, String message, JSONObject response) throws JSONException {
        super.connectionComplete(comType, status, message, response);

        // Any non-zero status is an error, and no rows are built from the response.
        if (status != 0)
        {
            if (status == BokumakaComConstant.ERRORCODE_PLAYER_NOTHING)		//代替わり
            {
                // The list is emptied and redrawn before the warning is shown.
                this.clearDispData();
                this.applyDataSource();

                this.makeKingWarning();
            }
            else if (!this.warningView(status))
            {
                this.serverErrorAlert();
            }
        }
        else
        {
            // Responses for other request types are ignored here.
            if (comType == BokumakaComConstant.BokumakaComType.Lot.ordinal())
            {
                this.clearDispData();
                // Section headers, in the same order as the two lists added below.
                this._keys = Arrays.asList(
                        this.getString(R.string.LABEL_LOT_LIST),
                        this.getString(R.string.LABEL_LOT_NOTICE));

                List<DataSource> lot = new ArrayList<DataSource>();
                final JSONArray lotData = response.getJSONArray("data");
                final int lotDataSize = lotData.length();
                // Reset before the loop, which keeps the first non-zero flag; for example buy_flg
                // values 0, 2, 1 leave 2, and all zeros leave 0.
                this._buyFlg = 0;
                for (int idx = 0; idx < lotDataSize; idx++)
                {
                    final JSONObject lotParam = lotData.getJSONObject(idx);

                    long id = lotParam.getLong("id");
                    String name = lotParam.getString("name");

                    String subname;
                    // Every row starts with the lottery icon; rows on sale get the on-sale mark
                    // joined onto it.
                    Bitmap bitmap = ImageManager.getBitmapById(getResources(), R.drawable.item_lottery);
                    String detail;

                    if (this._buyFlg == 0) {
                        this._buyFlg = lotParam.getInt("buy_flg");
                    }

                    // Detail text depends on status: on sale shows start to end date, waiting
                    // shows the win date, and the rest show win date to limit date. A missing
                    // field makes getString throw a JSONException out of this method.
                    if (lotParam.getInt("status") == LotStatusSale)
                    {
                        subname = this.getString(R.string.LABEL_STATUS_ONSALE);
                        detail = String.format("%1$s %2$s ~ %3$s", this.getString(R.string.LABEL_ONSALE_DATE_D), lotParam.getString("start_date"), lotParam.getString("end_date"));
                        Bitmap bitmapTmp = ImageManager.getBitmapById(getResources(), R.drawable.mark_onsale);
                        bitmap = ImageManager.joinImage32(bitmap, bitmapTmp);
                    } else if (lotParam.getInt("status") == LotStatusWait) {
                        subname = this.getString(R.string.LABEL_STATUS_WAIT);
                        detail = String.format("%1$s %2$s", this.getString(R.string.LABEL_WIN_DATE_D), lotParam.getString("win_date"));
                    }
                    else
                    {
                        if (lotParam.getInt("status") == LotStatusExchange)
                        {
                            subname = this.getString(R.string.LABEL_STATUS_EXCAHNGE);
                        }
                        else
                        {
                            subname = this.getString(R.string.LABEL_STATUS_END_EXCHANGE);
                        }

                        detail = String.format("%1$s %2$s ~ %3$s", this.getString(R.string.LABEL_CHANGE_DATE_D), lotParam.getString("win_date"), lotParam.getString("limit_date"));
                    }

                    CustomData userData = new CustomData();
                    userData.lotData = lotParam;
                    // The raw entry rides along as CustomData so onItemClick can read its status
                    // later.
                    DataSource ds = new DataSource(id, name, detail, subname, bitmap, null, DataSource.DataSourceType.LabelSplit, DataSource.CellAccessoryType.DisclosureIndicator, false, userData);
                    lot.add(ds);
                }

                // The single notice row uses entries 0 and 1 as its labels, which the three-entry
                // guard in onCreate keeps in range.
                List<DataSource> notice = Arrays.asList(
                        new DataSource(this._arrNoticeData.get(0), this._arrNoticeData.get(1), null,
                                ImageManager.getBitmapById(getResources(), R.drawable.lot_notice), null,
                                DataSource.DataSourceType.Label, DataSource.CellAccessoryType.DisclosureIndicator, false)
                        );

                this._dataSource.add(lot);
                this._dataSource.add(notice);


                ((TextView)this.findViewById(R.id.toolbar_right_label)).setText(String.format("%1$s %2$s", this.getString(R.string.LABEL_MONEY_GOLD), Define.FormatMoneyInt(this, this._money)));

                // Redraws the list only after both sections have been added.
                this.applyDataSource();
            }
        }
    }
}
