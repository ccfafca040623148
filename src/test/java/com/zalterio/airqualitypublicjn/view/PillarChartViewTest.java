/*
 * Draws a PillarChartView of three values, the middle one missing (-1.0), into a bitmap. It checks
 * single pixels against UtilTool.JudgeWRW, so the bar colours must follow the same AQI colouring
 * as elsewhere.
 */
package com.zalterio.airqualitypublicjn.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.zalterio.airqualitypublicjn.util.UtilTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PillarChartViewTest {

	@Test
	public void aBarPerValueColouredByItsAqiWithAGapForAMissingValue() {
		Double[] values = { 40.0, -1.0, 120.0 };
		String[] times = { "2026年12月14日01时00分00秒", "-", "2026年12月14日03时00分00秒" };
		PillarChartView chart = new PillarChartView(RuntimeEnvironment.getApplication(), null, 40, 30,
				values, LineChartView.MARK_NUM_48, false, 0.0, times, "air_aqi", null, 1);
		chart.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		chart.layout(0, 0, 200, 300);
		Bitmap bitmap = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
		chart.draw(new Canvas(bitmap));

		// bars stand on the x axis (y = 300 - 50) at x = 40 * (index + 1), 30 px wide
		assertEquals(UtilTool.JudgeWRW("air_aqi", 40), bitmap.getPixel(48, 240));
		// A fresh ARGB_8888 bitmap is all zero, so 0 means nothing was drawn. At y = 150 the pixel
		// is above the bar for 40, and x = 88 falls in the gap left by the missing value.
		assertEquals(0, bitmap.getPixel(48, 150));
		assertEquals(0, bitmap.getPixel(88, 240));
		assertEquals(UtilTool.JudgeWRW("air_aqi", 120), bitmap.getPixel(128, 240));
		assertEquals(UtilTool.JudgeWRW("air_aqi", 120), bitmap.getPixel(128, 60));
	}
}
