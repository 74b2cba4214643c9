/*
 * Presents a sectioned list of on/off switches, stores each as a 0 or 1 integer through Setting,
 * and sends the state of the two push switches through APIRequest. setTableData builds seven
 * sections from stored values, onItemClick writes a flipped switch back and redraws, and the last
 * row opens LowerBoundSettingImageActivity, whose return onResume handles. A clear action resets
 * the stored keys to their defaults, rebuilds the table and sends the push state. Push changes
 * either request a token, delivered to onRegistered, or blank the stored token, and both routes
 * end in pushSettingSend. _isChangeSetting records any change so onDestroy can report it.
 */
package jp.co.ralberix.android.Bokumaka.LowerBound;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.ralberix.android.Bokumaka.BaseListActivity;
import jp.co.ralberix.android.Bokumaka.BokumakaAppData;
import jp.co.ralberix.android.Bokumaka.Common.ActionSheet;
import jp.co.ralberix.android.Bokumaka.Common.Define;
import jp.co.ralberix.android.Bokumaka.Common.ProgressDialogManager;
import jp.co.ralberix.android.Bokumaka.Common.Setting;
import jp.co.ralberix.android.Bokumaka.DataSource;
import jp.co.ralberix.android.Bokumaka.FCMInstanceIdService;
import jp.co.ralberix.android.Bokumaka.NavigationActivityGroup;
import jp.co.ralberix.android.Bokumaka.R;
import jp.co.ralberix.android.Bokumaka.Service.BokumakaComConstant;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds on BaseListActivity for the sectioned list, its data source and its navigation helpers.
 * It takes action-sheet choices through onActionSheetSelected and FCM token callbacks through
 * onRegistered.
 */
public class LowerBoundSettingActivity
extends
    BaseListActivity
implements
    ActionSheet.OnActionSheetSelectedListener,
    FCMInstanceIdService.OnFCMInstanceIdServiceListener
{

    /**
     * Section indexes follow the order in which setTableData adds its lists to _dataSource and its
     * titles to _keys. onItemClick compares them with dataSource.section, so moving a section
     * means changing the constant, the _keys entry and the add order together, or taps will write
     * the wrong key.
     */
    private static final int LOWERBOUNDSETTING_S_GENERAL = 0;
    private static final int LOWERBOUNDSETTING_S_LOWERBOUND = 1;
    private static final int LOWERBOUNDSETTING_S_KINGSTHRONE = 2;
    private static final int LOWERBOUNDSETTING_S_OPERATIONS = 3;
    private static final int LOWERBOUNDSETTING_S_HEADQUARTERS = 4;
    private static final int LOWERBOUNDSETTING_S_RECORD = 5;
    private static final int LOWERBOUNDSETTING_S_IMAGE = 6;

    /**
     * Row indexes restart at 0 in every section and follow the order of the add calls for that
     * section in setTableData. A row number alone is ambiguous, so the section and row pair picks
     * the key. For example, row 1 is the training push switch in GENERAL but the item-total switch
     * in KINGSTHRONE.
     */
    private static final int LOWERBOUNDSETTING_S_GENERAL_R_PUSH_OP = 0;
    private static final int LOWERBOUNDSETTING_S_GENERAL_R_PUSH_TR = 1;
    private static final int LOWERBOUNDSETTING_S_GENERAL_R_PUSH_SOUND = 2;
    private static final int LOWERBOUNDSETTING_S_GENERAL_R_PUSH_VIBRATION = 3;
    private static final int LOWERBOUNDSETTING_S_GENERAL_R_PUSH_CLEAR = 4;
    /**
     * The LOWERBOUND section holds a single row, the notice mark switch, which onItemClick also
     * uses to update the shared unread count.
     */
    private static final int LOWERBOUNDSETTING_S_LOWERBOUND_R_NOTICE_MARK = 0;
    private static final int LOWERBOUNDSETTING_S_KINGSTHRONE_R_TRASH_VIEW = 0;
    private static final int LOWERBOUNDSETTING_S_KINGSTHRONE_R_ITEM_SUM = 1;
    private static final int LOWERBOUNDSETTING_S_KINGSTHRONE_R_DICTIONARY_UNKNOWN = 2;
    private static final int LOWERBOUNDSETTING_S_KINGSTHRONE_R_DISP_EXPERIENCE = 3;
    private static final int LOWERBOUNDSETTING_S_KINGSTHRONE_R_DISP_PROPERTY = 4;
    private static final int LOWERBOUNDSETTING_S_KINGSTHRONE_R_DISP_SETTING = 5;
    private static final int LOWERBOUNDSETTING_S_KINGSTHRONE_R_DISP_STORY = 6;
    private static final int LOWERBOUNDSETTING_S_KINGSTHRONE_R_DISP_DICTIONARY = 7;
    /**
     * Operations rows 0 to 8. The double-check, overwrite-check and notification-vibration rows
     * share their labels with headquarters rows 11, 12 and 14 but write different keys, so only
     * the section index tells them apart.
     */
    private static final int LOWERBOUNDSETTING_S_OPERATIONS_R_TIME_FORMAT = 0;
    private static final int LOWERBOUNDSETTING_S_OPERATIONS_R_OPERATION_DBLCHECK = 1;
    private static final int LOWERBOUNDSETTING_S_OPERATIONS_R_UNIT_FREE_WARNING = 2;
    private static final int LOWERBOUNDSETTING_S_OPERATIONS_R_ITEM_FREE_WARNING = 3;
    private static final int LOWERBOUNDSETTING_S_OPERATIONS_R_ITEM_WARNING = 4;
    private static final int LOWERBOUNDSETTING_S_OPERATIONS_R_ITEM_PROHIBITION = 5;
    private static final int LOWERBOUNDSETTING_S_OPERATIONS_R_ITEM_LAST_USE_WARNING = 6;
    private static final int LOWERBOUNDSETTING_S_OPERATIONS_R_OP_OVERWRITE_CHECK = 7;
    private static final int LOWERBOUNDSETTING_S_OPERATIONS_R_NOTIFICATION_VIBRATION = 8;
    /**
     * Headquarters rows 0 to 14. These cover the antiquary, mercenary saloon and training
     * switches, which setTableData groups into one section with mixed subtitles.
     */
    private static final int LOWERBOUNDSETTING_S_HEADQUARTERS_R_MONEY_DISP = 0;
    private static final int LOWERBOUNDSETTING_S_HEADQUARTERS_R_PLUS_MINUS = 1;
    private static final int LOWERBOUNDSETTING_S_HEADQUARTERS_R_PLUS_MINUS_REPEAT = 2;
    private static final int LOWERBOUNDSETTING_S_HEADQUARTERS_R_OP_ITEM_WARNING = 3;
    private static final int LOWERBOUNDSETTING_S_HEADQUARTERS_R_BUY_STONE_WARNING = 4;
    private static final int LOWERBOUNDSETTING_S_HEADQUARTERS_R_SELL_STONE_WARNING = 5;
    private static final int LOWERBOUNDSETTING_S_HEADQUARTERS_R_OP_UNIT_WARNING = 6;
    private static final int LOWERBOUNDSETTING_S_HEADQUARTERS_R_TR_UNIT_WARNING = 7;
    private static final int LOWERBOUNDSETTING_S_HEADQUARTERS_R_LEVEL_COMPARE = 8;
    private static final int LOWERBOUNDSETTING_S_HEADQUARTERS_R_LEVEL_DICTIONARY = 9;
    private static final int LOWERBOUNDSETTING_S_HEADQUARTERS_R_RANK_COMPARE = 10;
    private static final int LOWERBOUNDSETTING_S_HEADQUARTERS_R_TRAINING_DBLCHECK = 11;
    private static final int LOWERBOUNDSETTING_S_HEADQUARTERS_R_TR_OVERWRITE_CHECK = 12;
    private static final int LOWERBOUNDSETTING_S_HEADQUARTERS_R_RETURN_HEADQUARTERS = 13;
    private static final int LOWERBOUNDSETTING_S_HEADQUARTERS_R_NOTIFICATION_VIBRATION = 14;
    /**
     * Record rows 0 to 4, matching the five log switches in the order setTableData adds them to
     * dataList5.
     */
    private static final int LOWERBOUNDSETTING_S_RECORD_R_EVENTLOG_ALL_GET = 0;
    private static final int LOWERBOUNDSETTING_S_RECORD_R_DETAILLOG_SCROLL_BTN = 1;
    private static final int LOWERBOUNDSETTING_S_RECORD_R_LOG_ICON = 2;
    private static final int LOWERBOUNDSETTING_S_RECORD_R_LOG_EVENT_MARK = 3;
    private static final int LOWERBOUNDSETTING_S_RECORD_R_DETAILLOG_ICON = 4;
    /**
     * The image section has a single row, and it is the only row that is not a switch. Tapping it
     * opens the image settings screen instead of storing a value.
     */
    private static final int LOWERBOUNDSETTING_S_IMAGE_R_BACKGROUND = 0;

    /**
     * These three empty subclasses give this screen its own parameter, result and custom-data
     * types on top of the navigation and data-source base types. They add no members of their own.
     */
    public static class Parameter extends NavigationActivityGroup.NavigationActivityParameter {
    }
    public static class Result extends NavigationActivityGroup.NavigationActivityResult {
    }
    public static class CustomData extends DataSource.CustomData {
    }

    /*
        Private Properties
    */
    private boolean _isChangeSetting;
    private boolean _isAllClear;
    private final Handler _postHandler = new Handler();

    /*

        Override

    */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The layout must be inflated through initView before any list code runs. Both flags start
        // false, so onDestroy reports nothing unless a setting is changed later.
        super.onCreate(savedInstanceState);
        /*
         * GUIの初期化
         */
        initView(R.layout.lowerbound_setting);
        /*
         * 変数初期化
         */
        _isChangeSetting = false;
        _isAllClear = false;
    }
    @Override
    protected void onStart() {
        // onStart, onPause and onStop only defer to the base class and add no behaviour of their
        // own.
        super.onStart();
    }
    @Override
    protected void onResume() {
        super.onResume();
        /*
         *  RETURN_VALUEの検査
         */
        if (_returnValue != null) {
            // This branch handles a return from LowerBoundSettingImageActivity. The view code is
            // reset to Default first, so a later onResume that still sees a non-null _returnValue
            // takes the redraw branch instead of handling the image return a second time.
            if (_returnViewCode == Define.ViewCode.LowerSettingImage) {
                _returnViewCode = Define.ViewCode.Default;
                topMoveNoAnimated();
                // Marks the background as changed in the shared app data after the scroll back to
                // the top. It then flags this screen as changed, so onDestroy passes the change
                // up, and rebuilds every row from the stored settings.
                BokumakaAppData.getInstance(this).setBackground(true);
                /*
                *  リターン
                 */
                _isChangeSetting = true;
                setTableData();
            } else {
                // Any other return only redraws the visible rows, so each switch reflects its
                // DataSource value. The null and size checks skip the call while the table is
                // empty or not yet built.
                if (_dataSource != null
                && _dataSource.size() > 0) {
                    _listView.invalidateViews();
                }
            }
        } else {
            // With no return value, the visible rows are still redrawn on every resume. This picks
            // up any switch values cached in the DataSource objects since the last draw.
            if (_dataSource != null
            && _dataSource.size() > 0) {
                _listView.invalidateViews();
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
        // The parent receives a LowerSetting return value only after a switch flip, a clear or an
        // image change. If nothing changed, no value is set, so the caller has nothing to react
        // to.
        if (_isChangeSetting) {
            /*
            *  変更有りならRETURN_VALUEセット
             */
            setReturnValue(Define.ViewCode.LowerSetting, null);
        }
    }

    /*
        Table Methods
    */
    @Override
    protected void setTableData() {
        // Rebuilds the whole table from storage. clearDispData empties the previous rows first, so
        // repeated calls after a clear or an image return do not append a second copy of every
        // section.
        super.setTableData();
        this.clearDispData();
        // セクション定義
        this._keys = Arrays.asList(getString(R.string.LABEL_SETTING_GENERAL)
        , getString(R.string.TITLE_LOWER_BOUND)
        , getString(R.string.TITLE_KING_THRONE)
        , getString(R.string.TITLE_OPERATIONS)
        , getString(R.string.LABEL_HEADQUARTER)
        , getString(R.string.TITLE_RECORD)
        , getString(R.string.LABEL_SETTING_IMAGE)
        );
        // セクション：一般
        List<DataSource> dataList = new ArrayList<DataSource>();
        // Each switch row carries its state as the text "0" or "1". Setting.getInt reads the key
        // with the default shown, so a never-set SETTING_PUSH_OP reads 0 and is stored as "0". The
        // clear action writes these same defaults back, so a cleared screen looks like a fresh
        // install.
        dataList.add(new DataSource(getString(R.string.LABEL_SETTING_PUSH_OP)
        , getString(R.string.TITLE_OPERATIONS)
        , String.format("%d", Setting.getInt(this, "SETTING_PUSH_OP", 0))
        , null,null,DataSource.DataSourceType.Switch, DataSource.CellAccessoryType.None, false));
        dataList.add(new DataSource(getString(R.string.LABEL_SETTING_PUSH_TR)
        , getString(R.string.LABEL_TRAINING)
        , String.format("%d", Setting.getInt(this, "SETTING_PUSH_TR", 0))
        , null,null,DataSource.DataSourceType.Switch, DataSource.CellAccessoryType.None, false));
        // Sound and vibration default to 1. Unlike the two push switches above them, they show as
        // on before the user has ever touched them.
        dataList.add(new DataSource(getString(R.string.LABEL_SETTING_PUSH_SOUND)
                , getString(R.string.LABEL_SETTING_PUSH_NOTIFICATION)
                , String.format("%d", Setting.getInt(this, "SETTING_PUSH_SOUND", 1))
                , null,null,DataSource.DataSourceType.Switch, DataSource.CellAccessoryType.None, false));
        dataList.add(new DataSource(getString(R.string.LABEL_SETTING_PUSH_VIBRATE)
                , getString(R.string.LABEL_SETTING_PUSH_NOTIFICATION)
                , String.format("%d", Setting.getInt(this, "SETTING_PUSH_VIBRATION",1))
                , null,null,DataSource.DataSourceType.Switch, DataSource.CellAccessoryType.None, false));
        // The clear-all-push switch defaults to 0 and is stored directly in onItemClick. It does
        // not go through setPushSetting, so it never triggers a token request or a send.
        dataList.add(new DataSource(getString(R.string.LABEL_SETTING_PUSH_CLEAR)
        , getString(R.string.LABEL_SETTING_PUSH_NOTIFICATION)
        , String.format("%d", Setting.getInt(this, "SETTING_CLEAR_ALL_PUSH", 0))
        , null,null,DataSource.DataSourceType.Switch, DataSource.CellAccessoryType.None, false));
        // セクション：下界
        List<DataSource> dataList1 = new ArrayList<DataSource>();
        // The notice mark defaults to on. Its subtitle is the notice label rather than a section
        // title.
        dataList1.add(new DataSource(getString(R.string.LABEL_SETTING_NOTICE_MARK)
        , getString(R.string.LABEL_NOTICE)
        , String.format("%d", Setting.getInt(this, "SETTING_NOTICE_MARK", 1))
        , null,null,DataSource.DataSourceType.Switch, DataSource.CellAccessoryType.None, false));
        // セクション：国王の玉座
        List<DataSource> dataList2 = new ArrayList<DataSource>();
        // Every king's throne switch defaults to 1. The dictionary row is the only one here whose
        // subtitle is the dictionary label rather than the throne title.
        dataList2.add(new DataSource(getString(R.string.LABEL_SETTING_TRASH_VIEW)
        , getString(R.string.TITLE_KING_THRONE)
        , String.format("%d", Setting.getInt(this, "SETTING_TRASH_VIEW", 1))
        , null,null,DataSource.DataSourceType.Switch, DataSource.CellAccessoryType.None, false));
        dataList2.add(new DataSource(getString(R.string.LABEL_SETTING_ITEM_SUM)
        , getString(R.string.TITLE_KING_THRONE)
        , String.format("%d", Setting.getInt(this, "SETTING_ITEM_SUM", 1))
        , null,null,DataSource.DataSourceType.Switch, DataSource.CellAccessoryType.None, false));
        dataList2.add(new DataSource(getString(R.string.LABEL_SETTING_DICTIONARY_UNKNOWN)
        , getString(R.string.LABEL_DICTIONARY)
        , String.format("%d", Setting.getInt(this, "SETTING_DICTIONARY_UNKNOWN", 1))
        , null,null,DataSource.DataSourceType.Switch, DataSource.CellAccessoryType.None, false));
        dataList2.add(new DataSource(getString(R.string.LABEL_SETTING_KINGSTHRONE_DISP_EXPERIENCE)
        , getString(R.string.TITLE_KING_THRONE)
        , String.format("%d", Setting.getInt(this, "SETTING_KINGSTHRONE_DISP_EXPERIENCE", 1))
        , null,null,DataSource.DataSourceType.Switch, DataSource.CellAccessoryType.None, false));
        dataList2.add(new DataSource(getString(R.string.LABEL_SETTING_KINGSTHRONE_DISP_PROPERTY)
        , getString(R.string.TITLE_KING_THRONE)
        , String.format("%d", Setting.getInt(this, "SETTING_KINGSTHRONE_DISP_PROPERTY", 1))
        , null,null,DataSource.DataSourceType.Switch, DataSource.CellAccessoryType.None, false));
        dataList2.add(new DataSource(getString(R.string.LABEL_SETTING_KINGSTHRONE_DISP_SETTING)
        , getString(R.string.TITLE_KING_THRONE)
        , String.format("%d", Setting.getInt(this, "SETTING_KINGSTHRONE_DISP_SETTING", 1))
        , null,null,DataSource.DataSourceType.Switch, DataSource.CellAccessoryType.None, false));
        dataList2.add(new DataSource(getString(R.string.LABEL_SETTING_KINGSTHRONE_DISP_STORY)
        , getString(R.string.TITLE_KING_THRONE)
        , String.format("%d", Setting.getInt(this, "SETTING_KINGSTHRONE_DISP_STORY", 1))
        , null,null,DataSource.DataSourceType.Switch, DataSource.CellAccessoryType.None, false));
        dataList2.add(new DataSource(getString(R.string.LABEL_SETTING_KINGSTHRONE_DISP_DICTIONARY)
        , getString(R.string.TITLE_KING_THRONE)
        , String.format("%d", Setting.getInt(this, "SETTING_KINGSTHRONE_DISP_DICTIONARY", 1))
        , null,null,DataSource.DataSourceType.Switch, DataSource.CellAccessoryType.None, false));
        // セクション：出撃
        List<DataSource> dataList3 = new ArrayList<DataSource>();
        // Operations switches mostly default to 0. The exceptions are overwrite check and
        // notification vibration, which default to 1.
        dataList3.add(new DataSource(getString(R.string.LABEL_SETTING_OPERATION_TIME_FORMAT)
        , getString(R.string.TITLE_OPERATIONS)
        , String.format("%d", Setting.getInt(this, "SETTING_OPERATION_TIME_FORMAT", 0))
        , null,null,DataSource.DataSourceType.Switch, DataSource.CellAccessoryType.None, false));
        dataList3.add(new DataSource(getString(R.string.LABEL_SETTING_DBLCHECK)
        , getString(R.string.TITLE_OPERATIONS)
        , String.format("%d", Setting.getInt(this, "SETTING_OPERATION_DBLCHECK", 0))
        , null,null,DataSource.DataSourceType.Switch, DataSource.CellAccessoryType.None, false));
        dataList3.add(new DataSource(getString(R.string.LABEL_SETTING_UNIT_FREE_WARNING)
        , getString(R.string.TITLE_OPERATIONS)
        , String.format("%d", Setting.getInt(this, "SETTING_UNIT_FREE_WARNING", 0))
        , null,null,DataSource.DataSourceType.Switch, DataSource.CellAccessoryType.None, false));
        dataList3.add(new DataSource(getString(R.string.LABEL_SETTING_ITEM_FREE_WARNING)
        , getString(R.string.TITLE_OPERATIONS)
        , String.format("%d", Setting.getInt(this, "SETTING_ITEM_FREE_WARNING", 0))
        , null,null,DataSource.DataSourceType.Switch, DataSource.CellAccessoryType.None, false));
        dataList3.add(new DataSource(getString(R.string.LABEL_SETTING_ITEM_WARNING)
        , getString(R.string.TITLE_OPERATIONS)
        , String.format("%d", Setting.getInt(this, "SETTING_OPERATION_ITEM_WARNING", 0))
        , null,null,DataSource.DataSourceType.Switch, DataSource.CellAccessoryType.None, false));
        dataList3.add(new DataSource(getString(R.string.LABEL_SETTING_ITEM_PROHIBITION)
        , getString(R.string.TITLE_OPERATIONS)
        , String.format("%d", Setting.getInt(this, "SETTING_ITEM_PROHIBITION", 0))
        , null,null,DataSource.DataSourceType.Switch, DataSource.CellAccessoryType.None, false));
        // The subtitle joins two strings with " / ". For example, the operations title is followed
        // by the last-use note text.
        dataList3.add(new DataSource(getString(R.string.LABEL_SETTING_ITEM_LAST_USE_WARNING)
        , String.format("%s / %s",getString(R.string.TITLE_OPERATIONS), getString(R.string.LABEL_SETTING_ITEM_LAST_USE_WARNING_NOTES))
        , String.format("%d", Setting.getInt(this, "SETTING_ITEM_LAST_USE_WARNING", 0))
        , null,null,DataSource.DataSourceType.Switch, DataSource.CellAccessoryType.None, false));
        dataList3.add(new DataSource(getString(R.string.LABEL_SETTING_OVERWRITE_CHECK)
        , getString(R.string.TITLE_OPERATIONS)
        , String.format("%d", Setting.getInt(this, "SETTING_OP_OVERWRITE_CHECK", 1))
        , null,null,DataSource.DataSourceType.Switch, DataSource.CellAccessoryType.None, false));
        dataList3.add(new DataSource(getString(R.string.LABEL_SETTING_NOTIFICATION_VIBRATION)
        , String.format("%s / %s",getString(R.string.TITLE_OPERATIONS), getString(R.string.LABEL_SETTING_NOTIFICATION_VIBRATION_NOTES))
        , String.format("%d", Setting.getInt(this, "SETTING_OP_NOTIFICATION_VIBRATION", 1))
        , null,null,DataSource.DataSourceType.Switch, DataSource.CellAccessoryType.None, false));
        // セクション：本部
        List<DataSource> dataList4 = new ArrayList<DataSource>();
        // The headquarters section mixes antiquary, mercenary saloon and training rows. Its
        // defaults are 1 only for plus-minus repeat, the two stone warnings, training overwrite
        // check and training vibration.
        dataList4.add(new DataSource(getString(R.string.LABEL_SETTING_HEADQUARTERS_MONEY_DISP)
        , getString(R.string.LABEL_HEADQUARTER)
        , String.format("%d", Setting.getInt(this, "SETTING_HEADQUARTERS_MONEY_DISP", 0))
        , null,null,DataSource.DataSourceType.Switch, DataSource.CellAccessoryType.None, false));
        // This subtitle uses "%s/%s" without spaces, unlike the " / " joins elsewhere in this
        // method.
        dataList4.add(new DataSource(getString(R.string.LABEL_SETTING_PLUS_MINUS)
        , String.format("%s/%s", getString(R.string.TITLE_ANTIQUARY), getString(R.string.TITLE_MERCENARYSALOON))
        , String.format("%d", Setting.getInt(this, "SETTING_PLUS_MINUS", 0))
        , null,null,DataSource.DataSourceType.Switch, DataSource.CellAccessoryType.None, false));
        dataList4.add(new DataSource(getString(R.string.LABEL_SETTING_PLUS_MINUS_REPEAT)
        , String.format("%s/%s", getString(R.string.TITLE_ANTIQUARY), getString(R.string.TITLE_MERCENARYSALOON))
        , String.format("%d", Setting.getInt(this, "SETTING_PLUS_MINUS_REPEAT", 1))
        , null,null,DataSource.DataSourceType.Switch, DataSource.CellAccessoryType.None, false));
        dataList4.add(new DataSource(getString(R.string.LABEL_SETTING_OP_ITEM_WARNING)
        , getString(R.string.TITLE_ANTIQUARY)
        , String.format("%d", Setting.getInt(this, "SETTING_SELL_OP_ITEM_WARNING", 0))
        , null,null,DataSource.DataSourceType.Switch, DataSource.CellAccessoryType.None, false));
        dataList4.add(new DataSource(getString(R.string.LABEL_SETTING_BUY_STONE_WARNING)
        , getString(R.string.TITLE_ANTIQUARY)
        , String.format("%d", Setting.getInt(this, "SETTING_BUY_STONE_WARNING", 1))
        , null,null,DataSource.DataSourceType.Switch, DataSource.CellAccessoryType.None, false));
        dataList4.add(new DataSource(getString(R.string.LABEL_SETTING_SELL_STONE_WARNING)
        , getString(R.string.TITLE_ANTIQUARY)
        , String.format("%d", Setting.getInt(this, "SETTING_SELL_STONE_WARNING", 1))
        , null,null,DataSource.DataSourceType.Switch, DataSource.CellAccessoryType.None, false));
        dataList4.add(new DataSource(getString(R.string.LABEL_SETTING_OP_UNIT_WARNING)
        , getString(R.string.TITLE_MERCENARYSALOON)
        , String.format("%d", Setting.getInt(this, "SETTING_SELL_OP_UNIT_WARNING", 0))
        , null,null,DataSource.DataSourceType.Switch, DataSource.CellAccessoryType.None, false));
        dataList4.add(new DataSource(getString(R.string.LABEL_SETTING_TR_UNIT_WARNING)
        , getString(R.string.TITLE_MERCENARYSALOON)
        , String.format("%d", Setting.getInt(this, "SETTING_SELL_TR_UNIT_WARNING", 0))
        , null,null,DataSource.DataSourceType.Switch, DataSource.CellAccessoryType.None, false));
        dataList4.add(new DataSource(getString(R.string.LABEL_SETTING_LEVEL_COMPARE)
        , getString(R.string.TITLE_MERCENARYSALOON)
        , String.format("%d", Setting.getInt(this, "SETTING_LEVEL_COMPARE", 0))
        , null,null,DataSource.DataSourceType.Switch, DataSource.CellAccessoryType.None, false));
        dataList4.add(new DataSource(getString(R.string.LABEL_SETTING_LEVEL_DICTIONARY)
        , getString(R.string.TITLE_MERCENARYSALOON)
        , String.format("%d", Setting.getInt(this, "SETTING_LEVEL_DICTIONARY", 0))
        , null,null,DataSource.DataSourceType.Switch, DataSource.CellAccessoryType.None, false));
        dataList4.add(new DataSource(getString(R.string.LABEL_SETTING_RANK_COMPARE)
        , getString(R.string.TITLE_MERCENARYSALOON)
        , String.format("%d", Setting.getInt(this, "SETTING_RANK_COMPARE", 0))
        , null,null,DataSource.DataSourceType.Switch, DataSource.CellAccessoryType.None, false));
        // This row reuses the double-check label from the operations section but reads
        // SETTING_TRAINING_DBLCHECK. The next row likewise reuses the overwrite label for
        // SETTING_TR_OVERWRITE_CHECK.
        dataList4.add(new DataSource(getString(R.string.LABEL_SETTING_DBLCHECK)
        , getString(R.string.LABEL_TRAINING)
        , String.format("%d", Setting.getInt(this, "SETTING_TRAINING_DBLCHECK", 0))
        , null,null,DataSource.DataSourceType.Switch, DataSource.CellAccessoryType.None, false));
        dataList4.add(new DataSource(getString(R.string.LABEL_SETTING_OVERWRITE_CHECK)
        , getString(R.string.LABEL_TRAINING)
        , String.format("%d", Setting.getInt(this, "SETTING_TR_OVERWRITE_CHECK", 1))
        , null,null,DataSource.DataSourceType.Switch, DataSource.CellAccessoryType.None, false));
        dataList4.add(new DataSource(getString(R.string.LABEL_SETTING_RETURN_HEADQUARTERS)
        , getString(R.string.LABEL_TRAINING)
        , String.format("%d", Setting.getInt(this, "SETTING_TRAINING_RETURN_HEADQUARTERS", 0))
        , null,null,DataSource.DataSourceType.Switch, DataSource.CellAccessoryType.None, false));
        dataList4.add(new DataSource(getString(R.string.LABEL_SETTING_NOTIFICATION_VIBRATION)
        , String.format("%s / %s",getString(R.string.LABEL_TRAINING), getString(R.string.LABEL_SETTING_NOTIFICATION_VIBRATION_NOTES))
        , String.format("%d", Setting.getInt(this, "SETTING_TR_NOTIFICATION_VIBRATION", 1))
        , null,null,DataSource.DataSourceType.Switch, DataSource.CellAccessoryType.None, false));
        // セクション：記録
        List<DataSource> dataList5 = new ArrayList<DataSource>();
        // Event-log fetch defaults to 0. The four display switches in this section default to 1.
        dataList5.add(new DataSource(getString(R.string.LABEL_SETTING_EVENTLOG_ALL_GET)
        , getString(R.string.TITLE_RECORD_LOG)
        , String.format("%d", Setting.getInt(this, "SETTING_EVENTLOG_ALL_GET", 0))
        , null,null,DataSource.DataSourceType.Switch, DataSource.CellAccessoryType.None, false));
        dataList5.add(new DataSource(getString(R.string.LABEL_SETTING_SCROOL_VIEW)
        , getString(R.string.TITLE_RECORD_LOG)
        , String.format("%d", Setting.getInt(this, "SETTING_DETAILLOG_SCROLL_BTN", 1))
        , null,null,DataSource.DataSourceType.Switch, DataSource.CellAccessoryType.None, false));
        dataList5.add(new DataSource(getString(R.string.LABEL_SETTING_LOG_ICON_VIEW)
        , getString(R.string.TITLE_RECORD_LOG)
        , String.format("%d", Setting.getInt(this, "SETTING_LOG_ICON", 1))
        , null,null,DataSource.DataSourceType.Switch, DataSource.CellAccessoryType.None, false));
        dataList5.add(new DataSource(getString(R.string.LABEL_SETTING_LOG_EVENT_MARK_VIEW)
        , getString(R.string.TITLE_RECORD_LOG)
        , String.format("%d", Setting.getInt(this, "SETTING_LOG_EVENT_MARK_VIEW", 1))
        , null,null,DataSource.DataSourceType.Switch, DataSource.CellAccessoryType.None, false));
        dataList5.add(new DataSource(getString(R.string.LABEL_SETTING_DETAILLOG_ICON_VIEW)
        , getString(R.string.TITLE_RECORD_LOG_DETAIL)
        , String.format("%d", Setting.getInt(this, "SETTING_DETAILLOG_ICON", 1))
        , null,null,DataSource.DataSourceType.Switch, DataSource.CellAccessoryType.None, false));
        // セクション：画像設定
        List<DataSource> dataList6 = new ArrayList<DataSource>();
        // This is a Label row with a disclosure indicator and a null value rather than a switch.
        // Taps on it therefore reach the non-toggle branch of onItemClick. Its subtitle is the
        // image-setting warning message.
        dataList6.add(new DataSource(getString(R.string.LABEL_SETTING_IMAGE)
        , getString(R.string.MSG_IMAGE_SETTING_WARNING)
        , null
        , null,null,DataSource.DataSourceType.Label,  DataSource.CellAccessoryType.DisclosureIndicator, false));
        // dataSourceの加算
        this._dataSource.add(dataList);
        this._dataSource.add(dataList1);
        this._dataSource.add(dataList2);
        this._dataSource.add(dataList3);
        this._dataSource.add(dataList4);
        this._dataSource.add(dataList5);
        this._dataSource.add(dataList6);
        this.applyDataSource();
    }
    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // Looks up the row's DataSource by its list position. Switch flips and plain row taps both
        // arrive here, and the id argument tells them apart.
        ListView listView = (ListView)parent;
        DataSource dataSource = (DataSource)listView.getItemAtPosition(position);
        // An id equal to ToggleButtonId means the switch itself was flipped and view is that
        // ToggleButton. Its checked state after the flip is stored as 1 for on and 0 for off. Any
        // flip marks the screen as changed before the matching key is even looked up.
        if (id == ToggleButtonId) {
            this._isChangeSetting = true;
            if (dataSource.section == LOWERBOUNDSETTING_S_GENERAL && dataSource.row == LOWERBOUNDSETTING_S_GENERAL_R_PUSH_OP) {
                // The two push switches go through setPushSetting, which stores the value and also
                // starts a token request or a send. Every other switch only writes its own key.
                setPushSetting("SETTING_PUSH_OP",((ToggleButton)view).isChecked() ? 1 : 0);
            } else if (dataSource.section == LOWERBOUNDSETTING_S_GENERAL && dataSource.row == LOWERBOUNDSETTING_S_GENERAL_R_PUSH_TR) {
                setPushSetting("SETTING_PUSH_TR",((ToggleButton) view).isChecked() ? 1 : 0);
            } else if (dataSource.section == LOWERBOUNDSETTING_S_GENERAL && dataSource.row == LOWERBOUNDSETTING_S_GENERAL_R_PUSH_SOUND) {
                Setting.putInt(this, "SETTING_PUSH_SOUND",((ToggleButton)view).isChecked() ? 1 : 0);
            } else if (dataSource.section == LOWERBOUNDSETTING_S_GENERAL && dataSource.row == LOWERBOUNDSETTING_S_GENERAL_R_PUSH_VIBRATION) {
                Setting.putInt(this, "SETTING_PUSH_VIBRATION",((ToggleButton)view).isChecked() ? 1 : 0);
            } else if (dataSource.section == LOWERBOUNDSETTING_S_GENERAL && dataSource.row == LOWERBOUNDSETTING_S_GENERAL_R_PUSH_CLEAR) {
                Setting.putInt(this, "SETTING_CLEAR_ALL_PUSH",((ToggleButton)view).isChecked() ? 1 : 0);
            } else if (dataSource.section == LOWERBOUNDSETTING_S_LOWERBOUND && dataSource.row == LOWERBOUNDSETTING_S_LOWERBOUND_R_NOTICE_MARK) {
                // Turning the notice mark on sets the shared unread notice count to unknown.
                // Turning it off sets the count to 0. The stored switch value is written before
                // either call.
                ToggleButton toggleButton = (ToggleButton)view;
                Setting.putInt(this, "SETTING_NOTICE_MARK",toggleButton.isChecked() ? 1 : 0);
                if (toggleButton.isChecked()) {
                    BokumakaAppData.getInstance(this).setNoticeUnreadUnknown();
                } else {
                    BokumakaAppData.getInstance(this).setNoticeUnreadCount(0);
                }
            } else if (dataSource.section == LOWERBOUNDSETTING_S_KINGSTHRONE && dataSource.row == LOWERBOUNDSETTING_S_KINGSTHRONE_R_TRASH_VIEW) {
                // The remaining branches all follow the same pattern: the section and row pair
                // selects one key, which receives 1 or 0 from the switch. The keys match the ones
                // setTableData read for that row.
                Setting.putInt(this, "SETTING_TRASH_VIEW",((ToggleButton)view).isChecked() ? 1 : 0);
            } else if (dataSource.section == LOWERBOUNDSETTING_S_KINGSTHRONE && dataSource.row == LOWERBOUNDSETTING_S_KINGSTHRONE_R_ITEM_SUM) {
                Setting.putInt(this, "SETTING_ITEM_SUM",((ToggleButton)view).isChecked() ? 1 : 0);
            } else if (dataSource.section == LOWERBOUNDSETTING_S_KINGSTHRONE && dataSource.row == LOWERBOUNDSETTING_S_KINGSTHRONE_R_DICTIONARY_UNKNOWN) {
                Setting.putInt(this, "SETTING_DICTIONARY_UNKNOWN",((ToggleButton)view).isChecked() ? 1 : 0);
            } else if (dataSource.section == LOWERBOUNDSETTING_S_KINGSTHRONE && dataSource.row == LOWERBOUNDSETTING_S_KINGSTHRONE_R_DISP_EXPERIENCE) {
                Setting.putInt(this, "SETTING_KINGSTHRONE_DISP_EXPERIENCE",((ToggleButton)view).isChecked() ? 1 : 0);
            } else if (dataSource.section == LOWERBOUNDSETTING_S_KINGSTHRONE && dataSource.row == LOWERBOUNDSETTING_S_KINGSTHRONE_R_DISP_PROPERTY) {
                Setting.putInt(this, "SETTING_KINGSTHRONE_DISP_PROPERTY",((ToggleButton)view).isChecked() ? 1 : 0);
            } else if (dataSource.section == LOWERBOUNDSETTING_S_KINGSTHRONE && dataSource.row == LOWERBOUNDSETTING_S_KINGSTHRONE_R_DISP_SETTING) {
                Setting.putInt(this, "SETTING_KINGSTHRONE_DISP_SETTING",((ToggleButton)view).isChecked() ? 1 : 0);
            } else if (dataSource.section == LOWERBOUNDSETTING_S_KINGSTHRONE && dataSource.row == LOWERBOUNDSETTING_S_KINGSTHRONE_R_DISP_STORY) {
                Setting.putInt(this, "SETTING_KINGSTHRONE_DISP_STORY",((ToggleButton)view).isChecked() ? 1 : 0);
            } else if (dataSource.section == LOWERBOUNDSETTING_S_KINGSTHRONE && dataSource.row == LOWERBOUNDSETTING_S_KINGSTHRONE_R_DISP_DICTIONARY) {
                Setting.putInt(this, "SETTING_KINGSTHRONE_DISP_DICTIONARY",((ToggleButton)view).isChecked() ? 1 : 0);
            } else if (dataSource.section == LOWERBOUNDSETTING_S_OPERATIONS && dataSource.row == LOWERBOUNDSETTING_S_OPERATIONS_R_TIME_FORMAT) {
                Setting.putInt(this, "SETTING_OPERATION_TIME_FORMAT",((ToggleButton)view).isChecked() ? 1 : 0);
            } else if (dataSource.section == LOWERBOUNDSETTING_S_OPERATIONS && dataSource.row == LOWERBOUNDSETTING_S_OPERATIONS_R_OPERATION_DBLCHECK) {
                Setting.putInt(this, "SETTING_OPERATION_DBLCHECK",((ToggleButton)view).isChecked() ? 1 : 0);
            } else if (dataSource.section == LOWERBOUNDSETTING_S_OPERATIONS && dataSource.row == LOWERBOUNDSETTING_S_OPERATIONS_R_UNIT_FREE_WARNING) {
                Setting.putInt(this, "SETTING_UNIT_FREE_WARNING",((ToggleButton)view).isChecked() ? 1 : 0);
            } else if (dataSource.section == LOWERBOUNDSETTING_S_OPERATIONS && dataSource.row == LOWERBOUNDSETTING_S_OPERATIONS_R_ITEM_FREE_WARNING) {
                Setting.putInt(this, "SETTING_ITEM_FREE_WARNING",((ToggleButton)view).isChecked() ? 1 : 0);
            } else if (dataSource.section == LOWERBOUNDSETTING_S_OPERATIONS && dataSource.row == LOWERBOUNDSETTING_S_OPERATIONS_R_ITEM_WARNING) {
                Setting.putInt(this, "SETTING_OPERATION_ITEM_WARNING",((ToggleButton)view).isChecked() ? 1 : 0);
            } else if (dataSource.section == LOWERBOUNDSETTING_S_OPERATIONS && dataSource.row == LOWERBOUNDSETTING_S_OPERATIONS_R_ITEM_PROHIBITION) {
                Setting.putInt(this, "SETTING_ITEM_PROHIBITION",((ToggleButton)view).isChecked() ? 1 : 0);
            } else if (dataSource.section == LOWERBOUNDSETTING_S_OPERATIONS && dataSource.row == LOWERBOUNDSETTING_S_OPERATIONS_R_ITEM_LAST_USE_WARNING) {
                Setting.putInt(this, "SETTING_ITEM_LAST_USE_WARNING",((ToggleButton)view).isChecked() ? 1 : 0);
            } else if (dataSource.section == LOWERBOUNDSETTING_S_OPERATIONS && dataSource.row == LOWERBOUNDSETTING_S_OPERATIONS_R_OP_OVERWRITE_CHECK) {
                Setting.putInt(this, "SETTING_OP_OVERWRITE_CHECK",((ToggleButton)view).isChecked() ? 1 : 0);
            } else if (dataSource.section == LOWERBOUNDSETTING_S_OPERATIONS && dataSource.row == LOWERBOUNDSETTING_S_OPERATIONS_R_NOTIFICATION_VIBRATION) {
                Setting.putInt(this, "SETTING_OP_NOTIFICATION_VIBRATION",((ToggleButton)view).isChecked() ? 1 : 0);
            } else if (dataSource.section == LOWERBOUNDSETTING_S_HEADQUARTERS && dataSource.row == LOWERBOUNDSETTING_S_HEADQUARTERS_R_MONEY_DISP) {
                Setting.putInt(this, "SETTING_HEADQUARTERS_MONEY_DISP",((ToggleButton)view).isChecked() ? 1 : 0);
            } else if (dataSource.section == LOWERBOUNDSETTING_S_HEADQUARTERS && dataSource.row == LOWERBOUNDSETTING_S_HEADQUARTERS_R_PLUS_MINUS) {
                Setting.putInt(this, "SETTING_PLUS_MINUS",((ToggleButton)view).isChecked() ? 1 : 0);
            } else if (dataSource.section == LOWERBOUNDSETTING_S_HEADQUARTERS && dataSource.row == LOWERBOUNDSETTING_S_HEADQUARTERS_R_PLUS_MINUS_REPEAT) {
                Setting.putInt(this, "SETTING_PLUS_MINUS_REPEAT",((ToggleButton)view).isChecked() ? 1 : 0);
            } else if (dataSource.section == LOWERBOUNDSETTING_S_HEADQUARTERS && dataSource.row == LOWERBOUNDSETTING_S_HEADQUARTERS_R_OP_ITEM_WARNING) {
                Setting.putInt(this, "SETTING_SELL_OP_ITEM_WARNING",((ToggleButton)view).isChecked() ? 1 : 0);
            } else if (dataSource.section == LOWERBOUNDSETTING_S_HEADQUARTERS && dataSource.row == LOWERBOUNDSETTING_S_HEADQUARTERS_R_BUY_STONE_WARNING) {
                Setting.putInt(this, "SETTING_BUY_STONE_WARNING",((ToggleButton)view).isChecked() ? 1 : 0);
            } else if (dataSource.section == LOWERBOUNDSETTING_S_HEADQUARTERS && dataSource.row == LOWERBOUNDSETTING_S_HEADQUARTERS_R_SELL_STONE_WARNING) {
                Setting.putInt(this, "SETTING_SELL_STONE_WARNING",((ToggleButton)view).isChecked() ? 1 : 0);
            } else if (dataSource.section == LOWERBOUNDSETTING_S_HEADQUARTERS && dataSource.row == LOWERBOUNDSETTING_S_HEADQUARTERS_R_OP_UNIT_WARNING) {
                Setting.putInt(this, "SETTING_SELL_OP_UNIT_WARNING",((ToggleButton)view).isChecked() ? 1 : 0);
            } else if (dataSource.section == LOWERBOUNDSETTING_S_HEADQUARTERS && dataSource.row == LOWERBOUNDSETTING_S_HEADQUARTERS_R_TR_UNIT_WARNING) {
                Setting.putInt(this, "SETTING_SELL_TR_UNIT_WARNING",((ToggleButton)view).isChecked() ? 1 : 0);
            } else if (dataSource.section == LOWERBOUNDSETTING_S_HEADQUARTERS && dataSource.row == LOWERBOUNDSETTING_S_HEADQUARTERS_R_LEVEL_COMPARE) {
                Setting.putInt(this, "SETTING_LEVEL_COMPARE",((ToggleButton)view).isChecked() ? 1 : 0);
            } else if (dataSource.section == LOWERBOUNDSETTING_S_HEADQUARTERS && dataSource.row == LOWERBOUNDSETTING_S_HEADQUARTERS_R_LEVEL_DICTIONARY) {
                Setting.putInt(this, "SETTING_LEVEL_DICTIONARY",((ToggleButton)view).isChecked() ? 1 : 0);
            } else if (dataSource.section == LOWERBOUNDSETTING_S_HEADQUARTERS && dataSource.row == LOWERBOUNDSETTING_S_HEADQUARTERS_R_RANK_COMPARE) {
                Setting.putInt(this, "SETTING_RANK_COMPARE",((ToggleButton)view).isChecked() ? 1 : 0);
            } else if (dataSource.section == LOWERBOUNDSETTING_S_HEADQUARTERS && dataSource.row == LOWERBOUNDSETTING_S_HEADQUARTERS_R_TRAINING_DBLCHECK) {
                Setting.putInt(this, "SETTING_TRAINING_DBLCHECK",((ToggleButton)view).isChecked() ? 1 : 0);
            } else if (dataSource.section == LOWERBOUNDSETTING_S_HEADQUARTERS && dataSource.row == LOWERBOUNDSETTING_S_HEADQUARTERS_R_TR_OVERWRITE_CHECK) {
                Setting.putInt(this, "SETTING_TR_OVERWRITE_CHECK",((ToggleButton)view).isChecked() ? 1 : 0);
            } else if (dataSource.section == LOWERBOUNDSETTING_S_HEADQUARTERS && dataSource.row == LOWERBOUNDSETTING_S_HEADQUARTERS_R_RETURN_HEADQUARTERS) {
                Setting.putInt(this, "SETTING_TRAINING_RETURN_HEADQUARTERS",((ToggleButton)view).isChecked() ? 1 : 0);
            } else if (dataSource.section == LOWERBOUNDSETTING_S_HEADQUARTERS && dataSource.row == LOWERBOUNDSETTING_S_HEADQUARTERS_R_NOTIFICATION_VIBRATION) {
                Setting.putInt(this, "SETTING_TR_NOTIFICATION_VIBRATION",((ToggleButton)view).isChecked() ? 1 : 0);
            } else if (dataSource.section == LOWERBOUNDSETTING_S_RECORD && dataSource.row == LOWERBOUNDSETTING_S_RECORD_R_EVENTLOG_ALL_GET) {
                Setting.putInt(this, "SETTING_EVENTLOG_ALL_GET",((ToggleButton)view).isChecked() ? 1 : 0);
            } else if (dataSource.section == LOWERBOUNDSETTING_S_RECORD && dataSource.row == LOWERBOUNDSETTING_S_RECORD_R_DETAILLOG_SCROLL_BTN) {
                Setting.putInt(this, "SETTING_DETAILLOG_SCROLL_BTN",((ToggleButton)view).isChecked() ? 1 : 0);
            } else if (dataSource.section == LOWERBOUNDSETTING_S_RECORD && dataSource.row == LOWERBOUNDSETTING_S_RECORD_R_LOG_ICON) {
                Setting.putInt(this, "SETTING_LOG_ICON",((ToggleButton)view).isChecked() ? 1 : 0);
            } else if (dataSource.section == LOWERBOUNDSETTING_S_RECORD && dataSource.row == LOWERBOUNDSETTING_S_RECORD_R_LOG_EVENT_MARK) {
                Setting.putInt(this, "SETTING_LOG_EVENT_MARK_VIEW",((ToggleButton)view).isChecked() ? 1 : 0);
            } else if (dataSource.section == LOWERBOUNDSETTING_S_RECORD && dataSource.row == LOWERBOUNDSETTING_S_RECORD_R_DETAILLOG_ICON) {
                Setting.putInt(this, "SETTING_DETAILLOG_ICON",((ToggleButton)view).isChecked() ? 1 : 0);
            }
            // Keeps the row's cached value in step with the switch, so a later invalidateViews or
            // applyDataSource redraws it in its new state. This runs for every switch flip, even
            // one that matched no branch above.
            dataSource.value = String.format("%d", ((ToggleButton)view).isChecked() ? 1 : 0);
            this.applyDataSource();
        } else if (dataSource.section == LOWERBOUNDSETTING_S_IMAGE && dataSource.row == LOWERBOUNDSETTING_S_IMAGE_R_BACKGROUND) {
            // バックグランドイメージ設定
            returnValueClear();
            // returnValueClear runs before the push, so onResume later sees only what
            // LowerBoundSettingImageActivity returns and not an earlier value.
            push(new Intent(this, LowerBoundSettingImageActivity.class), null);
        }
    }

    /*
        Actions
    */
    @SuppressWarnings("unused")
    public void onClearButtonClicked(View view) {
        // Builds a two-item sheet: index 0 is the destructive clear and index 1 cancels. These
        // indexes are the selectedIndex values that onActionSheetSelected switches on.
        final List<ActionSheet.ActionSheetItem> items = Arrays.asList(
                new ActionSheet.ActionSheetItem(0, getString(R.string.BUTTON_SETTING_CLEAR),
                        ActionSheet.ActionSheetItem.ItemType.Destructive),
                new ActionSheet.ActionSheetItem(1, getString(R.string.BUTTON_CANCEL),
                        ActionSheet.ActionSheetItem.ItemType.Cancel)
        );
        // Shows the sheet with id 0 and this activity as its listener. The user's choice comes
        // back through onActionSheetSelected.
        ActionSheet.show(this, 0, getString(R.string.MSG_SETTING_CLEAR), items, this);
    }
    /*

        ActionSheetDelegate Methods

    */
    @Override
    @SuppressWarnings("unused")
    public void onActionSheetSelected(final int sheetId, final int selectedIndex) {
        /*
         *  シート種別
         */
        switch (selectedIndex) {
            // Index 0 is the clear item, and only selectedIndex is checked; sheetId is ignored.
            // Each key shown on this screen gets the same default that setTableData passes to
            // Setting.getInt. SETTING_SWIPE and SETTING_KINGSTHRONE_DISP_TRADE are also set to 1,
            // though they have no row here.
            case 0:
                //
                // 削除
                //
                this._isChangeSetting = true;
                //
                // 設定のクリア
                //
                Setting.putInt(this, "SETTING_PUSH_OP",0);
                // Both push switches are turned off, so the send at the end of this case carries
                // flag 0.
                Setting.putInt(this,"SETTING_PUSH_TR",0);
                Setting.putInt(this,"SETTING_PUSH_SOUND",1);
                Setting.putInt(this,"SETTING_PUSH_VIBRATION",1);
                Setting.putInt(this,"SETTING_CLEAR_ALL_PUSH",0);

                // Notice and king's throne keys are all reset to 1.
                Setting.putInt(this, "SETTING_SWIPE", 1);
                Setting.putInt(this, "SETTING_NOTICE_MARK", 1);
                Setting.putInt(this, "SETTING_TRASH_VIEW", 1);
                Setting.putInt(this, "SETTING_ITEM_SUM", 1);
                Setting.putInt(this, "SETTING_DICTIONARY_UNKNOWN", 1);
                Setting.putInt(this, "SETTING_KINGSTHRONE_DISP_EXPERIENCE", 1);
                Setting.putInt(this, "SETTING_KINGSTHRONE_DISP_PROPERTY", 1);
                Setting.putInt(this, "SETTING_KINGSTHRONE_DISP_SETTING", 1);
                Setting.putInt(this, "SETTING_KINGSTHRONE_DISP_TRADE", 1);
                Setting.putInt(this, "SETTING_KINGSTHRONE_DISP_STORY", 1);
                Setting.putInt(this, "SETTING_KINGSTHRONE_DISP_DICTIONARY",1);

                // Operations keys are reset to 0, except overwrite check and notification
                // vibration, which are reset to 1.
                Setting.putInt(this, "SETTING_OPERATION_TIME_FORMAT", 0);
                Setting.putInt(this, "SETTING_OPERATION_DBLCHECK", 0);
                Setting.putInt(this, "SETTING_UNIT_FREE_WARNING", 0);
                Setting.putInt(this, "SETTING_ITEM_FREE_WARNING", 0);
                Setting.putInt(this, "SETTING_OPERATION_ITEM_WARNING", 0);
                Setting.putInt(this, "SETTING_ITEM_PROHIBITION", 0);
                Setting.putInt(this, "SETTING_ITEM_LAST_USE_WARNING", 0);
                Setting.putInt(this, "SETTING_OP_OVERWRITE_CHECK", 1);
                Setting.putInt(this, "SETTING_OP_NOTIFICATION_VIBRATION", 1);

                // Headquarters keys are reset to the same mix of 0 and 1 that setTableData uses as
                // its defaults.
                Setting.putInt(this, "SETTING_HEADQUARTERS_MONEY_DISP", 0);
                Setting.putInt(this, "SETTING_PLUS_MINUS", 0);
                Setting.putInt(this, "SETTING_PLUS_MINUS_REPEAT", 1);
                Setting.putInt(this, "SETTING_SELL_OP_ITEM_WARNING", 0);
                Setting.putInt(this, "SETTING_BUY_STONE_WARNING", 1);
                Setting.putInt(this, "SETTING_SELL_STONE_WARNING", 1);
                Setting.putInt(this, "SETTING_SELL_OP_UNIT_WARNING", 0);
                Setting.putInt(this, "SETTING_SELL_TR_UNIT_WARNING", 0);
                Setting.putInt(this, "SETTING_LEVEL_COMPARE", 0);
                Setting.putInt(this, "SETTING_LEVEL_DICTIONARY", 0);
                Setting.putInt(this, "SETTING_RANK_COMPARE", 0);
                Setting.putInt(this, "SETTING_TRAINING_DBLCHECK", 0);
                Setting.putInt(this, "SETTING_TRAINING_RETURN_HEADQUARTERS", 0);
                Setting.putInt(this, "SETTING_TR_OVERWRITE_CHECK", 1);
                Setting.putInt(this, "SETTING_TR_NOTIFICATION_VIBRATION", 1);

                // Record keys are reset to their defaults: the event-log fetch to 0 and the four
                // display switches to 1.
                Setting.putInt(this, "SETTING_EVENTLOG_ALL_GET", 0);
                Setting.putInt(this, "SETTING_DETAILLOG_SCROLL_BTN", 1);
                Setting.putInt(this, "SETTING_LOG_ICON", 1);
                Setting.putInt(this, "SETTING_LOG_EVENT_MARK_VIEW", 1);
                Setting.putInt(this, "SETTING_DETAILLOG_ICON", 1);
                //
                // 設定画面の初期化
                //
                setTableData();
                // The table is rebuilt from the just-written defaults before scrolling to the top,
                // so the switches show the reset values. pushSettingSend then reports flag 0 with
                // whatever token is still stored, without blanking it first.
                topMoveNoAnimated();
                //
                // Push設定更新準備
                //
                this._isAllClear = true;
                //
                // Push設定送信
                //
                pushSettingSend();
                break;
            // Cancel, at index 1, and any other index leave every setting unchanged.
            default:
                break;
        }
    }
    /**
     * Stores one of the two push switches, then picks a registration path from both stored values.
     * target is expected to be SETTING_PUSH_OP or SETTING_PUSH_TR. Any other string stores nothing
     * but still runs the check below.
     */
    private void setPushSetting(String target, int on) {
        if (target.equals("SETTING_PUSH_OP")) {
            Setting.putInt(this, "SETTING_PUSH_OP",on);
        } else if (target.equals("SETTING_PUSH_TR")) {
            Setting.putInt(this,"SETTING_PUSH_TR", on);
        }
        // Both keys are read back after the write, so the decision reflects the state the user
        // just produced. For example, turning TR off while OP is 1 still takes the token path, and
        // the later send carries flag 1.
        int push_OP = Setting.getInt(this, "SETTING_PUSH_OP",0);
        int push_TR = Setting.getInt(this,"SETTING_PUSH_TR",0);
        if (push_OP == 1 || push_TR == 1) {
            // プッシュ設定の依頼
            try {
                // If either switch is on, a token is requested. This activity is registered as the
                // static listener before onTokenRefresh runs, so onRegistered can store the token
                // and send. Any exception is only printed, and the switch value stays as written.
                FCMInstanceIdService fcm = new FCMInstanceIdService();
                FCMInstanceIdService.setOnFCMInstanceIdServiceListener(this);
                fcm.onTokenRefresh();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // With both switches off, a progress dialog is shown, the stored token is blanked
                // and the send runs at once. It carries an empty token and flag 0.
                ProgressDialogManager.show(getDialogContext(), null, "Please wait...");
                Setting.putString(this, "PUSH_TOKEN","");
                pushSettingSend();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
    /**
     * Reads the stored token and both push switches and packs them into a JSON body. The reads
     * happen here rather than arriving as arguments, so callers must write Setting before calling.
     */
    private void pushSettingSend() {
        String token = Setting.getString(this,"PUSH_TOKEN","");
        int op = Setting.getInt(this, "SETTING_PUSH_OP",0);
        int tr = Setting.getInt(this,"SETTING_PUSH_TR",0);
        // flag = op + 2 * tr, so bit 0 is operations and bit 1 is training. For example, op 1 and
        // tr 0 give 1, op 0 and tr 1 give 2, both on give 3, and both off give 0.
        int flag = op + (tr * 2);

        JSONObject body = new JSONObject();
        try {
            // The null check keeps the token key present with an empty string. The flag is sent as
            // text, such as "3", rather than as a JSON number.
            body.put("token",token != null ? token : "");
            body.put("flag",String.valueOf(flag));
        } catch (JSONException e) {
            // A JSON error is only printed. The request below still goes out with whatever keys
            // were already put.
            e.printStackTrace();
        }
        // APIRequest receives the LowerBoundPushSetting request type and the body serialized as a
        // string.
        APIRequest(BokumakaComConstant.BokumakaComType.LowerBoundPushSetting,body.toString());
    }
    /**
     * This is called back with the token after the onTokenRefresh call in setPushSetting. The
     * token is stored first because pushSettingSend reads it from Setting rather than from this
     * argument.
     */
    @Override
    @SuppressWarnings("unused")
    public void onRegistered(String token) {
        // プッシュ設定準備
        Setting.putString(this, "PUSH_TOKEN",token);
        // プッシュ設定の送信
        pushSettingSend();
    }
}
