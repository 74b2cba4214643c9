/*
 * Shows the player's area record as a map image followed by a tappable list of the areas on the
 * map kind currently shown. setTableData sends an Area request, and connectionComplete turns the
 * reply into two sections: first the map cell, then the area rows. The map cell's position markers
 * are built from the same loop as the rows. The map toolbar button changes the shown kind and
 * sends the request again, and a row tap pushes RecordAreaDetailActivity with that area's JSON.
 * reloadTableData either refreshes in place or returns to the root, depending on how long ago the
 * last reload ran.
 */
package jp.co.ralberix.android.Bokumaka.Record.Map;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.ralberix.android.Bokumaka.Area.AreaActivity;
import jp.co.ralberix.android.Bokumaka.Area.AreaBaseActivity;
import jp.co.ralberix.android.Bokumaka.BaseListActivity;
import jp.co.ralberix.android.Bokumaka.Common.Define;
import jp.co.ralberix.android.Bokumaka.Common.ImageManager;
import jp.co.ralberix.android.Bokumaka.Common.Setting;
import jp.co.ralberix.android.Bokumaka.DataSource;
import jp.co.ralberix.android.Bokumaka.NavigationActivityGroup;
import jp.co.ralberix.android.Bokumaka.R;
import jp.co.ralberix.android.Bokumaka.Service.BokumakaComConstant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordAreaActivity extends AreaBaseActivity implements View.OnClickListener {

	//--------------------------------------------------------------------------
	/** コンストラクタ */
	public RecordAreaActivity() {
		super();
	}

	//-----------------------------------------------------
	/** Return Data*/
	public static class Result extends NavigationActivityGroup.NavigationActivityResult {
	}
	
	//-----------------------------------------------------
	/** Parameter*/
	public static class Parameter extends NavigationActivityGroup.NavigationActivityParameter {
	}

	//-----------------------------------------------------
	/** DataSource*/
	public static class CustomData extends DataSource.CustomData {
		public String areaName = "";
		public JSONObject areaData = null;
	}

	//--------------------------------------------------------------------------
	// Property
	private List<AreaActivity.AreaPosition> _objMapPosition;
	
	//--------------------------------------------------------------------------
	// セクション番号
	private static final int RECORDAREA_S_LIST = 1;

	//--------------------------------------------------------------------------
	// LifeCycle

	/** Activityが最初に生成された時に呼ばれる */
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(R.layout.record_area);

        // ----------------------------------------------------------------
        // 画面固有のメンバ変数
        _objMapPosition = null;
    }

	/** Activityがユーザに見えるようになった直後に呼ばれる */
    @Override
    protected void onStart() {
    	super.onStart();
    }

	/** Activityがユーザと対話するように直前に呼ばれる */
    @Override
    protected void onResume() {
        super.onResume();
        
        // Redraws rows only once data has arrived, so a resume before the first reply does
        // nothing.
        if (_dataSource != null && _dataSource.size() > 0){
        	_listView.invalidateViews();
        }
    }

	/** Activityが一時停止される直前に呼ばれる */
    @Override
    protected void onPause() {
        super.onPause();
    }
    
    /** Activityを停止させる終了処理を行う直前に呼ばれる */
    @Override
    protected void onStop() {
    	super.onStop();
    }
    
	/** Activityが完全に終了する前に、Activityで使用されたメモリを排除するために消去される直前に呼ばれる */
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }

	//--------------------------------------------------------------------------
	// 画面共通変数
	protected void setTableData(){
		super.setTableData();
		JSONObject param = new JSONObject();	
		try {
			// Asks for areas with recapture_flg set to "0"; the reply arrives in
			// connectionComplete under the Area request code.
			param.put("recapture_flg",	"0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		APIRequest(BokumakaComConstant.BokumakaComType.Area, param.toString());
	}
	
	protected void reloadTableData(boolean isRot){
		if(isRot){
			long re = System.currentTimeMillis();
			// The stored time is overwritten before the comparison, so each reload measures from
			// the previous reload. With no stored value the default 0 makes the gap equal the
			// current epoch time, far above an hour, so the first reload goes to the root.
			long ts = re - Setting.getLong(this, "LAST_PAGE_TIME", 0L);
			Setting.putLong(this, "LAST_PAGE_TIME", re);
			// 1時間以上経過していればルートに戻る
			if(ts > 3600000L){
				popToRoot();
			} else {
				// A gap under 3,600,000 ms, e.g. 1,200,000 ms, stays on this screen and requests
				// the data again.
				topMoveNoAnimated();
				setTableData();
			}
		} else {
			// When isRot is false the screen returns to the root without checking the time.
			popToRoot();
		}
	}

	// こちらに任せるようにする
	public void buttonMoveMapDidPush(View view)
	{
		// The button tag must hold an Integer map kind; a kind beyond what the player has is
		// allowed here because connectionComplete clamps it to _maxMapKindNo when the reply
		// arrives.
		_dispMapKindNo = (Integer) view.getTag();
		setTableData();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
		// Only rows in section RECORDAREA_S_LIST navigate; taps on the map section fall through
		// the switch.
		DataSource dataSource = (DataSource)((ListView)parent).getItemAtPosition(position);
		switch (dataSource.section) {
		case RECORDAREA_S_LIST:	// リスト
			{
				returnValueClear();
				// 画面遷移してください。
				RecordAreaDetailActivity.Parameter param = new RecordAreaDetailActivity.Parameter();
				// The detail screen receives the raw area JSON from this reply and reads its id
				// and name from it.
				param.areaData = ((CustomData)dataSource.data).areaData;
				Intent intent = new Intent(this, RecordAreaDetailActivity.class);
				push(intent, param);
			}
			break;
		}
		
	}
   	
	/**
	 * クリック処理
	 */
	public void onClick(View arg0) {
		// Selection applies only in Select mode; other modes ignore the click.
		if (_mode == BaseListActivity.ModeType.Select) {
			for (DataSource ds : _dataSource.get(RECORDAREA_S_LIST)) {
				// The clicked view's tag must be a Long area id, matched against the row ids.
				if (ds.id == (Long) arg0.getTag()) {
					// Tapping a selected row deselects it; tapping another row clears the section
					// first, so at most one row stays selected.
					if (ds.selected) {
						ds.selected = false;
					} else {
						// 1つのみ選択可能
						clearDataSourceSelected(RECORDAREA_S_LIST);
						ds.selected = true;
					}
					applyDataSource();
					break;
				}
			}
		}
	}
	
	//--------------------------------------------------------------------------
	// 通信完了

	/** APIリクエスト通信完了後に呼ばれる */
	public void connectionComplete(int requestCode,int errorCode, String errorMessage, JSONObject data) throws JSONException {
		super.connectionComplete(requestCode, errorCode, errorMessage, data);
		if (errorCode == 0) {	// エラー無し
			if (requestCode == BokumakaComConstant.BokumakaComType.Area.ordinal()) {	// エリア取得
				// ----------------------------------------------------------------
				// 画面のデータをクリア
				clearDispData();

				// ----------------------------------------------------------------
				// テーブルデータ作成
				List<DataSource> listItems = new ArrayList<DataSource>();
				_objMapPosition = new ArrayList<AreaActivity.AreaPosition>();
				
				// JSONの解析
				JSONArray areas = data.getJSONArray("data");
				
				int nMaxAreaNo = 0;
				// First pass finds the highest area number in the reply, which GetMapKindNo turns
				// into the furthest map kind the player may view.
				for (int i = 0; i < areas.length(); i++) {
					JSONObject dicArea = areas.getJSONObject(i);
					int no = dicArea.getInt("no");
					if(nMaxAreaNo < no){
						nMaxAreaNo = no;
					}
				}
				
				_maxMapKindNo = AreaActivity.GetMapKindNo(nMaxAreaNo);

				// Clamps a kind chosen from the toolbar; if the reply only reaches kind 1 but kind
				// 2 was asked for, kind 1 is shown.
				if(_dispMapKindNo > _maxMapKindNo){
					_dispMapKindNo  = _maxMapKindNo;
				}

				// マップ番号によって遷移先のラベルを変える
				String titleTopMap = getString(R.string.LABEL_MAP); 
				// Kind 1 uses LABEL_MAP2, kind 2 uses LABEL_MAP3, and any other kind keeps
				// LABEL_MAP.
				if(_dispMapKindNo == 1){
					titleTopMap = getString(R.string.LABEL_MAP2);
				} else 	if(_dispMapKindNo	== 2){
					titleTopMap = getString(R.string.LABEL_MAP3);
				}
				
				// Two header names, one for each section added to _dataSource below, in the same
				// order.
				String key[] = {
						titleTopMap,
						getString(R.string.LABEL_AREA_DETAIL)
				};
					
				// セクションのリスト作成
				_keys = Arrays.asList(key);
				DataSource sections[] = new DataSource[1];
				
				AreaActivity.MapCustomData mapCustomData = new AreaActivity.MapCustomData();
				// The map cell holds the same list object that the loop below fills, so markers
				// added later still appear on the map.
				mapCustomData.areaPositions = _objMapPosition;
				
				// マップ
				sections[0] = new DataSource(
						null, 
						null, 
						null, 
						null,
						ImageManager.getMapImage(getResources(), _dispMapKindNo), 
						DataSource.DataSourceType.Map, 
						DataSource.CellAccessoryType.None, 
						false, 
						mapCustomData);
				
				// Area number window for the shown kind: kind 1 covers 31–60, kind 2 covers 61
				// upward, and any other kind keeps 0–30. For example, area no 45 is listed only
				// while kind 1 is shown.
				int maxAreaNo = 30;
				int nStartAreaNo = 0;
				// 地図選択の部分にも対応する
				if (_dispMapKindNo == 1) {	// M2
					nStartAreaNo = 31;
					maxAreaNo = 60;
				}else if(_dispMapKindNo == 2){
					nStartAreaNo = 61;
					maxAreaNo = 99999;
				}
				
				// エリア
				for (int i = 0; i < areas.length(); i++) {
					JSONObject dicArea = areas.getJSONObject(i);
					int no = dicArea.getInt("no");
					if((nStartAreaNo <= no) && (no <= maxAreaNo)){
						String title = String.format("%s%s",
								Define.getMapNoString(no),
								dicArea.getString("name"));
						
						// With label1 "A", level_count "3", label2 "B", potentials "10" and "20"
						// and caption "C", the subtitle is "A3B 10-20 /C".
						String detail = String.format("%s%s%s %s-%s /%s", 
								dicArea.getString("label1"),
								dicArea.getString("level_count"),
								dicArea.getString("label2"),
								dicArea.getString("min_potential"),
								dicArea.getString("max_potential"),
								dicArea.getString("caption"));
						
						CustomData customData = new CustomData();
						customData.areaName = dicArea.getString("name");
						customData.areaData = dicArea;
						
						int id = dicArea.getInt("id");
						listItems.add(new DataSource(
								id, 
								title, 
								detail, 
								null, 
								null, 
								null, 
								DataSource.DataSourceType.Label,
								DataSource.CellAccessoryType.DetailDisclosureButton, 
								true,
								customData));
						
						// Each listed area also gets a marker at map_x, map_y carrying the same
						// id, so rows and markers stay in step.
						int map_x = dicArea.getInt("map_x");
						int map_y = dicArea.getInt("map_y");

						AreaActivity.AreaPosition pos = new AreaActivity.AreaPosition();

						pos.mapId = id;
						pos.mapNo = Define.getMapNoString(no);
						pos.mapX = map_x;
						pos.mapY = map_y; 
						pos.isSelected = false;

						pos.listener = this;
						
						_objMapPosition.add(pos);
					}

				}
				
				// ----------------------------------------------------------------
				// テーブルに設定

				// セクションのリスト作成
				_dataSource.add(Arrays.asList(sections));
				_dataSource.add(listItems);
				
				// ツールバー
				setToolberMapMove(_maxMapKindNo, _dispMapKindNo);

				// ----------------------------------------------------------------
				// 画面に反映
				applyDataSource();
			}
		} else if(errorCode == BokumakaComConstant.ERRORCODE_PLAYER_NOTHING){
			// When the server reports no player, the screen is emptied and redrawn before
			// makeKingWarning runs.
			clearDispData();
			
			// ----------------------------------------------------------------
			// 画面に反映
			applyDataSource();

			makeKingWarning();
		} else if (!warningView(errorCode)) {	// WARNINGビュー表示無し
			// Other error codes raise the server error alert only when warningView returns false.
			serverErrorAlert();
		}
	}
}
