// Stand-in for the Baidu map SDK's MyLocationConfiguration: how the own-location point is shown (kept only).
package com.baidu.mapapi.map;

public final class MyLocationConfiguration {
	/**
	 * Baidu also has FOLLOWING and COMPASS modes.
	 */
	public enum LocationMode {
		NORMAL
	}

	final LocationMode mode;
	final boolean enableDirection;
	final BitmapDescriptor customMarker;

	public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
		this.mode = mode;
		this.enableDirection = enableDirection;
		this.customMarker = customMarker;
	}
}
