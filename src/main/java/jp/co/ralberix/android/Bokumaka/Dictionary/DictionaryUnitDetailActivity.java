/*
 * Shows the details of one unit, reached from either the unit dictionary or the enemy dictionary,
 * as a sectioned list. onCreate reads the Parameter and keeps only the two supported
 * previous-screen codes. onStart titles the header to match. setTableData sends a ListUnitDetail
 * request carrying the unit class id. connectionComplete turns the response's "data" object into
 * lists of DataSource rows, and the order in which they are added matches the section constants
 * declared here. onItemClick compares a tapped row's section with those constants and pushes
 * UnitSpecialAbilityActivity for an ability row with a positive id.
 */
package jp.co.ralberix.android.Bokumaka.Dictionary;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.ralberix.android.Bokumaka.BaseListActivity;
import jp.co.ralberix.android.Bokumaka.BokumakaAppData;
import jp.co.ralberix.android.Bokumaka.Common.Define;
import jp.co.ralberix.android.Bokumaka.Common.ImageManager;
import jp.co.ralberix.android.Bokumaka.DataSource;
import jp.co.ralberix.android.Bokumaka.NavigationActivityGroup;
import jp.co.ralberix.android.Bokumaka.R;
import jp.co.ralberix.android.Bokumaka.Service.BokumakaComConstant;
import jp.co.ralberix.android.Bokumaka.Unit.UnitSpecialAbilityActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ユニット図鑑・敵図鑑からユニット詳細を表示します。
 * <p>ユニットクラスIDを受け取り、特殊能力の項目をタップするとユニット特殊能力を表示できます。</p>
*/
public class DictionaryUnitDetailActivity extends BaseListActivity {

    /**
     * Unit whose details are requested; it stays -1 when the parameter is left at its default or
     * onCreate fails.
     */
    private int _unitClassId;
    /**
     * Holds the "data" object of the last successful ListUnitDetail response; it is null until
     * connectionComplete stores it.
     */
    private JSONObject _dicUnitData;
    
    /**
     * After onCreate this holds only DictionaryUnit or DictionaryEnemy. It decides the header
     * text, which sections are built, and which constant set onItemClick compares against.
     */
    private Define.ViewCode _preViewCode;

    /** ONLY Parameter.preViewCodeが「ユニット図鑑」の場合のみ使用 */
    public static final int DICTIONARYUNITDETAIL_S_UNIT						    = 0;
    /**
     * These are the section indexes for the unit dictionary, in the order connectionComplete adds
     * lists to _dataSource: name 0, rank 1, anti 2, detail 3, abilities 4, caption 5.
     */
    public static final int DICTIONARYUNITDETAIL_S_UNIT_R_NAME			    	= 0;
    public static final int DICTIONARYUNITDETAIL_S_CAPACITY					    = 1;
    public static final int DICTIONARYUNITDETAIL_S_ANTI						    = 2;
    public static final int DICTIONARYUNITDETAIL_S_DETAIL					    = 3;
    public static final int DICTIONARYUNITDETAIL_S_SPECIAL_ABILITIES		    = 4;
    public static final int DICTIONARYUNITDETAIL_S_DESCRIPTION				    = 5;

    /** ONLY Parameter.preViewCodeが「敵図鑑」の場合のみ使用 */
    public static final int DICTIONARYUNITDETAIL_ENEMY_S_UNIT					= 0;
    /**
     * The enemy dictionary has no anti section, so each later section moves up by one: detail is
     * 2, abilities 3, caption 4.
     */
    public static final int DICTIONARYUNITDETAIL_ENEMY_S_UNIT_R_NAME			= 0;
    public static final int DICTIONARYUNITDETAIL_ENEMY_S_CAPACITY				= 1;
    public static final int DICTIONARYUNITDETAIL_ENEMY_S_DETAIL					= 2;
    public static final int DICTIONARYUNITDETAIL_ENEMY_S_SPECIAL_ABILITIES		= 3;
    public static final int DICTIONARYUNITDETAIL_ENEMY_S_DESCRIPTION			= 4;

    /**
     * パラメータ
     */
    public static class Parameter extends NavigationActivityGroup.NavigationActivityParameter {
    	/**
    	 * Defaults to -1 and is sent to the server unchanged as the unit_class_id string.
    	 */
    	public int unitClassId;
    	
    	/*
    	 * 前画面の定義
    	 * ONLY 以下のケースで使用
    	 * ・ユニット図鑑
    	 * ・敵図鑑
    	 */
    	public Define.ViewCode preViewCode;
    	
    	/**
    	 * With these defaults, a caller that sets nothing gets the unit-dictionary layout and a
    	 * request for unit -1.
    	 */
    	public Parameter() {
    		super();
    		this.unitClassId = -1;
    		this.preViewCode = Define.ViewCode.DictionaryUnit;
    	}
    }
    
	/**
	 * リザルト
	 */
    public static class Result extends NavigationActivityGroup.NavigationActivityResult {
    }
    
    /**
     * カスタムデータ
     */
    public static class CustomData extends DataSource.CustomData {
    	/*
         * ONLY 以下のプロパティを使用 ※「DataSource._custom」にて格納・取得
         * Parameter.preViewCodeが「ユニット図鑑」の場合 ： 用途未使用
         * Parameter.preViewCodeが「敵図鑑」の場合       ： 用途未使用
         */
    }
	    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
        // Base class setup runs before the layout is applied, so _param is set before the cast
        // below.
        super.onCreate(savedInstanceState);
        
        //画面初期化
        initView(R.layout.dictionary_unit_detail);
            
        try {
        
        	//処理固有の前画面情報取得
        	Parameter param = (Parameter)_param;
        	// Any detail from an earlier response is dropped until the new request completes.
        	_dicUnitData = null;
            
        	//ユニット詳細表示の前画面を設定
    		_preViewCode = param.preViewCode;
    		// Any other previous-screen code falls back to the unit dictionary, so the two-way
    		// branches later in the class always match one case.
    		if ((_preViewCode != Define.ViewCode.DictionaryUnit && 
    			 _preViewCode != Define.ViewCode.DictionaryEnemy)) _preViewCode = Define.ViewCode.DictionaryUnit;
        		
        	//ユニットクラスID
        	_unitClassId = param.unitClassId;
        
        } catch (Exception ex) {
        
        	// For example, a ClassCastException when _param is not this Parameter type ends up
        	// here. The fields are reset to the same defaults a fresh Parameter would give.
        	ex.printStackTrace();
        	_dicUnitData = null;
        	_preViewCode = Define.ViewCode.DictionaryUnit;
            _unitClassId = -1;	
        	
        }

    }

	/**
	 * 本体アプリ共通サービス : 開始イベント（オーバーライド可能）
	 */
    @Override
    protected void onStart() {
    	
    	super.onStart();

    	//ヘッダー表示名を上書き
    	TextView headerText = (TextView)this.findViewById(R.id.display_name);

    	//前画面に応じて、表示文言を変更
    	if (_preViewCode == Define.ViewCode.DictionaryUnit) {
    		// The header shows the unit-detail or enemy-detail title; _preViewCode was normalised
    		// in onCreate, so one of these two branches runs.
    		headerText.setText(this.getString(R.string.TITLE_UNIT_DETAIL));
        }
    	else if (_preViewCode == Define.ViewCode.DictionaryEnemy) {
    		headerText.setText(this.getString(R.string.TITLE_ENEMY_DETAIL));
        }
    
    }

	/**
	 * 本体アプリ共通サービス : 再開イベント（オーバーライド可能）
	 */
    @Override
    protected void onResume() {
    	
    	super.onResume();

    	// Redraws the rows that already exist without refetching, for example when returning from
    	// the pushed special-ability screen. An empty source is left alone.
    	if (_dataSource != null && _dataSource.size() > 0)
    	{
    		_listView.invalidateViews();
    	}
    	
    }

	/**
	 * 本体アプリ共通サービス : 一時停止イベント（オーバーライド可能）
	 */
    @Override
    protected void onPause() {
    	
    	super.onPause();
    	
    }
    
	/**
	 * 本体アプリ共通サービス : 停止イベント（オーバーライド可能）
	 */
    @Override
    protected void onStop() {
    	
    	super.onStop();
    	
    }

	/**
	 * 本体アプリ共通サービス : Activity破棄イベント（オーバーライド可能）
	 */
    @Override
    protected void onDestroy() {
    	
    	super.onDestroy();
    	
    }
    
	/**
	 * 本体アプリ共通サービス : テーブルデータ設定イベント（オーバーライド可能）
	 */
    @Override
	protected void setTableData() {
	
    	super.setTableData();

		//データを再取得	
    	final JSONObject jsonObj = new JSONObject();
    	
    	try {
    		
			// The id is sent as a string, not a number. A -1 default is sent as "-1".
			jsonObj.put("unit_class_id", String.valueOf(_unitClassId));
	    	
		} catch (JSONException e) {
			// If the put fails, the error is only printed and the request below still goes out
			// with whatever the object holds.
			e.printStackTrace();
		}
    	
    	// The reply arrives through connectionComplete, which is matched by the ListUnitDetail
    	// ordinal.
    	APIRequest(BokumakaComConstant.BokumakaComType.ListUnitDetail, jsonObj.toString());

	}
    
    /**
     * 本体アプリ共通サービス : リスト項目選択時イベント（オーバーライド可能）
     */
    @Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		//処理実行
    	final ListView listView = (ListView)parent;
    	
    	//項目を取得
    	final DataSource message = (DataSource)listView.getItemAtPosition(position);

    	//画面遷移判定
    	boolean moveViewOK = false;
        // Only the special-abilities section can navigate: section 4 for the unit dictionary and
        // section 3 for the enemy dictionary. Taps on other sections do nothing.
        if (_preViewCode == Define.ViewCode.DictionaryUnit && message.section == DictionaryUnitDetailActivity.DICTIONARYUNITDETAIL_S_SPECIAL_ABILITIES) {
    		
        	moveViewOK = true;

        } else if (_preViewCode == Define.ViewCode.DictionaryEnemy && message.section == DictionaryUnitDetailActivity.DICTIONARYUNITDETAIL_ENEMY_S_SPECIAL_ABILITIES) {
        	
        	moveViewOK = true;

        }

    	if (moveViewOK == true) {

        	UnitSpecialAbilityActivity.Parameter param = null;
    		
    		//該当特殊能力が存在する時のみ遷移
    		int special_ability_id = (int)message.id;
    		// The row id holds the ability id set in connectionComplete. The -1 placeholder used
    		// for "no abilities" and any id of 0 or less are ignored.
    		if (special_ability_id > 0) {
    		
    			//ユニット特殊能力表示へ
            	this.returnValueClear();

            	// Only the ability id is passed on; the next screen looks up the rest itself.
            	param = new UnitSpecialAbilityActivity.Parameter();
            	param.specialAbilityId = special_ability_id;

            	this.push(new Intent(this, UnitSpecialAbilityActivity.class), param);
    		
        	}
    		
    	}
    	
    }

    /**
     * 本体アプリ共通サービス : コネクション完了時イベント（オーバーライド可能）
     */
    @Override
    public void connectionComplete(final int type, final int returnCd, final String errorMessage, JSONObject jsonObj)
												throws JSONException {

    	// The base handler runs first on every result, including the error cases handled below.
    	super.connectionComplete(type, returnCd, errorMessage, jsonObj);

    	//0 : 正常終了
    	if (returnCd == 0) {
    	
        	// Results of other request types reach this method too and are ignored here.
        	if (type == BokumakaComConstant.BokumakaComType.ListUnitDetail.ordinal()) {
        		
        		//画面描画用項目をクリア
				this.clearDispData();

        		//前画面に応じて、項目文言を変更
        		if (_preViewCode == Define.ViewCode.DictionaryUnit) {
        			
                	//ヘッダーキーのみ定義(データソース作成用)
        			_keys = Arrays.asList(new String[]
                           		{this.getString(R.string.LABEL_UNIT),
                		 		 this.getString(R.string.LABEL_CAPACITY),
                		 		 this.getString(R.string.LABEL_ANTI),
                		 		 this.getString(R.string.LABEL_DETAIL),
                            	 this.getString(R.string.LABEL_SPECIAL_ABILITY),
                            	 this.getString(R.string.LABEL_DESCRIPTION)
                        		 });
                	
                }
            	else if (_preViewCode == Define.ViewCode.DictionaryEnemy) {
            		
                	//ヘッダーキーのみ定義(データソース作成用)
            		_keys = Arrays.asList(new String[]
                           		{this.getString(R.string.LABEL_UNIT),
            					 this.getString(R.string.LABEL_CAPACITY),
            					 this.getString(R.string.LABEL_DETAIL),
                            	 this.getString(R.string.LABEL_SPECIAL_ABILITY),
                            	 this.getString(R.string.LABEL_DESCRIPTION)
            		             });
            		
                }


				//ユニットデータ
        		JSONObject data = jsonObj.getJSONObject("data");
        		// The object is kept in the field so every later getString reads the same
        		// response. A missing key throws JSONException out of this method.
        		_dicUnitData = data;
            	
            	//ユニットカテゴリー
        		JSONObject unitCategoryJSON = _dicUnitData.getJSONObject("category");
        		// The numeric category id selects the row image: a unit image from ImageManager,
        		// or an Enemy image from BokumakaAppData.
        		int unitCategory = unitCategoryJSON.getInt("id");

	            //データソース作成
	        	DataSource obj;
	        	List<DataSource> rows;
	            //セクション
	            Integer backgroundResID;
	            
	            // Most rows share this non-pressed cell background; ability rows are built without
	            // one.
	            backgroundResID = R.drawable.list_cell_nopressed;
	            
	            //セクション : ユニットカテゴリ名、ユニット名など
	            rows = new ArrayList<DataSource>();

	            // The first section differs by source. The unit dictionary labels the name as the
	            // unit kind, and the enemy dictionary labels it as the unit name.
	            if (_preViewCode == Define.ViewCode.DictionaryUnit) {
	            	
	            	// The image comes from the category id, not the unit id, so units in the same
	            	// category share an image.
	            	obj = new DataSource(this.getString(R.string.LABEL_UNIT_KIND), null, _dicUnitData.getString("name")
                    					 , ImageManager.getUnitImage(this, unitCategory)
                    					 , null, DataSource.DataSourceType.Label
                    					 , DataSource.CellAccessoryType.None, false, backgroundResID);
	            	rows.add(obj);
	            }
	            else if (_preViewCode == Define.ViewCode.DictionaryEnemy) {
	            	
	                // Enemy images are fetched through the app-data singleton by image kind and
	                // category id.
	                obj = new DataSource(this.getString(R.string.LABEL_UNIT_NAME), null, _dicUnitData.getString("name")
							 			 , BokumakaAppData.getInstance(this).getImage(ImageManager.ImageKind.Enemy, unitCategory)
										 , null, DataSource.DataSourceType.Label
										 , DataSource.CellAccessoryType.None, false, backgroundResID);
	                rows.add(obj);
	            }
	            
	            //セクション : 容量
	            List<DataSource> row1 = Arrays.asList(new DataSource(this.getString(R.string.LABEL_RANK), null, _dicUnitData.getString("rank"), null
												   , null, DataSource.DataSourceType.Label
												   , DataSource.CellAccessoryType.None, false, backgroundResID));
	                         
	            //セクション : 対抗
	            List<DataSource> antiRows = new ArrayList<DataSource>();
	            // Resistances are filled only for the unit dictionary. For enemies antiRows stays
	            // empty and is never added, which is why the enemy constants skip index 2.
	            if (_preViewCode == Define.ViewCode.DictionaryUnit) {

	                // Six resistance rows follow in fixed order: sleep, paralyze, poison, special
	                // attack, magic, breath. Each is read as a string from its own key.
	                obj = new DataSource(this.getString(R.string.LABEL_ANTI_SLEEP), null, _dicUnitData.getString("anti_sleep")
								    , null, null, DataSource.DataSourceType.Label
								    , DataSource.CellAccessoryType.None, false, backgroundResID);
                    antiRows.add(obj);

                    obj = new DataSource(this.getString(R.string.LABEL_ANTI_PARALYSIS), null, _dicUnitData.getString("anti_paralyze")
                    					 , null, null, DataSource.DataSourceType.Label
                    					 , DataSource.CellAccessoryType.None, false, backgroundResID);
	                antiRows.add(obj);

                    obj = new DataSource(this.getString(R.string.LABEL_ANTI_POISON), null, _dicUnitData.getString("anti_poison")
                    					 , null, null, DataSource.DataSourceType.Label
                    					 , DataSource.CellAccessoryType.None, false, backgroundResID);
	                antiRows.add(obj);

                    obj = new DataSource(this.getString(R.string.LABEL_ANTI_SPECIAL_ATTACK), null, _dicUnitData.getString("anti_special_attack")
                    					 , null, null, DataSource.DataSourceType.Label
                    					 , DataSource.CellAccessoryType.None, false, backgroundResID);
	                antiRows.add(obj);

                    obj = new DataSource(this.getString(R.string.LABEL_ANTI_MAGIC), null, _dicUnitData.getString("anti_magic")
                    					 , null, null, DataSource.DataSourceType.Label
                    					 , DataSource.CellAccessoryType.None, false, backgroundResID);
	                antiRows.add(obj);

                    obj = new DataSource(this.getString(R.string.LABEL_ANTI_BREATH), null, _dicUnitData.getString("anti_breath")
                    					 , null, null, DataSource.DataSourceType.Label
                    					 , DataSource.CellAccessoryType.None, false, backgroundResID);
	                antiRows.add(obj);
	                
                }

	            //セクション : 詳細
	            List<DataSource> row2 = new ArrayList<DataSource>();
	            
                // The category name is read from the same nested "category" object whose id chose
                // the image.
                obj = new DataSource(this.getString(R.string.LABEL_CATEGORY), null, _dicUnitData.getJSONObject("category").getString("name")
		    					 , null, null, DataSource.DataSourceType.Label
		    					 , DataSource.CellAccessoryType.None, false, backgroundResID);
                row2.add(obj);
                
                obj = new DataSource(this.getString(R.string.LABEL_ATTR), null, _dicUnitData.getString("attr_name")
		    					 , null, null, DataSource.DataSourceType.Label
		    					 , DataSource.CellAccessoryType.None, false, backgroundResID);
	            row2.add(obj);

	            // Obedience level appears only in the unit dictionary, so this section has three
	            // rows there and two for enemies.
	            if (_preViewCode == Define.ViewCode.DictionaryUnit) {
	                
	                obj = new DataSource(this.getString(R.string.LABEL_OBEDIENCE_LV), null, _dicUnitData.getString("obedience_level")
			    					 , null, null, DataSource.DataSourceType.Label
			    					 , DataSource.CellAccessoryType.None, false, backgroundResID);
	                row2.add(obj);
	                
                }

	            //セクション : 特殊能力
	            List<DataSource> row3 = new ArrayList<DataSource>();
                
                // Each array element needs "id" and "name"; an element without them throws
                // JSONException and stops the build.
                JSONArray dicAbilities = _dicUnitData.getJSONArray("abilities");
                int abilityCount = 0;
                for(int iAbility = 0; iAbility < dicAbilities.length(); iAbility++) {
                	
                	final JSONObject dicAbilityElment = dicAbilities.getJSONObject(iAbility);

			        // After the loop this equals the array length, so the check below is true only
			        // for an empty array.
			        abilityCount++;
				     
			        int abilityId = dicAbilityElment.getInt("id");
                    // The ability id becomes the row id read back in onItemClick. A positive id
                    // shows a disclosure button, and an id of 0 or less gets no accessory and no
                    // navigation.
                    obj = new DataSource(abilityId, dicAbilityElment.getString("name")
                    			   , null, null, null, null
            					   , DataSource.DataSourceType.Label, (abilityId > 0 ? DataSource.CellAccessoryType.DetailDisclosureButton : DataSource.CellAccessoryType.None), false);
                    row3.add(obj);
                    
                }
                if (abilityCount == 0) {
                	
                	// The placeholder keeps the abilities section present with one blank row. Its
                	// id of -1 fails the > 0 check in onItemClick.
                	obj = new DataSource(-1L, "", null, null, null, null
    					                 , DataSource.DataSourceType.Label, DataSource.CellAccessoryType.None, false, backgroundResID);
                	row3.add(obj);
                	
                }
	            
                
                //セクション : 説明
	            List<DataSource> row4 = new ArrayList<DataSource>();
                
                // The caption is shown as read-only text with no label and forms the last section.
                obj = new DataSource(null, null, _dicUnitData.getString("caption"), null, null
                					 , DataSource.DataSourceType.ReadTextOnly, DataSource.CellAccessoryType.None, false, backgroundResID);
                row4.add(obj);

	            // The add order fixes the section indexes that onItemClick compares. Reordering
	            // these calls needs the matching constants changed as well.
	            if (_preViewCode == Define.ViewCode.DictionaryUnit) {

	            	//追加
	            	_dataSource.add(rows);
	            	_dataSource.add(row1);
	            	_dataSource.add(antiRows);
		            _dataSource.add(row2);
		            _dataSource.add(row3);
		            _dataSource.add(row4);

                }
	            else if (_preViewCode == Define.ViewCode.DictionaryEnemy) {

	                //追加
	            	_dataSource.add(rows);
	            	_dataSource.add(row1);
		            _dataSource.add(row2);
		            _dataSource.add(row3);
		            _dataSource.add(row4);
		            
                }
	            
				//画面データ反映
				this.applyDataSource();
        	
        	}
    		
    	} else if (returnCd == BokumakaComConstant.ERRORCODE_PLAYER_NOTHING) {
    		
    		//画面描画用項目をクリア
			this.clearDispData();
			// When the server reports the player missing, this screen is cleared and the
			// navigation stack returns to its root.
			this.popToRoot();
    		
    	} else {
       		
	    	// The generic server error alert appears only when warningView does not handle the
	    	// return code itself.
	    	if (!warningView(returnCd)) {
	    		serverErrorAlert();
	    	}
        	
    	}
    	

    }

}
