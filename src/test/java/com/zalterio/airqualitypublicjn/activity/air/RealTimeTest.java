/*
 * Exercises the real-time pager of AirMainActivity and its refresh, caches, tabs and back key
 * against the local data service. Each test first runs setUp, which calls AppRunner.useDataService
 * and stores "false" under "update" in MapApplication.systemSet. Each test then launches through
 * AppRunner and reads view texts by id. Tests that move to a page whose reply may come later wait
 * on pageLoaded before asserting. Some tests change shared state: Constant.SERVICE_HTTP, the
 * static AirMainActivity.category1 and the cache files under DataCacheUtil.getCacheDir.
 */
package com.zalterio.airqualitypublicjn.activity.air;

import static com.zalterio.airqualitypublicjn.AppRunner.currentPage;
import static com.zalterio.airqualitypublicjn.AppRunner.pageLoaded;
import static com.zalterio.airqualitypublicjn.AppRunner.text;
import static com.zalterio.airqualitypublicjn.AppRunner.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.zalterio.airqualitypublicjn.AppRunner;
import com.zalterio.airqualitypublicjn.R;
import com.zalterio.airqualitypublicjn.util.Constant;
import com.zalterio.airqualitypublicjn.util.DataCacheUtil;
import com.zalterio.airqualitypublicjn.util.MapApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The start and the real-time tab (实时), against the data in stubs/data. */
@RunWith(RobolectricTestRunner.class)
public class RealTimeTest {

	@Before
	public void setUp() {
		AppRunner.useDataService();
		// With "update" stored as "false", no update-check dialog comes up at launch, as
		// UpdateTest's switch test shows; commit() writes it before the launch that reads it.
		MapApplication.systemSet.edit().putString("update", "false").commit();
	}

	@Test
	public void firstPageShowsJinanFromTheService() {
		AirMainActivity activity = AppRunner.launch();
		View page = currentPage(activity);
		// The title sits in the activity's window rather than in the page, so it is looked up from
		// the decor view.
		assertEquals("济南", text(activity.getWindow().getDecorView(), R.id.top_title));
		assertEquals("84", text(page, R.id.aqi_title));
		// An AQI of 84 falls in the second level, which picks 二级, 良, tip index 1, face2 and,
		// further down, background bg2.
		assertEquals("二级", text(page, R.id.jibie));
		assertEquals("良", text(page, R.id.air_dengji));
		assertEquals("温情提示：" + Constant.tip[1], text(page, R.id.tip));
		assertEquals("首要污染物：PM2.5", text(page, R.id.shouyao));
		// The face image is identified through its shadow by the resource it was created from.
		assertEquals(R.drawable.face2, shadowOf(((ImageView) page.findViewById(R.id.ion))
				.getDrawable()).getCreatedFromResId());
		assertEquals("PM2.5", text(page, R.id.showtip1));
		// Concentration rows carry their units: μg/m3 for PM2.5, mg/m3 for CO.
		assertEquals("62μg/m3", text(page, R.id.showcon1));
		assertEquals("CO", text(page, R.id.showtip3));
		assertEquals("1.2mg/m3", text(page, R.id.showcon3));
		assertEquals("更新于2026年12月14日24时", text(page, R.id.updatetime));

		// After this tap the rows show IAQI numbers without units (PM2.5 62μg/m3 becomes 84, CO
		// 1.2mg/m3 becomes 12); btn_iaqi then turns visible and switches them back.
		page.findViewById(R.id.btn_nongdu).performClick();
		assertEquals("84", text(page, R.id.showcon1));
		assertEquals("12", text(page, R.id.showcon3));
		assertEquals(View.VISIBLE, page.findViewById(R.id.btn_iaqi).getVisibility());
		page.findViewById(R.id.btn_iaqi).performClick();
		assertEquals("62μg/m3", text(page, R.id.showcon1));
	}

	@Test
	public void swipingChangesTitleAndBackgroundByLevel() {
		AirMainActivity activity = AppRunner.launch();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.mViewPager);
		// Five pages: index 0 is the city, then 国控点, 章丘 and two site pages.
		assertEquals(5, pager.getAdapter().getCount());
		// Page 1's title is asserted with no wait, because it changes as soon as the page is
		// selected.
		pager.setCurrentItem(1);
		assertEquals("国控点", text(activity.getWindow().getDecorView(), R.id.top_title));
		// the next page may not have its reply yet: its background follows when it does
		pager.setCurrentItem(2);
		assertTrue(waitFor(() -> pageLoaded(activity)));
		assertEquals("章丘", text(activity.getWindow().getDecorView(), R.id.top_title));
		assertEquals("127", text(currentPage(activity), R.id.aqi_title));
		assertEquals("三级", text(currentPage(activity), R.id.jibie));
		// 127 is a third-level AQI (三级), so the background resource is bg3.
		assertEquals(R.drawable.bg3, backgroundResource(activity));
		// the dot of the current page is the big one
		ImageView dot = (ImageView) activity.findViewById(R.id.markimg).findViewById(2);
		assertEquals(R.drawable.ico_bigball, shadowOf(dot.getDrawable()).getCreatedFromResId());

		dot = (ImageView) activity.findViewById(R.id.markimg).findViewById(0);
		// Tapping a dot moves the pager to its page; back on page 0 the background returns to bg2.
		dot.performClick();
		assertEquals(0, pager.getCurrentItem());
		assertEquals("济南", text(activity.getWindow().getDecorView(), R.id.top_title));
		assertEquals(R.drawable.bg2, backgroundResource(activity));
	}

	/** The level colour of the background now shown (the newest layer of a transition). */
	private static int backgroundResource(AirMainActivity activity) {
		// While fading between levels the background is a TransitionDrawable whose layer 1 is the
		// new one; otherwise it is a LayerDrawable whose layer 0 holds the level colour.
		Drawable background = AirMainActivity.mainbackground.getBackground();
		if (background instanceof TransitionDrawable) {
			background = ((TransitionDrawable) background).getDrawable(1);
		}
		return shadowOf(((LayerDrawable) background).getDrawable(0)).getCreatedFromResId();
	}

	@Test
	public void sitePagesShowDashesForEmptyReadings() {
		AirMainActivity activity = AppRunner.launch();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.mViewPager);
		// Page 3 is a site page: its title gets the [区域点] prefix, and an empty CO reading shows as
		// "--", with its unit in concentration mode and alone in IAQI mode.
		pager.setCurrentItem(3);
		assertTrue(waitFor(() -> pageLoaded(activity)));
		View page = currentPage(activity);
		assertEquals("[区域点]黄河河务局", text(activity.getWindow().getDecorView(), R.id.top_title));
		assertEquals("111", text(page, R.id.aqi_title));
		assertEquals("首要污染物：PM10", text(page, R.id.shouyao));
		assertEquals("CO", text(page, R.id.showtip3));
		assertEquals("--mg/m3", text(page, R.id.showcon3));
		page.findViewById(R.id.btn_nongdu).performClick();
		assertEquals("--", text(page, R.id.showcon3));
		// the extra pages' title opens nothing
		assertFalse(activity.findViewById(R.id.top_title).isClickable());

		pager.setCurrentItem(4);
		assertTrue(waitFor(() -> pageLoaded(activity)));
		// Page 4 has no tip either, so it shows "--".
		assertEquals("温情提示：--", text(currentPage(activity), R.id.tip));
	}

	@Test
	public void refreshFetchesAgainAndAReplyIsKeptForAnHour() {
		AirMainActivity activity = AppRunner.launch();
		String cacheDir = DataCacheUtil.getCacheDir(activity);
		// The city's reply is cached under a file named with its code 370100; the delete
		// succeeding proves the launch had written it.
		File cache = new File(cacheDir, "ariqu370100");
		assertTrue(cache.delete());
		// The refresh must fetch again, so the file reappears.
		activity.findViewById(R.id.update).performClick();
		assertTrue(waitFor(cache::exists));

		// a second start reads the cities, the sites and the page from the caches
		String service = Constant.SERVICE_HTTP;
		// Port 1 on loopback refuses connections, so anything the second launch shows can only
		// come from the caches; finally restores the address for later tests.
		Constant.SERVICE_HTTP = "http://127.0.0.1:1";
		try {
			AirMainActivity again = AppRunner.launch();
			assertEquals("84", text(currentPage(again), R.id.aqi_title));
			assertEquals(5, ((ViewPager) again.findViewById(R.id.mViewPager)).getAdapter().getCount());
		} finally {
			Constant.SERVICE_HTTP = service;
		}
	}

	@Test
	public void aCacheOfTheHourIsShownAndAnUnreadableOneFetchedAgain() {
		String cacheDir = DataCacheUtil.getCacheDir(RuntimeEnvironment.getApplication());
		// The cache is the JSON reply, "--", then the current hour in the same yyyy年MM月dd日HH时 form
		// as the page's update time; stamped with this hour, it is shown instead of the service's
		// 84.
		String hour = new SimpleDateFormat("yyyy年MM月dd日HH时", Locale.CHINA).format(new Date());
		// CO has the highest IAQI, so it leads the rows and keeps its own unit
		new DataCacheUtil().create(cacheDir, "ariqu370100", "{\"PM10Iaqi\":\"60\",\"PM10value\":\"70\","
				+ "\"PM2_5Iaqi\":\"40\",\"PM2_5value\":\"28\",\"COIaqi\":\"120\",\"COvalue\":\"13.5\"}--" + hour);
		View page = currentPage(AppRunner.launch());
		// aqi_title shows 120, the highest IAQI in the cached JSON.
		assertEquals("120", text(page, R.id.aqi_title));
		assertEquals("CO", text(page, R.id.showtip1));
		assertEquals("13.5mg/m3", text(page, R.id.showcon1));
		assertEquals("PM10", text(page, R.id.showtip3));
		assertEquals("70μg/m3", text(page, R.id.showcon3));

		// A cache that cannot be read is fetched again, which brings back the service's 84.
		new DataCacheUtil().create(cacheDir, "ariqu370100", "unreadable");
		AirMainActivity activity = AppRunner.launch();
		assertTrue(pageLoaded(activity));
		assertEquals("84", text(currentPage(activity), R.id.aqi_title));
	}

	@Test
	public void sitesWaitForTheCitiesAndUnreadableSitesLeaveEachCityAlone() {
		// Launching first makes sure the caches exist, so that the delete below succeeds.
		String cacheDir = DataCacheUtil.getCacheDir(AppRunner.launch());
		assertTrue(new File(cacheDir, "citiescache").delete());
		// Clearing the static city list and its cache forces the next launch to fetch the cities
		// before the sites; that gives 3 cities, the first with 5 entries.
		AirMainActivity.category1 = null; // as in a new process
		AirMainActivity activity = AppRunner.launch();
		AppRunner.waitForRequests();
		assertEquals(3, activity.category2.length);
		assertEquals(5, activity.category2[0].length);

		// With no sites cache and the service unreachable, each city keeps only its own entry, in
		// name@code form.
		assertTrue(new File(cacheDir, "subsitechche").delete());
		Constant.SERVICE_HTTP = "http://127.0.0.1:1";
		activity = AppRunner.launch();
		AppRunner.waitForRequests();
		assertArrayEquals(new String[] { "济南@370100" }, activity.category2[0]);
	}

	@Test
	public void leavingDuringARefresh() {
		AirMainActivity activity = AppRunner.launch();
		// Requests are held until the latch is counted down, so the refresh reply arrives only
		// after the user has switched to the more tab (air_gd); pageName must stay "gd".
		CountDownLatch hold = AppRunner.holdRequests();
		activity.findViewById(R.id.update).performClick();
		// Idling the main looper runs the click's posted work, so the refresh has started before
		// the tab switch.
		shadowOf(Looper.getMainLooper()).idle();
		activity.findViewById(R.id.air_gd).performClick();
		assertTrue(waitFor(() -> activity.findViewById(R.id.more_middle1) != null));
		hold.countDown();
		AppRunner.waitForRequests();
		assertEquals("gd", activity.pageName);
	}

	@Test
	public void recreatedOnEachTab() {
		// setup() drives the activity to resumed; each recreate() below, made from the real-time
		// tab, the map tab and the more tab's detail page, must come back to a loaded real-time
		// page titled 济南.
		ActivityController<AirMainActivity> controller = Robolectric.buildActivity(AirMainActivity.class).setup();
		assertTrue(waitFor(() -> pageLoaded(controller.get())));
		controller.recreate();
		assertTrue(waitFor(() -> pageLoaded(controller.get())));
		assertEquals("84", text(currentPage(controller.get()), R.id.aqi_title));

		controller.get().findViewById(R.id.air_dt).performClick();
		assertTrue(waitFor(() -> controller.get().findViewById(R.id.bmapView) != null));
		controller.recreate();
		assertTrue(waitFor(() -> pageLoaded(controller.get())));

		controller.get().findViewById(R.id.air_gd).performClick();
		assertTrue(waitFor(() -> controller.get().findViewById(R.id.more_middle1) != null));
		controller.get().findViewById(R.id.more_middle1).performClick();
		assertTrue(waitFor(() -> controller.get().findViewById(R.id.more_detail_webview) != null));
		controller.recreate();
		assertTrue(waitFor(() -> pageLoaded(controller.get())));
		assertEquals("济南", text(controller.get().getWindow().getDecorView(), R.id.top_title));
	}

	@Test
	public void tabsAndBackKey() {
		AirMainActivity activity = AppRunner.launch();
		// The wait covers the forecast reply as well as the list, so no reply lands after the tab
		// is left.
		activity.findViewById(R.id.air_yb).performClick();
		// the forecast's reply comes before leaving the tab
		assertTrue(waitFor(() -> activity.findViewById(R.id.yubaolist) != null
				&& ((ListView) activity.findViewById(R.id.yubaolist)).getAdapter() != null));
		assertEquals("预报", text(activity.getWindow().getDecorView(), R.id.top_title));
		// Back on the forecast tab returns to the real-time tab, pageName "ss", without finishing.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(waitFor(() -> pageLoaded(activity)));
		assertEquals("ss", activity.pageName);

		activity.findViewById(R.id.air_gd).performClick();
		waitFor(() -> activity.findViewById(R.id.more_middle1) != null);
		// The home button on the more tab also returns to the real-time page and leaves the
		// activity running.
		activity.findViewById(R.id.home).performClick();
		assertTrue(waitFor(() -> pageLoaded(activity)));
		assertFalse(activity.isFinishing());

		// Back on the real-time tab finishes the activity with slide_in_left as the enter
		// animation.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
		assertEquals(R.anim.slide_in_left, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
	}
}
