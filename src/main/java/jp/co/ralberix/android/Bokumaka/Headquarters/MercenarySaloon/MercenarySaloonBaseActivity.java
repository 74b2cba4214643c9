/*
 * Holds the money, unit count, capacity and trade flag that the mercenary saloon screens share,
 * and defines the Parameter and Result types that carry these values between them. Subclasses fill
 * the fields, usually from a Parameter in onCreate. The toolbar methods format the held count and
 * capacity in the left label and money in the right; the no-argument form uses the current fields.
 */
package jp.co.ralberix.android.Bokumaka.Headquarters.MercenarySaloon;

import android.widget.TextView;

import jp.co.ralberix.android.Bokumaka.BaseListShopActivity;
import jp.co.ralberix.android.Bokumaka.Common.Define;
import jp.co.ralberix.android.Bokumaka.NavigationActivityGroup;
import jp.co.ralberix.android.Bokumaka.R;

public class MercenarySaloonBaseActivity extends BaseListShopActivity {

	// パラメータ
	public static class Parameter extends NavigationActivityGroup.NavigationActivityParameter {
		/**
		 * Kept as a long, matching Result.money and the money argument of the toolbar methods.
		 */
		public long money = 0;
		public int unitCount = 0;		// 所属するユニットの総数
		public int unitCapacity = 0;	// ユニットの収容数
	}
	
	// 結果
	public static class Result extends NavigationActivityGroup.NavigationActivityResult {
		public int unitCount = 0;
		public long money = 0;
	}
	
	/**
	 * Set by subclasses; this class reads them only in the no-argument dispToolbarLabel.
	 */
	protected long _money;
	protected int _unitCount;
	protected int _unitCapacity;
	protected boolean _isTrade;		// 取引を行ったかどうか
	
	/**
	 * ツールバーの左と右のラベルに、現在のデータを表示します。
	 */
	protected void dispToolbarLabel() {
		// Delegates to the three-value form, so the labels show whatever the fields hold when it
		// is called.
		dispToolbarLabel(_unitCount, _unitCapacity, _money);
	}
	
	/**
	 * ツールバーの左と右のラベルに、指定したデータを表示します。
	 * @param unitCount ユニットの数
	 * @param unitCapacity 収容数
	 * @param money 所持金
	 */
	protected void dispToolbarLabel(int unitCount, int unitCapacity, long money) {
		((TextView)findViewById(R.id.toolbar_left_label)).setText(String.format("%s %d / %d", getString(R.string.LABEL_HELD), unitCount, unitCapacity));
		((TextView)findViewById(R.id.toolbar_right_label)).setText(String.format("%s %s", getString(R.string.LABEL_MONEY_GOLD), Define.FormatMoneyInt(this, money)));
	}
	
	/**
	 * ツールバーの左と右のラベルに、指定したデータを表示します。
	 * @param unitCount ユニットの数
	 * @param reserveCount 括弧内に表示する数
	 * @param unitCapacity 収容数
	 * @param money 所持金
	 * @param unchanged trueなら括弧内の数を常に表示
	 */
	protected void dispToolbarLabel(int unitCount, int reserveCount, int unitCapacity, long money, boolean unchanged) {
		
		// With unchanged false, the reserve count appears in parentheses only when positive: (5,
		// 2, 20) shows "5(2) / 20", while (5, 0, 20) shows "5 / 20". With unchanged true, a zero
		// reserve still shows as "5(0) / 20".
		TextView label = (TextView)findViewById(R.id.toolbar_left_label);
		if (!unchanged) {
			if (reserveCount > 0) {
				label.setText(String.format("%1$s %2$d(%3$d) / %4$d", getString(R.string.LABEL_HELD), unitCount, reserveCount, unitCapacity));
			} else {
				label.setText(String.format("%1$s %2$d / %3$d", getString(R.string.LABEL_HELD), unitCount, unitCapacity));
			}
		} else {
			label.setText(String.format("%1$s %2$d(%3$d) / %4$d", getString(R.string.LABEL_HELD), unitCount, reserveCount, unitCapacity));
		}
		
		((TextView)findViewById(R.id.toolbar_right_label)).setText(String.format("%s %s", getString(R.string.LABEL_MONEY_GOLD), Define.FormatMoneyInt(this, money)));
	}
}
