/*
 * Opens the forecast tab on a launched main activity. It checks the list rows, the publish time,
 * reuse of a scrolled-out row and the empty view shown when the service cannot be reached. setUp
 * turns off the update check so no dialog interferes.
 */
package com.zalterio.airqualitypublicjn.activity.air.fragment;

import static com.zalterio.airqualitypublicjn.AppRunner.text;
import static com.zalterio.airqualitypublicjn.AppRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.zalterio.airqualitypublicjn.AppRunner;
import com.zalterio.airqualitypublicjn.R;
import com.zalterio.airqualitypublicjn.activity.air.AirMainActivity;
import com.zalterio.airqualitypublicjn.util.Constant;
import com.zalterio.airqualitypublicjn.util.MapApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The forecast tab (预报). */
@RunWith(RobolectricTestRunner.class)
public class ForecastFragmentTest {

	private AirMainActivity activity;

	@Before
	public void setUp() {
		AppRunner.useDataService();
		MapApplication.systemSet.edit().putString("update", "false").commit();
		activity = AppRunner.launch();
	}

	@Test
	public void listsTheForecastDaysAfterTheLatestReading() {
		activity.findViewById(R.id.air_yb).performClick();
		// The list exists before the reply arrives; the adapter is only set when it does, so both
		// are awaited.
		assertTrue(waitFor(() -> activity.findViewById(R.id.yubaolist) != null
				&& ((ListView) activity.findViewById(R.id.yubaolist)).getAdapter() != null));
		ListView list = (ListView) activity.findViewById(R.id.yubaolist);
		assertEquals(3, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		// The first forecast day, 12月15日, is the day after the latest real-time reading at
		// 12月14日24时.
		assertEquals("12月15日", text(first, R.id.txt_time1));
		// A level III forecast takes the face3 image.
		assertEquals("指数级别：III 级", text(first, R.id.txt_zsjb));
		assertEquals(R.drawable.face3, shadowOf(((ImageView) first.findViewById(R.id.img_face1))
				.getDrawable()).getCreatedFromResId());
		// Only the hour is fixed: the publish time must read some month and day at 16时.
		assertTrue(text(activity.getWindow().getDecorView(), R.id.txt_publishtime).matches("\\d+月\\d+日16时发布"));
		// a row scrolled out and reused shows its new day
		View second = list.getAdapter().getView(1, first, list);
		assertEquals("12月16日", text(second, R.id.txt_time1));
	}

	@Test
	public void leavingBeforeTheReplyStillRemovesTheLoadingDialog() {
		// The action opens the forecast tab; the returned boolean is what is asserted.
		assertTrue(AppRunner.leaveBeforeTheReply(activity,
				() -> activity.findViewById(R.id.air_yb).performClick(), 259));
	}

	@Test
	public void noForecastsShowTheEmptyView() {
		// With the service unreachable no forecasts come back, and the empty view turns visible.
		Constant.SERVICE_HTTP = "http://127.0.0.1:1";
		activity.findViewById(R.id.air_yb).performClick();
		assertTrue(waitFor(() -> activity.findViewById(R.id.emptyview) != null
				&& activity.findViewById(R.id.emptyview).getVisibility() == View.VISIBLE));
	}
}
