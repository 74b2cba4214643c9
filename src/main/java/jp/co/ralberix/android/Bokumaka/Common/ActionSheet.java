/*
 * A bottom-anchored popup menu of buttons that reports which button was tapped. The static show
 * methods keep at most one sheet open: calling them while a sheet is open closes that sheet and
 * does not open the new one. Each instance inflates a layout into a PopupWindow at the bottom of
 * the root view and adds one row per item. Tapping a row hides the popup and then passes the
 * caller's id and the item's id to the listener. The static _isShowing, _popupWindow and _menu
 * fields are shared by all sheets; hide() or the dismiss listener clears them.
 */
package jp.co.ralberix.android.Bokumaka.Common;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.co.ralberix.android.Bokumaka.R;

/**
 * iPhoneﾗｲｸのﾒﾆｭｰｱｸｼｮﾝｼｰﾄ
 */
public class ActionSheet {

	// ﾒﾆｭｰ押下時ﾘｽﾅｰ
    public static interface OnActionSheetSelectedListener {

        public abstract void onActionSheetSelected(int id, int buttonId);
    }

    /**
     * メニュー選択後のイベント
     * (このポップアップ自体はキャンセルされるのでタグで呼び出し側の処理を指定)
     */

    // ﾎﾞﾀﾝID
	public static final int DestructiveButtonId = 0;
	/**
	 * These are the button ids of the default two-button sheet. A listener sees 0 for OK and 1 for
	 * Cancel.
	 */
	public static final int CancelButtonId = 1;

	// 表示中のﾚｲﾔ
	private static boolean _isShowing = false;
	private static volatile PopupWindow _popupWindow;
    private static volatile ActionSheet _menu;

    private Activity _context;

    private List<ActionSheetItem> _items;
    private String _caption;
    private OnActionSheetSelectedListener _listener;

    // 表示中か
    public static boolean isShowing() {

    	return _isShowing;
    }

    /**
     * The constructor only stores its arguments; the sheet appears when show(View, int) is called.
     */
    public ActionSheet(Activity parent, int id, String caption, List<ActionSheetItem> items, OnActionSheetSelectedListener listener) {

    	_caption = caption;
    	_listener = listener;
    	_items = items;
    	_context = parent;
    }

    /**
     * 表示
     */
    public void show(View anchor, final int id) {

    	// Set before the checks below, so isShowing() reports true even when those returns display
    	// nothing. Only hide() or the popup's dismissal clears it.
    	_isShowing = true;

        if (_items.size() < 1) {
            return;
        }

        // While a popup is already open, this instance shows nothing, but _isShowing stays true.
        if (_popupWindow != null) {// すでに表示されてる
            return;
        }

        // ﾚｲｱｳﾄの取得
        View v = _context.getLayoutInflater().inflate(R.layout.action_sheet, null);

        if (_caption != null) {

            final TextView caption = (TextView)v.findViewById(R.id.caption);
            caption.setText(_caption);
        }

        // PopupWindowを表示する
        //  first view: Content View
        //  second: width
        //  third: hight
        //  fourth: フォーカス可否
        _popupWindow = new PopupWindow(v, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, false);
        _popupWindow.setAnimationStyle(R.style.Animation_ActionSheetAnimation);
        // The popup is created non-focusable and then made focusable here, before it is shown.
        _popupWindow.setFocusable(true);
        _popupWindow.setTouchable(true);
        _popupWindow.setOutsideTouchable(false);	// 範囲外はﾀｯﾁ無効
        // The listener captures this popup and clears the shared state only if _popupWindow still
        // refers to it. A late dismissal of an older popup therefore cannot wipe out a newer
        // sheet. When hide() dismisses this popup, the check still matches, because hide() clears
        // the field only after calling dismiss.
        final PopupWindow popup = _popupWindow;
        _popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (_popupWindow == popup) {
                    _isShowing = false;
                    _popupWindow = null;
                    _menu = null;
                }
            }
        });
        //  fifth: 表示位置(Popupする際の基準となるView)
        _popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);

        // ﾃｰﾌﾞﾙにﾒﾆｭｰを追加
        TableLayout list = (TableLayout)v.findViewById(R.id.list_menu);
        // Rows are built after the popup is already showing, into a list that starts empty.
        list.removeAllViews();

        // 行の再構築
        for (ActionSheetItem menu: _items) {

        	TableRow row = new TableRow(_context);
        	row.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

            final View vRow = _context.getLayoutInflater().inflate(R.layout.action_sheet_item, null);

            // ﾃｷｽﾄ変更
            Button btn = (Button)vRow.findViewById(R.id.action_button);
            btn.setText(menu.getCaption());

            // Destructive items get the destructive background; every other type gets the cancel
            // background.
            if (menu.getItemType() == ActionSheetItem.ItemType.Destructive) {
                btn.setBackgroundResource(R.drawable.action_sheet_item_color_destructive);
            } else {
                btn.setBackgroundResource(R.drawable.action_sheet_item_color_cancel);
            }

            // The item id is copied into a final local so that each click listener reports its own
            // row's id.
            final int buttonId = menu.getId();
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // hide() runs first and clears _menu and _isShowing. A listener that opens a
                    // new sheet is therefore not treated as a second call that should close the
                    // sheet.
                    ActionSheet.hide();
                    _listener.onActionSheetSelected(id, buttonId);	// 呼び出し側のｲﾍﾞﾝﾄを呼ぶ
                }
            });

            row.addView(vRow);
            list.addView(row);
        }
    }

    // 非表示
    public static void hide() {

    	// The flag is cleared even when no popup exists. This resets the true value that show
    	// leaves set after an empty item list.
    	_isShowing = false;

        if (_popupWindow != null) {

            _popupWindow.dismiss();
            _popupWindow = null;
            _menu = null;
        }
    }

    // 表示
    public static synchronized void show(Activity parent, int id, String caption, List<ActionSheetItem> items,
            OnActionSheetSelectedListener listener) {

    	 // Toggle behaviour: when a sheet is open, this call closes it and drops the requested
    	 // items and listener.
    	 if (_menu != null && isShowing()) {	// 表示中
    		 ActionSheet.hide();
    		 return;
    	 }

         _menu = new ActionSheet(parent, id, caption, items, listener);

         // The window's root view is used as the anchor, so Gravity.BOTTOM places the sheet at the
         // bottom of the window.
         View root = parent.findViewById(android.R.id.content).getRootView();
         _menu.show(root, id);
    }

    // 表示
    public static synchronized void show(Activity parent, int id, String caption, OnActionSheetSelectedListener listener) {

    	// The default sheet has OK first (destructive, id 0) and then Cancel (id 1).
    	List<ActionSheetItem> list = new ArrayList<ActionSheetItem>();

    	// ﾃﾞﾌｫﾙﾄのﾀﾞｲｱﾛｸﾞ作成
    	list.add(new ActionSheetItem(DestructiveButtonId, parent.getString(R.string.BUTTON_OK), ActionSheetItem.ItemType.Destructive));
    	list.add(new ActionSheetItem(CancelButtonId, parent.getString(R.string.BUTTON_CANCEL), ActionSheetItem.ItemType.Cancel));

    	show(parent, id, caption, list, listener);
    }

    /**
     * A caption, id and style for one button. The default values are always replaced by the
     * constructor.
     */
    public static class ActionSheetItem {

    	// 種別
    	public enum ItemType {
    		Destructive,	// OK
    		Cancel,			// NG
    	}

        private String _caption = null;
        private int _id = -1;
        private ItemType _type = ItemType.Cancel;

        public ActionSheetItem(int id, String caption, ItemType type) {

            this._caption = caption;
            this._id = id;
            this._type = type;
        }

        public String getCaption() {

            return _caption;
        }

        public int getId() {

            return _id;
        }

        public ItemType getItemType() {

        	return _type;
        }
    }
}
