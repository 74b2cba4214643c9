// Plain stand-in for the Google Mobile Ads SDK class of this name (not the vendor's code, not
// rebuilt from it). It exists so the app's code compiles and runs on the host.
package com.google.android.gms.ads;

/**
 * Carries nothing; only built and handed to AdView.loadAd.
 */
public final class AdRequest {
	private AdRequest() {
	}

	public static final class Builder {
		public Builder() {
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
