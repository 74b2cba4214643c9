/*
 * Hands each refreshed Firebase instance-ID token to a single static listener, which is registered
 * through the static setter and stays null, so nothing is reported, until one is set.
 */
package jp.co.ralberix.android.Bokumaka;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FCMInstanceIdService extends FirebaseInstanceIdService {
    private static OnFCMInstanceIdServiceListener _listener = null;
    public static void setOnFCMInstanceIdServiceListener(OnFCMInstanceIdServiceListener listener) {
        _listener = listener;
    }

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        // The field is read once so the null check and the call use the same listener.
        OnFCMInstanceIdServiceListener l = _listener;
        if(l != null) {
            FirebaseInstanceId firebaseInstanceId = FirebaseInstanceId.getInstance();
            String token = firebaseInstanceId.getToken();
            l.onRegistered(token);
        }
    }

    public interface OnFCMInstanceIdServiceListener {
        void onRegistered(String token);
    }
}
