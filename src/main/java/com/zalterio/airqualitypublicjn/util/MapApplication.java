/*
 * Opens the settings store once, in Application.onCreate, which runs before any activity, so
 * activities can read systemSet directly.
 */
package com.zalterio.airqualitypublicjn.util;

import android.app.Application;
import android.content.SharedPreferences;

/**
 * 应用入口：打开系统设置（是否检查更新等）
 */
public class MapApplication extends Application {

	public static SharedPreferences systemSet;

	@Override
	public void onCreate() {
		super.onCreate();
		systemSet = getSharedPreferences(Constant.SYSTEM_SET, MODE_PRIVATE);
	}
}
