/*
 * Holds the app's shared constants (status and kind codes, limits, layout sizes, image file names)
 * together with static lookup tables and the helpers that read them. Unit categories, item
 * categories and training dolls live in flat String arrays read in fixed strides: getUnitCategory
 * and getItemCategory scan five fields per row, while getTrainingDoll and getTrainingDoll2nd index
 * eight fields per row and turn them into keyed Hashtables. The rank helpers read two parallel
 * arrays, one of rank names and one of ascending thresholds. The party helpers convert between
 * KingParty objects and a JSON array kept through Setting under one key. The remaining helpers
 * format numbers and times, parse strings with fallbacks, drive the soft keyboard and match the
 * device's Wi-Fi address against fixed lists.
 */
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

/**
 * Every member is static, so the class carries no per-instance state and callers reach everything
 * through the class name. The lookup methods read private tables declared further down, and
 * several of them write table sizes as literals rather than reading them from those tables, so any
 * change to a table's shape has to be checked against the methods that read it.
 */
public class Define {
	public static final String IMAGE_MAP 						= "map.png";

	public static final String GCM_SENDER_ID 					= "YOUR_GCM_SENDER_ID";

	/**
	 * The item category table holds 24 rows, so this limit of 30 leaves room for six more rows
	 * before it is reached.
	 */
	public static final int ITEM_CATEGORY_MAXCOUNT				= 30;

	/**
	 * Check kinds and check statuses are two separate 0/1 code pairs. CheckKindOperations and
	 * CheckStatusStop both equal 0, so a stored value cannot be told apart without knowing which
	 * pair it came from.
	 */
	public static final int CheckKindOperations					= 0;
	public static final int CheckKindTraining					= 1;
	public static final int CheckStatusStop						= 0;
	public static final int CheckStatusExecution				= 1;
	public static final int KINDLE_CHECK						= 0;

	/**
	 * Same package as the imported R class, but written out as a literal, so renaming the
	 * application package means changing this string by hand as well.
	 */
	public static final String PACKAGE_NAME 					="jp.co.ralberix.android.Bokumaka";
	public static final String URL_HP 							= "http://game.example/main";
	public static final String URL_TWITTER						= "http://twitter.com/#!/example_game";
	public static final String APP_NAME							= "Bokumaka";
	/**
	 * Holds only the scheme part, ending at the colon, with no slashes or path after it.
	 */
	public static final String URL_SCHEME						= "bokumaka:";
	/**
	 * Each saved-file name has a _DEBUG twin that differs only by an extra D before the extension,
	 * which keeps debug and release data in separate files.
	 */
	public static final String LASTTRAININGFILE_NAME			= "BokumakaTS.dat";
	public static final String LASTTRAININGFILE_NAME_DEBUG		= "BokumakaTS_D.dat";
	public static final String LASTOPERATIONSFILE_NAME			= "BokumakaOP.dat";
	public static final String LASTOPERATIONSFILE_NAME_DEBUG	= "BokumakaOP_D.dat";

	/** Report kind codes */
	public static final int ReportKindImpression				= 0;
	/**
	 * Report kinds form three blocks of eight: demand codes 1 to 8, defect codes 9 to 16 and
	 * question codes 17 to 24. Each block lists the same letter suffixes in the same order, with
	 * Other last, so a code equals the block's first code plus the suffix's position. For example
	 * DefectK is 9 + 3 = 12, and QuestionK is 17 + 3 = 20.
	 */
	public static final int ReportKindDemandA					= 1;
	public static final int ReportKindDemandG					= 2;
	public static final int ReportKindDemandL					= 3;
	public static final int ReportKindDemandK					= 4;
	public static final int ReportKindDemandO					= 5;
	public static final int ReportKindDemandH					= 6;
	public static final int ReportKindDemandR					= 7;
	/**
	 * Other closes each block at its eighth slot, giving 8, 16 and 24.
	 */
	public static final int ReportKindDemandOther				= 8;
	public static final int ReportKindDefectA					= 9;
	public static final int ReportKindDefectG					= 10;
	public static final int ReportKindDefectL					= 11;
	public static final int ReportKindDefectK					= 12;
	public static final int ReportKindDefectO					= 13;
	public static final int ReportKindDefectH					= 14;
	public static final int ReportKindDefectR					= 15;
	public static final int ReportKindDefectOther				= 16;
	public static final int ReportKindQuestionA					= 17;
	public static final int ReportKindQuestionG					= 18;
	public static final int ReportKindQuestionL					= 19;
	public static final int ReportKindQuestionK					= 20;
	public static final int ReportKindQuestionO					= 21;
	public static final int ReportKindQuestionH					= 22;
	public static final int ReportKindQuestionR					= 23;
	public static final int ReportKindQuestionOther				= 24;
	/**
	 * 99 lies outside the three blocks, leaving 25 to 98 unassigned.
	 */
	public static final int ReportKindOther						= 99;

	/**
	 * Unit status codes are Strings, so callers must compare them with equals rather than ==.
	 */
	public static final String UnitStatusNon					= "0";
	public static final String UnitStatusOperation				= "1";
	public static final String UnitStatusTraining				= "2";
	/**
	 * Each save status is the matching base status plus 100: OperationSave 101 pairs with
	 * Operation 1, and TrainingSave 102 pairs with Training 2.
	 */
	public static final String UnitStatusOperationSave			= "101";
	public static final String UnitStatusTrainingSave			= "102";

	public static final int PARTY_REGIST_MAX					= 20;

	public static final int UNIT_CATEGORY_MAXCOUNT				= 30;
	/**
	 * getUnitCategoryImage looks up category 30 as 99, but it writes 99 there as a literal rather
	 * than reading this constant.
	 */
	public static final int UNIT_CATEGORY_TEST					= 99;
	/**
	 * getUnitCategory uses the same number as a literal. Ids below 10000 fall back to the unit
	 * placeholder image, and ids from 10000 up fall back to the enemy one. The enemy rows of the
	 * unit category table start at 10001.
	 */
	public static final int UNIT_CATEGORY_ENEMY					= 10000;

	/**
	 * Player modes and get flags are String codes that reuse the same small numbers: modes run 0
	 * to 2, flags run 0 to 4. Compare them with equals, and keep track of which group a stored
	 * value belongs to.
	 */
	public static final String ModePlayerDefault				= "0";
	public static final String ModePlayerOperations				= "1";
	public static final String ModePlayerTraining				= "2";
	public static final String GetFlgDefault					= "0";
	public static final String GetFlgMOnly						= "1";
	public static final String GetFlgTOnly						= "2";
	public static final String GetFlgMTOnly						= "3";
	public static final String GetFlgEvolution					= "4";
	/** Reload interval in milliseconds (30 minutes) */
	public static final long RELOAD_INTERVAL					= 1800000L;
	/** Reload interval in milliseconds (1 hour) */
	public static final long RELOAD_INTERVAL_TOPMOVE			= 3600000L;
	public static final int LOGO_DISP_TIME = 3;

	/**
	 * New flags are String codes 0 to 4. NewFlgNew, NewFlgLvUP and NewFlgChange line up by name
	 * with the IMAGE_NEW, IMAGE_LVUP and IMAGE_CHANGE mark files further down.
	 */
	public static final String NewFlgDefault	= "0";
	public static final String NewFlgNew		= "1";
	public static final String NewFlgLvUP		= "2";
	public static final String NewFlgChange		= "3";
	public static final String NewFlgTrade		= "4";

	// Debug settings
	private static final boolean DEBUG_FLG			= false;
	private static final String  MAINTENANCE_MODE_FLG = "1";
	/**
	 * Each of these three values is the same text as its constant's name.
	 */
	public static final String  DEBUG_SERVER_ERROR_LOG     = "DEBUG_SERVER_ERROR_LOG";
	public static final String  DEBUG_SERVER_ERROR_CODE    = "DEBUG_SERVER_ERROR_CODE";
	public static final String  DEBUG_SERVER_ERROR_TIME    = "DEBUG_SERVER_ERROR_TIME";
	/** Wi-Fi MAC addresses of debug devices */
	private static final String[] DEBUG_WIFIMACADDR_LIST = {
		"00:00:5e:00:53:01",
		"00:00:5e:00:53:02",
		"00:00:5e:00:53:03",
		"00:00:5e:00:53:04",
		"00:00:5e:00:53:05",
		"00:00:5e:00:53:06",
		"00:00:5e:00:53:07",
		"00:00:5e:00:53:08",
		"02:00:00:00:00:00",
	};
	/** Wi-Fi MAC addresses of devices allowed during maintenance */
	private static final String[] DEBUG_MAINTENANCE_WIFIMACADDR_LIST = {
		"00:00:5e:00:53:01",
		"00:00:5e:00:53:02",
		"00:00:5e:00:53:03",
		"00:00:5e:00:53:05",
		"00:00:5e:00:53:06",
		"00:00:5e:00:53:07",
		"00:00:5e:00:53:08",
		"02:00:00:00:00:00",
	};

	/**
	 * Matches the length of both rank arrays. getUnitRankName, getUnitRankNameByValue,
	 * getUnitRankValue and getUnitRankCount each write 65 as a literal instead of reading this
	 * constant, so changing the number of ranks means updating those literals as well.
	 */
	public static final int _UNITRANK_COUNT = 65;
	/** Unit rank names, paired by index with _UNITRANK_VALUE */
	public static final String[] _UNITRANK_NAME =	{"G-","G","G+","F-","F","F+","E-","E","E+",
													"D-","D","D+","C-","C","C+","B-","B","B+",
													"A-","A","A+","S-","S","S+",
		
													"SS-","SS","SS+","SSS-","SSS","SSS+",
													"SSS++","SSS+++","X-","X","X+",
													"XX-","XX","XX+","XXX-","XXX","XXX+",
													"XXX++","XXX+++","EX-","EX","EX+","EX++","EX+++",
													"UX-","UX","UX+","UX++","UX+++","UEX-","UEX","UEX+",
													"UEX++","UEX+++",
		
													"UEX+4","UEX+5","UEX+6","UEX+7","UEX+8","UEX+9","UEX+X"};
	
	/**
	 * The thresholds must stay in strictly ascending order, because getUnitRankNameByValue returns
	 * the name at the first index whose threshold exceeds the input. Steps are 30 up to 960 at
	 * index 32. After that they widen, through 90, 120, 150, 300, 600 and 900, up to 16740 at
	 * index 64. Each threshold pairs by index with the name at the same index in _UNITRANK_NAME.
	 */
	public static final int[] _UNITRANK_VALUE = 	{0,30,60,90,120,150,180,210,240,
													270,300,330,360,390,420,450,480,510,
													540,570,600,630,660,690,
													720,750,780,810,840,870,900,930,960,1050,1140,1230,
													1350,1470,1590,1740,1890,2040,2190,2340,2640,2940,3240,3540,3840,
													4440,5040,5640,6240,6840,7740,8640,9540,10440,11340,12240,13140,14040,
													14940,15840,16740};
	
	/**
	 * Equals the length of _ATTR. getAttrCount and getAttrName read _ATTR.length rather than this
	 * constant.
	 */
	private static final int _ATTR_COUNT = 6;
	/**
	 * Six attribute names written as Unicode escapes. Index 0 also serves as the fallback that
	 * getAttrName returns for ids at or above the array length.
	 */
	private static final String[] _ATTR = new String[]{"\u7121","\u6728","\u706b","\u571f","\u91d1","\u6c34"};

	/** Unit categories, five entries each: id, name, short name, order, image file */
	private static final String[] _UNIT_CATEGORY_DATA = new String[]{
    	"1","\u9b3c","\u9b3c","1","unit_ogre.png",
    	"2","\u30a6\u30fc\u30ba","\u30a6","2","unit_ooze.png",
    	"3","\u52d5\u7269","\u52d5","3","unit_animal.png",
    	"4","\u9b54\u754c\u6606\u866b","\u866b","4","unit_hell_insect.png",
    	"5","\u9b54\u754c\u690d\u7269","\u690d","5","unit_hell_plant.png",
    	"6","\u30a2\u30f3\u30c7\u30c3\u30c9","\u6b7b","6","unit_undead.png",
    	"7","\u7363\u4eba","\u4eba","7","unit_therianthrope.png",
    	"8","\u9b5a\u4eba","\u9b5a","8","unit_merman.png",
    	"17","\u4e9c\u4eba","\u4e9c","9","unit_demi_human.png",
    	"9","\u5de8\u4eba","\u5de8","10","unit_giant.png",
    	"10","\u7121\u6a5f\u751f\u7269","\u7121","11","unit_biological_inorganic.png",
    	"11","\u7adc","\u7adc","12","unit_dragon.png",
    	"12","\u7cbe\u970a","\u7cbe","13","unit_spirit.png",
    	"13","\u6d77\u9b54","\u6d77","14","unit_sea_monster.png",
    	"14","\u9b54\u65cf","\u9b54","15","unit_demons.png",
    	"15","\u9b54\u7363","\u7363","16","unit_beast.png",
    	"16","\u9b54\u795e","\u795e","17","unit_devil.png",
    	"10001","\u52d5\u7269","\u52d5","10001","unit_h_animal.png" ,
    	"10002","\u6751\u6c11","\u6751","10002","unit_h_farmers.png" ,
    	"10003","\u753a\u6c11","\u753a","10003","unit_h_townspeople.png" ,
    	"10004","\u81ea\u8b66\u56e3","\u8b66","10004","unit_h_neighborhood_watch.png" ,
    	"10005","\u76d7\u8cca","\u76d7","10005","unit_h_thief.png" ,
    	"10006","\u50e7\u4fb6","\u50e7","10006","unit_h_priest.png" ,
    	"10007","\u6226\u58eb","\u6226","10007","unit_h_warrior.png" ,
    	"10008","\u9b54\u6cd5\u4f7f\u3044","\u6cd5","10008","unit_h_magician.png" ,
    	"10009","\u683c\u95d8\u5bb6","\u683c","10009","unit_h_fighter.png" ,
    	"10010","\u60aa\u4eba","\u60aa","10010","unit_h_badman.png" ,
    	"10011","\u30d0\u30fc\u30c9","\u30d0","10011","unit_h_bard.png" ,
    	"10012","\u30c6\u30a4\u30de\u30fc","\u30c6","10012","unit_h_trainer.png" ,
    	"10013","\u8cb4\u65cf","\u8cb4","10013","unit_h_noble.png" ,
    	"10014","\u30a8\u30eb\u30d5","\u30a8","10014","unit_h_elf.png" ,
    	"10015","\u30c9\u30ef\u30fc\u30d5","\u30c9","10015","unit_h_dwarf.png",
    	"10023","\u30a2\u30f3\u30c7\u30c3\u30c9","\u6b7b","10016","unit_h_undead.png",
    	"10016","\u5c0f\u4eba","\u5c0f","10017","unit_h_midget.png" ,
    	"10017","\u5de8\u4eba","\u5de8","10018","unit_h_giant.png" ,
    	"10018","\u7363\u4eba","\u7363","10019","unit_h_therianthrope.png" ,
    	"10019","\u5996\u7cbe","\u5996","10020","unit_h_fairy.png" ,
    	"10020","\u7cbe\u970a","\u7cbe","10021","unit_h_spirit.png",
    	"10021","\u9b54\u7363","\u9b54","10022","unit_h_beast.png" ,
    	"10022","\u795e","\u795e","10023","unit_h_god.png",
	};

	/**
	 * Special ability codes are grouped by range. 0 to 12 are consecutive single abilities, 100
	 * with 119 and 200 with 209 bound two spans, 300 to 303 form another consecutive group, and
	 * the 1000s hold the last three.
	 */
	public static final int SpecialAbilityMultipleAttacks = 0;
	public static final int SpecialAbilitySpecialAttack = 1;
	public static final int SpecialAbilityRecovery = 2;
	public static final int SpecialAbilityPoison = 3;
	public static final int SpecialAbilityTorpor = 4;
	public static final int SpecialAbilitySleep = 5;
	public static final int SpecialAbilityConfusion = 6;
	public static final int SpecialAbilityFascination = 7;
	public static final int SpecialAbilityStateRecovery = 8;
	public static final int SpecialAbilityDetoxification = 9;
	public static final int SpecialAbilityMagic = 10;
	public static final int SpecialAbilityBreath = 11;
	public static final int SpecialAbilitySpecialAttack2 = 12;
	/**
	 * Only these two bounding values are named. The codes between 100 and 119 have no constant of
	 * their own in this class.
	 */
	public static final int SpecialAbilityAbilityUp_s = 100;
	public static final int SpecialAbilityAbilityUp_e = 119;
	/**
	 * The same two-value pattern as above, here at 200 and 209.
	 */
	public static final int SpecialAbilityResistanceUp_s = 200;
	public static final int SpecialAbilityResistanceUp_e = 209;
	public static final int SpecialAbilityProgressionUp = 300;
	public static final int SpecialAbilityExperienceUp = 301;
	public static final int SpecialAbilityTreasureUp = 302;
	public static final int SpecialAbilityJailUp = 303;
	/**
	 * 1000 and 1001 are adjacent, while 1100 stands apart from them.
	 */
	public static final int SpecialAbilityGoodLuck = 1000;
	public static final int SpecialAbilityTrapAvoidance = 1001;
	public static final int SpecialAbilityUnlucky = 1100;
	
	/**
	 * Matches the item category row with id 51, which getItemCategory finds at row index 13.
	 */
	public static final int ITEM_CATEGORY_STONE = 51;

	/**
	 * Larger than every id in the item category table, whose highest id is 9999.
	 */
	public static final int ITEM_CATEGORY_MAX = 10000;
	/**
	 * Matches the last row of the item category table, at row index 23.
	 */
	public static final int ITEM_CATEGORY_SPECIAL = 9999;
	/**
	 * getTrainingDoll2nd passes this same number to getItemCategory as a literal, so the constant
	 * and that call must agree if the doll category id ever changes.
	 */
	public static final int ITEM_CATEGORY_DOOL = 201;
	/**
	 * Matches the item category row with id 1001, at row index 22.
	 */
	public static final int ITEM_CATEGORY_LOTTERY = 1001;

	/* Main menu layout */
	public static final float MENU_INFOMATION_HEIGHT	= 280;	
	/**
	 * The information panel spans 60 to 210 across and 20 to 300 down, so it ends above the row of
	 * three buttons that starts at 320.
	 */
	public static final float MENU_INFOMATION_WIDTH	= 150;	
	public static final float MENU_INFOMATION_LEFT	= 60;	
	public static final float MENU_INFOMATION_TOP	= 20;	
	
	/**
	 * The HP button spans 110 to 210 across. Together with the other-app button at 5 to 105 and
	 * the Twitter button at 215 to 315, the three buttons sit in one row from 320 to 354 down,
	 * with gaps of 5 between them.
	 */
	public static final float MENU_BUTTON_HP_LEFT	= 110;	
	public static final float MENU_BUTTON_HP_TOP	= 320;	
	public static final float MENU_BUTTON_HP_HEIGHT	= 34;	
	public static final float MENU_BUTTON_HP_WIDTH	= 100;	

	public static final float MENU_BUTTON_TWITTER_LEFT		= 215;	
	public static final float MENU_BUTTON_TWITTER_TOP		= 320;	
	public static final float MENU_BUTTON_TWITTER_HEIGHT	= 34;	
	public static final float MENU_BUTTON_TWITTER_WIDTH		= 100;	

	/**
	 * This is the leftmost of the three buttons in the row. Its left edge of 5 mirrors the 5 left
	 * over on the right of the Twitter button if the row is 320 wide.
	 */
	public static final float MENU_BUTTON_OTHER_APP_LEFT	= 5;	
	public static final float MENU_BUTTON_OTHER_APP_TOP		= 320;	
	public static final float MENU_BUTTON_OTHER_APP_HEIGHT	= 34;	
	public static final float MENU_BUTTON_OTHER_APP_WIDTH	= 100;	

	/**
	 * The play button's left edge of 76.5 plus half its width, 83.5, puts its centre at 160. It
	 * spans 395 to 452 down, below the row of three buttons.
	 */
	public static final float MENU_BUTTON_PLAY_LEFT		= 76.5f;	
	public static final float MENU_BUTTON_PLAY_TOP		= 395;	
	public static final float MENU_BUTTON_PLAY_HEIGHT	= 57;	
	public static final float MENU_BUTTON_PLAY_WIDTH	= 167;		

	public static final float CELL_DEFAULT_HEIGHT = 44;
	public static final float CELL_FULL = 295;
	public static final float CELL_REPORT_HEIGHT = 100;
	public static final float CELL_NOTES_HEIGHT = 140;
	public static final float CELL_WEB_HEIGHT = 250;

	public static final float CELL_DETAIL_HEIGHT = 140;
	
	// Map cell
	public static final float CELL_MAP_HEIGHT = 120;
	/**
	 * The map number mark is a 20 by 20 square.
	 */
	public static final float CELL_MAP_NO_WIDTH = 20;
	public static final float CELL_MAP_NO_HEIGHT = 20;

	// Map image in a cell
	public static final float CELL_MAPIMAGE_TOP = 10;
	/**
	 * A map image at top 10 with height 100 ends at 110, which leaves 10 below it in a
	 * CELL_MAP_HEIGHT of 120.
	 */
	public static final float CELL_MAPIMAGE_LEFT = 10;
	public static final float CELL_MAPIMAGE_HEIGHT = 100;
	public static final float CELL_MAPIMAGE_WIDTH = 280;

	/**
	 * Both values are derived from CELL_MAPIMAGE_HEIGHT, so changing the map image height moves
	 * them too: 100 + 20 = 120 here, and 100 + 80 = 180 for the unit list cell.
	 */
	public static final float CELL_EVENT_IMAGE_HEIGHT = CELL_MAPIMAGE_HEIGHT + 20;
	public static final float CELL_EVENT_UNITLIST_HEIGHT = CELL_MAPIMAGE_HEIGHT + 80;

	// Event image in a cell
	public static final float CELL_EVENTIMAGE_TOP = 10;
	/**
	 * Same inset and size as the map image values above, but declared separately, so changing one
	 * set leaves the other unchanged.
	 */
	public static final float CELL_EVENTIMAGE_LEFT = 10;
	public static final float CELL_EVENTIMAGE_HEIGHT = 100;
	public static final float CELL_EVENTIMAGE_WIDTH = 280;

	/**
	 * Written as the product 11 * 17, which gives 187.
	 */
	public static final float CELL_DISCLAIMER_HEIGHT = 11*17;
	
	public static final int ENEMY_CATEGORY_MAXCOUNT				= 30;
	/**
	 * The fallback rows in getUnitCategory and getItemCategory spell out this file name and the
	 * three below as literals rather than reading these constants, so renaming a placeholder file
	 * needs both places changed.
	 */
	public static final String IMAGE_NOIMAGE 					= "noimage.png";
	public static final String IMAGE_NOIMAGE_UNIT				= "noimageUnit.png";
	public static final String IMAGE_NOIMAGE_ENEMY				= "noimageEnemy.png";
	public static final String IMAGE_NOIMAGE_ITEM				= "noimageItem.png";
	/**
	 * Same file name as IMAGE_NOIMAGE.
	 */
	public static final String IMAGE_NOIMAGE_HEADQUARTERS		= "noimage.png";
	/**
	 * List icons for event types. The IMAGE_EVENT_DETAIL_ entries below reuse the same base names
	 * with a p_ infix; POW and TREASURE point at the unit and item files.
	 */
	public static final String IMAGE_EVENT_BATTLE 				= "event_battle.png";
	public static final String IMAGE_EVENT_ITEM 				= "event_item.png";
	public static final String IMAGE_EVENT_START 				= "event_start.png";
	public static final String IMAGE_EVENT_END 					= "event_end.png";
	public static final String IMAGE_EVENT_UNIT 				= "event_unit.png";
	public static final String IMAGE_EVENT_RECAPTURE 			= "event_recapture.png";
	public static final String IMAGE_EVENT_MARCH 				= "event_march.png";
	public static final String IMAGE_EVENT_OTHER 				= "event_other.png";
	public static final String IMAGE_EVENT_DETAIL_BATTLE 		= "event_p_battle.png";
	public static final String IMAGE_EVENT_DETAIL_START 		= "event_p_start.png";
	public static final String IMAGE_EVENT_DETAIL_END 			= "event_p_end.png";
	public static final String IMAGE_EVENT_DETAIL_POW			= "event_p_unit.png";
	public static final String IMAGE_EVENT_DETAIL_TREASURE		= "event_p_item.png";
	public static final String IMAGE_ACCESSORY_CHECK_DISCLOSURE	= "accessory_check_disclosure.png";
	public static final String IMAGE_ACCESSORY_CHECK			= "accessory_check.png";
	public static final String IMAGE_ACCESSORY_CHECK_WHITE		= "accessory_check_white.png";
	public static final String IMAGE_ACCESSORY_DISCLOSURE		= "accessory_disclosure.png";
	public static final String IMAGE_DICTIONARY_UNIT			= "dictionary_unit.png";
	public static final String IMAGE_DICTIONARY_ENEMY			= "dictionary_enemy.png";
	public static final String IMAGE_DICTIONARY_ITEM			= "dictionary_item.png";
	public static final String IMAGE_RECORD						= "mark_record.png";
	public static final String IMAGE_KING						= "king.png";
	public static final String IMAGE_KING_THRONE 				= "mark_king_throne.png";
	/**
	 * The opening and the ending use the same file.
	 */
	public static final String IMAGE_STORY_OPENING				= "book.png";
	public static final String IMAGE_STORY_ENDING				= "book.png";
	/**
	 * Unlike the neighbouring names, these three end with an underscore and have no extension, so
	 * they are name prefixes rather than complete file names.
	 */
	public static final String IMAGE_SAVE_UNIT					= "image_save_unit_";
	public static final String IMAGE_SAVE_ENEMY					= "image_save_enemy_";
	public static final String IMAGE_SAVE_ITEM					= "image_save_item_";
	public static final String IMAGE_SAVE_BACKGROUND			= "image_save_background.png";
	public static final String IMAGE_OPERATIONS 				= "mark_operations.png";
	public static final String IMAGE_HEADQUARTERS 				= "mark_headquarters.png";
	public static final String IMAGE_UNIT 						= "bard.png";
	/**
	 * These three share the mark_ prefix with the other status marks, such as mark_record and
	 * mark_operations.
	 */
	public static final String IMAGE_NEW 						= "mark_new.png";
	public static final String IMAGE_LVUP 						= "mark_lvup.png";
	public static final String IMAGE_CHANGE						= "mark_change.png";
	public static final String IMAGE_ARROW_DOWN					= "arrowDown.png";
	public static final String IMAGE_ARROW_UP					= "arrowUp.png";
	public static final String IMAGE_ARROW_RIGHT				= "arrowRight.png";
	public static final String IMAGE_ARROW_LEFT					= "arrowLeft.png";
	public static final String IMAGE_LOWER_BOUND				= "mark_lower_bound.png";
	public static final String IMAGE_S				= "mark_s.png";
	public static final String IMAGE_HEADQUARTERS_UNIT 			= "unit_trade.png";
	public static final String IMAGE_HEADQUARTERS_ITEM 			= "item_trade.png";
	public static final String IMAGE_UNIT_SELL					= "unit_sell.png";
	public static final String IMAGE_UNIT_BUY					= "unit_buy.png";
	public static final String IMAGE_ITEM_SELL					= "item_sell.png";
	public static final String IMAGE_ITEM_BUY					= "item_buy.png";

	/**
	 * Three record states, each with its own file: NG, OK and playing.
	 */
	public static final String IMAGE_RECORD_NG					= "record_ng.png";
	public static final String IMAGE_RECORD_OK					= "record_ok.png";
	public static final String IMAGE_RECORD_PLAYING				= "record_playing.png";
	
	/** Notice kind codes */
	public static final String NoticeKindInformation 			= "0";
	/**
	 * Notice kinds are String codes. 0 to 6 are consecutive, while Private is 10 and Delete is 99,
	 * so the declaration order does not follow the numeric order.
	 */
	public static final String NoticeKindVersionUp 				= "1";
	public static final String NoticeKindEvent 					= "2";
	public static final String NoticeKindBug 					= "3";
	public static final String NoticeKindWarning 				= "4";
	public static final String NoticeKindEmergency 				= "5";
	public static final String NoticeKindOther 					= "6";
	public static final String NoticeKindDelete 				= "99";
	public static final String NoticeKindPrivate 				= "10";

	/**
	 * Holds two flat String tables in which each record spans a fixed number of consecutive elements:
	 * five for item categories (24 records, 120 elements) and eight for training dolls (20 records,
	 * 160 elements). Nothing marks where a record starts, so adding or dropping one element anywhere
	 * shifts every later record out of alignment; keep each table's length a multiple of its stride.
	 * In the category table the first and fourth fields hold the same id in every row. Training-doll
	 * ids are negative, which keeps them apart from the positive category ids. Their sixth field,
	 * "201", matches the category id of the 木偶人形 row. Their seventh field rises from 60 to 300000 down
	 * the list. Every value is stored as text, so numeric fields must be parsed before use.
	 */
	// Item categories, five fields per entry
	private static final String[] _ITEM_CATEGORY_DATA = {
		"1","ドリンク",             "飲","1",   "item_drink.png",
		"2","薬草",                 "草","2",   "item_herb.png",
		"3","キノコ",               "キ","3",   "item_mushroom.png",
		"4","タケノコ",             "タ","4",   "item_bamboo_shoot.png",
		"5","護符",                 "護","5",   "item_talisman.png",
		"11","秘薬",                "薬","11",  "item_elixir.png",
		"12","秘宝",                "秘","12",  "item_treasure.png",
		"21","杖",                  "杖","21",  "item_staff.png",
		"31","羅針盤",             	"羅","31",  "item_compus.png",
		"32","楽器",                "楽","32",  "item_music.png",
		"33","鍵",                  "鍵","33",  "item_key.png",
		"34","燭台",                "燭","34",  "item_candle.png",
		"35","書物",                "書","35",  "item_book.png",
		"51","鉱石",                "石","51",  "item_money.png",
		"52","宝石",                "宝","52",  "item_gem.png",
		"71","食品",                "食","71",  "item_pumpkin.png",
		"72","装備品",              "装","72",  "item_mask.png",
		"73","装飾品",              "飾","73",  "item_ornament.png",
		"81","実用品",              "実","81",  "item_trophy2.png",
		"82","記念品",              "記","82",  "item_memorabilia.png",
        "101","壺",                 "壺","101", "item_pot.png",
    	"201","木偶人形",			"偶","201",  "item_decrement_doll.png",
		"1001","籤",                "籤","1001","item_lottery.png",
		"9999","特別",               "特", "9999","item_special.png"

    };

	// Training dolls, eight fields per entry
	private static final String[] _ITEM_TRAINING_DOOL_DATA = {
		"-1000001","零式・木偶人形",	"訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","60","item_decrement_doll.png",
		"-1000002","零式・木偶人形(改)","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","80","item_decrement_doll.png",
		"-1000003","壱式・木偶人形",	"訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","100","item_decrement_doll.png",
		"-1000004","壱式・木偶人形(改)","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","120","item_decrement_doll.png",
		"-1000005","弐式・木偶人形",	"訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","180","item_decrement_doll.png",
		"-1000006","弐式・木偶人形(改)","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","240","item_decrement_doll.png",
		"-1000007","参式・木偶人形",	"訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","300","item_decrement_doll.png",
		"-1000008","参式・木偶人形(改)","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","400","item_decrement_doll.png",
		"-1000009","肆式・木偶人形",	"訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","600","item_decrement_doll.png",
		"-1000010","肆式・木偶人形(改)","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","1000","item_decrement_doll.png",
		"-1000011","伍式・木偶人形",	"訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","1400","item_decrement_doll.png",
		"-1000012","伍式・木偶人形(改)","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","2000","item_decrement_doll.png",
		"-1000013","陸式・木偶人形",	"訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","2800","item_decrement_doll.png",
		"-1000014","陸式・木偶人形(改)","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","4000","item_decrement_doll.png",
		"-1000015","質式・木偶人形",	"訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","12000","item_decrement_doll.png",
		"-1000016","質式・木偶人形(改)","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","25000","item_decrement_doll.png",
		"-1000017","捌式・木偶人形",	"訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","50000","item_decrement_doll.png",
		"-1000018","捌式・木偶人形(改)","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","100000","item_decrement_doll.png",
		"-1000019","玖式・木偶人形",	"訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","200000","item_decrement_doll.png",
		"-1000020","玖式・木偶人形(改)","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","300000","item_decrement_doll.png"
	};
	// Training dolls of each training school, 20 schools x 20 dolls, eight fields per entry
	private static final String[] _ITEM_TRAINING_DOOL2ND_DATA = {
		"-2010001","零式・木偶人形1号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","60","item_decrement_doll.png",
		"-2010002","零式・木偶人形2号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","120","item_decrement_doll.png",
		"-2010003","零式・木偶人形3号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","180","item_decrement_doll.png",
		"-2010004","零式・木偶人形4号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","240","item_decrement_doll.png",
		"-2010005","零式・木偶人形5号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","300","item_decrement_doll.png",
		"-2010006","零式・木偶人形6号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","360","item_decrement_doll.png",
		"-2010007","零式・木偶人形7号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","420","item_decrement_doll.png",
		"-2010008","零式・木偶人形8号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","480","item_decrement_doll.png",
		"-2010009","零式・木偶人形9号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","540","item_decrement_doll.png",
		"-2010010","零式・木偶人形10号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","600","item_decrement_doll.png",
		"-2010011","零式・木偶人形11号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","660","item_decrement_doll.png",
		"-2010012","零式・木偶人形12号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","720","item_decrement_doll.png",
		"-2010013","零式・木偶人形13号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","780","item_decrement_doll.png",
		"-2010014","零式・木偶人形14号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","840","item_decrement_doll.png",
		"-2010015","零式・木偶人形15号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","900","item_decrement_doll.png",
		"-2010016","零式・木偶人形16号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","960","item_decrement_doll.png",
		"-2010017","零式・木偶人形17号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","1020","item_decrement_doll.png",
		"-2010018","零式・木偶人形18号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","1080","item_decrement_doll.png",
		"-2010019","零式・木偶人形19号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","1140","item_decrement_doll.png",
		"-2010020","零式・木偶人形20号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","1200","item_decrement_doll.png",
		"-2020001","零式・木偶人形(改)1号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","80","item_decrement_doll.png",
		"-2020002","零式・木偶人形(改)2号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","160","item_decrement_doll.png",
		"-2020003","零式・木偶人形(改)3号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","240","item_decrement_doll.png",
		"-2020004","零式・木偶人形(改)4号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","320","item_decrement_doll.png",
		"-2020005","零式・木偶人形(改)5号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","400","item_decrement_doll.png",
		"-2020006","零式・木偶人形(改)6号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","480","item_decrement_doll.png",
		"-2020007","零式・木偶人形(改)7号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","560","item_decrement_doll.png",
		"-2020008","零式・木偶人形(改)8号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","640","item_decrement_doll.png",
		"-2020009","零式・木偶人形(改)9号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","720","item_decrement_doll.png",
		"-2020010","零式・木偶人形(改)10号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","800","item_decrement_doll.png",
		"-2020011","零式・木偶人形(改)11号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","880","item_decrement_doll.png",
		"-2020012","零式・木偶人形(改)12号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","960","item_decrement_doll.png",
		"-2020013","零式・木偶人形(改)13号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","1040","item_decrement_doll.png",
		"-2020014","零式・木偶人形(改)14号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","1120","item_decrement_doll.png",
		"-2020015","零式・木偶人形(改)15号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","1200","item_decrement_doll.png",
		"-2020016","零式・木偶人形(改)16号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","1280","item_decrement_doll.png",
		"-2020017","零式・木偶人形(改)17号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","1360","item_decrement_doll.png",
		"-2020018","零式・木偶人形(改)18号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","1440","item_decrement_doll.png",
		"-2020019","零式・木偶人形(改)19号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","1520","item_decrement_doll.png",
		"-2020020","零式・木偶人形(改)20号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","1600","item_decrement_doll.png",
		"-2030001","壱式・木偶人形1号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","100","item_decrement_doll.png",
		"-2030002","壱式・木偶人形2号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","200","item_decrement_doll.png",
		"-2030003","壱式・木偶人形3号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","300","item_decrement_doll.png",
		"-2030004","壱式・木偶人形4号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","400","item_decrement_doll.png",
		"-2030005","壱式・木偶人形5号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","500","item_decrement_doll.png",
		"-2030006","壱式・木偶人形6号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","600","item_decrement_doll.png",
		"-2030007","壱式・木偶人形7号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","700","item_decrement_doll.png",
		"-2030008","壱式・木偶人形8号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","800","item_decrement_doll.png",
		"-2030009","壱式・木偶人形9号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","900","item_decrement_doll.png",
		"-2030010","壱式・木偶人形10号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","1000","item_decrement_doll.png",
		"-2030011","壱式・木偶人形11号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","1100","item_decrement_doll.png",
		"-2030012","壱式・木偶人形12号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","1200","item_decrement_doll.png",
		"-2030013","壱式・木偶人形13号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","1300","item_decrement_doll.png",
		"-2030014","壱式・木偶人形14号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","1400","item_decrement_doll.png",
		"-2030015","壱式・木偶人形15号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","1500","item_decrement_doll.png",
		"-2030016","壱式・木偶人形16号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","1600","item_decrement_doll.png",
		"-2030017","壱式・木偶人形17号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","1700","item_decrement_doll.png",
		"-2030018","壱式・木偶人形18号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","1800","item_decrement_doll.png",
		"-2030019","壱式・木偶人形19号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","1900","item_decrement_doll.png",
		"-2030020","壱式・木偶人形20号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","2000","item_decrement_doll.png",
		"-2040001","壱式・木偶人形(改)1号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","120","item_decrement_doll.png",
		"-2040002","壱式・木偶人形(改)2号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","240","item_decrement_doll.png",
		"-2040003","壱式・木偶人形(改)3号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","360","item_decrement_doll.png",
		"-2040004","壱式・木偶人形(改)4号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","480","item_decrement_doll.png",
		"-2040005","壱式・木偶人形(改)5号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","600","item_decrement_doll.png",
		"-2040006","壱式・木偶人形(改)6号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","720","item_decrement_doll.png",
		"-2040007","壱式・木偶人形(改)7号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","840","item_decrement_doll.png",
		"-2040008","壱式・木偶人形(改)8号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","960","item_decrement_doll.png",
		"-2040009","壱式・木偶人形(改)9号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","1080","item_decrement_doll.png",
		"-2040010","壱式・木偶人形(改)10号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","1200","item_decrement_doll.png",
		"-2040011","壱式・木偶人形(改)11号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","1320","item_decrement_doll.png",
		"-2040012","壱式・木偶人形(改)12号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","1440","item_decrement_doll.png",
		"-2040013","壱式・木偶人形(改)13号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","1560","item_decrement_doll.png",
		"-2040014","壱式・木偶人形(改)14号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","1680","item_decrement_doll.png",
		"-2040015","壱式・木偶人形(改)15号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","1800","item_decrement_doll.png",
		"-2040016","壱式・木偶人形(改)16号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","1920","item_decrement_doll.png",
		"-2040017","壱式・木偶人形(改)17号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","2040","item_decrement_doll.png",
		"-2040018","壱式・木偶人形(改)18号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","2160","item_decrement_doll.png",
		"-2040019","壱式・木偶人形(改)19号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","2280","item_decrement_doll.png",
		"-2040020","壱式・木偶人形(改)20号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","2400","item_decrement_doll.png",
		"-2050001","弐式・木偶人形1号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","180","item_decrement_doll.png",
		"-2050002","弐式・木偶人形2号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","360","item_decrement_doll.png",
		"-2050003","弐式・木偶人形3号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","540","item_decrement_doll.png",
		"-2050004","弐式・木偶人形4号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","720","item_decrement_doll.png",
		"-2050005","弐式・木偶人形5号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","900","item_decrement_doll.png",
		"-2050006","弐式・木偶人形6号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","1080","item_decrement_doll.png",
		"-2050007","弐式・木偶人形7号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","1260","item_decrement_doll.png",
		"-2050008","弐式・木偶人形8号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","1440","item_decrement_doll.png",
		"-2050009","弐式・木偶人形9号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","1620","item_decrement_doll.png",
		"-2050010","弐式・木偶人形10号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","1800","item_decrement_doll.png",
		"-2050011","弐式・木偶人形11号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","1980","item_decrement_doll.png",
		"-2050012","弐式・木偶人形12号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","2160","item_decrement_doll.png",
		"-2050013","弐式・木偶人形13号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","2340","item_decrement_doll.png",
		"-2050014","弐式・木偶人形14号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","2520","item_decrement_doll.png",
		"-2050015","弐式・木偶人形15号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","2700","item_decrement_doll.png",
		"-2050016","弐式・木偶人形16号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","2880","item_decrement_doll.png",
		"-2050017","弐式・木偶人形17号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","3060","item_decrement_doll.png",
		"-2050018","弐式・木偶人形18号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","3240","item_decrement_doll.png",
		"-2050019","弐式・木偶人形19号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","3420","item_decrement_doll.png",
		"-2050020","弐式・木偶人形20号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","3600","item_decrement_doll.png",
		"-2060001","弐式・木偶人形(改)1号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","240","item_decrement_doll.png",
		"-2060002","弐式・木偶人形(改)2号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","480","item_decrement_doll.png",
		"-2060003","弐式・木偶人形(改)3号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","720","item_decrement_doll.png",
		"-2060004","弐式・木偶人形(改)4号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","960","item_decrement_doll.png",
		"-2060005","弐式・木偶人形(改)5号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","1200","item_decrement_doll.png",
		"-2060006","弐式・木偶人形(改)6号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","1440","item_decrement_doll.png",
		"-2060007","弐式・木偶人形(改)7号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","1680","item_decrement_doll.png",
		"-2060008","弐式・木偶人形(改)8号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","1920","item_decrement_doll.png",
		"-2060009","弐式・木偶人形(改)9号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","2160","item_decrement_doll.png",
		"-2060010","弐式・木偶人形(改)10号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","2400","item_decrement_doll.png",
		"-2060011","弐式・木偶人形(改)11号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","2640","item_decrement_doll.png",
		"-2060012","弐式・木偶人形(改)12号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","2880","item_decrement_doll.png",
		"-2060013","弐式・木偶人形(改)13号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","3120","item_decrement_doll.png",
		"-2060014","弐式・木偶人形(改)14号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","3360","item_decrement_doll.png",
		"-2060015","弐式・木偶人形(改)15号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","3600","item_decrement_doll.png",
		"-2060016","弐式・木偶人形(改)16号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","3840","item_decrement_doll.png",
		"-2060017","弐式・木偶人形(改)17号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","4080","item_decrement_doll.png",
		"-2060018","弐式・木偶人形(改)18号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","4320","item_decrement_doll.png",
		"-2060019","弐式・木偶人形(改)19号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","4560","item_decrement_doll.png",
		"-2060020","弐式・木偶人形(改)20号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","4800","item_decrement_doll.png",
		"-2070001","参式・木偶人形1号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","300","item_decrement_doll.png",
		"-2070002","参式・木偶人形2号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","600","item_decrement_doll.png",
		"-2070003","参式・木偶人形3号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","900","item_decrement_doll.png",
		"-2070004","参式・木偶人形4号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","1200","item_decrement_doll.png",
		"-2070005","参式・木偶人形5号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","1500","item_decrement_doll.png",
		"-2070006","参式・木偶人形6号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","1800","item_decrement_doll.png",
		"-2070007","参式・木偶人形7号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","2100","item_decrement_doll.png",
		"-2070008","参式・木偶人形8号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","2400","item_decrement_doll.png",
		"-2070009","参式・木偶人形9号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","2700","item_decrement_doll.png",
		"-2070010","参式・木偶人形10号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","3000","item_decrement_doll.png",
		"-2070011","参式・木偶人形11号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","3300","item_decrement_doll.png",
		"-2070012","参式・木偶人形12号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","3600","item_decrement_doll.png",
		"-2070013","参式・木偶人形13号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","3900","item_decrement_doll.png",
		"-2070014","参式・木偶人形14号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","4200","item_decrement_doll.png",
		"-2070015","参式・木偶人形15号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","4500","item_decrement_doll.png",
		"-2070016","参式・木偶人形16号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","4800","item_decrement_doll.png",
		"-2070017","参式・木偶人形17号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","5100","item_decrement_doll.png",
		"-2070018","参式・木偶人形18号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","5400","item_decrement_doll.png",
		"-2070019","参式・木偶人形19号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","5700","item_decrement_doll.png",
		"-2070020","参式・木偶人形20号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","6000","item_decrement_doll.png",
		"-2080001","参式・木偶人形(改)1号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","400","item_decrement_doll.png",
		"-2080002","参式・木偶人形(改)2号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","800","item_decrement_doll.png",
		"-2080003","参式・木偶人形(改)3号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","1200","item_decrement_doll.png",
		"-2080004","参式・木偶人形(改)4号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","1600","item_decrement_doll.png",
		"-2080005","参式・木偶人形(改)5号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","2000","item_decrement_doll.png",
		"-2080006","参式・木偶人形(改)6号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","2400","item_decrement_doll.png",
		"-2080007","参式・木偶人形(改)7号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","2800","item_decrement_doll.png",
		"-2080008","参式・木偶人形(改)8号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","3200","item_decrement_doll.png",
		"-2080009","参式・木偶人形(改)9号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","3600","item_decrement_doll.png",
		"-2080010","参式・木偶人形(改)10号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","4000","item_decrement_doll.png",
		"-2080011","参式・木偶人形(改)11号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","4400","item_decrement_doll.png",
		"-2080012","参式・木偶人形(改)12号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","4800","item_decrement_doll.png",
		"-2080013","参式・木偶人形(改)13号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","5200","item_decrement_doll.png",
		"-2080014","参式・木偶人形(改)14号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","5600","item_decrement_doll.png",
		"-2080015","参式・木偶人形(改)15号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","6000","item_decrement_doll.png",
		"-2080016","参式・木偶人形(改)16号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","6400","item_decrement_doll.png",
		"-2080017","参式・木偶人形(改)17号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","6800","item_decrement_doll.png",
		"-2080018","参式・木偶人形(改)18号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","7200","item_decrement_doll.png",
		"-2080019","参式・木偶人形(改)19号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","7600","item_decrement_doll.png",
		"-2080020","参式・木偶人形(改)20号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","8000","item_decrement_doll.png",
		"-2090001","肆式・木偶人形1号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","600","item_decrement_doll.png",
		"-2090002","肆式・木偶人形2号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","1200","item_decrement_doll.png",
		"-2090003","肆式・木偶人形3号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","1800","item_decrement_doll.png",
		"-2090004","肆式・木偶人形4号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","2400","item_decrement_doll.png",
		"-2090005","肆式・木偶人形5号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","3000","item_decrement_doll.png",
		"-2090006","肆式・木偶人形6号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","3600","item_decrement_doll.png",
		"-2090007","肆式・木偶人形7号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","4200","item_decrement_doll.png",
		"-2090008","肆式・木偶人形8号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","4800","item_decrement_doll.png",
		"-2090009","肆式・木偶人形9号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","5400","item_decrement_doll.png",
		"-2090010","肆式・木偶人形10号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","6000","item_decrement_doll.png",
		"-2090011","肆式・木偶人形11号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","6600","item_decrement_doll.png",
		"-2090012","肆式・木偶人形12号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","7200","item_decrement_doll.png",
		"-2090013","肆式・木偶人形13号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","7800","item_decrement_doll.png",
		"-2090014","肆式・木偶人形14号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","8400","item_decrement_doll.png",
		"-2090015","肆式・木偶人形15号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","9000","item_decrement_doll.png",
		"-2090016","肆式・木偶人形16号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","9600","item_decrement_doll.png",
		"-2090017","肆式・木偶人形17号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","10200","item_decrement_doll.png",
		"-2090018","肆式・木偶人形18号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","10800","item_decrement_doll.png",
		"-2090019","肆式・木偶人形19号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","11400","item_decrement_doll.png",
		"-2090020","肆式・木偶人形20号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","12000","item_decrement_doll.png",
		"-2100001","肆式・木偶人形(改)1号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","1000","item_decrement_doll.png",
		"-2100002","肆式・木偶人形(改)2号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","2000","item_decrement_doll.png",
		"-2100003","肆式・木偶人形(改)3号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","3000","item_decrement_doll.png",
		"-2100004","肆式・木偶人形(改)4号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","4000","item_decrement_doll.png",
		"-2100005","肆式・木偶人形(改)5号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","5000","item_decrement_doll.png",
		"-2100006","肆式・木偶人形(改)6号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","6000","item_decrement_doll.png",
		"-2100007","肆式・木偶人形(改)7号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","7000","item_decrement_doll.png",
		"-2100008","肆式・木偶人形(改)8号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","8000","item_decrement_doll.png",
		"-2100009","肆式・木偶人形(改)9号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","9000","item_decrement_doll.png",
		"-2100010","肆式・木偶人形(改)10号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","10000","item_decrement_doll.png",
		"-2100011","肆式・木偶人形(改)11号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","11000","item_decrement_doll.png",
		"-2100012","肆式・木偶人形(改)12号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","12000","item_decrement_doll.png",
		"-2100013","肆式・木偶人形(改)13号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","13000","item_decrement_doll.png",
		"-2100014","肆式・木偶人形(改)14号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","14000","item_decrement_doll.png",
		"-2100015","肆式・木偶人形(改)15号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","15000","item_decrement_doll.png",
		"-2100016","肆式・木偶人形(改)16号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","16000","item_decrement_doll.png",
		"-2100017","肆式・木偶人形(改)17号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","17000","item_decrement_doll.png",
		"-2100018","肆式・木偶人形(改)18号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","18000","item_decrement_doll.png",
		"-2100019","肆式・木偶人形(改)19号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","19000","item_decrement_doll.png",
		"-2100020","肆式・木偶人形(改)20号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","20000","item_decrement_doll.png",
		"-2110001","伍式・木偶人形1号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","1400","item_decrement_doll.png",
		"-2110002","伍式・木偶人形2号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","2800","item_decrement_doll.png",
		"-2110003","伍式・木偶人形3号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","4200","item_decrement_doll.png",
		"-2110004","伍式・木偶人形4号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","5600","item_decrement_doll.png",
		"-2110005","伍式・木偶人形5号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","7000","item_decrement_doll.png",
		"-2110006","伍式・木偶人形6号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","8400","item_decrement_doll.png",
		"-2110007","伍式・木偶人形7号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","9800","item_decrement_doll.png",
		"-2110008","伍式・木偶人形8号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","11200","item_decrement_doll.png",
		"-2110009","伍式・木偶人形9号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","12600","item_decrement_doll.png",
		"-2110010","伍式・木偶人形10号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","14000","item_decrement_doll.png",
		"-2110011","伍式・木偶人形11号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","15400","item_decrement_doll.png",
		"-2110012","伍式・木偶人形12号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","16800","item_decrement_doll.png",
		"-2110013","伍式・木偶人形13号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","18200","item_decrement_doll.png",
		"-2110014","伍式・木偶人形14号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","19600","item_decrement_doll.png",
		"-2110015","伍式・木偶人形15号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","21000","item_decrement_doll.png",
		"-2110016","伍式・木偶人形16号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","22400","item_decrement_doll.png",
		"-2110017","伍式・木偶人形17号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","23800","item_decrement_doll.png",
		"-2110018","伍式・木偶人形18号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","25200","item_decrement_doll.png",
		"-2110019","伍式・木偶人形19号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","26600","item_decrement_doll.png",
		"-2110020","伍式・木偶人形20号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","28000","item_decrement_doll.png",
		"-2120001","伍式・木偶人形(改)1号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","2000","item_decrement_doll.png",
		"-2120002","伍式・木偶人形(改)2号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","4000","item_decrement_doll.png",
		"-2120003","伍式・木偶人形(改)3号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","6000","item_decrement_doll.png",
		"-2120004","伍式・木偶人形(改)4号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","8000","item_decrement_doll.png",
		"-2120005","伍式・木偶人形(改)5号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","10000","item_decrement_doll.png",
		"-2120006","伍式・木偶人形(改)6号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","12000","item_decrement_doll.png",
		"-2120007","伍式・木偶人形(改)7号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","14000","item_decrement_doll.png",
		"-2120008","伍式・木偶人形(改)8号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","16000","item_decrement_doll.png",
		"-2120009","伍式・木偶人形(改)9号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","18000","item_decrement_doll.png",
		"-2120010","伍式・木偶人形(改)10号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","20000","item_decrement_doll.png",
		"-2120011","伍式・木偶人形(改)11号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","22000","item_decrement_doll.png",
		"-2120012","伍式・木偶人形(改)12号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","24000","item_decrement_doll.png",
		"-2120013","伍式・木偶人形(改)13号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","26000","item_decrement_doll.png",
		"-2120014","伍式・木偶人形(改)14号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","28000","item_decrement_doll.png",
		"-2120015","伍式・木偶人形(改)15号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","30000","item_decrement_doll.png",
		"-2120016","伍式・木偶人形(改)16号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","32000","item_decrement_doll.png",
		"-2120017","伍式・木偶人形(改)17号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","34000","item_decrement_doll.png",
		"-2120018","伍式・木偶人形(改)18号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","36000","item_decrement_doll.png",
		"-2120019","伍式・木偶人形(改)19号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","38000","item_decrement_doll.png",
		"-2120020","伍式・木偶人形(改)20号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","40000","item_decrement_doll.png",
		"-2130001","陸式・木偶人形1号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","2800","item_decrement_doll.png",
		"-2130002","陸式・木偶人形2号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","5600","item_decrement_doll.png",
		"-2130003","陸式・木偶人形3号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","8400","item_decrement_doll.png",
		"-2130004","陸式・木偶人形4号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","11200","item_decrement_doll.png",
		"-2130005","陸式・木偶人形5号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","14000","item_decrement_doll.png",
		"-2130006","陸式・木偶人形6号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","16800","item_decrement_doll.png",
		"-2130007","陸式・木偶人形7号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","19600","item_decrement_doll.png",
		"-2130008","陸式・木偶人形8号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","22400","item_decrement_doll.png",
		"-2130009","陸式・木偶人形9号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","25200","item_decrement_doll.png",
		"-2130010","陸式・木偶人形10号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","28000","item_decrement_doll.png",
		"-2130011","陸式・木偶人形11号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","30800","item_decrement_doll.png",
		"-2130012","陸式・木偶人形12号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","33600","item_decrement_doll.png",
		"-2130013","陸式・木偶人形13号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","36400","item_decrement_doll.png",
		"-2130014","陸式・木偶人形14号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","39200","item_decrement_doll.png",
		"-2130015","陸式・木偶人形15号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","42000","item_decrement_doll.png",
		"-2130016","陸式・木偶人形16号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","44800","item_decrement_doll.png",
		"-2130017","陸式・木偶人形17号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","47600","item_decrement_doll.png",
		"-2130018","陸式・木偶人形18号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","50400","item_decrement_doll.png",
		"-2130019","陸式・木偶人形19号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","53200","item_decrement_doll.png",
		"-2130020","陸式・木偶人形20号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","56000","item_decrement_doll.png",
		"-2140001","陸式・木偶人形(改)1号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","4000","item_decrement_doll.png",
		"-2140002","陸式・木偶人形(改)2号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","8000","item_decrement_doll.png",
		"-2140003","陸式・木偶人形(改)3号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","12000","item_decrement_doll.png",
		"-2140004","陸式・木偶人形(改)4号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","16000","item_decrement_doll.png",
		"-2140005","陸式・木偶人形(改)5号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","20000","item_decrement_doll.png",
		"-2140006","陸式・木偶人形(改)6号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","24000","item_decrement_doll.png",
		"-2140007","陸式・木偶人形(改)7号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","28000","item_decrement_doll.png",
		"-2140008","陸式・木偶人形(改)8号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","32000","item_decrement_doll.png",
		"-2140009","陸式・木偶人形(改)9号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","36000","item_decrement_doll.png",
		"-2140010","陸式・木偶人形(改)10号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","40000","item_decrement_doll.png",
		"-2140011","陸式・木偶人形(改)11号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","44000","item_decrement_doll.png",
		"-2140012","陸式・木偶人形(改)12号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","48000","item_decrement_doll.png",
		"-2140013","陸式・木偶人形(改)13号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","52000","item_decrement_doll.png",
		"-2140014","陸式・木偶人形(改)14号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","56000","item_decrement_doll.png",
		"-2140015","陸式・木偶人形(改)15号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","60000","item_decrement_doll.png",
		"-2140016","陸式・木偶人形(改)16号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","64000","item_decrement_doll.png",
		"-2140017","陸式・木偶人形(改)17号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","68000","item_decrement_doll.png",
		"-2140018","陸式・木偶人形(改)18号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","72000","item_decrement_doll.png",
		"-2140019","陸式・木偶人形(改)19号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","76000","item_decrement_doll.png",
		"-2140020","陸式・木偶人形(改)20号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","80000","item_decrement_doll.png",
		"-2150001","質式・木偶人形1号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","12000","item_decrement_doll.png",
		"-2150002","質式・木偶人形2号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","24000","item_decrement_doll.png",
		"-2150003","質式・木偶人形3号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","36000","item_decrement_doll.png",
		"-2150004","質式・木偶人形4号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","48000","item_decrement_doll.png",
		"-2150005","質式・木偶人形5号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","60000","item_decrement_doll.png",
		"-2150006","質式・木偶人形6号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","72000","item_decrement_doll.png",
		"-2150007","質式・木偶人形7号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","84000","item_decrement_doll.png",
		"-2150008","質式・木偶人形8号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","96000","item_decrement_doll.png",
		"-2150009","質式・木偶人形9号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","108000","item_decrement_doll.png",
		"-2150010","質式・木偶人形10号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","120000","item_decrement_doll.png",
		"-2150011","質式・木偶人形11号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","132000","item_decrement_doll.png",
		"-2150012","質式・木偶人形12号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","144000","item_decrement_doll.png",
		"-2150013","質式・木偶人形13号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","156000","item_decrement_doll.png",
		"-2150014","質式・木偶人形14号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","168000","item_decrement_doll.png",
		"-2150015","質式・木偶人形15号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","180000","item_decrement_doll.png",
		"-2150016","質式・木偶人形16号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","192000","item_decrement_doll.png",
		"-2150017","質式・木偶人形17号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","204000","item_decrement_doll.png",
		"-2150018","質式・木偶人形18号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","216000","item_decrement_doll.png",
		"-2150019","質式・木偶人形19号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","228000","item_decrement_doll.png",
		"-2150020","質式・木偶人形20号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","240000","item_decrement_doll.png",
		"-2160001","質式・木偶人形(改)1号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","25000","item_decrement_doll.png",
		"-2160002","質式・木偶人形(改)2号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","50000","item_decrement_doll.png",
		"-2160003","質式・木偶人形(改)3号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","75000","item_decrement_doll.png",
		"-2160004","質式・木偶人形(改)4号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","100000","item_decrement_doll.png",
		"-2160005","質式・木偶人形(改)5号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","125000","item_decrement_doll.png",
		"-2160006","質式・木偶人形(改)6号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","150000","item_decrement_doll.png",
		"-2160007","質式・木偶人形(改)7号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","175000","item_decrement_doll.png",
		"-2160008","質式・木偶人形(改)8号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","200000","item_decrement_doll.png",
		"-2160009","質式・木偶人形(改)9号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","225000","item_decrement_doll.png",
		"-2160010","質式・木偶人形(改)10号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","250000","item_decrement_doll.png",
		"-2160011","質式・木偶人形(改)11号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","275000","item_decrement_doll.png",
		"-2160012","質式・木偶人形(改)12号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","300000","item_decrement_doll.png",
		"-2160013","質式・木偶人形(改)13号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","325000","item_decrement_doll.png",
		"-2160014","質式・木偶人形(改)14号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","350000","item_decrement_doll.png",
		"-2160015","質式・木偶人形(改)15号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","375000","item_decrement_doll.png",
		"-2160016","質式・木偶人形(改)16号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","400000","item_decrement_doll.png",
		"-2160017","質式・木偶人形(改)17号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","425000","item_decrement_doll.png",
		"-2160018","質式・木偶人形(改)18号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","450000","item_decrement_doll.png",
		"-2160019","質式・木偶人形(改)19号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","475000","item_decrement_doll.png",
		"-2160020","質式・木偶人形(改)20号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","500000","item_decrement_doll.png",
		"-2170001","捌式・木偶人形1号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","50000","item_decrement_doll.png",
		"-2170002","捌式・木偶人形2号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","100000","item_decrement_doll.png",
		"-2170003","捌式・木偶人形3号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","150000","item_decrement_doll.png",
		"-2170004","捌式・木偶人形4号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","200000","item_decrement_doll.png",
		"-2170005","捌式・木偶人形5号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","250000","item_decrement_doll.png",
		"-2170006","捌式・木偶人形6号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","300000","item_decrement_doll.png",
		"-2170007","捌式・木偶人形7号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","350000","item_decrement_doll.png",
		"-2170008","捌式・木偶人形8号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","400000","item_decrement_doll.png",
		"-2170009","捌式・木偶人形9号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","450000","item_decrement_doll.png",
		"-2170010","捌式・木偶人形10号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","500000","item_decrement_doll.png",
		"-2170011","捌式・木偶人形11号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","550000","item_decrement_doll.png",
		"-2170012","捌式・木偶人形12号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","600000","item_decrement_doll.png",
		"-2170013","捌式・木偶人形13号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","650000","item_decrement_doll.png",
		"-2170014","捌式・木偶人形14号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","700000","item_decrement_doll.png",
		"-2170015","捌式・木偶人形15号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","750000","item_decrement_doll.png",
		"-2170016","捌式・木偶人形16号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","800000","item_decrement_doll.png",
		"-2170017","捌式・木偶人形17号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","850000","item_decrement_doll.png",
		"-2170018","捌式・木偶人形18号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","900000","item_decrement_doll.png",
		"-2170019","捌式・木偶人形19号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","950000","item_decrement_doll.png",
		"-2170020","捌式・木偶人形20号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","1000000","item_decrement_doll.png",
		"-2180001","捌式・木偶人形(改)1号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","100000","item_decrement_doll.png",
		"-2180002","捌式・木偶人形(改)2号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","200000","item_decrement_doll.png",
		"-2180003","捌式・木偶人形(改)3号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","300000","item_decrement_doll.png",
		"-2180004","捌式・木偶人形(改)4号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","400000","item_decrement_doll.png",
		"-2180005","捌式・木偶人形(改)5号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","500000","item_decrement_doll.png",
		"-2180006","捌式・木偶人形(改)6号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","600000","item_decrement_doll.png",
		"-2180007","捌式・木偶人形(改)7号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","700000","item_decrement_doll.png",
		"-2180008","捌式・木偶人形(改)8号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","800000","item_decrement_doll.png",
		"-2180009","捌式・木偶人形(改)9号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","900000","item_decrement_doll.png",
		"-2180010","捌式・木偶人形(改)10号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","1000000","item_decrement_doll.png",
		"-2180011","捌式・木偶人形(改)11号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","1100000","item_decrement_doll.png",
		"-2180012","捌式・木偶人形(改)12号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","1200000","item_decrement_doll.png",
		"-2180013","捌式・木偶人形(改)13号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","1300000","item_decrement_doll.png",
		"-2180014","捌式・木偶人形(改)14号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","1400000","item_decrement_doll.png",
		"-2180015","捌式・木偶人形(改)15号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","1500000","item_decrement_doll.png",
		"-2180016","捌式・木偶人形(改)16号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","1600000","item_decrement_doll.png",
		"-2180017","捌式・木偶人形(改)17号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","1700000","item_decrement_doll.png",
		"-2180018","捌式・木偶人形(改)18号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","1800000","item_decrement_doll.png",
		"-2180019","捌式・木偶人形(改)19号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","1900000","item_decrement_doll.png",
		"-2180020","捌式・木偶人形(改)20号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","2000000","item_decrement_doll.png",
		"-2190001","玖式・木偶人形1号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","200000","item_decrement_doll.png",
		"-2190002","玖式・木偶人形2号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","400000","item_decrement_doll.png",
		"-2190003","玖式・木偶人形3号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","600000","item_decrement_doll.png",
		"-2190004","玖式・木偶人形4号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","800000","item_decrement_doll.png",
		"-2190005","玖式・木偶人形5号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","1000000","item_decrement_doll.png",
		"-2190006","玖式・木偶人形6号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","1200000","item_decrement_doll.png",
		"-2190007","玖式・木偶人形7号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","1400000","item_decrement_doll.png",
		"-2190008","玖式・木偶人形8号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","1600000","item_decrement_doll.png",
		"-2190009","玖式・木偶人形9号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","1800000","item_decrement_doll.png",
		"-2190010","玖式・木偶人形10号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","2000000","item_decrement_doll.png",
		"-2190011","玖式・木偶人形11号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","2200000","item_decrement_doll.png",
		"-2190012","玖式・木偶人形12号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","2400000","item_decrement_doll.png",
		"-2190013","玖式・木偶人形13号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","2600000","item_decrement_doll.png",
		"-2190014","玖式・木偶人形14号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","2800000","item_decrement_doll.png",
		"-2190015","玖式・木偶人形15号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","3000000","item_decrement_doll.png",
		"-2190016","玖式・木偶人形16号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","3200000","item_decrement_doll.png",
		"-2190017","玖式・木偶人形17号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","3400000","item_decrement_doll.png",
		"-2190018","玖式・木偶人形18号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","3600000","item_decrement_doll.png",
		"-2190019","玖式・木偶人形19号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","3800000","item_decrement_doll.png",
		"-2190020","玖式・木偶人形20号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","4000000","item_decrement_doll.png",
		"-2200001","玖式・木偶人形(改)1号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","300000","item_decrement_doll.png",
		"-2200002","玖式・木偶人形(改)2号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","600000","item_decrement_doll.png",
		"-2200003","玖式・木偶人形(改)3号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","900000","item_decrement_doll.png",
		"-2200004","玖式・木偶人形(改)4号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","1200000","item_decrement_doll.png",
		"-2200005","玖式・木偶人形(改)5号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","1500000","item_decrement_doll.png",
		"-2200006","玖式・木偶人形(改)6号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","1800000","item_decrement_doll.png",
		"-2200007","玖式・木偶人形(改)7号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","2100000","item_decrement_doll.png",
		"-2200008","玖式・木偶人形(改)8号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","2400000","item_decrement_doll.png",
		"-2200009","玖式・木偶人形(改)9号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","2700000","item_decrement_doll.png",
		"-2200010","玖式・木偶人形(改)10号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","3000000","item_decrement_doll.png",
		"-2200011","玖式・木偶人形(改)11号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","3300000","item_decrement_doll.png",
		"-2200012","玖式・木偶人形(改)12号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","3600000","item_decrement_doll.png",
		"-2200013","玖式・木偶人形(改)13号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","3900000","item_decrement_doll.png",
		"-2200014","玖式・木偶人形(改)14号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","4200000","item_decrement_doll.png",
		"-2200015","玖式・木偶人形(改)15号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","4500000","item_decrement_doll.png",
		"-2200016","玖式・木偶人形(改)16号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","4800000","item_decrement_doll.png",
		"-2200017","玖式・木偶人形(改)17号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","5100000","item_decrement_doll.png",
		"-2200018","玖式・木偶人形(改)18号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","5400000","item_decrement_doll.png",
		"-2200019","玖式・木偶人形(改)19号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","5700000","item_decrement_doll.png",
		"-2200020","玖式・木偶人形(改)20号","訓練専用の木偶人形。","施設に備え付けられている訓練用の木偶人形。訓練後に施設の管理人らしき何かが一体だけ補充してくれるので、毎回訓練に使用できる。","無","201","6000000","item_decrement_doll.png"
	};

	
	// 画面コード
	public enum ViewCode {
		// 共通
		Default,			// なし
		/**
		 * Each ViewCode constant's ordinal follows its position in this list. Inserting or
		 * reordering entries therefore changes ordinal() and compareTo results for every later
		 * constant, and any stored ordinal would then point at a different screen.
		 */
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
		/**
		 * The KingsThrone constants are kept together in declaration order, so their ordinals are
		 * consecutive from KingsThrone to KingsThroneMove.
		 */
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
		/**
		 * Training and its sub-screens are followed by TrainingSchool and TrainingFacility. Their
		 * ordinals follow this order.
		 */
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
		/**
		 * Most actions come as an Execute tag paired with an ExecuteError tag, so a confirmation
		 * and its failure can be told apart when an alert returns its tag. The general tags at the
		 * top and the party tags at the end stand alone.
		 */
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
		/**
		 * Four selection contexts, one per kind of list a unit or item can be picked for.
		 */
		Operation,
		Training,
		Trade,
		Party,
	}

	// タブ種別
	public enum TabKind {
		/**
		 * Five tab groups. LOWER_BOUND, KING_THRONE, OPERATIONS, HEADQUARTERS and RECORD match by
		 * name the LowerBound, KingsThrone, Operations, Headquarters and Record screen codes of
		 * ViewCode.
		 */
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
			// Starts as the plain decimal text of para, which is the result for any para at or
			// beyond the table's 91 entries: para 100 returns 100. The table is a local array,
			// built again on every call.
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
			// Only the upper end is checked here. A para of 91 or more keeps the decimal text set
			// above.
			if (_AREANO.length > para){
				// The table maps index 0 to a star and 1 to 25 to the numbers 1 to 25. Indices 26
				// to 30 and 56 to 60 are circled digits one to ten, 31 to 55 continue with 26 to
				// 50, 61 to 85 count back down from 25 to 1, and 86 to 90 repeat circled one to
				// five. For example, para 70 gives 16., since 61 maps to 25. and each later index
				// subtracts one.
				pvtStr = _AREANO[para];
			}
		} catch (Exception e) {
			// エラー
			e.printStackTrace();
			// Reached for a negative para, because that array access throws. The caller then gets
			// an empty string instead of the decimal text set earlier.
			pvtStr = "";
		}
		return pvtStr;
	}
		
	//鍛錬所人形カテゴリNo(通常)
	public static Hashtable<String,String> getTrainingDoll(int categoryNo) {
		// Builds the item record for one doll of the first training-doll table, keyed by field
		// name, and adds fixed values for the fields the table lacks. Any exception yields an
		// empty Hashtable, so a caller reading a key from it gets null rather than an exception.
		try {
			Hashtable<String,String> hashData = new Hashtable<String, String>();
			
			//下限は1(safty)
			if (categoryNo < 1) { 
				// Out-of-range numbers are clamped rather than rejected: 0 or -5 read doll 1, and
				// 25 reads doll 20, the last of the table's 20 rows. This keeps the eight reads
				// below inside the array.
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
			
			// Field order of a doll row: id, name, caption, detail, attribute name, item category
			// id, exp, image file. categoryNo 3 starts at element 16 and yields id -1000003 with
			// exp 100.
			hashData.put("id", data.get(0));
			hashData.put("name", data.get(1));
			hashData.put("caption", data.get(2));
			hashData.put("detail", data.get(3));
			hashData.put("attr_name", data.get(4));
			hashData.put("item_category_id", data.get(5));
			hashData.put("exp", data.get(6));
			hashData.put("image_file", data.get(7));
			// Fields absent from the table get fixed values: a use limit of 1, 1 remaining, price
			// 0, and 0 for each of the four flags.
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
		// Builds doll records from the second table, which holds 20 categories of 20 rows each,
		// and returns the first getFrom rows of the chosen category. Every record takes expnum as
		// its exp instead of the table's own value, and adds the name and short name of item
		// category 201.
		try {
			List<Hashtable<String,String>> returnArray = new ArrayList<Hashtable<String,String>>();
			
			//下限は1(safty)
			if (categoryNo < 1) { 
				// Clamped to the range 1 to 20 in the same way as getTrainingDoll.
				categoryNo = 1; 
			} 
			//上限は20(safty)
			else if (categoryNo > 20) { 
				categoryNo = 20; 
			}
			//1カテゴリ20件,1件8項目
			int StartNo = (categoryNo - 1) * 8 * 20;
			// Item category 201 is looked up once, before the loop. Its second and third fields
			// become item_category_name and item_category_short_name on every record. If 201 had
			// no row, the fallback row would supply empty strings for both.
			List<String> dataType = getItemCategory(201);
			
			// getFrom is not clamped. A value of 0 or less returns an empty list, and values above
			// 20 keep reading into the next category's rows. Reading past the end of the table
			// throws, and the catch turns that into an empty list, discarding the rows already
			// built: categoryNo 20 with getFrom 21 reaches element 3200 of a 3200-element array.
			for(int i = 0; i < getFrom; i++) {
				// Row i of the category begins 8 * i elements after the category start. For
				// categoryNo 2 and i 0 this gives 160 + 0 = 160, the first element of id -2020001.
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
			// expnum replaces the exp stored in the table row, so every record in the returned
			// list carries the same exp.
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
			
			// Each record is a new Hashtable, so callers can change one entry without affecting
			// the others.
			returnArray.add(hashData);
			}
			return returnArray;
		} catch(Exception e) {
			return new ArrayList<Hashtable<String,String>>();
		}
	}
	
	//ユニットカテゴリ取得
	public static List<String> getUnitCategory(int CategoryID) {
		// Returns the five fields of the unit category row whose id equals CategoryID: id, name,
		// short name, order and image file. Rows are matched by the parsed id, not by position or
		// by the order field, so id 17 is found even though its row sits between the rows for 8
		// and 9.
		List<String> pvtData = null; 
		try {
			boolean catFlag = false;
			// Scanning in steps of five relies on the table length being a multiple of five. An id
			// that does not parse compares as -1, so it could only match a CategoryID of -1.
			for(int i = 0; i < _UNIT_CATEGORY_DATA.length; i+=5){
				// カテゴリチェック
				if (parseInt(_UNIT_CATEGORY_DATA[i], -1) == CategoryID) {
					////////////////////////////////////////////////////////////////////////////////////////
					catFlag = true;
					// A new ArrayList is built on each call, so a caller may modify the found row
					// without touching the table.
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
					// Fallbacks come from Arrays.asList, which gives a fixed-size list, so add or
					// remove on them throws, unlike the ArrayList of a found row. Id and order are
					// -1, and the image depends on the id: ids below 10000, for example 30, get
					// the unit placeholder, and ids of 10000 and above get the enemy one.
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
	 * Returns the table array itself, not a copy, so a caller that writes into it changes every
	 * later lookup.
	 */
	public static String[] getUnitCategoryList(){
		return _UNIT_CATEGORY_DATA;
	}
	
	// ユニットカテゴリ名取得
	public static String getUnitCategoryName(int CategoryID) {
		String pvtData = "";
		try {
			// Field 1 is the name. For an unknown id, the fallback row makes it an empty string.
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
		// Returns field 4, the image file, of the row for CategoryID, after swapping 30 for 99. An
		// id with no row gets the placeholder chosen by the fallback: 5 gives unit_hell_plant.png,
		// and 10050 gives noimageEnemy.png.
		try {
			// カテゴリ30は99として扱う
			pvtData = getUnitCategory((CategoryID == 30) ? 99 : CategoryID).get(4);
		} catch (Exception e) {
			// エラー
			e.printStackTrace();
			// Only an unexpected exception lands here. Unknown ids already receive a placeholder
			// from getUnitCategory.
			pvtData = "noimage.png";
		}
		return pvtData;
	}
	
	// アイテムカテゴリ取得
	public static List<String> getItemCategory(int CategoryID) {
		// Works like getUnitCategory but returns six fields; the sixth is the row's position in
		// the table, as text. Id 51 sits in row 13 and returns index 13, and id 201 returns 21.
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
				// The fallback also uses -1 for the position, so getItemCategoryIndex returns -1
				// for unknown ids. This list is fixed-size, while a found row is a growable
				// ArrayList.
				pvtData = Arrays.asList("-1", "", "", "-1", "noimageItem.png", "-1");
			}
		} catch (Exception e) {
			// エラー
			pvtData = Arrays.asList("-1", "", "", "-1", "noimage.png", "-1");
		}
		return pvtData;
	}
	/**
	 * Returns the table array itself, not a copy, so writes through it change later lookups.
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
			// Field 1 is the category name. For an unknown id, the fallback row makes it an empty
			// string.
			pvtData = list.get(1);
		} catch (Exception e) {
			// エラー
			pvtData = "noimage.png";
		}
		return pvtData;
	}

	// アイテムカテゴリ配列No取得
	public static int getItemCategoryIndex(int CategoryID) {
		// Parses field 5, the row position, so the result is 0 to 23 for known ids and -1
		// otherwise.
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
			// Ranks 0 to 64 index the name table directly, and 65 and above fall back to index 0,
			// the name G-. A negative rank throws inside the try, so the result stays an empty
			// string.
			pvtStr = (rank < 65) ? _UNITRANK_NAME[rank] : _UNITRANK_NAME[0];
		} catch (Exception e) {
			// エラー
		}
		return pvtStr;
	}
	public static String getUnitRankNameByValue(int value) {
		String pvtStr = "";
		try {
			// Preset to the last name, at index 64, for any value at or above the last threshold
			// of 16740.
			pvtStr = _UNITRANK_NAME[64];
			for (int i = 0; i < 65; i++) {
				// The first threshold strictly greater than value picks the name. Value -5 gives
				// G-. Value 0 gives G, because 0 is not below 0 but is below 30. Value 45 gives
				// G+, since 45 < 60. So name i covers values from threshold i-1 up to, but not
				// including, threshold i.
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
	/**
	 * Returns a {min, max} pair for a rank name, built from the threshold at the matched index and
	 * the threshold at the next index, each shifted by 30.
	 */
	public static int[] getUnitRankValue(String rankname) {
		try {
			boolean findFlg = false;
			// These start values mean no bound. An unknown name comes back as {Integer.MIN_VALUE,
			// Integer.MAX_VALUE}, and the first and last names each keep one of them.
			int min = Integer.MIN_VALUE;
			int mx = Integer.MAX_VALUE;
			for (int i = 0; i < 65; i++) {
				if(_UNITRANK_NAME[i].equals(rankname)){
					// 最低値
					min = (i > 0)? _UNITRANK_VALUE[i] + 30 : min;
					findFlg = true;
				}
				// 最大値
				else if(findFlg == true){
					// Runs on the index after the match and ends the scan. For G: 60 + 30 - 1 =
					// 89, so G yields {60, 89} and G- yields {Integer.MIN_VALUE, 59}. The last
					// name, UEX+X, has no later index, so its max stays Integer.MAX_VALUE and its
					// min is 16770.
					mx = _UNITRANK_VALUE[i] + 30 - 1;
					break;
				}
			}
			// A new two-element array is returned on each call, with the lower bound at index 0
			// and the upper bound at index 1.
			return new int[]{min, mx};
		} catch (Exception e) {
			// エラー
		}
		// 取得失敗ならすべてOK
		return new int[]{0, 99999999};
	}

	// 属性名保持
	public static int getAttrCount(){
		// Reads the array length, so the count follows _ATTR directly.
		return _ATTR.length;
	}
	public static String getAttrName(int attrID) {
		String pvtStr = "";
		try {
			// Ids at or above the length fall back to the first name. A negative id throws, and
			// the result stays an empty string.
			pvtStr = (attrID < _ATTR.length) ? _ATTR[attrID] : _ATTR[0];
		} catch (Exception e) {
			// エラー
		}
		return pvtStr;
	}

	// ユニット階級数
	public static int getUnitRankCount(){
		// A literal 65, matching _UNITRANK_COUNT and the length of both rank arrays.
		return 65;
	}

	// 時間シリアル(分)をhhmm表示に変換
	public static String changeTime(int minutes) {
		// Hours come from integer division, and minutes from what is left after removing the whole
		// hours. 125 gives 02h05m, and 1500 gives 25h00m, since hours are not wrapped at 24. Both
		// parts are padded to at least two digits, and longer hour counts print in full: 6000
		// gives 100h00m.
		return String.format("%02dh%02dm", minutes / 60, (minutes - minutes / 60 * 60));// minutes % 60
	}
	
	//文字列チェック(null or Blank）
	public static boolean isNullOrBlank(String s){
		// Only null and the empty string count. A string of spaces returns false.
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
			// Reads the versionName of this app's own package. GET_META_DATA also loads the
			// package's meta-data, which this method does not read.
			packageInfo = packageManager.getPackageInfo(
					packageName, 
					PackageManager.GET_META_DATA);
			String version = packageInfo.versionName;
			return version;
		} catch (PackageManager.NameNotFoundException e) {
		}
		// Returned only when the lookup throws NameNotFoundException. Other exceptions, such as
		// one from a null context, leave the method.
		return "0.0.0";
	}
	
	//お金表示
	public static String FormatMoney(Context context , String strMoney){
		try{
			// Parsing as long lets amounts beyond the int range still format with grouping. Any
			// parse failure, such as a decimal point, text or null, falls to the catch, which
			// prints the raw string followed by the unit label.
			long longMoney = Long.parseLong(strMoney);
			return FormatMoneyInt(context,longMoney);
		}catch(Exception e){
			return String.format("%s %s", strMoney, context.getString(R.string.LABEL_MONEY_UNIT));
		}
	}
	//お金表示
	public static String FormatMoneyInt(Context context , long intMoney){
		// %1$,3d adds the default locale's grouping separators and pads to at least three
		// characters. 1234567 becomes 1,234,567 and 5 becomes two spaces then 5; each is followed
		// by a space and the unit string resource.
		return String.format("%1$,3d %2$s", intMoney, context.getString(R.string.LABEL_MONEY_UNIT));
	}
	//お金表示(現在値/最大値)
	public static String FormatMoneyIntDbl(Context context , long intCurrentMoney,long maxmoney){
		// %s prints the longs without grouping, unlike FormatMoneyInt: 1500 and 20000 give 1500 /
		// 20000 followed by the unit.
		return String.format("%1$s / %2$s %3$s", intCurrentMoney,maxmoney, context.getString(R.string.LABEL_MONEY_UNIT));
	}
	
	//経験値表示
	public static String FormatExp(String strExp){
		String ret = strExp;
		try{
			// On a parse failure, ret keeps the input as given, so null or non-numeric text comes
			// back unchanged and unpadded.
			long longExp = Long.parseLong(strExp);
			ret = FormatExpInt(longExp);
		}catch(Exception e){
		}
		return ret;
	}
	//経験値表示
	public static String FormatExpInt(long intExp){
		// Same grouping and three-character minimum width as FormatMoneyInt, but without a unit:
		// 98765 gives 98,765.
		return String.format("%1$,3d", intExp);
	}

	//parseInt補助
	public static int parseInt(String val, int error) {
		try{
			// Integer.parseInt does not trim, so ' 5' and '5 ' return the error value, as do null,
			// empty text and numbers outside the int range. A leading plus or minus sign is
			// accepted.
			return Integer.parseInt(val);
		}catch(Exception e){
			return error;
		}
	}	
	//parseLong補助
	public static long parseLong(String val,long error){
		try{
			// Same rules as parseInt, applied to the long range.
			return Long.parseLong(val);
		}catch(Exception e){
			return error;
		}
	}
	
	public static <T> T automaticCast(Object object){
		// An unchecked cast. Generics are erased, so nothing is checked here, and a wrong type
		// shows up as a ClassCastException where the caller assigns or uses the result.
		return(T) object;
	}
	
	//文字入力
	public static void showSoftInput(EditText et,Context c){
		InputMethodManager inputManager = 
			(InputMethodManager)c.getSystemService(Context.INPUT_METHOD_SERVICE); 
	
		if ( inputManager != null ){
			// SHOW_FORCED is passed as the flag. If the input method service is missing, nothing
			// happens and no error is reported.
			inputManager.showSoftInput( et, InputMethodManager.SHOW_FORCED ); 
		} 
	}
	
	//文字入力
	public static void hideSoftInput(View v,Context c){
		InputMethodManager inputManager = 
			(InputMethodManager)c.getSystemService(Context.INPUT_METHOD_SERVICE);
		if ( inputManager != null ){
			// The keyboard is hidden by the window token of v, so v only needs to belong to the
			// window holding the input, not be the input field itself.
			inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0); 
		}
	}

	//Wifiアドレスの取得
	public static String getWifiMacAddr(Context context){
		try{
			// A null WifiManager falls through to the empty string below, and any exception on the
			// way, including a missing connection info object, ends there too.
			WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			if(wifiMan != null){
				WifiInfo wifiInfo;
				wifiInfo = wifiMan.getConnectionInfo();
				// The result is whatever text the platform reports for the Wi-Fi MAC address. The
				// methods below compare it as a string.
				return wifiInfo.getMacAddress();
			}
		}catch(Exception e){
		}
		return "";
	}

	//デバッグフラグのセッティング
	public static boolean DEBUG(Context context) {
		// Returns false for every context; the parameter is not read.
		return false;
	}

	//開発中デバッグリソース
	public static boolean isDebugMachine(Context context) {
		boolean pvtflg = false;
		try {
			// Exact, case-sensitive string comparison against DEBUG_WIFIMACADDR_LIST. An empty
			// address from getWifiMacAddr matches no entry.
			String macaddr = getWifiMacAddr(context);
			// The address is written to the debug log on every call, before the comparison.
			Log.d("WifiMacAddr", macaddr);
			for(String address: DEBUG_WIFIMACADDR_LIST){
				if(macaddr.equals(address)) {
					pvtflg = true;
					break;
				}
			}
		} catch (Exception e) {
			// A null address throws before or during the comparison and lands here, which gives
			// false.
			pvtflg = false;
		}
		return pvtflg;
	}

	//開発中メンテナンスリソース
	public static boolean isDebugMaintenanceMachine(Context context) {
		boolean pvtflg = false;
		try {
			String macaddr = getWifiMacAddr(context);
			// Same matching as isDebugMachine, but against DEBUG_MAINTENANCE_WIFIMACADDR_LIST,
			// which holds one entry fewer, and without logging the address.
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
		// A null context returns false before any service lookup.
		if(null == context){
			return false;
		}
		try{
			// True is returned only when DEBUG(context) is true and isDebugMaintenanceMachine
			// finds a match. Every other path, including an exception, ends at the false below.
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
		/**
		 * The Integer fields are boxed and can be null. getPartyList's comparator and
		 * getPartyIndex unbox id and seq, so a party with a null id or seq throws
		 * NullPointerException there.
		 */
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
		// Reads the stored party array, rebuilds KingParty objects, then sorts them by seq with id
		// as the tiebreaker.
		ArrayList<KingParty> pviList = new ArrayList<KingParty>();
		// An empty JSONArray is passed as the default for the KING_PARTY key, the same key
		// putPartyList writes.
		JSONArray jArray  = Setting.getJSONArray(context, "KING_PARTY", new JSONArray());
		for(int i = 0; i < jArray.length(); i++) {
			// 新規
		  	KingParty kingParty = new KingParty();
			// A missing or mistyped id, category_id, name or seq throws JSONException for this
			// element only. The outer catch skips that party, and the loop continues with the next
			// element.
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
				// A missing unit_id array is tolerated: the inner catch keeps the party with
				// whatever units were read, possibly none. getString also returns numeric ids as
				// text.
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
		// Ordering rule: a seq of 0 or less is treated as Integer.MAX_VALUE, so those parties sort
		// last, and equal seq values fall back to ascending id. With (id, seq) pairs (5, 2), (3,
		// 0), (9, 1) and (4, 0), the result order is 9, 5, 3, 4.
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
					// Subtraction gives the right sign only while the difference of the two ids
					// fits in an int.
					return v1 - v2;
				}
				// With seq values positive or mapped to Integer.MAX_VALUE, this difference stays
				// within the int range: 1 - Integer.MAX_VALUE is still negative.
				return s1 - s2;
			}
		});
	  	return pviList;
	}
	public static void putPartyList(Context context, ArrayList<KingParty> pviList) {
		// Rebuilds the whole array from pviList and replaces what is stored under KING_PARTY, so a
		// party left out of the list is dropped from storage. The stored order is the list order,
		// though getPartyList sorts again on read.
		JSONArray jArray = new JSONArray();
		for (KingParty p : pviList) {
		  	JSONObject o = new JSONObject();
		  	try {
			  	o.put("id", p.id);
			  	o.put("category_id", p.category_id);
			  	o.put("name", p.name);
			  	o.put("seq", p.seq);
			  	// unit_id is wrapped in a new JSONArray built from the list, which is the shape
			  	// getPartyList reads back with getJSONArray.
			  	o.put("unit_id", new JSONArray(p.unit_id));
			  	jArray.put(o);
		  	} catch (JSONException e) {
		  		e.printStackTrace();
		  	}
		}
		Setting.putJSONArray(context, "KING_PARTY", jArray);
	}
	public static int getPartyIndex(ArrayList<KingParty> pviList, int partyID) {
		int index = -1;
		for (int i = 0; i < pviList.size(); i++) {
			// p.id is unboxed to compare with the int partyID, so this is a numeric comparison,
			// not a reference test. The first match wins, and -1 means no party has that id.
			if (pviList.get(i).id == partyID) {
				index = i;
				break;
			}
		}
		return index;
	}
	public static int getPartyCategoryId(ArrayList<String> list, JSONArray unitWorkArray) {
		// Counts units per category id in a 100-slot array and returns the id with the most units
		// in list. Category ids of 100 or more, such as the enemy categories from 10001 up, and
		// negative ids are not counted.
		final int CATE_NUMS = 100;
		int unitCategoryCountBest = 0;
		int[] unitCateroryCount = new int[CATE_NUMS];
		Arrays.fill(unitCateroryCount, 0);
		for (String key :list) {
			// A null unitWorkArray makes the loop condition false at once, so no unit is counted.
			for(int i = 0; unitWorkArray != null && i < unitWorkArray.length(); i++) {
				try {
					// Integer.valueOf(key) is unboxed and widened to compare with the long id. A
					// key that is not a decimal integer throws NumberFormatException, which the
					// JSONException catch here does not cover, so it leaves the method.
					if (Integer.valueOf(key) == unitWorkArray.getJSONObject(i).getLong("id")) {
						int cates = unitWorkArray.getJSONObject(i).getJSONObject("category").getInt("id");
						if (cates >= 0 && cates < CATE_NUMS) {
							unitCateroryCount[cates]++;
						}
						// Stops at the first matching unit. A key repeated in list is counted once
						// per repetition.
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// Keeps the first maximum: starting from slot 0, a later slot replaces the best only when
		// its count is strictly larger. Units in categories 3, 3 and 7 give 3. One unit each in 2
		// and 5 gives 2. No matches at all give 0.
		for (int cate = 1; cate < CATE_NUMS; cate++) {
			if (unitCateroryCount[unitCategoryCountBest] < unitCateroryCount[cate]) {
				unitCategoryCountBest = cate;
			}
		}
		return unitCategoryCountBest;
	}
	public static ArrayList<String> remakeUnitList(ArrayList<String> list, JSONArray unitWorkArray) {
		// Returns the keys of list, in list order, whose id appears among unitWorkArray's id
		// fields. Keys with no match are dropped, repeats are kept, and a null unitWorkArray
		// yields an empty list.
		ArrayList<String> pvi = new ArrayList<String>();
		for (String key :list) {
			for(int i = 0; unitWorkArray != null && i < unitWorkArray.length(); i++) {
				try {
					// Same numeric comparison as in getPartyCategoryId, so a non-numeric key here
					// also throws NumberFormatException out of the method.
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
