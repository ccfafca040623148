// Stand-in for the Baidu statistics SDK's StatService: page-view analytics calls that do nothing here.
package com.baidu.mobstat;

import android.content.Context;

public final class StatService {
	private StatService() {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
