/*
 * Keeps at most one progress dialog through a singleton created on first use. show dismisses any
 * current dialog before opening a new one, and dissmiss hides the dialog if it is showing and
 * forgets it.
 */
package jp.co.ralberix.android.Bokumaka.Common;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * プログレスダイアログの表示を制御するクラス
 * 
 */
public class ProgressDialogManager {

	private ProgressDialog _progress = null;

	private ProgressDialogManager() {

	}

	/**
	 * タイトル、メッセージを引数にして、ダイアログを表示する。<br>
	 * 既に表示されていたら消去して、新しく表示する。
	 */
	public static void show(Context context, String title, String msg) {
		dissmiss();
		SingletonHolder.instance._progress = ProgressDialog.show(context, title, msg);
	}

	/**
	 * ダイアログを消す。
	 */
	public static void dissmiss() {
		ProgressDialogManager instance = SingletonHolder.instance;
		if (instance._progress != null) {
			if (instance._progress.isShowing()) {
				instance._progress.dismiss();
			}
			// The reference is cleared even when the dialog was already hidden, so a second
			// dissmiss does nothing.
			instance._progress = null;
		}
	}

	/**
	 * The holder class is initialized, and the instance created, only when show or dissmiss first
	 * touches it.
	 */
	private static class SingletonHolder {
		private final static ProgressDialogManager instance = new ProgressDialogManager();
	}

}
