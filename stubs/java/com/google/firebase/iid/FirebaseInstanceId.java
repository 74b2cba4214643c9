// Plain stand-in for the Firebase Instance ID class of this name (not the vendor's code, not
// rebuilt from it). It exists so the app's code compiles and runs on the host; it contacts nothing.
package com.google.firebase.iid;

import java.util.UUID;

/**
 * The token is a random UUID made once per process and kept in a static field, so it is the same
 * for every call until the process ends.
 */
public class FirebaseInstanceId {
	private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
	private static final String TOKEN = UUID.randomUUID().toString();

	private FirebaseInstanceId() {
	}

	public static FirebaseInstanceId getInstance() {
		return INSTANCE;
	}

	public String getToken() {
		return TOKEN;
	}
}
