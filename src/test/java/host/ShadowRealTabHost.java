package host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Host set-up: replaces Robolectric's TabHost shadow, whose fake tabs start no content activity. */
@Implements(TabHost.class)
public class ShadowRealTabHost extends ShadowViewGroup {

	/** Same for the tab spec, so the real indicator and content intent are kept. */
	@Implements(TabHost.TabSpec.class)
	public static class ShadowRealTabSpec {
	}
}
