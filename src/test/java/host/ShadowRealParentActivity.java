package host;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** Host set-up: Robolectric's Activity shadow answers getParent() with its own field, so an embedded activity would not see the group that started it. */
@Implements(Activity.class)
public class ShadowRealParentActivity extends ShadowActivity {
	@RealObject
	private Activity _activity;

	@Implementation
	@Override
	protected Activity getParent() {
		return ReflectionHelpers.getField(_activity, "mParent");
	}
}
