/*
 * Replaces the calling thread's StrictMode policy with one that permits every operation.
 */
package jp.co.ralberix.android.Library.Common;

import android.os.StrictMode;

public class ActivityUtils {

	/**
	* <pre>
	* StrictMode解除
	* </pre>
	*/
	public static void StrictModeStop() {

		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
	}
}
