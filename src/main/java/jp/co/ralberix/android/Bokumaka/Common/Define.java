package jp.co.ralberix.android.Bokumaka.Common;

/**
 * Holds only constants and lookup tables. Many codes below are Strings rather than ints, so
 * compare them with equals, not ==.
 */
public class Define {
	public static final String IMAGE_MAP 						= "map.png";

	public static final String GCM_SENDER_ID 					= "YOUR_GCM_SENDER_ID";

	public static final int ITEM_CATEGORY_MAXCOUNT				= 30;

	/**
	 * Kind and status share the values 0 and 1, so an int alone does not say which of the two sets
	 * it belongs to.
	 */
	public static final int CheckKindOperations					= 0;
	public static final int CheckKindTraining					= 1;
	public static final int CheckStatusStop						= 0;
	public static final int CheckStatusExecution				= 1;
	public static final int KINDLE_CHECK						= 0;

	public static final String PACKAGE_NAME 					="jp.co.ralberix.android.Bokumaka";
	public static final String URL_HP 							= "http://game.example/main";
	public static final String URL_TWITTER						= "http://twitter.com/#!/example_game";
	public static final String APP_NAME							= "Bokumaka";
	public static final String URL_SCHEME						= "bokumaka:";
	/**
	 * Each save file name has a _D twin. Keep the debug names distinct from the release names so
	 * the two builds never share a file.
	 */
	public static final String LASTTRAININGFILE_NAME			= "BokumakaTS.dat";
	public static final String LASTTRAININGFILE_NAME_DEBUG		= "BokumakaTS_D.dat";
	public static final String LASTOPERATIONSFILE_NAME			= "BokumakaOP.dat";
	public static final String LASTOPERATIONSFILE_NAME_DEBUG	= "BokumakaOP_D.dat";

	/** Report kind codes */
	public static final int ReportKindImpression				= 0;
	/**
	 * Three blocks of eight with the same suffix order A, G, L, K, O, H, R, Other: Demand is 1-8,
	 * Defect 9-16 and Question 17-24. A Defect or Question code is the Demand code plus 8 or 16,
	 * for example DemandK 4 gives DefectK 12 and QuestionK 20. Other sits apart at 99, so adding a
	 * block will not collide with it.
	 */
	public static final int ReportKindDemandA					= 1;
	public static final int ReportKindDemandG					= 2;
	public static final int ReportKindDemandL					= 3;
	public static final int ReportKindDemandK					= 4;
	public static final int ReportKindDemandO					= 5;
	public static final int ReportKindDemandH					= 6;
	public static final int ReportKindDemandR					= 7;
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
	public static final int ReportKindOther						= 99;

	public static final String UnitStatusNon					= "0";
	public static final String UnitStatusOperation				= "1";
	public static final String UnitStatusTraining				= "2";
	/**
	 * The save variants are 100 plus the plain code: Operation "1" becomes "101" and Training "2"
	 * becomes "102". They are Strings, so that arithmetic only holds after parsing.
	 */
	public static final String UnitStatusOperationSave			= "101";
	public static final String UnitStatusTrainingSave			= "102";

	public static final int PARTY_REGIST_MAX					= 20;

	public static final int UNIT_CATEGORY_MAXCOUNT				= 30;
	/**
	 * In the unit category table, player categories use ids 1-17, below TEST at 99. The rows with
	 * the unit_h_ image prefix use ids 10001-10023, just above ENEMY at 10000.
	 */
	public static final int UNIT_CATEGORY_TEST					= 99;
	public static final int UNIT_CATEGORY_ENEMY					= 10000;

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

	public static final String NewFlgDefault	= "0";
	public static final String NewFlgNew		= "1";
	public static final String NewFlgLvUP		= "2";
	public static final String NewFlgChange		= "3";
	public static final String NewFlgTrade		= "4";

	// Debug settings
	private static final boolean DEBUG_FLG			= false;
	private static final String  MAINTENANCE_MODE_FLG = "1";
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
	 * Must equal the length of both _UNITRANK_NAME and _UNITRANK_VALUE. Each currently holds 65
	 * entries, and a mismatch shifts every name against its value.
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
	 * Strictly ascending, and the gap widens with rank. The step is 30 up to index 32 ("X-" =
	 * 960), then 90, 120, 150, 300, 600 and finally 900. For example, "UEX-" = 6840 and the last
	 * entry, "UEX+X", = 16740. New entries must keep the order and the index pairing with the
	 * names.
	 */
	public static final int[] _UNITRANK_VALUE = 	{0,30,60,90,120,150,180,210,240,
													270,300,330,360,390,420,450,480,510,
													540,570,600,630,660,690,
													720,750,780,810,840,870,900,930,960,1050,1140,1230,
													1350,1470,1590,1740,1890,2040,2190,2340,2640,2940,3240,3540,3840,
													4440,5040,5640,6240,6840,7740,8640,9540,10440,11340,12240,13140,14040,
													14940,15840,16740};
	
	/**
	 * Equals the number of entries in _ATTR. Update both together.
	 */
	private static final int _ATTR_COUNT = 6;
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
    	"10015","\u30c9\u30ef\u30fc\u30d5","\u30c9","10015","unit_h_dwarf .png",
    	"10023","\u30a2\u30f3\u30c7\u30c3\u30c9","\u6b7b","10016","unit_h_undead.png",
    	"10016","\u5c0f\u4eba","\u5c0f","10017","unit_h_midget.png" ,
    	"10017","\u5de8\u4eba","\u5de8","10018","unit_h_giant.png" ,
    	"10018","\u7363\u4eba","\u7363","10019","unit_h_therianthrope.png" ,
    	"10019","\u5996\u7cbe","\u5996","10020","unit_h_fairy.png" ,
    	"10020","\u7cbe\u970a","\u7cbe","10021","unit_h_spirit.png",
    	"10021","\u9b54\u7363","\u9b54","10022","unit_h_beast.png" ,
    	"10022","\u795e","\u795e","10023","unit_h_god.png",
	};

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
	 * _s and _e mark the two ends of a code range. If both ends count, that is 20 codes for
	 * 100-119 and 10 for 200-209. Single abilities from 300 upward must stay outside these ranges.
	 */
	public static final int SpecialAbilityAbilityUp_s = 100;
	public static final int SpecialAbilityAbilityUp_e = 119;
	public static final int SpecialAbilityResistanceUp_s = 200;
	public static final int SpecialAbilityResistanceUp_e = 209;
	public static final int SpecialAbilityProgressionUp = 300;
	public static final int SpecialAbilityExperienceUp = 301;
	public static final int SpecialAbilityTreasureUp = 302;
	public static final int SpecialAbilityJailUp = 303;
	public static final int SpecialAbilityGoodLuck = 1000;
	public static final int SpecialAbilityTrapAvoidance = 1001;
	public static final int SpecialAbilityUnlucky = 1100;
	
	public static final int ITEM_CATEGORY_STONE = 51;

	public static final int ITEM_CATEGORY_MAX = 10000;
	/**
	 * SPECIAL is one below MAX, so every listed category, including LOTTERY at 1001, stays under
	 * MAX.
	 */
	public static final int ITEM_CATEGORY_SPECIAL = 9999;
	public static final int ITEM_CATEGORY_DOOL = 201;
	public static final int ITEM_CATEGORY_LOTTERY = 1001;

	/* Main menu layout */
	public static final float MENU_INFOMATION_HEIGHT	= 280;	
	public static final float MENU_INFOMATION_WIDTH	= 150;	
	public static final float MENU_INFOMATION_LEFT	= 60;	
	public static final float MENU_INFOMATION_TOP	= 20;	
	
	/**
	 * The three buttons at top 320 sit side by side: other-app spans 5-105, HP 110-210 and Twitter
	 * 215-315, with 5 between each. The whole row is centred on x = 160.
	 */
	public static final float MENU_BUTTON_HP_LEFT	= 110;	
	public static final float MENU_BUTTON_HP_TOP	= 320;	
	public static final float MENU_BUTTON_HP_HEIGHT	= 34;	
	public static final float MENU_BUTTON_HP_WIDTH	= 100;	

	public static final float MENU_BUTTON_TWITTER_LEFT		= 215;	
	public static final float MENU_BUTTON_TWITTER_TOP		= 320;	
	public static final float MENU_BUTTON_TWITTER_HEIGHT	= 34;	
	public static final float MENU_BUTTON_TWITTER_WIDTH		= 100;	

	public static final float MENU_BUTTON_OTHER_APP_LEFT	= 5;	
	public static final float MENU_BUTTON_OTHER_APP_TOP		= 320;	
	public static final float MENU_BUTTON_OTHER_APP_HEIGHT	= 34;	
	public static final float MENU_BUTTON_OTHER_APP_WIDTH	= 100;	

	/**
	 * 76.5 + 167 / 2 = 160, which centres the play button on the same x as the button row above.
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
	public static final float CELL_MAP_NO_WIDTH = 20;
	public static final float CELL_MAP_NO_HEIGHT = 20;

	// Map image in a cell
	public static final float CELL_MAPIMAGE_TOP = 10;
	public static final float CELL_MAPIMAGE_LEFT = 10;
	/**
	 * Top 10 + height 100 leaves 10 below inside CELL_MAP_HEIGHT 120.
	 */
	public static final float CELL_MAPIMAGE_HEIGHT = 100;
	public static final float CELL_MAPIMAGE_WIDTH = 280;

	/**
	 * These follow CELL_MAPIMAGE_HEIGHT, so changing it moves them too: 100 + 20 = 120 and 100 +
	 * 80 = 180.
	 */
	public static final float CELL_EVENT_IMAGE_HEIGHT = CELL_MAPIMAGE_HEIGHT + 20;
	public static final float CELL_EVENT_UNITLIST_HEIGHT = CELL_MAPIMAGE_HEIGHT + 80;

	// Event image in a cell
	public static final float CELL_EVENTIMAGE_TOP = 10;
	public static final float CELL_EVENTIMAGE_LEFT = 10;
	public static final float CELL_EVENTIMAGE_HEIGHT = 100;
	public static final float CELL_EVENTIMAGE_WIDTH = 280;

	/**
	 * Written as a product: 11 * 17 = 187.
	 */
	public static final float CELL_DISCLAIMER_HEIGHT = 11*17;
	
	public static final int ENEMY_CATEGORY_MAXCOUNT				= 30;
	public static final String IMAGE_NOIMAGE 					= "noimage.png";
	public static final String IMAGE_NOIMAGE_UNIT				= "noimageUnit.png";
	public static final String IMAGE_NOIMAGE_ENEMY				= "noimageEnemy.png";
	public static final String IMAGE_NOIMAGE_ITEM				= "noimageItem.png";
	/**
	 * Points at the same file as IMAGE_NOIMAGE. Replacing that file changes both.
	 */
	public static final String IMAGE_NOIMAGE_HEADQUARTERS		= "noimage.png";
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
	 * Opening and ending share one image file.
	 */
	public static final String IMAGE_STORY_OPENING				= "book.png";
	public static final String IMAGE_STORY_ENDING				= "book.png";
	/**
	 * These three are prefixes, not full names. They end in an underscore and carry no extension,
	 * unlike IMAGE_SAVE_BACKGROUND.
	 */
	public static final String IMAGE_SAVE_UNIT					= "image_save_unit_";
	public static final String IMAGE_SAVE_ENEMY					= "image_save_enemy_";
	public static final String IMAGE_SAVE_ITEM					= "image_save_item_";
	public static final String IMAGE_SAVE_BACKGROUND			= "image_save_background.png";
	public static final String IMAGE_OPERATIONS 				= "mark_operations.png";
	public static final String IMAGE_HEADQUARTERS 				= "mark_headquarters.png";
	public static final String IMAGE_UNIT 						= "bard.png";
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

	public static final String IMAGE_RECORD_NG					= "record_ng.png";
	public static final String IMAGE_RECORD_OK					= "record_ok.png";
	public static final String IMAGE_RECORD_PLAYING				= "record_playing.png";
	
	/** Notice kind codes */
	public static final String NoticeKindInformation 			= "0";
	public static final String NoticeKindVersionUp 				= "1";
	public static final String NoticeKindEvent 					= "2";
	public static final String NoticeKindBug 					= "3";
	public static final String NoticeKindWarning 				= "4";
	public static final String NoticeKindEmergency 				= "5";
	public static final String NoticeKindOther 					= "6";
	/**
	 * Codes are Strings and not in numeric order here: Private "10" follows Delete "99". Match
	 * them by value, not by position or text ordering, since "10" sorts before "6" as text.
	 */
	public static final String NoticeKindDelete 				= "99";
	public static final String NoticeKindPrivate 				= "10";
}
