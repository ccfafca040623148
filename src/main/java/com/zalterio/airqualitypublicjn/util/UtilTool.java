/*
 * Small shared helpers: AQI level names and colours, a water-quality colour, dp-to-pixel
 * conversion, device and version lookups, and a one-second double-click guard whose state is
 * shared by all callers.
 */
package com.zalterio.airqualitypublicjn.util;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

/**
 * 公共工具方法
 */
public class UtilTool {

	private static long lastClickTime = 0;

	/**
	 * 空气质量级别：按 Constant.AIR_LEVEL_* 分为"一级".."六级"，-1（无数据）为"无级"
	 */
	public static String JudgeAirQu(int aqi) {
		// Bands are inclusive at the top: an aqi equal to Constant.AIR_LEVEL_1 is 一级, and one more
		// is 二级.
		if (aqi < 0) {
			return "无级";
		} else if (aqi <= Constant.AIR_LEVEL_1) {
			return "一级";
		} else if (aqi <= Constant.AIR_LEVEL_2) {
			return "二级";
		} else if (aqi <= Constant.AIR_LEVEL_3) {
			return "三级";
		} else if (aqi <= Constant.AIR_LEVEL_4) {
			return "四级";
		} else if (aqi <= Constant.AIR_LEVEL_5) {
			return "五级";
		}
		return "六级";
	}

	/**
	 * 按 AQI 级别取颜色（图表中的点和柱），itcode 为所画指标
	 */
	public static int JudgeWRW(String itcode, double value) {
		// Uses the same bands as JudgeAirQu, but on a double and without the negative case, so -1
		// gets the first band's colour.
		if (value <= Constant.AIR_LEVEL_1) {
			return Color.rgb(0, 228, 0);
		} else if (value <= Constant.AIR_LEVEL_2) {
			return Color.rgb(255, 255, 0);
		} else if (value <= Constant.AIR_LEVEL_3) {
			return Color.rgb(255, 126, 0);
		} else if (value <= Constant.AIR_LEVEL_4) {
			return Color.rgb(255, 0, 0);
		} else if (value <= Constant.AIR_LEVEL_5) {
			return Color.rgb(153, 0, 76);
		}
		return Color.rgb(126, 0, 35);
	}

	/**
	 * 地表水水质类别的颜色：Ⅰ、Ⅱ类蓝，Ⅲ类绿，Ⅳ类黄，Ⅴ类橙，劣Ⅴ类红
	 */
	public static int JudgeSurface(String level) {
		if (level == null) {
			return Color.BLACK;
		} else if (level.contains("劣")) {
			return Color.rgb(255, 0, 0);
		} else if (level.contains("Ⅳ")) {
			return Color.rgb(255, 255, 0);
		} else if (level.contains("Ⅴ")) {
			return Color.rgb(255, 126, 0);
		} else if (level.contains("Ⅲ")) {
			return Color.rgb(0, 228, 0);
		} else if (level.contains("Ⅰ") || level.contains("Ⅱ")) {
			return Color.rgb(0, 102, 255);
		}
		return Color.BLACK;
	}

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive results to the nearest pixel: 3 dp at
		// density 1.5 gives 4.5 + 0.5 = 5 px.
		return (int) (dpValue * scale + 0.5f);
	}

	/** 设备号，设备拒绝时为 "" */
	public static String getIMEI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}

	/** 清单中的 versionCode */
	public static int getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	/** 一秒内的第二次点击（lastClickTime 为 0 表示还没有点击过） */
	public static boolean isFastClick() {
		long time = SystemClock.elapsedRealtime();
		// lastClickTime only moves on accepted clicks, so each click is measured from the last
		// accepted one: clicks at t, t+500 and t+1100 return false, true, false.
		if (lastClickTime > 0 && time - lastClickTime < 1000) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
}
