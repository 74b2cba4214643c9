// Plain stand-in for the Google Mobile Ads SDK class of this name (not the vendor's code, not
// rebuilt from it). It exists so the app's code compiles and runs on the host.
package com.google.android.gms.ads;

/**
 * A banner size in dp.
 */
public final class AdSize {
	/** The standard banner, 320 x 50 dp. */
	public static final AdSize BANNER = new AdSize(320, 50);

	private final int _width;
	private final int _height;

	private AdSize(int width, int height) {
		_width = width;
		_height = height;
	}

	public int getWidth() {
		return _width;
	}

	public int getHeight() {
		return _height;
	}
}
