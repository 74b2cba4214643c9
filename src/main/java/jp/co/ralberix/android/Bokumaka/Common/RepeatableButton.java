/*
 * A button that clicks once on press and keeps clicking while held, first after the initial
 * interval and then at the repeat interval. The touch listener set in init starts and cancels a
 * runnable that reposts itself on the view's message queue, and that runnable is the source of all
 * the repeated clicks.
 */
package jp.co.ralberix.android.Bokumaka.Common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

/**
 * ユーザーがこのボタンを押しっぱなしにしたとき、一定間隔で連続してボタンを押下状態にするクラス。<br>
 * 
 */
public class RepeatableButton extends Button {

	/*--------------------------------------------------------------------------
	  │： フィールド宣言                                                         │
	  ---------------------------------------------------------------------------*/

	/** 繰り返しの間隔(millisecond) */
	private int _repeatInterval = 100;

	/** 最初の繰り返しの間隔(millisecond) */
	private int _initialInterval = 500;

	/** 繰り返し機能を使うかを設定。 */
	private boolean _isRepeatable = true;

	/*--------------------------------------------------------------------------
	  │： コンストラクタ					                                              │
	  ---------------------------------------------------------------------------*/
	/**
	 * 指定されたコンテキストを使用して、新しいインスタンスを構築する。<br>
	 * このコンストラクタはプログラムから追加するときに構築される。<br>
	 * 
	 * @param context
	 *            インスタンスへアクセスするためのコンテキスト
	 */
	public RepeatableButton(Context context) {
		super(context);
		init();
	}

	/**
	 * 指定されたコンテキストと属性を使用して、新しいインスタンスを構築する。<br>
	 * このコンストラクタはレイアウトインフレータで構築される。<br>
	 * 
	 * @param context
	 *            インスタンスへアクセスするためのコンテキスト
	 * @param attrs
	 *            {@link AttributeSet}
	 */
	public RepeatableButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * 
	 * @param context
	 *            インスタンスへアクセスするためのコンテキスト
	 * @param attrs
	 *            {@link AttributeSet}
	 * @param defStyleAttr
	 *            デフォルトのスタイルを参照するテーマ属性
	 */
	public RepeatableButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	/**
	 * 初期化処理。<br>
	 * リスナをボタンに登録しているため一度だけしか呼ばないこと。
	 */
	private void init() {
		// Returning true consumes every touch event, so the Button's own click on release does not
		// fire, and clicks come only from performClick here and in the runnable. ACTION_MOVE is
		// ignored, so sliding off the button keeps it repeating until up or cancel.
		this.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// ボタンが押されたときの処理ー初回だけ時間を長く取って繰り返し再生。
						removeCallbacks(_repeatRunnable);
						// A click fires at once on press, and because any pending repeat was
						// removed first, a new press never leaves two repeat chains running.
						performClick();
						if (_isRepeatable) {
							// 繰り返し再生の場合のみ繰り返し処理開始
							postDelayed(_repeatRunnable, _initialInterval);
						}
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_OUTSIDE:
						// ボタンが離されたときの処理
						removeCallbacks(_repeatRunnable);
						break;
				}
				return true;
			}
		});
	}

	/**
	 * 繰り返しの間隔時間を設定する。
	 * 
	 * @param initialInterval
	 *            最初の繰り返しまでのインターバル
	 * @param repeatInterval
	 *            繰り返し実行するインターバル
	 */
	public void setRepeatInterval(int initialInterval, int repeatInterval) {
		// New intervals take effect at the next post, so a chain already running picks up
		// repeatInterval at its next step.
		_initialInterval = initialInterval;
		_repeatInterval = repeatInterval;
	}

	/**
	 * 繰り返し機能の有無を設定する。
	 * 
	 * @param isRepeatable
	 *            trueのとき、繰り返し機能を付加する。falseのとき、繰り返し機能を無効にする。
	 */
	public void setRepeatable(boolean isRepeatable) {
		// Checked only on press, so a repeat chain that has already started keeps running until
		// release.
		_isRepeatable = isRepeatable;
	}

	/**
	 * Field initializers run before the constructor body, so this runnable exists by the time
	 * init's listener can use it. Each run clicks and reposts itself, looping until
	 * removeCallbacks runs on release.
	 */
	private final Runnable _repeatRunnable = new Runnable() {
		@Override
		public void run() {
			performClick();
			// 繰り返し処理
			postDelayed(_repeatRunnable, _repeatInterval);
		}
	};

}
