/*
 * Checks UtilTool's AQI level names and colours at each band edge, and the version and device id
 * it reads from the Android context.
 */
package com.zalterio.airqualitypublicjn.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilToolTest {

	@Test
	public void levelsAndColoursFollowTheAqiBands() {
		// Each band has two entries, its low and high edge, so colour[i / 2] picks its colour: i =
		// 4 and 5 (101 and 150) both use colour[2].
		int[] aqi = { 0, 50, 51, 100, 101, 150, 151, 200, 201, 300, 301 };
		String[] level = { "一级", "一级", "二级", "二级", "三级", "三级", "四级", "四级", "五级", "五级", "六级" };
		int[] colour = { Color.rgb(0, 228, 0), Color.rgb(255, 255, 0), Color.rgb(255, 126, 0),
				Color.rgb(255, 0, 0), Color.rgb(153, 0, 76), Color.rgb(126, 0, 35) };
		for (int i = 0; i < aqi.length; i++) {
			assertEquals("AQI " + aqi[i], level[i], UtilTool.JudgeAirQu(aqi[i]));
			assertEquals("AQI " + aqi[i], colour[i / 2], UtilTool.JudgeWRW("air_aqi", aqi[i]));
		}
		assertEquals("无级", UtilTool.JudgeAirQu(-1));
	}

	@Test
	public void updateCheckSendsTheManifestVersionAndAnEmptyRefusedDeviceId() {
		Application app = RuntimeEnvironment.getApplication();
		assertEquals(1, UtilTool.getVersion(app));
		// With READ_PHONE_STATE denied, getIMEI must give an empty string.
		shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
		assertEquals("", UtilTool.getIMEI(app));
	}
}
