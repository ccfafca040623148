/*
 * Tests the pickers opened by tapping the title on real-time pages 0, 1 and 2. Each page opens a
 * different activity: pages 0 and 1 start theirs for a result, page 2 a plain start with the
 * county code. Each picker is built from the captured intent, and its result is handed back with
 * receiveResult. Before launching, setUp zeroes UtilTool's private static lastClickTime, and
 * tapTitleOnPage moves the clock two seconds on, so a tap is not refused as repeated.
 */
package com.zalterio.airqualitypublicjn.activity.air;

import static com.zalterio.airqualitypublicjn.AppRunner.pageLoaded;
import static com.zalterio.airqualitypublicjn.AppRunner.text;
import static com.zalterio.airqualitypublicjn.AppRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.zalterio.airqualitypublicjn.AppRunner;
import com.zalterio.airqualitypublicjn.R;
import com.zalterio.airqualitypublicjn.activity.air.fragment.HistoryFragment;
import com.zalterio.airqualitypublicjn.util.MapApplication;
import com.zalterio.airqualitypublicjn.util.UtilTool;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** The site pickers opened from the title on the real-time page. */
@RunWith(RobolectricTestRunner.class)
public class SitePickerTest {

	private AirMainActivity activity;

	@Before
	public void setUp() throws Exception {
		AppRunner.useDataService();
		MapApplication.systemSet.edit().putString("update", "false").commit();
		// The field is static, so setLong takes null as its target.
		Field lastClick = UtilTool.class.getDeclaredField("lastClickTime");
		lastClick.setAccessible(true);
		lastClick.setLong(null, 0);
		activity = AppRunner.launch();
	}

	/** Taps the title on real-time page n, as a user does a while after the last tap. */
	private void tapTitleOnPage(int n) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.mViewPager);
		pager.setCurrentItem(n);
		assertTrue(waitFor(() -> pageLoaded(activity)));
		// Moving the clock on makes this tap count as a fresh one rather than a repeat.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
		activity.findViewById(R.id.top_title).performClick();
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent, int list) {
		// Checks that the captured intent names the expected picker before building it from that
		// intent, so its extras reach it.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T picker = Robolectric.buildActivity(type, intent).setup().get();
		ListView sites = (ListView) picker.findViewById(list);
		assertTrue(waitFor(() -> sites.getAdapter() != null));
		return picker;
	}

	private static View row(Activity picker, int list, int position) {
		ListView sites = (ListView) picker.findViewById(list);
		// A null convertView makes the adapter build a new row for the position.
		return sites.getAdapter().getView(position, null, sites);
	}

	@Test
	public void homePagePickerOpensTheSiteHistory() {
		tapTitleOnPage(0);
		Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
		// a quick second tap opens nothing
		activity.findViewById(R.id.top_title).performClick();
		assertEquals("请不要重复点击", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivityForResult());

		HomePageSiteDialogActivity picker = open(HomePageSiteDialogActivity.class, started,
				R.id.list_sub_home_page);
		ListView sites = (ListView) picker.findViewById(R.id.list_sub_home_page);
		assertEquals(4, sites.getAdapter().getCount());
		View second = row(picker, R.id.list_sub_home_page, 1);
		assertEquals("[市控]天桥区北园", text(second, R.id.air_home_page_site_name));
		assertEquals("87", text(second, R.id.air_home_page_site_api));
		assertEquals("--", text(second, R.id.air_home_page_site_co));
		assertEquals("[市控]", text(second, R.id.air_home_page_site_kzjb));

		// Picking list position 2 finishes the picker with code 0 and "page" 1, which opens the
		// history tab for [区域点]黄河河务局 with site 12492.
		shadowOf(sites).performItemClick(2);
		ShadowActivity result = shadowOf(picker);
		assertTrue(picker.isFinishing());
		assertEquals(0, result.getResultCode());
		assertEquals(1, result.getResultIntent().getIntExtra("page", -1));
		// Code 0 equals RESULT_CANCELED; both tests pass it, and only the call with a null intent
		// leaves the page unchanged.
		shadowOf(activity).receiveResult(started, 0, result.getResultIntent());
		waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.cen_frame) instanceof HistoryFragment);
		assertEquals("[区域点]黄河河务局", text(activity.getWindow().getDecorView(), R.id.top_title));
		assertEquals("12492", ((HistoryFragment) activity.getSupportFragmentManager()
				.findFragmentById(R.id.cen_frame)).getSelectSite());

		// back from that history opens the picker again
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(HomePageSiteDialogActivity.class.getName(), shadowOf(activity)
				.getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void stateControlledPickerAndBackToItsPage() {
		tapTitleOnPage(1);
		Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
		// a picker closed without a pick (a touch outside it) changes nothing
		shadowOf(activity).receiveResult(started, Activity.RESULT_CANCELED, null);
		assertEquals("国控点", text(activity.getWindow().getDecorView(), R.id.top_title));
		StateControlledDialogActivity picker = open(StateControlledDialogActivity.class, started,
				R.id.list_sub_home_page);
		assertEquals(3, ((ListView) picker.findViewById(R.id.list_sub_home_page)).getAdapter().getCount());
		View third = row(picker, R.id.list_sub_home_page, 2);
		assertEquals("长清党校", text(third, R.id.air_home_page_site_name));
		assertEquals("[清洁对照点]", text(third, R.id.air_home_page_site_kzjb));
		assertEquals("首要污染物:--", text(third, R.id.air_home_page_site_sywrw));

		// Back in this picker still returns a result, "page" 4, and the main activity then shows
		// pager item 1, 国控点.
		picker.onBackPressed();
		assertEquals(4, shadowOf(picker).getResultIntent().getIntExtra("page", -1));
		shadowOf(activity).receiveResult(started, 0, shadowOf(picker).getResultIntent());
		assertTrue(waitFor(() -> pageLoaded(activity)));
		assertEquals(1, ((ViewPager) activity.findViewById(R.id.mViewPager)).getCurrentItem());
		assertEquals("国控点", text(activity.getWindow().getDecorView(), R.id.top_title));
	}

	@Test
	public void countyPickerListsEachSitesFullReadings() {
		tapTitleOnPage(2);
		// Page 2's picker is started without a result, carrying the county code 370181 as "code".
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals("370181", started.getStringExtra("code"));
		RealTimeSiteDialogActivity picker = open(RealTimeSiteDialogActivity.class, started,
				R.id.realtimesitelist);
		assertEquals(2, ((ListView) picker.findViewById(R.id.realtimesitelist)).getAdapter().getCount());
		// A row with empty readings shows "--" in its tip; the full row below shows AQI 169, 中度污染.
		View empty = row(picker, R.id.realtimesitelist, 0);
		assertEquals("[区域点]章丘曹庄小学", text(empty, R.id.sitename));
		assertEquals("温情提示：--", text(empty, R.id.tip));
		View full = row(picker, R.id.realtimesitelist, 1);
		assertEquals("169", text(full, R.id.aqi_title));
		assertEquals("中度污染", text(full, R.id.air_dengji));
	}
}
