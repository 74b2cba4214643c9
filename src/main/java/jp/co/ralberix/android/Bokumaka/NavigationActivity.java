/*
 * Serves as the base for screens hosted inside a NavigationActivityGroup. Each operation is
 * forwarded to the parent from getParent, cast to that group, and a null or mismatched parent is
 * caught and turned into a fallback result. Parameters flow one way: push(intent, param) stores
 * them in the parent, and the new screen's onCreate takes them and clears them from the parent.
 * Results flow back: setReturnValue stores them in the parent, and the next screen to resume picks
 * them up in onResume and clears them there.
 */
package jp.co.ralberix.android.Bokumaka;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import jp.co.ralberix.android.Bokumaka.Common.Define;

/**
 * NavigationActivityGroupクラスで使用するNavigationActivityの基底クラス<br>
 * 結果の返還とキー操作の代替処理、戻すボタンのクリック処理を実装<br>
 *
 */
public class NavigationActivity extends Activity {

	/**
	 * null means no result was received. returnValueClear sets Default instead, which marks the
	 * result as handled.
	 */
	protected Define.ViewCode								_returnViewCode = null;
	protected NavigationActivityGroup.NavigationActivityResult		_returnValue = null;
	protected NavigationActivityGroup.NavigationActivityParameter	_param = null;

	/**
	 * onCreateのオーバーライド
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			// The parameter is taken and reset at once, so each pushed parameter reaches only the
			// first screen created after the push.
			NavigationActivityGroup parent = (NavigationActivityGroup)getParent();
			NavigationActivityGroup.NavigationActivityParameter param = parent.getParameter();

			if (param != null) {
				_param = param;
				parent.resetParameter();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * onStartのオーバーライド(空)
	 * @see android.app.Activity#onStart()
	 */
	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * onResumeのオーバーライド<br>
	 * 親から戻り値を受け取る<br>
	 * <br>
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();

		NavigationActivityGroup parent = null;

		try {
			parent = (NavigationActivityGroup)getParent();
			if (parent != null) {
				// Results are picked up only when the parent holds a code, and the parent's copy
				// is reset at once so a later resume does not receive the same result twice.
				if (parent.getReturnViewCode() != null) {
					_returnViewCode = parent.getReturnViewCode();
					_returnValue = parent.getReturnValue();
					parent.resetReturnCodeAndValue();
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * onPauseのオーバーライド(空)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * onStopのオーバーライド(空)
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * onDestroyのオーバーライド(空)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * onConfigurationChangedのオーバーライド<br>
	 * <br>
	 * @see android.app.Activity#onConfigurationChanged(android.content.res.Configuration)
	 * @see android.content.res.Configuration
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * onKeyDownのオーバーライド<br>
	 * キー処理を親のNavigationActivityGroupに委譲<br>
	 * <br>
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		try {
			NavigationActivityGroup parent = (NavigationActivityGroup)getParent();
			// If there is no group parent, getParent is null and the call throws a
			// NullPointerException, which is caught here and falls back to the default key
			// handling.
			return parent.onKeyDown(keyCode, event);
		}
		catch (Exception e) {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 下位に表示するActivityをスタックに追加<br>
	 * <br>
	 * @param	aIntent		表示するActivityに設定したItent
	 * @return				追加の成否
	 */
	public boolean push(Intent aIntent) {
		// Returns false, rather than throwing, when there is no group parent.
		try {
			NavigationActivityGroup parent = (NavigationActivityGroup)getParent();
			return parent.push(aIntent);
		}
		catch (Exception e) {
			return false;
		}
	}

	/**
	 * 下位に表示するActivityをスタックに追加<br>
	 * パラメータを設定し、次のActivityに受け渡す。<br>
	 * <br>
	 * @param	aIntent		表示するActivityに設定したItent
	 * @param	aParam		次のActivityに引き渡すパラメータ
	 * @return				追加の成否
	 */
	public boolean push(Intent aIntent, NavigationActivityGroup.NavigationActivityParameter aParam) {
		try {
			NavigationActivityGroup parent = (NavigationActivityGroup)getParent();
			return parent.push(aIntent, aParam);
		}
		catch (Exception e) {
			return false;
		}
	}

	/**
	 * 表示中のActivityをスタックから削除<br>
	 * <br>
	 * @return				削除の成否
	 */
	public boolean pop() {
		try {
			NavigationActivityGroup parent = (NavigationActivityGroup)getParent();
			return parent.pop();
		}
		catch (Exception e) {
			return false;
		}
	}

	/**
	 * ルートのActivityまでスタックから削除<br>
	 * <br>
	 * @return				削除の成否
	 */
	public boolean popToRoot() {
		try {
			NavigationActivityGroup parent = (NavigationActivityGroup)getParent();
			return parent.popToRoot();
		}
		catch (Exception e) {
			return false;
		}
	}

	/**
	 * Stores the result in the parent, where it waits until some screen in the group resumes and
	 * claims it. Returns false if storing fails.
	 */
	public boolean setReturnValue(Define.ViewCode aReturnViewCode, NavigationActivityGroup.NavigationActivityResult aReturnValue) {
		try {
			NavigationActivityGroup parent = (NavigationActivityGroup)getParent();
			parent.setReturnValue(aReturnViewCode, aReturnValue);

			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	protected void returnValueClear() {
		_returnViewCode = Define.ViewCode.Default;
		_returnValue = null;
	}

	/**
	 * This matches the View-argument signature used by layout click handlers, and the result of
	 * pop is ignored.
	 */
	public void onBackButtonClicked(View v) {
		pop();
	}

	/**
	 * The listener is stored in the parent group, which MainActivity notifies through onTabChanged
	 * whenever the selected tab changes.
	 */
	protected void setOnTabChangedListener(NavigationActivityGroup.OnTabChangedListener aOnTabChangedListener) {
		try {
			NavigationActivityGroup parent = (NavigationActivityGroup)getParent();
			parent.setOnTabChangedListener(aOnTabChangedListener);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
