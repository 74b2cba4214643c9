/*
 * Navigation group whose onCreate pushes LowerBoundRootActivity, so that activity is the first
 * screen shown within this group.
 */
package jp.co.ralberix.android.Bokumaka.LowerBound;

import android.content.Intent;
import android.os.Bundle;

import jp.co.ralberix.android.Bokumaka.NavigationActivityGroup;

public class LowerBoundActivity extends NavigationActivityGroup {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		push(new Intent(this, LowerBoundRootActivity.class));
	}
}
