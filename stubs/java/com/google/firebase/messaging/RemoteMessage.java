// Plain stand-in for the Firebase Cloud Messaging class of this name (not the vendor's code, not
// rebuilt from it). It exists so the app's code compiles and runs on the host.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A data message. Build one with the public constructor to hand to onMessageReceived in a test.
 */
public class RemoteMessage {
	private final Map<String, String> _data;

	/** The map is copied; null gives an empty message. */
	public RemoteMessage(Map<String, String> data) {
		Map<String, String> copy = new HashMap<String, String>();
		if (data != null) {
			copy.putAll(data);
		}
		_data = Collections.unmodifiableMap(copy);
	}

	/** Never null; read-only. */
	public Map<String, String> getData() {
		return _data;
	}
}
