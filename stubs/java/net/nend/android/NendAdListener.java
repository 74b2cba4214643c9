// Plain stand-in for the nend SDK type of this name (not the vendor's code, not rebuilt from
// it). It exists so the app's code compiles and runs on the host.
package net.nend.android;

/**
 * The callbacks AdRootView implements. The stand-in NendAdView never calls them by itself.
 */
public interface NendAdListener {
	void onReceiveAd(NendAdView view);

	void onFailedToReceiveAd(NendAdView view);

	void onClick(NendAdView view);

	void onDismissScreen(NendAdView view);
}
