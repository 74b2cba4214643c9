package host;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;

/** Host set-up: replaces Robolectric's ActivityGroup shadow, whose fake getCurrentActivity() hides the real one. */
@Implements(ActivityGroup.class)
public class ShadowRealActivityGroup extends ShadowRealParentActivity {
}
