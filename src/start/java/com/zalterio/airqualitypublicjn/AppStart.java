package com.zalterio.airqualitypublicjn;

import com.zalterio.airqualitypublicjn.activity.air.AirMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start (README: mvn -q test -Pstart): starts the data-service replacement, opens
 * AirMainActivity under Robolectric as a user opens it, waits for the first page and prints it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() {
		AppRunner.useDataService();
		AirMainActivity activity = AppRunner.launch();
		if (!AppRunner.pageLoaded(activity)) {
			throw new AssertionError("the first page did not load");
		}
		System.out.println(AppRunner.describe(activity));
	}
}
