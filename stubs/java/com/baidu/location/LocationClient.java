// Stand-in for the Baidu location SDK's LocationClient (the SDK locates through native code and
// the vendor's servers, not available on this host). It reports the location a setting gives:
//  - system property "baidu.location" = "latitude,longitude[,city]", else
//  - SharedPreferences "baidu_location_stub", String keys "latitude", "longitude", "city", "radius",
//  - default 39.91489, 116.40387 (the location application/AppInitializer writes), "北京市", 50.
// start() posts onReceiveLocation to every listener on the main thread, again every scanSpan ms
// while started when scanSpan >= 1000; stop() removes what is pending. onReceivePoi is never called.
package com.baidu.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	static final String DEFAULT_LATITUDE = "39.91489";
	static final String DEFAULT_LONGITUDE = "116.40387";
	static final String DEFAULT_CITY = "北京市";
	static final String DEFAULT_RADIUS = "50";

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Runnable report = new LocationReport(this);
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void setLocOption(LocationClientOption option) {
		if (option != null) {
			this.option = option;
		}
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void start() {
		started = true;
		handler.removeCallbacks(report);
		handler.post(report);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(report);
	}

	/** Runs on the main thread: one fix to every listener, then the next one if repeating. */
	void deliver() {
		if (!started) {
			return;
		}
		BDLocation location = readLocation();
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			listener.onReceiveLocation(location);
		}
		// A listener may call stop() during the loop, so started is checked again before the next
		// fix is scheduled.
		if (started && option.scanSpan >= 1000) {
			handler.postDelayed(report, option.scanSpan);
		}
	}

	private BDLocation readLocation() {
		String latitude = DEFAULT_LATITUDE;
		String longitude = DEFAULT_LONGITUDE;
		String city = DEFAULT_CITY;
		String radius = DEFAULT_RADIUS;
		try {
			String property = System.getProperty("baidu.location");
			if (property != null && property.trim().length() > 0) {
				// A property with no comma makes parts[1] throw, and the catch then returns all
				// four defaults, not just the missing field; radius cannot be set this way and
				// stays 50.
				String[] parts = property.split(",");
				latitude = parts[0].trim();
				longitude = parts[1].trim();
				if (parts.length > 2) {
					city = parts[2].trim();
				}
			} else if (context != null) {
				SharedPreferences prefs = context.getSharedPreferences("baidu_location_stub", Context.MODE_PRIVATE);
				latitude = prefs.getString("latitude", latitude);
				longitude = prefs.getString("longitude", longitude);
				city = prefs.getString("city", city);
				radius = prefs.getString("radius", radius);
			}
			return new BDLocation(Double.parseDouble(latitude), Double.parseDouble(longitude),
					Float.parseFloat(radius), city);
		} catch (RuntimeException e) {
			return new BDLocation(Double.parseDouble(DEFAULT_LATITUDE), Double.parseDouble(DEFAULT_LONGITUDE),
					Float.parseFloat(DEFAULT_RADIUS), DEFAULT_CITY);
		}
	}
}

final class LocationReport implements Runnable {
	final LocationClient client;

	LocationReport(LocationClient client) {
		this.client = client;
	}

	@Override
	public final void run() {
		client.deliver();
	}
}
