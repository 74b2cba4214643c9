/*
 * Static helpers: a log tag made from the calling class's simple name, a null-or-empty test, a
 * rooted-device check from build tags and known su paths, and dp-to-pixel conversion.
 */
package jp.co.ralberix.android.Library.Common;

import android.content.Context;
import android.os.Build;

import java.io.File;

public class Utils {

	// suコマンドの置き場所
	private static final String[] SU_PATHS = {
		"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su", "/data/local/bin/su", "/data/local/xbin/su", "/data/local/su", "/su/bin/su"
	};

	/**
	* <pre>
	* ログ用タグ(呼び出し元のクラス名)
	* </pre>
	*/
	public static String getTag() {
		// Frame 0 is getTag itself, so frame 1 is its caller; a name without a dot gives index -1
		// + 1 = 0 and stays whole.
		StackTraceElement caller = new Throwable().getStackTrace()[1];
		String name = caller.getClassName();
		return name.substring(name.lastIndexOf('.') + 1);
	}

	/**
	* <pre>
	* null または空文字か
	* </pre>
	*/
	public static boolean isNullOrEmpty(String value) {
		return value == null || value.length() == 0;
	}

	/**
	* <pre>
	* root化された端末か(テスト鍵のビルド、またはsuコマンドがある)
	* </pre>
	*/
	public static boolean isRootedDevice(Context context) {
		if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
			return true;
		}
		for (String path : SU_PATHS) {
			if (new File(path).exists()) {
				return true;
			}
		}
		return false;
	}

	/**
	* <pre>
	* dp を px に変換
	* </pre>
	*/
	public static int dp2Px(Context context, int dp) {
		// Adding 0.5 before the int cast rounds to nearest: 3 dp at density 1.5 gives 4.5, plus
		// 0.5, so 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
