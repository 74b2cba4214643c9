/*
 * Hosts the operations screens as a navigation group: on creation it builds an intent for
 * OperationsRootActivity and pushes it as the first screen.
 */
package jp.co.ralberix.android.Bokumaka.Operations;

import android.content.Intent;
import android.os.Bundle;

import jp.co.ralberix.android.Bokumaka.NavigationActivityGroup;

public class OperationsActivity extends NavigationActivityGroup {

	public OperationsActivity() {
		super();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Intent initIntent = new Intent(this, OperationsRootActivity.class);
		push(initIntent);
	}
}
