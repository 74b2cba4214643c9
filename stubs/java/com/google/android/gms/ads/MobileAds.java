// Plain stand-in for the Google Mobile Ads SDK class of this name (not the vendor's code, not
// rebuilt from it). It exists so the app's code compiles and runs on the host; it contacts nothing.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
	private static final InitializationStatus STATUS = new InitializationStatus() {};

	private MobileAds() {
	}

	/**
	 * Does no setup; calls the listener back at once, on the calling thread.
	 */
	public static void initialize(Context context, OnInitializationCompleteListener listener) {
		if (listener != null) {
			listener.onInitializationComplete(STATUS);
		}
	}
}
