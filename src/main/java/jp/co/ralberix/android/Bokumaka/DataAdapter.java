/*
 * Builds list rows from DataSource items for a ListView, choosing a layout per item type and
 * filling it from the item's fields. Each DataSourceType enum constant is its own view type, so a
 * recycled convertView always has the same layout it was first inflated with, and the ViewHolder
 * in its tag matches that layout. Ad rows are handed to AdManager and skip the holder entirely.
 * The row's buttons share one click handler that turns each click into performItemClick on the
 * ListView, passing an id from BaseListActivity, so the activity handles every control through its
 * item-click listener.
 */
package jp.co.ralberix.android.Bokumaka;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.EnumSet;
import java.util.List;

import jp.co.ralberix.android.Bokumaka.Area.AreaActivity;
import jp.co.ralberix.android.Bokumaka.Common.Define;
import jp.co.ralberix.android.Bokumaka.Common.ListItemLabelView;
import jp.co.ralberix.android.Bokumaka.Common.RepeatableButton;
import jp.co.ralberix.android.Bokumaka.Common.Setting;
import jp.co.ralberix.android.Library.Ad.AdManager;
import jp.co.ralberix.android.Library.Ad.AdRootView;
import jp.co.ralberix.android.Library.Common.Utils;

/**
 * Adapter over a mutable list of DataSource rows that also acts as the click listener for the
 * accessory, left, plus and minus buttons it binds.
 */
public class DataAdapter extends ArrayAdapter<DataSource> implements View.OnClickListener {
    /**
     * Passes 0 as the layout resource because getView inflates every row itself; the context is
     * kept for resources, settings and map labels.
     */
    public DataAdapter(Context context, List<DataSource> objects) {
        super(context, 0, objects);
        this._context = context;
        this._inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Uses the enum ordinal as the view type, for example Key is 19 and Ad is 21, so reordering
     * DataSourceType changes these numbers.
     */
    @Override
    public int getItemViewType(int position) {
        return getItem(position).type.ordinal();
    }

    /**
     * Equals the number of DataSourceType constants (22), so every ordinal returned by
     * getItemViewType is below the count, as ListView requires.
     */
    @Override
    public int getViewTypeCount() {
        return EnumSet.allOf(DataSource.DataSourceType.class).size();
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Layout is picked from the item type; types with no case here, such as Image, Slider,
        // TextOnly and GameFeat, fall to the default branch and use list_item_default.
        DataSource dataSource = getItem(position);

        // Set once convertView is a recycled row, so steps that must run only on a fresh inflation
        // can be skipped.
        boolean reUse = false;
        int layout = R.layout.list_item_default;
        switch (dataSource.type) {
            default:
            case Default:
                layout = R.layout.list_item_default;
                break;
            case Key:
                layout = R.layout.list_title;
                break;
            case Label:
                layout = R.layout.list_item_label;
                break;
            case LabelFullSize:
                layout = R.layout.list_item_labelfullsize;
                break;
            case LabelSplit:
                layout = R.layout.list_item_label_split;
                break;
            case LabelSplitBig:
                layout = R.layout.list_item_label_split;
                break;
            case LabelSplitSPBig:
                layout = R.layout.list_item_label_split;
                break;
            case LabelDetail:
                layout = R.layout.list_item_label_detail;
                break;
            case Switch:
                layout = R.layout.list_item_switch;
                break;
            case ReadTextOnly:
                layout = R.layout.list_item_readtextonly;
                break;
            case ImageOnly:
                layout = R.layout.list_item_imageonly;
                break;
            case Map:
                layout = R.layout.list_item_imageonly;
                break;
            case WebOnly:
                layout = R.layout.list_item_web;
                break;
            case Button:
                layout = R.layout.list_item_button;
                break;
            case PMButton:
                layout = R.layout.list_item_pm_button;
                break;
            case MPButton:
                layout = R.layout.list_item_mp_button;
                break;
            case Log:
                layout = R.layout.list_item_log;
                break;
            case Ad:
                layout = R.layout.list_item_ad;
                break;
        }

        // Ad rows return before any holder logic; recycling by view type means a non-null
        // convertView here is already an ad layout.
        if(layout == R.layout.list_item_ad) {
            AdManager adManager = AdManager.getInstance();
            if (convertView == null) {
                Context context = this._context;
                Context applicationContext = context.getApplicationContext();
                LayoutInflater inflater = LayoutInflater.from(applicationContext);
                // Inflated through the application context with no parent, unlike other rows,
                // which inflate into parent with attachToRoot false.
                convertView = inflater.inflate(layout, null);

                AdRootView adRootView = convertView.findViewById(R.id.adRootOnList);
                // The ad root is registered with AdManager only when the view is first created,
                // under slot 1, the same slot rotated below.
                adManager.setAdRoot(adRootView, 1);
            }
            // Runs on every bind, including recycled views, so scrolling an ad row back into view
            // rotates slot 1.
            adManager.rotateAd(1);
            return convertView;
        }

        ViewHolder holder;
        // Lookups are done once per inflated view and cached in the tag, and the layout's original
        // background is kept so it can be restored later.
        if (convertView == null) {
            convertView = this._inflater.inflate(layout, parent, false);

            holder = new ViewHolder();
            holder.labels = convertView.findViewById(R.id.labels);
            holder.imageView = convertView.findViewById(R.id.imageview);
            holder.accessoryView = convertView.findViewById(R.id.accessoryView);
            holder.defaultBackground = convertView.getBackground();

            convertView.setTag(holder);
        }
        else {
            reUse = true;
            holder = (ViewHolder)convertView.getTag();
        }
        // Title rows, which every DataSource made by the no-argument or title constructor are,
        // only get bold text in row_title; none of the accessory, per-type or background steps
        // below run for them.
        if(dataSource.blockTitleFlg) {
            TextView title = convertView.findViewById(R.id.row_title);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setText(dataSource.name);
        }
        else {
            if(holder.labels != null) {
                holder.labels.setTextLabel(dataSource.name);
                holder.labels.setDetailTextLabel(dataSource.detail);
            }
            // The image is hidden with GONE, not just cleared, when the item has no bitmap, so a
            // recycled row does not keep the last item's picture or space.
            ImageView imageView = holder.imageView;
            if(holder.imageView != null) {
                if(imageView != null && dataSource.image != null) {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageBitmap(dataSource.image);
                }
                else {
                    imageView.setVisibility(View.GONE);
                }
            }

            boolean customAccessory = false;
            Button accessoryView = holder.accessoryView;
            // Visibility is reset first because a recycled row may have had its accessory hidden
            // by an earlier item.
            if(accessoryView != null) {
                accessoryView.setVisibility(View.VISIBLE);
                // With accessoryCustom, a selected row gets a check image (with disclosure when
                // the type is DetailDisclosureButton) and an unselected DetailDisclosureButton
                // gets a plain disclosure image; other cases fall through to the standard images
                // below.
                if (dataSource.accessoryCustom) {
                    if (dataSource.selected) {
                        if (dataSource.accessoryType == DataSource.CellAccessoryType.DetailDisclosureButton) {
                            accessoryView.setBackgroundResource(R.drawable.accessory_check_disclosure);
                        }
                        else {
                            accessoryView.setBackgroundResource(R.drawable.accessory_check_white);
                        }
                        customAccessory = true;
                    }
                    else if (dataSource.accessoryType == DataSource.CellAccessoryType.DetailDisclosureButton) {
                        accessoryView.setBackgroundResource(R.drawable.accessory_disclosure);
                        customAccessory = true;
                    }
                }
                // Standard mapping, for example accessoryCustom false with Checkmark gives
                // accessory_check, and None hides the button.
                if (!customAccessory) {
                    switch (dataSource.accessoryType) {
                        case DetailDisclosureButton:
                            accessoryView.setBackgroundResource(R.drawable.accessory_disclosure_button);
                            break;
                        case DisclosureIndicator:
                            accessoryView.setBackgroundResource(R.drawable.accessory_disclosure);
                            break;
                        case Checkmark:
                            accessoryView.setBackgroundResource(R.drawable.accessory_check);
                            break;
                        case None:
                        default:
                            accessoryView.setVisibility(View.GONE);
                            break;
                    }
                }

                // Only a visible accessory gets a tag and listener; the tag is rebuilt each bind
                // so onClick reports the current position.
                if (accessoryView.getVisibility() != View.GONE) {
                    OnClickData onClickData = new OnClickData((ListView)parent, position, BaseListActivity.AccessoryButtonId);
                    accessoryView.setTag(onClickData);
                    accessoryView.setOnClickListener(this);
                }
            }

            // Fills controls specific to each row type, found by id in the inflated layout.
            switch (dataSource.type) {
                case Label:
                    if(holder.labels != null)
                        holder.labels.setLabel(dataSource.value);
                    break;
                case LabelSplit:
                case LabelSplitBig:
                case LabelSplitSPBig:
                    if(holder.labels != null)
                        holder.labels.setLabel(dataSource.value);
                    break;
                case LabelDetail:
                    // Each of the three texts is shown only when not blank and set to GONE
                    // otherwise, so empty parts take no space.
                    TextView textLabel = convertView.findViewById(R.id.textLabel);
                    if (textLabel != null) {
                        if (!Define.isNullOrBlank(dataSource.name)) {
                            textLabel.setVisibility(View.VISIBLE);
                            textLabel.setText(dataSource.name);
                        } else {
                            textLabel.setVisibility(View.GONE);
                        }
                    }
                    TextView detailTextLabel = convertView.findViewById(R.id.detailTextLabel);
                    if (detailTextLabel != null) {
                        if (!Define.isNullOrBlank(dataSource.detail)) {
                            detailTextLabel.setText(dataSource.detail);
                            detailTextLabel.setVisibility(View.VISIBLE);
                        } else {
                            detailTextLabel.setVisibility(View.GONE);
                        }
                    }
                    TextView label = convertView.findViewById(R.id.label);
                    if (label != null) {
                        if (!Define.isNullOrBlank(dataSource.value)) {
                            label.setVisibility(View.VISIBLE);
                            label.setText(dataSource.value);
                        } else {
                            label.setVisibility(View.GONE);
                        }
                    }
                    break;
                case Switch:
                    ToggleButton toggle_switch = convertView.findViewById(R.id.toggle_switch);
                    if(toggle_switch != null) {
                        // The toggle is checked unless value is exactly "0".
                        toggle_switch.setChecked(!dataSource.value.equals("0"));
                        // A new listener replaces the old one on each bind, capturing this bind's
                        // parent and position, and reports the toggle through performItemClick
                        // with ToggleButtonId.
                        toggle_switch.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((ListView)parent).performItemClick(v, position, BaseListActivity.ToggleButtonId);
                            }
                        });
                    }
                    break;
                case ReadTextOnly:
                    TextView textView = convertView.findViewById(R.id.textView);
                    if(textView != null) {
                        textView.setText(dataSource.value);
                    }
                    break;
                case ImageOnly:
                    // ImageOnly rows show detailImage, not image, in a view found by id each bind.
                    ImageView backImg = convertView.findViewById(R.id.detailimageview);
                    backImg.setImageBitmap(dataSource.detailImage);
                    break;
                case WebOnly:
                    WebView webView = convertView.findViewById(R.id.webview);
                    // Color 0 makes the web view transparent so the row background shows behind
                    // the HTML loaded from value with no base URL.
                    webView.setBackgroundColor(0);
                    webView.loadDataWithBaseURL(null, dataSource.value,
                            "text/html", "UTF-8", null);
                    break;
                case Button:
                    Button left_button = convertView.findViewById(R.id.cell_left_button);
                    if(left_button != null) {
                        Bitmap bitmap = dataSource.image;
                        // The layout's own button background is saved on first inflation so a
                        // later item without a bitmap can get it back instead of keeping another
                        // item's image.
                        if (!reUse) {
                            holder.leftButtonBackground = left_button.getBackground();
                        }
                        if (left_button != null && bitmap != null) {
                            Resources resources = this._context.getResources();
                            BitmapDrawable backgroundDrawable = new BitmapDrawable(resources, bitmap);
                            left_button.setBackgroundDrawable(backgroundDrawable);
                        }
                        else {
                            left_button.setBackgroundDrawable(holder.leftButtonBackground);
                        }
                        // Clicks on the left button are routed through onClick with
                        // CellLeftButtonId.
                        OnClickData onClickData = new OnClickData((ListView)parent, position, BaseListActivity.CellLeftButtonId);
                        left_button.setTag(onClickData);
                        left_button.setOnClickListener(this);
                    }
                    if(holder.labels != null)
                        holder.labels.setLabel(dataSource.value);
                    break;
                case PMButton:
                case MPButton:
                    // Unlike LabelDetail, blank texts are neither hidden nor cleared here; only
                    // non-blank values are written.
                    TextView textLabel2 = convertView.findViewById(R.id.textLabel);
                    if (textLabel2 != null) {
                        if (!Define.isNullOrBlank(dataSource.name)) {
                            textLabel2.setText(dataSource.name);
                        }
                    }
                    TextView detailTextLabel2 = convertView.findViewById(R.id.detailTextLabel);
                    if (detailTextLabel2 != null) {
                        if (!Define.isNullOrBlank(dataSource.detail)) {
                            detailTextLabel2.setText(dataSource.detail);
                        }
                    }
                    TextView label2 = convertView.findViewById(R.id.label);
                    if (label2 != null) {
                        if (!Define.isNullOrBlank(dataSource.value)) {
                            label2.setText(dataSource.value);
                        }
                    }
                    RepeatableButton plusButton = convertView.findViewById(R.id.plusButton);
                    if(plusButton != null) {
                        // The tag, read by onClick, is refreshed each bind while the listener is
                        // attached only on first inflation, so a recycled button reports its new
                        // position.
                        OnClickData onClickData = new OnClickData((ListView)parent, position, BaseListActivity.PlusButtonId);
                        plusButton.setTag(onClickData);
                        // The repeat setting defaults to 1, which makes the button repeatable;
                        // only a stored 0 turns repeating off, and it is read again on every bind.
                        int v = Setting.getInt(this._context, "SETTING_PLUS_MINUS_REPEAT", 1);
                        if(v == 0) {
                            plusButton.setRepeatable(false);
                        } else {
                            plusButton.setRepeatable(true);
                        }
                        if(!reUse) {
                            plusButton.setOnClickListener(this);
                        }
                    }
                    // Same wiring as the plus button, but reports MinusButtonId.
                    RepeatableButton minusButton = convertView.findViewById(R.id.minusButton);
                    if(minusButton != null) {
                        OnClickData onClickData = new OnClickData((ListView)parent, position, BaseListActivity.MinusButtonId);
                        minusButton.setTag(onClickData);
                        if(!reUse) {
                            minusButton.setOnClickListener(this);
                        }
                        int v = Setting.getInt(this._context, "SETTING_PLUS_MINUS_REPEAT", 1);
                        if(v == 0) {
                            minusButton.setRepeatable(false);
                        } else {
                            minusButton.setRepeatable(true);
                        }
                    }
                    break;
                case Map:
                    // Map rows draw detailImage and overlay one text label per area position when
                    // data is present, which the cast requires to be an
                    // AreaActivity.MapCustomData.
                    ImageView backImg2 = convertView.findViewById(R.id.detailimageview);
                    backImg2.setImageBitmap(dataSource.detailImage);
                    if(dataSource.data != null) {
                        RelativeLayout rl = convertView.findViewById(R.id.button_root);
                        // Labels from a previous bind of this recycled row are removed before new
                        // ones are added.
                        rl.removeAllViews();
                        AreaActivity.MapCustomData mapCustomData = (AreaActivity.MapCustomData) dataSource.data;
                        if(mapCustomData.areaPositions != null) {
                            for(AreaActivity.AreaPosition areaPosition : mapCustomData.areaPositions) {
                                TextView tv = new TextView(this._context);
                                tv.setTextSize(16.0f);
                                tv.setTextColor(Color.BLACK);
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                // Map coordinates are in dp and become pixel top and left margins,
                                // so each label's top-left corner sits at mapX, mapY inside the
                                // RelativeLayout.
                                layoutParams.setMargins( Utils.dp2Px(this._context, areaPosition.mapX), Utils.dp2Px(this._context, areaPosition.mapY), 0, 0);
                                tv.setLayoutParams(layoutParams);
                                // Selected areas get a translucent red fill, areas with a negative
                                // mapId get no fill and red text, and all others get a translucent
                                // white fill.
                                if(areaPosition.isSelected) {
                                    tv.setBackgroundColor(Color.argb(80, 255, 0, 0));
                                } else if(areaPosition.mapId < 0) {
                                    tv.setBackgroundColor(Color.argb(0, 0, 0, 0));
                                    tv.setTextColor(Color.RED);
                                }else {
                                    tv.setBackgroundColor(Color.argb(80, 255, 255, 255));
                                }
                                // The mapId is stored in the tag so the area's own click listener
                                // can tell which area was tapped.
                                tv.setTag(areaPosition.mapId);
                                tv.setText(areaPosition.mapNo);
                                if(areaPosition.listener != null) {
                                    tv.setOnClickListener(areaPosition.listener);
                                }
                                rl.addView(tv);
                            }
                        }
                    }
                    break;
                case Log:
                    TextView textLabelLog = convertView.findViewById(R.id.textLabel);
                    if (textLabelLog != null) {
                        textLabelLog.setText(dataSource.name);
                    }
                    TextView detailTextLabelLog = convertView.findViewById(R.id.detailTextLabel);
                    if (detailTextLabelLog != null) {
                        detailTextLabelLog.setText(dataSource.detail);
                    }
                    break;
                default:
                    break;
            }
            // Selection wins over a custom background; with neither, the background saved at
            // inflation is put back so a recycled row loses earlier highlighting.
            if(dataSource.selected) {
                convertView.setBackgroundResource(R.drawable.list_cell_selected);
            }else {
                if(dataSource.backResourceId != null) {
                    convertView.setBackgroundResource(dataSource.backResourceId);
                }else {
                    convertView.setBackgroundDrawable(holder.defaultBackground);
                }
            }
        }
        isEnabled(position);

        // Records the view last returned for this position, overwriting any earlier entry for the
        // same position.
        this._posView.put(position, convertView);

        return convertView;
    }

    /**
     * Title rows report disabled so the ListView treats them as non-clickable; every other
     * in-range row is enabled.
     */
    @Override
    public boolean isEnabled(int position) {
        // A list that slides out after its data was cleared still draws its old rows, past the end.
        if (position >= getCount()) {
            return super.isEnabled(position);
        }
        DataSource dataSource = getItem(position);
        return !dataSource.blockTitleFlg;
    }

    /**
     * Shared handler for the row buttons: the OnClickData tag supplies the list, position and
     * control id that are passed on as an item click, and views without a tag or list are ignored.
     */
    @Override
    public void onClick(View view) {
        OnClickData onClickData = (OnClickData)view.getTag();
        if (onClickData != null && onClickData.parent != null) {
            onClickData.parent.performItemClick(view, onClickData.position, onClickData.id);
        }
    }

    /**
     * Returns the view getView last handed out for this position, or null if none was recorded.
     */
    public View getViewAtPosition(int position) {
        return this._posView.get(position);
    }

    private Context _context;
    private LayoutInflater _inflater;
    /**
     * Keyed by row position, filled by getView and read by getViewAtPosition.
     */
    private SparseArray<View> _posView = new SparseArray<>();

    /**
     * Click context stored in a button's tag; parent is the ListView that performItemClick is
     * called on, and id tells which control was pressed.
     */
    private static class OnClickData {
        public OnClickData(View parent, int position, long id) {
            this.parent = (ListView)parent;
            this.position = position;
            this.id = id;
        }
        public ListView parent = null;
        public int position = 0;
        public long id = 0;
    }

    /**
     * Per-row cache of looked-up views plus the two original backgrounds used to undo per-item
     * changes on recycled rows; fields stay null when the layout lacks that view.
     */
    private static class ViewHolder {
        public ListItemLabelView labels = null;
        public ImageView imageView = null;
        public Button accessoryView = null;
        public Drawable defaultBackground = null;
        public Drawable leftButtonBackground = null;
    }
}
