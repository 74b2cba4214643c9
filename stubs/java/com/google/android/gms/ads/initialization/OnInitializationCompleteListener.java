// Plain stand-in for the Google Mobile Ads SDK type of this name (not the vendor's code, not
// rebuilt from it). It exists so the app's code compiles and runs on the host.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
	void onInitializationComplete(InitializationStatus initializationStatus);
}
