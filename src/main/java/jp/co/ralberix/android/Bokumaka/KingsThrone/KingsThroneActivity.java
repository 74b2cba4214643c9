/*
 * Navigation group whose onCreate pushes KingsThroneRootActivity, so that activity is the first
 * screen shown within this group.
 */
package jp.co.ralberix.android.Bokumaka.KingsThrone;

import android.content.Intent;
import android.os.Bundle;

import jp.co.ralberix.android.Bokumaka.NavigationActivityGroup;

public class KingsThroneActivity extends NavigationActivityGroup {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		push(new Intent(this, KingsThroneRootActivity.class));
	}
}
