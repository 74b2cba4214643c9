// Plain stand-in for the Firebase Cloud Messaging class of this name (not the vendor's code, not
// rebuilt from it). It exists so the app's code compiles and runs on the host; it receives nothing.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Nothing delivers messages to it; a test calls onMessageReceived directly.
 */
public class FirebaseMessagingService extends Service {
	public FirebaseMessagingService() {
	}

	public void onMessageReceived(RemoteMessage remoteMessage) {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
