// Stand-in for the Baidu location SDK's LocationClient: a fake device that, when started or asked, posts one
// fix (a fixed point in Jinan, or the system properties location.latitude / location.longitude) to its
// listeners on the main looper.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LocationClient {
	private static final double DEFAULT_LATITUDE = 36.651;
	private static final double DEFAULT_LONGITUDE = 117.120;
	private static final float RADIUS = 30f;

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
	private LocationClientOption option;
	private volatile boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		// The option is only kept and scanSpan is never read, so each start or requestLocation
		// gives one fix. The Baidu client instead repeats fixes every scanSpan ms when scanSpan is
		// 1000 or more.
		this.option = option;
	}

	// Starting an already started client does nothing; the first start reports one fix.
	public void start() {
		if (started) {
			return;
		}
		started = true;
		report();
	}

	// Drops fixes not yet delivered and reports no more until started again.
	public void stop() {
		started = false;
		handler.removeCallbacksAndMessages(null);
	}

	// Reports one fix, only while started.
	public void requestLocation() {
		if (started) {
			report();
		}
	}

	private void report() {
		final BDLocation location = new BDLocation(property("location.latitude", DEFAULT_LATITUDE),
				property("location.longitude", DEFAULT_LONGITUDE), RADIUS);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				for (BDLocationListener l : listeners) {
					l.onReceiveLocation(location);
				}
			}
		});
	}

	private static double property(String name, double fallback) {
		String value = System.getProperty(name);
		if (value == null) {
			return fallback;
		}
		try {
			return Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}
}
