package jp.co.ralberix.android.Bokumaka.Common;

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
public class Define {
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
		"73","装飾品",              "飾","73",  "item_ornament",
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
}
