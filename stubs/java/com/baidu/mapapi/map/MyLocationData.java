// Stand-in for the Baidu Map SDK's MyLocationData: where the "me" marker stands (the stand-in map
// shows no marker, so the builder keeps nothing).
package com.baidu.mapapi.map;

public class MyLocationData {

	public static class Builder {

		public Builder latitude(double latitude) {
			return this;
		}

		public Builder longitude(double longitude) {
			return this;
		}

		public Builder accuracy(float accuracy) {
			return this;
		}

		public Builder direction(float direction) {
			return this;
		}

		public Builder speed(float speed) {
			return this;
		}

		public Builder satellitesNum(int satellitesNum) {
			return this;
		}

		public MyLocationData build() {
			return new MyLocationData();
		}
	}
}
