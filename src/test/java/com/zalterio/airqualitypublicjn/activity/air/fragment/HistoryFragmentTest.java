/*
 * Opens the history tab and inspects the charts it draws, reading their private data arrays
 * through reflection. drawn() takes each chart out of the air_chart container, so the next call
 * waits for a new one. Tests switch the pollutant, the chart type (char_change_view), the range
 * (deep1 for 48 hours, deep3 for 30 days) and the site through the title's dialog. setUp zeroes
 * UtilTool's lastClickTime so the first title tap is accepted.
 */
package com.zalterio.airqualitypublicjn.activity.air.fragment;

import static com.zalterio.airqualitypublicjn.AppRunner.text;
import static com.zalterio.airqualitypublicjn.AppRunner.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.zalterio.airqualitypublicjn.AppRunner;
import com.zalterio.airqualitypublicjn.R;
import com.zalterio.airqualitypublicjn.activity.air.AirMainActivity;
import com.zalterio.airqualitypublicjn.util.Constant;
import com.zalterio.airqualitypublicjn.util.MapApplication;
import com.zalterio.airqualitypublicjn.util.UtilTool;
import com.zalterio.airqualitypublicjn.view.LineChartView;
import com.zalterio.airqualitypublicjn.view.PillarChartView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** The history tab (历史): charts of the 48 hours and 30 days in stubs/data. */
@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest {

	private AirMainActivity activity;
	private LinearLayout chart;

	@Before
	public void setUp() throws Exception {
		AppRunner.useDataService();
		MapApplication.systemSet.edit().putString("update", "false").commit();
		// The field is private and static, so it is opened by reflection and set with a null
		// target.
		Field lastClick = UtilTool.class.getDeclaredField("lastClickTime");
		lastClick.setAccessible(true);
		lastClick.setLong(null, 0);
		activity = AppRunner.launch();
		activity.findViewById(R.id.air_ls).performClick();
		assertTrue(waitFor(() -> activity.findViewById(R.id.air_chart) != null));
		// The chart container is kept once; each chart drawn later is added to it as its first
		// child.
		chart = (LinearLayout) activity.findViewById(R.id.air_chart);
	}

	/**
	 * Waits for a drawn chart, then empties the container so that the next call can only see a
	 * newly drawn one.
	 */
	private View drawn() {
		assertTrue(waitFor(() -> chart.getChildCount() > 0));
		View view = chart.getChildAt(0);
		chart.removeAllViews();
		return view;
	}

	@Test
	public void chartsOfTheCity() throws Exception {
		LineChartView line = (LineChartView) drawn();
		Double[] aqi = (Double[]) field(line, "nums");
		// 48 hourly AQI values; the last, 84, matches the real-time page.
		assertEquals(48, aqi.length);
		assertEquals(82.0, aqi[0], 0);
		assertEquals(84.0, aqi[47], 0);

		// PM2.5 from the pollutant popup: concentrations, coloured by their IAQIs
		activity.findViewById(R.id.air_pollutants).performClick();
		ListView list = (ListView) shadowOf(activity.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.wrwlist);
		shadowOf(list).performItemClick(1);
		line = (LineChartView) drawn();
		assertEquals(62.0, ((Double[]) field(line, "nums"))[47], 0);
		assertEquals(Integer.valueOf(84), ((Integer[]) field(line, "aqiNums"))[47]);
		assertEquals("PM2.5浓度", text(activity.getWindow().getDecorView(), R.id.air_pollutants_name));

		// The bar chart keeps the same data as the line it replaces.
		activity.findViewById(R.id.char_change_view).performClick();
		PillarChartView bars = (PillarChartView) drawn();
		assertEquals(62.0, ((Double[]) field(bars, "nums"))[47], 0);

		// deep3 switches to 30 daily values; the last three are 64, 69 and 70.
		activity.findViewById(R.id.deep3).performClick();
		bars = (PillarChartView) drawn();
		Double[] days = (Double[]) field(bars, "nums");
		assertEquals(30, days.length);
		assertArrayEquals(new Double[] { 64.0, 69.0, 70.0 }, new Double[] { days[27], days[28], days[29] });
	}

	@Test
	public void titlePicksASiteAndAStationWithoutReadingsShowsTheToast() throws Exception {
		drawn();
		// City index 0, then the named site; the title follows the pick, and its line ends at 111.
		pick(0, "[区域点]黄河河务局");
		assertEquals("[区域点]黄河河务局", text(activity.getWindow().getDecorView(), R.id.top_title));
		LineChartView line = (LineChartView) drawn();
		assertEquals(111.0, ((Double[]) field(line, "nums"))[47], 0);

		pick(0, "[区域点]槐荫区兴福");
		// A site without readings draws nothing and shows a toast instead.
		waitFor(() -> "暂无数据无法生成图表".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("暂无数据无法生成图表", ShadowToast.getTextOfLatestToast());
		assertEquals(0, chart.getChildCount());
	}

	@Test
	public void aFailedReplyDrawsNoEarlierChart() {
		drawn();
		activity.findViewById(R.id.deep3).performClick();
		drawn();
		activity.findViewById(R.id.deep1).performClick();
		drawn();
		// Once both ranges have been drawn, an unreachable service must leave the container empty
		// on either range, not redraw the earlier chart.
		Constant.SERVICE_HTTP = "http://127.0.0.1:1";
		activity.findViewById(R.id.deep3).performClick();
		AppRunner.waitForRequests();
		assertEquals(0, chart.getChildCount());
		activity.findViewById(R.id.deep1).performClick();
		AppRunner.waitForRequests();
		assertEquals(0, chart.getChildCount());
		assertEquals("暂无数据无法生成图表", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void leavingBeforeTheReplyStillRemovesTheLoadingDialog() {
		drawn();
		// The action switches to the 30-day range; the returned boolean is what is asserted.
		assertTrue(AppRunner.leaveBeforeTheReply(activity,
				() -> activity.findViewById(R.id.deep3).performClick(), 258));
	}

	/** Taps the title, then picks the city and the named entry in the select dialog. */
	private void pick(int city, String site) throws Exception {
		// a second tap within a second is refused (UtilTool.isFastClick)
		ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
		activity.findViewById(R.id.top_title).performClick();
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& ShadowDialog.getLatestDialog().isShowing()));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Spinners are collected in view-tree order: the first picks the city, the second the
		// site.
		List<Spinner> spinners = new ArrayList<Spinner>();
		collect(dialog.getWindow().getDecorView(), spinners);
		spinners.get(0).setSelection(city);
		Spinner sites = spinners.get(1);
		// The site spinner gets its adapter only after a city is chosen, so it is awaited.
		assertTrue(waitFor(() -> sites.getAdapter() != null));
		// Selects the last entry equal to the name; with no match the selection stays as it was.
		for (int i = 0; i < sites.getAdapter().getCount(); i++) {
			if (site.equals(sites.getAdapter().getItem(i))) {
				sites.setSelection(i);
			}
		}
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRunner.waitFor(() -> !dialog.isShowing());
	}

	/**
	 * Walks the view tree depth first and does not look inside a Spinner itself.
	 */
	private static void collect(View view, List<Spinner> spinners) {
		if (view instanceof Spinner) {
			spinners.add((Spinner) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), spinners);
			}
		}
	}

	/**
	 * Reads a private field declared in LineChartView from the given chart through reflection.
	 */
	private static Object field(Object target, String name) throws Exception {
		Field field = LineChartView.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(target);
	}
}
