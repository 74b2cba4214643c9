// Plain stand-in for the Google Mobile Ads SDK class of this name (not the vendor's code, not
// rebuilt from it). It exists so the app's code compiles and runs on the host; it loads nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * An empty view with a plain background, sized to its AdSize (0 x 0 until one is set).
 */
public class AdView extends FrameLayout {
	private static final int BACKGROUND_COLOR = 0xFFE0E0E0;

	private AdSize _adSize = null;

	public AdView(Context context) {
		super(context);
		setBackgroundColor(BACKGROUND_COLOR);
	}

	/** Accepted and ignored: nothing is ever requested. */
	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
		_adSize = adSize;
		requestLayout();
	}

	/** Loads nothing and calls nothing back. */
	public void loadAd(AdRequest adRequest) {
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0;
		int height = 0;
		if (_adSize != null) {
			float density = getResources().getDisplayMetrics().density;
			width = Math.round(_adSize.getWidth() * density);
			height = Math.round(_adSize.getHeight() * density);
		}
		super.onMeasure(
				MeasureSpec.makeMeasureSpec(resolveSize(width, widthMeasureSpec), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(resolveSize(height, heightMeasureSpec), MeasureSpec.EXACTLY));
	}
}
