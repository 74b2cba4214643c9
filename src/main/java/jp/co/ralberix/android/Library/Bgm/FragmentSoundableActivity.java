/*
 * Hooks an activity subclass's onStart and onStop into BgmManager: starting registers it by class
 * name and may start music, and stopping unregisters it and may stop music.
 */
package jp.co.ralberix.android.Library.Bgm;

import jp.co.ralberix.android.Library.Activity.FragmentLockableActivity;

/**
 *<pre>
 * BgmManagerを呼び出すActivityクラス
 *</pre>
 *
 */
public class FragmentSoundableActivity extends FragmentLockableActivity {

	/**
	 * コンストラクタ
	 */
	public FragmentSoundableActivity() {

		super();
	}

	@Override
	public void onStop() {

		super.onStop();
		BgmManager.getInstance().BGMonStop(this, true);
	}

	@Override
	public void onStart() {

		super.onStart();
		BgmManager.getInstance().BGMonStart(this);

	}
}
