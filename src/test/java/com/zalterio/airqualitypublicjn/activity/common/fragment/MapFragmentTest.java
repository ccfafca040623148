/*
 * Drives the map tab of AirMainActivity under Robolectric and reads results from the map's
 * markers, info window and status instead of from pixels. setUp calls AppRunner.useDataService and
 * stores "update" before AppRunner.launch, clicks the tab, then waits for R.id.bmapView before
 * taking its BaiduMap. Markers are found by title through marker(). tap() feeds
 * MapView.onTouchEvent, so its hit test and marker listener run as they would for a finger.
 */
package com.zalterio.airqualitypublicjn.activity.common.fragment;

import static com.zalterio.airqualitypublicjn.AppRunner.text;
import static com.zalterio.airqualitypublicjn.AppRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.zalterio.airqualitypublicjn.AppRunner;
import com.zalterio.airqualitypublicjn.R;
import com.zalterio.airqualitypublicjn.activity.air.AirMainActivity;
import com.zalterio.airqualitypublicjn.util.Constant;
import com.zalterio.airqualitypublicjn.util.MapApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The map tab (地图) on the map stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MapFragmentTest {

	private AirMainActivity activity;
	/**
	 * MapView keeps its BaiduMap in a final field, so map stays the live map even after the
	 * markers are rebuilt.
	 */
	private MapView mapView;
	private BaiduMap map;

	@Before
	public void setUp() {
		AppRunner.useDataService();
		MapApplication.systemSet.edit().putString("update", "false").commit();
		activity = AppRunner.launch();
		activity.findViewById(R.id.air_dt).performClick();
		assertTrue(waitFor(() -> activity.findViewById(R.id.bmapView) != null));
		mapView = (MapView) activity.findViewById(R.id.bmapView);
		map = mapView.getMap();
	}

	/**
	 * Returns the first marker whose title starts with the site name plus two spaces, so a shorter
	 * name that begins a longer one does not match; null when no such marker is on the map.
	 */
	private Marker marker(String site) {
		for (Marker marker : map.getMarkers()) {
			if (marker.getTitle().startsWith(site + "  ")) {
				return marker;
			}
		}
		return null;
	}

	@Test
	public void markersPollutantsPopupLocationAndNames() {
		// 8 sites have readings and coordinates
		assertTrue(waitFor(() -> map.getMarkers().size() == 8));
		Marker site = marker("[区域点]黄河河务局");
		assertTrue(site.getTitle().contains("最近１小时AQI指数：111|"));
		assertTrue(site.getTitle().endsWith("减少户外锻炼|2"));
		int plainHeight = site.getIcon().getBitmap().getHeight();

		// a tap on the marker shows its popup
		map.setMapStatus(MapStatusUpdateFactory.newLatLng(site.getPosition()));
		// Centring on the marker puts its point at the view's middle. Icons hang bottom-centre
		// from their point, and MapView's hit box spans the icon plus 4 px, so a tap 3 px above
		// the middle lands on the icon.
		tap(mapView.getWidth() / 2f, mapView.getHeight() / 2f - 3);
		View popup = map.getInfoWindow().getView();
		assertEquals("[区域点]黄河河务局  点位", text(popup, R.id.point_title));
		assertEquals(R.drawable.face3, shadowOf(((ImageView) popup.findViewById(R.id.image))
				.getDrawable()).getCreatedFromResId());

		// past zoom 12.5 the markers carry the site names
		map.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(site.getPosition(), 13));
		// Looked up again by name rather than through site, so the height comes from the marker on
		// the map now.
		assertTrue(marker("[区域点]黄河河务局").getIcon().getBitmap().getHeight() > plainHeight);

		// the location button recentres on the reported position
		activity.findViewById(R.id.baidu_my_location).performClick();
		assertEquals("正在定位…", ShadowToast.getTextOfLatestToast());
		// The centre was moved to the site above, so reaching exactly 36.651 shows that the button
		// recentred the map: that is the latitude LocationClient reports when no location.latitude
		// property is set.
		assertTrue(waitFor(() -> map.getMapStatus().target.latitude == 36.651));

		// PM2.5 from the query list
		activity.findViewById(R.id.baidu_map_chaxun).performClick();
		shadowOf((ListView) activity.findViewById(R.id.dtcx_listview_chaxun)).performItemClick(0);
		assertNull(map.getInfoWindow());
		assertTrue(waitFor(() -> marker("[区域点]黄河河务局") != null
				&& marker("[区域点]黄河河务局").getTitle().contains("PM2.5")));
		assertTrue(marker("[区域点]黄河河务局").getTitle().contains("最近１小时平均值：    68μg/m3"));
		assertEquals("PM2.5浓度 单位:μg/m3", text(activity.getWindow().getDecorView(), R.id.txt_info));

		// the layer button switches to satellite
		activity.findViewById(R.id.baidu_map_satellite).performClick();
		assertEquals(R.drawable.map_mode_satellite_selected, shadowOf(((ImageView) activity
				.findViewById(R.id.baidu_map_satellite)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void aFailedReplyOrOneAfterLeavingStillRemovesTheLoadingDialog() {
		assertTrue(waitFor(() -> map.getMarkers().size() == 8));
		ListView items = (ListView) activity.findViewById(R.id.dtcx_listview_chaxun);
		// Port 1 on the local host, so the next query's request fails.
		Constant.SERVICE_HTTP = "http://127.0.0.1:1";
		activity.findViewById(R.id.baidu_map_chaxun).performClick();
		shadowOf(items).performItemClick(0);
		AppRunner.waitForRequests();
		assertEquals(0, map.getMarkers().size());
		assertNull(shadowOf(activity).getDialogById(259));

		assertTrue(AppRunner.leaveBeforeTheReply(activity, () -> {
			activity.findViewById(R.id.baidu_map_chaxun).performClick();
			shadowOf(items).performItemClick(7);
		}, 259));
	}

	/**
	 * The up follows the down by 50 ms with no move between, so MapView counts a tap held well
	 * under the long-press timeout. It is never a double tap, since each test has a new view.
	 */
	private void tap(float x, float y) {
		long now = SystemClock.uptimeMillis();
		mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}
}
