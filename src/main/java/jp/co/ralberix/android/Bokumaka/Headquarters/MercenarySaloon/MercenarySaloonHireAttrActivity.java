/*
 * Lists every attribute in a single section and, on a tap, opens the hire list filtered by that
 * attribute, using mode 4 with the attribute index as key. Money, unit count and capacity come
 * from Parameter and are refreshed from the hire screen's Result in onResume. onDestroy passes
 * them back as a Result under ViewCode.UnitBuyAttr when _isTrade is set.
 */
package jp.co.ralberix.android.Bokumaka.Headquarters.MercenarySaloon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.ralberix.android.Bokumaka.Common.Define;
import jp.co.ralberix.android.Bokumaka.Common.ImageManager;
import jp.co.ralberix.android.Bokumaka.DataSource;
import jp.co.ralberix.android.Bokumaka.R;

/**
 * 傭兵酒場 属性選択
 */
public class MercenarySaloonHireAttrActivity extends MercenarySaloonBaseActivity
{



	/***************************************************************************
	 * 属性選択定数
	 **************************************************************************/
	private static final int MERCENARYSALOONHIREATTR_S_ATTR = 0;



	/**
	 * 生成イベント
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

		// レイアウトセット
        initView(R.layout.mercenarysaloon_hire_attr);
		
		// パラメータクラスから各フィールドにセット
		try
		{
			// If _param is not a Parameter or is null, the catch sets money, count and capacity to
			// zero.
			Parameter objParam = (Parameter)_param;
			this._money = objParam.money;
			this._unitCount = objParam.unitCount;
			this._unitCapacity = objParam.unitCapacity;
			this._isTrade = false;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			this._money = 0;
			this._unitCount = 0;
			this._unitCapacity = 0;
			this._isTrade = false;
		}
    }


    
    /**
     * アクティビティスタートイベント
     * @see android.app.Activity#onStart()
     */
    @Override
    protected void onStart()
    {
    	super.onStart();
    }


    
    /**
     * アクティビティレジュームイベント
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume()
    {
    	super.onResume();
    	
    	// 雇う詳細から返ってきた場合はユニットの数が変わっているかもう
    	if (this._returnValue != null)
    	{
        	// Only a UnitBuy result updates the values; the code is reset to Default so the result
        	// is applied once, and setTableData rebuilds the list and toolbar.
        	if (this._returnViewCode == Define.ViewCode.UnitBuy)
        	{
        		this._returnViewCode = Define.ViewCode.Default;
        		
        		// ユニット数変更
        		this._unitCount = ((Result)this._returnValue).unitCount;
        		this._money = ((Result)this._returnValue).money;
        		
				this._isTrade = true;
        		
            	// UI変更
    			this.setTableData();
    		}
    		else
    		{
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


    
    /**
     * アクティビティポーズイベント
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause()
    {
    	super.onPause();
    }


    
    /**
     * アクティビティーストップイベント
     * @see android.app.Activity#onStop()
     */
    @Override
    protected void onStop()
    {
    	super.onStop();
    }


    
    /**
     * アクティビティー破棄イベント
     * @see android.app.Activity#onDestroy()
     */
    @SuppressWarnings("unchecked")
	@Override
    protected void onDestroy()
    {
    	super.onDestroy();
    	
    	// 処理があったらパラメーセット
    	if (this._isTrade)
    	{
    		Result objResult = new Result();
    		objResult.money = this._money;
    		objResult.unitCount = this._unitCount;
    		
    		// 返却パタメータセット
    		this.setReturnValue(Define.ViewCode.UnitBuyAttr, objResult);
    	}
    }



	/**
	 * リストビューデーターセットオーバーライド
	 * @see jp.co.ralberix.android.Bokumaka.BaseListActivity#setTableData()
	 */
	@Override
	protected void setTableData()
	{
		super.setTableData();

    	// クリアー
    	this.clearDispData();

		List<DataSource> sectionData = new ArrayList<DataSource>();

		// Replaces _keys with a fixed one-element list, so the single section has index 0,
		// matching MERCENARYSALOONHIREATTR_S_ATTR.
		this._keys = Arrays.asList(this.getString(R.string.LABEL_ATTR));

		// 属性
		for (int i = 0; i < Define.getAttrCount(); i++)
		{
			String unitName = Define.getAttrName(i);
			
			// Each row's id is the attribute index, from 0 to getAttrCount() - 1, later sent as
			// attr_id.
			sectionData.add
			(
				new DataSource
				(
					i,
					unitName,
					null,
					null,
					ImageManager.getBitmapById(this.getResources(), R.drawable.attrselect),
					null,
					DataSource.DataSourceType.Label,
					DataSource.CellAccessoryType.DisclosureIndicator,
					false
				)
			);
		}
		this._dataSource.add(sectionData);
		
		// 資産ラベルセット
		this.dispToolbarLabel();
		this.applyDataSource();
	}



	/**
	 * リストビュータップイベント
	 * @see jp.co.ralberix.android.Bokumaka.BaseListActivity#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		
		ListView listView = (ListView)parent;
		DataSource data = (DataSource)listView.getItemAtPosition(position);

		// Only section 0 exists, so every row tap opens the hire list.
		if (data.section == MERCENARYSALOONHIREATTR_S_ATTR)
		{
			// 属性ID
			int unitAttrId = (int)data.id;
			
			// 戻り値クリア
			this.returnValueClear();
			
			// 雇う詳細へ遷移
			MercenarySaloonHireActivity.Parameter param = new MercenarySaloonHireActivity.Parameter();
			param.money = this._money;
			param.unitCount = this._unitCount;
			param.unitCapacity = this._unitCapacity;
			// Mode 4 makes selectPageData send unitSelectKey as attr_id.
			param.unitSelect = 4;
			param.unitSelectKey = unitAttrId;
			
			this.push(new Intent(this, MercenarySaloonHireActivity.class), param);
		}
	}
}
