/*
 * Application class built on MultiDexApplication; it holds an isLaunched flag, cleared when the
 * app is created, and logs configuration changes.
 */
package jp.co.ralberix.android.Bokumaka;

import android.content.res.Configuration;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import jp.co.ralberix.android.Library.Common.Utils;

public class BokumakaApp extends MultiDexApplication {
    public boolean isLaunched;

    @Override
    public void onCreate() {
        super.onCreate();
        isLaunched = false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d(Utils.getTag(), "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }
}
