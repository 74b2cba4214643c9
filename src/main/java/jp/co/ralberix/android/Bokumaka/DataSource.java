/*
 * Holds one list row's data for DataAdapter: texts, bitmaps, an optional custom payload, a row
 * type that picks the layout and view type, and the accessory and selection state. All fields are
 * public and set directly or through the chained constructors. The no-argument and title
 * constructors make title rows (type Key, blockTitleFlg true), which the adapter draws as bold
 * headings and reports as disabled. Every other constructor ends in one of the two full
 * constructors, which clear blockTitleFlg so the row is a normal item.
 */
package jp.co.ralberix.android.Bokumaka;

import android.graphics.Bitmap;

public class DataSource {
    /**
     * Accessory shown on the row's accessory button; the adapter hides the button for None.
     */
    public enum CellAccessoryType {
        DisclosureIndicator,
        DetailDisclosureButton,
        Checkmark,
        None
    };

    /**
     * Constant order matters: the adapter uses each ordinal as the ListView view type and the
     * constant count as the view-type count, so adding or moving a constant changes both.
     */
    public enum DataSourceType {
        Default,
        Image,
        Label,
        LabelFullSize,
        LabelSplit,
        LabelSplitBig,
        LabelSplitSPBig,
        LabelDetail,
        Switch,
        Slider,
        TextOnly,
        ReadTextOnly,
        ImageOnly,
        WebOnly,
        Button,
        PMButton,
        MPButton,
        Map,
        Log,
        Key,
        GameFeat,
        Ad
    }

    /**
     * Base type for the per-row payload in data; Map rows are cast to AreaActivity.MapCustomData
     * by the adapter.
     */
    public abstract static class CustomData {
    }

    /**
     * When set and the row is not selected, used as the row's background resource instead of the
     * layout's own.
     */
    public Integer backResourceId = null;
    /**
     * Stays -1 unless a constructor taking an id is used.
     */
    public long id = -1;
    public String name = "";
    public String detail = null;
    public String value = null;
    public Bitmap image = null;
    public Bitmap detailImage = null;
    public CustomData data = null;
    /**
     * Key by default, matching a title row.
     */
    public DataSourceType type = DataSourceType.Key;
    /**
     * The chosen accessory; when no constructor sets it, it stays null.
     */
    public CellAccessoryType accessoryType = null;
    /**
     * Lets the adapter choose the check and disclosure images used for selected and
     * DetailDisclosureButton rows.
     */
    public boolean accessoryCustom = false;
    public boolean selected = false;
    /**
     * True only for rows from the no-argument and title constructors; it disables the row and
     * selects the bold title rendering.
     */
    public boolean blockTitleFlg = true;
    /**
     * Neither section nor row is set by any constructor, so both stay -1 unless assigned
     * afterwards.
     */
    public int section = -1;
    public int row = -1;

    public DataSource() {
        this.backResourceId = null;
        this.id = -1;
        this.name = "";
        this.detail = null;
        this.value = null;
        this.image = null;
        this.detailImage = null;
        this.data = null;
        this.type = DataSourceType.Key;
        this.accessoryType = null;
        this.accessoryCustom = false;
        this.selected = false;
        this.blockTitleFlg = true;
    }

    /**
     * Builds a title row named title; onlyTitle does not change the result, which matches the
     * no-argument constructor except for the name.
     */
    public DataSource(String title, boolean onlyTitle) {
        this.backResourceId = null;
        this.id = -1;
        this.name = title;
        this.detail = null;
        this.value = null;
        this.image = null;
        this.detailImage = null;
        this.data = null;
        this.type = DataSourceType.Key;
        this.accessoryType = null;
        this.accessoryCustom = false;
        this.selected = false;
        this.blockTitleFlg = true;
    }
    /**
     * The shorter constructors fill in id -1, selected false, no custom data and no background
     * resource as needed, then call one of the two full constructors.
     */
    public DataSource(String name, String detail, String value, Bitmap image, Bitmap detailImage, DataSourceType type, CellAccessoryType accessoryType, boolean accessoryCustom) {
        this(-1, name, detail, value, image, detailImage, type, accessoryType, accessoryCustom, false, null);
    }
    public DataSource(String name, String detail, String value, Bitmap image, Bitmap detailImage, DataSourceType type, CellAccessoryType accessoryType, boolean accessoryCustom, Integer backResourceId) {
        this(-1, name, detail, value, image, detailImage, type, accessoryType, accessoryCustom, false, null, backResourceId);
    }
    public DataSource(String name, String detail, String value, Bitmap image, Bitmap detailImage, DataSourceType type, CellAccessoryType accessoryType, boolean accessoryCustom, boolean selected) {
        this(-1, name, detail, value, image, detailImage, type, accessoryType, accessoryCustom, selected, null);
    }
    public DataSource(long id, String name, String detail, String value, Bitmap image, Bitmap detailImage, DataSourceType type, CellAccessoryType accessoryType, boolean accessoryCustom) {
        this(id, name, detail, value, image, detailImage, type, accessoryType, accessoryCustom, false, null);
    }
    public DataSource(long id, String name, String detail, String value, Bitmap image, Bitmap detailImage, DataSourceType type, CellAccessoryType accessoryType, boolean accessoryCustom, Integer backResourceId) {
        this(id, name, detail, value, image, detailImage, type, accessoryType, accessoryCustom, false, null, backResourceId);
    }
    public DataSource(long id, String name, String detail, String value, Bitmap image, Bitmap detailImage, DataSourceType type, CellAccessoryType accessoryType, boolean accessoryCustom, boolean selected) {
        this(id, name, detail, value, image, detailImage, type, accessoryType, accessoryCustom, selected, null);
    }
    public DataSource(String name, String detail, String value, Bitmap image, Bitmap detailImage, DataSourceType type, CellAccessoryType accessoryType, boolean accessoryCustom, CustomData customObj) {
        this(-1, name, detail, value, image, detailImage, type, accessoryType, accessoryCustom, false, customObj);
    }
    public DataSource(String name, String detail, String value, Bitmap image, Bitmap detailImage, DataSourceType type, CellAccessoryType accessoryType, boolean accessoryCustom, boolean selected, CustomData customObj) {
        this(-1, name, detail, value, image, detailImage, type, accessoryType, accessoryCustom, selected, customObj);
    }
    public DataSource(long id, String name, String detail, String value, Bitmap image, Bitmap detailImage, DataSourceType type, CellAccessoryType accessoryType, boolean accessoryCustom, CustomData customObj) {
        this(id, name, detail, value, image, detailImage, type, accessoryType, accessoryCustom, false, customObj);
    }
    public DataSource(long id, String name, String detail, String value, Bitmap image, Bitmap detailImage, DataSourceType type, CellAccessoryType accessoryType, boolean accessoryCustom, CustomData customObj, Integer backResourceId) {
        this(id, name, detail, value, image, detailImage, type, accessoryType, accessoryCustom, false, customObj, backResourceId);
    }
    public DataSource(String name, String detail, String value, Bitmap image, Bitmap detailImage, DataSourceType type, CellAccessoryType accessoryType, boolean accessoryCustom, CustomData customObj, Integer backResourceId) {
        this(-1, name, detail, value, image, detailImage, type, accessoryType, accessoryCustom, false, customObj, backResourceId);
    }
    /**
     * Full form without a background resource, which keeps its field default of null;
     * blockTitleFlg is cleared so the row is clickable.
     */
    public DataSource(long id, String name, String detail, String value, Bitmap image, Bitmap detailImage, DataSourceType type, CellAccessoryType accessoryType, boolean accessoryCustom, boolean selected, CustomData customObj) {
        this.id = id;
        this.name = name;
        this.detail = detail;
        this.value = value;
        this.image = image;
        this.detailImage = detailImage;
        this.data = customObj;
        this.type = type;
        this.accessoryType = accessoryType;
        this.accessoryCustom = accessoryCustom;
        this.selected = selected;
        this.blockTitleFlg = false;
    }
    /**
     * Same as the constructor above, plus a background resource used when the row is not selected.
     */
    public DataSource(long id, String name, String detail, String value, Bitmap image, Bitmap detailImage, DataSourceType type, CellAccessoryType accessoryType, boolean accessoryCustom, boolean selected, CustomData customObj, Integer backResourceId) {
        this.id = id;
        this.name = name;
        this.detail = detail;
        this.value = value;
        this.image = image;
        this.detailImage = detailImage;
        this.data = customObj;
        this.type = type;
        this.accessoryType = accessoryType;
        this.accessoryCustom = accessoryCustom;
        this.selected = selected;
        this.blockTitleFlg = false;

        this.backResourceId = backResourceId;
    }
}
