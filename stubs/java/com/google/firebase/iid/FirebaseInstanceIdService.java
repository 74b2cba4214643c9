// Plain stand-in for the Firebase Instance ID class of this name (not the vendor's code, not
// rebuilt from it). It exists so the app's code compiles and runs on the host.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Never calls onTokenRefresh by itself. The base method does nothing and uses no context, so a
 * subclass made with new (as the app does) may call it.
 */
public class FirebaseInstanceIdService extends Service {
	public FirebaseInstanceIdService() {
	}

	public void onTokenRefresh() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
