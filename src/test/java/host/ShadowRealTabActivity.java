package host;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;

/** Host set-up: replaces Robolectric's TabActivity shadow, whose fake getTabHost() hides the real one. */
@Implements(TabActivity.class)
public class ShadowRealTabActivity extends ShadowRealParentActivity {
}
