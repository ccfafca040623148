/*
 * Opens the more tab of AirMainActivity and, for each of three entries, clicks it, waits for
 * MoreDetailFragment in R.id.cen_frame, and checks the URL given to its WebView and the asset
 * behind it. It then presses back and waits for MoreFragment again. Each round starts from the
 * list left by the previous back press, so the rounds depend on their order.
 */
package com.zalterio.airqualitypublicjn.activity.common.fragment;

import static com.zalterio.airqualitypublicjn.AppRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.webkit.WebView;

import com.zalterio.airqualitypublicjn.AppRunner;
import com.zalterio.airqualitypublicjn.R;
import com.zalterio.airqualitypublicjn.activity.air.AirMainActivity;
import com.zalterio.airqualitypublicjn.util.MapApplication;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The more tab (更多): each entry opens its page, back returns to the list. */
@RunWith(RobolectricTestRunner.class)
public class MoreFragmentTest {

	@Test
	public void eachEntryOpensItsAssetPage() throws Exception {
		AppRunner.useDataService();
		MapApplication.systemSet.edit().putString("update", "false").commit();
		AirMainActivity activity = AppRunner.launch();
		activity.findViewById(R.id.air_gd).performClick();
		// entries and pages are paired by index: the i-th entry must load the i-th page.
		int[] entries = { R.id.more_middle1, R.id.more_bottom, R.id.more_kqwrdjsm_bottom };
		String[] pages = { "version_air.html", "about_air.html", "description_air.html" };
		for (int i = 0; i < entries.length; i++) {
			int entry = entries[i];
			assertTrue(waitFor(() -> activity.findViewById(entry) != null));
			activity.findViewById(entry).performClick();
			assertTrue(waitFor(() -> current(activity) instanceof MoreDetailFragment));
			WebView web = (WebView) activity.findViewById(R.id.more_detail_webview);
			assertEquals("file:///android_asset/html/" + pages[i], shadowOf(web).getLastLoadedUrl());
			// Robolectric's WebView only records the URL, so the asset is opened directly to show
			// that the page exists and holds HTML.
			try (InputStream page = activity.getAssets().open("html/" + pages[i])) {
				assertTrue(new String(page.readAllBytes(), "UTF-8").contains("<html"));
			}
			activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertTrue(waitFor(() -> current(activity) instanceof MoreFragment));
		}
	}

	private static Object current(AirMainActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.cen_frame);
	}
}
