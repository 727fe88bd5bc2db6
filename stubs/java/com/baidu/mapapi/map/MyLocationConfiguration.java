// Stand-in for the Baidu Map SDK's MyLocationConfiguration: how the "me" marker is shown (the
// stand-in map shows no marker, so it keeps nothing).
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

	public enum LocationMode {
		NORMAL, FOLLOWING, COMPASS
	}

	public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
	}
}
