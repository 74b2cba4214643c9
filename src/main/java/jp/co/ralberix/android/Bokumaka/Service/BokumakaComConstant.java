/*
 * Maps each request kind in the BokumakaComType enum to a server URL, and holds string keys and
 * numeric error codes used around those requests. getUrl first picks a relative API path with a
 * switch, then adds a base URL in front. The maintenance request gets its own base and returns at
 * once. Debug builds choose between the live and test bases through a stored boolean setting, and
 * other builds pass the live URL to Setting.serverUrl and return what it gives back. Every path
 * has no leading slash and every base ends in one, so plain concatenation joins them. No state is
 * kept; every member is static.
 */
package jp.co.ralberix.android.Bokumaka.Service;

import android.content.Context;

import jp.co.ralberix.android.Bokumaka.Common.Define;
import jp.co.ralberix.android.Bokumaka.Common.Setting;

public class BokumakaComConstant {
	/**
	 * getUrl never reads this value, so it has no effect on any URL built here.
	 */
	public final static float BOKUMAKACOM_TIME_OUT_INTERVAL = 10.0F;

	// Server base URLs and API paths
	public final static String BOKUMAKACOM_SERVICE_URL = "http://api.example/";
	/**
	 * Base for the MaintenanceServer request only. It equals the live service base, but getUrl
	 * joins it with maintenance.php directly, so the debug branch and Setting.serverUrl never
	 * apply to it.
	 */
	public final static String BOKUMAKACOM_MAINTENANCE_URL = "http://api.example/";
	/**
	 * A complete URL rather than a relative path, so no enum constant maps to it and getUrl's
	 * switch never returns it.
	 */
	public final static String BOKUMAKACOM_OTHER_MAINTENANCE_CHECK_URL = "http://maintenance.example/jss/applications/is_maintenance/";
	/**
	 * Test-server base, chosen by getUrl only in a debug build whose DEBUG_TESTSERVER setting is
	 * true.
	 */
	public  final static String BOKUMAKACOM_SERVICE_URL_DEBUG = "http://api-test.example/";
	public final static String BOKUMAKACOM_SERVICE_URL_LOWER_BOUND_NOTICE = "api/Notices/list/";
	public final static String BOKUMAKACOM_SERVICE_URL_LOWER_BOUND_NOTICE_ADMIN = "api/Notices/list_admin/";
	public final static String BOKUMAKACOM_SERVICE_URL_LOWER_BOUND_REPORT = "api/reports/add/";
	public final static String BOKUMAKACOM_SERVICE_URL_LOWER_BOUND_PUSH_SETTING = "api/players/set_notification/";
	/**
	 * KingsThrone, Operations and Training all resolve through this constant in getUrl, so editing
	 * it changes all three URLs.
	 */
	public final static String BOKUMAKACOM_SERVICE_URL_KINGS_THRONE = "api/players/small_view/";
	public final static String BOKUMAKACOM_SERVICE_URL_KINGS_THRONE_ATTRIBUTES = "api/Attrs/list/";
	public final static String BOKUMAKACOM_SERVICE_URL_KINGS_THRONE_MAKE = "api/players/add/";
	public final static String BOKUMAKACOM_SERVICE_URL_KINGS_THRONE_DELETE = "api/players/delete/";
	public final static String BOKUMAKACOM_SERVICE_URL_KINGS_THRONE_INPUT_NAME = "api/players/edit/";
	/**
	 * Holds the same text as KINGS_THRONE, but getUrl maps Operations to KINGS_THRONE, so editing
	 * only this string leaves the Operations URL unchanged.
	 */
	public final static String BOKUMAKACOM_SERVICE_URL_OPERATIONS = "api/players/small_view/";
	public final static String BOKUMAKACOM_SERVICE_URL_OPERATIONS_EXECUTION = "api/operations/add/";
	public final static String BOKUMAKACOM_SERVICE_URL_OPERATIONS_TIME = "api/OperationTimes/list/";
	public final static String BOKUMAKACOM_SERVICE_URL_OPERATIONS_TACTICS = "api/Tactics/list/";
	public final static String BOKUMAKACOM_SERVICE_URL_OPERATIONS_LAST_UNITS = "api/units/snapshot_small_list/operation/";
	public final static String BOKUMAKACOM_SERVICE_URL_OPERATIONS_GET_UNITS = "api/units/snapshot_small_list/operation/capture/";
	public final static String BOKUMAKACOM_SERVICE_URL_OPERATIONS_GET_ITEMS = "api/Items/last_capture_list/";
	/**
	 * Both the three operations restore paths and the three training restore paths hold one value.
	 * getUrl sends all six restore types to OPERATIONS_RESTORE, so only that constant affects
	 * their URL.
	 */
	public final static String BOKUMAKACOM_SERVICE_URL_OPERATIONS_RESTORE = "api/last_data/restore/";
	public final static String BOKUMAKACOM_SERVICE_URL_OPERATIONS_RESTORE_UNITS = "api/last_data/restore/";
	public final static String BOKUMAKACOM_SERVICE_URL_OPERATIONS_RESTORE_ITEMS = "api/last_data/restore/";
	public final static String BOKUMAKACOM_SERVICE_URL_AREA = "api/Areas/list/";
	/**
	 * getUrl maps AreaDetail to AREA, so this constant is not what the AreaDetail URL is built
	 * from.
	 */
	public final static String BOKUMAKACOM_SERVICE_URL_AREA_DETAIL = "api/Areas/list/";
	public final static String BOKUMAKACOM_SERVICE_URL_ITEM = "api/Items/list/";
	/**
	 * Item and ItemDetail both take ITEM through the initial value in getUrl, so this detail
	 * constant does not shape their URL.
	 */
	public final static String BOKUMAKACOM_SERVICE_URL_ITEM_DETAIL = "api/Items/list/";
	public final static String BOKUMAKACOM_SERVICE_URL_UNIT = "api/units/small_list/";
	public final static String BOKUMAKACOM_SERVICE_URL_UNIT_DETAIL = "api/units/view/";
	public final static String BOKUMAKACOM_SERVICE_URL_UNIT_INPUT_NAME = "api/units/edit/";
	public final static String BOKUMAKACOM_SERVICE_URL_UNIT_SNAPSHOT_OPERATION_DETAIL = "api/units/snapshot_view/operation/";
	public final static String BOKUMAKACOM_SERVICE_URL_UNIT_SNAPSHOT_TRAINING_DETAIL = "api/units/snapshot_view/training/";
	public final static String BOKUMAKACOM_SERVICE_URL_SPECIAL_ABILITIES = "api/special_abilities/view/";
	public final static String BOKUMAKACOM_SERVICE_URL_HEADQUARTERS = "api/Headquarters/view/";
	public final static String BOKUMAKACOM_SERVICE_URL_HEADQUARTERS_CONSTRUCTIONSITE = "api/Headquarters/list/";
	public final static String BOKUMAKACOM_SERVICE_URL_HEADQUARTERS_BUY = "api/Headquarters/buy/";
	/**
	 * Matches KINGS_THRONE; the Training type is built from KINGS_THRONE in getUrl, not from this
	 * field.
	 */
	public final static String BOKUMAKACOM_SERVICE_URL_TRAINING = "api/players/small_view/";
	public final static String BOKUMAKACOM_SERVICE_URL_TRAINING_DETAIL = "api/Trainings/view/";
	public final static String BOKUMAKACOM_SERVICE_URL_TRAINING_EXECUTION = "api/Trainings/add/";
	public final static String BOKUMAKACOM_SERVICE_URL_TRAINING_LOG = "api/TrainingLogs/list/";
	public final static String BOKUMAKACOM_SERVICE_URL_TRAINING_FACILITY = "api/TrainingSchools/list/";
	public final static String BOKUMAKACOM_SERVICE_URL_TRAINING_FACILITY_BUY = "api/TrainingSchools/buy/";
	public final static String BOKUMAKACOM_SERVICE_URL_TRAINING_LAST_UNITS = "api/units/snapshot_small_list/training/";
	public final static String BOKUMAKACOM_SERVICE_URL_TRAINING_RESTORE = "api/last_data/restore/";
	public final static String BOKUMAKACOM_SERVICE_URL_TRAINING_RESTORE_UNITS = "api/last_data/restore/";
	public final static String BOKUMAKACOM_SERVICE_URL_TRAINING_RESTORE_ITEMS = "api/last_data/restore/";
	public final static String BOKUMAKACOM_SERVICE_URL_ANTIQUARY_ITEM = "api/shop_items/list/";
	public final static String BOKUMAKACOM_SERVICE_URL_ANTIQUARY_ITEM_BUY = "api/shop_items/buy/";
	public final static String BOKUMAKACOM_SERVICE_URL_ANTIQUARY_ITEM_SELL = "api/shop_items/sell/";
	public final static String BOKUMAKACOM_SERVICE_URL_ANTIQUARY_ITEM_LOG = "api/shop_items/history/";
	public final static String BOKUMAKACOM_SERVICE_URL_ANTIQUARY_MARKET_INFO = "api/shop_items/chart/";
	public final static String BOKUMAKACOM_SERVICE_URL_ANTIQUARY_UNIT = "api/mercenaries/small_list/";
	public final static String BOKUMAKACOM_SERVICE_URL_ANTIQUARY_UNIT_BUY = "api/mercenaries/buy/";
	public final static String BOKUMAKACOM_SERVICE_URL_ANTIQUARY_UNIT_SELL = "api/mercenaries/sell/";
	public final static String BOKUMAKACOM_SERVICE_URL_ANTIQUARY_UNIT_LOG = "api/mercenaries/history/";
	public final static String BOKUMAKACOM_SERVICE_URL_LOT = "api/Lotteries/list/";
	public final static String BOKUMAKACOM_SERVICE_URL_LOT_DETAIL = "api/Lotteries/view/";
	public final static String BOKUMAKACOM_SERVICE_URL_LOT_BUY = "api/Lotteries/buy/";
	public final static String BOKUMAKACOM_SERVICE_URL_LOT_EXCHANGE = "api/Lotteries/exchange";
	public final static String BOKUMAKACOM_SERVICE_URL_RECORD = "api/operations/list/";
	public final static String BOKUMAKACOM_SERVICE_URL_RECORD_LOG = "api/operationLogs/list/";
	public final static String BOKUMAKACOM_SERVICE_URL_RECORD_LOG_ALL = "api/operationLogs/all/";
	public final static String BOKUMAKACOM_SERVICE_URL_RECORD_LOG_DETAIL = "api/operationLogDetails/list/";
	public final static String BOKUMAKACOM_SERVICE_URL_RECORD_AREA_DETAIL = "api/RescueAreas/view/";
	public final static String BOKUMAKACOM_SERVICE_URL_LIST_ENEMY = "api/unit_classes/small_enemy_list/";
	public final static String BOKUMAKACOM_SERVICE_URL_LIST_ITEM = "api/Items/all/";
	public final static String BOKUMAKACOM_SERVICE_URL_LIST_UNIT = "api/unit_classes/small_friend_list/";
	public final static String BOKUMAKACOM_SERVICE_URL_LIST_UNIT_DETAIL = "api/unit_classes/view/";
	public final static String BOKUMAKACOM_SERVICE_URL_LIST_CATEGORY = "api/unit_categories/friend_list/";
	public final static String BOKUMAKACOM_SERVICE_URL_SERVER_LOCK = "locks/server_lock/";
	public final static String BOKUMAKACOM_SERVICE_URL_SERVER_UNLOCK = "locks/server_unlock/";
	public final static String BOKUMAKACOM_SERVICE_URL_PLAYER_LOCK = "locks/player_lock/";
	public final static String BOKUMAKACOM_SERVICE_URL_PLAYER_UNLOCK = "locks/player_unlock/";
	public final static String BOKUMAKACOM_SERVICE_URL_KING_MOVE_ENTRY = "api/player_moves/entry/";
	public final static String BOKUMAKACOM_SERVICE_URL_KING_MOVE_RUN = "api/player_moves/run/";
	public final static String BOKUMAKACOM_SERVICE_URL_KING_MOVE_EXIST = "api/player_moves/exist/";
	public final static String BOKUMAKACOM_SERVICE_URL_TRADES_MAKE_KEY = "api/Trades/make_key/";
	public final static String BOKUMAKACOM_SERVICE_URL_TRADES_LISTS = "api/Trades/view/";
	public final static String BOKUMAKACOM_SERVICE_URL_TRADES_RUN = "api/Trades/run/";
	public final static String BOKUMAKACOM_SERVICE_URL_TRADES_CHECK = "api/Trades/run_check/";
	public final static String BOKUMAKACOM_SERVICE_URL_TRADELOGS_LIST = "api/TradeLogs/list/";
	public final static String BOKUMAKACOM_SERVICE_URL_MAINTENANCE_SERVER = "maintenance.php";

	// Returns the full request URL for the given API type
	public static String getUrl(Context context, BokumakaComType type) {
		// s starts as the Item path, and the Item and ItemDetail cases leave it untouched, so both
		// resolve to "api/Items/list/". Changing this initialiser changes those two URLs.
		String s = BOKUMAKACOM_SERVICE_URL_ITEM;
		// Java's enum switch throws NullPointerException on a null type, so a caller must pass a
		// constant; no URL is built in that case.
		switch (type) {
			case LowerBoundNotices:
				s = BOKUMAKACOM_SERVICE_URL_LOWER_BOUND_NOTICE;
				break;
			case LowerBoundNoticesAdmin:
				s = BOKUMAKACOM_SERVICE_URL_LOWER_BOUND_NOTICE_ADMIN;
				break;
			case LowerBoundReport:
				s = BOKUMAKACOM_SERVICE_URL_LOWER_BOUND_REPORT;
				break;
			case LowerBoundPushSetting:
				s = BOKUMAKACOM_SERVICE_URL_LOWER_BOUND_PUSH_SETTING;
				break;
			// The three types fall through to one assignment, so they produce the same URL.
			case KingsThrone:
			case Operations:
			case Training:
				s = BOKUMAKACOM_SERVICE_URL_KINGS_THRONE;
				break;
			case KingsThroneMake:
				s = BOKUMAKACOM_SERVICE_URL_KINGS_THRONE_MAKE;
				break;
			case KingsThroneAttributes:
				s = BOKUMAKACOM_SERVICE_URL_KINGS_THRONE_ATTRIBUTES;
				break;
			case KingsThroneDelete:
				s = BOKUMAKACOM_SERVICE_URL_KINGS_THRONE_DELETE;
				break;
			case KingsThroneInputName:
				s = BOKUMAKACOM_SERVICE_URL_KINGS_THRONE_INPUT_NAME;
				break;
			case OperationsExecution:
				s = BOKUMAKACOM_SERVICE_URL_OPERATIONS_EXECUTION;
				break;
			case OperationsTime:
				s = BOKUMAKACOM_SERVICE_URL_OPERATIONS_TIME;
				break;
			case OperationsTactics:
				s = BOKUMAKACOM_SERVICE_URL_OPERATIONS_TACTICS;
				break;
			case OperationsLastUnits:
				s = BOKUMAKACOM_SERVICE_URL_OPERATIONS_LAST_UNITS;
				break;
			case OperationsGetUnits:
				s = BOKUMAKACOM_SERVICE_URL_OPERATIONS_GET_UNITS;
				break;
			case OperationsGetItems:
				s = BOKUMAKACOM_SERVICE_URL_OPERATIONS_GET_ITEMS;
				break;
			// Six restore types fall through to a single assignment and all end at
			// "api/last_data/restore/".
			case OperationsRestore:
			case OperationsRestoreUnits:
			case OperationsRestoreItems:
			case TrainingRestore:
			case TrainingRestoreUnits:
			case TrainingRestoreItems:
				s = BOKUMAKACOM_SERVICE_URL_OPERATIONS_RESTORE;
				break;
			// Area and AreaDetail both get "api/Areas/list/".
			case Area:
			case AreaDetail:
				s = BOKUMAKACOM_SERVICE_URL_AREA;
				break;
			// Nothing is assigned here: the break keeps the ITEM path that s was declared with.
			case Item:
			case ItemDetail:
				break;
			case Unit:
				s = BOKUMAKACOM_SERVICE_URL_UNIT;
				break;
			case UnitDetail:
				s = BOKUMAKACOM_SERVICE_URL_UNIT_DETAIL;
				break;
			case UnitSnapshotOperationDetail:
				s = BOKUMAKACOM_SERVICE_URL_UNIT_SNAPSHOT_OPERATION_DETAIL;
				break;
			case UnitSnapshotTrainingDetail:
				s = BOKUMAKACOM_SERVICE_URL_UNIT_SNAPSHOT_TRAINING_DETAIL;
				break;
			case UnitInputName:
				s = BOKUMAKACOM_SERVICE_URL_UNIT_INPUT_NAME;
				break;
			case SpecialAbilities:
				s = BOKUMAKACOM_SERVICE_URL_SPECIAL_ABILITIES;
				break;
			case Headquarters:
				s = BOKUMAKACOM_SERVICE_URL_HEADQUARTERS;
				break;
			case HeadquartersConstructionSite:
				s = BOKUMAKACOM_SERVICE_URL_HEADQUARTERS_CONSTRUCTIONSITE;
				break;
			case HeadquartersBuy:
				s = BOKUMAKACOM_SERVICE_URL_HEADQUARTERS_BUY;
				break;
			case TrainingDetail:
				s = BOKUMAKACOM_SERVICE_URL_TRAINING_DETAIL;
				break;
			case TrainingExecution:
				s = BOKUMAKACOM_SERVICE_URL_TRAINING_EXECUTION;
				break;
			case TrainingLog:
				s = BOKUMAKACOM_SERVICE_URL_TRAINING_LOG;
				break;
			case TrainingFacility:
				s = BOKUMAKACOM_SERVICE_URL_TRAINING_FACILITY;
				break;
			case TrainingFacilityBuy:
				s = BOKUMAKACOM_SERVICE_URL_TRAINING_FACILITY_BUY;
				break;
			case TrainingLastUnits:
				s = BOKUMAKACOM_SERVICE_URL_TRAINING_LAST_UNITS;
				break;
			case AntiquaryItem:
				s = BOKUMAKACOM_SERVICE_URL_ANTIQUARY_ITEM;
				break;
			case AntiquaryItemBuy:
				s = BOKUMAKACOM_SERVICE_URL_ANTIQUARY_ITEM_BUY;
				break;
			case AntiquaryItemSell:
				s = BOKUMAKACOM_SERVICE_URL_ANTIQUARY_ITEM_SELL;
				break;
			case AntiquaryItemLog:
				s = BOKUMAKACOM_SERVICE_URL_ANTIQUARY_ITEM_LOG;
				break;
			case AntiquaryMarketInfo:
				s = BOKUMAKACOM_SERVICE_URL_ANTIQUARY_MARKET_INFO;
				break;
			case AntiquaryUnit:
				s = BOKUMAKACOM_SERVICE_URL_ANTIQUARY_UNIT;
				break;
			case AntiquaryUnitBuy:
				s = BOKUMAKACOM_SERVICE_URL_ANTIQUARY_UNIT_BUY;
				break;
			case AntiquaryUnitSell:
				s = BOKUMAKACOM_SERVICE_URL_ANTIQUARY_UNIT_SELL;
				break;
			case AntiquaryUnitLog:
				s = BOKUMAKACOM_SERVICE_URL_ANTIQUARY_UNIT_LOG;
				break;
			case Lot:
				s = BOKUMAKACOM_SERVICE_URL_LOT;
				break;
			case LotDetail:
				s = BOKUMAKACOM_SERVICE_URL_LOT_DETAIL;
				break;
			case LotBuy:
				s = BOKUMAKACOM_SERVICE_URL_LOT_BUY;
				break;
			case LotExchange:
				s = BOKUMAKACOM_SERVICE_URL_LOT_EXCHANGE;
				break;
			case Record:
				s = BOKUMAKACOM_SERVICE_URL_RECORD;
				break;
			case RecordLog:
				s = BOKUMAKACOM_SERVICE_URL_RECORD_LOG;
				break;
			case RecordLogAll:
				s = BOKUMAKACOM_SERVICE_URL_RECORD_LOG_ALL;
				break;
			case RecordLogDetail:
				s = BOKUMAKACOM_SERVICE_URL_RECORD_LOG_DETAIL;
				break;
			case RecordAreaDetail:
				s = BOKUMAKACOM_SERVICE_URL_RECORD_AREA_DETAIL;
				break;
			case ListEnemy:
				s = BOKUMAKACOM_SERVICE_URL_LIST_ENEMY;
				break;
			case ListItem:
				s = BOKUMAKACOM_SERVICE_URL_LIST_ITEM;
				break;
			case ListUnit:
				s = BOKUMAKACOM_SERVICE_URL_LIST_UNIT;
				break;
			case ListUnitDetail:
				s = BOKUMAKACOM_SERVICE_URL_LIST_UNIT_DETAIL;
				break;
			case ListCatergory:
				s = BOKUMAKACOM_SERVICE_URL_LIST_CATEGORY;
				break;
			case ServerLock:
				s = BOKUMAKACOM_SERVICE_URL_SERVER_LOCK;
				break;
			case ServerUnlock:
				s = BOKUMAKACOM_SERVICE_URL_SERVER_UNLOCK;
				break;
			case PlayerLock:
				s = BOKUMAKACOM_SERVICE_URL_PLAYER_LOCK;
				break;
			case PlayerUnlock:
				s = BOKUMAKACOM_SERVICE_URL_PLAYER_UNLOCK;
				break;
			case KingMoveEntry:
				s = BOKUMAKACOM_SERVICE_URL_KING_MOVE_ENTRY;
				break;
			case KingMoveRun:
				s = BOKUMAKACOM_SERVICE_URL_KING_MOVE_RUN;
				break;
			case KingMoveExist:
				s = BOKUMAKACOM_SERVICE_URL_KING_MOVE_EXIST;
				break;
			case TradesMakeKey:
				s = BOKUMAKACOM_SERVICE_URL_TRADES_MAKE_KEY;
				break;
			case TradesLists:
				s = BOKUMAKACOM_SERVICE_URL_TRADES_LISTS;
				break;
			case TradesRun:
				s = BOKUMAKACOM_SERVICE_URL_TRADES_RUN;
				break;
			case TradesCheck:
				s = BOKUMAKACOM_SERVICE_URL_TRADES_CHECK;
				break;
			case TradeLogsList:
				s = BOKUMAKACOM_SERVICE_URL_TRADELOGS_LIST;
				break;
			case MaintenanceServer:
				return String.format("%s%s", BOKUMAKACOM_MAINTENANCE_URL, BOKUMAKACOM_SERVICE_URL_MAINTENANCE_SERVER);
			default:
				s = "";
				break;
		}
		// Debug builds may be switched to the test server
		if (Define.DEBUG(context) && context != null) {
			if (Setting.getBoolean(context, "DEBUG_TESTSERVER", false)) {
				return BOKUMAKACOM_SERVICE_URL_DEBUG.concat(s);
			}
			return BOKUMAKACOM_SERVICE_URL.concat(s);
		}
		// Non-debug builds, and any call with a null context, pass the full live URL as the second
		// argument to Setting.serverUrl and return its result as is.
		return Setting.serverUrl(context, BOKUMAKACOM_SERVICE_URL.concat(s));
	}

	/**
	 * Names one request kind per constant, and getUrl turns each into a URL. Several share a path:
	 * KingsThrone, Operations and Training; the six restore kinds; Area and AreaDetail; Item and
	 * ItemDetail. A new constant needs its own case in getUrl, or it falls to the default branch
	 * and yields a bare base URL.
	 */
	public enum BokumakaComType {
		LowerBoundNotices,
		LowerBoundNoticesAdmin,
		LowerBoundReport,
		LowerBoundPushSetting,
		KingsThrone,
		KingsThroneMake,
		KingsThroneAttributes,
		KingsThroneDelete,
		KingsThroneInputName,
		Operations,
		OperationsExecution,
		OperationsTime,
		OperationsTactics,
		OperationsLastUnits,
		OperationsGetUnits,
		OperationsGetItems,
		OperationsRestore,
		OperationsRestoreUnits,
		OperationsRestoreItems,
		Area,
		AreaDetail,
		Item,
		ItemDetail,
		Unit,
		UnitDetail,
		UnitSnapshotOperationDetail,
		UnitSnapshotTrainingDetail,
		UnitInputName,
		SpecialAbilities,
		Headquarters,
		HeadquartersConstructionSite,
		HeadquartersBuy,
		Training,
		TrainingDetail,
		TrainingExecution,
		TrainingLog,
		TrainingFacility,
		TrainingFacilityBuy,
		TrainingLastUnits,
		TrainingRestore,
		TrainingRestoreUnits,
		TrainingRestoreItems,
		AntiquaryItem,
		AntiquaryItemBuy,
		AntiquaryItemSell,
		AntiquaryItemLog,
		AntiquaryMarketInfo,
		AntiquaryUnit,
		AntiquaryUnitBuy,
		AntiquaryUnitSell,
		AntiquaryUnitLog,
		Lot,
		LotDetail,
		LotBuy,
		LotExchange,
		Record,
		RecordLog,
		RecordLogAll,
		RecordLogDetail,
		RecordAreaDetail,
		ListEnemy,
		ListItem,
		ListUnit,
		ListUnitDetail,
		ListCatergory,
		ServerLock,
		ServerUnlock,
		PlayerLock,
		PlayerUnlock,
		KingMoveEntry,
		KingMoveRun,
		KingMoveExist,
		TradesMakeKey,
		TradesLists,
		TradesRun,
		TradesCheck,
		TradeLogsList,
		MaintenanceServer,
	}

	// POST
	public final static String BOKUMAKACOM_MESSAGE_POST_KIND = "kind";
	public final static String BOKUMAKACOM_MESSAGE_POST_JSON = "json";
	public final static String BOKUMAKACOM_MESSAGE_POST_RETURN_CODE = "ret";
	public final static String BOKUMAKACOM_MESSAGE_POST_EXCEPTION = "exception";
	
	// Server error codes
	public final static int ERRORCODE_PARAM_ERROR = 1;
	/**
	 * The codes fall in numeric bands: 1–16 for general errors with 7–9 absent, 100–106 and
	 * 120–126, 200–202, 300–314 plus 350, 400–405, and -1 to -4. A value not listed has no name in
	 * this class.
	 */
	public final static int ERRORCODE_DB_ERROR = 2;
	public final static int ERRORCODE_VERSION_ERROR = 3;
	public final static int ERRORCODE_PLAYER_NOTHING = 4;
	public final static int ERRORCODE_IOS_VERSION_ERROR = 5;
	public final static int ERRORCODE_PLAYER_NOTHING_LOCK = 6;
	public final static int ERRORCODE_INSUFFICIENT_FUNDS_HELD = 10;
	public final static int ERRORCODE_ITEM_OVERFLOW = 11;
	public final static int ERRORCODE_UNIT_OVERFLOW = 12;
	public final static int ERRORCODE_UNIT_EMPTY = 13;
	public final static int ERRORCODE_UNIT_EMPTY_OBEDIENCE = 14;
	public final static int ERRORCODE_PRICE_UNMATCH = 15;
	public final static int ERRORCODE_ITEM_LIMIT_OVER = 16;
	/**
	 * The negative codes are listed out of numeric order (-2, -1, -3, -4), so read the values
	 * rather than the line order when matching a reply.
	 */
	public final static int ERRORCODE_PLAYER_LOCK = -2;
	public final static int ERRORCODE_SERVER_MAINTENANCE = -1;
	public final static int ERRORCODE_TRADE_LOCK = -3;
	public final static int ERRORCODE_TRADE_PLAYER_LOCK = -4;
	/**
	 * Codes named for operations occupy 100–106 and those named for training occupy 120–126. Both
	 * bands sit well below the trade band that starts at 300.
	 */
	public final static int ERRORCODE_OPERATIONS_EXECUTION = 100;
	public final static int ERRORCODE_OPERATIONS_UNIT_MAX = 101;
	public final static int ERRORCODE_OPERATIONS_ITEM_MAX = 102;
	public final static int ERRORCODE_OPERATIONS_OBEDIENCE_LV_ERROR = 103;
	public final static int ERRORCODE_OPERATIONS_AREA_ERROR = 104;
	public final static int ERRORCODE_OPERATIONS_UNIT_ERROR = 105;
	public final static int ERRORCODE_OPERATIONS_ITEM_ERROR = 106;
	public final static int ERRORCODE_TRAINING_EXECUTION = 120;
	public final static int ERRORCODE_TRAINING_UNIT_OPERATION = 121;
	public final static int ERRORCODE_TRAINING_ITEM_OPERATION = 122;
	public final static int ERRORCODE_TRAINING_TRAINING_SCHOOL_NON = 123;
	public final static int ERRORCODE_TRAINING_UNIT_MAX = 124;
	public final static int ERRORCODE_TRAINING_ITEM_MAX = 125;
	public final static int ERRORCODE_TRAINING_OBEDIENCE_LV_ERROR = 126;
	/**
	 * The lottery band 400–405 is contiguous. 405 is named for purchase, while the other five are
	 * named for exchange.
	 */
	public final static int ERRORCODE_LOTEXCHANGE_NOT_EXCHANGE = 400;
	public final static int ERRORCODE_LOTEXCHANGE_EXPIRATION = 401;
	public final static int ERRORCODE_LOTEXCHANGE_DIFFERENCE = 402;
	public final static int ERRORCODE_LOTEXCHANGE_ITEM_OVERFLOW = 403;
	public final static int ERRORCODE_LOTEXCHANGE_UNIT_OVERFLOW = 404;
	public final static int ERRORCODE_LOT_NOT_PURCHASE = 405;
	/**
	 * This run starts at 301, but 300 and 350 are declared after 314. The trade band therefore
	 * covers 300–314, with 350 standing apart from it.
	 */
	public final static int ERRORCODE_TRADE_UNIT_MAX = 301;
	public final static int ERRORCODE_TRADE_ITEM_MAX = 302;
	public final static int ERRORCODE_TRADE_UNIT_USE = 303;
	public final static int ERRORCODE_TRADE_ITEM_USE = 304;
	public final static int ERRORCODE_TRADE_UNIT_UNMATCH = 305;
	public final static int ERRORCODE_TRADE_ITEM_UNMATCH = 306;
	public final static int ERRORCODE_TRADE_PLAYER_NOTHING = 307;
	public final static int ERRORCODE_TRADE_ITEM_MINUS = 308;
	public final static int ERRORCODE_TRADE_ITEM_OVERFLOW = 309;
	public final static int ERRORCODE_TRADE_UNIT_NOTHING = 310;
	public final static int ERRORCODE_TRADE_UNIT_OVERFLOW = 311;
	public final static int ERRORCODE_TRADE_UNIT_OLV = 312;
	public final static int ERRORCODE_TRADE_ITEM_SPECIAL = 313;
	public final static int ERRORCODE_TRADE_UNIT_SPECIAL = 314;
	/**
	 * Declared after the 301–314 run even though it is the lowest trade value.
	 */
	public final static int ERRORCODE_TRADE_INFO_UNKNOWN = 300;

	public final static int ERRORCODE_TRADE_OTHER_ERROR = 350;
	
	/**
	 * Declared in descending order (202, 201, 200). The names share no common prefix, so only the
	 * numbers group these three.
	 */
	public final static int ERRORCODE_MIGRATION_NO_DATA = 202;
	public final static int ERRORCODE_SATAN_ALREADY_EXISTS = 201;
	public final static int ERRORCODE_COMBINATION_ALREADY_EXISTS = 200;

}
