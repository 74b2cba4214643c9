/*
 * Adds back-key handling to SoundableActivity. When a superclass check passes and the superclass
 * handles the key, music is stopped through BgmManager even if other activities are still
 * registered. A static lock shared by all instances lets only one back press at a time run this
 * path.
 */
package jp.co.ralberix.android.Library.Bgm;

import android.util.Log;
import android.view.KeyEvent;

import java.util.concurrent.locks.ReentrantLock;

/**
 *<pre>
 * BgmManagerを呼び出すActivityクラス
 *</pre>
 *
 */
public class SoundableMainActivity extends SoundableActivity {

	/** シングルスレッド用ロッククラス */
	private static final ReentrantLock _SoundableMainlock = new ReentrantLock();

	/**
	 * バックボタン押下時にBGMを停止する
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// tryLock returns false at once when another thread holds the lock, so that press
			// falls through and returns false.
			if (_SoundableMainlock.tryLock()) {
				//多重アクセス処理
				try {

					// The lock is reentrant, so a nested call on the same thread sees a hold count
					// above one and skips the work.
					if (_SoundableMainlock.getHoldCount() == 1) { //初回アクセス時

						if (checkLockableFlg()) { //Activityがロックされていない場合のみ

							if (super.onKeyDown(keyCode, event)) {

								Log.d("soundableActivity", "メイン画面バックボタン押下処理");
								BgmManager.getInstance().ClickMainActivityBackBtn(this);

								return true;

							}
						}
					}
				} catch (Exception e) {
					Log.d("error", String.valueOf(e));
				} finally {

					// Releases the single hold taken by tryLock on every path, including the early
					// return of true.
					_SoundableMainlock.unlock();
				}
			}

		}
		return false;
	}
}
