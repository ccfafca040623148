/*
 * Reuses the line chart's layout and colouring, but replaces each point with a filled bar and
 * draws no connecting lines. The two constructors match the parent's, one of them with AQI values,
 * and only add the bar width.
 */
package com.zalterio.airqualitypublicjn.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * 柱状统计图：坐标、刻度、颜色、数值和横向滚动与折线图相同，每个值画一根柱（-1 为缺值，留空）
 */
public class PillarChartView extends LineChartView {

	private int pillarWidth;

	public PillarChartView(Context context, AttributeSet attrs, int intervals, int pillarWidth,
			Double[] nums, int MARK_NUM, boolean isGuidesline, Double GuideslineNum,
			String[] DateValue, String itcode, String[] level, int PageFlag) {
		super(context, attrs, intervals, nums, MARK_NUM, isGuidesline, GuideslineNum, DateValue,
				itcode, level, PageFlag);
		this.pillarWidth = pillarWidth;
	}

	public PillarChartView(Context context, AttributeSet attrs, int intervals, int pillarWidth,
			Double[] nums, Integer[] AqiValues, int MARK_NUM, boolean isGuidesline,
			Double GuideslineNum, String[] DateValue, String itcode, String[] level, int PageFlag) {
		super(context, attrs, intervals, nums, AqiValues, MARK_NUM, isGuidesline, GuideslineNum,
				DateValue, itcode, level, PageFlag);
		this.pillarWidth = pillarWidth;
	}

	/** 柱状图不连线 */
	@Override
	protected void drawLines(Canvas canvas) {
	}

	/** 第 j 根柱，中心 x = lineInterval_x * j，从 x 轴画到数值高度 */
	@Override
	protected void drawMark(Canvas canvas, int j, Double value, int mColor) {
		Paint paint = new Paint();
		paint.setColor(mColor);
		float bottom = diff_Y - paddingBottom;
		// Bar height is value times lineInterval_y; for example, bottom 400, interval 2 and value
		// 50 give a top of 300.
		float top = bottom - lineInterval_y.floatValue() * value.floatValue();
		// Halving in float keeps odd widths centred: width 5 at x 120 spans 117.5 to 122.5.
		canvas.drawRect(lineInterval_x * j - pillarWidth / 2f, top,
				lineInterval_x * j + pillarWidth / 2f, bottom, paint);
	}
}
