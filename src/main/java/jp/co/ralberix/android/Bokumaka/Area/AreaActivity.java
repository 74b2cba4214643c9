/*
 * Shows the areas of one map kind as a map image header plus a list of areas, in one of three
 * modes. setTableData posts an Area request, and connectionComplete turns the reply into two
 * sections: a map section holding marker positions, and a list section of area rows. In Default
 * mode a tap opens AreaDetailActivity. In Select mode one area can be chosen and is handed back as
 * a Result from onDestroy. In SelectList mode taps toggle area ids in _arrLockAreaId, which is
 * saved to Setting only when the lock action sheet is confirmed. List rows and _objMapPosition
 * entries are built in the same order and must stay aligned.
 */
package jp.co.ralberix.android.Bokumaka.Area;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.ralberix.android.Bokumaka.BaseListActivity;
import jp.co.ralberix.android.Bokumaka.Common.ActionSheet;
import jp.co.ralberix.android.Bokumaka.Common.Define;
import jp.co.ralberix.android.Bokumaka.Common.ImageManager;
import jp.co.ralberix.android.Bokumaka.Common.ProgressDialogManager;
import jp.co.ralberix.android.Bokumaka.Common.Setting;
import jp.co.ralberix.android.Bokumaka.DataSource;
import jp.co.ralberix.android.Bokumaka.NavigationActivityGroup;
import jp.co.ralberix.android.Bokumaka.R;
import jp.co.ralberix.android.Bokumaka.Service.BokumakaComConstant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AreaActivity  extends AreaBaseActivity  implements View.OnClickListener, ActionSheet.OnActionSheetSelectedListener
{
	//エリア一覧のセクション
	private static final int AREA_S_LIST = 1;

	//各マップのマッピング機能用IDに対応しているグループ別開始エリアNO
	public final static int MAP_START_NO_1ST = 0;	//1stマップ(1ObjID)
	/**
	 * Area numbers 0 to 30 belong to the first map, 31 to 60 to the second, and 61 and above to
	 * the third; GetMapKindNo and the range filter in connectionComplete both rely on these
	 * bounds.
	 */
	public final static int MAP_START_NO_2ND = 31;	//2ndマップ
	public final static int MAP_START_NO_3RD = 61;	//3rdマップ
	//マップの種別No
	public final static int MAP_KIND_NO_1ST = 0;	//1stマップ(1ObjID)
	public final static int MAP_KIND_NO_2ND = 1;	//2ndマップ
	public final static int MAP_KIND_NO_3RD = 2;	//3rdマップ
	
	//開放済データ ビットフラグ
	public final static int ClearFlgMon =0x01;		//mon_information開放フラグ
	/**
	 * Bits combine in Parameter.clearFlg; for example 0x400 | 0x200 marks both 2nd10th and 2nd9th
	 * as set, and isRebellionLockArea reads these bits.
	 */
	public final static int ClearFlg2ndStart =0x02;	//2ndStart開放
	public final static int ClearFlg2nd2nd 	=0x04;	//2nd2nd開放
	public final static int ClearFlg2nd3rd 	=0x08;	//2nd3rd開放
	public final static int ClearFlg2nd4th 	=0x10;	//2nd4th開放
	public final static int ClearFlg2nd5th 	=0x20;	//2nd5th開放
	public final static int ClearFlg2nd6th 	=0x40;	//2nd6th開放
	public final static int ClearFlg2nd7th 	=0x80;	//2nd7th開放
	public final static int ClearFlg2nd8th 	=0x100;	//2nd8th開放
	public final static int ClearFlg2nd9th 	=0x200;	//2nd9th開放
	public final static int ClearFlg2nd10th =0x400;//2nd10th開放
	public final static int ClearFlg2nd11th =0x800;//2nd11th開放
	
	/**
	 * Holds -1 when no area is preselected; connectionComplete resets it to -1 after its first
	 * use, so later reloads do not re-highlight that area.
	 */
	private int _defaultAreaId;
	/**
	 * A value of -1 makes isRebellionLockArea return false for every area.
	 */
	private int _intClearFlg;
	//ロック中エリアID配列
	private ArrayList<String> _arrLockAreaId; 
	
	/**
	 * An areaId of -1 tells onCreate to pick the map from the stored OPERATION_AREA_ID instead.
	 */
	public static class Parameter extends NavigationActivityGroup.NavigationActivityParameter
	{
		public int areaId		= -1;
		public BaseListActivity.ModeType mode	= BaseListActivity.ModeType.Select;
		public int clearFlg		= -1;  //開放済みのエリアをビットで渡す。
	}
	/**
	 * Filled in onDestroy: a selected area's id and name, -1 when nothing was chosen, or -2 after
	 * SelectList mode.
	 */
	public static class Result extends NavigationActivityGroup.NavigationActivityResult
	{
		public Integer areaId;
		public String areaName;
	}
	/**
	 * One entry is created per listed area. mapId carries the same id as the list row, which can
	 * be -1 or -2 for rows that cannot be selected.
	 */
	public static class AreaPosition
	{
		public int mapId;			//マップID
		public String mapNo;		//マップNo
		public int mapX;			//マップX座標
		public int mapY;			//マップY座標
        public boolean isSelected;	//選択状態
        public View.OnClickListener listener;
	}
	public static class MapCustomData extends DataSource.CustomData
	{
		public List<AreaPosition> areaPositions = null;
	}

	public static class AreaCustomData extends DataSource.CustomData
	{
		public String areaName = "";
        public JSONObject areaData = null;
	}

    /**
     * Index i matches row i of the list section, because both are appended in the same loop;
     * onItemClick indexes this list by data.row.
     */
    List<AreaPosition> _objMapPosition = new ArrayList<AreaPosition>();
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(R.layout.area);
        
        try
        {
			// If _param is not a Parameter, the cast throws and the catch falls back to area 0,
			// Select mode and an empty lock list.
			Parameter params = (Parameter)_param;
			_defaultAreaId = params.areaId;
			_mode =params.mode;
			_intClearFlg = params.clearFlg;
            // Lock ids are kept as decimal strings, so setLockArea and isLockArea compare them
            // with String.valueOf(areaId).
            _arrLockAreaId = Setting.getArrayString(this, "LOCK_AREA_ID", new ArrayList<String>());
        }
		catch (Exception e)
		{
			e.printStackTrace();	// エラーは無視
			_defaultAreaId = 0;
			_mode = BaseListActivity.ModeType.Select;
			_arrLockAreaId = new ArrayList<String>();
		}
		
		// Example: a stored OPERATION_AREA_ID of 45 gives map kind 1 (second map); a missing value
		// of -1 gives kind 0.
		if(_defaultAreaId == -1) {
			//デフォルトがホーム画面からの起動なのでバトルフィールドのCurrentIdから最後にいるマップを判断。
		   	_dispMapKindNo = AreaActivity.GetMapKindNo(Setting.getInt(this, "OPERATION_AREA_ID", -1));
		} else {
			_dispMapKindNo = AreaActivity.GetMapKindNo(_defaultAreaId);
		}
		// Stays -1 until the first Area response sets it from the highest area number the server
		// returned.
		_maxMapKindNo = -1;
    }
    
    @Override
    protected void onStart()
    {
        super.onStart();
        
        // タイトルラベルの表示を変更
        TextView title = (TextView)findViewById(R.id.display_name);
        if (title != null)
        {
			if (_mode == BaseListActivity.ModeType.Default) {
				title.setText(getString(R.string.TITLE_AREA));
			}
			else if (_mode == BaseListActivity.ModeType.Select) {
				title.setText(getString(R.string.TITLE_AREA_SELECT));
			}
			else if (_mode == BaseListActivity.ModeType.SelectList) {
				title.setText(getString(R.string.TITLE_AREA_LOCK));
			}
        }
        
        //Navigation Barの表示初期化。
		setNavigationBar();
    }
    
	@Override
	protected void onResume() {
		super.onResume();

		// ２重ロックの場合は、Toolバーの戻ボタンは非表示
		if (_mode == BaseListActivity.ModeType.SelectList) {
			setToolberMapMove(_maxMapKindNo, _dispMapKindNo, true);
		}
		else { 
			setToolberMapMove(_maxMapKindNo, _dispMapKindNo);
		}

		// リスト用データを設定済みで再表示の場合はデータソースのリロードを行う。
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
		
		// Building the Result here means the caller gets a value however the screen is closed,
		// including the back button.
		Result result = new Result();
		if (_mode == BaseListActivity.ModeType.Select) {
			List<DataSource> selectedList = this.getDataSourceSelected(AREA_S_LIST);//選択されているときは1件
			if (selectedList.size() > 0) {
				DataSource data = selectedList.get(0);
				// In Select mode only rows whose id is neither -1 nor -2 can be selected, so this
				// id is a real area id.
				result.areaId = (int)data.id;
				result.areaName = ((AreaCustomData)data.data).areaName; 
			}
			else {
				result.areaId = Integer.valueOf(-1);
				result.areaName = "";
			}
		}
		else if (_mode == BaseListActivity.ModeType.SelectList) {
			result.areaId = Integer.valueOf(-2);//二重ロック解除した後はその他のエリア表示にもどすための特殊コード
			result.areaName = "";
		}
		else {
			result.areaId = Integer.valueOf(-1);//デフォルトだと空で返す
			result.areaName = "";
		}
		setReturnValue(Define.ViewCode.Area, result);
	}


    /**
	 * Navigation BarボタンのView制御
	 */
    private void setNavigationBar() {
		// SelectList mode also hides the cancel button at first; onItemClick and onClick swap
		// these buttons after the first change.
		if(_mode == BaseListActivity.ModeType.SelectList) {
			Button btnTitleBack =(Button)findViewById(R.id.back_button);
			if (btnTitleBack != null) {
				btnTitleBack.setVisibility(View.VISIBLE);
			}
			Button btnTitleCancel =(Button)findViewById(R.id.title_panel_cancel_button);
			if (btnTitleCancel != null) {
				btnTitleCancel.setVisibility(View.GONE);
			}
		} else {
			Button btnTitleBack =(Button)findViewById(R.id.back_button);
			if (btnTitleBack != null) {
				btnTitleBack.setVisibility(View.VISIBLE);
			}
		}
    }
    
    @Override
    protected void setTableData()
    {
		super.setTableData();
		setNavigationBar();//for Back Button
		// Select mode sends "0" and every other mode sends "1".
		String RecaptureFlg = "1";
		if(_mode == BaseListActivity.ModeType.Select )
			RecaptureFlg = "0";
		
		//build paramater.
		JSONObject obj = new JSONObject();
		try {
			obj.put("recapture_flg", RecaptureFlg);
		} catch (Exception e) {
			e.printStackTrace();
		}
		//send request.
    	APIRequest(BokumakaComConstant.BokumakaComType.Area, obj.toString());
    }

    @Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
    	ListView itemListView = (ListView)parent;
    	DataSource data = ((DataSource)itemListView.getItemAtPosition(position));
    	
    	// In Default mode, or when the adapter reports a negative row id, a tap on a list row
    	// opens the detail screen instead of changing the selection.
    	if ((_mode == BaseListActivity.ModeType.Default) || (id < 0)) {
    		// ヘッダーセクションのタップは無視
			if (data.section == AREA_S_LIST) {
				final AreaCustomData customData = (AreaCustomData)data.data;
				returnValueClear();
				AreaDetailActivity.Parameter param = new AreaDetailActivity.Parameter();
				param.areaData = customData.areaData;
				push(new Intent(this, AreaDetailActivity.class), param);
			}
    	} else {
			if (_mode == BaseListActivity.ModeType.Select) {
				// 選択不可のセルのタップは無視
				if (data.section == AREA_S_LIST && data.id != -1 && data.id != -2) {
     				if(data.selected) {
     					data.selected = false;
     				} else {
     					//選択へ
        				clearDataSourceSelected(data.section);
        				data.selected = true;
     				}
     				//地図表示
					for (AreaPosition areaPosition : _objMapPosition) {
						areaPosition.isSelected = false;
					}
					// This works only while data.row and the _objMapPosition index line up, which
					// connectionComplete ensures by adding both in one loop.
					_objMapPosition.get(data.row).isSelected = data.selected;
					_adapter.notifyDataSetChanged();
     			}
			} else if (_mode == BaseListActivity.ModeType.SelectList) {
				if(data.section == AREA_S_LIST) {
					final long dataId = data.id;
					if (data.selected) {
						//切替
						data.selected = false;
						// Only the in-memory list changes here; nothing is persisted until sheet 0
						// is confirmed in onActionSheetSelected.
						setLockArea(dataId, false);
					}
					else {
						data.selected = true;
						setLockArea(dataId, true);
					}
					//背景画像変更
    				_objMapPosition.get(data.row).isSelected = data.selected;
					_adapter.notifyDataSetChanged();
					
					// 選択変更無効化する
					Button btnTitleBack =(Button)findViewById(R.id.back_button);
					if (btnTitleBack != null) {
						btnTitleBack.setVisibility(View.GONE);
					}
					Button btnTitleCancel =(Button)findViewById(R.id.title_panel_cancel_button);
					if (btnTitleCancel != null) {
						btnTitleCancel.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// Called by map markers, whose listener is this activity; the tag is read as the Integer
		// area id and compared with each row's long id.
		if (_mode == BaseListActivity.ModeType.Select) {
			//地図表示
			for (AreaPosition areaPosition : _objMapPosition) {
				areaPosition.isSelected = false;
			}
			for (DataSource data : _dataSource.get(AREA_S_LIST)) {
				if(data.id == (Integer)v.getTag()) {
					if(data.selected) {
						data.selected = false;
					} else {
						//選択へ
						clearDataSourceSelected(AREA_S_LIST);
						data.selected = true;
					}
					//地図表示
					for (AreaPosition areaPosition : _objMapPosition) {
						if (areaPosition.mapId == data.id) {
							areaPosition.isSelected = data.selected;
							break;
						}
					}
					_adapter.notifyDataSetChanged();
					break;
				}
			}
		} else if (_mode == BaseListActivity.ModeType.SelectList) {
			// Section index 0 + 1 equals AREA_S_LIST, the list section that follows the map
			// header.
			for (DataSource data : _dataSource.get(0 + 1)) {
				if (data.id == (Integer)v.getTag()) {

					if (data.selected) {
						//切替
						data.selected = false;
						setLockArea(data.id, false);
					}
					else {
						data.selected = true;
						setLockArea(data.id, true);
					}
					
					//地図表示
					for (AreaPosition areaPosition : _objMapPosition) {
						if (areaPosition.mapId == data.id) {
							areaPosition.isSelected = data.selected;
							break;
						}
					}
					_adapter.notifyDataSetChanged();
					
					// 選択変更無効化する
					Button btnTitleBack =(Button)findViewById(R.id.back_button);
					if (btnTitleBack != null) {
						btnTitleBack.setVisibility(View.GONE);
					}
					Button btnTitleCancel =(Button)findViewById(R.id.title_panel_cancel_button);
					if (btnTitleCancel != null) {
						btnTitleCancel.setVisibility(View.VISIBLE);
					}
					
					break;
				}
			}
		}
	}
	
	//========================================================================================
	// 二重ロック時の処理
	//========================================================================================

	public void onLockMapButtonClicked(View v) { 
		// Sheet id 0; onActionSheetSelected treats button index 0 as OK and index 1 as cancel.
		LogWrite("onLockMapButtonClicked");
        ArrayList<ActionSheet.ActionSheetItem> items = new ArrayList<ActionSheet.ActionSheetItem>();
        items.add(new ActionSheet.ActionSheetItem((int)0, getString(R.string.BUTTON_OK), ActionSheet.ActionSheetItem.ItemType.Destructive));
        items.add(new ActionSheet.ActionSheetItem((int)1, getString(R.string.BUTTON_CANCEL), ActionSheet.ActionSheetItem.ItemType.Cancel));
        ActionSheet.show(this, (int)0, String.format(getString(R.string.MSG_BATTLEGROUND_LOCK)), items, (ActionSheet.OnActionSheetSelectedListener)this);
	}
	
	public void onCancelButtonClicked(View v) { 
		LogWrite("onCancelButtonClicked");
        ArrayList<ActionSheet.ActionSheetItem> items = new ArrayList<ActionSheet.ActionSheetItem>();
        items.add(new ActionSheet.ActionSheetItem((int)0, getString(R.string.BUTTON_OK), ActionSheet.ActionSheetItem.ItemType.Destructive));
        items.add(new ActionSheet.ActionSheetItem((int)1, getString(R.string.BUTTON_CANCEL), ActionSheet.ActionSheetItem.ItemType.Cancel));
        ActionSheet.show(this, (int)1, String.format(getString(R.string.MSG_CANCEL_LOCK)), items, (ActionSheet.OnActionSheetSelectedListener)this);
	}
	
	@Override
	public void onActionSheetSelected(int sheetId, int buttonIndex) { 
		// Sheet 0 saves _arrLockAreaId under LOCK_AREA_ID and shows a notice. The flag is cleared
		// first, and onAlertViewButtonClicked pops only when it is true.
		switch (sheetId) {
		case 0: //エリアロック
			if(buttonIndex == 0) {
				Setting.putArrayString(this, "LOCK_AREA_ID", _arrLockAreaId);
				//ポップアップを出してから閉じる
				_isAlertButtonPushFlag = false;
				showAlertDialogWithOK("", getString(R.string.MSG_BATTLEGROUND_LOCK_OK), Define.AlertViewTag.Infomation);
			}
			break;
		case 1 ://ロックの解除
			// Popping without saving leaves the stored lock list as it was, so the toggles made on
			// this screen have no lasting effect.
			if(buttonIndex == 0) {
				pop();
			}
			break;
		}
	}


    @Override
    public void connectionComplete(int connectionCode, int errorCode,
                           String errorMessage, JSONObject data) throws JSONException {
    	super.connectionComplete(connectionCode, errorCode, errorMessage, data);
    	if (errorCode == 0) {

    		// Other connection codes are passed to the superclass only.
    		if (connectionCode == BokumakaComConstant.BokumakaComType.Area.ordinal()) {

    			// Both containers are rebuilt on every response, so a reload replaces the old rows
    			// and markers instead of adding to them.
    			clearDispData();
    			_objMapPosition = new ArrayList<AreaPosition>();
    			
    			//APIリスポンスデータからエリア表を取得
    			JSONArray areaData = data.getJSONArray("data");
    			if(areaData == null) 
    			{
    				serverErrorAlert();
    				return;
    			} 
    			// Example: area numbers 0 to 40 give mapMax 40, so _maxMapKindNo becomes 1 and a
    			// requested kind of 2 is clamped to 1 just below.
    			int mapMax =  0;
    			for(int i = 0; areaData != null && i < areaData.length(); i ++)
    			{
    				JSONObject area = areaData.getJSONObject(i);
    				int areaNo = area.getInt("no");
    				if(mapMax < areaNo) mapMax = areaNo;
    			}
				_maxMapKindNo = GetMapKindNo(mapMax);

				// Prevents showing a map kind beyond the highest one the server returned areas
				// for.
				if(_dispMapKindNo > _maxMapKindNo) {
					_dispMapKindNo = _maxMapKindNo;
				}
				String strBtnLabel ;
				strBtnLabel = getString(R.string.LABEL_MAP);
				if(_dispMapKindNo == MAP_KIND_NO_2ND) {
					strBtnLabel = getString(R.string.LABEL_MAP2);
				}else if(_dispMapKindNo == MAP_KIND_NO_3RD) {
					strBtnLabel = getString(R.string.LABEL_MAP3);
				}
				// These labels head the map section and the list section, in the same order as
				// _dataSource.
				_keys = Arrays.asList(
						strBtnLabel,
						getString(R.string.LABEL_AREA_DETAIL));

				//マップ種別ごとの開始エリアIDとマップ種別ごとの終了エリアIDを取得。
				int minAreaNo, maxAreaNo;
				// Any unexpected kind falls back to the first map's range, 0 to 30.
				if(_dispMapKindNo == MAP_KIND_NO_1ST) {
					minAreaNo = MAP_START_NO_1ST;
					maxAreaNo = MAP_START_NO_2ND - 1;
				}else if(_dispMapKindNo == MAP_KIND_NO_2ND) {
					minAreaNo = MAP_START_NO_2ND;
					maxAreaNo = MAP_START_NO_3RD - 1;
				} else if(_dispMapKindNo == MAP_KIND_NO_3RD) {
					minAreaNo = MAP_START_NO_3RD;
					// The third map's range has no real upper bound; any area number up to 99999
					// is listed.
					maxAreaNo = 99999; //上限なし
				}else {
					minAreaNo = MAP_START_NO_1ST;
					maxAreaNo = MAP_START_NO_2ND - 1;
				}

    			List<DataSource> mapInfo = new ArrayList<DataSource>();
    			for(int i = 0; areaData != null && i < areaData.length(); i ++)
    			{
    				JSONObject area = areaData.getJSONObject(i);
    				
    				//マップ種別ごとのエリアであれば登録
    				int areaNo = area.getInt("no");
    				if((minAreaNo <= areaNo) && (areaNo <= maxAreaNo)) {
    					//DB取得データからリストに入れるためのデータに変換
	    				String title = Define.getMapNoString(areaNo) + area.getString("name");
	    				// Builds label1, level_count and label2 back to back, then the potential
	    				// range in brackets and the caption after a slash, as in
	    				// "<label1><count><label2>[<min>-<max>]/<caption>".
	    				String value = String.format("%1$s%2$s%3$s[%4$s-%5$s]/%6$s",
	    										area.getString("label1"),
	    										area.getString("level_count"),
	    										area.getString("label2"),
	    										area.getString("min_potential"),
	    										area.getString("max_potential"),
	    										area.getString("caption")
	    										);
	    				AreaCustomData customData = new AreaCustomData();
	    				customData.areaName = area.getString("name");
	    				customData.areaData = area;
	    				
	    				int checkAreaId = area.getInt("id");
	                    
	    				//エリア選択時の画像設定のためボタンのステータスを設定。
	    				String HeaderTitle = "";
	    				boolean _itemEnabled;
	    				// Select mode checks the lock first, then the rebellion lock, then the
	    				// default area, so a locked default area still cannot be preselected.
	    				// _itemEnabled becomes the row flag and the marker's isSelected, which
	    				// highlights the default area at start.
	    				if(_mode == BaseListActivity.ModeType.Select) {
		    				if (isLockArea(checkAreaId)) {
		    					//ロックエリアの場合は強制的に選択外扱い
		    					_itemEnabled = false;
		    					checkAreaId = -1;
		    				} else if (isRebellionLockArea(checkAreaId)) {
		    					//反乱ロックエリアの場合は選択できない。
		    					_itemEnabled = false;
		    					checkAreaId = -2;//選択できないように
		    					HeaderTitle = getString(R.string.LABEL_REBELLION);
		    				} else if(checkAreaId == _defaultAreaId) { 
		    					_itemEnabled = true;
		    				} else {
		    					_itemEnabled = false;
		    				}
	    				} else if(_mode == BaseListActivity.ModeType.SelectList) {
	    					//ロック中のエリアかチェック、エリア自身の選択有無は考慮しない
	    					if (isLockArea(checkAreaId)) { 
		    					_itemEnabled = true;
		    				} else {
		    					_itemEnabled = false;
		    				}
	    				} else {
	    					_itemEnabled = false;
	    					if (isRebellionLockArea(checkAreaId)) {
		    					HeaderTitle = getString(R.string.LABEL_REBELLION);
		    				}
	    				}
	    				
						// Only Select mode uses different backgrounds: -1 and -2 rows get the
						// no-select images, and selectable rows get the non-pressed image.
						Integer CellImageId = R.drawable.list_cell; 
						if(_mode == BaseListActivity.ModeType.Select) {
							if (checkAreaId == -1) {
								CellImageId = R.drawable.list_cell_noselect;//ロック済みの場合、選択外
							} else if (checkAreaId == -2) {
								//二重ロック時
								CellImageId = R.drawable.list_cell_noselect_r;//ロック済みの場合、選択外
							} else {
								CellImageId = R.drawable.list_cell_nopressed;
							}
						}
	    				// For rows forced to -1 or -2, the row id is that code instead of the area
	    				// id, which is what onItemClick and onDestroy test against.
	    				mapInfo.add(new DataSource(
	    						(long)checkAreaId,//idに各マップのキーを入れる。
								title,
								value,
								HeaderTitle,
								null,
								null,
			    				DataSource.DataSourceType.Label, 
			    				DataSource.CellAccessoryType.DetailDisclosureButton,
			    				true,
			    				_itemEnabled,
			    				customData,
			    				CellImageId
			    				));
	    				
						int mapX = area.getInt("map_x");
						int mapY = area.getInt("map_y");
	    				AreaPosition areaPosition = new AreaPosition();
	    				areaPosition.mapId = checkAreaId;
	    				areaPosition.mapNo = Define.getMapNoString(areaNo);
	    				areaPosition.mapX = mapX;
	    				areaPosition.mapY = mapY;
	    				areaPosition.isSelected = _itemEnabled;
	    				// Marker taps are routed to onClick, which finds the matching row by
	    				// comparing the tag with row ids.
	    				areaPosition.listener = this;
	    				_objMapPosition.add(areaPosition);
    				}
				}

				//マップ情報
				MapCustomData mapCustomData = new MapCustomData();
				mapCustomData.areaPositions = _objMapPosition;
				
				//反乱ロック時の背景画像チェック
				boolean isRebellionLock;

				// Area 1 falls inside every rebellion range checked in isRebellionLockArea, so
				// this is true whenever any rebellion tier applies.
				isRebellionLock = isRebellionLockArea(1);

				// The background image is chosen by map kind and by whether a rebellion lock
				// applies.
				Bitmap mapImage = ImageManager.getMapImage(getResources(), _dispMapKindNo,isRebellionLock);

				
				List<DataSource> mapHeader = Arrays.asList(
						new DataSource(
								(String)null,
								(String)null,
								(String)null,
								mapImage, 
								(Bitmap)null,
								DataSource.DataSourceType.Map,
								DataSource.CellAccessoryType.None,
								false,
								mapCustomData
								));
				// Map header first, list second, so the list lands at index AREA_S_LIST (1).
				_dataSource.add(mapHeader);
				_dataSource.add(mapInfo);

				//一度リロードしたらDefaultのエリアIDを使わない
				_defaultAreaId = -1;
				
				//Navigation Barに移動ボタンの表示。
				if (_mode == BaseListActivity.ModeType.SelectList) {
					// ２重ロックの場合は、Toolバーの戻ボタンは非表示
    				setToolberMapMove(_maxMapKindNo, _dispMapKindNo, true);
				}
				else {
					setToolberMapMove(_maxMapKindNo, _dispMapKindNo);
				}

				// Publishes the new sections after _defaultAreaId has been reset and the toolbar
				// updated.
				applyDataSource();
    		}
    	}
    	else {
    		// When there is no player, the display is cleared and navigation returns to the root
    		// screen.
    		if (errorCode == BokumakaComConstant.ERRORCODE_PLAYER_NOTHING) {
    			clearDispData();
    			popToRoot();
    			return;
    		} else if (!warningView(errorCode)) {
				serverErrorAlert();
			}
		}
    }

	
	/**
	 * Removing before adding keeps each id at most once; for example, locking 12 twice still
	 * leaves one "12", and unlocking removes it completely.
	 */
	private void setLockArea(long areaId, boolean isLock) {
		_arrLockAreaId.remove(String.valueOf(areaId));
        if (isLock) {
			_arrLockAreaId.add(String.valueOf(areaId));
        }
	}
	
	private boolean isLockArea(int areaId) {
        return _arrLockAreaId.contains(String.valueOf(areaId));
	}
	
	/**
	 * Tiers are checked from the highest bit down, and the first bit found sets the range. 11th
	 * set means no area is rebellion-locked. Otherwise 10th gives areas 1 to 5, 9th 1 to 10, 8th 1
	 * to 15, 7th 1 to 20, and 6th or 5th 1 to 25. Example: flags 0x300 have 9th and 8th set, so
	 * 9th wins and areas 1 to 10 return true.
	 */
	private boolean isRebellionLockArea(int areaId) {
		if (_intClearFlg != -1) {
			if (! AreaActivity.check2nd11th(_intClearFlg)) {
				if (AreaActivity.check2nd10th(_intClearFlg)) {
					if (areaId >= 1 && areaId <= 5) {
						return true;
					}
				}
				else if (AreaActivity.check2nd9th(_intClearFlg)) {
					if (areaId >= 1 && areaId <= 10) {
						return true;
					}
				}
				else if (AreaActivity.check2nd8th(_intClearFlg)) {
					if (areaId >= 1 && areaId <= 15){
						return true;
					}
				}
				else if (AreaActivity.check2nd7th(_intClearFlg)) {
					if (areaId >= 1 && areaId <= 20){
						return true;
					}
				}
				else if (AreaActivity.check2nd6th(_intClearFlg)) {
					if (areaId >= 1 && areaId <= 25){
						return true;
					}
				}
				else if (AreaActivity.check2nd5th(_intClearFlg)) {
					if (areaId >= 1 && areaId <= 25){
						return true;
					}
				}
			} 
			else {
		    	return false;
		    }
		}
		return false;
	}
    
    //========================================================
    //アラートのボタンが押された時
    //========================================================
    @Override
    protected void onAlertViewButtonClicked(DialogInterface dialog, int whichButton) {
		super.onAlertViewButtonClicked(dialog, whichButton);
		// Dismisses progress and closes the screen only when the flag was set, then clears it so a
		// second alert does not pop again.
		if (_isAlertButtonPushFlag) {
			ProgressDialogManager.dissmiss();
			_isAlertButtonPushFlag = false;
			pop();
		}
        // The back button is shown again after every alert, whether or not the screen was popped.
        setHidesBackButton(false);
    }

     //エリア指定から該当マップのKIND番号を返す。
    public static int GetMapKindNo(int _areaId) {
		// Example: 61 gives kind 2, 31 gives kind 1, and 30 or -1 give kind 0.
		if (_areaId >= MAP_START_NO_3RD) return MAP_KIND_NO_3RD;
		if (_areaId >= MAP_START_NO_2ND) return MAP_KIND_NO_2ND;
		return MAP_KIND_NO_1ST;
    }

    /**
     * Each checkXxx method tests one bit, for example 0x600 & 0x400 is non-zero, so
     * check2nd10th(0x600) is true; a flag of -1 has every bit set and passes every check.
     */
    public static boolean check2nd10th(int _intClearFlg) {
		if ((_intClearFlg & ClearFlg2nd10th) != 0) 
		    return true;
		else 
		    return false;
    }

    public static boolean check2nd11th(int _intClearFlg) {
		if ((_intClearFlg & ClearFlg2nd11th) != 0) 
		    return true;
		else 
		    return false;
    }

    public static boolean check2nd2nd(int _intClearFlg) {
		if ((_intClearFlg & ClearFlg2nd2nd) != 0) 
		    return true;
		else 
		    return false;
    }

    public static boolean check2nd3rd(int _intClearFlg) {
		if ((_intClearFlg & ClearFlg2nd3rd) != 0) 
		    return true;
		else 
		    return false;
    }

    public static boolean check2nd4th(int _intClearFlg) {
		if ((_intClearFlg & ClearFlg2nd4th) != 0) 
		    return true;
		else 
		    return false;
    }

    public static boolean check2nd5th(int _intClearFlg) {
		if ((_intClearFlg & ClearFlg2nd5th) != 0) 
		    return true;
		else 
		    return false;
    }

    public static boolean check2nd6th(int _intClearFlg) {
		if ((_intClearFlg & ClearFlg2nd6th) != 0) 
		    return true;
		else 
		    return false;
    }

    public static boolean check2nd7th(int _intClearFlg) {
		if ((_intClearFlg & ClearFlg2nd7th) != 0) 
		    return true;
		else 
		    return false;
    }

    public static boolean check2nd8th(int _intClearFlg) {
		if ((_intClearFlg & ClearFlg2nd8th) != 0) 
		    return true;
		else 
		    return false;
    }

    public static boolean check2nd9th(int _intClearFlg) {
		if ((_intClearFlg & ClearFlg2nd9th) != 0) 
		    return true;
		else 
		    return false;
    }

    public static boolean check2ndStart(int _intClearFlg) {
		if ((_intClearFlg & ClearFlg2ndStart) != 0) 
		    return true;
		else 
		    return false;
    }

    /**
     * Tests the lowest bit, 0x01, separately from the 2nd-map tier bits.
     */
    public static boolean checkMonClear(int _intClearFlg) {
		if ((_intClearFlg & ClearFlgMon) != 0) 
		    return true;
		else 
		    return false;
    }
}
