/*
 * Keeps the app's settings in the default SharedPreferences and names each one with a string key
 * constant, many paired with a DEF_ integer of the same suffix. Each typed getter and putter
 * passes its key through createSaveKey, which appends DEBUG_SERVER_ADD_KEY when
 * Define.DEBUG(context) is true and the DEBUG_TESTSERVER flag is set, so test-server values sit in
 * their own keys beside the normal ones. Each put opens its own editor and commits at once.
 * clearUserDefaults resets per-user state only under the suffix in force at the time. Device ids
 * use fixed keys that are never suffixed, and serverUrl rewrites a URL's host when a base URL has
 * been saved.
 */
package jp.co.ralberix.android.Bokumaka.Common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class Setting {
	
	/**
	 * Suffix added to keys by createSaveKey and clearUserDefaults; changing it would leave every
	 * value already saved in test-server mode under keys no longer read.
	 */
	public static final String DEBUG_SERVER_ADD_KEY = "_DEBUG_KEY";
	public static final String DEBUG_KEY_OPERATION = "DEBUG_KEY_OPERATION";
	public static final String DEBUG_KEY_TRAINING = "DEBUG_KEY_TRAINING";
	/**
	 * The flag itself is always stored and read under this bare name, because createSaveKey
	 * exempts it; if it were suffixed once set, putBoolean(false) would write the suffixed copy
	 * and leave the bare true in place, so the flag could never be switched off.
	 */
	public static final String KEY_DEBUG_TESTSERVER = "DEBUG_TESTSERVER";
	/**
	 * Holds a base URL such as "http://127.0.0.1:8080/". When set, it stands in place of the
	 * fixed server hosts.
	 */
	public static final String KEY_SERVER_URL = "SERVER_URL";

	/**
	 * clearUserDefaults leaves these six keys at -1 for the ids and "" for the names rather than
	 * absent.
	 */
	public static final String KEY_LAST_OPERATION_AREA_ID = "OPERATION_AREA_ID";
	public static final String KEY_LAST_OPERATION_AREA_NAME = "OPERATION_AREA_NAME";
	public static final String KEY_LAST_OPERATION_TIME_ID = "OPERATION_TIME_ID";
	public static final String KEY_LAST_OPERATION_TIME_NAME = "OPERATION_TIME_NAME";
	public static final String KEY_LAST_OPERATION_TACTICS_ID = "OPERATION_TACTICS_ID";
	public static final String KEY_LAST_OPERATION_TACTICS_NAME = "OPERATION_TACTICS_NAME";
	public static final String KEY_KING_MOVE_KEY = "KING_MOVE_KEY";
	public static final String KEY_KING_MOVE_LOCK = "KING_MOVE_LOCK";
	
	public static final String KEY_LAST_TRAINING_TRAINING_SCHOOL = "TRAINING_TRAINING_SCHOOL";

	/**
	 * Of the KEY_SETTING_ keys, clearUserDefaults removes only SETTING_PUSH_OP and
	 * SETTING_PUSH_TR, so every other setting here outlasts a user reset.
	 */
	public static final String KEY_SETTING_PUSH_OP = "SETTING_PUSH_OP";
	public static final int DEF_SETTING_PUSH_OP = 0;
	public static final String KEY_SETTING_PUSH_TR = "SETTING_PUSH_TR";
	public static final int DEF_SETTING_PUSH_TR = 0;
	public static final String KEY_SETTING_PUSH_CLEAR = "SETTING_CLEAR_ALL_PUSH";
	public static final int DEF_SETTING_PUSH_CLEAR = 0;
	public static final String KEY_SETTING_PUSH_SOUND = "SETTING_PUSH_SOUND";
	public static final int DEF_SETTING_PUSH_SOUND = 1;
	public static final String KEY_SETTING_PUSH_VIBRATION = "SETTING_PUSH_VIBRATION";
	public static final int DEF_SETTING_PUSH_VIBRATION = 1;
	
	/**
	 * Chosen by getLastStatus and setLastStatus with type 0 for operation and 1 for training;
	 * clearUserDefaults sets both to 0.
	 */
	public static final String KEY_LAST_OPERATION_STATUS = "LAST_OPERATION_STATUS";
	public static final String KEY_LAST_TRAINING_STATUS = "LAST_TRAINING_STATUS";
	
	public static final String KEY_IMAGE_ENEMY_SET = "IMAGE_ENEMY_SET";
	public static final String KEY_IMAGE_ITEM_SET = "IMAGE_ITEM_SET";
	public static final String KEY_PUSH_TOKEN = "PUSH_TOKEN";
	/**
	 * These four, with READ_TRADE_DISCLAIMER, are written as false by clearUserDefaults instead of
	 * being removed.
	 */
	public static final String KEY_START_OPERATION = "START_OPERATION";
	public static final String KEY_START_TRAINING = "START_TRAINING";
	public static final String KEY_SHOW_LAST_LOG = "SHOW_LAST_LOG";
	public static final String KEY_SHOW_LAST_TRAINING_LOG = "SHOW_LAST_TRAINING_LOG";
	
	public static final String KEY_LAST_NOTICE = "LAST_NOTICE";

	public static final String KEY_LAST_PAGE = "LAST_PAGE";
	public static final String KEY_LAST_PAGE_TIME = "LAST_PAGE_TIME";
	public static final String KEY_CREATE_SQL_OLD_KIND = "CREATE_SQL_OLD_KIND";

	/**
	 * READ_DISCLAIMER is not touched by clearUserDefaults, while READ_TRADE_DISCLAIMER is reset to
	 * false.
	 */
	public static final String KEY_READ_DISCLAIMER = "READ_DISCLAIMER";
	public static final String KEY_READ_TRADE_DISCLAIMER = "READ_TRADE_DISCLAIMER";
	
	public static final String KEY_SETTING_LEVEL_COMPARE = "SETTING_LEVEL_COMPARE";
	public static final int DEF_SETTING_LEVEL_COMPARE = 0;	
	public static final String KEY_SETTING_RANK_COMPARE = "SETTING_RANK_COMPARE";
	public static final int DEF_SETTING_RANK_COMPARE = 0;	
	public static final String KEY_SETTING_LEVEL_DICTIONARY = "SETTING_LEVEL_DICTIONARY";
	public static final int DEF_SETTING_LEVEL_DICTIONARY = 0;	
	public static final String KEY_SETTING_HEADQUARTERS_MONEY_DISP = "SETTING_HEADQUARTERS_MONEY_DISP";
	public static final int DEF_SETTING_HEADQUARTERS_MONEY_DISP = 0;	
	public static final String KEY_SETTING_SWIPE = "SETTING_SWIPE";
	public static final int DEF_SETTING_SWIPE = 1;
	public static final String KEY_SETTING_KINGSTHRONE_DISP_PROPERTY = "SETTING_KINGSTHRONE_DISP_PROPERTY";
	public static final int DEF_SETTING_KINGSTHRONE_DISP_PROPERTY = 1;
	public static final String KEY_SETTING_KINGSTHRONE_DISP_EXPERIENCE = "SETTING_KINGSTHRONE_DISP_EXPERIENCE";
	public static final int DEF_SETTING_KINGSTHRONE_DISP_EXPERIENCE = 1;
	public static final String KEY_SETTING_KINGSTHRONE_DISP_STORY = "SETTING_KINGSTHRONE_DISP_STORY";
	public static final int DEF_SETTING_KINGSTHRONE_DISP_STORY = 1;
	public static final String KEY_SETTING_KINGSTHRONE_DISP_DICTIONARY = "SETTING_KINGSTHRONE_DISP_DICTIONARY";
	public static final int DEF_SETTING_KINGSTHRONE_DISP_DICTIONARY = 1;
	public static final String KEY_SETTING_KINGSTHRONE_DISP_TRADE = "SETTING_KINGSTHRONE_DISP_TRADE";
	public static final int DEF_SETTING_KINGSTHRONE_DISP_TRADE = 1;
	public static final String KEY_SETTING_KINGSTHRONE_DISP_SETTING = "SETTING_KINGSTHRONE_DISP_SETTING";
	public static final int DEF_SETTING_KINGSTHRONE_DISP_SETTING = 1;

	public static final String KEY_SETTING_DETAILLOG_ICON = "SETTING_DETAILLOG_ICON";
	public static final int DEF_SETTING_DETAILLOG_ICON = 1;
	public static final String KEY_SETTING_DETAILLOG_SCROLL_BTN = "SETTING_DETAILLOG_SCROLL_BTN";
	public static final int DEF_SETTING_DETAILLOG_SCROLL_BTN = 1;
	public static final String KEY_SETTING_DICTIONARY_UNKNOWN = "SETTING_DICTIONARY_UNKNOWN";
	public static final int DEF_SETTING_DICTIONARY_UNKNOWN = 1;

	public static final String KEY_SETTING_NOTICE_MARK = "SETTING_NOTICE_MARK";
	public static final int DEF_SETTING_NOTICE_MARK = 1;	

	public static final String KEY_SETTING_LOG_ICON = "SETTING_LOG_ICON";
	public static final int DEF_SETTING_LOG_ICON = 1;
	public static final String KEY_SETTING_LOG_EVENT_MARK_VIEW = "SETTING_LOG_EVENT_MARK_VIEW";
	public static final int DEF_SETTING_LOG_EVENT_MARK_VIEW = 1;	
	public static final String KEY_SETTING_EVENTLOG_ALL_GET = "SETTING_EVENTLOG_ALL_GET";
	public static final int DEF_SETTING_EVENTLOG_ALL_GET = 0;

	public static final String KEY_SETTING_PLUS_MINUS = "SETTING_PLUS_MINUS";
	public static final int DEF_SETTING_PLUS_MINUS = 0;
	public static final String KEY_SETTING_PLUS_MINUS_REPEAT = "SETTING_PLUS_MINUS_REPEAT";
	public static final int DEF_SETTING_PLUS_MINUS_REPEAT = 1;

	public static final String KEY_SETTING_BUY_STONE_WARNING = "SETTING_BUY_STONE_WARNING";
	public static final int DEF_SETTING_BUY_STONE_WARNING = 1;
	public static final String KEY_SETTING_SELL_STONE_WARNING = "SETTING_SELL_STONE_WARNING";
	public static final int DEF_SETTING_SELL_STONE_WARNING = 1;
	public static final String KEY_SETTING_SELL_TR_UNIT_WARNING = "SETTING_SELL_TR_UNIT_WARNING";
	public static final int DEF_SETTING_SELL_TR_UNIT_WARNING = 0;
	public static final String KEY_SETTING_SELL_OP_UNIT_WARNING = "SETTING_SELL_OP_UNIT_WARNING";
	public static final int DEF_SETTING_SELL_OP_UNIT_WARNING = 0;
	public static final String KEY_SETTING_SELL_OP_ITEM_WARNING = "SETTING_SELL_OP_ITEM_WARNING";
	public static final int DEF_SETTING_SELL_OP_ITEM_WARNING = 0;

	public static final String KEY_SETTING_TR_OVERWRITE_CHECK = "SETTING_TR_OVERWRITE_CHECK";
	public static final int DEF_SETTING_TR_OVERWRITE_CHECK = 1;
	public static final String KEY_SETTING_TR_NOTIFICATION_VIBRATION = "SETTING_TR_NOTIFICATION_VIBRATION";
	public static final int DEF_SETTING_TR_NOTIFICATION_VIBRATION = 1;
	public static final String KEY_SETTING_OP_OVERWRITE_CHECK = "SETTING_OP_OVERWRITE_CHECK";
	public static final int DEF_SETTING_OP_OVERWRITE_CHECK = 1;
	public static final String KEY_SETTING_OP_NOTIFICATION_VIBRATION = "SETTING_OP_NOTIFICATION_VIBRATION";
	public static final int DEF_SETTING_OP_NOTIFICATION_VIBRATION = 1;
	
	public static final String KEY_SETTING_ITEM_PROHIBITION = "SETTING_ITEM_PROHIBITION";
	public static final int DEF_SETTING_ITEM_PROHIBITION = 0;
	public static final String KEY_SETTING_ITEM_SUM = "SETTING_ITEM_SUM";
	public static final int DEF_SETTING_ITEM_SUM = 1;
	public static final String KEY_SETTING_ITEM_LAST_USE_WARNING = "SETTING_ITEM_LAST_USE_WARNING";
	public static final int DEF_SETTING_ITEM_LAST_USE_WARNING = 0;
	public static final String KEY_SETTING_ITEM_FREE_WARNING = "SETTING_ITEM_FREE_WARNING";
	public static final int DEF_SETTING_ITEM_FREE_WARNING = 0;
	public static final String KEY_SETTING_UNIT_FREE_WARNING = "SETTING_UNIT_FREE_WARNING";
	public static final int DEF_SETTING_UNIT_FREE_WARNING = 0;

	public static final String KEY_SETTING_TRAINING_RETURN_HEADQUARTERS = "SETTING_TRAINING_RETURN_HEADQUARTERS";
	public static final int DEF_SETTING_TRAINING_RETURN_HEADQUARTERS = 0;
	public static final String KEY_SETTING_TRAINING_DBLCHECK = "SETTING_TRAINING_DBLCHECK";
	public static final int DEF_SETTING_TRAINING_DBLCHECK = 0;
	public static final String KEY_SETTING_OPERATION_ITEM_WARNING = "SETTING_OPERATION_ITEM_WARNING";
	public static final int DEF_SETTING_OPERATION_ITEM_WARNING = 0;
	public static final String KEY_SETTING_OPERATION_ITEM_RECOVERY = "SETTING_OPERATION_ITEM_RECOVERY";
	public static final int DEF_SETTING_OPERATION_ITEM_RECOVERY = 0;
	public static final String KEY_SETTING_OPERATION_TIME_FORMAT = "SETTING_OPERATION_TIME_FORMAT";
	public static final int DEF_SETTING_OPERATION_TIME_FORMAT = 0;
	public static final String KEY_SETTING_OPERATION_DBLCHECK = "SETTING_OPERATION_DBLCHECK";
	public static final int DEF_SETTING_OPERATION_DBLCHECK = 0;
	
	/**
	 * Of the next three keys, clearUserDefaults removes LOCK_AREA_ID and KING_PARTY but not
	 * LAST_DISP_RESET.
	 */
	public static final String KEY_LAST_DISP_RESET = "LAST_DISP_RESET";
	
	public static final String KEY_LOCK_AREA_ID = "LOCK_AREA_ID";
	
	public static final String KEY_PARTY = "KING_PARTY";

	public static final String KEY_SETTING_TRASH_VIEW = "SETTING_TRASH_VIEW";	
	public static final int DEF_SETTING_TRASH_VIEW = 1;
	
	/**
	 * Batches every change in one editor and one commit, and builds keys with the suffix in force
	 * now, so a reset in test-server mode leaves normal-server values untouched and the reverse.
	 */
	public static void clearUserDefaults(Context context) 
	{
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		final SharedPreferences.Editor edit = preferences.edit();
		
		// Same test as createSaveKey, done by hand because the keys here are joined directly; ""
		// leaves the plain keys.
		final String addKey = (Define.DEBUG(context) && preferences.getBoolean(KEY_DEBUG_TESTSERVER, false)) ? DEBUG_SERVER_ADD_KEY : ""; 
		
		// Written as false rather than removed, so the stored value is false even for a caller
		// that reads with a default of true.
		edit.putBoolean(KEY_READ_TRADE_DISCLAIMER + addKey, false);
		edit.putBoolean(KEY_START_OPERATION + addKey, false);
		edit.putBoolean(KEY_START_TRAINING + addKey, false);
		edit.putBoolean(KEY_SHOW_LAST_LOG + addKey, false);
		edit.putBoolean(KEY_SHOW_LAST_TRAINING_LOG + addKey, false);
		
		// SharedPreferences.Editor applies all removals before any put at commit, whatever the
		// call order, so the puts further down on these same keys win and the final values are -1,
		// "" and 0.
		edit.remove(KEY_LAST_OPERATION_AREA_ID + addKey);
		edit.remove(KEY_LAST_OPERATION_AREA_NAME + addKey);
		edit.remove(KEY_LAST_OPERATION_TIME_ID + addKey);
		edit.remove(KEY_LAST_OPERATION_TIME_NAME + addKey);
		edit.remove(KEY_LAST_OPERATION_TACTICS_ID + addKey);
		edit.remove(KEY_LAST_OPERATION_TACTICS_NAME + addKey);

		edit.remove(KEY_LAST_TRAINING_TRAINING_SCHOOL + addKey);

		edit.remove(KEY_KING_MOVE_KEY + addKey);
		edit.remove(KEY_KING_MOVE_LOCK + addKey);

		edit.remove(KEY_SETTING_PUSH_OP + addKey);
		edit.remove(KEY_SETTING_PUSH_TR + addKey);

		edit.remove(KEY_LAST_OPERATION_STATUS + addKey);
		edit.remove(KEY_LAST_TRAINING_STATUS + addKey);
		
		edit.remove(KEY_LAST_NOTICE + addKey);
		
		edit.remove(KEY_IMAGE_ENEMY_SET + addKey);
		edit.remove(KEY_IMAGE_ITEM_SET + addKey);
		
		edit.remove(KEY_LOCK_AREA_ID + addKey);
		
		edit.remove(KEY_PARTY + addKey);
		
		// For example, after a reset getInt(context, KEY_LAST_OPERATION_AREA_ID, 5) returns -1,
		// not 5, because the key is present.
		edit.putInt(KEY_LAST_OPERATION_AREA_ID + addKey, -1);
		edit.putString(KEY_LAST_OPERATION_AREA_NAME + addKey, "");
		edit.putInt(KEY_LAST_OPERATION_TIME_ID + addKey, -1);
		edit.putString(KEY_LAST_OPERATION_TIME_NAME + addKey, "");
		edit.putInt(KEY_LAST_OPERATION_TACTICS_ID + addKey, -1);
		edit.putString(KEY_LAST_OPERATION_TACTICS_NAME + addKey, "");
		
		edit.putInt(KEY_LAST_OPERATION_STATUS + addKey, 0);
		edit.putInt(KEY_LAST_TRAINING_STATUS + addKey, 0);
		
        // commit writes synchronously and returns a success flag, which is ignored here.
        edit.commit();
	}

	/**
	 * Type 0 reads the operation status and type 1 the training status, through getInt so the
	 * test-server suffix applies, with 0 when nothing is stored.
	 */
	public static int getLastStatus(Context context, int type) 
	{
		String key = "";
		if( type == 0 )	{ key = KEY_LAST_OPERATION_STATUS; }
		else if( type == 1 ) { key = KEY_LAST_TRAINING_STATUS; }
		return getInt(context, key, 0);
	}
	
	/**
	 * Same type mapping as getLastStatus, writing through putInt so it commits at once.
	 */
	public static void setLastStatus(Context context, int type, int status) 
	{
		String key = "";
		if( type == 0 )	{ key = KEY_LAST_OPERATION_STATUS; }
		else if( type == 1 ) { key = KEY_LAST_TRAINING_STATUS; }
		putInt(context, key, status);
	}
	
	/**
	 * Returns defaultValue only when the key is absent; SharedPreferences throws
	 * ClassCastException if the key holds a value of another type.
	 */
	public static int getInt(Context context, String key, int defaultValue)
	{
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		final String saveKey = createSaveKey(context, preferences, key);
		return preferences.getInt(saveKey, defaultValue);
	}

	public static long getLong(Context context, String key, long defaultValue)
	{
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		final String saveKey = createSaveKey(context, preferences, key);
		return preferences.getLong(saveKey, defaultValue);
	}
	
	public static String getString(Context context, String key, String defaultValue)
	{
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		final String saveKey = createSaveKey(context, preferences, key);
		return preferences.getString(saveKey, defaultValue);
	}

	public static String serverUrl(Context context, String url)
	{
		final String base = getString(context, KEY_SERVER_URL, "");
		return base.length() == 0 ? url : url.replaceFirst("^http://[^/]+/", base);
	}

	/**
	 * Stored as JSON array text by putArrayString. Each call returns a new list built from the
	 * parsed text, so changing it does not change what is saved.
	 */
	public static ArrayList<String> getArrayString(Context context, String key, ArrayList<String> defaultValue)
	{
		ArrayList<String> valueList = new ArrayList<String>();
		try {
			final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
			final String saveKey = createSaveKey(context, preferences, key);
			
			// The default list is turned into JSON text and passed to getString as its fallback,
			// so an absent key and a stored value go through the same parse.
			JSONArray defaultArray = new JSONArray(defaultValue);
			String value = defaultArray.toString();
			// For example, stored text ["a","b"] yields a two-item list [a, b]; an absent key with
			// an empty default yields an empty list.
			value = preferences.getString(saveKey, value);
			JSONArray valueArray = new JSONArray(value);
			for (int i = 0; i < valueArray.length(); i++) {
				String v = valueArray.getString(i);
				valueList.add(v);
			}
		} catch (JSONException e) {
			// On a parse failure the error is printed and the list built so far is returned, which
			// may be empty or partial, not defaultValue.
			e.printStackTrace();
		}
		return valueList;
	}

	/**
	 * defaultValue must not be null, since its toString supplies the fallback text when the key is
	 * absent.
	 */
	public static JSONArray getJSONArray(Context context, String key, JSONArray defaultValue)
	{
		JSONArray valueArray = new JSONArray();
		try {
			final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
			final String saveKey = createSaveKey(context, preferences, key);
			
			JSONArray defaultArray = defaultValue;
			String value = defaultArray.toString();
			value = preferences.getString(saveKey, value);
			valueArray = new JSONArray(value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return valueArray;
	}
	
	
	/**
	 * Used with KEY_DEBUG_TESTSERVER, this reads the bare flag, since createSaveKey exempts that
	 * key.
	 */
	public static boolean getBoolean(Context context, String key, boolean defaultValue)
	{
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		final String saveKey = createSaveKey(context, preferences, key);
		return preferences.getBoolean(saveKey, defaultValue);
	}

	/**
	 * Index 0 holds DEVICE, 1 DEVICE_NEW and 2 DEVICE_SUB, matching the argument order of
	 * putDevice; any entry is null when its key is absent.
	 */
	public static String[] getDevice(Context context)
	{
		final String[] param = new String[3];
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// These keys bypass createSaveKey, so both server modes share the same device values.
		param[0] = preferences.getString("DEVICE", null);
		param[1] = preferences.getString("DEVICE_NEW", null);
		param[2] = preferences.getString("DEVICE_SUB", null);
		return param;
	}
	
	/**
	 * Each put opens its own editor and commits synchronously, so a run of puts does one disk
	 * write per call; a batch needs its own editor, as clearUserDefaults uses.
	 */
	public static void putInt(Context context, String key, int value)
	{
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		final SharedPreferences.Editor edit = preferences.edit();
		final String saveKey = createSaveKey(context, preferences, key);
		edit.putInt(saveKey, value);
        edit.commit();
	}

	public static void putLong(Context context, String key, long value)
	{
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		final SharedPreferences.Editor edit = preferences.edit();
		final String saveKey = createSaveKey(context, preferences, key);
		edit.putLong(saveKey, value);
        edit.commit();
	}

	public static void putString(Context context, String key, String value)
	{
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		final SharedPreferences.Editor edit = preferences.edit();
		final String saveKey = createSaveKey(context, preferences, key);
		edit.putString(saveKey, value);
        edit.commit();
	}

	/**
	 * The list is saved as JSON array text, the format getArrayString parses back.
	 */
	public static void putArrayString(Context context, String key, ArrayList<String> valueList)
	{
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		final SharedPreferences.Editor edit = preferences.edit();
		final String saveKey = createSaveKey(context, preferences, key);
		JSONArray jsonArray = new JSONArray(valueList);
        String value = jsonArray.toString();
		edit.putString(saveKey, value);
        edit.commit();
	}

	/**
	 * Saves valueArray's JSON text; getJSONArray parses it into a new JSONArray on each read.
	 */
	public static void putJSONArray(Context context, String key, JSONArray valueArray)
	{
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		final SharedPreferences.Editor edit = preferences.edit();
		final String saveKey = createSaveKey(context, preferences, key);
        String value = valueArray.toString();
		edit.putString(saveKey, value);
        edit.commit();
	}
	
	/**
	 * With KEY_DEBUG_TESTSERVER this sets the bare flag, which then changes the keys every later
	 * call in this class uses.
	 */
	public static void putBoolean(Context context, String key, boolean value)
	{
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		final SharedPreferences.Editor edit = preferences.edit();
		final String saveKey = createSaveKey(context, preferences, key);
		edit.putBoolean(saveKey, value);
        edit.commit();
	}

	/**
	 * Writes all three device keys in one commit, with no suffix; a null value removes that key,
	 * as SharedPreferences.Editor.putString does.
	 */
	public static void putDevice(Context context, String device, String newDevice, String subDevice)
	{
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		final SharedPreferences.Editor edit = preferences.edit();
		edit.putString("DEVICE", device);
		edit.putString("DEVICE_NEW", newDevice);
		edit.putString("DEVICE_SUB", subDevice);
        edit.commit();
	}
	
	public static void clearMoveKey(Context context)
	{
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		final SharedPreferences.Editor edit = preferences.edit();
		// These keys are removed through createSaveKey, so the store selected by the test-server
		// flag is the one cleared.
		edit.remove(createSaveKey(context, preferences, KEY_KING_MOVE_KEY));
		edit.remove(createSaveKey(context, preferences, KEY_KING_MOVE_LOCK));
		// Only these two keys are removed; unlike clearUserDefaults, the rest of the user's state
		// stays as it is.
		edit.commit();
	}
	
	//デバッグ中にテストサーバーを使う場合はキーに接尾辞を付けて保存先を分ける
	private static String createSaveKey(Context context, SharedPreferences preferences, String key) 
	{
		// Define.DEBUG is asked on every call, so each key is built from the debug state and flag
		// at the moment of the call.
		boolean debug = Define.DEBUG(context);
		// The flag key is exempt so that it always keeps its single bare name, and the flag is
		// read without the suffix for the same reason.
		if( debug && !key.equals(KEY_DEBUG_TESTSERVER) && preferences.getBoolean(KEY_DEBUG_TESTSERVER, false) ) 
		{
			// For example, "LAST_NOTICE" becomes "LAST_NOTICE_DEBUG_KEY" while test-server mode is
			// on.
			key += DEBUG_SERVER_ADD_KEY;
		}
		return key;
	}
}
