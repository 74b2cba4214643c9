/*
 * Sells the player's mercenary units. It loads the units from the server, lists them in sections
 * by category, lets the user toggle selections, and sells the selected units after one or two
 * confirmation sheets. setTableData sends the Unit request, and connectionComplete rebuilds the
 * sections in _keys, _titles and _dataSource and takes the player's unit count and money from the
 * first record. A sale runs through actionSheetDisp, an optional last-unit warning sheet (group
 * 1), sellLastCheck, the confirmation sheet (group 0), and finally the AntiquaryUnitSell request
 * sent from onActionSheetSelected. After a sale succeeds or fails, the alert handler reloads the
 * list, and onDestroy passes money and unit count back once server data has arrived.
 */
package jp.co.ralberix.android.Bokumaka.Headquarters.MercenarySaloon;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import jp.co.ralberix.android.Bokumaka.BokumakaAppData;
import jp.co.ralberix.android.Bokumaka.Common.ActionSheet;
import jp.co.ralberix.android.Bokumaka.Common.ActionSheet.ActionSheetItem;
import jp.co.ralberix.android.Bokumaka.Common.ActionSheet.ActionSheetItem.ItemType;
import jp.co.ralberix.android.Bokumaka.Common.ActionSheet.OnActionSheetSelectedListener;
import jp.co.ralberix.android.Bokumaka.Common.Define;
import jp.co.ralberix.android.Bokumaka.Common.Define.AlertViewTag;
import jp.co.ralberix.android.Bokumaka.Common.Define.ViewCode;
import jp.co.ralberix.android.Bokumaka.Common.ImageManager;
import jp.co.ralberix.android.Bokumaka.Common.Setting;
import jp.co.ralberix.android.Bokumaka.DataSource;
import jp.co.ralberix.android.Bokumaka.DataSource.CellAccessoryType;
import jp.co.ralberix.android.Bokumaka.DataSource.DataSourceType;
import jp.co.ralberix.android.Bokumaka.R;
import jp.co.ralberix.android.Bokumaka.Service.BokumakaComConstant;
import jp.co.ralberix.android.Bokumaka.Service.BokumakaComConstant.BokumakaComType;
import jp.co.ralberix.android.Bokumaka.Unit.UnitDetailActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MercenarySaloonSellActivity extends MercenarySaloonBaseActivity implements OnActionSheetSelectedListener
{
    /**
     * Launch parameters. When isNewOnly is true, the list keeps only records whose new_flg is "1",
     * and the toolbar shows the select-all button instead of the reload button.
     */
    public static class Parameter extends MercenarySaloonBaseActivity.Parameter {
        public boolean isNewOnly = false;
    }
    
    /**
     * Per-row payload attached to each DataSource. price is the sale price summed by
     * sellLastCheck, and unitData is the unit's raw JSON record, read later for its flags, class
     * id and unit id.
     */
    public static class CustomData extends DataSource.CustomData {
        public int price = 0;
        public JSONObject unitData = null;
    }
    
    /**
     * Units owned but not shown in the list, computed as _unitCount minus the displayed rows after
     * each Unit response.
     */
    private int _unitUseCount;
    /**
     * Number of units in the sale request in flight. It is set in onActionSheetSelected and
     * subtracted from _unitCount only for the toolbar label after the sale succeeds.
     */
    private int _unitSellCount;
    private boolean _isNewOnly;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initView(R.layout.mercenarysaloon_sell);
        
        // The cast fails if _param is not this class's Parameter. Every counter then falls back to
        // zero and the flags to false, so later arithmetic still has defined values.
        try {
            Parameter param = (Parameter)_param;
            _money = param.money;
            _unitCount = param.unitCount;
            _unitUseCount = 0;
            _unitCapacity = param.unitCapacity;
            _unitSellCount = 0;
            _isNewOnly = param.isNewOnly;
            // Stays false until a server response supplies real totals, so onDestroy returns
            // nothing when no data was loaded.
            _isTrade = false;
        } catch (Exception e) {
            e.printStackTrace();
            _money = 0;
            _unitCount = 0;
            _unitUseCount = 0;
            _unitCapacity = 0;
            _unitSellCount = 0;
            _isNewOnly = false;
            _isTrade = false;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        
        // Only one of the two toolbar buttons is made visible: select-all for the new-only view,
        // reload otherwise.
        if (_isNewOnly) {
            findViewById(R.id.toolbar_right_button_all).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.toolbar_right_button_reload).setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the existing rows when returning to this screen, for example from the unit
        // detail screen, without requesting the data again.
        if (_dataSource != null && _dataSource.size() > 0) {
            _listView.invalidateViews();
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
        
        // The previous screen receives updated money and unit count only when a response has set
        // _isTrade. Otherwise it keeps its own values.
        if (_isTrade) {
            Result result = new Result();
            result.money = _money;
            result.unitCount = _unitCount;
            
            setReturnValue(ViewCode.UnitSell, result);
        }
    }
    
    public void onSellButtonClicked(View view) {
        actionSheetDisp(0);
    }
    
    public void onSelectAllButtonClicked(View view) {
        // The null check on _keys stops the loop before any data has loaded. applyDataSource runs
        // once after all sections are marked, not once per section.
        for (int i = 0; (_keys != null) && (i < _keys.size()); i++) {
            allDataSourceSelected(i);
        }
        applyDataSource();
    }
    
    public void onReloadButtonClicked(View view) {
        setTableData();
    }
    
    @Override
    protected void setTableData() {
        super.setTableData();
        // Asks the server for the unit list with use_flg set to 1. The response is handled in the
        // Unit branch of connectionComplete.
        JSONObject content = new JSONObject();
        try {
            content.put("use_flg", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        APIRequest(BokumakaComType.Unit, content.toString());
    }
    
    @Override
    protected void reloadTableData(boolean isReloadFlag) {
        // The timestamp stored under LAST_PAGE_TIME is replaced on every call, so each gap is
        // measured from the previous call. Example: a gap of 40 minutes is 2,400,000 ms, which is
        // over 1,800,000 but under 3,600,000, so the list is reloaded. A gap of 20 minutes does
        // nothing, and a gap over an hour returns to the root screen. If the stored value is 0,
        // the gap is the whole epoch time and always exceeds an hour.
        if (isReloadFlag) {
            long now = System.currentTimeMillis();
            long last = Setting.getLong(this, "LAST_PAGE_TIME", 0);
            long diff = now - last;
            Setting.putLong(this, "LAST_PAGE_TIME", now);
            if (diff > 3600000L) {
                popToRoot();
            } else if (diff > 1800000L) {
                setTableData();
            }
        } else {
            popToRoot();
        }
    }
    
    @Override
    public void onActionSheetSelected(int groupID, int index) {
        // Group 0 is the final confirmation sheet from sellLastCheck, and index 0 is its OK item.
        // Cancel (index 1) sends nothing.
        if (groupID == 0) {
            if (index == 0) {
                List<DataSource> allSelected = new ArrayList<DataSource>();
                // Selections are gathered again here instead of being reused from sellLastCheck,
                // so the request matches what is selected when OK is pressed.
                for (int i = 0; i < _keys.size(); i++) {
                    List<DataSource> dataSourceSelected = getDataSourceSelected(i);
                    if (dataSourceSelected != null && dataSourceSelected.size() > 0) {
                        allSelected.addAll(dataSourceSelected);
                    }
                }
                if (allSelected.size() > 0) {
                    List<Object> ids = new ArrayList<Object>();
                    StringBuilder strDebugLog = new StringBuilder();
                    for (DataSource dataSource : allSelected) {
                        JSONObject content = new JSONObject();
                        try {
                            // Each sold unit goes into the request as an object holding only its
                            // id. Example: ids 12 and 15 produce [{"id":12},{"id":15}].
                            content.put("id", dataSource.id);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ids.add(content);
                        CustomData customData = (CustomData) dataSource.data;
                        String classId = customData.unitData.optJSONObject("class").optString("id");
                        // Entries are appended with no separator. Example: unit 12 of class "3"
                        // adds "12-3", so two units give "12-37-5".
                        strDebugLog.append(String.format("%1$d-%2$s", dataSource.id, classId));
                    }
                    // This must be set before the request, because the success branch of
                    // connectionComplete uses it to reduce the displayed unit count.
                    _unitSellCount = allSelected.size();
                    // Fields are money, unit count, units being sold, units not shown, capacity
                    // and the per-unit entries, joined by underscores and saved under log code 35.
                    String debugLog = String.format("%1$d_%2$d_%3$d_%4$d_%5$d_%6$s",
                            _money, _unitCount, _unitSellCount, _unitUseCount, _unitCapacity, strDebugLog);
                    BokumakaAppData.getInstance(this).saveDebugLog(35, debugLog);
                    APIRequest(BokumakaComType.AntiquaryUnitSell, new JSONArray(ids).toString());
                }
            }
        } else if (groupID == 1) {
            // Group 1 is the last-unit warning sheet from actionSheetDisp. Its OK does not sell
            // directly but moves on to the normal confirmation in sellLastCheck.
            if (index == 0) {
                sellLastCheck();
            }
        }
    }
    
    /**
     * Only groupID 0 is handled, and any other value does nothing. Each flag is checked only when
     * its warning setting equals 1, and the scan stops early once both flags have been found.
     */
    private void actionSheetDisp(int groupID) {
        
        // 在籍が最後の1体か確認する処理
        int lastFlgWarning = Setting.getInt(this, "SETTING_SELL_OP_UNIT_WARNING", 0);
        int lastTrFlgWarning = Setting.getInt(this, "SETTING_SELL_TR_UNIT_WARNING", 0);
        if (groupID == 0) {
            // When neither warning setting is 1, the selection is not scanned and the flow goes
            // straight to sellLastCheck, in the else branch below.
            if (lastFlgWarning == 1 || lastTrFlgWarning == 1) {
                boolean bHasLastFlg = false;
                boolean bHasLastTrFlg = false;
                for (int i = 0; i < _keys.size(); i++) {
                    List<DataSource> dataSourceSelected = getDataSourceSelected(i);
                    if (dataSourceSelected != null && dataSourceSelected.size() > 0) {
                        for (DataSource dataSource : dataSourceSelected) {
                            CustomData customData = (CustomData) dataSource.data;
                            JSONObject unitData = customData.unitData;
                            if (lastFlgWarning == 1 && (unitData.optString("last_flg").equals("1"))) {
                                bHasLastFlg = true;
                            }
                            if (lastTrFlgWarning == 1 && (unitData.optString("last_training_flg").equals("1"))) {
                                bHasLastTrFlg = true;
                            }
                            if (bHasLastFlg && bHasLastTrFlg) {
                                break;
                            }
                        }
                    }
                    if (bHasLastFlg && bHasLastTrFlg) {
                        break;
                    }
                }
                // 最後の1体ではないのでそのまま売却
                if (!bHasLastFlg && !bHasLastTrFlg) {
                    sellLastCheck();
                } else {
                    // 該当するフラグに応じた警告を表示する
                    String strWarning = null;
                    // The message is picked from which of the two flags were found: both, only
                    // last_flg, or only last_training_flg.
                    if (bHasLastFlg && bHasLastTrFlg) {
                        strWarning = getString(R.string.MSG_UNIT_OPE_TR_SELL_EXECUTE);
                    } else if (bHasLastFlg) {
                        strWarning = getString(R.string.MSG_UNIT_OPE_SELL_EXECUTE);
                    } else {
                        strWarning = getString(R.string.MSG_UNIT_TR_SELL_EXECUTE);
                    }
                    List<ActionSheetItem> items = new ArrayList<ActionSheetItem>();
                    items.add(new ActionSheetItem(0, getString(R.string.BUTTON_UNIT_SELL_OK), ItemType.Destructive));
                    items.add(new ActionSheetItem(1, getString(R.string.BUTTON_CANCEL), ItemType.Cancel));
                    // Shown as group 1, so choosing OK comes back through onActionSheetSelected
                    // and then calls sellLastCheck.
                    ActionSheet.show(this, 1, strWarning, items, this);
                }
            }else{
                sellLastCheck();
            }
        }
    }
    
    /**
     * Sums the price and count of every selected row across all sections. With nothing selected it
     * shows nothing. A sale that would leave the player with no units is refused with an alert.
     * Otherwise it shows the group 0 confirmation sheet.
     */
    private void sellLastCheck() {
        List<DataSource> allSelected = new ArrayList<DataSource>();
        int price = 0;
        int selectedCount = 0;
        for (int i = 0; i < _keys.size(); i++) {
            List<DataSource> dataSourceSelected = getDataSourceSelected(i);
            if (dataSourceSelected != null && dataSourceSelected.size() > 0) {
                for (DataSource dataSource : dataSourceSelected) {
                    CustomData customData = (CustomData) dataSource.data;
                    price += customData.price;
                    selectedCount++;
                    allSelected.add(dataSource);
                }
            }
        }
        if (allSelected.size() > 0) {
            // 所有するユニットが0になってしまう場合はよろしくない
            if (_unitCount - selectedCount <= 0) {
                _isAlertButtonPushFlag = false;
                showAlertDialogWithOK(
                        getString(R.string.MSG_TITLE_WARNING),
                        getString(R.string.MSG_UNIT_EMPTY_ERROR),
                        AlertViewTag.Infomation);
            } else {
                String strWarning = null;
                // A single unit is named with its price. Several units are given as a count with
                // the summed price.
                if (selectedCount == 1) {
                    DataSource dataSource = allSelected.get(0);
                    strWarning = String.format(getString(R.string.MSG_UNIT_SELL_EXECUTE),
                            dataSource.name, Define.FormatMoneyInt(this, price));
                } else {
                    strWarning = String.format(getString(R.string.MSG_UNIT_MULTI_SELL_EXECUTE),
                            selectedCount, Define.FormatMoneyInt(this, price));
                }
                List<ActionSheetItem> items = new ArrayList<ActionSheetItem>();
                items.add(new ActionSheetItem(0, getString(R.string.BUTTON_UNIT_SELL_OK), ItemType.Destructive));
                items.add(new ActionSheetItem(1, getString(R.string.BUTTON_CANCEL), ItemType.Cancel));
                ActionSheet.show(this, 0, strWarning, items, this);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListView listView = (ListView) parent;
        DataSource item = (DataSource) listView.getItemAtPosition(position);
        // The detail-disclosure accessory opens the unit detail screen for that row's unit id,
        // tagged with UnitSell as the previous view. A tap anywhere else toggles the row's
        // selection.
        if (id == AccessoryButtonId) {
            // Clears any pending return value before pushing the detail screen.
            returnValueClear();
            UnitDetailActivity.Parameter param = new UnitDetailActivity.Parameter();
            CustomData customData = (CustomData) item.data;
            param.unitId = customData.unitData.optLong("id");
            param.preViewCode = ViewCode.UnitSell;
            Intent intent = new Intent(this, UnitDetailActivity.class);
            push(intent, param);
        } else {
            if (item.selected) {
                item.selected = false;
            } else {
                item.selected = true;
            }
            applyDataSource();
        }
    }

    @Override
    public void connectionComplete(int api, int errorCode, String message, JSONObject result) throws JSONException {
        super.connectionComplete(api, errorCode, message, result);
        if (errorCode == 0) {
            // Rebuilds the list from scratch. Records are grouped by category name, and a new
            // section starts only when the name differs from the previous shown record. Units of
            // one category must therefore arrive next to each other, or that category appears as
            // several sections.
            if (api == BokumakaComType.Unit.ordinal()) {
                clearDispData();
                List<DataSource> dataSources = new ArrayList<DataSource>();
                JSONArray datas = result.getJSONArray("data");
                String currentKey = "";
                String currentTitle = "";
                int dispCount = 0;
                int useFlgCount = 0;
                for (int i = 0; datas != null && i < datas.length(); i++) {
                    JSONObject data = datas.getJSONObject(i);
                    // Records hidden by the new-only filter still go through the else branch,
                    // which counts them and may read the player totals.
                    if (!_isNewOnly || data.getString("new_flg").equals("1")) {
                        String key = data.getJSONObject("category").getString("name");
                        String title = data.getJSONObject("category").getString("short_name");
                        // A section is flushed only when the key changes after a first key exists.
                        // The final section is added after the loop.
                        if (!currentKey.equals("")) {
                            if (!currentKey.equals(key)) {
                                _keys.add(currentKey);
                                _titles.add(currentTitle);
                                _dataSource.add(dataSources);
                                dataSources = new ArrayList<DataSource>();
                            } else {
                                // Reassigning the same key and title changes nothing. It only
                                // keeps currentKey and currentTitle identical while the section
                                // continues.
                                key = currentKey;
                                title = currentTitle;
                            }
                        }

                        String labelFront = data.getString("name");
                        // The subtitle joins class name, attribute, level, rank and obedience
                        // level with slashes, with the level and obedience labels put in front of
                        // their numbers.
                        String labelSub = String.format("%s/%s/%s/%s/%s",
                                data.getJSONObject("class").getString("name"),
                                data.getString("attr_name"),
                                String.format("%s%s", getString(R.string.LABEL_LEVEL), data.getString("level")),
                                data.getString("rank"),
                                String.format("%s%s%s", getString(R.string.LABEL_OBEDIENCE), getString(R.string.LABEL_LEVEL), data.getString("obedience_level")));
                        String labelBack = Define.FormatMoneyInt(this, data.getInt("price"));
                        long customId = data.getLong("id");
                        CustomData customData = new CustomData();
                        customData.price = data.getInt("price");
                        customData.unitData = data;
                        currentKey = key;
                        currentTitle = title;

                        // The row icon depends on the category id and the use, new, last and
                        // last-training flags of the record.
                        Bitmap image = ImageManager.getUnitImage(this, data.getJSONObject("category").getInt("id"), 
                                data.getString("use_flg"),
                                data.getString("new_flg"),
                                data.getString("last_flg"),
                                data.getString("last_training_flg"));
                        // 最初の1件からプレイヤーの所有数と所持金を取得する
                        if (dispCount == 0 && useFlgCount == 0) {
                            // The condition is true only for the first record of the array,
                            // whichever branch handles it. Empty strings leave the current totals
                            // as they are, and a missing key throws JSONException out of this
                            // method.
                            String player_unit_count = data.getString("player_unit_count");
                            String player_mon = data.getString("player_mon");
                            if (player_unit_count != null && player_unit_count.length() > 0) {
                                _unitCount = data.getInt("player_unit_count");
                                _isTrade = true;
                            }
                            if (player_mon != null && player_mon.length() > 0) {
                                _money = data.getInt("player_mon");
                                _isTrade = true;
                            }
                        }
                        DataSource dataSource = new DataSource(customId, labelFront, labelSub, labelBack, image, null, DataSourceType.LabelSplit, CellAccessoryType.DetailDisclosureButton, true, customData, R.drawable.list_cell_nopressed);
                        dataSources.add(dataSource);
                        dispCount++;
                    } else {
                        if (dispCount == 0 && useFlgCount == 0) {
                            String player_unit_count = data.getString("player_unit_count");
                            String player_mon = data.getString("player_mon");
                            if (player_unit_count != null && player_unit_count.length() > 0) {
                                _unitCount = data.getInt("player_unit_count");
                                _isTrade = true;
                            }
                            if (player_mon != null && player_mon.length() > 0) {
                                _money = data.getLong("player_mon");
                                _isTrade = true;
                            }
                        }
                        // Hidden rows are counted only so the first-record check above is not
                        // repeated. They are not used for the totals.
                        useFlgCount++;
                    }
                }
                // Always adds a final section, even when no record was shown. In that case _keys
                // receives an empty key with an empty list.
                _keys.add(currentKey);
                _titles.add(currentTitle);
                _dataSource.add(dataSources);

                // Example: 10 units owned with 7 rows displayed gives 3 units not shown in the
                // toolbar.
                _unitUseCount = _unitCount - dispCount;
                
                dispToolbarLabel(_unitCount, _unitUseCount, _unitCapacity, _money, _isNewOnly);
                applyDataSource();
            } else if (api == BokumakaComType.AntiquaryUnitSell.ordinal()){
                // diff_mon is added to the local money instead of reloading totals. _unitCount
                // itself stays unchanged until the reload that follows the success alert replaces
                // it from the server.
                _isTrade = true;
                JSONObject data = result.getJSONObject("data");
                long diffMon = data.getLong("diff_mon");
                _money += diffMon;
                // 売却数を差し引いた所有数を表示する
                dispToolbarLabel(_unitCount - _unitSellCount, _unitUseCount, _unitCapacity, _money, _isNewOnly);
                // Saved under log code 36, with the same first five fields as the code 35 entry
                // written when the request was sent.
                String debugLog = String.format("%1$d_%2$d_%3$d_%4$d_%5$d", 
                        _money, _unitCount, _unitSellCount, _unitUseCount, _unitCapacity);
                BokumakaAppData.getInstance(this).saveDebugLog(36, debugLog);
                _isAlertButtonPushFlag = false;
                // The UnitSellExecute tag makes onAlertViewButtonClicked reload the list once the
                // user dismisses this alert.
                showAlertDialogWithOK(null, getString(R.string.MSG_UNIT_SELL_SUCCESS), AlertViewTag.UnitSellExecute);
            }
        } else {
            switch (errorCode) {
                // With no player data, the list is emptied and redrawn before makeKingWarning is
                // shown.
                case BokumakaComConstant.ERRORCODE_PLAYER_NOTHING:
                {
                    clearDispData();
                    applyDataSource();
                    makeKingWarning();
                    break;
                }
                // Both unit-empty errors show a warning tagged UnitSellExecuteError, so closing it
                // reloads the list to match the server.
                case BokumakaComConstant.ERRORCODE_UNIT_EMPTY: 
                {
                    _isAlertButtonPushFlag = false;
                    showAlertDialogWithOK(
                            getString(R.string.MSG_TITLE_WARNING),
                            getString(R.string.MSG_UNIT_EMPTY_ERROR),
                            AlertViewTag.UnitSellExecuteError);
                    break;
                }
                case BokumakaComConstant.ERRORCODE_UNIT_EMPTY_OBEDIENCE: {
                    _isAlertButtonPushFlag = false;
                    showAlertDialogWithOK(
                            getString(R.string.MSG_TITLE_WARNING),
                            getString(R.string.MSG_UNIT_EMPTY_OBEDIENCE_ERROR),
                            AlertViewTag.UnitSellExecuteError);
                    break;
                }
                default:
                {
                    // warningView returns false when it has not handled the code itself. A failed
                    // sale then gets its own message, and any other request gets the generic
                    // server error.
                    if (warningView(errorCode) == false) {
                        if (api == BokumakaComType.AntiquaryUnitSell.ordinal()) {
                            _isAlertButtonPushFlag = false;
                            showAlertDialogWithOK(
                                    getString(R.string.MSG_TITLE_WARNING),
                                    getString(R.string.MSG_UNIT_SELL_ERROR),
                                    AlertViewTag.UnitSellExecuteError);
                        } else {
                            serverErrorAlert();
                        }
                    }
                    break;
                }
            }
        }
    }

    @Override
    protected void onAlertViewButtonClicked(DialogInterface dialog, int which) {
        super.onAlertViewButtonClicked(dialog, which);
        // The flag is cleared before each alert is shown. This handler reloads only when it is
        // true after the base handler has run, and it clears the flag again so that a single press
        // reloads the list only once.
        if (_isAlertButtonPushFlag) {
            if (_alertViewTag == AlertViewTag.UnitSellExecute) {
                _isAlertButtonPushFlag = false;
                setTableData();
            } else if (_alertViewTag == AlertViewTag.UnitSellExecuteError) {
                _isAlertButtonPushFlag = false;
                setTableData();
            }
        }
    }
}
