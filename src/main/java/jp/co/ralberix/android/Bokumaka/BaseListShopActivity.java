/*
 * Adds shopping-cart behaviour to the list screen. Each product row carries a CustomData with unit
 * price, quantity and description, and shopPlus and shopMinus change the quantity, the total shown
 * as the row's value and the quantity text in its detail. Adding can turn a row into a plus/minus
 * button cell, and dropping to zero turns it back into a label cell. redrawPMButtonView then
 * updates the visible cell, or redraws the whole list and sets _isChangeCellType when the cell
 * type changed; onResume clears that flag.
 */
package jp.co.ralberix.android.Bokumaka;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import jp.co.ralberix.android.Bokumaka.Common.Define;
import jp.co.ralberix.android.Bokumaka.Common.Setting;

public class BaseListShopActivity extends BaseListActivity{
  /**
   * count is the quantity in the cart, price the unit price, and detail the text restored when the
   * quantity returns to zero.
   */
  public static abstract class CustomData extends DataSource.CustomData {
  	public int count = 0;
  	public int price = 0;
  	public String detail = "";
  }
  protected boolean _isChangeCellType = false;

	@Override
	protected void onResume() {
		super.onResume();
		_isChangeCellType = false;
	}

	// 追加
    protected void shopPlus(DataSource data, boolean isCellAccessoryChange, int appKind, int stock){
        if (isCellAccessoryChange){
            data.selected = true;
    	    if (Setting.getInt(this, "SETTING_PLUS_MINUS", 0) == 0){
    		    data.type = DataSource.DataSourceType.PMButton;
    	    }else{
    		    data.type = DataSource.DataSourceType.MPButton;
    	    }
    		data.accessoryType = DataSource.CellAccessoryType.None;
    		data.accessoryCustom = false;
        }
        CustomData customData = (CustomData)data.data;
        int qty = customData.count + 1;
        if (qty > 99){
        	qty = 99;
        }
        if ((stock > 0) && (qty > stock)){
        	qty = stock;
        }
        int price = customData.price * qty;
        customData.count = qty;
        data.value = Define.FormatMoneyInt(this, price);
        String strUnitQty;
        if (appKind == 0){
        	strUnitQty = getString(R.string.LABEL_QTY);
        }else{
        	strUnitQty = getString(R.string.LABEL_UNIT_QTY);
        }
        data.detail = String.format("%1$d %2$s", qty, strUnitQty);
    }

    // 削除
    protected void shopMinus(DataSource data, int appKind){
        // data.data must be a CustomData, or the cast throws.
        CustomData customData = (CustomData)data.data;
        int qty = customData.count - 1;
        int price = customData.price * qty;
        customData.count = qty;
        data.value = Define.FormatMoneyInt(this, price);
        String strUnitQty;
        if (appKind == 0){
        	strUnitQty = getString(R.string.LABEL_QTY);
        }else{
        	strUnitQty = getString(R.string.LABEL_UNIT_QTY);
        }
        data.detail = String.format("%1$d %2$s", qty, strUnitQty);
        // At zero or below the row reverts to a plain label cell with its original detail, the
        // unit price, a detail-disclosure accessory and a count of exactly 0.
        if (qty <= 0){
        	data.selected = false;
        	data.type = DataSource.DataSourceType.LabelSplit;
        	data.detail = customData.detail;
        	data.value = Define.FormatMoneyInt(this, customData.price);
    		data.accessoryType = DataSource.CellAccessoryType.DetailDisclosureButton;
    		data.accessoryCustom = true;
    		customData.count = 0;
        }
    }

    /**
     * section is a list position. When the cell is on screen, its three text views are updated in
     * place, skipping blank values; the whole list is redrawn only when the row is no longer a
     * plus/minus button type.
     */
    protected void redrawPMButtonView(int section){
    	Log.d("debug", "redraw");
    	DataSource row = (DataSource)_listView.getItemAtPosition(section);
    	View tagView = _adapter.getViewAtPosition(section);
        if (tagView != null){
    		Log.d("debug", "redraw2");
            TextView textLabel = (TextView)tagView.findViewById(R.id.textLabel);
            if ((textLabel) != null && Define.isNullOrBlank(row.name) == false){
                textLabel.setText(row.name);
                textLabel.invalidate();
            }
            TextView detailTextLabel = (TextView)tagView.findViewById(R.id.detailTextLabel);
            if ((detailTextLabel) != null && Define.isNullOrBlank(row.detail) == false){
                detailTextLabel.setText(row.detail);
                detailTextLabel.invalidate();
            }
            TextView labelTextView = (TextView)tagView.findViewById(R.id.label);
            if ((labelTextView) != null && Define.isNullOrBlank(row.value) == false){
                labelTextView.setText(row.value);
                labelTextView.invalidate();
            }
    	}
        if ((row.type != DataSource.DataSourceType.PMButton) && (row.type != DataSource.DataSourceType.MPButton)){
        	_isChangeCellType = true;
            _adapter.notifyDataSetChanged();
            _listView.invalidateViews();
        }
    }
}
