// Stand-in for the Baidu map SDK's MyLocationData: the own position shown on the map, made by its Builder.
package com.baidu.mapapi.map;

public final class MyLocationData {
	final double latitude;
	final double longitude;
	final float accuracy;
	final float direction;

	MyLocationData(Builder b) {
		this.latitude = b.latitude;
		this.longitude = b.longitude;
		this.accuracy = b.accuracy;
		this.direction = b.direction;
	}

	/**
	 * Baidu's Builder also sets speed and satellitesNum, which this one does not.
	 */
	public static final class Builder {
		private double latitude;
		private double longitude;
		private float accuracy;
		private float direction;

		public Builder accuracy(float accuracy) {
			this.accuracy = accuracy;
			return this;
		}

		public Builder direction(float direction) {
			this.direction = direction;
			return this;
		}

		public Builder latitude(double latitude) {
			this.latitude = latitude;
			return this;
		}

		public Builder longitude(double longitude) {
			this.longitude = longitude;
			return this;
		}

		public MyLocationData build() {
			return new MyLocationData(this);
		}
	}
}
