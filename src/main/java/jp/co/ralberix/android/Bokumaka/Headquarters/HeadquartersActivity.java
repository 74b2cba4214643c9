/*
 * Starts the headquarters navigation group by pushing an intent for HeadquartersRootActivity as
 * its first screen, right after the base group is created.
 */
package jp.co.ralberix.android.Bokumaka.Headquarters;

import android.content.Intent;
import android.os.Bundle;

import jp.co.ralberix.android.Bokumaka.NavigationActivityGroup;

public class HeadquartersActivity extends NavigationActivityGroup {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		push(new Intent(this, HeadquartersRootActivity.class));
	}
}
