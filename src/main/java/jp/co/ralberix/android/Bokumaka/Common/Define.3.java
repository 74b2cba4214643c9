package jp.co.ralberix.android.Bokumaka.Common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

import jp.co.ralberix.android.Bokumaka.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Define {
	
	// 画面コード
	public enum ViewCode {
		// 共通
		Default,			// なし
		LowerBound,			// 下限画面
		LowerBoundReport,			// 通常報告
		LowerBoundReportKind,			// 通常報告種別選択
		LowerDisclaimer,		// 免責事項・利用規定
		LowerNotice,			// お知らせ
		LowerSetting,			// 設定呼び出し
		LowerSettingImage,		// 画像設定呼び出し
		LowerSettingImageUnit,		// 友軍画像設定呼び出し
		LowerSettingImageEnemy,		// 敵画像設定呼び出し
		LowerSettingImageItem,		// アイテム画像設定呼び出し
		LowerSettingImageSelect,		// 画像サンプル選択
		KingsThrone,		// 自軍画面
		KingsThroneInputName,		// 入力（国名前）
		KingsThroneMake,		// 国作成
		KingsThroneMakeMove,		// 国作成（移動）
		KingsThroneAttributes,		// 属性選択（国作成）
		KingsThroneMove,		// 移動
		Operations,		// 軍略
		OperationsTime,		// 軍略の帰還時間設定
		OperationsTactics,		// 戦術
		OperationsLast,		// 最終実行
		Area,		// エリア
		AreaDetail,		// エリア詳細
		Item,		// 持ち物
		ItemDetail,		// 持ち物詳細
		Unit,		// 友軍
		UnitDetail,		// 友軍詳細
		UnitInputName,		// 入力（友軍名前）
		Headquarters,		// 本部
		ConstructionSite,		// 建設現場
		Training,		// 鍛錬
		TrainingLast,		// 鍛錬の最終鍛錬
		TrainingLog,		// 鍛錬のログ
		TrainingSchool,		// 修練所
		TrainingFacility,		// 鍛錬施設
		Antiquary,		// 古物商
		ItemBuy,		// アイテム購入
		ItemSell,		// アイテム売却
		MercenarySaloon,		// 傭兵の酒場
		UnitBuy,		// 友軍雇用
		UnitBuyCategory,		// 友軍雇用カテゴリ指定
		UnitBuyAttr,		// 友軍雇用属性指定
		UnitBuyLevel,		// 友軍雇用レベル指定
		UnitBuyRank,		// 友軍雇用ランク指定
		UnitSell,		// 友軍解雇
		Party,		// 編成
		PartyDetail,		// 編成詳細
		PartyInputName,		// 入力（編成名前）
		PartySeq,		// 順位変更
		Lot,		// 富くじ
		LotSale,		// 券売場
		LotExchange,		// 交換所
		LotPrize,		// 景品
		Trade,		// 交易所
		TradeLog,		// 交易のログ
		TradeLogDetail,		// 交易のログ詳細
		Record,		// 記録
		RecordEvent,		// 記録のイベント
		RecordEventDetail,		// 記録のイベント詳細
		RecordItem,		// 記録のアイテム
		RecordUnit,		// 記録の友軍
		RecordEnemy,		// 記録の強敵
		DictionaryEnemy,		// 図鑑強敵
		DictionaryItem,		// 図鑑アイテム
		DictionaryUnit,		// 図鑑友軍
	}

	// AlertのTag値保持
	public enum AlertViewTag {
		None,
		Infomation,
		Inputerror,
		Servererror,
		Connectionerror,
		KingDeleteExecute,
		KingDeleteExecuteError,
		OperationExecute,
		OperationExecuteError,
		HeadquartersBuyExecute,
		HeadquartersBuyExecuteError,
		TrainingExecute,
		TrainingExecuteError,
		TrainingFacilityBuyExecute,
		TrainingFacilityBuyExecuteError,
		ItemBuyExecute,
		ItemBuyExecuteError,
		ItemSellExecute,
		ItemSellExecuteError,
		UnitBuyExecute,
		UnitBuyExecuteError,
		UnitSellExecute,
		UnitSellExecuteError,
		LotBuyExecute,
		LotBuyExecuteError,
		LotExchangeExecute,
		LotExchangeExecuteError,
		KingMoveError,
		TradeExecute,
		TradeExecuteError,
		TradeDisconnect,
		TradeWarning,
		PartyInputName,
		PartyInputSeq,
		PartyDelete,
	}

	// 選択種別
	public enum SelectKind {
		Operation,
		Training,
		Trade,
		Party,
	}

	// タブ種別
	public enum TabKind {
		LOWER_BOUND,
		KING_THRONE,
		OPERATIONS,
		HEADQUARTERS,
		RECORD,
	}

	/*****************************************************************************
	 * Methods             																					*
	 *****************************************************************************/
	
	/* エリアマップNo変換
	 * @return マップNo(i)文字列
	 */
	public static String getMapNoString(int para) {
		String pvtStr = "";
		try {
			pvtStr = String.valueOf(para);
			// エリアマップNo変換配列
			String[] _AREANO = new String[]{
					// 0
			 		"★",
					// 1～25
					"1.", "2.", "3.", "4.", "5.",
					"6.", "7.", "8.", "9.", "10.",
					"11.", "12.", "13.", "14.", "15.",
					"16.", "17.", "18.", "19.", "20.",
					"21.", "22.", "23.", "24.", "25.",
					// 26～30
					"❶", "❷", "❸", "❹", "❺",
					// 31～55
					"26.", "27.", "28.", "29.", "30.",
					"31.", "32.", "33.", "34.", "35.",
					"36.", "37.", "38.", "39.", "40.",
					"41.", "42.", "43.", "44.", "45.",
					"46.", "47.", "48.", "49.", "50.",
					// 56～60
					"❻", "❼", "❽", "❾", "❿",
					// 61～85
					"25.", "24.", "23.", "22.", "21.",
					"20.", "19.", "18.", "17.", "16.",
					"15.", "14.", "13.", "12.", "11.",
					"10.", "9.", "8.", "7.", "6.",
					"5.", "4.", "3.", "2.", "1.",
					// 86～90
					"❶", "❷", "❸", "❹", "❺",
			};
			// Numbers past the table, such as 91, fall back to their plain decimal string. A
			// negative number passes this check and throws, so it yields "".
			if (_AREANO.length > para){
				pvtStr = _AREANO[para];
			}
		} catch (Exception e) {
			// エラー
			e.printStackTrace();
			pvtStr = "";
		}
		return pvtStr;
	}
		
	//鍛錬所人形カテゴリNo(通常)
	public static Hashtable<String,String> getTrainingDoll(int categoryNo) {
		try {
			Hashtable<String,String> hashData = new Hashtable<String, String>();
			
			//下限は1(safty)
			if (categoryNo < 1) { 
				categoryNo = 1; 
			} 
			//上限は20(safty)
			else if (categoryNo > 20) { 
				categoryNo = 20; 
			}
			//1件8項目
			int StartNo = (categoryNo - 1) * 8;
			//取得データの作成
			List<String> data = Arrays.asList(
					_ITEM_TRAINING_DOOL_DATA[StartNo+0],	_ITEM_TRAINING_DOOL_DATA[StartNo+1],	_ITEM_TRAINING_DOOL_DATA[StartNo+2],
					_ITEM_TRAINING_DOOL_DATA[StartNo+3],	_ITEM_TRAINING_DOOL_DATA[StartNo+4],	_ITEM_TRAINING_DOOL_DATA[StartNo+5],
					_ITEM_TRAINING_DOOL_DATA[StartNo+6],	_ITEM_TRAINING_DOOL_DATA[StartNo+7]
				);
			
			hashData.put("id", data.get(0));
			hashData.put("name", data.get(1));
			hashData.put("caption", data.get(2));
			hashData.put("detail", data.get(3));
			hashData.put("attr_name", data.get(4));
			hashData.put("item_category_id", data.get(5));
			hashData.put("exp", data.get(6));
			hashData.put("image_file", data.get(7));
			// Fields not held in the table get fixed values: one use, one remaining, no price, all
			// flags off.
			hashData.put("use_limit", "1");
			hashData.put("remain_count", "1");
			hashData.put("price", "0");
			hashData.put("use_flg", "0");
			hashData.put("new_flg", "0");
			hashData.put("last_flg", "0");
			hashData.put("pot_flg", "0");
			
			return hashData;
		} catch(Exception e) {
			return new Hashtable<String, String>();
		}
	}
	//鍛錬所人形カテゴリNo(2nd)
	public static List<Hashtable<String,String>> getTrainingDoll2nd(int categoryNo,int expnum,int getFrom) {
		try {
			List<Hashtable<String,String>> returnArray = new ArrayList<Hashtable<String,String>>();
			
			//下限は1(safty)
			if (categoryNo < 1) { 
				categoryNo = 1; 
			} 
			//上限は20(safty)
			else if (categoryNo > 20) { 
				categoryNo = 20; 
			}
			//1カテゴリ20件,1件8項目
			int StartNo = (categoryNo - 1) * 8 * 20;
			// Fields 1 and 2 supply the category name and short name for every record. If 201 is
			// missing from the item table, both are empty strings.
			List<String> dataType = getItemCategory(201);
			
			// getFrom is not clamped. Any read past the table ends in the catch, and the whole
			// list is replaced by an empty one.
			for(int i = 0; i < getFrom; i++) {
				int StartNo20 = StartNo + i * 8;
			//取得データの作成
			List<String> data = Arrays.asList(
					_ITEM_TRAINING_DOOL2ND_DATA[StartNo20+0],	_ITEM_TRAINING_DOOL2ND_DATA[StartNo20+1],	_ITEM_TRAINING_DOOL2ND_DATA[StartNo20+2],
					_ITEM_TRAINING_DOOL2ND_DATA[StartNo20+3],	_ITEM_TRAINING_DOOL2ND_DATA[StartNo20+4],	_ITEM_TRAINING_DOOL2ND_DATA[StartNo20+5],
					_ITEM_TRAINING_DOOL2ND_DATA[StartNo20+6],	_ITEM_TRAINING_DOOL2ND_DATA[StartNo20+7]
				);
			Hashtable<String,String> hashData = new Hashtable<String, String>();
			
			hashData.put("id", data.get(0));
			hashData.put("name", data.get(1));
			hashData.put("caption", data.get(2));
			hashData.put("detail", data.get(3));
			hashData.put("attr_name", data.get(4));
			hashData.put("item_category_id", data.get(5));
			// The stored exp field (index 6) is ignored here; every doll gets expnum.
			hashData.put("exp", String.valueOf(expnum));
			hashData.put("image_file", data.get(7));
			hashData.put("use_limit", "1");
			hashData.put("remain_count", "1");
			hashData.put("price", "0");
			hashData.put("use_flg", "0");
			hashData.put("new_flg", "0");
			hashData.put("last_flg", "0");
			hashData.put("pot_flg", "0");

			hashData.put("item_category_name",dataType.get(1));	//カテゴリ=鍛錬所人形
			hashData.put("item_category_short_name",dataType.get(2));	//カテゴリ=鍛錬所人形
			
			returnArray.add(hashData);
			}
			return returnArray;
		} catch(Exception e) {
			return new ArrayList<Hashtable<String,String>>();
		}
	}
	
	//ユニットカテゴリ取得
	public static List<String> getUnitCategory(int CategoryID) {
		List<String> pvtData = null; 
		try {
			boolean catFlag = false;
			// Records are 5 fields wide, and the first matching id wins.
			for(int i = 0; i < _UNIT_CATEGORY_DATA.length; i+=5){
				// カテゴリチェック
				if (parseInt(_UNIT_CATEGORY_DATA[i], -1) == CategoryID) {
					////////////////////////////////////////////////////////////////////////////////////////
					catFlag = true;
					pvtData =new ArrayList<String>();
					pvtData.add(_UNIT_CATEGORY_DATA[i + 0]);
					pvtData.add(_UNIT_CATEGORY_DATA[i + 1]);
					pvtData.add(_UNIT_CATEGORY_DATA[i + 2]);
					pvtData.add(_UNIT_CATEGORY_DATA[i + 3]);
					pvtData.add(_UNIT_CATEGORY_DATA[i + 4]);
					break;
					////////////////////////////////////////////////////////////////////////////////////////
				}
			}
			// 不明の場合は空データ
			if (catFlag == false) {
				//10000以上は敵
				if (CategoryID < 10000) {
					pvtData = Arrays.asList("-1", "", "", "-1", "noimageUnit.png");
				} else {
					pvtData = Arrays.asList("-1", "", "", "-1", "noimageEnemy.png");
				}
			}
		} catch (Exception e) {
			// エラー
			pvtData = Arrays.asList("-1", "", "", "-1", "noimage.png");
		}
		return pvtData;
	}
	/**
	 * Returns the backing table itself, so changes made by a caller alter every later lookup.
	 */
	public static String[] getUnitCategoryList(){
		return _UNIT_CATEGORY_DATA;
	}
	
	// ユニットカテゴリ名取得
	public static String getUnitCategoryName(int CategoryID) {
		String pvtData = "";
		try {
			List<String> list = getUnitCategory(CategoryID);
			pvtData = list.get(1);
		} catch (Exception e) {
			// エラー
			pvtData = "noimage.png";
		}
		return pvtData;
	}

	// ユニットカテゴリイメージ取得
	public static String getUnitCategoryImage(int CategoryID) {
		String pvtData = "";
		try {
			// カテゴリ30は99として扱う
			pvtData = getUnitCategory((CategoryID == 30) ? 99 : CategoryID).get(4);
		} catch (Exception e) {
			// エラー
			e.printStackTrace();
			pvtData = "noimage.png";
		}
		return pvtData;
	}
	
	// アイテムカテゴリ取得
	public static List<String> getItemCategory(int CategoryID) {
		List<String> pvtData = null; 
		try {
			boolean catFlag = false;
			for(int i = 0; i < _ITEM_CATEGORY_DATA.length; i+=5){
				// カテゴリチェック
				if (parseInt(_ITEM_CATEGORY_DATA[i], -1) == CategoryID) {
					////////////////////////////////////////////////////////////////////////////////////////
					catFlag = true;
					pvtData =new ArrayList<String>();
					pvtData.add(_ITEM_CATEGORY_DATA[i + 0]);
					pvtData.add(_ITEM_CATEGORY_DATA[i + 1]);
					pvtData.add(_ITEM_CATEGORY_DATA[i + 2]);
					pvtData.add(_ITEM_CATEGORY_DATA[i + 3]);
					pvtData.add(_ITEM_CATEGORY_DATA[i + 4]);
					// 配列内でのINDEX値
					pvtData.add(String.valueOf(i / 5));
					break;
					////////////////////////////////////////////////////////////////////////////////////////
				}
			}
			// 不明の場合は空データ
			if (catFlag == false) {
				pvtData = Arrays.asList("-1", "", "", "-1", "noimageItem.png", "-1");
			}
		} catch (Exception e) {
			// エラー
			pvtData = Arrays.asList("-1", "", "", "-1", "noimage.png", "-1");
		}
		return pvtData;
	}
	/**
	 * Returns the backing table itself, so changes made by a caller alter every later lookup.
	 */
	public static String[] getItemCategoryList(){
		return _ITEM_CATEGORY_DATA;
	}
	
	// アイテムカテゴリ名取得
	public static String getItemCategoryName(int CategoryID) {
		String pvtData = "";
		try {
			// アイテムカテゴリ名
			List<String> list = getItemCategory(CategoryID);
			pvtData = list.get(1);
		} catch (Exception e) {
			// エラー
			pvtData = "noimage.png";
		}
		return pvtData;
	}

	// アイテムカテゴリ配列No取得
	public static int getItemCategoryIndex(int CategoryID) {
		int pvtData = -1;
		try {
			// アイテムカテゴリNo
			pvtData = parseInt(getItemCategory(CategoryID).get(5), -1);
		} catch (Exception e) {
			// エラー
			pvtData = -1;
		}
		return pvtData;
	}

	// ユニット階級名取得
	public static String getUnitRankName(int rank) {
		String pvtStr = "";
		try {
			// Ranks of 65 or more show the rank 0 name; a negative rank throws and gives "".
			pvtStr = (rank < 65) ? _UNITRANK_NAME[rank] : _UNITRANK_NAME[0];
		} catch (Exception e) {
			// エラー
		}
		return pvtStr;
	}
	public static String getUnitRankNameByValue(int value) {
		String pvtStr = "";
		try {
			// Picks the first rank whose threshold exceeds value. If none does, the name of rank
			// 64 is kept.
			pvtStr = _UNITRANK_NAME[64];
			for (int i = 0; i < 65; i++) {
				if (value < _UNITRANK_VALUE[i]) {
					pvtStr = _UNITRANK_NAME[i];
					break;
				}
			}
		} catch (Exception e) {
			// エラー
			pvtStr = "";
		}
		return pvtStr;
	}
	public static int[] getUnitRankValue(String rankname) {
		try {
			boolean findFlg = false;
			int min = Integer.MIN_VALUE;
			int mx = Integer.MAX_VALUE;
			// Returns {min, max} for the named rank, both shifted 30 above the thresholds. If
			// threshold[i] is 100 and threshold[i+1] is 200, the result is {130, 229}. A repeated
			// name moves min to its last match. A name at index 0 keeps min at Integer.MIN_VALUE,
			// and a name at the last index keeps max at Integer.MAX_VALUE. An unknown name returns
			// {Integer.MIN_VALUE, Integer.MAX_VALUE}; the {0, 99999999} fallback is reached only
			// when an exception is thrown.
			for (int i = 0; i < 65; i++) {
				if(_UNITRANK_NAME[i].equals(rankname)){
					// 最低値
					min = (i > 0)? _UNITRANK_VALUE[i] + 30 : min;
					findFlg = true;
				}
				// 最大値
				else if(findFlg == true){
					mx = _UNITRANK_VALUE[i] + 30 - 1;
					break;
				}
			}
			return new int[]{min, mx};
		} catch (Exception e) {
			// エラー
		}
		// 取得失敗ならすべてOK
		return new int[]{0, 99999999};
	}

	// 属性名保持
	private static final String[] _ATTR = {"無", "木", "火", "土", "金", "水"};
	public static int getAttrCount(){
		return _ATTR.length;
	}
	public static String getAttrName(int attrID) {
		String pvtStr = "";
		try {
			// IDs of 6 or more show the first name; a negative ID gives "".
			pvtStr = (attrID < _ATTR.length) ? _ATTR[attrID] : _ATTR[0];
		} catch (Exception e) {
			// エラー
		}
		return pvtStr;
	}

	// ユニット階級数
	public static int getUnitRankCount(){
		return 65;
	}

	// 時間シリアル(分)をhhmm表示に変換
	public static String changeTime(int minutes) {
		// Hours are not capped at 24: 125 gives "02h05m" and 1500 gives "25h00m".
		return String.format("%02dh%02dm", minutes / 60, (minutes - minutes / 60 * 60));// minutes % 60
	}
	
	//文字列チェック(null or Blank）
	public static boolean isNullOrBlank(String s){
		if(s == null || s.equals("")){
			return true;
		}
		return false;
	}
	
	//AndroidManifestからバージョン情報を取得
	public static String getVersionNumber(Context context){
		PackageInfo packageInfo;
		try {
			String packageName = context.getPackageName();
			PackageManager packageManager = context.getPackageManager(); 
			packageInfo = packageManager.getPackageInfo(
					packageName, 
					PackageManager.GET_META_DATA);
			String version = packageInfo.versionName;
			return version;
		} catch (PackageManager.NameNotFoundException e) {
		}
		// Fallback when the package lookup fails.
		return "0.0.0";
	}
	
	//お金表示
	public static String FormatMoney(Context context , String strMoney){
		try{
			long longMoney = Long.parseLong(strMoney);
			return FormatMoneyInt(context,longMoney);
		}catch(Exception e){
			// Text that does not parse as a long is shown as given, followed by the unit.
			return String.format("%s %s", strMoney, context.getString(R.string.LABEL_MONEY_UNIT));
		}
	}
	//お金表示
	public static String FormatMoneyInt(Context context , long intMoney){
		// Digits are grouped with the default locale's separator and padded to at least 3
		// characters. In an English-style locale, 1234567 gives "1,234,567" followed by the unit.
		return String.format("%1$,3d %2$s", intMoney, context.getString(R.string.LABEL_MONEY_UNIT));
	}
	//お金表示(現在値/最大値)
	public static String FormatMoneyIntDbl(Context context , long intCurrentMoney,long maxmoney){
		// No digit grouping here, unlike FormatMoneyInt.
		return String.format("%1$s / %2$s %3$s", intCurrentMoney,maxmoney, context.getString(R.string.LABEL_MONEY_UNIT));
	}
	
	//経験値表示
	public static String FormatExp(String strExp){
		// Unparsable input, including null, is returned unchanged.
		String ret = strExp;
		try{
			long longExp = Long.parseLong(strExp);
			ret = FormatExpInt(longExp);
		}catch(Exception e){
		}
		return ret;
	}
	//経験値表示
	public static String FormatExpInt(long intExp){
		return String.format("%1$,3d", intExp);
	}

	//parseInt補助
	public static int parseInt(String val, int error) {
		try{
			return Integer.parseInt(val);
		}catch(Exception e){
			return error;
		}
	}	
	//parseLong補助
	public static long parseLong(String val,long error){
		try{
			return Long.parseLong(val);
		}catch(Exception e){
			return error;
		}
	}
	
	/**
	 * Unchecked cast: a wrong type throws ClassCastException at the caller's assignment, not here.
	 */
	public static <T> T automaticCast(Object object){
		return(T) object;
	}
	
	//文字入力
	public static void showSoftInput(EditText et,Context c){
		InputMethodManager inputManager = 
			(InputMethodManager)c.getSystemService(Context.INPUT_METHOD_SERVICE); 
	
		if ( inputManager != null ){
			// SHOW_FORCED keeps the keyboard open until it is hidden explicitly.
			inputManager.showSoftInput( et, InputMethodManager.SHOW_FORCED ); 
		} 
	}
	
	//文字入力
	public static void hideSoftInput(View v,Context c){
		InputMethodManager inputManager = 
			(InputMethodManager)c.getSystemService(Context.INPUT_METHOD_SERVICE);
		if ( inputManager != null ){
			inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0); 
		}
	}

	//Wifiアドレスの取得
	public static String getWifiMacAddr(Context context){
		try{
			WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			if(wifiMan != null){
				WifiInfo wifiInfo;
				wifiInfo = wifiMan.getConnectionInfo();
				return wifiInfo.getMacAddress();
			}
		}catch(Exception e){
		}
		// Returns "" when the service or address cannot be read.
		return "";
	}

	//デバッグフラグのセッティング
	public static boolean DEBUG(Context context) {
		return false;
	}

	//開発中デバッグリソース
	public static boolean isDebugMachine(Context context) {
		boolean pvtflg = false;
		try {
			String macaddr = getWifiMacAddr(context);
			Log.d("WifiMacAddr", macaddr);
			for(String address: DEBUG_WIFIMACADDR_LIST){
				if(macaddr.equals(address)) {
					pvtflg = true;
					break;
				}
			}
		} catch (Exception e) {
			pvtflg = false;
		}
		return pvtflg;
	}

	//開発中メンテナンスリソース
	public static boolean isDebugMaintenanceMachine(Context context) {
		boolean pvtflg = false;
		try {
			String macaddr = getWifiMacAddr(context);
			for(String address: DEBUG_MAINTENANCE_WIFIMACADDR_LIST){
				if(macaddr.equals(address)) {
					pvtflg = true;
					break;
				}
			}
		} catch (Exception e) {
			pvtflg = false;
		}
		return pvtflg;
	}
	
	//メンテナンスモードの設定フラグのセッティング
	public static boolean MAINTENANCE_MODE(Context context){
		if(null == context){
			return false;
		}
		try{
			// DEBUG always returns false, so this method always returns false.
			if(DEBUG(context)) {
				// デバッグ状態の場合はアドレスチェック
				if(isDebugMaintenanceMachine(context)){
					// 管理者端末
					return true;
				}
			}
		}catch(Exception e){
		}
		return false;
	}
	
	//++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	// パーティ情報
	//++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	public static class KingParty{
		public Integer id;
		public Integer category_id;
		public String name;
		// 表示順序
		public Integer seq;
		// 友軍IDリスト
		public ArrayList<String> unit_id;
	}

	//++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	// パーティ一覧
	//++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	public static ArrayList<KingParty> getPartyList(Context context){
		ArrayList<KingParty> pviList = new ArrayList<KingParty>();
		JSONArray jArray  = Setting.getJSONArray(context, "KING_PARTY", new JSONArray());
		for(int i = 0; i < jArray.length(); i++) {
			// 新規
		  	KingParty kingParty = new KingParty();
			// A record missing id, category_id, name or seq is dropped whole. A missing or
			// malformed unit_id only leaves that party's unit list empty or partly filled.
			try {
				// 編成ID
				kingParty.id = jArray.getJSONObject(i).getInt("id");
				// カテゴリID
				kingParty.category_id = jArray.getJSONObject(i).getInt("category_id");
				// 編成名
				kingParty.name = jArray.getJSONObject(i).getString("name");
				// 表示順序
				kingParty.seq = jArray.getJSONObject(i).getInt("seq");
				// 友軍
				ArrayList<String> unit_list = new ArrayList<String>();
				try {
					for(int unit = 0; unit < jArray.getJSONObject(i).getJSONArray("unit_id").length(); unit++) {
						unit_list.add(jArray.getJSONObject(i).getJSONArray("unit_id").getString(unit));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				kingParty.unit_id = unit_list;
				pviList.add(kingParty);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		// Parties with seq 0 or below sort after all numbered ones, and equal seq is ordered by
		// ascending id. Unboxing means every party here needs a non-null id and seq, which the
		// loop above guarantees.
		Collections.sort(pviList, new Comparator<KingParty>() {
			@Override
			public int compare(KingParty p1, KingParty p2) {
				int v1 = p1.id;
				int v2 = p2.id;
				int s1 = p1.seq;
				int s2 = p2.seq;
				s1 = (s1 <= 0)? Integer.MAX_VALUE : s1;
				s2 = (s2 <= 0)? Integer.MAX_VALUE : s2;
				if (s1 == s2) {
					return v1 - v2;
				}
				return s1 - s2;
			}
		});
	  	return pviList;
	}
	public static void putPartyList(Context context, ArrayList<KingParty> pviList) {
		JSONArray jArray = new JSONArray();
		for (KingParty p : pviList) {
		  	JSONObject o = new JSONObject();
		  	try {
			  	o.put("id", p.id);
			  	o.put("category_id", p.category_id);
			  	o.put("name", p.name);
			  	o.put("seq", p.seq);
			  	o.put("unit_id", new JSONArray(p.unit_id));
			  	jArray.put(o);
		  	} catch (JSONException e) {
		  		e.printStackTrace();
		  	}
		}
		// Replaces the whole stored array. Records whose fields fail to serialize are left out,
		// and the stored order is the list's order.
		Setting.putJSONArray(context, "KING_PARTY", jArray);
	}
	public static int getPartyIndex(ArrayList<KingParty> pviList, int partyID) {
		int index = -1;
		for (int i = 0; i < pviList.size(); i++) {
			// id is unboxed, so this compares values, not Integer identity. Returns -1 when no
			// party matches.
			if (pviList.get(i).id == partyID) {
				index = i;
				break;
			}
		}
		return index;
	}
	/**
	 * Returns the most frequent category id among the listed units found in unitWorkArray. Ties go
	 * to the lower id, ids outside 0 to 99 are not counted, and 0 is returned when nothing is
	 * counted. Units in categories {3, 3, 5} give 3.
	 */
	public static int getPartyCategoryId(ArrayList<String> list, JSONArray unitWorkArray) {
		final int CATE_NUMS = 100;
		int unitCategoryCountBest = 0;
		int[] unitCateroryCount = new int[CATE_NUMS];
		Arrays.fill(unitCateroryCount, 0);
		for (String key :list) {
			for(int i = 0; unitWorkArray != null && i < unitWorkArray.length(); i++) {
				try {
					// Each key must be a decimal number, because a NumberFormatException is not
					// caught here and leaves the method. The comparison is numeric, since both
					// sides unbox to long.
					if (Integer.valueOf(key) == unitWorkArray.getJSONObject(i).getLong("id")) {
						int cates = unitWorkArray.getJSONObject(i).getJSONObject("category").getInt("id");
						if (cates >= 0 && cates < CATE_NUMS) {
							unitCateroryCount[cates]++;
						}
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		for (int cate = 1; cate < CATE_NUMS; cate++) {
			if (unitCateroryCount[unitCategoryCountBest] < unitCateroryCount[cate]) {
				unitCategoryCountBest = cate;
			}
		}
		return unitCategoryCountBest;
	}
	/**
	 * Keeps only keys whose unit is in unitWorkArray, preserving input order and duplicates. A
	 * null array gives an empty list.
	 */
	public static ArrayList<String> remakeUnitList(ArrayList<String> list, JSONArray unitWorkArray) {
		ArrayList<String> pvi = new ArrayList<String>();
		for (String key :list) {
			for(int i = 0; unitWorkArray != null && i < unitWorkArray.length(); i++) {
				try {
					if (Integer.valueOf(key) == unitWorkArray.getJSONObject(i).getLong("id")) {
						pvi.add(key);
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return pvi;
	}
}
