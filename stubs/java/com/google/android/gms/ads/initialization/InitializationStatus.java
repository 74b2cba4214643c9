// Plain stand-in for the Google Mobile Ads SDK type of this name (not the vendor's code, not
// rebuilt from it). It exists so the app's code compiles and runs on the host.
package com.google.android.gms.ads.initialization;

/**
 * Passed to OnInitializationCompleteListener. The app reads nothing from it, so it has no members.
 */
public interface InitializationStatus {
}
