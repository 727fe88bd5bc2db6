// Stand-in for the Baidu Map SDK's BaiduMap (the map controller of a MapView). It keeps the click
// listener and the centre (the settings and the "me" marker are not shown); moving the centre
// refreshes the placeholder text of its MapView.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {

	public static final int MAP_TYPE_NORMAL = 1;

	public interface OnMapClickListener {
		void onMapClick(LatLng latLng);

		boolean onMapPoiClick(MapPoi poi);
	}

	private final MapView mapView;
	private MapStatus mapStatus;
	private OnMapClickListener onMapClickListener;

	BaiduMap(MapView mapView, MapStatus mapStatus) {
		this.mapView = mapView;
		this.mapStatus = mapStatus;
	}

	public void setMapType(int mapType) {
	}

	public void setTrafficEnabled(boolean enabled) {
	}

	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
	}

	public void setMyLocationData(MyLocationData data) {
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		this.onMapClickListener = listener;
	}

	public void animateMapStatus(MapStatusUpdate update) {
		if (update != null) {
			// The centre changes at once with no animation, and any zoom in the update is lost.
			mapStatus = new MapStatus(update.target);
			mapView.showStatus();
		}
	}

	public MapStatus getMapStatus() {
		return mapStatus;
	}

	/** A tap on the map view: the click listener gets the current centre. */
	void performClick() {
		if (onMapClickListener != null) {
			// The real map reports the tapped point; here it is always the centre, or null before
			// one is set.
			onMapClickListener.onMapClick(mapStatus == null ? null : mapStatus.target);
		}
	}
}
