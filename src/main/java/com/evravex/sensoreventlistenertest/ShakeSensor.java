/*
 * Takes accelerometer readings in onSensorChanged, drops those too close to the last accepted one,
 * and compares each accepted reading with the previous accepted one. The length of the change
 * vector, divided by the elapsed milliseconds and scaled by 10000, is the speed tested against the
 * threshold. Listening starts in the constructor, so readings can arrive before a listener is set,
 * and shakes seen then are not reported.
 */
package com.evravex.sensoreventlistenertest;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Accelerometer shake detector. It starts listening when it is built; stop() ends it. A shake is
 * reported when the change of acceleration between two readings, taken at least 70 ms apart, is
 * fast enough.
 */
public class ShakeSensor implements SensorEventListener {
	// speed threshold of a shake
	private static final int SPEED_THRESHOLD = 3000;
	// minimum time between two readings, ms
	private static final int UPDATE_INTERVAL_TIME = 70;

	private Context context;
	private SensorManager sensorManager;
	private Sensor sensor;
	private OnShakeListener onShakeListener;

	private float lastX;
	private float lastY;
	private float lastZ;
	private long lastUpdateTime;

	public ShakeSensor(Context context) {
		this.context = context;
		start();
	}

	/**
	 * Registers for accelerometer readings. Without an accelerometer nothing is registered.
	 */
	public void start() {
		sensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager != null) {
			sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}
		if (sensor != null) {
			sensorManager.registerListener(this, sensor,
					SensorManager.SENSOR_DELAY_GAME);
		}
	}

	public void stop() {
		// unregisterListener(this) removes this listener from every sensor it was registered on;
		// with no sensor manager it is skipped.
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
	}

	public void setOnShakeListener(OnShakeListener listener) {
		onShakeListener = listener;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		long currentUpdateTime = System.currentTimeMillis();
		long timeInterval = currentUpdateTime - lastUpdateTime;
		// Readings inside 70 ms of the last accepted one are discarded without touching the stored
		// values, so each delta spans at least that interval.
		if (timeInterval < UPDATE_INTERVAL_TIME) {
			return;
		}
		// The first reading sees lastUpdateTime 0, so the interval is the whole clock value and
		// its speed comes out near 0.
		lastUpdateTime = currentUpdateTime;

		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];

		float deltaX = x - lastX;
		float deltaY = y - lastY;
		float deltaZ = z - lastZ;

		lastX = x;
		lastY = y;
		lastZ = z;

		// Example: a change of 30 m/s² over 100 ms gives 30 / 100 * 10000 = 3000, exactly the
		// threshold; the same change over 200 ms gives 1500 and is ignored.
		double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ
				* deltaZ)
				/ timeInterval * 10000;
		if (speed >= SPEED_THRESHOLD && onShakeListener != null) {
			onShakeListener.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * Told about each shake.
	 */
	public interface OnShakeListener {
		public void onShake();
	}
}
