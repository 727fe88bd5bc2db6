/*
 * Base for map screens. onCreate builds a MapView centred on the last saved position, if there is
 * one, before the parent setup runs. startLocation configures a Baidu LocationClient once and
 * starts it. onReceiveLocation acts only until the first usable fix. If a city label exists it
 * shows the city. Otherwise it saves "lat,lng" to preferences, runs the subclass hooks, draws the
 * position through updateMyLocation and stops the client. Subclasses must set baiduMap before that
 * first fix arrives.
 */
package com.evravex.wireless.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.evravex.common.json.JsonObject;
import com.evravex.wireless.R;
import com.evravex.wireless.application.CMYApplication;

public class CMYBaiduActivity extends CMYActivity implements BDLocationListener {

	protected MapView mapView;

	private LocationClient locationClient;

	protected TextView cityView;

	protected BaiduMap baiduMap;

	protected MyLocationConfiguration.LocationMode locationMode = MyLocationConfiguration.LocationMode.NORMAL;

	/** 坐标 */
	protected LatLng latLng;
	public BDLocation location;

	// 目的地图标
	protected BitmapDescriptor markerGreen = BitmapDescriptorFactory
			.fromResource(R.drawable.img_map_mark_green);
	// 目的地图标
	protected BitmapDescriptor markerTarget = BitmapDescriptorFactory
			.fromResource(R.drawable.img_map_mark_target);
	// 自己的图标
	protected BitmapDescriptor markerMine = BitmapDescriptorFactory
			.fromResource(R.drawable.img_baidu_wode);

	/**
	 * Set after the first fix is handled; later callbacks only update the location field.
	 */
	protected boolean locationReceived = false;

	private boolean poiReceived = false;

	/** 地图上第一次定位 */
	protected boolean followLocation = true;

	/**
	 * When true, onLocationFirstReceived also runs on that first fix.
	 */
	protected boolean autoNavigate = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The location preference holds "lat,lng" as onReceiveLocation writes it. For example,
		// "31.23,121.47" centres the map at lat 31.23, lon 121.47. Without a saved value, mapView
		// stays null here.
		String storedLocation = (String) CMYApplication.getInstance().getPrefStore()
				.get("location", "");
		if (!TextUtils.isEmpty(storedLocation)) {
			String[] locations = storedLocation.split(",");
			double lat = Double.parseDouble(locations[0]);
			double lon = Double.parseDouble(locations[1]);
			LatLng point = new LatLng(lat, lon);
			mapView = new MapView(this,
					new BaiduMapOptions().mapStatus(new MapStatus.Builder()
							.target(point).build()));
		}
		// The MapView already exists before super.onCreate runs, so it is in place before the
		// subclass sets its layout.
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	protected void onLocationPrepare() {
	};

	protected final void startLocation() {
		try {
			// The client is built and configured only once; later calls just start it again. Any
			// exception is dropped.
			if (locationClient == null) {
				locationClient = new LocationClient(context);
				LocationClientOption option = new LocationClientOption();
				// Options: GPS off, bd09ll coordinates, a fix every 1000 ms, and full address data
				// so that getCity can return a city.
				option.setOpenGps(false);
				option.setCoorType("bd09ll");
				option.setScanSpan(1000);
				option.setAddrType("all");
				locationClient.setLocOption(option);
				locationClient.registerLocationListener(this);
			}
			locationClient.start();
		} catch (Exception e) {
		}
	}

	/**
	 * Throws if the subclass has not set baiduMap yet.
	 */
	protected final void updateMyLocation() {
		if (location == null) {
			showToast("数据异常，请重试~");
			return;
		}
		MyLocationData locData = new MyLocationData.Builder()
				.accuracy(location.getRadius()).direction(100).speed(100)
				.accuracy(50).satellitesNum(20).latitude(location.getLatitude())
				.longitude(location.getLongitude()).build();
		baiduMap.setMyLocationData(locData);
		// Only the first update moves the camera; later updates move only the location marker.
		if (followLocation) {
			followLocation = false;
			MapStatusUpdate msu = MapStatusUpdateFactory
					.newLatLng(new LatLng(location.getLatitude(), location
							.getLongitude()));
			baiduMap.animateMapStatus(msu);
		}
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Stored on every callback, including null ones and those after the first fix.
		this.location = location;
		if (location != null && !locationReceived) {
			// When a city label exists, only the city is shown; nothing is saved and the client
			// keeps running.
			if (cityView != null) {
				String city = location.getCity();
				cityView.setText(city);
			} else {
				// Receive Location
				double lat = location.getLatitude();
				double lng = location.getLongitude();
				latLng = new LatLng(lat, lng);
				// A zero latitude or longitude counts as no fix. The method returns before
				// locationReceived is set, so the next callback tries again.
				if (lat != 0.0 && lng != 0.0) {
					// 已有坐标后，停止定位
					CMYApplication.getInstance().getPrefStore()
							.put("location", lat + "," + lng);
					onLocationReceived();
					if (autoNavigate) {
						onLocationFirstReceived();
					}
					updateMyLocation();
					// Stops polling once a usable fix has been saved and drawn.
					if (locationClient != null)
						locationClient.stop();
				} else {
					return;
				}
			}
			locationReceived = true;
		}
	}

	public void onLocationReceived() {
	};

	public void onLocationFirstReceived() {
	}

	@Override
	public void onReceivePoi(BDLocation location) {
		// POI results only set poiReceived; nothing else reads them here.
		if (location != null && !poiReceived) {
			poiReceived = true;
		}
	}

	@Override
	public void onResponse(JsonObject jsonObj) {
	}
}
