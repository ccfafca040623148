/*
 * Draws a LineChartView into a 200 × 300 bitmap with Robolectric's native graphics, then checks
 * pixels and the date labels from creatDate. A value of -1.0 with a day of "--" is the missing
 * point.
 */
package com.zalterio.airqualitypublicjn.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LineChartViewTest {

	@Test
	public void drawnInItsOwnCoordinatesWithADayWithoutTime() {
		Double[] values = { 50.0, -1.0, 60.0 };
		String[] days = { "2026-12-01 00:00:00", "--", "2026-12-03 00:00:00" };
		LineChartView chart = new LineChartView(RuntimeEnvironment.getApplication(), null, 40, values,
				LineChartView.MARK_NUM_30, true, 500.0, days, "air_aqi", null, 1);
		chart.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		// placed below another view in its parent
		chart.layout(0, 100, 200, 400);
		Bitmap bitmap = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
		chart.draw(new Canvas(bitmap));

		// With 30 marks each day becomes month and day, and the "--" entry passes through
		// unchanged.
		assertArrayEquals(new String[] { "12月01日", "--", "12月03日" }, chart.creatDate(days, 30));
		// the separator at the missing value reaches up to the top padding (10 px)
		assertTrue(Color.alpha(bitmap.getPixel(80, 20)) > 0);
		// a guide value above the plot is pinned to the view's top
		assertEquals(Color.rgb(229, 21, 60), bitmap.getPixel(160, 0));
		// a 24-mark chart labels its hours as the 48-mark one does
		assertArrayEquals(new String[] { "14日09时" },
				chart.creatDate(new String[] { "2026年12月14日09时00分00秒" }, LineChartView.MARK_NUM_24));
	}
}
