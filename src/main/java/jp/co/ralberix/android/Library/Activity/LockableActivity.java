/*
 * A plain Activity with a one-shot flag. onResume clears the flag. The first checkLockableFlg call
 * then sets it and returns true, and later calls, or any call after onPause, return false.
 */
package jp.co.ralberix.android.Library.Activity;

import android.app.Activity;

import java.util.concurrent.locks.ReentrantLock;

public class LockableActivity extends Activity {
    /**
     * Static, so every instance shares one lock.
     */
    public static final ReentrantLock _lock = new ReentrantLock();
    private boolean _isLockable = false;

    @Override
    public void onResume() {
        super.onResume();
        _isLockable = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        _isLockable = true;
    }

    /**
     * The flag only resets in onResume.
     */
    public boolean checkLockableFlg() {
        if (_isLockable) {
            return false;
        }
        _isLockable = true;
        return true;
    }
}
