// Plain stand-in for the nend SDK class of this name (not the vendor's code, not rebuilt from
// it). It exists so the app's code compiles and runs on the host; it loads nothing.
package net.nend.android;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * An empty 320 x 50 dp view with a plain background.
 */
public class NendAdView extends RelativeLayout {
	private static final int WIDTH_DP = 320;
	private static final int HEIGHT_DP = 50;
	private static final int BACKGROUND_COLOR = 0xFFE0E0E0;

	public enum NendError {
		INVALID_RESPONSE_TYPE,
		FAILED_AD_DOWNLOAD,
		FAILED_AD_REQUEST,
		AD_SIZE_TOO_LARGE,
		AD_SIZE_DIFFERENCES
	}

	private NendAdListener _listener = null;

	public NendAdView(Context context, int spotId, String apiKey) {
		super(context);
		setBackgroundColor(BACKGROUND_COLOR);
	}

	/** Kept, but never called by the stand-in itself. */
	public void setListener(NendAdListener listener) {
		_listener = listener;
	}

	/** Loads nothing and calls the listener for nothing. */
	public void loadAd() {
	}

	public void pause() {
	}

	public void resume() {
	}

	/**
	 * Never null, so a caller that switches on it does not fail. Since no request is made, it is
	 * always FAILED_AD_REQUEST.
	 */
	public NendError getNendError() {
		return NendError.FAILED_AD_REQUEST;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		int width = Math.round(WIDTH_DP * density);
		int height = Math.round(HEIGHT_DP * density);
		super.onMeasure(
				MeasureSpec.makeMeasureSpec(resolveSize(width, widthMeasureSpec), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(resolveSize(height, heightMeasureSpec), MeasureSpec.EXACTLY));
	}
}
