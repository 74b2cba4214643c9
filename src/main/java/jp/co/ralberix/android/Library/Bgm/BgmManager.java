/*
 * Keeps one looping background-music player for the whole app and decides when it plays from a
 * list of registered activity class names. Activities call BGMonStart when they come to the front,
 * which adds their name and asks CheckBgmPlay to start playback. They call BGMonStop when they
 * leave, which removes the name and, half a second later, stops and releases the player if the
 * list is empty. Playback needs a Uri set through setUri and the sound flag turned on through
 * setisSound. Because the emptiness check runs after the delay, an activity that registers within
 * that half second keeps the list non-empty and the music playing.
 */
package jp.co.ralberix.android.Library.Bgm;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;

/**
 *<pre>
 * BGM関連制御用Manageクラス
 *</pre>
 *
 */
public class BgmManager {

	/**
	 * Master switch read by CheckBgmPlay; while it is false, any call stops and releases the
	 * player instead of starting one.
	 */
	private boolean _isSound = false;

	/**
	 * Null when no player exists or after stopBGM; CheckBgmPlay and resumeBGM test this null state
	 * to decide whether to build a new player.
	 */
	private MediaPlayer _bgm;

	private Uri _soundUri = null;

	public static final int Retain = 0;

	public static final int Release = 1;

	//起動したいActivityIDリスト
	private ArrayList<String> _listActivityID = new ArrayList<String>();

	/**
	 * コンストラクタ
	 */
	private BgmManager() {

	}

	/**
	 * BgmManagerのinstanceを取得
	 *
	 * @return BgmManager
	 */
	public static synchronized BgmManager getInstance() {

		return SingletonHolder.instance;

	}

	/**
	 * The JVM initializes this nested class, and so creates the single instance, on the first
	 * getInstance call, and class initialization is thread-safe.
	 */
	private static class SingletonHolder {
		private static final BgmManager instance = new BgmManager();

	}

	/**
	 * BGMのURIを格納
	 *
	 * @param id
	 */
	public void setUri(Uri id) {

		_soundUri = id;
	}

	/**
	 * BGM用mediaplayerを作成
	 *
	 * @param ct
	 */
	public void createBGM(Context ct) {

		// Without a Uri nothing is created and _bgm stays null, so a later check will try again.
		if (_soundUri == null) {return;}
		_bgm = MediaPlayer.create(ct, _soundUri);
		// MediaPlayer.create returns null when the source cannot be opened; returning here keeps
		// _bgm null instead of starting it.
		if (_bgm == null) {return;}
		_bgm.setLooping(true);
		startBGM();
	}

	/**
	 * BGMを再生(最初から)
	 */
	public void startBGM() {

		// Needs _bgm to be non-null; createBGM calls it only after its own null check, and any
		// exception from prepare is swallowed before start runs.
		try {
			_bgm.prepare();
		} catch (Exception ex) {
		}
		_bgm.start();
	}

	/**
	 * BGMを停止(メディアプレイヤーを解放)
	 */
	public void stopBGM() {

		if (_bgm == null) {return;}
		Log.d("BGM", "BGM.stop()が呼ばれた");
		Log.d("BGM", "BGM.stop()が呼ばれた  _bgm = " + _bgm);
		// Stop, reset and release run in that order, and the field is then cleared, because a
		// released player cannot be reused and the next start must create a fresh one.
		_bgm.stop();
		_bgm.reset();
		_bgm.release();

		_bgm = null;
	}

	/**
	 *  BGMが再生停止されていたら再起動
	 * @param ct
	 */
	public void resumeBGM(Context ct) {

		// Restarts only when some activity is still registered and the player has been released;
		// with an empty list nothing plays.
		if (_listActivityID.size() != 0 && _bgm == null) {
			CheckBgmPlay(ct, true);

		}

	}

	/**
	 * BGMの状態をチェックして、適切な処理を行う
	 *
	 * @param ct
	 * @param isStart 再生する場合true、停止する場合false
	 */
	public void CheckBgmPlay(Context ct, boolean isStart) {

		// The start branch needs both the flag and a start request, and it does nothing if a
		// player already exists; every other combination, including isStart true with _isSound
		// false, stops an existing player.
		if (_isSound && isStart) {

			if (_bgm == null) {

				createBGM(ct);
			}

		} else if (_bgm != null) {

			stopBGM();

		}

	}

	/** BGM鳴らすかどうかをセット
	 *
	 * @param flag
	 * @param context
	 */
	public void setisSound(boolean flag, Context context) {

		_isSound = flag;

		// Always asks to start, so turning the flag on begins playback at once and turning it off
		// stops a running player.
		CheckBgmPlay(context, true);

	}

	/**
	 * Removes the first exact match of the class name, then renumbers later duplicates: with [A,
	 * A_1, A_1], stopping A leaves [A_1, A_1], the first A_1 becomes A, suffix goes to 2, and the
	 * second A_1 no longer matches, giving [A, A_1].
	 */
	public void BGMonStop(Context ct, boolean flag) {

		int count = 0;
		Log.d("BGM", "-----------BGMonStop-----------");
		for (count = 0; count < _listActivityID.size(); count++) {
			Log.d("BGM", "処理前：_listActivityID内 = " + _listActivityID.get(count));
		}
		boolean isRemoved = false;
		String className;
		if (_listActivityID == null) return;
		//_listActivityIDから引数のActivityを削除、以下のような動きになる
		//①引数のActivityIDと完全一致する値をリストから検索
		//②引数のActivityIDと一致する場合はリストから削除
		//③同時に起動されたActivityの名前の番号を詰める
		className = ct.getClass().getName();
		// If no entry matches, isRemoved stays false and the list is left unchanged.
		for (int i = 0; i < _listActivityID.size(); i++) {
			if (_listActivityID.get(i).equals(className)) {
				isRemoved = true;
				_listActivityID.remove(i);
				break;
			}
		}
		int suffix = 1;
		if (isRemoved == true) {
			//同時に起動されたActivityIDの番号を下に詰める
			for (int i = 0; i < _listActivityID.size(); i++) {
				if (_listActivityID.get(i).equals(className + "_" + suffix)) {

					if (suffix == 1) {
						_listActivityID.set(i, className);
					} else {
						_listActivityID.set(i, className + "_" + (suffix - 1));
					}

					suffix += 1;
				}
			}
		}

		// Kept in a field for the delayed task; a later BGMonStop call overwrites it before an
		// earlier task runs.
		_contextTemp = ct;

		// Re-reads the list after 500 ms; if it is empty, CheckBgmPlay with false stops and
		// releases the player.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {

				if (_listActivityID.size() == 0) {
					CheckBgmPlay(_contextTemp, false);
				}
			}
		}, 500);

		for (count = 0; count < _listActivityID.size(); count++) {
			Log.d("BGM", "処理後：_listActivityID内 = " + _listActivityID.get(count));
		}
		Log.d("BGM", "-----------BGMonStop終了-----------");

	}

	/**
	 * Context of the most recent BGMonStop, read by its delayed task.
	 */
	private Context _contextTemp;

	/**
	 * BgmManagerにActivityの識別IDを登録、Bgm鳴動させる
	 * @param ct : 起動するActivityのContext
	 */
	public void BGMonStart(Context ct) {

		int count = 0;
		Log.d("BGM", "-----------BGMonStart-----------");
		for (count = 0; count < _listActivityID.size(); count++) {
			Log.d("BGM", "処理前：_listActivityID内 = " + _listActivityID.get(count));
		}
		boolean flag = false;
		String className;
		if (_listActivityID == null) return;
		//同じActivityは同時に複数生成されるため識別化する
		//①最初のActivityがListにセットされる
		//②既に存在していたら「_1」を付加してListにセットする
		className = ct.getClass().getName();
		// Only the plain class name is matched, so the first instance is stored as the name and
		// every later one as name_1; three live instances of A give [A, A_1, A_1].
		for (int i = 0; i < _listActivityID.size(); i++) {
			if (_listActivityID.get(i).equals(className)) {
				flag = true;
				break;
			}
		}
		String s;
		if (flag == true) {
			s = className + "_1";
		} else {
			s = className;
		}
		_listActivityID.add(s);

		// When a player already exists this leaves it alone, so the track continues instead of
		// restarting.
		CheckBgmPlay(ct, true);

		for (count = 0; count < _listActivityID.size(); count++) {
			Log.d("BGM", "処理後：_listActivityID内 = " + _listActivityID.get(count));
		}
		Log.d("BGM", "-----------BGMonStart終了-----------");
	}

	/**
	 * Passes false, so a running player is stopped and released even while activities are still
	 * registered.
	 */
	public void ClickMainActivityBackBtn(Context ct) {

		CheckBgmPlay(ct, false);
	}

}
