/*
 * Drives a training screen on which the user picks units and items, sees the estimated experience
 * and time, and starts a training run on the server. setTableData reloads the saved last-run file
 * and, when the LAST_DISP_RESET setting is 0, sends a Training request. connectionComplete stores
 * the school limits and log from the reply, then either opens TrainingLastActivity or builds the
 * four-section table in setSelectTableData. Tapping a section header pushes UnitActivity or
 * ItemActivity, and onResume reads their results back from _returnValue. Starting a run or
 * restoring the last run's selection goes through chained action sheets, told apart by numeric
 * tags in onActionSheetSelected.
 */
package jp.co.ralberix.android.Bokumaka.Headquarters.Training;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import jp.co.ralberix.android.Bokumaka.BaseListActivity;
import jp.co.ralberix.android.Bokumaka.BokumakaAppData;
import jp.co.ralberix.android.Bokumaka.Common.ActionSheet;
import jp.co.ralberix.android.Bokumaka.Common.Define;
import jp.co.ralberix.android.Bokumaka.Common.ImageManager;
import jp.co.ralberix.android.Bokumaka.Common.ProgressDialogManager;
import jp.co.ralberix.android.Bokumaka.Common.Setting;
import jp.co.ralberix.android.Bokumaka.DataSource;
import jp.co.ralberix.android.Bokumaka.Item.ItemActivity;
import jp.co.ralberix.android.Bokumaka.NavigationActivityGroup;
import jp.co.ralberix.android.Bokumaka.R;
import jp.co.ralberix.android.Bokumaka.Service.BokumakaComConstant;
import jp.co.ralberix.android.Bokumaka.Unit.UnitActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * List screen that also receives the action sheet callbacks. The shared state is the two selection
 * lists, the server limits and a set of flags, some mirrored in Setting keys.
 */
public class TrainingActivity extends BaseListActivity implements ActionSheet.OnActionSheetSelectedListener {
    /**
     * Launch parameters read once in onCreate.
     */
    public static class Parameter extends NavigationActivityGroup.NavigationActivityParameter {
        /**
         * When true, the title is blanked and the whole toolbar is hidden until a result or a
         * reply re-enables it.
         */
        public boolean isTraining = false;
    }

    /**
     * Carries nothing of its own. onDestroy reports back with a null value rather than an
     * instance.
     */
    public static class Result extends NavigationActivityGroup.NavigationActivityResult {
    }

    /**
     * Section indexes match the order in which setSelectTableData adds its lists to _dataSource:
     * party is 0, items is 1. Row 0 of each section is the header cell that opens the picker.
     */
    private static final int TRAINING_S_PARTY = 0;
    private static final int TRAINING_S_ITEM = 1;
    private static final int TRAINING_S_PARTY_R_PARTY = 0;
    private static final int TRAINING_S_ITEM_R_ITEM = 0;

    /**
     * Values for the "kind", "item" and "unit" fields of the restore requests. Item restore is
     * always off in the request, because items are rebuilt locally from the saved file.
     */
    private static final String RestoreOFF = "0";
    private static final String RestoreON = "1";
    private static final String RestoreTraining = "1";

    /**
     * Current selections, null until chosen. Each element's data is cast to
     * UnitActivity.CustomData or ItemActivity.CustomData respectively, so other data types would
     * fail on the cast.
     */
    private List<DataSource> _arrParty;
    private List<DataSource> _arrItem;
    /**
     * Capacities kept as strings straight from the server. They are shown as "count / max" and
     * parsed for the pickers' maxCount.
     */
    private String _maxUnit;
    private String _maxItem;
    private String _obedienceLv;
    /**
     * The "training" object from the server reply. Its "result" field equal to "0" marks a run in
     * progress.
     */
    private JSONObject _TrainingLog;
    /**
     * Set while a unit restore request is pending, so onStartTrainingButtonClicked ignores taps.
     * Every reply path and every alert button clears it.
     */
    private boolean _isLastTrainingSet;
    /**
     * Last executed selection, holding TrainingUnits and TrainingItems arrays of {id, data}. It is
     * read from and written to _dataFilePath.
     */
    private JSONObject _trainingSaveData;
    private String _dataFilePath;
    /**
     * School id and doll parameters from the server reply. The -1 defaults stand until a Training
     * reply arrives. They decide which saved item ids may be restored.
     */
    private int _trainingSchool;
    private int _trainingDollExp;
    private int _trainingDollCount;
    /**
     * True when any selected item has pot_flg 1. The experience estimate then shows an "unknown"
     * label and an extra warning sheet is added.
     */
    private boolean _isPot;
    private boolean _isTraining;
    /**
     * True when TrainingLastActivity was opened automatically or just after an execution, so
     * returning from it refetches the screen data.
     */
    private boolean _isLastTrainingAutoDisp;
    /**
     * Set by a successful execution and cleared by the next Training reply.
     */
    private boolean _isStartingTraining;
    /**
     * Lets reloadTableData refetch only while a just-started run is waiting for a refresh.
     */
    private boolean _isStartingTrainingReload;
    /**
     * Mirrors the START_TRAINING setting, which is set once any run has been executed.
     */
    private boolean _isLastTraining;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView(R.layout.training);

        // If _param is missing or of another type, the cast or field read throws, and the catch
        // applies the same defaults with _isTraining false.
        try {
            Parameter param = (Parameter)_param;

            _trainingSchool = 0;
            _trainingDollExp = -1;
            _trainingDollCount = -1;
            _maxUnit = null;
            _maxItem = null;
            _obedienceLv = null;
            _isLastTrainingSet = false;
            _isPot = false;
            // Unlike the fallback branch, this branch leaves _isStartingTrainingReload at its
            // field default of false.
            _isTraining	= param.isTraining;

            _isLastTrainingAutoDisp = false;
            _isStartingTraining = false;
            _isLastTraining = false;
        } catch (Exception e) {
            e.printStackTrace();

            _trainingSchool = 0;
            _trainingDollExp = -1;
            _trainingDollCount = -1;
            _maxUnit = null;
            _maxItem = null;
            _obedienceLv = null;
            _isLastTrainingSet = false;
            _isPot = false;
            _isTraining	= false;
            _isLastTrainingAutoDisp = false;
            _isStartingTraining = false;
            _isLastTraining = false;
            _isStartingTrainingReload = false;
        }

        // Resetting to 0 makes the next setTableData send a fresh Training request instead of
        // reusing the current data.
        Setting.putInt(this, "LAST_DISP_RESET", 0);
    }

    @Override
    protected void onStart() {
        super.onStart();

        setNavigationBar();

        // Toolbar visibility follows the launch mode: hidden while a run is in progress, shown
        // otherwise.
        if (!_isTraining) {
            setToolbar(true);
        } else {
            setToolbar(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // _returnValue is non-null only after a pushed child screen has returned a result.
        // _returnViewCode says which screen it came from.
        if (_returnValue != null) {
            // A child returned, so any pending restore guard is dropped.
            _isLastTrainingSet = false;
            
            setToolbar(true);
            
            if (_returnViewCode == Define.ViewCode.Item) {
                _returnViewCode = Define.ViewCode.Default;
                // The picker's selection replaces the item list wholesale. The table is rebuilt
                // and scrolled to the item section.
                _arrItem = ((ItemActivity.Result)_returnValue).selectItems;
                setSelectTableData();
                scrollTable(TRAINING_S_ITEM);
            } else if (_returnViewCode == Define.ViewCode.Unit) {
                _returnViewCode = Define.ViewCode.Default;
                // Unit picker result replaces the party. No scroll is needed, because the party
                // section is at the top.
                _arrParty = ((UnitActivity.Result)_returnValue).selectUnits;
                setSelectTableData();
            } else if (_returnViewCode == Define.ViewCode.TrainingLast) {
                _returnViewCode = Define.ViewCode.Default;
                TrainingLastActivity.Result result = (TrainingLastActivity.Result)_returnValue;
                // A run was started from the last-run screen, so this screen is left entirely.
                if (result.isTrainingExecute) {
                    popToRoot();
                } else {
                    // Refetch only when the last-run screen changed something or was shown
                    // automatically. Resetting LAST_DISP_RESET to 0 makes setTableData send the
                    // request.
                    if (result.isTrainingChange == 1 || _isLastTrainingAutoDisp) {
                        Setting.putInt(this, "LAST_DISP_RESET", 0);
                        setTableData();
                        topMove();
                    } else {
                        topMove();
                    }
                }
            } else {
                // Any other return code, or no return at all, only redraws the existing rows.
                if (_dataSource != null) {
                    if (_dataSource.size() > 0) {
                        _listView.invalidateViews();
                    }
                }
            }
        } else {
            if (_dataSource != null) {
                if (_dataSource.size() > 0) {
                    _listView.invalidateViews();
                }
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

        // Reports to the parent navigation group that this screen closed, with no value.
        setReturnValue(Define.ViewCode.Training, null);
    }

    /**
     * In running mode the title is blanked and back navigation is hidden. Otherwise the title and
     * the last-run button are shown.
     */
    private void setNavigationBar() {
        if (!_isTraining) {
            TextView dispName = (TextView)findViewById(R.id.display_name);
            dispName.setText(getString(R.string.TITLE_TRAINING));

            Button backButton = (Button)findViewById(R.id.last_button);
            backButton.setVisibility(View.VISIBLE);
        } else {
            TextView dispName = (TextView)findViewById(R.id.display_name);
            dispName.setText("");

            setHidesBackButton(true);
        }
    }

    /**
     * When enabled, the center button is shown, and the left and right buttons are toggled only if
     * a previous run exists. When not enabled, all three are hidden.
     */
    private void setToolbar(boolean isEnabled) {
        if (isEnabled) {
            Button centerButton = (Button)findViewById(R.id.toolbar_center_button);
            centerButton.setVisibility(View.VISIBLE);

            // Without a previous run, the left and right buttons keep whatever visibility they
            // already had.
            if (_isLastTraining) {
                Button leftButton = (Button)findViewById(R.id.toolbar_left_button);
                leftButton.setVisibility(View.VISIBLE);

                Button rightButton = (Button)findViewById(R.id.toolbar_right_button);
                rightButton.setVisibility(View.GONE);
            }
        } else {
            Button leftButton = (Button)findViewById(R.id.toolbar_left_button);
            leftButton.setVisibility(View.GONE);

            Button centerButton = (Button)findViewById(R.id.toolbar_center_button);
            centerButton.setVisibility(View.GONE);

            Button rightButton = (Button)findViewById(R.id.toolbar_right_button);
            rightButton.setVisibility(View.GONE);
        }
    }

    /**
     * Scrolls the list to the first adapter row in the given section, at a zero offset. There is
     * no effect when the adapter is null (num is -1) or the section has no rows.
     */
    private void scrollTable(int section) {
        int num = (_adapter != null) ? _adapter.getCount() : -1;
        int rnd = 0;

        for (int i=0; i<num; i++) {
            DataSource ds = _adapter.getItem(i);
            if (ds.section == section) {
                ListView listView = (ListView)findViewById(R.id.listview);
                listView.setSelectionFromTop(i, rnd);
                break;
            }
        }
    }

    /**
     * Reloads the saved last-run file on every call, so _trainingSaveData is current before any
     * restore.
     */
    @Override
    protected void setTableData() {
        super.setTableData();

        _isStartingTrainingReload = false;

        loadSettings();

        // The first call after a reset flips the flag to 1 and fetches from the server. Later
        // calls only re-show the toolbar until something sets the flag back to 0.
        if (Setting.getInt(this, "LAST_DISP_RESET", 0) == 0) {
            Setting.putInt(this, "LAST_DISP_RESET", 1);

            JSONObject req = new JSONObject();
            try {
                // Mode "2" is the only request mode this screen sends for the Training call.
                req.put("mode", "2");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            APIRequest(BokumakaComConstant.BokumakaComType.Training, req.toString());
        } else {
            setToolbar(true);
        }
    }

    /**
     * Rebuilds the four sections from _arrParty, _arrItem and the server limits, then computes the
     * estimates.
     */
    private void setSelectTableData() {
        setHidesBackButton(false);

        TextView dispName = (TextView)findViewById(R.id.display_name);
        String str = dispName.getText().toString();

        // The title is blank after running-mode setup, so it is restored once a selection is
        // shown.
        if (Define.isNullOrBlank(str)) {
            dispName = (TextView)findViewById(R.id.display_name);
            dispName.setText(getString(R.string.TITLE_TRAINING));
        }

        clearDispData();

        Integer selectIcon = R.drawable.list_cell_nopressed;
        _keys = Arrays.asList(getString(R.string.LABEL_TRAINING_UNIT), getString(R.string.LABEL_TRAINING_ITEM), getString(R.string.LABEL_TRAINING_EMPIRICAL_VALUE), getString(R.string.LABEL_TRAINING_TIME));

        _isLastTraining = Setting.getBoolean(this, "START_TRAINING", false);
        // School id saved at the last execution. Item restore is offered only when it equals the
        // current school.
        int trainingSchool = Setting.getInt(this, "TRAINING_TRAINING_SCHOOL", 0);

        setToolbar(true);

        {
            List<DataSource> party = new ArrayList<DataSource>();

            int partyCount = (_arrParty != null) ? _arrParty.size() : 0;
            // For example, 2 units with _maxUnit "5" gives "2 / 5". If no reply has arrived yet,
            // the max shows as "null".
            String set = String.format("%1$d / %2$s", partyCount, _maxUnit);

            // With a previous run, the header becomes a button cell with the "last" icon, and
            // tapping it goes to onCustomCellButtonClicked.
            if (_isLastTraining) {
                party.add(new DataSource(getString(R.string.LABEL_UNIT), getString(R.string.LABEL_DETAIL_TRAINING_PARTY), set, getImage(R.drawable.last, ImageManager.ResourceImageFileKind.Default), null, DataSource.DataSourceType.Button, DataSource.CellAccessoryType.DisclosureIndicator, false));
            } else {
                party.add(new DataSource(getString(R.string.LABEL_UNIT), getString(R.string.LABEL_DETAIL_TRAINING_PARTY), set, null, null, DataSource.DataSourceType.Label, DataSource.CellAccessoryType.DisclosureIndicator, false));
            }
            if (partyCount > 0) {
                for (DataSource item : _arrParty) {
                    party.add(new DataSource(item.id, null, null, item.name, null, null, DataSource.DataSourceType.Label, DataSource.CellAccessoryType.None, false, item.data, selectIcon));
                }
            }

            List<DataSource> item = new ArrayList<DataSource>();

            int itemExp = 0;
            _isPot = false;

            int itemCount = (_arrItem != null) ? _arrItem.size() : 0;
            set = String.format("%1$d / %2$s", itemCount, _maxItem);
            // Saved items are tied to a school, so the item restore button appears only when the
            // saved and current school ids match.
            if (_isLastTraining && trainingSchool == _trainingSchool) {
                item.add(new DataSource(getString(R.string.LABEL_ITEM), getString(R.string.LABEL_DETAIL_TRAINING_ITEM), set, getImage(R.drawable.last, ImageManager.ResourceImageFileKind.Default), null, DataSource.DataSourceType.Button, DataSource.CellAccessoryType.DisclosureIndicator, false));
            } else {
                item.add(new DataSource(getString(R.string.LABEL_ITEM), getString(R.string.LABEL_DETAIL_TRAINING_ITEM), set, null, null, DataSource.DataSourceType.Label, DataSource.CellAccessoryType.DisclosureIndicator, false));
            }
            if (itemCount > 0) {
                for (DataSource target : _arrItem) {
                    DataSource ds = new DataSource(target.id, null, null, target.name, null, null, DataSource.DataSourceType.Label, DataSource.CellAccessoryType.None, false, target.data, selectIcon);
                    item.add(ds);

                    JSONObject itemData = ((ItemActivity.CustomData)target.data).itemData;
                    int tmp = itemData.optInt("exp");
                    int tmp1 = itemData.optInt("use_limit");
                    int tmp2 = itemData.optInt("remain_count");

                    // Limited items count their experience once per use already spent plus one.
                    // For example, exp 100, use_limit 5 and remain_count 3 adds 100 * 3 = 300.
                    // Unlimited items, with use_limit 0, add 100.
                    if (tmp1 > 0 && tmp2 > 0) {
                        itemExp += Math.floor(tmp * (tmp1 - tmp2 + 1));
                    } else {
                        itemExp += tmp;
                    }

                    if (itemData.optInt("pot_flg") == 1) {
                        _isPot = true;
                    }
                }
            }

            String exp = "-";
            if (partyCount > 0 && itemCount > 0) {
                // The division is integer division before the floor, and ",3d" groups thousands.
                // For example, 3001 exp over 2 units gives 1500, shown as "1,500".
                exp = String.format("%1$,3d", (long)Math.floor(itemExp / partyCount));

                // the width of 3 pads the number with spaces
                if (exp.trim().equals("0")) {
                    // A non-empty selection never shows 0: for example, 1 exp over 2 units floors
                    // to 0 and is displayed as 1.
                    exp = "1";
                }

                // Any pot item hides the number entirely.
                if (_isPot) {
                    exp = getString(R.string.LABEL_EXP_UNKNOWN);
                }
            }

            List<DataSource> empiricalvalue = new ArrayList<DataSource>();
            empiricalvalue.add(new DataSource(getString(R.string.LABEL_ESTIMATION_TRAINING_EMPIRICAL_VALUE), getString(R.string.LABEL_ESTIMATION_TRAINING_EMPIRICAL_VALUE_DETAIL), exp, null, null, DataSource.DataSourceType.Label, DataSource.CellAccessoryType.None, false, selectIcon));

            String time = "--h--m";
            if (partyCount > 0 && itemCount > 0) {
                // For example, 3 units and 4 items gives ceil(20.0) * 4 = 80. With 7 units,
                // ceil(8.57) = 9, times 4 gives 36. The total is passed to Define.changeTime for
                // display.
                time = Define.changeTime((int)(Math.ceil(60.0 / partyCount) * itemCount));
            }

            List<DataSource> timeDs = new ArrayList<DataSource>();
            timeDs.add(new DataSource(getString(R.string.LABEL_ESTIMATION_TRAINING_TIME), null, time, null, null, DataSource.DataSourceType.Label, DataSource.CellAccessoryType.None, false, selectIcon));

            // The order of these adds fixes the section numbers 0 to 3 that TRAINING_S_PARTY and
            // TRAINING_S_ITEM rely on.
            _dataSource.add(party);
            _dataSource.add(item);
            _dataSource.add(empiricalvalue);
            _dataSource.add(timeDs);
        }

        applyDataSource();
    }

    /**
     * With flg true, the page time is stamped on every call. A gap above one hour (3,600,000 ms)
     * returns to root; otherwise a just-started run triggers one refetch. With flg false, the
     * screen always returns to root.
     */
    @Override
    protected void reloadTableData(boolean flg) {
        if (flg) {
            long time = System.currentTimeMillis();
            long lastTime = Setting.getLong(this, "LAST_PAGE_TIME", 0);

            long diff = time - lastTime;
            Setting.putLong(this, "LAST_PAGE_TIME", time);

            if (diff > (1000 * 60 * 60)) {
                popToRoot();
            } else if (_isStartingTrainingReload) {
                // Closes the progress dialog and clears the alert flag before refetching, so the
                // reply is not blocked by a stale dialog state.
                ProgressDialogManager.dissmiss();
                _isAlertButtonPushFlag = false;
                setTableData();
            }
        } else {
            popToRoot();
        }
    }

    public void onStartTrainingButtonClicked(View view) {
        // Ignored while a unit restore request is pending, so a half-restored selection is never
        // executed.
        if (_isLastTrainingSet) {
            return;
        }

        if (_arrParty == null || _arrParty.size() == 0) {
            _isAlertButtonPushFlag = false;
            showAlertDialogWithOK(getString(R.string.MSG_TITLE_WARNING), getString(R.string.MSG_TRAINING_EXECUTION_UNIT_ERROR), Define.AlertViewTag.Inputerror);
        } else if (_arrItem == null || _arrItem.size() == 0) {
            _isAlertButtonPushFlag = false;
            showAlertDialogWithOK(getString(R.string.MSG_TITLE_WARNING), getString(R.string.MSG_TRAINING_EXECUTION_ITEM_ERROR), Define.AlertViewTag.Inputerror);
        } else {
            // sheet tag: 0 = double check, 1 = pot warning, 2 = execute
            int id = 0;
            // A setting of 1 forces the extra confirmation first. Without it, the pot warning or
            // the final sheet comes first.
            int dblCheck = Setting.getInt(this, "SETTING_TRAINING_DBLCHECK", 0);

            ArrayList<ActionSheet.ActionSheetItem> array = new ArrayList<ActionSheet.ActionSheetItem>();
            array.add(new ActionSheet.ActionSheetItem(0, getString(R.string.BUTTON_TRAINING_EXECUTE), ActionSheet.ActionSheetItem.ItemType.Destructive));
            array.add(new ActionSheet.ActionSheetItem(1, getString(R.string.BUTTON_CANCEL), ActionSheet.ActionSheetItem.ItemType.Cancel));

            if (_isPot) {
                id = 1;
            } else {
                id = 2;
            }

            if (dblCheck == 1) {
                id = 0;
            }

            // Button 0 continues to the next stage. The message is formatted with the party and
            // item counts.
            ActionSheet.show(this, id, String.format(getString(R.string.MSG_TRAINING_QUESTION), _arrParty.size(), _arrItem.size()), array, TrainingActivity.this);
        }
    }

    @Override
    public void onActionSheetSelected(int tag, int buttonIndex) {
        // Tags chain the sheets: 0 leads to 1 or 2, 1 leads to 2, and only 2 sends the request.
        // buttonIndex 1 (cancel) ends the chain in every branch.
        if (tag == 0) {
            if (buttonIndex == 0) {
                ArrayList<ActionSheet.ActionSheetItem> array = new ArrayList<ActionSheet.ActionSheetItem>();
                array.add(new ActionSheet.ActionSheetItem(0, getString(R.string.BUTTON_TRAINING_EXECUTE), ActionSheet.ActionSheetItem.ItemType.Destructive));
                array.add(new ActionSheet.ActionSheetItem(1, getString(R.string.BUTTON_CANCEL), ActionSheet.ActionSheetItem.ItemType.Cancel));

                // After the double check, the pot warning still comes next when a pot item is
                // selected.
                int id = 2;
                if (_isPot) {
                    id = 1;
                }

                ActionSheet.show(this, id, String.format(getString(R.string.MSG_TRAINING_QUESTION2), _arrParty.size(), _arrItem.size()), array, TrainingActivity.this);
            }
        } else if (tag == 1) {
            if (buttonIndex == 0) {
                ArrayList<ActionSheet.ActionSheetItem> array = new ArrayList<ActionSheet.ActionSheetItem>();
                array.add(new ActionSheet.ActionSheetItem(0, getString(R.string.BUTTON_TRAINING_EXECUTE), ActionSheet.ActionSheetItem.ItemType.Destructive));
                array.add(new ActionSheet.ActionSheetItem(1, getString(R.string.BUTTON_CANCEL), ActionSheet.ActionSheetItem.ItemType.Cancel));

                ActionSheet.show(this, 2, getString(R.string.MSG_TRAINING_QUESTION_WARNING), array, TrainingActivity.this);
            }
        } else if (tag == 2) {
            if (buttonIndex == 0) {
                // Two parallel lists are built: ids only for the request, and ids with full data
                // for the saved file used by restore.
                List<JSONObject> units = new ArrayList<JSONObject>();
                List<JSONObject> tu = new ArrayList<JSONObject>();
                StringBuilder unitId = new StringBuilder();
                for (DataSource ds : _arrParty) {
                    JSONObject unit = new JSONObject();
                    try {
                        unit.put("id", ds.id);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    units.add(unit);

                    JSONObject unit2 = new JSONObject();
                    try {
                        unit2.put("id", ds.id);
                        unit2.put("data", ((UnitActivity.CustomData)ds.data).unitData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    tu.add(unit2);

                    // Each unit's data must hold a "class" object; its id goes into the debug
                    // string. For example, unit 12 of class "3" appends "12-3,".
                    JSONObject classObj = ((UnitActivity.CustomData)ds.data).unitData.optJSONObject("class");
                    String tmp = classObj.optString("id");

                    unitId.append(String.format("%1$d-%2$s,", ds.id, tmp));
                }

                List<JSONObject> items = new ArrayList<JSONObject>();
                List<JSONObject> ti = new ArrayList<JSONObject>();
                StringBuilder itemId = new StringBuilder();
                for (DataSource ds : _arrItem) {
                    JSONObject item = new JSONObject();

                    try {
                        item.put("id", ds.id);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    items.add(item);

                    JSONObject item2 = new JSONObject();
                    try {
                        item2.put("id", ds.id);
                        item2.put("data", ((ItemActivity.CustomData)ds.data).itemData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ti.add(item2);

                    String tmp = ((ItemActivity.CustomData)ds.data).itemData.optString("item_id");

                    // Negative item ids are logged without an item_id suffix. Others log as
                    // "id-item_id,".
                    if (ds.id < 0) {
                        itemId.append(String.format("%1$d,", ds.id));
                    } else {
                        itemId.append(String.format("%1$d-%2$s,", ds.id, tmp));
                    }
                }

                JSONObject req = new JSONObject();
                try {
                    req.put("units", new JSONArray(units));
                    req.put("items", new JSONArray(items));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The school and selection are written to the file before the request is sent, so
                // the file does not depend on the reply.
                Setting.putInt(this, "TRAINING_TRAINING_SCHOOL", _trainingSchool);
                _trainingSaveData = new JSONObject();
                try {
                    _trainingSaveData.put("TrainingUnits", new JSONArray(tu));
                    _trainingSaveData.put("TrainingItems", new JSONArray(ti));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                saveSettings();

                // Joins both strings with "_". For example, "12-3," and "45-7," give
                // "12-3,_45-7,".
                String message = String.format("%1$s_%2$s", unitId, itemId);
                BokumakaAppData.getInstance(this).saveDebugLog(20, message);
                APIRequest(BokumakaComConstant.BokumakaComType.TrainingExecution, req.toString());
            }
        } else if (tag == 100) {
            if (buttonIndex == 0) {
                lastTrainingSetAll();
            }
        } else if (tag >= 101 && tag <= 102) {
            if (buttonIndex == 0) {
                lastTrainingSet(tag - 100);
            }
        }
    }

    /**
     * Only row 0 of the party or item section reacts. Selection rows and the estimate sections do
     * nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListView listView = (ListView)parent;
        DataSource data = (DataSource)listView.getItemAtPosition(position);
        // -2 marks a tap on the button inside a cell
        if (id == CellLeftButtonId) {
            onCustomCellButtonClicked(data);
            return;
        }

        // Max count falls back to 1 and obedience level to 99 when the limits are missing or
        // unparsable. The current party is passed so the picker starts from it.
        if (data.section == TRAINING_S_PARTY && data.row == TRAINING_S_PARTY_R_PARTY) {
            int param = 1;
            if (_maxUnit != null) {
                param = Define.parseInt(_maxUnit, 1);
            }

            int obedienceLv = 99;
            if (_obedienceLv != null) {
                obedienceLv = Define.parseInt(_obedienceLv, 99);
            }

            // Clears any old return value, so onResume acts only on this picker's result.
            returnValueClear();
            UnitActivity.Parameter partyParam = new UnitActivity.Parameter();
            partyParam.mode = BaseListActivity.ModeType.Select;
            partyParam.obedienceLevel = obedienceLv;
            partyParam.maxCount = param;
            partyParam.selectUnits = _arrParty;
            partyParam.selectKind = Define.SelectKind.Training;
            Intent intent = new Intent(this, UnitActivity.class);
            push(intent, partyParam);
        } else if (data.section == TRAINING_S_ITEM && data.row == TRAINING_S_ITEM_R_ITEM) {
            // The item picker also gets the school and doll parameters, so it can apply the same
            // school-specific rules.
            int param = 1;
            if (_maxItem != null) {
                param = Define.parseInt(_maxItem, 1);
            }

            returnValueClear();
            ItemActivity.Parameter itemParam = new ItemActivity.Parameter();
            itemParam.mode = BaseListActivity.ModeType.Select;
            itemParam.maxCount = param;
            itemParam.selectItems = _arrItem;
            itemParam.trainingSchool = _trainingSchool;
            itemParam.trainingDollExp = _trainingDollExp;
            itemParam.trainingDollCount = _trainingDollCount;
            itemParam.selectKind = Define.SelectKind.Training;
            Intent intent = new Intent(this, ItemActivity.class);
            push(intent, itemParam);
        }
    }

    /**
     * Restores one section from the last run. With overwrite checking on (the default of 1), it
     * asks first, but only if the section already has a selection.
     */
    private void onCustomCellButtonClicked(DataSource ds) {
        boolean isConfirm = false;
        int tag = -1;
        String target = "";

        int section = ds.section;
        int row = ds.row;

        if (Setting.getInt(this, "SETTING_TR_OVERWRITE_CHECK", 1) == 1) {
            if (section == TRAINING_S_PARTY && row == TRAINING_S_PARTY_R_PARTY) {
                if (_arrParty != null) {
                    if (_arrParty.size() > 0) {
                        isConfirm = true;
                        tag = 101;
                        target = getString(R.string.LABEL_UNIT);
                    }
                }
            } else if (section == TRAINING_S_ITEM && row == TRAINING_S_ITEM_R_ITEM) {
                if (_arrItem != null) {
                    if (_arrItem.size() > 0) {
                        isConfirm = true;
                        tag = 102;
                        target = getString(R.string.LABEL_ITEM);
                    }
                }
            }

            // tag stays -1 when neither header matched or the list was empty, so the restore runs
            // directly.
            if (isConfirm && tag > 0) {
                ArrayList<ActionSheet.ActionSheetItem> array = new ArrayList<ActionSheet.ActionSheetItem>();
                array.add(new ActionSheet.ActionSheetItem(0, getString(R.string.BUTTON_OK), ActionSheet.ActionSheetItem.ItemType.Destructive));
                array.add(new ActionSheet.ActionSheetItem(1, getString(R.string.BUTTON_CANCEL), ActionSheet.ActionSheetItem.ItemType.Cancel));
                ActionSheet.show(this, tag, String.format(getString(R.string.MSG_TRAINING_OVERWRITE_CHECK), target), array, TrainingActivity.this);

                return;
            }
        }

        if (section == TRAINING_S_PARTY && row == TRAINING_S_PARTY_R_PARTY) {
            lastTrainingSet(1);
        } else if (section == TRAINING_S_ITEM && row == TRAINING_S_ITEM_R_ITEM) {
            lastTrainingSet(2);
        }
    }

    /**
     * Type 1 asks the server for the last run's units, and the reply fills _arrParty. Type 2
     * rebuilds items locally from the saved file without a request.
     */
    private void lastTrainingSet(int type) {
        _isLastTrainingSet = true;

        if (type == 1) {
            JSONObject req = new JSONObject();
            try {
                req.put("kind", RestoreTraining);
                req.put("item", RestoreOFF);
                req.put("unit", RestoreON);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            APIRequest(BokumakaComConstant.BokumakaComType.TrainingRestoreUnits, req.toString());
        } else if (type == 2) {
            // No request is sent for items, so the guard is lifted at once.
            _isLastTrainingSet = false;

            _arrItem = new ArrayList<DataSource>();

            List<Long> data = new ArrayList<Long>();
            // The doll ids allowed for the current school decide which saved items come back. With
            // a doll count of 0 or less, a single id is used; otherwise a list of ids is used.
            if (_trainingDollCount <= 0) {
                data.add(Define.parseLong(Define.getTrainingDoll(_trainingSchool).get("id"), 0));
            } else {
                for (Hashtable<String, String> item : Define.getTrainingDoll2nd(_trainingSchool, _trainingDollExp, _trainingDollCount)) {
                    data.add(Define.parseLong(item.get("id"), 0));
                }
            }

            // If the file was missing or unreadable, loadSettings left an empty object, so nothing
            // is restored and the item list ends up empty.
            JSONArray items = _trainingSaveData.optJSONArray("TrainingItems");
            if (items != null) {
                for (int i=0; i<items.length(); i++) {
                    JSONObject item = items.optJSONObject(i);
                    JSONObject itemData = item.optJSONObject("data");
                    if (itemData != null) {
                        long id = item.optLong("id");

                        boolean isFound = false;
                        for (long d : data) {
                            if (d == id) {
                                isFound = true;
                                break;
                            }
                        }

                        if (isFound) {
                            String name = itemData.optString("name");
                            // An unlimited item (use_limit 0) shows the infinity label instead of
                            // a remaining count.
                            String remain = (itemData.optInt("use_limit") == 0) ? getString(R.string.LABEL_INFINITY) : itemData.optString("remain_count");
                            String sub = String.format("%1$s/%2$s/%3$s", itemData.optString("caption"), itemData.optString("attr_name"), remain);

                            ItemActivity.CustomData customData = new ItemActivity.CustomData();
                            customData.itemData = itemData;
                            _arrItem.add(new DataSource(id, name, sub, null, null, null, DataSource.DataSourceType.Label, DataSource.CellAccessoryType.None, true, true, customData));
                        }
                    }
                }
            }

            setSelectTableData();
        }
    }

    /**
     * Confirms only when overwrite checking is on and at least one of the two lists is non-empty.
     * Otherwise it restores straight away.
     */
    public void onRestoreAllButtonClicked(View view) {
        if (Setting.getInt(this, "SETTING_TR_OVERWRITE_CHECK", 1) == 1) {
            boolean isConfirm = false;

            if (!(_arrParty != null && _arrParty.size() > 0) && !(_arrItem != null && _arrItem.size() > 0)) {
                isConfirm = false;
            } else {
                isConfirm = true;
            }

            if (isConfirm) {
                ArrayList<ActionSheet.ActionSheetItem> array = new ArrayList<ActionSheet.ActionSheetItem>();
                array.add(new ActionSheet.ActionSheetItem(0, getString(R.string.BUTTON_OK), ActionSheet.ActionSheetItem.ItemType.Destructive));
                array.add(new ActionSheet.ActionSheetItem(1, getString(R.string.BUTTON_CANCEL), ActionSheet.ActionSheetItem.ItemType.Cancel));
                ActionSheet.show(this, 100, String.format(getString(R.string.MSG_OPERATIONS_OVERWRITE_CHECK), getString(R.string.LABEL_ALL)), array, TrainingActivity.this);

                return;
            }
        }

        lastTrainingSetAll();
    }

    /**
     * Restores both sections. Items are rebuilt from the saved file, and units arrive later
     * through the TrainingRestore reply, which then redraws the table with both.
     */
    private void lastTrainingSetAll() {
        _isLastTrainingSet = false;

        // Without a previous run there is nothing to restore.
        if (!_isLastTraining) {
            return;
        }

        _isLastTraining = Setting.getBoolean(this, "START_TRAINING", false);
        int trainingSchool = Setting.getInt(this, "TRAINING_TRAINING_SCHOOL", 0);

        // When the saved school differs from the current one, neither items nor units are restored
        // and no request is sent.
        if (trainingSchool == _trainingSchool) {
            _arrItem = new ArrayList<DataSource>();

            List<Long> data = new ArrayList<Long>();
            if (_trainingDollCount <= 0) {
                data.add(Define.parseLong(Define.getTrainingDoll(_trainingSchool).get("id"), 0));
            } else {
                for (Hashtable<String, String> item : Define.getTrainingDoll2nd(_trainingSchool, _trainingDollExp, _trainingDollCount)) {
                    data.add(Define.parseLong(item.get("id"), 0));
                }
            }

            JSONArray items = _trainingSaveData.optJSONArray("TrainingItems");
            if (items != null) {
                for (int i=0; i<items.length(); i++) {
                    JSONObject item = items.optJSONObject(i);
                    JSONObject itemData = item.optJSONObject("data");
                    if (itemData != null) {
                        long id = item.optLong("id");

                        boolean isFound = false;
                        for (long d : data) {
                            if (d == id) {
                                isFound = true;
                                break;
                            }
                        }

                        if (isFound) {
                            String name = itemData.optString("name");
                            String remain = (itemData.optInt("use_limit") == 0) ? getString(R.string.LABEL_INFINITY) : itemData.optString("remain_count");
                            String sub = String.format("%1$s/%2$s/%3$s", itemData.optString("caption"), itemData.optString("attr_name"), remain);

                            ItemActivity.CustomData customData = new ItemActivity.CustomData();
                            customData.itemData = itemData;
                            _arrItem.add(new DataSource(id, name, sub, null, null, null, DataSource.DataSourceType.Label, DataSource.CellAccessoryType.None, true, true, customData));
                        }
                    }
                }
            }

            JSONObject req = new JSONObject();
            try {
                req.put("kind", RestoreTraining);
                req.put("item", RestoreOFF);
                req.put("unit", RestoreON);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            APIRequest(BokumakaComConstant.BokumakaComType.TrainingRestore, req.toString());
        }
    }

    /**
     * Opens the last-run screen with the log and capacities, which parse to 0 if missing. Right
     * after an execution, that screen is told to reload, and this one refetches on return.
     */
    public void onLastButtonClicked(View view) {
        _isLastTrainingAutoDisp = false;
        if (_isStartingTraining) {
            _isLastTrainingAutoDisp = true;
        }

        returnValueClear();
        TrainingLastActivity.Parameter trainingLastParam = new TrainingLastActivity.Parameter();
        trainingLastParam.logData = _TrainingLog;
        trainingLastParam.itemCapacity = Define.parseInt(_maxItem, 0);
        trainingLastParam.unitCapacity = Define.parseInt(_maxUnit, 0);
        trainingLastParam.isReload = _isStartingTraining;
        Intent intent = new Intent(this, TrainingLastActivity.class);
        push(intent, trainingLastParam);
    }

    /**
     * Opens the last-run screen once this view has appeared, retrying every 10 ms until then. The
     * error flag instead clears both selections and shows an empty table.
     */
    private void showTrainingLastNext() {
        if (_isViewDidAppearError_iOS4) {
            setHidesBackButton(false);
            _arrItem = null;
            _arrParty = null;

            setSelectTableData();
            topMove();
        } else if (_isViewDidAppear) {
            setHidesBackButton(false);
            _isLastTrainingAutoDisp = true;

            returnValueClear();
            TrainingLastActivity.Parameter trainingLastParam = new TrainingLastActivity.Parameter();
            trainingLastParam.logData = _TrainingLog;
            trainingLastParam.itemCapacity = Define.parseInt(_maxItem, 0);
            trainingLastParam.unitCapacity = Define.parseInt(_maxUnit, 0);
            trainingLastParam.isReload = _isStartingTraining;

            Intent intent = new Intent(this, TrainingLastActivity.class);
            push(intent, trainingLastParam);
        } else {
            // retry until the view has appeared
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showTrainingLastNext();
                }
            }, 10);
        }
    }

    @Override
    public void connectionComplete(int code, int resultCode, String msg, JSONObject body) throws JSONException {
        super.connectionComplete(code, resultCode, msg, body);

        if (resultCode == 0) {
            // Any missing key in the Training reply throws JSONException from the get calls, and
            // it propagates to the caller.
            if (code == BokumakaComConstant.BokumakaComType.Training.ordinal()) {
                _isLastTrainingSet = false;

                JSONObject data = body.getJSONObject("data");

                BokumakaAppData appData = BokumakaAppData.getInstance(this);
                appData.checkDictionaryStatus(data);

                _obedienceLv = data.getString("level");
                _maxUnit = null;
                _maxItem = null;

                JSONObject trainingSchool = data.getJSONObject("training_school");
                _trainingSchool = trainingSchool.getInt("id");
                _trainingDollExp = trainingSchool.getInt("doll_exp");
                _trainingDollCount = trainingSchool.getInt("doll_count");
                _maxUnit = trainingSchool.getString("unit_capacity");
                _maxItem = trainingSchool.getString("item_capacity");
                _TrainingLog = data.getJSONObject("training");

                // A fresh reply discards both selections, so the table starts empty.
                _arrItem = null;
                _arrParty = null;

                boolean showLog = Setting.getBoolean(this, "SHOW_LAST_TRAINING_LOG", false);
                _isLastTraining = Setting.getBoolean(this, "START_TRAINING", false);

                Button lastButton = (Button)findViewById(R.id.last_button);
                if (_isLastTraining) {
                    lastButton.setEnabled(true);
                } else {
                    lastButton.setEnabled(false);
                }
                _isStartingTraining = false;

                String trainingResult = _TrainingLog.getString("result");
                // "0" means a run is still in progress.
                _isTraining = trainingResult.equals("0");

                // The last-run screen opens when the log was flagged for display after an
                // execution, or while a run is in progress. Otherwise the selection table is
                // built.
                if (showLog || _isTraining) {
                    setHidesBackButton(true);
                    showTrainingLastNext();
                } else {
                    setSelectTableData();
                }
            } else if (code == BokumakaComConstant.BokumakaComType.TrainingExecution.ordinal()) {
                // After a successful start, LAST_DISP_RESET 0 makes the refetch after the alert go
                // to the server, and the saved flags make the next reply open the last-run screen.
                BokumakaAppData appData = BokumakaAppData.getInstance(this);
                appData.setStartProc(Define.CheckKindTraining);
                _isLastTrainingSet = false;
                Setting.putBoolean(this, "SHOW_LAST_TRAINING_LOG", true);
                Setting.putBoolean(this, "START_TRAINING", true);
                Setting.putInt(this, "LAST_DISP_RESET", 0);
                _isStartingTraining = true;
                _isStartingTrainingReload = true;
                Button lastButton = (Button)findViewById(R.id.last_button);
                lastButton.setEnabled(true);

                _isAlertButtonPushFlag = false;
                // The TrainingExecute tag makes onAlertViewButtonClicked refetch once the alert is
                // dismissed.
                showAlertDialogWithOK(getString(R.string.MSG_TITLE_TRAINING_SUCCESS), String.format(getString(R.string.MSG_TRAINING_SUCCESS), ""), Define.AlertViewTag.TrainingExecute);
            } else if (code == BokumakaComConstant.BokumakaComType.TrainingRestore.ordinal() || code == BokumakaComConstant.BokumakaComType.TrainingRestoreUnits.ordinal()) {
                _isLastTrainingSet = false;
                // Replaces the party with units the server flags as part of the last run
                // ("last_training_flg" of "1"). Both restore types share this path.
                _arrParty = new ArrayList<DataSource>();

                JSONObject data = body.getJSONObject("data");
                JSONArray units = data.getJSONArray("units");
                for (int i=0; i<units.length(); i++) {
                    JSONObject unit = units.getJSONObject(i);

                    String tmp = unit.getString("last_training_flg");
                    if (tmp.equals("1")) {
                        String name = unit.getString("name");
                        long id = unit.getLong("id");

                        UnitActivity.CustomData customData = new UnitActivity.CustomData();
                        customData.unitData = unit;
                        _arrParty.add(new DataSource(id, name, null, null, null, null, DataSource.DataSourceType.Label, DataSource.CellAccessoryType.None, false, true, customData));
                    }
                }

                setSelectTableData();
            }
        } else {
            switch (resultCode) {
                // Execution failure resets the display flag, and its alert tag also triggers a
                // refetch on dismissal.
                case BokumakaComConstant.ERRORCODE_TRAINING_EXECUTION: {
                    Setting.putInt(this, "LAST_DISP_RESET", 0);
                    _isAlertButtonPushFlag = false;
                    showAlertDialogWithOK(getString(R.string.MSG_TITLE_WARNING), getString(R.string.MSG_TRAINING_EXECUTION_ERROR), Define.AlertViewTag.TrainingExecuteError);
                }
                break;

                case BokumakaComConstant.ERRORCODE_TRAINING_UNIT_OPERATION:
                    serverErrorAlert(getString(R.string.MSG_TRAINING_EXECUTION_UNIT_OPERATION));
                    break;

                case BokumakaComConstant.ERRORCODE_TRAINING_ITEM_OPERATION:
                    serverErrorAlert(getString(R.string.MSG_TRAINING_EXECUTION_ITEM_OPERATION));
                    break;

                case BokumakaComConstant.ERRORCODE_TRAINING_TRAINING_SCHOOL_NON:
                    serverErrorAlert(getString(R.string.MSG_TRAINING_EXECUTION_TRAINING_SCHOOL_NON));
                    break;

                case BokumakaComConstant.ERRORCODE_TRAINING_UNIT_MAX:
                    serverErrorAlert(getString(R.string.MSG_TRAINING_EXECUTION_UNIT_MAX_ERROR));
                    break;

                case BokumakaComConstant.ERRORCODE_TRAINING_ITEM_MAX:
                    serverErrorAlert(getString(R.string.MSG_TRAINING_EXECUTION_ITEM_MAX_ERROR));
                    break;

                case BokumakaComConstant.ERRORCODE_TRAINING_OBEDIENCE_LV_ERROR:
                    serverErrorAlert(getString(R.string.MSG_TRAINING_EXECUTION_OBEDIENCE_LV_ERROR));
                    break;

                // With no player data, the table is emptied and shown before the warning.
                case BokumakaComConstant.ERRORCODE_PLAYER_NOTHING:
                    clearDispData();
                    Setting.putInt(this, "LAST_DISP_RESET", 0);
                    applyDataSource();

                    makeKingWarning();
                    break;

                default: {
                    Setting.putInt(this, "LAST_DISP_RESET", 0);
                    // warningView handles known codes itself. Only unhandled codes fall back to
                    // the generic server alert.
                    if (!warningView(resultCode)) {
                        serverErrorAlert();
                    }
                }
                break;
            }

            // Every error clears the restore guard, so the start button works again.
            _isLastTrainingSet = false;
        }
    }

    /**
     * After an execution alert, or an execution error alert, is dismissed, the screen reloads, but
     * only while _isAlertButtonPushFlag is true.
     */
    @Override
    protected void onAlertViewButtonClicked(DialogInterface dialog, int which) {
        super.onAlertViewButtonClicked(dialog, which);

        _isLastTrainingSet = false;

        if (_isAlertButtonPushFlag && (_alertViewTag == Define.AlertViewTag.TrainingExecute || _alertViewTag == Define.AlertViewTag.TrainingExecuteError)) {
            _isAlertButtonPushFlag = false;
            setTableData();
        }
    }

    /**
     * Picks the debug file when the debug build targets the test server. It reads every line
     * joined without separators, and any failure, such as no file on the first run or invalid
     * JSON, leaves an empty object.
     */
    private void loadSettings() {
        _trainingSaveData = null;
        _dataFilePath = null;

        if (Define.DEBUG(this)) {
            boolean testMode = Setting.getBoolean(this, "DEBUG_TESTSERVER", false);

            if (testMode) {
                _dataFilePath = "BokumakaTS_D.dat";
            } else {
                _dataFilePath = "BokumakaTS.dat";
            }
        } else {
            _dataFilePath = "BokumakaTS.dat";
        }

        // _dataFilePath stays set even when reading fails, so saveSettings can still create the
        // file later.
        String fileName = _dataFilePath;
        FileInputStream inStream = null;
        InputStreamReader reader = null;
        BufferedReader buf = null;

        try {
            inStream = openFileInput(fileName);
            reader = new InputStreamReader(inStream);
            buf = new BufferedReader(reader);

            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = buf.readLine()) != null) {
                sb.append(line);
            }

            inStream.close();

            _trainingSaveData = new JSONObject(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();

            _trainingSaveData = new JSONObject();
        }
    }

    /**
     * Overwrites the whole private file with the current saved data. Nothing is written if
     * loadSettings has not yet set the path and data.
     */
    private void saveSettings() {
        if (_dataFilePath != null && _trainingSaveData != null) {
            try {
                String fileName = _dataFilePath;
                FileOutputStream outStream;
                outStream = openFileOutput(fileName, MODE_PRIVATE);
                outStream.write(_trainingSaveData.toString().getBytes());
                outStream.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
