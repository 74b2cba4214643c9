/*
 * Shows the state of the most recent training as a one-section list: status, start time, elapsed
 * or end time, unit and item counts, and a log caption, with the last three rows opening unit,
 * item and log screens. The first data comes from the JSON in Parameter.logData. A new copy is
 * fetched with a Training request in mode "2" when the user comes back from a child screen, when
 * isReload is set, when the reload button is pressed, or from reloadTableData. connectionComplete
 * stores the reply and rebuilds the list through setTableData. _isReturnCheck is raised while such
 * a request is pending and blocks the headquarters button until a reply or an alert clears it, and
 * onDestroy hands a Result back to the previous screen.
 */
package jp.co.ralberix.android.Bokumaka.Headquarters.Training;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.ralberix.android.Bokumaka.BaseListActivity;
import jp.co.ralberix.android.Bokumaka.BokumakaAppData;
import jp.co.ralberix.android.Bokumaka.Common.Define;
import jp.co.ralberix.android.Bokumaka.Common.ImageManager;
import jp.co.ralberix.android.Bokumaka.Common.Setting;
import jp.co.ralberix.android.Bokumaka.DataSource;
import jp.co.ralberix.android.Bokumaka.Item.ItemActivity;
import jp.co.ralberix.android.Bokumaka.NavigationActivityGroup;
import jp.co.ralberix.android.Bokumaka.R;
import jp.co.ralberix.android.Bokumaka.Service.BokumakaComConstant;
import jp.co.ralberix.android.Bokumaka.Unit.UnitActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class TrainingLastActivity extends BaseListActivity
{
	// ==================================================================================
	// 定数定義
	// ==================================================================================
	private static final int TRAININGLAST_S_DATA = 0;
	/**
	 * Row positions matched in onItemClick; they follow the order in which setTableData adds rows:
	 * status 0, start time 1, elapsed or end time 2, units 3, items 4, log 5.
	 */
	private static final int TRAININGLAST_S_DATA_R_UNIT = 3;
	private static final int TRAININGLAST_S_DATA_R_ITEM = 4;
	private static final int TRAININGLAST_S_DATA_R_LOG = 5;



	// ==================================================================================
	// パラメータ・戻り値定義
	// ==================================================================================
	public static class Parameter extends NavigationActivityGroup.NavigationActivityParameter
	{
		public int itemCapacity = 0;
		
		public int unitCapacity = 0;
		
		// 再読み込み
		public boolean isReload = false;
		
		/**
		 * Keys read from this record here are result, unit_count, item_count, id, start_time,
		 * end_time, passed_time and log_caption.
		 */
		public JSONObject logData = null;
	}
	
	// 遷移元に返す値
	public static class Result extends NavigationActivityGroup.NavigationActivityResult
	{
		// 訓練状況が変化したか
		public int isTrainingChange = 0;
		
		// 訓練実行したか
		public boolean isTrainingExecute = false;
	}



	// ==================================================================================
	// メンバ変数
	// ==================================================================================
	
	// 訓練状況
	private int _intTrainingStartStatus;	// 訓練履歴画面起動時の訓練状況
	/**
	 * Set equal to _intTrainingStartStatus in onCreate and changed only to -1 in reloadTableData,
	 * so onDestroy reports a change only after that -1 path.
	 */
	private int _intTrainingChangeStatus;	// 訓練状況の変更 1:変更有り 0:変更無し -1:本部へ戻る(訓練終了画面で情報入手に使用)
	private JSONObject _trainingLog;
	/**
	 * setTableData sets this to 1 for both failure and success, so once the list is built,
	 * onItemClick and TrainingLogActivity see only 0 or 1.
	 */
	private int _intTrainingResult;			// 訓練結果 0:実施中 1:失敗 2:成功←一時的に成功表記なし
	
	// 訓練内容件数
	private int _unitCount;
	
	private int _itemCount;
	
	// 再読み込みフラグ
	private boolean _isRoad = false;
	
	// 戻るキーチェック
	private boolean _isReturnCheck;
	
	// 戻るボタン押下
	private View.OnClickListener _onBackButtonClicked = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			pop();
		}
	};
	
	// 本部へ戻るボタン押下(通信中は無視)
	private View.OnClickListener _onHeadquartersButtonClicked = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			// Every refresh path sets _isReturnCheck before sending, so this button does nothing
			// until connectionComplete or onAlertViewButtonClicked clears it; the back button
			// above is not gated this way.
			if (_isReturnCheck)
			{
				return;
			}
			popToRoot();
		}
	};



	// ==================================================================================
	// Activity ライフサイクル
	// ==================================================================================

	// 生成
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		this.initView(R.layout.training_last);
		
		try
		{
			// 起動時のパラメータを取得
			TrainingLastActivity.Parameter param = (TrainingLastActivity.Parameter) _param;
			_trainingLog = param.logData;
			
			// getString throws when logData is null or lacks "result", which lands in the catch
			// below; on the normal path _isReturnCheck keeps its default of false.
			if (_trainingLog.getString("result").equals("0"))
			{
				// 実行中
				_intTrainingStartStatus = 0;
				_intTrainingChangeStatus = 0;
				_intTrainingResult = 0;
			}
			else
			{
				// 実行後
				_intTrainingStartStatus = 1;
				_intTrainingChangeStatus = 1;
				if (_trainingLog.getString("result").equals("1"))
				{
					// 失敗
					_intTrainingResult = 1;
				}
				else
				{
					// 成功
					_intTrainingResult = 2;
				}
			}
			
			// getInt throws JSONException for a missing or non-numeric count, so a record without
			// counts is handled like an unreadable one.
			_unitCount = _trainingLog.getInt("unit_count");
			_itemCount = _trainingLog.getInt("item_count");
			_isRoad = param.isReload;
		}
		catch (Exception e)
		{
			// Any parse failure, including a null logData, leaves an in-progress state with
			// _trainingLog null. onDestroy and setTableData check for null before reading it.
			e.printStackTrace();
			
			_trainingLog = null;
			_intTrainingStartStatus = 0;
			_intTrainingChangeStatus = 0;
			_intTrainingResult = 0;
			_unitCount = 0;
			_itemCount = 0;
			_isRoad = false;
			_isReturnCheck = false;
		}
	}


	// 開始
	@Override
	protected void onStart()
	{
		super.onStart();
		
		// ナビゲーションバー設定
		setNavigationBar();
	}


	// 再開
	@Override
	protected void onResume()
	{
		super.onResume();
		
		// _returnValue and _returnViewCode are inherited and describe the screen just popped; only
		// a return from the log, unit or item screen triggers a refetch, and every other case just
		// redraws the existing rows.
		if (_returnValue != null)
		{
			// 遷移元画面からの戻り値取得
			if (_returnViewCode == Define.ViewCode.TrainingLog || _returnViewCode == Define.ViewCode.Unit || _returnViewCode == Define.ViewCode.Item)
			{
				// リターンビューチェック
				_returnViewCode = Define.ViewCode.Default;
				
				// 訓練履歴画面・詳細画面からの戻りは訓練情報を再取得
				topMoveNoAnimated();
				// 戻るキーチェック
				_isReturnCheck = true;
				// Because the view code was reset to Default above, a later resume with the same
				// return value takes the redraw branch instead of refetching again; the reply is
				// handled in connectionComplete.
				JSONObject jsonSend = new JSONObject();
				try
				{
					jsonSend.put("mode", "2");
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				super.APIRequest(BokumakaComConstant.BokumakaComType.Training, jsonSend.toString());
			}
			else
			{
				// 再描画
				if (_dataSource != null && _dataSource.size() > 0)
				{
					_listView.invalidateViews();
				}
			}
		}
		else
		{
			// 再描画
			if (_dataSource != null && _dataSource.size() > 0)
			{
				_listView.invalidateViews();
			}
		}
	}


	// 一時停止
	@Override
	protected void onPause()
	{
		super.onPause();
		
	}


	// 停止
	@Override
	protected void onStop()
	{
		super.onStop();
	}


	// 破棄
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		// 遷移元に返す値
		Result result = new Result();
		
		// 訓練状況の変更
		result.isTrainingChange = (_intTrainingStartStatus == _intTrainingChangeStatus) ? 0 : 1;
		
		// isTrainingChange is 1 only when the change status has moved away from its start value.
		// isTrainingExecute is true when the latest log, possibly refreshed, is still running;
		// optString gives an empty string for a missing key, so a missing result counts as not
		// running.
		if (_trainingLog != null && _trainingLog.optString("result").equals("0"))
		{
			result.isTrainingExecute = true;
		}
		
		setReturnValue(Define.ViewCode.TrainingLast, result);
	}



	// ==================================================================================
	// BokumakaActivity(起動時処理・画面描画)定義
	// ==================================================================================

	/**************************************************
	 * ナビゲーションバー作成
	 */
	private void setNavigationBar()
	{
		// ナビゲーションバーのタイトル設定
		TextView label = (TextView) findViewById(R.id.display_name);
		// Called from onStart and again from each setTableData, because a fetch can change
		// _intTrainingResult and the title and buttons must follow it.
		if (_intTrainingResult == 0)
		{
			label.setText(getString(R.string.TITLE_TRAINING_LAST));
		}
		else
		{
			label.setText(getString(R.string.TITLE_TRAINING_LAST_RESULT));
		}

		// 左ボタン
		Button leftButton = (Button) findViewById(R.id.title_panel_left_button);

		// 右ボタン
		Button rightButton = (Button) findViewById(R.id.title_panel_right_button);
		
		// ツールバー
		View toolbar = findViewById(R.id.toolbar_panel);
		
		if (_intTrainingResult == 0)
		{
			// While training runs only a headquarters button is shown: on the right when
			// SETTING_TRAINING_RETURN_HEADQUARTERS is 0, which is also the value when it is unset,
			// and on the left otherwise. The hidden button's listener is removed.
			if (Setting.getInt(this, "SETTING_TRAINING_RETURN_HEADQUARTERS", 0) == 0)
			{
				// 初期状態は右ボタン
				leftButton.setVisibility(View.GONE);
				leftButton.setOnClickListener(null);
				rightButton.setVisibility(View.VISIBLE);
				rightButton.setText(getString(R.string.BUTTON_HEADQUARTER_RETURN));
				rightButton.setOnClickListener(_onHeadquartersButtonClicked);
			}
			else
			{
				// 左ボタン
				leftButton.setVisibility(View.VISIBLE);
				leftButton.setText(getString(R.string.BUTTON_HEADQUARTER_RETURN));
				leftButton.setOnClickListener(_onHeadquartersButtonClicked);
				rightButton.setVisibility(View.GONE);
				rightButton.setOnClickListener(null);
			}
			toolbar.setVisibility(View.VISIBLE);
		}
		else
		{
			// Finished training: the left button pops back one screen, the right button returns to
			// headquarters, and the toolbar shown while running is hidden.
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setText(getString(R.string.TITLE_TRAINING));
			leftButton.setOnClickListener(this._onBackButtonClicked);
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setText(getString(R.string.BUTTON_HEADQUARTER_RETURN));
			rightButton.setOnClickListener(_onHeadquartersButtonClicked);
			toolbar.setVisibility(View.GONE);
		}
	}


	/**************************************************
	 * テーブルデータ作成
	 */
	@Override
	protected void setTableData()
	{
		super.setTableData();
		
		// A reload requested through Parameter.isReload is consumed once here. The flag is
		// cleared, a Training request is sent, and the method returns without building rows;
		// connectionComplete then calls setTableData again with the flag off.
		if (_isRoad)
		{
			// 自動再読み込み
			_isRoad = false;
			
			// 先頭へ移動
			topMoveNoAnimated();
			// 戻るキーチェック
			_isReturnCheck = true;
			
			JSONObject jsonSend = new JSONObject();
			try
			{
				jsonSend.put("mode", "2");
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			super.APIRequest(BokumakaComConstant.BokumakaComType.Training, jsonSend.toString());
			
			return;
		}
		
		// ナビゲーションバー設定
		setNavigationBar();
		
		// 訓練終了時は前回訓練ログの表示フラグを解除
		if (_intTrainingResult != 0)
		{
			Setting.putBoolean(this, "SHOW_LAST_TRAINING_LOG", false);
		}
		
		// テーブルデータ初期化
		this.clearDispData();
		// When onCreate could not read the log, the list is applied empty, so there are no rows
		// and no detail links.
		if (_trainingLog == null)
		{
			super.applyDataSource();
			return;
		}
		
		// 1セクション
		String strSectionName = "";
		// A single section with an empty name; onItemClick reacts only to section
		// TRAININGLAST_S_DATA.
		_keys = Arrays.asList(strSectionName);
		List<DataSource> items;
		
		//
		// テーブルデータ設定
		//
		Integer background = R.drawable.list_cell_nopressed;
		
		long id = _trainingLog.optLong("id");
		items = new ArrayList<DataSource>();
		
		// ステータス
		String strStatusText = "";
		Bitmap image = null;
		// The failure and success branches below are identical: both show the finished label and
		// the record_ok icon, tint the root view with result_ok, and set _intTrainingResult to 1.
		if (_intTrainingResult == 0)
		{
			strStatusText = getString(R.string.LABEL_DURING_TRAINIG);
			image = ImageManager.getBitmapById(this.getResources(), R.drawable.record_playing);
		}
		else if (_intTrainingResult == 1)
		{
			strStatusText = getString(R.string.LABEL_TRAINING_END);
			_intTrainingResult = 1;
			image = ImageManager.getBitmapById(this.getResources(), R.drawable.record_ok);
			this.findViewById(R.id.root_view).setBackgroundColor(getResources().getColor(R.color.result_ok));
		}
		else
		{
			strStatusText = getString(R.string.LABEL_TRAINING_END);
			_intTrainingResult = 1;
			image = ImageManager.getBitmapById(this.getResources(), R.drawable.record_ok);
			this.findViewById(R.id.root_view).setBackgroundColor(getResources().getColor(R.color.result_ok));
		}
		DataSource status = new DataSource(getString(R.string.LABEL_STATUS),	// 識別文字列
				null,
				strStatusText,							// タイトル
				image,									// アイコン
				null,									// アイコン
				DataSource.DataSourceType.Label,
				DataSource.CellAccessoryType.None,		// アクセサリ
				false,
				background);
		items.add(status);
		
		// 訓練開始時間
		DataSource startTime = new DataSource(getString(R.string.LABEL_TRAINING_START_TIME),	// 識別文字列
				null,
				_trainingLog.optString("start_time"),		// タイトル
				null,									// サブタイトル
				null,									// アイコン
				DataSource.DataSourceType.Label,
				DataSource.CellAccessoryType.None,		// アクセサリ
				false,
				background);
		items.add(startTime);
		
		
		if (_intTrainingResult == 0)
		{
			// 経過時間
			int passedTime = (int)(_itemCount * (Math.ceil(60 / (double)_unitCount)));
			// passedTime is _itemCount times 60 divided by _unitCount, rounded up; for example, 7
			// units and 3 items give ceil(60/7.0)=9 and 9*3=27, which Define.changeTime formats
			// beside the server's passed_time. With _unitCount 0 the division yields infinity, and
			// the int cast gives Integer.MAX_VALUE for a positive item count, or 0 when the item
			// count is also 0 because the product is NaN.
			String strTime = String.format("%1$s(%2$s)", _trainingLog.optString("passed_time"), Define.changeTime(passedTime));
			DataSource passedTimeItem = new DataSource(getString(R.string.LABEL_PASSED_TIME),	// 識別文字列
					null,
					strTime,							// タイトル
					null,									// サブタイトル
					null,									// アイコン
					DataSource.DataSourceType.Label,
					DataSource.CellAccessoryType.None,		// アクセサリ
					false,
					background);
			items.add(passedTimeItem);
		}
		else
		{
			// 訓練終了時間
			DataSource endTime = new DataSource(getString(R.string.LABEL_TRAINING_END_TIME),	// 識別文字列
					null,
					_trainingLog.optString("end_time"),		// タイトル
					null,									// サブタイトル
					null,									// アイコン
					DataSource.DataSourceType.Label,
					DataSource.CellAccessoryType.None,		// アクセサリ
					false,
					background);
			items.add(endTime);
			
			//--- デバッグ用 ---
			String check = Setting.getString(this, "DEBUG_KEY_TRAINING", "");
			// 取得済みの場合は保存しない
			if (check == null || !_trainingLog.optString("end_time").equals(check))
			{
				// Storing end_time under DEBUG_KEY_TRAINING means the debug line with code 21 is
				// saved once per distinct end time, even though this method runs again on each
				// refresh.
				Setting.putString(this, "DEBUG_KEY_TRAINING", _trainingLog.optString("end_time"));
				
				String debugText = String.format("%1$s_%2$s_%3$s_%4$s_%5$s_%6$s",
						_trainingLog.optString("id"),
						_trainingLog.optString("result"),
						_trainingLog.optString("start_time"),
						_trainingLog.optString("end_time"),
						_trainingLog.optString("unit_count"),
						_trainingLog.optString("item_count"));
				BokumakaAppData.getInstance(this).saveDebugLog(
						21,
						debugText);
			}
			//--- デバッグ用 ---
		}
		
		// 訓練内容
		DataSource unit = new DataSource(getString(R.string.LABEL_TRAINING_UNIT),		// 識別文字列
				null,
				String.valueOf(_unitCount),				// タイトル
				null,									// サブタイトル
				null,									// アイコン
				DataSource.DataSourceType.Label,
				DataSource.CellAccessoryType.DetailDisclosureButton,	// アクセサリ
				false);
		// The unit and item rows carry a DetailDisclosureButton and, unlike the first three rows,
		// pass no background argument.
		items.add(unit);
		
		// 訓練アイテム
		DataSource item = new DataSource(getString(R.string.LABEL_TRAINING_ITEM),		// 識別文字列
				null,
				String.valueOf(_itemCount),				// タイトル
				null,									// サブタイトル
				null,									// アイコン
				DataSource.DataSourceType.Label,
				DataSource.CellAccessoryType.DetailDisclosureButton,	// アクセサリ
				false);
		items.add(item);
		
		// 訓練ログ
		String logText = _trainingLog.optString("log_caption");
		
		// The log row is keyed by the record's numeric "id" (0 when missing, since optLong is
		// used), which onItemClick forwards as trainingId.
		items.add(new DataSource(id,
									logText,					// タイトル
									null,						// 説明
									null,						// サブタイトル
									null,						// アイコン
									null,						// 画像
									DataSource.DataSourceType.Label,
									DataSource.CellAccessoryType.DetailDisclosureButton,
									false));
		
		
		// データソースに追加
		_dataSource.add(items);
		
		// データソース適用
		super.applyDataSource();
	}


	// ==================================================================================
	// BaseListActivity(画面固定処理)定義
	// ==================================================================================

	/**************************************************
	 * データ更新
	 * @param bottom
	 */
	@Override
	protected void reloadTableData(boolean bottom)
	{
		// チェックOK時のみ再読み込み
		boolean nResult = Setting.getBoolean(this, "START_TRAINING", false);
		
		// The time is recorded on every call, whether the method refetches or leaves the screen.
		Setting.putLong(this, "LAST_PAGE_TIME", System.currentTimeMillis());
		
		// START_TRAINING, which reads as false if unset, decides the path: true refetches the
		// training; false sets the change status to -1 so that onDestroy reports a change, then
		// returns to the root screen.
		if (nResult)
		{
			// 先頭へ移動
			topMoveNoAnimated();
			// 戻るキーチェック
			_isReturnCheck = true;
			
			JSONObject jsonSend = new JSONObject();
			try
			{
				jsonSend.put("mode", "2");
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			super.APIRequest(BokumakaComConstant.BokumakaComType.Training, jsonSend.toString());
		}
		else
		{
			// 本部へ戻る
			_intTrainingChangeStatus = -1;
			
			this.popToRoot();
		}
	}


	/**************************************************
	 * リロードボタン押下
	 * @param view
	 */
	public void onReloadButtonClicked(View view)
	{
		// 先頭へ移動
		topMoveNoAnimated();
		// 戻るキーチェック
		_isReturnCheck = true;
		
		JSONObject jsonSend = new JSONObject();
		try
		{
			jsonSend.put("mode", "2");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		// This is the same request as the other refresh paths; the headquarters button stays
		// blocked until the reply arrives.
		super.APIRequest(BokumakaComConstant.BokumakaComType.Training, jsonSend.toString());
	}


	/**************************************************
	 * アイテム選択
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		ListView listView = (ListView)parent;
		DataSource item = (DataSource)listView.getItemAtPosition(position);
		ModeType mode = ModeType.Training;
		// Detail screens open in Training mode while the training runs and in TrainingLast mode
		// once it has finished.
		if (_intTrainingResult != 0)
		{
			mode = ModeType.TrainingLast;
		}
		
		// Each detail push calls returnValueClear first; coming back from any of these three
		// screens makes onResume refetch the training.
		if (item.section == TRAININGLAST_S_DATA && item.row == TRAININGLAST_S_DATA_R_UNIT)
		{
			// 訓練ユニット
			this.returnValueClear();
			
			UnitActivity.Parameter param = new UnitActivity.Parameter();
			param.mode = mode;
			push(new Intent(this, UnitActivity.class), param);
		}
		else if (item.section == TRAININGLAST_S_DATA && item.row == TRAININGLAST_S_DATA_R_ITEM)
		{
			// 訓練アイテム
			this.returnValueClear();
			
			ItemActivity.Parameter param = new ItemActivity.Parameter();
			param.mode = mode;
			push(new Intent(this, ItemActivity.class), param);
		}
		else if (item.section == TRAININGLAST_S_DATA && item.row == TRAININGLAST_S_DATA_R_LOG)
		{
			// 訓練ログ
			this.returnValueClear();
			
			TrainingLogActivity.Parameter param = new TrainingLogActivity.Parameter();
			// item.id is the record id that setTableData gave the log row.
			param.trainingId = item.id;
			param.trainingResult = _intTrainingResult;
			push(new Intent(this, TrainingLogActivity.class), param);
		}
	}


	@Override
	public void connectionComplete(int type, int requestCode, String encoding, JSONObject data) throws JSONException
	{
		// After the superclass has handled the reply, requestCode 0 means success.
		super.connectionComplete(type, requestCode, encoding, data);
		
		// 実行チェック
		if (requestCode == 0)
		{
			// 正常終了
			if (type == BokumakaComConstant.BokumakaComType.Training.ordinal())
			{
				// 訓練情報取得
				JSONObject jsonData = data.getJSONObject("data");
				
				// 辞書情報更新
				BokumakaAppData.getInstance(this).checkDictionaryStatus(jsonData);
				
				// The fetched record replaces the one from the parameters; getInt and getString
				// throw JSONException out of this method for a missing count or result.
				_trainingLog = jsonData.getJSONObject("training");
				
				_unitCount = _trainingLog.getInt("unit_count");
				_itemCount = _trainingLog.getInt("item_count");
				
				// 訓練状況取得
				if (_trainingLog.getString("result").equals("0"))
				{
					// 訓練中
					_intTrainingResult = 0;
				}
				else
				{
					// 訓練結果
					
					if (_trainingLog.getString("result").equals("1"))
					{
						// 失敗
						_intTrainingResult = 1;
					}
					else
					{
						// 成功
						_intTrainingResult = 2;
					}
				}
				
				// テーブルデータ作成
				this.setTableData();
				
				// setTableData already applies the data source, so on this path the list is
				// applied twice.
				super.applyDataSource();
			}
			
			// 遅延処理
			Handler handler = new Handler();
			// The delayed clear runs after every successful reply, whatever its type, and
			// re-enables the headquarters button 200 ms later.
			handler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					clearReturnCheck();
				}
			}, 200);
		}
		else if (requestCode == BokumakaComConstant.ERRORCODE_PLAYER_NOTHING)
		{
			// 国王警告
			clearDispData();
			// For ERRORCODE_PLAYER_NOTHING the rows are cleared and applied empty before
			// makeKingWarning, and the headquarters button is unblocked at once.
			super.applyDataSource();
			
			super.makeKingWarning();
			_isReturnCheck = false;
		}
		else
		{
			// その他エラー
			if (warningView(requestCode) == false)
			{
				// When warningView returns false, serverErrorAlert is shown; in both cases the
				// button is unblocked right away.
				super.serverErrorAlert();
			}
			_isReturnCheck = false;
		}
	}

	/**************************************************
	 * 戻るキーチェッククリア
	 */
	private void clearReturnCheck()
	{
		_isReturnCheck = false;
	}

	@Override
	protected void onAlertViewButtonClicked(DialogInterface dialog, int buttonIndex)
	{
		super.onAlertViewButtonClicked(dialog, buttonIndex);
		
		// Closing any alert also re-enables the headquarters button, which covers refreshes that
		// ended in an alert.
		_isReturnCheck = false;
	}

}
