/*
 * Lists 29 time limits, from unlimited (0) up to 720 minutes, marks the row matching the caller's
 * timeId, lets the user select one row by tapping, and returns the chosen limit on destruction
 * under Define.ViewCode.OperationsTime. Row labels come from one of two parallel name tables,
 * chosen by the SETTING_OPERATION_TIME_FORMAT setting: 1 gives hours-and-minutes text, and any
 * other value gives minutes text. The static changeOperationTimeFormat applies the same tables to
 * any minute value, so labels can be produced without this screen.
 */
package jp.co.ralberix.android.Bokumaka.Operations;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.ralberix.android.Bokumaka.BaseListActivity;
import jp.co.ralberix.android.Bokumaka.Common.Define;
import jp.co.ralberix.android.Bokumaka.Common.ImageManager;
import jp.co.ralberix.android.Bokumaka.Common.Setting;
import jp.co.ralberix.android.Bokumaka.DataSource;
import jp.co.ralberix.android.Bokumaka.NavigationActivityGroup;
import jp.co.ralberix.android.Bokumaka.R;

public class OperationsTimeActivity extends BaseListActivity {

	/**
	 * Index of the only section that setTableData adds; onDestroy looks up the selection in this
	 * section.
	 */
	static final private int OPETARIONSTIME_S_ATTR = 0;

	public static class Parameter extends NavigationActivityGroup.NavigationActivityParameter {
		/**
		 * This has no initializer, so an unset timeId is 0, which matches the unlimited row.
		 */
		public int timeId;
	}
	
	public static class Result extends NavigationActivityGroup.NavigationActivityResult {
		public Integer timeId;		// 制限時間
		public String timerName;
	}
	
    /**
     * Minutes for each row, where 0 means no limit. Entry i of every table below describes
     * _times[i]. setTableData loops over _times.length and indexes the other tables with the same
     * i, so all the tables must keep the same length.
     */
    private static int[] _times = new int[]{
    	0,10,15,20,30,45,60,90,120,150,180,210,240,270,300,330,360,390,420,450,
    	480,510,540,570,600,630,660,690,720
    };
    private static String[] _timeNames = new String[]{
    	"無制限",
    	"10分",
    	"15分",
    	"20分",
    	"30分",
    	"45分",
    	"60分",
    	"90分",
    	"120分",
    	"150分",
    	"180分",
    	"210分",
    	"240分",
    	"270分",
    	"300分",
    	"330分",
    	"360分",
    	"390分",
    	"420分",
    	"450分",
    	"480分",
    	"510分",
    	"540分",
    	"570分",
    	"600分",
    	"630分",
    	"660分",
    	"690分",
    	"720分",
    };
    private static String[] _timeNamesHM = new String[]{
    	"無制限",
    	"00h10m",
    	"00h15m",
    	"00h20m",
    	"00h30m",
    	"00h45m",
    	"01h00m",
    	"01h30m",
    	"02h00m",
    	"02h30m",
    	"03h00m",
    	"03h30m",
    	"04h00m",
    	"04h30m",
    	"05h00m",
    	"05h30m",
    	"06h00m",
    	"06h30m",
    	"07h00m",
    	"07h30m",
    	"08h00m",
    	"08h30m",
    	"09h00m",
    	"09h30m",
    	"10h00m",
    	"10h30m",
    	"11h00m",
    	"11h30m",
    	"12h00m",
    };
    /**
     * Only the unlimited row has a description; every other row's detail is empty.
     */
    private static String[] _timeDetails = new String[]{
    	"作戦時間無制限。奪還か？全滅か？",
    	"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
    };
    private static int[] _imageFiles = new int[]{
    	R.drawable.time_clock_infinity,
    	R.drawable.time_clock10,
    	R.drawable.time_clock15,
    	R.drawable.time_clock20,
    	R.drawable.time_clock30,
    	R.drawable.time_clock45,
    	R.drawable.time_clock60,
    	R.drawable.time_clock90,
    	R.drawable.time_clock120,
    	R.drawable.time_clock150,
    	R.drawable.time_clock180,
    	R.drawable.time_clock210,
    	R.drawable.time_clock240,
    	R.drawable.time_clock270,
    	R.drawable.time_clock300,
    	R.drawable.time_clock330,
    	R.drawable.time_clock360,
    	R.drawable.time_clock390,
    	R.drawable.time_clock420,
    	R.drawable.time_clock450,
    	R.drawable.time_clock480,
    	R.drawable.time_clock510,
    	R.drawable.time_clock540,
    	R.drawable.time_clock570,
    	R.drawable.time_clock600,
    	R.drawable.time_clock630,
    	R.drawable.time_clock660,
    	R.drawable.time_clock690,
    	R.drawable.time_clock720,
    };
    
    /**
     * Starts at 0, so even if the cast in onCreate fails, the unlimited row (id 0) is still marked
     * in setTableData.
     */
    int _defaultTimeId;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initView(R.layout.operations_time);
		// 初期情報
		try {
			// If _param is not a Parameter, or is null, the exception is printed and
			// _defaultTimeId keeps its current value.
			this._defaultTimeId = ((Parameter)this._param).timeId;
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

	@Override
    protected void onStart() {
    	super.onStart();
    }
	@Override
    protected void onResume() {
    	super.onResume();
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
    	
		// 戻り値を設定
		Result result = new Result();
		List<DataSource> selectDataSourceList = this.getDataSourceSelected(OperationsTimeActivity.OPETARIONSTIME_S_ATTR);
		// With no selection the result is timeId -1 and an empty name. Selecting the 90-minute row
		// returns 90 and its label in the current format, for example "01h30m" when the format is
		// 1.
		if (selectDataSourceList.size() > 0) {
			DataSource data = selectDataSourceList.get(0);
			result.timeId = (int) data.id;
			result.timerName = data.name;
		} else {
			result.timeId = -1;
			result.timerName = "";
		}
		setReturnValue(Define.ViewCode.OperationsTime, result);
    }

	@Override
	protected void setTableData() {
		super.setTableData();
		
		this.clearDispData();

		// 実データ
		this._keys = Arrays.asList(new String[]{""});
		int timeCount = OperationsTimeActivity._times.length;
		// The format falls back to 0, which means minutes text, when the setting is absent.
		int format = Setting.getInt(this, "SETTING_OPERATION_TIME_FORMAT", 0);
		List<DataSource> data = new ArrayList<DataSource>();
		for (int i = 0; i < timeCount; i++) {
			String timeName = OperationsTimeActivity._timeNames[i];
			if (format == 1) {
				timeName = OperationsTimeActivity._timeNamesHM[i];
			}
			String detail = OperationsTimeActivity._timeDetails[i];
			Bitmap image = this.getImage(OperationsTimeActivity._imageFiles[i], ImageManager.ResourceImageFileKind.Default);
			// The row id is the minute value itself, not the index, so the returned timeId is
			// already a duration.
			int timeId = OperationsTimeActivity._times[i];
			// For example, a caller timeId of 60 marks only the seventh row.
			boolean favorite = (timeId == this._defaultTimeId ? true : false);
			Integer backgroundId = R.drawable.list_cell_nopressed;
			
			data.add(new DataSource(
					timeId,
					timeName,
					detail,
					null,
					image,
					null,
					DataSource.DataSourceType.Default,
					DataSource.CellAccessoryType.None,
					true,
					favorite,
					null,
					backgroundId
			));
		}
		this._dataSource.add(data);
		
		// Cleared after one use so that a rebuilt table marks no row.
		this._defaultTimeId = -1;
		
		this.applyDataSource();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ListView listView = (ListView)parent;
		DataSource data = (DataSource) listView.getItemAtPosition(position);
		// Tapping a selected row deselects it. Tapping any other row first clears its section, so
		// at most one time stays selected; notifyDataSetChanged then redraws the list.
		if (data.selected) {
			data.selected = false;
		} else {
			this.clearDataSourceSelected(data.section);
			data.selected = true;
		}
		this._adapter.notifyDataSetChanged();
	}
	
	/**
	 * Finds time in _times and returns the label at the same index. Format 0 gives minutes text
	 * and any other format gives h/m text, so (45, 1) yields "00h45m" and (0, 0) yields "無制限". A
	 * time not in the table, such as 25, is returned as its plain decimal string "25".
	 */
	public static String changeOperationTimeFormat(int time, int format) {
		String result = String.valueOf(time);
		
		for (int i = 0; i < OperationsTimeActivity._times.length; i++) {
			if (time == OperationsTimeActivity._times[i]) {
				if (format == 0) {
					result = OperationsTimeActivity._timeNames[i];
				} else {
					result = OperationsTimeActivity._timeNamesHM[i];
				}
				break;
			}
		}
		
		return result;
	}
}
