/*
 * Holds the parameter and result types for the trade screen: a king name (empty by default) and a
 * king level (zero by default) go in, and nothing comes back.
 */
package jp.co.ralberix.android.Bokumaka.Headquarters.Trade;

import jp.co.ralberix.android.Bokumaka.BaseListActivity;
import jp.co.ralberix.android.Bokumaka.NavigationActivityGroup;

public class TradeActivity extends BaseListActivity {

    static public class Parameter extends NavigationActivityGroup.NavigationActivityParameter {
        /**
         * （パラメータ）キング名
         */
        public String kingName = "";
        /**
         * （パラメータ）キングレベル
         */
        public int level = 0;
    }

    static public class Result extends NavigationActivityGroup.NavigationActivityResult {
        // Activity終了時の戻り値
    }
}
