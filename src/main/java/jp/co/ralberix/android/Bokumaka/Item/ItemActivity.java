/*
 * Shows the player's items as a list split into sections by category, and works in several modes:
 * plain browsing, selection for another screen, a new-operation list and training result views.
 * setTableData (which onResume reruns after a unit detail screen) loads the training save file,
 * then either builds rows from that file or requests the item list from the server.
 * connectionComplete then turns the JSON into parallel section lists (_keys, _titles,
 * _dataSource). While it does so it filters by select kind, folds consecutive identical items into
 * one row and marks items the caller already selected. In Select mode, taps toggle rows up to
 * _maxCount, the toolbar buttons reapply last-used items or clear everything after an ActionSheet
 * confirmation, and onDestroy hands the selected rows back through setReturnValue.
 */
package jp.co.ralberix.android.Bokumaka.Item;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import jp.co.ralberix.android.Bokumaka.BaseListActivity;
import jp.co.ralberix.android.Bokumaka.BokumakaAppData;
import jp.co.ralberix.android.Bokumaka.Common.ActionSheet;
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

/**
 * Implements the ActionSheet listener so both confirmation sheets call back into
 * onActionSheetSelected. The pre-select sheet has id 0 and the clear-all sheet has id 1.
 */
public class ItemActivity
		extends BaseListActivity
		implements ActionSheet.OnActionSheetSelectedListener {
	/**** データ用クラス ****/
	public static class Parameter extends	NavigationActivityGroup.NavigationActivityParameter {
		public ModeType mode = ModeType.Default /** 表示モード. デフォルト:Default. 選択モード:Select, 新規登録画面:New **/;
		public Define.SelectKind selectKind = Define.SelectKind.Operation /** 選択タイプ. (選択モードのみ判断する.) **/;
		public List<DataSource> selectItems = null /** 選択状態を保持しているアイテム(選択モードのみ有効) **/;
		/**
		 * Defaults to 99 here, but onCreate falls back to 10 when the parameter object cannot be
		 * read.
		 */
		public int maxCount = 99 /** 最大選択可能数(選択モードのみ有効) **/;
		public int trainingSchool = 0 /** 訓練起動時の学校ID(訓練モードのみ有効) **/;
		/**
		 * Passed together with trainingSchool and trainingDollCount to Define.getTrainingDoll2nd
		 * when the training section is built.
		 */
		public int trainingDollExp = 0 /** 訓練起動時のドール経験値（旧パラメータ）(訓練モードのみ有効) **/;
		public int trainingDollCount = 0 /** 訓練起動時のドール訓練回数（新パラメータ）(訓練モードのみ有効) **/;
	}
	public static class Result extends NavigationActivityGroup.NavigationActivityResult {
		public List<DataSource> selectItems = null /** 選択状態を保持しているアイテム(選択モードのみ有効) **/;
	}
	/**
	 * Attached to every row. itemData holds the raw record JSON that the detail screen receives.
	 * sumCount is the number of server records folded into the row.
	 */
	public static class CustomData extends DataSource.CustomData {
		public JSONObject itemData = null;
		public int sumCount = 0;
	}
	
	
	
	/**** アイテム状態の内部変換用定数 ****/
	private static final String ItemStatusNon = "0";
	private static final String ItemStatusOperation = "1";
	private static final String ItemStatusTraining = "2";
	
	/**** メンバー変数 ****/
	private int _selectCount;					// 選択したアイテム数
	private int _maxCount;						// 選択可能なアイテムの最大数
	/**
	 * Matched by id against rows only on the first list build, then emptied and dropped so later
	 * reloads do not reapply it.
	 */
	private List<DataSource> _arrDefaultItem;				// 既に選択されているアイテムを保持(編集の場合のみ
	private Define.SelectKind _selectMode;				// 選択区分
	/**
	 * Ids of records whose last_flg is "1". A new list is created on every list build, and
	 * dataSelectPreItem reads it.
	 */
	private List<Long> _arrPreItem;							// 前回選択したアイテムを保持
	private int _trainingSchool;				// 学校番号
	private int _trainingDollExp;				// ドール経験値（旧方式）
	private int _trainingDollCount;				// ドール訓練回数（新方式）
	private String _dataFilePath;				// アイテム前回選択保存ファイル名(設定のデバッグ状態で変化)
	private String _dataFilePathTraining;		// 訓練保存ファイル名(設定のデバッグ状態で変化)
	/**
	 * Set by loadSettings from the training file. If reading or parsing fails, an empty JSONObject
	 * is stored instead, so trainingEndItemDisp then produces a single empty section.
	 */
	private JSONObject _trainingSaveData;				// 訓練保存データ
	
	
	
	/**** override method ****/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// アイテム変数の初期化
		try {
			// If _param is null or of another class, this cast or the field read after it throws.
			// The catch block then applies defaults, including a limit of 10 rather than 99.
			Parameter p = (Parameter)_param;

			_arrDefaultItem		= p.selectItems;
			_mode				= p.mode;
			_maxCount			= p.maxCount;

			_selectCount		= 0;
			_arrPreItem			= null;
			_selectMode			= p.selectKind;
			_trainingSchool		= p.trainingSchool;
			_trainingDollExp	= p.trainingDollExp;
			_trainingDollCount	= p.trainingDollCount;

			_dataFilePath		= null;
			_trainingSaveData	= null;
			_dataFilePathTraining	= null;

		} catch (Exception e) {
			_arrDefaultItem		= null;
			_mode				= ModeType.Default;
			_maxCount			= 10;

			_selectCount		= 0;
			_arrPreItem			= null;
			_selectMode			= Define.SelectKind.Operation;
			_trainingSchool		= 0;
			_trainingDollExp	= 0;
			_trainingDollCount	= 0;

			_dataFilePath		= null;
			_trainingSaveData	= null;
			_dataFilePathTraining	= null;
		}

		// Inflates the item layout once all mode fields are set, because later lifecycle steps
		// branch on them.
		initView( R.layout.item );
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		// ヘッダ・タイトル部の書き換え
		TextView display_name = (TextView) findViewById(R.id.display_name);
		// Select with the Trade kind is tested before plain Select, so trades get their own title.
		if (_mode == ModeType.Default)			display_name.setText(getString(R.string.TITLE_ITEM));
		else if (_mode == ModeType.Select && _selectMode == Define.SelectKind.Trade)
												display_name.setText(getString(R.string.TITLE_ITEM_TRADE_SELECT));
		else if (_mode == ModeType.Select)		display_name.setText(getString(R.string.TITLE_ITEM_SELECT));
		else if (_mode == ModeType.New)			display_name.setText(getString(R.string.TITLE_ITEM_NEW));
		else if (_mode == ModeType.Training)	display_name.setText(getString(R.string.TITLE_ITEM_TRAINING));
		else if (_mode == ModeType.TrainingLast)
												display_name.setText(getString(R.string.TITLE_ITEM_TRAINING));
		else if (_mode == ModeType.TradeRecvList)
												display_name.setText(getString(R.string.TITLE_ITEM_TRADE_SEND_LIST));
		else if (_mode == ModeType.TradeSendList)
												display_name.setText(getString(R.string.TITLE_ITEM_TRADE_RECV_LIST));

		// 選択モードの時はフッターを表示する
		if (_mode == ModeType.Select) {
			// ツールバーの表示
			RelativeLayout toolbarPanel = (RelativeLayout) findViewById(R.id.toolbar_panel);					toolbarPanel.setVisibility(View.VISIBLE);
			Button toolbarLeftButton = (Button) findViewById(R.id.toolbar_left_button);							toolbarLeftButton.setText(getString(R.string.BUTTON_PRE_SELECT_ITEM));
			TextView toolbarRightLabel = (TextView) findViewById(R.id.toolbar_right_label);
			TextView toolbarLeftLabel = (TextView) findViewById(R.id.toolbar_left_label);						toolbarLeftLabel.setText(getString(R.string.LABEL_ITEM_SELECT_HELP));
			// Operation shows the pre-select button and the counter. Trade shows only the counter,
			// and its right button also stays hidden below. Other kinds show the button, the
			// counter and the help text.
			if (_selectMode == Define.SelectKind.Operation) {
				toolbarLeftButton.setVisibility(View.VISIBLE);
				toolbarRightLabel.setVisibility(View.VISIBLE);
			} else if (_selectMode == Define.SelectKind.Trade) {
				toolbarRightLabel.setVisibility(View.VISIBLE);
			} else {
				toolbarLeftButton.setVisibility(View.VISIBLE);
				toolbarRightLabel.setVisibility(View.VISIBLE);
				toolbarLeftLabel.setVisibility(View.VISIBLE);
			}
			Button toolbarRightButton = (Button) findViewById(R.id.toolbar_right_button);
			if (_selectMode != Define.SelectKind.Trade) {
				toolbarRightButton.setVisibility(View.VISIBLE);
			}
		} else if (_mode == ModeType.New || _mode == ModeType.Training || _mode == ModeType.TrainingLast) {
			RelativeLayout toolbarPanel = (RelativeLayout) findViewById(R.id.toolbar_panel);					toolbarPanel.setVisibility(View.VISIBLE);
			TextView toolbarLeftLabel = (TextView) findViewById(R.id.toolbar_left_label);
			if (_mode == BaseListActivity.ModeType.New)	toolbarLeftLabel.setText(getString(R.string.LABEL_ITEM_OPERATION_HELP));
			else									toolbarLeftLabel.setText(getString(R.string.LABEL_ITEM_TRAINING_HELP));
			toolbarLeftLabel.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// 詳細画面から戻ってきた場合
		// 一覧を再取得する
		if (_returnViewCode != null) {
			// Coming back from a unit detail screen resets the code and rebuilds the whole list.
			// Any other return only redraws the existing rows.
			if (_returnViewCode == Define.ViewCode.UnitDetail) {
				_returnViewCode = Define.ViewCode.Default;

				setTableData();
			} else if (_dataSource != null && _dataSource.size() > 0) {
				_listView.invalidateViews();
			}
		// 画面指定無しに戻ってきた場合
		} else {
			if (_dataSource != null && _dataSource.size() > 0) {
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
		
		// 選択モードの場合は元viewに選択アイテムを渡す
		if (_mode == ModeType.Select) {
			// Collects the selected rows of every section, in section order, into a fresh list for
			// the caller.
			Result result = new Result();
			result.selectItems = new ArrayList<DataSource>();
			
			for (int idx = 0; idx < _keys.size(); idx++) {
				List<DataSource> addItems = getDataSourceSelected(idx);
				if (addItems != null && addItems.size() > 0) result.selectItems.addAll(addItems);
			}
			
			setReturnValue(Define.ViewCode.Item, result);
		} else if (_mode == ModeType.Training) {
			// Training mode still reports back under the Item view code, but with no result
			// object.
			setReturnValue(Define.ViewCode.Item, null);
		}
		return;
	}
	
	@Override
	protected void setTableData() {
		// loadSettings runs before the branch so that the training modes have _trainingSaveData
		// ready.
		super.setTableData();
		
		// 設定をロード
		loadSettings();
		
		// 一覧を更新する
		if (_mode == ModeType.New) {
			APIRequest(BokumakaComConstant.BokumakaComType.OperationsGetItems, null);
		} else if (_mode == ModeType.Training || _mode == ModeType.TrainingLast) {
			trainingEndItemDisp();
		} else {
			// The request's use_flg is "1" in Select mode and "0" in every other mode that reaches
			// this branch.
			String useFlg = (_mode == ModeType.Select)?"1":"0";

			JSONObject params = new JSONObject();
			try { params.put("use_flg", useFlg); }
			catch (Exception e) { e.printStackTrace(); }

			APIRequest(BokumakaComConstant.BokumakaComType.Item, params.toString());
		}
	}
	
	private void redrawSelectCount() {
		TextView toolbarRightLabel = (TextView) findViewById(R.id.toolbar_right_label);
		// For example, 3 selected with a limit of 10 shows "3 / 10".
		toolbarRightLabel.setText(String.format("%1$d / %2$d", _selectCount, _maxCount) );
	}
	
	// 事前選択ボタンが押された
	public void onLastItemButtonClicked(View v) {
		// 選択チェック
		boolean isSelected = false;
		// Asks for confirmation only when something is already selected, because applying the
		// pre-selection clears the current choices. With nothing selected, it applies them at
		// once.
		for (int idx = 0; idx < _keys.size(); idx++) {
			List<DataSource> item = getDataSourceSelected(idx);
			if (item != null && item.size() > 0) {
				isSelected = true;
				break;
			}
		}
		
		if (isSelected) {
			ArrayList<ActionSheet.ActionSheetItem> buttons = new ArrayList<ActionSheet.ActionSheetItem>();
	    	buttons.add( new ActionSheet.ActionSheetItem(0, getString(R.string.BUTTON_OK), ActionSheet.ActionSheetItem.ItemType.Destructive) );
	    	buttons.add( new ActionSheet.ActionSheetItem(1, getString(R.string.BUTTON_CANCEL), ActionSheet.ActionSheetItem.ItemType.Cancel) );
	    	
	    	// Sheet id 0 routes the OK button (index 0) to dataSelectPreItem in
	    	// onActionSheetSelected.
	    	ActionSheet.show(ItemActivity.this, 0, getString(R.string.MSG_OVERWRITE_SELECT_CHECK), buttons, ItemActivity.this);
		} else {
			dataSelectPreItem();
		}
	}
	
	// オールクリアボタンが押された
	public void onAllClearButtonClicked(View v) {
		boolean isSelected = false;
		for (int idx = 0; idx < _keys.size(); idx++) {
			List<DataSource> item = getDataSourceSelected(idx);
			if (item != null && item.size() > 0) {
				isSelected = true;
				break;
			}
		}

		if (isSelected) {
			ArrayList<ActionSheet.ActionSheetItem> buttons = new ArrayList<ActionSheet.ActionSheetItem>();
	    	buttons.add( new ActionSheet.ActionSheetItem(0, getString(R.string.BUTTON_OK), ActionSheet.ActionSheetItem.ItemType.Destructive) );
	    	buttons.add( new ActionSheet.ActionSheetItem(1, getString(R.string.BUTTON_CANCEL), ActionSheet.ActionSheetItem.ItemType.Cancel) );

	    	// Sheet id 1 routes OK to allDataSelectClear. When nothing is selected, no sheet is
	    	// shown and the tap does nothing.
	    	ActionSheet.show(ItemActivity.this, 1, getString(R.string.MSG_OVERWRITE_SELECT_CLEAR_CHECK), buttons, ItemActivity.this);
		}
	}

	// 項目クリックイベント
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DataSource item = (DataSource) ((ListView) parent).getItemAtPosition(position);
		
		// A tap on the accessory button carries AccessoryButtonId as its id, so it opens the
		// detail screen even in Select mode. Only a tap on the row body toggles selection.
		if (id != AccessoryButtonId && _mode == ModeType.Select) {		// 選択モードのみ、このonItemClickで処理
			if (_mode == ModeType.Select) {
				if (item.selected) {
					item.selected = false;
					_selectCount--;
				} else if (_selectCount < _maxCount) {
					item.selected = true;
					_selectCount++;
				}

				redrawSelectCount();
				_adapter.notifyDataSetChanged();
				_listView.invalidateViews();
			}
		} else {	// それ以外は詳細画面へ遷移
			// Clears any pending return value before another screen is pushed on top.
			returnValueClear();

			ItemDetailActivity.Parameter param = new ItemDetailActivity.Parameter();
			// For a folded row, this is the JSON of the last record folded into it, because
			// folding replaces the row's data.
			param.itemData = ((CustomData)item.data).itemData;
			param.preViewCode = Define.ViewCode.Item;

			push( new Intent(this, ItemDetailActivity.class), param );
		}
	}
	
	// 通信完了時のパースと一覧の生成
	@Override
	public void connectionComplete(int type, int status, String text, JSONObject data) throws JSONException {
		super.connectionComplete(type, status, text, data);
		
		// 正常時は一覧を生成する
		if (status == 0) {
			if (type == BokumakaComConstant.BokumakaComType.Item.ordinal() ||
				type == BokumakaComConstant.BokumakaComType.OperationsGetItems.ordinal()) {
				// Resets the sections, the pre-item ids and the counter, so a repeated load
				// rebuilds the list instead of appending to it.
				clearDispData();
				_arrPreItem = new ArrayList<Long>();
				_selectCount = 0;

				List<DataSource> dataList;
				dataList = new ArrayList<DataSource>();
				
				JSONArray dataArray = data.getJSONArray("data");
				if (dataArray == null) {
					// いつでも空の配列は返ってくるはずなので、nilの場合はJSONパース不良とする
					serverErrorAlert();
					return;
				}
				
				// まずは"育成訓練"のカテゴリを追加する
				if (_selectMode == Define.SelectKind.Training && _trainingSchool > 0) {
					// カテゴリタイトル
					String keyCategory = "";
					String keyCategoryName = "";
					
					for (Hashtable trainInfo : Define.getTrainingDoll2nd(_trainingSchool, _trainingDollExp, _trainingDollCount)) {
						// An unparsable id becomes -1, and the row then gets the lost-cell image
						// below.
						int iCategoryId = Define.parseInt((String) trainInfo.get("item_category_id"), -1);
						
						// カテゴリ情報
						String categoryName = (String) trainInfo.get("item_category_name");
						String categoryShort = (String) trainInfo.get("item_category_short_name");
						keyCategory = categoryName;
						keyCategoryName = categoryShort;
						
						// アイテムID
						long itemId = Define.parseLong((String) trainInfo.get("id"), -1L);
						String itemName = (String) trainInfo.get("name");
						String countStr = (String) trainInfo.get("remain_count");
						// A use_limit of zero means unlimited, so the infinity label replaces the
						// remaining count.
						if (Define.parseInt((String) trainInfo.get("use_limit"), -1) == 0) {
							countStr = getString(R.string.LABEL_INFINITY);
						}
						
						String subText = String.format("%1$s /%2$s /%3$s ", trainInfo.get("caption"), trainInfo.get("attr_name"), countStr);
						
						Bitmap bmp = BokumakaAppData.getInstance(this).getImage( ImageManager.ImageKind.Item, iCategoryId );

						// ステータス.
						boolean isChecked = false;
						JSONObject json = new JSONObject(trainInfo);
						CustomData data2 = new CustomData();
						data2.itemData = json;
						// A row counts as preselected when a selected item the caller passed in
						// has the same id. The break keeps each row from being counted more than
						// once.
						if (_arrDefaultItem != null) {
							for (DataSource itemTemp : _arrDefaultItem) {
								if (itemTemp.selected) {
									if (itemId == itemTemp.id) {
										_selectCount++;
										isChecked = true;
										break;
									}
								}
							}
						}
						
						Integer accImage = null;
						// Rows with id -1 get the lost-cell image. In Select mode every other row
						// gets the unpressed image.
						if (itemId == -1) accImage = R.drawable.list_cell_lost;
						if (_mode == ModeType.Select && accImage == null) accImage = R.drawable.list_cell_nopressed;
						
						// ITEM
						DataSource li = new DataSource(itemId, itemName, subText, null, bmp, null, DataSource.DataSourceType.Label, DataSource.CellAccessoryType.DetailDisclosureButton, true, isChecked, data2, accImage);
						dataList.add(li);
					}
					
					// This section is added even when the training list is empty.
					_keys.add(keyCategory);
					_titles.add(keyCategoryName);
					_dataSource.add(dataList);
				}
				
				dataList = new ArrayList<DataSource>();
				
				String keyCategory = "";
				String keyCategoryName = "";
				// Size of the current fold group: reset to 1 when a new row is added, and
				// increased for each record merged into it.
				int everyItemCount = 1;
				
				// 選択モード以外のみ同一アイテムのまとめ表示を有効にする
				int itemSum = 0;
				// Folding uses the SETTING_ITEM_SUM setting (default 1, and 0 disables it). In
				// Select mode it is forced off so that each record stays separately selectable.
				if (_mode != ModeType.Select) itemSum = Setting.getInt(this, "SETTING_ITEM_SUM", 1);

				// The previous record's item_id and limit value, compared with the next record to
				// decide folding. The initial -1 prevents folding of the first record.
				long dispItemID = -1;
				int useLimitBefore = -1;
				
				// アイテム一覧の作成
				for (int index = 0; dataArray != null && index < dataArray.length(); index++) {
					JSONObject json = dataArray.getJSONObject(index);

					int iCategoryId = json.getInt("item_category_id");

					// 選択用の場合の除外チェック.
					if (_mode != ModeType.New && _mode == ModeType.Select) {
						if (_selectMode == Define.SelectKind.Training) {
							// 経験値を持つアイテムのみ表示する.
							String strExp = json.getString("exp");
							if (strExp.equals("0")) {
								continue;
							}
						} else if (_selectMode == Define.SelectKind.Trade) {
							// カテゴリID 1001 以上は表示しない.
							if (iCategoryId >= 1001) continue;
						} else if (_selectMode == Define.SelectKind.Operation) {
							// カテゴリID 1001 は表示しない.
							if (iCategoryId == 1001) {
								continue;
							}
						}
					}

					// まずカテゴリ情報
					String categoryName = json.getString("item_category_name");
					String categoryShort = json.getString("item_category_short_name");
					// Sections are cut whenever the category name changes, so records are expected
					// in category order. For example, the order A, A, B, A gives three sections:
					// A, B and A again.
					if (Define.isNullOrBlank(keyCategory)) {
						keyCategory = categoryName;
						keyCategoryName = categoryShort;
					} else if (!keyCategory.equals(categoryName)) {
						_keys.add(keyCategory);
						_titles.add(keyCategoryName);
						_dataSource.add(dataList);

						keyCategory = categoryName;
						keyCategoryName = categoryShort;
						dataList = new ArrayList<DataSource>();
					}
					
					// アイテムID
					long itemId = json.getLong("id");
					long orgItemId = json.getLong("item_id");
					
					// Zero for unlimited items, otherwise the remaining count. It is used only to
					// check that folded records match.
					int useLimit;
					if (json.getInt("use_limit") == 0) {
						useLimit = 0;
					} else {
						useLimit = json.getInt("remain_count");
					}
					
					String itemName = json.getString("name");
					String countStr = json.getInt("use_limit") == 0 ? getString(R.string.LABEL_INFINITY) : json.getString("remain_count");
					String subText = String.format("%1$s /%2$s /%3$s ", json.getString("caption"), json.getString("attr_name"), countStr);

					Bitmap bmp = ImageManager.getItemImage(this, iCategoryId);

					// 使用状態・新着状態のマークを重ねる
					String useFlg = json.getString("use_flg");
					String accViewText;
					// Rows with id -1 get no overlay. For unused records, new_flg "1" adds the new
					// mark and "4" adds the trade mark. use_flg values "1" and "2" add the S and T
					// marks.
					if (itemId == -1) {
					} else if (useFlg.equals("0")) {
						accViewText = json.getString("new_flg");
						if (accViewText.equals("1")) {
							bmp = ImageManager.joinImage32( bmp, getBitmapById(R.drawable.mark_new) );
						} else if (accViewText.equals("4")) {
							bmp = ImageManager.joinImage32( bmp, getBitmapById(R.drawable.mark_trade) );
						}
					} else if (useFlg.equals("1")) {
						bmp = ImageManager.joinImage32( bmp, getBitmapById(R.drawable.mark_s) );
					} else if (useFlg.equals("2")) {
						bmp = ImageManager.joinImage32( bmp, getBitmapById(R.drawable.mark_t) );
					}
					
					// ステータス
					boolean isChecked = false;
					CustomData data2 = new CustomData();
					data2.itemData = json;
					if (_arrDefaultItem != null) {
						for (DataSource itemTemp : _arrDefaultItem) {
							if (itemTemp.selected) {
								if (itemId == itemTemp.id) {
									_selectCount++;
									isChecked = true;
									break;
								}
							}
						}
					}
					
					Integer accImage = null;
					// In TrainingLast mode every row gets the lost-cell image, whatever its id.
					if (_mode == ModeType.TrainingLast) {
						accImage = R.drawable.list_cell_lost;
					} else if (itemId == -1) accImage = R.drawable.list_cell_lost;
					if (_mode == ModeType.Select && accImage == null) accImage = R.drawable.list_cell_nopressed;
					
					// ITEM
					if (itemSum != 0 &&
						itemId != -1 &&
						dispItemID == orgItemId &&
						useLimit == useLimitBefore) {
						// 一個前がまとめ対象
						// 最後にまとめたカウントを作る
						everyItemCount++;
						DataSource dataListTemp = dataList.get(dataList.size() - 1);
						dataListTemp.value = "x" + everyItemCount + getString(R.string.LABEL_QTY);
						CustomData data3 = new CustomData();
						data3.itemData = json;
						data3.sumCount = everyItemCount;
						dataListTemp.data = data3;
					} else {
						everyItemCount = 1;
						data2.itemData = json;
						data2.sumCount = everyItemCount;
						
						// With folding on, rows use the split label type, which has room for the
						// "xN" value. Otherwise they use a plain label.
						DataSource li = new DataSource(itemId, itemName, subText, null, bmp, null, itemSum == 0?DataSource.DataSourceType.Label:DataSource.DataSourceType.LabelSplit, DataSource.CellAccessoryType.DetailDisclosureButton, true, isChecked, data2, accImage);
						dataList.add(li);
					}
					
					// lastFlgチェック.
					String lastFlg = "";
					// opt returns null when last_flg is absent. Only the value "1" adds the
					// record's id to the list used by the pre-select button.
					if (json.opt("last_flg") != null)
					{
						lastFlg = json.optString("last_flg");
						if (lastFlg.equals("1")) _arrPreItem.add(itemId);
					}
					
					// Remembered for the fold check on the next record, including for filtered-out
					// records? No: filtered records hit continue earlier, so only displayed
					// records are remembered.
					dispItemID = orgItemId;
					useLimitBefore = useLimit;
				}
				// The last section is added after the loop even when it is empty. An empty data
				// array therefore still yields one section with a blank key.
				_keys.add(keyCategory);
				_titles.add(keyCategoryName);
				_dataSource.add(dataList);
				
				// Empties the same list object that was passed in Parameter.selectItems, so the
				// caller's preselection applies only to this first build.
				if (_arrDefaultItem != null) {
					_arrDefaultItem.clear();
					_arrDefaultItem = null;
				}
				
				redrawSelectCount();
				applyDataSource();
			}
		} else if (status == BokumakaComConstant.ERRORCODE_PLAYER_NOTHING) {
			clearDispData();
			popToRoot();

		} else {
			// Status codes that warningView does not handle fall back to the generic server error
			// alert.
			if (!warningView(status)) {
				serverErrorAlert();
			}
		}
	}

	/**
	 * 訓練保存データからアイテム一覧を表示する
	 */
	private void trainingEndItemDisp() {
		// Rebuilds the list from the TrainingItems array in the saved training data, using the
		// "data" object of each element. Rows made here are never preselected and never folded.
		clearDispData();

		_arrPreItem = new ArrayList<Long>();
		_selectCount = 0;
		List<DataSource> dataList = new ArrayList<DataSource>();

		// 保存データから項目を作成して追加する
		String keyCategory = "";

		if (_trainingSaveData != null) {
			JSONArray dataArray = _trainingSaveData.optJSONArray("TrainingItems");
			for (int index = 0; dataArray != null && index < dataArray.length(); index++) {
				JSONObject json2 = dataArray.optJSONObject(index);
				JSONObject json = json2.optJSONObject("data");
				// Elements without a "data" object are skipped, so they produce no row.
				if (json == null) continue;

				int iCategoryId = json.optInt("item_category_id");
				// まずカテゴリ情報
				String categoryName = json.optString("item_category_name");
				if (Define.isNullOrBlank(keyCategory)) {
					keyCategory = categoryName;
				} else if (!keyCategory.equals(categoryName)) {
					// Sections are cut on category-name changes, just as in connectionComplete,
					// but only _keys and _dataSource grow here.
					_keys.add(keyCategory);
					_dataSource.add(dataList);
					keyCategory = categoryName;

					dataList = new ArrayList<DataSource>();
				}

				// アイテムID
				String itemName = json.optString("name");
				String countStr = (json.optInt("use_limit") == 0)?getString(R.string.LABEL_INFINITY):json.optString("remain_count");
				String subText = String.format("%1$s /%2$s /%3$s ", json.optString("caption"), json.optString("attr_name"), countStr);
				Bitmap bmp = ImageManager.getItemImage(this, iCategoryId);

				long itemId = json.optLong("id");
				// ステータス
				CustomData data2 = new CustomData();
				data2.itemData = json;
				// ITEM
				DataSource li = new DataSource(itemId, itemName, subText, null, bmp, null, DataSource.DataSourceType.Label, DataSource.CellAccessoryType.DetailDisclosureButton, true, false, data2);
				dataList.add(li);
			}
		}

		_keys.add(keyCategory);
		_dataSource.add(dataList);
		_arrDefaultItem = null;

		redrawSelectCount();
		applyDataSource();
	}
	
	// 設定ロード
	private void loadSettings() {
		// パス取得.
		if (Define.DEBUG(this)) {
			boolean isDebugServer = Setting.getBoolean(this, "DEBUG_TESTSERVER", false);
			if (isDebugServer) {
				_dataFilePath = "BokumakaOP_D.dat";
			} else {
				_dataFilePath = "BokumakaOP.dat";
			}
		} else {
			_dataFilePath = "BokumakaOP.dat";
		}
		
		// 読み込み.
		{
			FileInputStream fis = null;
			BufferedReader reader = null;
			
			try {
				fis = openFileInput(_dataFilePath);
				reader = new BufferedReader(new InputStreamReader(fis));
				
				StringBuilder sb = new StringBuilder();
				String line = "";
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				
				fis.close();
			} catch (Exception e) {
				// ファイルの入出力に失敗しました
				e.printStackTrace();
			}
		}
		
		// パス取得.
		if (Define.DEBUG(this)) {
			boolean isDebugServer = Setting.getBoolean(this, "DEBUG_TESTSERVER", false);
			if (isDebugServer) {
				_dataFilePathTraining = "BokumakaTS_D.dat";
			} else {
				_dataFilePathTraining = "BokumakaTS.dat";
			}
		} else {
			_dataFilePathTraining = "BokumakaTS.dat";
		}
		
		// 読み込み.
		{
			FileInputStream fis = null;
			BufferedReader reader = null;
			
			try {
				// Reads the app's private training file line by line. The lines are joined without
				// separators and the whole text is parsed as one JSON object.
				fis = openFileInput(_dataFilePathTraining);
				reader = new BufferedReader(new InputStreamReader(fis));
				
				StringBuilder sb = new StringBuilder();
				String line = "";
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				
				fis.close();
				
				_trainingSaveData = new JSONObject(sb.toString());
			} catch (Exception e) {
				// ファイルの入出力に失敗しました
				e.printStackTrace();
				// A missing file or bad JSON both end here, leaving an empty object rather than
				// null.
				_trainingSaveData = new JSONObject();
			}
		}
	}
	
	
	// ActionSheetSelected
	@Override
	public void onActionSheetSelected(int idx, int index) {
		// idx is the sheet id and index is the button id. Only the OK button (index 0) triggers an
		// action on either sheet.
		if (idx == 0) {		// 事前選択
			if (index == 0) {
				dataSelectPreItem();
			}
		} else if (idx == 1) {	// オールクリア
			if (index == 0) {
				allDataSelectClear();
			}
		}
	}
	
	/**
	 * Clears every selection, then walks the sections in order and marks rows whose id is in
	 * _arrPreItem, stopping once _maxCount is reached. For example, with a limit of 2 and pre-item
	 * ids 5, 9 and 12 appearing in that order, only 5 and 9 are marked.
	 */
	private void dataSelectPreItem() {
		_selectCount = 0;

		// まず全クリア.
		for (int idx = 0; idx < _keys.size(); idx++) {
			clearDataSourceSelected(idx);
		}
		
		int selected_idx = -1;
		boolean isSelected = false;
		int sectionIndex = -1;
		// A flat row counter across all sections, used to find the first marked row for scrolling.
		int line = 0;
		// 全件数分.
		for (int i = 0; i < _keys.size(); i++) {
			List<DataSource> work = _dataSource.get(i);
			for (int j = 0; j < work.size(); j++) {
				DataSource item = work.get(j);
				for (Long id : _arrPreItem) {
					// The Long from the list is unboxed, so ids are compared by value, not by
					// reference.
					if (id == item.id) {
						_selectCount++;
						item.selected = true;
						if (!isSelected) {
							isSelected = true;
							selected_idx = line;
						}
						break;
					}
				}
				line++;

				// Stops scanning the current section at the limit. The matching check after the
				// inner loop then stops the outer loop too.
				if (_selectCount >= _maxCount) {
					break;
				}
			}

			if (_selectCount >= _maxCount) {
				break;
			} else {
				sectionIndex++;
			}
		}

		redrawSelectCount();
		_adapter.notifyDataSetChanged();
		
		// Scrolls so the first marked row sits at the top of the list.
		if (isSelected) {
			((ListView) findViewById(R.id.listview)).setSelectionFromTop(selected_idx, 0);
		}
	}

	/**
	 * Unlike dataSelectPreItem, this also forces the visible rows to redraw, so the cleared
	 * checkmarks disappear at once.
	 */
	private void allDataSelectClear() {
		for (int idx = 0; idx < _keys.size(); idx++) {
			clearDataSourceSelected(idx);
		}
		_selectCount = 0;

		redrawSelectCount();
		_adapter.notifyDataSetChanged();
		_listView.invalidateViews();
	}


}
