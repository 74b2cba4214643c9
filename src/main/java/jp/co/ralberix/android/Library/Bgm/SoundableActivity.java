/*
 * Registers the activity with BgmManager in onResume and unregisters it in onPause, so music
 * follows whichever of these activities is in the foreground. Both hooks call the superclass
 * first, and onCreate and onDestroy only call through.
 */
package jp.co.ralberix.android.Library.Bgm;

import android.os.Bundle;
import android.util.Log;

import jp.co.ralberix.android.Library.Activity.LockableActivity;

/**
 *<pre>
 * BgmManagerを呼び出すActivityクラス
 *</pre>
 *
 */
public class SoundableActivity extends LockableActivity {

	/**
	 * コンストラクタ
	 */
	public SoundableActivity() {

		super();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

	}

	@Override
	public void onPause() {

		Log.d("BGM", "SoundableOnStop");
		super.onPause();

		// BGMonStop defers its empty-list check, so the next activity's onResume can register
		// before the music is stopped.
		BgmManager.getInstance().BGMonStop(this, true);
	}

	@Override
	public void onResume() {

		Log.d("BGM", "SoundableOnStart");
		super.onResume();

		BgmManager.getInstance().BGMonStart(this);
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}
}
