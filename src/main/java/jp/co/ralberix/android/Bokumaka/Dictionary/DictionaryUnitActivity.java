/*
 * Shows the dictionary's unit list or enemy list in one screen, chosen by the view code in the
 * navigation Parameter. setTableData sends ListUnit or ListEnemy to match, and connectionComplete
 * accepts only the response type for the current mode. It groups rows into sections by consecutive
 * category name, filling the base class's _keys, _titles and _dataSource in step, and calls
 * applyDataSource. Unit rows add an obedience level and capture marks; enemy rows use cached enemy
 * images and refresh the enemy image cache list. Tapping a discovered row pushes
 * DictionaryUnitDetailActivity.
 */
package jp.co.ralberix.android.Bokumaka.Dictionary;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.co.ralberix.android.Bokumaka.BaseListActivity;
import jp.co.ralberix.android.Bokumaka.BokumakaAppData;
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
 * 図鑑
 * ユニット一覧
 *
 */
public class DictionaryUnitActivity extends BaseListActivity {
	/**
	 * 呼び出し時の Param クラス
	 */
	public static class Parameter extends NavigationActivityGroup.NavigationActivityParameter {

		/**
		 * データカウント
		 */
		public int count = 0;
		
		/**
		 * 最大数
		 */
		public int maxCount = 0;
		
		/**
		 * 表示画面
		 */
		public Define.ViewCode viewCode = Define.ViewCode.DictionaryUnit;
	}

	/**
	 * 戻り時の Result クラス
	 */
	public static class Result extends NavigationActivityGroup.NavigationActivityResult {
	}
	
    /**
     * リスト情報に保持する独自データクラス
     */
    public static class CustomData extends DataSource.CustomData {
    	/**
    	 * ユニット情報
    	 */
    	public JSONObject unitData = null;
    }

	/**
	 * Shown as "count / maxCount" in the toolbar label and set only from the Parameter.
	 */
	private int _count;
	private int _maxCount;
	
	/**
	 * After onCreate this is always DictionaryUnit or DictionaryEnemy. It decides the request
	 * sent, the responses accepted, the row text and where the images come from.
	 */
	private Define.ViewCode _viewCode;
	
	/*
	 **
	 * 
	 * Activity 基本処理
	 * 
	 */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // 1. 表示する Layout を設定
        initView(R.layout.dictionary_unit);
        
        // 2. パラメータの取得
        try {
            Parameter param = (Parameter) _param;
            _count = param.count;
            _maxCount = param.maxCount;
            _viewCode = param.viewCode;
            // Any other code, including null, falls back to the unit list.
            if (_viewCode != Define.ViewCode.DictionaryUnit && _viewCode != Define.ViewCode.DictionaryEnemy) {
            	_viewCode = Define.ViewCode.DictionaryUnit;
            }
        } catch (Exception e) {
            // パラメータ型が違う
            e.printStackTrace();
            // A wrong parameter type or a null _param both end here, where the counts fall back to
            // 0 and the mode to the unit list.
            _count = 0;
            _maxCount = 0;
            _viewCode = Define.ViewCode.DictionaryUnit;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
    
    @Override
    protected void onResume() {
        super.onResume();

        // 画面上の表示文字列を更新
        TextView label = (TextView) findViewById(R.id.toolbar_right_label);
        if (label != null) {
            String str = String.format("%d / %d", _count, _maxCount);
            label.setText(str);
        }

        // 画面更新
        if (_dataSource != null && _dataSource.size() > 0) {
            // Only redraws rows already loaded; sections are rebuilt in connectionComplete.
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
    }
    /**
     * テーブルのデータを設定
     */
    @Override
    protected void setTableData() {
        super.setTableData();

        JSONObject params = new JSONObject();
        
        try {
            // -- フィルタ情報
            
        	// 未発見のユニット、敵を表示しない設定なら除外する
        	if(Setting.getInt(this, "SETTING_DICTIONARY_UNKNOWN", 1) == 0) {
        		// Setting default 1 means undiscovered entries are included unless 0 is stored.
        		params.put("skip_unknown", "1");
        	}
        	
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        // サーバ通信開始
        if(_viewCode == Define.ViewCode.DictionaryUnit) {
        	APIRequest(BokumakaComConstant.BokumakaComType.ListUnit, params.toString());
        } else if(_viewCode == Define.ViewCode.DictionaryEnemy) {
        	APIRequest(BokumakaComConstant.BokumakaComType.ListEnemy, params.toString());
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> list, View view, int position, long id) {
		DataSource data = (DataSource) ((ListView) list).getItemAtPosition(position);

		// 無効行の場合は何もしない
        if (data.id < 0) {
        	return;
        }
        
        // 画面遷移
        returnValueClear();

        DictionaryUnitDetailActivity.Parameter param = new DictionaryUnitDetailActivity.Parameter();
        
        // optInt yields 0 when unit_class_id is missing.
        param.unitClassId = ((CustomData)data.data).unitData.optInt("unit_class_id");
        // Passes on whether this list was the unit or the enemy list.
        param.preViewCode = _viewCode;

        Intent intent = new Intent(this, DictionaryUnitDetailActivity.class);
        this.push(intent, param);
    }

    /*
	 **
	 * 
	 * 								通信関連
	 * 
	 */
	/**
	 * 通信が完了した時
	 */
	@Override
	public void connectionComplete(int authId, int responseId, String message,
			JSONObject data) throws JSONException {
		// 親クラスの処理を必ずコールする
		super.connectionComplete(authId, responseId, message, data);
		
		if (responseId == 0) {
			// クエリ成功
			if ( (_viewCode == Define.ViewCode.DictionaryUnit && authId == BokumakaComConstant.BokumakaComType.ListUnit.ordinal()) ||
				 (_viewCode == Define.ViewCode.DictionaryEnemy && authId == BokumakaComConstant.BokumakaComType.ListEnemy.ordinal())) {
				// -- 一覧
				super.clearDispData();
				
				String    oldCategoryName = "";
				String    oldCategoryShortName = "";
				String    oldCategoryId = "";
				// データ構造
				List<String> categorys = new ArrayList<String>();
				List<DataSource> unitList = new ArrayList<DataSource>();
				// データ数カウント
				int unitCount = 0;
				// 作成済ラベルカウント
				int labelCount = 0;
				
				// A missing "data" key throws JSONException out of this method after the list has
				// already been cleared.
				JSONArray array = data.getJSONArray("data");
				for (int ii = 0; ii < array.length(); ++ii) {
					JSONObject info = array.getJSONObject(ii);
					
					unitCount++;
					String  count = info.getString("count");
					int    categoryId = info.getInt("category_id");
					String categoryName = info.getString("category_name");
					String categoryShortName = info.getString("category_short_name");
					// An empty oldCategoryName means no section has been started; rows of one
					// category must be adjacent or it splits into several sections.
					if (Define.isNullOrBlank(oldCategoryName) == true) {
						// 1. 最初のカテゴリ保存
						oldCategoryId = String.format("%d", categoryId);
						oldCategoryShortName = categoryShortName;
						oldCategoryName = categoryName;
					} else if (oldCategoryName.equals(categoryName) == false){
						// 2. 想定されるカテゴリと違うカテゴリになった
						if (labelCount != 0) {
							// ラベルが一つ以上ある場合はラベルを追加
							super._keys.add(oldCategoryName);
							super._titles.add(oldCategoryShortName);
							// categorys collects the ids only of sections with a discovered row;
							// for enemies it becomes the image cache list.
							categorys.add(oldCategoryId);
						} else {
							// 無効 ラベルしかない場合は unknown
							super._keys.add(getString(R.string.LABEL_UNKNOWN));
							super._titles.add(getString(R.string.LABEL_UNKNOWN));						
						}
						
						// データ保存
						super._dataSource.add(unitList);
						// A fresh list is needed because the old one is now held by _dataSource.
						unitList = new ArrayList<DataSource>();
						
						// 次のカテゴリ保存
						oldCategoryId = String.format("%d", categoryId);
						oldCategoryShortName = categoryShortName;
						oldCategoryName = categoryName;
						
						// カウント再設定
						labelCount = 0;
					}
					
					// カウント判定
					if (Define.parseInt(count, 0) > 0) {
						// ラベルを持っているアイテムがあるのでラベル表示するように
						labelCount++;
					}
					
					String name = info.getString("class_name");
					
					String atrName = info.getString("attr_name");
					String rank = info.getString("rank");

					Bitmap imageBitmap = null;
					
					DataSource.CellAccessoryType accessory = DataSource.CellAccessoryType.DetailDisclosureButton;
					CustomData customData = new CustomData();
					customData.unitData = info;

					String atr = "";
					if (_viewCode == Define.ViewCode.DictionaryUnit) {
						// 服従レベルも表示する
						atr = String.format("%s/%s/%s", atrName, rank,
								String.format("%s%s%s", getString(R.string.LABEL_OBEDIENCE), getString(R.string.LABEL_LEVEL), info.getString("obedience_level")));

						// capture_flg "1", "2" or "3" each overlay a different mark on the unit
						// image; other values leave it plain.
						imageBitmap = ImageManager.getUnitImage(this, categoryId);

						// 捕獲フラグに応じてマークを重ね合わせ
						if (info.getString("capture_flg").equals("1")) {
							imageBitmap = ImageManager.joinImage32(imageBitmap, ImageManager.getBitmapById(getResources(), R.drawable.mark_mo));

						} else if (info.getString("capture_flg").equals("2")) {
							imageBitmap = ImageManager.joinImage32(imageBitmap, ImageManager.getBitmapById(getResources(), R.drawable.mark_tro));

						} else if (info.getString("capture_flg").equals("3")) {
							imageBitmap = ImageManager.joinImage32(imageBitmap, ImageManager.getBitmapById(getResources(), R.drawable.mark_mtro));
						}
						 
					} else if (_viewCode == Define.ViewCode.DictionaryEnemy) {
						atr = String.format("%s/%s", atrName, rank);
						// Enemy rows show only attribute and rank, use the image held by
						// BokumakaAppData for the category, and get no capture mark.
						imageBitmap = BokumakaAppData.getInstance(DictionaryUnitActivity.this).getImage(ImageManager.ImageKind.Enemy, categoryId);
					}
					
					int id = 0;
					if (Define.parseInt(count, 0) <= 0) {
						// 未発見なので名前を伏せ、説明とアイコンも消す
						id = -1;
						name = getString(R.string.LABEL_UNKNOWN);
						// Undiscovered rows show only LABEL_UNKNOWN; text, image and CustomData
						// are dropped, so onItemClick must not read them.
						atr = null;
						imageBitmap = null;
						accessory = DataSource.CellAccessoryType.None;
						customData = null;
					}
					
					DataSource ds = new DataSource(id, name, atr, (String)null, imageBitmap, (Bitmap)null, DataSource.DataSourceType.Label, accessory, false, customData);
					unitList.add(ds);
				}

				// ユニット設定があった場合のみ処理
				if (unitCount > 0) {
					// 最終の状態を設定
					if (labelCount != 0) {
						// Flushes the last section, which the in-loop change check never closes;
						// skipped when the response had no rows.
						super._keys.add(oldCategoryName);
						super._titles.add(oldCategoryShortName);
						categorys.add(oldCategoryId);
					} else {
						// 無効 ラベルしかない場合は unknown
						super._keys.add(getString(R.string.LABEL_UNKNOWN));
						super._titles.add(getString(R.string.LABEL_UNKNOWN));						
					}
					
					super._dataSource.add(unitList);
				}
				
				// Only the enemy list writes a cache entry. Ids are joined with trailing commas
				// and no leading fixed id; for example, categories 2 and 7 give "2,7,", and an
				// empty response stores "".
				if (_viewCode == Define.ViewCode.DictionaryEnemy) {
					// 敵画像キャッシュデータ更新
					String cardList = "";
					for (String id : categorys) {
						cardList += id +",";
					}
					
					Setting.putString(this, "IMAGE_ENEMY_SET", cardList);
				}

				// 表示
				applyDataSource();
			}
		} else if (responseId == BokumakaComConstant.ERRORCODE_PLAYER_NOTHING) {
			// ルート画面へ戻す
			super.clearDispData();				// 転送前にもクリア
			// Cleared first so stale rows are not kept when returning to the root screen.
			popToRoot();
		} else {
			// サーバーエラー表示
			if (warningView(responseId) == false) {
				// Shown only when warningView did not handle the code.
				serverErrorAlert();
			}
		}
	}
}
