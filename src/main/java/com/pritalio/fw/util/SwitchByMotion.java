package com.pritalio.fw.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Watches the accelerometer from construction on and calls the listener when the device is shaken,
 * i.e. when the acceleration is more than twice gravity.
 */
public class SwitchByMotion implements SensorEventListener {

	public interface Listener {
		public void trigOn();
	}

	private static final float SHAKE_THRESHOLD = SensorManager.GRAVITY_EARTH * 2;

	private Listener listener;

	public SwitchByMotion(Context context, Listener listener) {
		this.listener = listener;
		SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		if (Math.sqrt(x * x + y * y + z * z) > SHAKE_THRESHOLD) {
			listener.trigOn();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
