/*
 * Shows the player's king as a sectioned list and handles deleting that king. setTableData sends a
 * KingsThrone request, and connectionComplete turns the returned "data" object into section
 * headers in _keys and row lists in _dataSource. onItemClick maps a tapped row back to a section
 * kind and pushes the matching screen. Several sections can be hidden by Setting switches, so the
 * header list, the row lists and checkDispSection must read the same switches in the same order.
 * The player data, king name, clear flag and dictionary counts stay in fields between a response
 * and later taps. A trash button starts a four-step confirmation that ends in a delete request; on
 * success the stored settings, log file and cached images are cleared.
 */
package jp.co.ralberix.android.Bokumaka.KingsThrone;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.ralberix.android.Bokumaka.Area.AreaActivity;
import jp.co.ralberix.android.Bokumaka.BaseListActivity;
import jp.co.ralberix.android.Bokumaka.BokumakaAppData;
import jp.co.ralberix.android.Bokumaka.Common.ActionSheet;
import jp.co.ralberix.android.Bokumaka.Common.Define;
import jp.co.ralberix.android.Bokumaka.Common.ImageManager;
import jp.co.ralberix.android.Bokumaka.Common.Setting;
import jp.co.ralberix.android.Bokumaka.Common.StoryActivity;
import jp.co.ralberix.android.Bokumaka.DataSource;
import jp.co.ralberix.android.Bokumaka.Dictionary.DictionaryItemActivity;
import jp.co.ralberix.android.Bokumaka.Dictionary.DictionaryUnitActivity;
import jp.co.ralberix.android.Bokumaka.Headquarters.HeadquartersDetailActivity;
import jp.co.ralberix.android.Bokumaka.Headquarters.Training.TrainingFacilityDetailActivity;
import jp.co.ralberix.android.Bokumaka.Item.ItemActivity;
import jp.co.ralberix.android.Bokumaka.Party.PartyActivity;
import jp.co.ralberix.android.Bokumaka.R;
import jp.co.ralberix.android.Bokumaka.Service.BokumakaComConstant;
import jp.co.ralberix.android.Bokumaka.Unit.UnitActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the action-sheet listener so each step of the delete confirmation returns to
 * onActionSheetSelected with the level it was shown at.
 */
public class KingsThroneRootActivity extends BaseListActivity implements ActionSheet.OnActionSheetSelectedListener {
	/**
	 * Section kinds in the order the sections are laid out. checkDispSection loops from 0 up to
	 * KINGSTHRONE_S_MOVE, so these values must stay contiguous and in this order.
	 */
	private static final int KINGSTHRONE_S_KING = 0; 
	private static final int KINGSTHRONE_S_EXPERIENCE = 1; 
	private static final int KINGSTHRONE_S_PROPERTY = 2; 
	private static final int KINGSTHRONE_S_SETTING = 3; 
	private static final int KINGSTHRONE_S_STORY = 4; 
	private static final int KINGSTHRONE_S_DICTIONARY = 5; 
	private static final int KINGSTHRONE_S_MOVE = 6; 
	/**
	 * Row indexes inside a section's row list. Each value is the row's position in the list that
	 * connectionComplete builds, so reordering rows there means updating these constants.
	 */
	private static final int KINGSTHRONE_S_KING_R_NAME = 0; 
	private static final int KINGSTHRONE_S_PROPERTY_R_HEADQUARTER = 0; 
	private static final int KINGSTHRONE_S_PROPERTY_R_TRAINING = 1; 
	/**
	 * Value 3 is the fourth row of the property list. Row 2, the money row, has no constant, so
	 * tapping it opens nothing.
	 */
	private static final int KINGSTHRONE_S_PROPERTY_R_RECAPTURE = 3; 
	private static final int KINGSTHRONE_S_PROPERTY_R_ITEM = 4; 
	private static final int KINGSTHRONE_S_PROPERTY_R_UNIT = 5; 
	private static final int KINGSTHRONE_S_SETTING_R_AREA = 0; 
	private static final int KINGSTHRONE_S_SETTING_R_PARTY = 1; 
	/**
	 * Story row indexes count positions in the story list. connectionComplete builds that list by
	 * appending only unlocked rows, so a constant lands on its intended entry only when every row
	 * before it was appended.
	 */
	private static final int KINGSTHRONE_S_STORY_R_OPENING = 0; 
	private static final int KINGSTHRONE_S_STORY_R_STORY1 = 1; 
	private static final int KINGSTHRONE_S_STORY_R_STORY2 = 2; 
	private static final int KINGSTHRONE_S_STORY_R_ENDING = 3; 
	private static final int KINGSTHRONE_S_STORY_R_OPENING_2ND = 4; 
	private static final int KINGSTHRONE_S_STORY_R_STORY2_1 = 5; 
	private static final int KINGSTHRONE_S_STORY_R_STORY2_2 = 6; 
	private static final int KINGSTHRONE_S_STORY_R_STORY2_3 = 7; 
	private static final int KINGSTHRONE_S_STORY_R_ENDING_2ND = 8;
	private static final int KINGSTHRONE_S_STORY_R_STORY3_1 = 9;
	private static final int KINGSTHRONE_S_STORY_R_STORY3_2 = 10;
	private static final int KINGSTHRONE_S_STORY_R_STORY3_3 = 11;
	private static final int KINGSTHRONE_S_STORY_R_ENDING_3RD = 12;
	private static final int KINGSTHRONE_S_DICTIONARY_R_ENEMY = 0; 
	private static final int KINGSTHRONE_S_DICTIONARY_R_ITEM = 1; 
	private static final int KINGSTHRONE_S_DICTIONARY_R_UNIT = 2; 
	private static final int KINGSTHRONE_S_MOVE_R_MOVE = 0; 

	/**
	 * The "data" object from the last KingsThrone response. Taps pass it on to the headquarters,
	 * training and party screens. It is null before the first successful response.
	 */
	private JSONObject				_dicPlayerData;

	/**
	 * Shown in the first row and passed to the name screen, with an empty string sent in its place
	 * while it is null.
	 */
	private String _kingName;
	/**
	 * Stays -1 until a response supplies clear_flg. It is forwarded to the area screen and tested
	 * by the AreaActivity checks that unlock story rows.
	 */
	private int _intClearFlg = -1;

	/**
	 * Found and total counts for the enemy, item and unit dictionaries, copied as ints from the
	 * response so the dictionary screens receive numbers rather than the display strings.
	 */
	private int _dicEnemyCount;
	private int _dicEnemyMaxCount;
	private int _dicItemCount;
	private int _dicItemMaxCount;
	private int _dicUnitCount;
	private int _dicUnitMaxCount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Marks this activity as a root view for BaseListActivity.
		_isRootView = true;
		// Zeroed here so that a dictionary tap made before any response passes 0 / 0 to the
		// dictionary screens.
		_dicEnemyCount		 = 0;
		_dicEnemyMaxCount	 = 0;
		_dicItemCount		 = 0;
		_dicItemMaxCount	 = 0;
		_dicUnitCount		 = 0;
		_dicUnitMaxCount	 = 0;
		initView(R.layout.kingsthrone_root);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// _returnViewCode says which pushed screen we came back from. Each handled case resets it
		// to Default before reloading, so the reload runs once and not on every later resume.
		if (_returnViewCode != null){
			switch (_returnViewCode){
				case KingsThroneMove:
					// 移動
					_returnViewCode = Define.ViewCode.Default;
					setTableData();
					break;
				case KingsThroneMakeMove:
					// 作成
					_returnViewCode = Define.ViewCode.Default;
					setTableData();
					break;
				case KingsThroneInputName:
				case KingsThroneMake:
					// 作成
					_returnViewCode = Define.ViewCode.Default;
					setTableData();
					break;
				case Area:
					_returnViewCode = Define.ViewCode.Default;
					{
						// result stays -1 when _returnValue is null or is not an
						// AreaActivity.Result, because the failed cast or null access is
						// swallowed. Only an areaId of -2 triggers a reload, so an ordinary return
						// from the area screen keeps the current list.
						int result = -1;
						try{
							// 戻りがある場合のみ処理する
							AreaActivity.Result retObj = (AreaActivity.Result) _returnValue;
							result = retObj.areaId;
						} catch (Exception e){}
						if (result == -2){
							// データを再読み込み
							setTableData();
						}
					}
					break;
				case Party:
					_returnViewCode = Define.ViewCode.Default;
					setTableData();
					break;
				// Unhandled codes send no request. They only redraw the visible rows from data
				// already held, and the code itself is left as it was.
				default:
					if (_dataSource != null && _dataSource.size() > 0) {
						_listView.invalidateViews();
					}
					break;
			}
		} else {
			if (_dataSource != null && _dataSource.size() > 0) {
				_listView.invalidateViews();
			}
		}

		// ゴミ箱ボタンの表示をチェックする
		int dispTrashButton = Setting.getInt(this, "SETTING_TRASH_VIEW", 1);
		// The default of 1 leaves the trash button as laid out. A stored 0 hides it with GONE,
		// which also removes the space it took.
		if (dispTrashButton == 0) {
			findViewById(R.id.trash_button).setVisibility(View.GONE);
		}
	}

	/** ゴミ箱ボタン押下 */
	public void onTrashButtonClicked(View view) {
		// Level 0 is the first of four confirmation sheets. onActionSheetSelected moves each
		// confirmed level on to the next one.
		actionSheetDisp(0);
	}

	/** データのセット（再描画、表示の為） */
	@Override
	protected void setTableData() {
		super.setTableData();

		// 接続通信
		JSONObject obj = new JSONObject();
		try {
			obj.put("mode", "0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		APIRequest(BokumakaComConstant.BokumakaComType.KingsThrone, obj.toString());
	}

	/** 魔王作成 */
	protected void makeKing() {
		// The static _isVisible flag on KingsThroneMakeActivity stops a second creation screen
		// from being pushed while one is already showing.
		if (!KingsThroneMakeActivity._isVisible){
			// 作成
			returnValueClear();
			push(new Intent(this, KingsThroneMakeActivity.class));
		}
	}

	/** テーブルのデータリロード */
	@Override
	protected void reloadTableData(boolean animated) {
		LogWrite("reloadTableData");
		// Scrolls to the top without animation before asking the server again, so the rebuilt list
		// starts at its first section.
		topMoveNoAnimated();
		setTableData();
	}

	@Override
	public void onActionSheetSelected(int tag, int index) {
		// In every sheet that actionSheetDisp builds, index 0 is the destructive item and index 1
		// is cancel. Cancel matches nothing here, which ends the sequence. The tag is the level
		// that showed the sheet, so confirming levels 0, 1 and 2 opens levels 1, 2 and 3. Only
		// confirming level 3 sends the delete request. Example: trash button, then confirm four
		// times, reaches case 3.
		if (index == 0) {
			switch (tag) {
				case 0:
					actionSheetDisp(1);
					break;
				case 1:
					actionSheetDisp(2);
					break;
				case 2:
					actionSheetDisp(3);
					break;
				case 3:
					// デバッグログを記録
					BokumakaAppData.getInstance(this).saveDebugLog(800, "");
					// The delete request carries no body. Its reply is handled in
					// connectionComplete under type KingsThroneDelete.
					APIRequest(BokumakaComConstant.BokumakaComType.KingsThroneDelete, null);
					break;
			}
		}
	}

	/** アクションシート表示 */
	protected void actionSheetDisp(int level) {
		// 項目リスト
		ArrayList<ActionSheet.ActionSheetItem> items = new ArrayList<ActionSheet.ActionSheetItem>();

		// 魔王の作り直し
		switch (level) {
			// Each level shows its own message and confirm label along with a cancel item, and
			// passes level as the sheet tag. A level other than 0 to 3 shows no sheet.
			case 0:
				items.add(new ActionSheet.ActionSheetItem(0, getString(R.string.BUTTON_DELETE_1_OK), ActionSheet.ActionSheetItem.ItemType.Destructive));
				items.add(new ActionSheet.ActionSheetItem(1, getString(R.string.BUTTON_CANCEL), ActionSheet.ActionSheetItem.ItemType.Cancel));
				ActionSheet.show(this, level, getString(R.string.MSG_KING_DELETE_1), items, this);
				break;

			case 1:
				items.add(new ActionSheet.ActionSheetItem(0, getString(R.string.BUTTON_DELETE_2_OK), ActionSheet.ActionSheetItem.ItemType.Destructive));
				items.add(new ActionSheet.ActionSheetItem(1, getString(R.string.BUTTON_CANCEL), ActionSheet.ActionSheetItem.ItemType.Cancel));
				ActionSheet.show(this, level, getString(R.string.MSG_KING_DELETE_2), items, this);
				break;
			case 2:
				items.add(new ActionSheet.ActionSheetItem(0, getString(R.string.BUTTON_DELETE_3_OK), ActionSheet.ActionSheetItem.ItemType.Destructive));
				items.add(new ActionSheet.ActionSheetItem(1, getString(R.string.BUTTON_CANCEL), ActionSheet.ActionSheetItem.ItemType.Cancel));
				ActionSheet.show(this, level, getString(R.string.MSG_KING_DELETE_3), items, this);
				break;
			case 3:
				items.add(new ActionSheet.ActionSheetItem(0, getString(R.string.BUTTON_DELETE_4_OK), ActionSheet.ActionSheetItem.ItemType.Destructive));
				items.add(new ActionSheet.ActionSheetItem(1, getString(R.string.BUTTON_CANCEL), ActionSheet.ActionSheetItem.ItemType.Cancel));
				ActionSheet.show(this, level, getString(R.string.MSG_KING_DELETE_4), items, this);
				break;

		}
	}

	/** リストのセルをタッチした時 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The cell's DataSource holds the displayed section index and the row within that section.
		ListView list = (ListView) parent;
		DataSource data = (DataSource) list.getItemAtPosition(position);
		// data.section counts only the shown sections, so it shifts when sections are hidden by
		// settings. It is converted to a section kind before being compared with the constants,
		// while data.row is used directly.
		int section = checkDispSection(data.section);
		int row = data.row;
		if (section == KINGSTHRONE_S_KING && row == KINGSTHRONE_S_KING_R_NAME){
			// 魔王の名前変更
			returnValueClear();
			KingsThroneInputNameActivity.Parameter param = new KingsThroneInputNameActivity.Parameter();
			param.kingName = (_kingName != null) ? _kingName : "";
			push(new Intent(this, KingsThroneInputNameActivity.class), param);
		} else if (section == KINGSTHRONE_S_PROPERTY && row == KINGSTHRONE_S_PROPERTY_R_HEADQUARTER){
			// 本拠地
			returnValueClear();
			HeadquartersDetailActivity.Parameter param = new HeadquartersDetailActivity.Parameter();
			param.playerData = _dicPlayerData;
			push(new Intent(this, HeadquartersDetailActivity.class), param);
		} else if (section == KINGSTHRONE_S_PROPERTY && row == KINGSTHRONE_S_PROPERTY_R_TRAINING){
			// 訓練所
			if ((int)data.id > 0) {
				returnValueClear();
				TrainingFacilityDetailActivity.Parameter param1 = new TrainingFacilityDetailActivity.Parameter();
				// optJSONObject returns null when training_school is absent, instead of throwing.
				param1.trainingFacilityData = _dicPlayerData.optJSONObject("training_school");
				push(new Intent(this, TrainingFacilityDetailActivity.class), param1);
			}
		} else if (section == KINGSTHRONE_S_PROPERTY && row == KINGSTHRONE_S_PROPERTY_R_RECAPTURE){
			// データの取り戻し回数
			returnValueClear();
			AreaActivity.Parameter param1 = new AreaActivity.Parameter();
			param1.mode		 = ModeType.Default;
			// Passes the clear flag from the last response, or -1 if no response has arrived yet,
			// in Default mode.
			param1.clearFlg = _intClearFlg;
			push(new Intent(this, AreaActivity.class), param1);
		} else if (section == KINGSTHRONE_S_PROPERTY && row == KINGSTHRONE_S_PROPERTY_R_ITEM){
			// 所持アイテム
			returnValueClear();
			ItemActivity.Parameter param1 = new ItemActivity.Parameter();
			param1.mode		 = ModeType.Default;
			push(new Intent(this, ItemActivity.class), param1);
		} else if (section == KINGSTHRONE_S_PROPERTY && row == KINGSTHRONE_S_PROPERTY_R_UNIT){
			// 所持ユニット
			returnValueClear();
			UnitActivity.Parameter param1 = new UnitActivity.Parameter();
			param1.mode		 = ModeType.Default;
			push(new Intent(this, UnitActivity.class), param1);
		} else if (section == KINGSTHRONE_S_SETTING && row == KINGSTHRONE_S_SETTING_R_AREA){
			// エリアのロック
			returnValueClear();
			AreaActivity.Parameter param1 = new AreaActivity.Parameter();
			// The area lock row opens the same area screen as the recapture row, but in SelectList
			// mode.
			param1.mode		 = ModeType.SelectList;
			push(new Intent(this, AreaActivity.class), param1);
		} else if (section == KINGSTHRONE_S_SETTING && row == KINGSTHRONE_S_SETTING_R_PARTY){
			// パーティ一覧
			returnValueClear();
			PartyActivity.Parameter param1 = new PartyActivity.Parameter();
			try {
				// level and max_unit are read as strings and parsed. If either key is missing, the
				// JSONException path sends level -1 and 0 units, so the party screen still opens.
				param1.intLevel		 = Integer.parseInt(_dicPlayerData.getString("level"));
				param1.intMaxUnit	 = Integer.parseInt(_dicPlayerData.getString("max_unit"));
			} catch (JSONException e) {
				e.printStackTrace();
				param1.intLevel		 = -1;
				param1.intMaxUnit	 = 0;
			}
			push(new Intent(this, PartyActivity.class), param1);
		} else if (section == KINGSTHRONE_S_STORY && row == KINGSTHRONE_S_STORY_R_OPENING){
			// オープニング
			returnValueClear();
			StoryActivity.Parameter param1 = new StoryActivity.Parameter();
			// Every story row opens StoryActivity with the matching StoryId. Only the id differs
			// between these branches.
			param1.storyId		 = StoryActivity.StoryId.Opening;
			push(new Intent(this, StoryActivity.class), param1);
		} else if (section == KINGSTHRONE_S_STORY && row == KINGSTHRONE_S_STORY_R_STORY1){
			// ストーリー１
			returnValueClear();
			StoryActivity.Parameter param1 = new StoryActivity.Parameter();
			param1.storyId		 = StoryActivity.StoryId.Story1;
			push(new Intent(this, StoryActivity.class), param1);
		} else if (section == KINGSTHRONE_S_STORY && row == KINGSTHRONE_S_STORY_R_STORY2){
			// ストーリー２
			returnValueClear();
			StoryActivity.Parameter param1 = new StoryActivity.Parameter();
			param1.storyId		 = StoryActivity.StoryId.Story2;
			push(new Intent(this, StoryActivity.class), param1);
		} else if (section == KINGSTHRONE_S_STORY && row == KINGSTHRONE_S_STORY_R_ENDING){
			// エンディング
			returnValueClear();
			StoryActivity.Parameter param1 = new StoryActivity.Parameter();
			param1.storyId		 = StoryActivity.StoryId.Ending;
			push(new Intent(this, StoryActivity.class), param1);
		} else if (section == KINGSTHRONE_S_STORY && row == KINGSTHRONE_S_STORY_R_OPENING_2ND){
			// オープニング（2周目用）
			returnValueClear();
			StoryActivity.Parameter param1 = new StoryActivity.Parameter();
			param1.storyId		 = StoryActivity.StoryId.Opening2;
			push(new Intent(this, StoryActivity.class), param1);
		} else if (section == KINGSTHRONE_S_STORY && row == KINGSTHRONE_S_STORY_R_STORY2_1){
			// ストーリー２－１
			returnValueClear();
			StoryActivity.Parameter param1 = new StoryActivity.Parameter();
			param1.storyId		 = StoryActivity.StoryId.Story2_1;
			push(new Intent(this, StoryActivity.class), param1);
		} else if (section == KINGSTHRONE_S_STORY && row == KINGSTHRONE_S_STORY_R_STORY2_2){
			// ストーリー２－２
			returnValueClear();
			StoryActivity.Parameter param1 = new StoryActivity.Parameter();
			param1.storyId		 = StoryActivity.StoryId.Story2_2;
			push(new Intent(this, StoryActivity.class), param1);
		} else if (section == KINGSTHRONE_S_STORY && row == KINGSTHRONE_S_STORY_R_STORY2_3){
			// ストーリー２－３
			returnValueClear();
			StoryActivity.Parameter param1 = new StoryActivity.Parameter();
			param1.storyId		 = StoryActivity.StoryId.Story2_3;
			push(new Intent(this, StoryActivity.class), param1);
		} else if (section == KINGSTHRONE_S_STORY && row == KINGSTHRONE_S_STORY_R_ENDING_2ND){
			// エンディング(2周目用)
			returnValueClear();
			StoryActivity.Parameter param1 = new StoryActivity.Parameter();
			param1.storyId		 = StoryActivity.StoryId.Ending2nd;
			push(new Intent(this, StoryActivity.class), param1);
		} else if (section == KINGSTHRONE_S_STORY && row == KINGSTHRONE_S_STORY_R_STORY3_1){
			// ストーリー3-1
			returnValueClear();
			StoryActivity.Parameter param1 = new StoryActivity.Parameter();
			param1.storyId		 = StoryActivity.StoryId.Story3_1;
			push(new Intent(this, StoryActivity.class), param1);
		} else if (section == KINGSTHRONE_S_STORY && row == KINGSTHRONE_S_STORY_R_STORY3_2){
			// ストーリー3-2
			returnValueClear();
			StoryActivity.Parameter param1 = new StoryActivity.Parameter();
			param1.storyId		 = StoryActivity.StoryId.Story3_2;
			push(new Intent(this, StoryActivity.class), param1);
		} else if (section == KINGSTHRONE_S_STORY && row == KINGSTHRONE_S_STORY_R_STORY3_3){
			// ストーリー3-3
			returnValueClear();
			StoryActivity.Parameter param1 = new StoryActivity.Parameter();
			param1.storyId		 = StoryActivity.StoryId.Story3_3;
			push(new Intent(this, StoryActivity.class), param1);
		} else if (section == KINGSTHRONE_S_STORY && row == KINGSTHRONE_S_STORY_R_ENDING_3RD){
			// エンディング(3周目用)
			returnValueClear();
			StoryActivity.Parameter param1 = new StoryActivity.Parameter();
			param1.storyId		 = StoryActivity.StoryId.Ending3rd;
			push(new Intent(this, StoryActivity.class), param1);
		} else if (section == KINGSTHRONE_S_DICTIONARY && row == KINGSTHRONE_S_DICTIONARY_R_ENEMY){
			// 図鑑（敵） DictionaryUnitActivity
			// 出会った敵の数 / 全獲物の数
			returnValueClear();
			DictionaryUnitActivity.Parameter param1 = new DictionaryUnitActivity.Parameter();
			// The counts come from the last response, or 0 / 0 before one arrives. viewCode tells
			// the shared unit dictionary screen to show enemies here and allies in the unit branch
			// below.
			param1.count		 = _dicEnemyCount;
			param1.maxCount		 = _dicEnemyMaxCount;
			param1.viewCode 	 = Define.ViewCode.DictionaryEnemy;
			push(new Intent(this, DictionaryUnitActivity.class), param1);
		} else if (section == KINGSTHRONE_S_DICTIONARY && row == KINGSTHRONE_S_DICTIONARY_R_ITEM){
			// 図鑑（アイテム） DictionaryItemActivity
			// 接触したアイテムの数 / 全アイテムの数
			returnValueClear();
			DictionaryItemActivity.Parameter param1 = new DictionaryItemActivity.Parameter();
			param1.count		 = _dicItemCount;
			param1.maxCount		 = _dicItemMaxCount;
			push(new Intent(this, DictionaryItemActivity.class), param1);
		} else if (section == KINGSTHRONE_S_DICTIONARY && row == KINGSTHRONE_S_DICTIONARY_R_UNIT){
			// 図鑑（味方） DictionaryUnitActivity
			// 助けた味方の数 / 全ユニットの数
			returnValueClear();
			DictionaryUnitActivity.Parameter param1 = new DictionaryUnitActivity.Parameter();
			param1.count		 = _dicUnitCount;
			param1.maxCount		 = _dicUnitMaxCount;
			param1.viewCode 	 = Define.ViewCode.DictionaryUnit;
			push(new Intent(this, DictionaryUnitActivity.class), param1);
		} else if (section == KINGSTHRONE_S_MOVE && row == KINGSTHRONE_S_MOVE_R_MOVE){
			// キングの移動
			returnValueClear();
			// Pushed with no parameter. The KingsThroneMove return code is handled in onResume,
			// which reloads the list.
			push(new Intent(this, KingsThroneMoveActivity.class));
		}
	}

	/**
	 * Converts a displayed section index into a section kind by walking the kinds in order and
	 * counting only the shown ones. King and Move have no case, so they always count as shown.
	 * Example: experience and property hidden, displayed section 1. At i=0 King is shown, secNum 0
	 * ≠ 1, so secNum becomes 1. i=1 and i=2 are skipped as hidden. At i=3 Setting is shown and
	 * secNum 1 = 1, so the result is kind 3.
	 */
	private int checkDispSection(int section){
		int ret = section;
		int secNum = 0;
		// 表示中のセクション番号をセクション種別に変換する
		for(int i = 0; i <= KINGSTHRONE_S_MOVE; i++ ){
			boolean isDisp = true;
			switch (i){
				case KINGSTHRONE_S_EXPERIENCE:
					isDisp = (Setting.getInt(this, "SETTING_KINGSTHRONE_DISP_EXPERIENCE", 1) == 1);
					break;
				case KINGSTHRONE_S_PROPERTY:
					isDisp = (Setting.getInt(this, "SETTING_KINGSTHRONE_DISP_PROPERTY", 1) == 1);
					break;
				case KINGSTHRONE_S_SETTING:
					isDisp = (Setting.getInt(this, "SETTING_KINGSTHRONE_DISP_SETTING", 1) == 1);
					break;
				case KINGSTHRONE_S_STORY:
					isDisp = (Setting.getInt(this, "SETTING_KINGSTHRONE_DISP_STORY", 1) == 1);
					break;
				case KINGSTHRONE_S_DICTIONARY:
					isDisp = (Setting.getInt(this, "SETTING_KINGSTHRONE_DISP_DICTIONARY", 1) == 1);
					break;
			}
			if (isDisp){
				// Returns the first kind whose shown-count equals section. If the loop ends
				// without a match, section is returned unchanged.
				if (secNum == section){
					ret = i;
					break;
				}
				secNum++;
			}
		}
		return ret;
	}

	/** Json通信完了 */
	@Override
	public void connectionComplete(int type, int status, String log, JSONObject json) throws JSONException {
		super.connectionComplete(type, status, log, json);
		// Status 0 is success. Any other status goes to the error branch further down.
		if (status == 0) {
			// A successful response clears a pending KingsThroneMake return code, so onResume does
			// not treat it as still pending.
			if (_returnViewCode == Define.ViewCode.KingsThroneMake){
				_returnViewCode = Define.ViewCode.Default;
			}
			// 正常
			if (type == BokumakaComConstant.BokumakaComType.KingsThrone.ordinal()) {
				// Empties the previous headers and rows before rebuilding, so a reload does not
				// append duplicate sections.
				clearDispData();
				if (_kingName != null){
					_kingName = null;
				}
				if (_dicPlayerData != null){
					_dicPlayerData = null;
				}
				String strWork;
				// Headers are added under the same Setting switches and in the same order as the
				// row lists added to _dataSource at the end, so header i pairs with section i. The
				// King and Move headers are always added.
				_keys.add(getString(R.string.LABEL_KING));
				if (Setting.getInt(this, "SETTING_KINGSTHRONE_DISP_EXPERIENCE", 1) == 1){
					_keys.add(getString(R.string.LABEL_EXPERIENCE));
				}
				if (Setting.getInt(this, "SETTING_KINGSTHRONE_DISP_PROPERTY", 1) == 1){
					_keys.add(getString(R.string.LABEL_PROPERTY));
				}
				if (Setting.getInt(this, "SETTING_KINGSTHRONE_DISP_SETTING", 1) == 1){
					_keys.add(getString(R.string.LABEL_SETTING));
				}
				if (Setting.getInt(this, "SETTING_KINGSTHRONE_DISP_STORY", 1) == 1){
					_keys.add(getString(R.string.LABEL_STORY));
				}
				if (Setting.getInt(this, "SETTING_KINGSTHRONE_DISP_DICTIONARY", 1) == 1){
					_keys.add(getString(R.string.LABEL_DICTIONARY));
				}
				_keys.add(getString(R.string.LABEL_KING_MOVE));

				// getJSONObject, getString and getInt throw JSONException when a key is missing.
				// That aborts the rebuild and propagates to the caller after clearDispData has
				// already emptied the list.
				_dicPlayerData = json.getJSONObject("data");
				BokumakaAppData.getInstance(this).checkDictionaryStatus(_dicPlayerData);

				// 魔王
				Integer intWork = R.drawable.list_cell_nopressed;
				_kingName = _dicPlayerData.getString("name");
				strWork = _dicPlayerData.getString("attr_name");
				final List<DataSource> king = new ArrayList<DataSource>();
				king.add(new DataSource(getString(R.string.LABEL_KING_NAME),
						getString(R.string.LABEL_DETAIL_CHANGE),
						_kingName,
						getBitmapById(R.drawable.king),
						null,
						DataSource.DataSourceType.Label,
						DataSource.CellAccessoryType.DisclosureIndicator,
						false));
				king.add(new DataSource(getString(R.string.LABEL_ATTR),
						null,
						strWork,
						null,
						null,
						DataSource.DataSourceType.Label,
						DataSource.CellAccessoryType.None,
						false,
						intWork));

				// 経験値など
				String strLevel = _dicPlayerData.getString("level");
				// Experience shows as "exp / next_exp", each part formatted by Define.FormatExp.
				// Play time shows as the formatted minutes followed by the minute label.
				String strExp = Define.FormatExp(_dicPlayerData.getString("exp")) + " / " + Define.FormatExp(_dicPlayerData.getString("next_exp"));
				String strPlayTime = Define.FormatExp(_dicPlayerData.getString("play_time")) + " " + getString(R.string.LABEL_MINUTE);
				final List<DataSource> experience = new ArrayList<DataSource>();
				experience.add(new DataSource(getString(R.string.LABEL_LEVEL),
						null,
						strLevel,
						null,
						null,
						DataSource.DataSourceType.Label,
						DataSource.CellAccessoryType.None,
						false,
						intWork));
				experience.add(new DataSource(getString(R.string.LABEL_EMPIRICAL_VALUE),
						getString(R.string.LABEL_DELATL_EMPIRICAL_VALUE),
						strExp,
						null,
						null,
						DataSource.DataSourceType.Label,
						DataSource.CellAccessoryType.None,
						false,
						intWork));
				experience.add(new DataSource(getString(R.string.LABEL_PLAY_TIME),
						null,
						strPlayTime,
						null,
						null,
						DataSource.DataSourceType.Label,
						DataSource.CellAccessoryType.None,
						false,
						intWork));

				// 資産
				JSONObject jsonWork = _dicPlayerData.getJSONObject("headquarter");
				String hqName = jsonWork.getString("name");
				Bitmap hqBitmap = getBitmapByName(jsonWork.getString("image_file"));
				final int hqId = jsonWork.getInt("id");
				JSONObject jsonWork1 = _dicPlayerData.getJSONObject("training_school");
				JSONObject jsonWork2 = _dicPlayerData.getJSONObject("training");
				String tsName = jsonWork1.getString("name");
				Bitmap tsBitmap = getBitmapByName(jsonWork1.getString("image_file"));
				// Despite its name, hqAccess sets the accessory of the training-school row. The
				// headquarters row always uses DetailDisclosureButton.
				DataSource.CellAccessoryType hqAccess	 = DataSource.CellAccessoryType.DetailDisclosureButton;
				final int tsId = jsonWork1.getInt("id");
				// A tsId of 0 or less means no school: the row gets the unowned label and image,
				// no detail text and no accessory. Otherwise a training result of "0" chooses
				// state 0 and overlays mark_t on the school image with joinImage32, and any other
				// result chooses state 1.
				if (tsId <= 0){
					tsName = getString(R.string.LABEL_TRAINING_SCHOOL_UNOWNED);
					tsBitmap = getBitmapById(R.drawable.ts_unowned);
					hqAccess = DataSource.CellAccessoryType.None;
					strWork = null;
				} else if (jsonWork2.getString("result").equals("0")) {
					strWork = getString(R.string.LABEL_TRAINING_SCHOOL_STATE0);
					Bitmap bitmap = ImageManager.getBitmapById(this.getResources(), R.drawable.mark_t);
					tsBitmap = ImageManager.joinImage32(tsBitmap, bitmap);
				} else {
					strWork = getString(R.string.LABEL_TRAINING_SCHOOL_STATE1);
				}
				String mon = Define.FormatMoney(this, _dicPlayerData.getString("mon"));
				// Counts are joined as "owned / limit", so recapture 12 with sortie_count 30 shows
				// "12 / 30". The item and unit limits come from the headquarters object.
				String recaptureCount = _dicPlayerData.getString("recapture") + " / " + _dicPlayerData.getString("sortie_count");
				String itemCount = _dicPlayerData.getString("item_count") + " / " + jsonWork.getString("item_capacity");
				String unitCount = _dicPlayerData.getString("unit_count") + " / " + jsonWork.getString("unit_capacity");
				// The headquarters and training rows take hqId and tsId as their ids. onItemClick
				// reads the training row's id back as data.id to decide whether the school is
				// owned.
				final List<DataSource> datas = Arrays.asList(
					new DataSource(hqId,
							getString(R.string.LABEL_HEADQUARTER),
							null,
							hqName,
							hqBitmap,
							null,
							DataSource.DataSourceType.Label,
							DataSource.CellAccessoryType.DetailDisclosureButton,
							false),
					new DataSource(tsId,
							getString(R.string.LABEL_TRAINING_S),
							strWork,
							tsName,
							tsBitmap,
							null,
							DataSource.DataSourceType.Label,
							hqAccess,
							false),
					new DataSource(getString(R.string.LABEL_MONEY),
							null,
							mon,
							null,
							null,
							DataSource.DataSourceType.Label,
							DataSource.CellAccessoryType.None,
							false,
							intWork),
					new DataSource(getString(R.string.LABEL_RECAPTURE_COUNT),
							getString(R.string.LABEL_DETAIL_RECAPTURE_COUNT),
							recaptureCount,
							null,
							null,
							DataSource.DataSourceType.Label,
							DataSource.CellAccessoryType.DetailDisclosureButton,
							false),
					new DataSource(getString(R.string.LABEL_ITEM_COUNT),
							getString(R.string.LABEL_DETAIL_ITEM_COUNT),
							itemCount,
							null,
							null,
							DataSource.DataSourceType.Label,
							DataSource.CellAccessoryType.DetailDisclosureButton,
							false),
					new DataSource(getString(R.string.LABEL_UNIT_COUNT),
							getString(R.string.LABEL_DETAIL_UNIT_COUNT),
							unitCount,
							null,
							null,
							DataSource.DataSourceType.Label,
							DataSource.CellAccessoryType.DetailDisclosureButton,
							false)
				);

				// 設定
				ArrayList<String> lockAreaList = Setting.getArrayString(this, "LOCK_AREA_ID", new ArrayList<String>());
				ArrayList<Define.KingParty> partyList = Define.getPartyList(this);
				final List<DataSource> setting = Arrays.asList(
					new DataSource(getString(R.string.LABEL_KING_SETTING_AREA_LOCK),
							getString(R.string.LABEL_AREA_LOCK_COUNT),
							String.valueOf(lockAreaList.size()),
							null,
							null,
							DataSource.DataSourceType.Label,
							DataSource.CellAccessoryType.DetailDisclosureButton,
							false),
					new DataSource(getString(R.string.LABEL_KING_SETTING_PARTY),
							getString(R.string.LABEL_PARTY_COUNT),
							String.valueOf(partyList.size()),
							null,
							null,
							DataSource.DataSourceType.Label,
							DataSource.CellAccessoryType.DetailDisclosureButton,
							false)
				);

				// ストーリー
				_intClearFlg = _dicPlayerData.getInt("clear_flg");
				int lastArea = _dicPlayerData.getInt("recapture");
				final List<DataSource> story = new ArrayList<DataSource>();
				story.add(new DataSource(getString(R.string.LABEL_STORY_START),
						null,
						null,
						getBitmapById(R.drawable.book),
						null,
						DataSource.DataSourceType.Label,
						DataSource.CellAccessoryType.DetailDisclosureButton,
						false));
				// Story 1 unlocks at a recapture count of 10 or more, and story 2 at 20 or more.
				// Either also unlocks once checkMonClear accepts the clear flag. Example:
				// recapture 15 with checkMonClear false adds story 1 but not story 2 or the
				// ending.
				if (lastArea >= 10 || AreaActivity.checkMonClear(_intClearFlg)){
					story.add(new DataSource(getString(R.string.TITLE_STORY_1),
							null,
							null,
							getBitmapById(R.drawable.book),
							null,
							DataSource.DataSourceType.Label,
							DataSource.CellAccessoryType.DetailDisclosureButton,
							false));
				}
				if (lastArea >= 20 || AreaActivity.checkMonClear(_intClearFlg)){
					story.add(new DataSource(getString(R.string.TITLE_STORY_2),
							null,
							null,
							getBitmapById(R.drawable.book),
							null,
							DataSource.DataSourceType.Label,
							DataSource.CellAccessoryType.DetailDisclosureButton,
							false));
				}
				if (AreaActivity.checkMonClear(_intClearFlg)){
					story.add(new DataSource(getString(R.string.LABEL_STORY_END),
							null,
							null,
							getBitmapById(R.drawable.book),
							null,
							DataSource.DataSourceType.Label,
							DataSource.CellAccessoryType.DetailDisclosureButton,
							false));
				}
				// The later rows depend only on the AreaActivity checks of the clear flag. Each
				// row is appended rather than placed at a fixed index, so row positions line up
				// with the story constants only when all earlier rows are present.
				if (AreaActivity.check2ndStart(_intClearFlg)){
					story.add(new DataSource(getString(R.string.LABEL_STORY_START_2ND),
							null,
							null,
							getBitmapById(R.drawable.book),
							null,
							DataSource.DataSourceType.Label,
							DataSource.CellAccessoryType.DetailDisclosureButton,
							false));
				}
				if (AreaActivity.check2nd2nd(_intClearFlg)){
					story.add(new DataSource(getString(R.string.TITLE_STORY2_1),
							null,
							null,
							getBitmapById(R.drawable.book),
							null,
							DataSource.DataSourceType.Label,
							DataSource.CellAccessoryType.DetailDisclosureButton,
							false));
				}
				if (AreaActivity.check2nd3rd(_intClearFlg)){
					story.add(new DataSource(getString(R.string.TITLE_STORY2_2),
							null,
							null,
							getBitmapById(R.drawable.book),
							null,
							DataSource.DataSourceType.Label,
							DataSource.CellAccessoryType.DetailDisclosureButton,
							false));
				}
				if (AreaActivity.check2nd4th(_intClearFlg)){
					story.add(new DataSource(getString(R.string.TITLE_STORY2_3),
							null,
							null,
							getBitmapById(R.drawable.book),
							null,
							DataSource.DataSourceType.Label,
							DataSource.CellAccessoryType.DetailDisclosureButton,
							false));
				}
				if (AreaActivity.check2nd5th(_intClearFlg)){
					story.add(new DataSource(getString(R.string.TITLE_ENDING_2ND),
							null,
							null,
							getBitmapById(R.drawable.book),
							null,
							DataSource.DataSourceType.Label,
							DataSource.CellAccessoryType.DetailDisclosureButton,
							false));
				}
				if (AreaActivity.check2nd7th(_intClearFlg)){
					story.add(new DataSource(getString(R.string.TITLE_STORY3_1),
							null,
							null,
							getBitmapById(R.drawable.book),
							null,
							DataSource.DataSourceType.Label,
							DataSource.CellAccessoryType.DetailDisclosureButton,
							false));
				}
				if (AreaActivity.check2nd9th(_intClearFlg)){
					story.add(new DataSource(getString(R.string.TITLE_STORY3_2),
							null,
							null,
							getBitmapById(R.drawable.book),
							null,
							DataSource.DataSourceType.Label,
							DataSource.CellAccessoryType.DetailDisclosureButton,
							false));
				}
				if (AreaActivity.check2nd10th(_intClearFlg)){
					story.add(new DataSource(getString(R.string.TITLE_STORY3_3),
							null,
							null,
							getBitmapById(R.drawable.book),
							null,
							DataSource.DataSourceType.Label,
							DataSource.CellAccessoryType.DetailDisclosureButton,
							false));
				}
				if (AreaActivity.check2nd11th(_intClearFlg)){
					story.add(new DataSource(getString(R.string.TITLE_ENDING_3RD),
							null,
							null,
							getBitmapById(R.drawable.book),
							null,
							DataSource.DataSourceType.Label,
							DataSource.CellAccessoryType.DetailDisclosureButton,
							false));
				}

				// 図鑑
				String enemyCount = String.format("%1$s / %2$s", _dicPlayerData.getString("encounter_enemy_count"), _dicPlayerData.getString("all_enemy_count"));
				String itemCount1 = String.format("%1$s / %2$s", _dicPlayerData.getString("capture_item_count"), _dicPlayerData.getString("all_item_count"));
				String unitCount1 = String.format("%1$s / %2$s", _dicPlayerData.getString("rescue_friend_count"), _dicPlayerData.getString("all_friend_count"));
				_dicEnemyCount		 = _dicPlayerData.getInt("encounter_enemy_count");
				_dicEnemyMaxCount	 = _dicPlayerData.getInt("all_enemy_count");
				_dicItemCount		 = _dicPlayerData.getInt("capture_item_count");
				_dicItemMaxCount	 = _dicPlayerData.getInt("all_item_count");
				// The friend counts use optInt, which gives 0 when the key is missing or not
				// numeric. The enemy and item counts use getInt, which throws in that case.
				_dicUnitCount		 = _dicPlayerData.optInt("rescue_friend_count");
				_dicUnitMaxCount	 = _dicPlayerData.optInt("all_friend_count");
				final List<DataSource> dictionary = new ArrayList<DataSource>();
				dictionary.add(new DataSource(getString(R.string.LABEL_ENEMY),
						getString(R.string.LABEL_DICTIONARY_DETAIL),
						enemyCount,
						getBitmapById(R.drawable.dictionary_enemy),
						null,
						DataSource.DataSourceType.Label,
						DataSource.CellAccessoryType.DetailDisclosureButton,
						false));
				dictionary.add(new DataSource(getString(R.string.LABEL_ITEM),
						getString(R.string.LABEL_DICTIONARY_DETAIL),
						itemCount1,
						getBitmapById(R.drawable.dictionary_item),
						null,
						DataSource.DataSourceType.Label,
						DataSource.CellAccessoryType.DetailDisclosureButton,
						false));
				dictionary.add(new DataSource(getString(R.string.LABEL_UNIT),
						getString(R.string.LABEL_DICTIONARY_DETAIL),
						unitCount1,
						getBitmapById(R.drawable.dictionary_unit),
						null,
						DataSource.DataSourceType.Label,
						DataSource.CellAccessoryType.DetailDisclosureButton,
						false));

				// 移動
				final List<DataSource> move = new ArrayList<DataSource>();
				move.add(new DataSource(getString(R.string.LABEL_KING_MOVE_DETAIL),
						null,
						null,
						getBitmapById(R.drawable.move),
						null,
						DataSource.DataSourceType.Label,
						DataSource.CellAccessoryType.DetailDisclosureButton,
						false));
				
				// セクションに追加
				_dataSource.add(king);	
				if (Setting.getInt(this, "SETTING_KINGSTHRONE_DISP_EXPERIENCE", 1) == 1){
					_dataSource.add(experience);		// 経験値など
				}
				if (Setting.getInt(this, "SETTING_KINGSTHRONE_DISP_PROPERTY", 1) == 1){
					_dataSource.add(datas);				// 資産
				}
				if (Setting.getInt(this, "SETTING_KINGSTHRONE_DISP_SETTING", 1) == 1){
					_dataSource.add(setting);			// 設定
				}
				if (Setting.getInt(this, "SETTING_KINGSTHRONE_DISP_STORY", 1) == 1){
					_dataSource.add(story);				// ストーリー
				}
				if (Setting.getInt(this, "SETTING_KINGSTHRONE_DISP_DICTIONARY", 1) == 1){
					_dataSource.add(dictionary);		// 図鑑
				}
				_dataSource.add(move);					// 移動

				// Applies the rebuilt _keys and _dataSource so the list shows the new response.
				applyDataSource();

			} else if (type == BokumakaComConstant.BokumakaComType.KingsThroneDelete.ordinal()) {
				// デバッグログを記録
				BokumakaAppData.getInstance(this).saveDebugLog(801, "");
				// 削除が成功した場合
				// データを全部初期化
				clearDispData();
				// After the server confirms the delete, local state is cleared as well: stored
				// settings through Setting.clearUserDefaults, the log file, and cached enemy and
				// item images.
				Setting.clearUserDefaults(this);
				deleteLogFile();
				BokumakaAppData.getInstance(this).clearImageFile(ImageManager.ImageKind.Enemy);
				BokumakaAppData.getInstance(this).clearImageFile(ImageManager.ImageKind.Item);
				// Applied right after clearDispData, so the list stays empty until the next
				// reload.
				applyDataSource();

				LogWrite("魔王削除完了");
				// ユーザーに通知
				_isAlertButtonPushFlag = false;
				showAlertDialogWithOK(null, getString(R.string.MSG_KING_DELETE_SUCCESS), Define.AlertViewTag.KingDeleteExecute);
				LogWrite("魔王削除完了show");
			}
		} else {
			// This code means the server has no king for this player. makeKing is posted 100 ms
			// later through a Handler on the current thread's looper instead of being called
			// inside this callback.
			if (status == BokumakaComConstant.ERRORCODE_PLAYER_NOTHING){
				// データがない
				new Handler().postDelayed(new Runnable(){
					public void run(){
						// 魔王作成
						makeKing();
					}
				}, 100);
			}else{
				// エラーが発生したので終了
				if (warningView(status) == false) {
					if (type == BokumakaComConstant.BokumakaComType.KingsThroneDelete.ordinal()) {
						_isAlertButtonPushFlag = false;
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setTitle(getString(R.string.MSG_TITLE_WARNING));
						builder.setMessage(getString(R.string.MSG_KING_DELETE_ERROR));
						builder.setPositiveButton(getString(R.string.BUTTON_OK), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								_isAlertButtonPushFlag = false;
								setTableData();
							}
						});
						builder.create();
						builder.show();
					} else {
						serverErrorAlert();
					}
				}
			}
		}
	}

	/** AlertViewのボタンが押された時 */
	@Override
	protected void onAlertViewButtonClicked(DialogInterface dialog, int which) {
		// super runs first, so the base class handles the button before this method decides
		// whether to reload.
		super.onAlertViewButtonClicked(dialog, which);
		if (_isAlertButtonPushFlag) {
			// Only the two delete tags reload here. Other alert tags leave the list as it is.
			if (_alertViewTag == Define.AlertViewTag.KingDeleteExecute || _alertViewTag == Define.AlertViewTag.KingDeleteExecuteError) {
				_isAlertButtonPushFlag = false;
				// データを再読み込み
				setTableData();
			}
		}
	}

	/** タブが切り替わった時 */
	@Override
	public void onTabChanged(){
		// Records this tab as the last page, stores the current time in milliseconds and resets
		// LAST_DISP_RESET to 0, then lets the base class handle the tab change.
		Setting.putInt(this, "LAST_PAGE", Define.TabKind.KING_THRONE.ordinal());
		Setting.putLong(this, "LAST_PAGE_TIME", System.currentTimeMillis());
		Setting.putInt(this, "LAST_DISP_RESET", 0);
		super.onTabChanged();
	}

}
