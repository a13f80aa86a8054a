/*
 * Base for adapter views that place children by device orientation. While attached it listens to
 * the accelerometer and the magnetometer, and when both have reported it turns them into azimuth,
 * pitch and roll. It smooths these values and then requests a layout, so subclasses can move their
 * children in onLayout using these fields and FOCAL.
 */
package gov.brivetra.sg.ihealth.search.common.ar;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.widget.Adapter;
import android.widget.AdapterView;

public abstract class CycloramaLayout<T extends Adapter> extends AdapterView<T> implements
	SensorEventListener {
	protected static final double HALF_PI = Math.PI / 2.0d;
	protected static final float FOCAL = 500.0f; // distance from the screen
	// the nodes are displayed on
	protected volatile float azimuth; // relative twist : -PI ~ PI
	protected volatile float pitch; // up tilt: -PI/2 ~ PI/2
	protected volatile float roll;
	/**
	 * Read only in onAttachedToWindow, so a change takes effect on the next attach.
	 */
	protected int SENSOR_RATE = SensorManager.SENSOR_DELAY_GAME;
	protected final static float kFilteringFactor = 0.05f; // Low Pass Filter technique

	private SensorManager sensorMan;
	/**
	 * Each stays null until its sensor first reports, which holds back the orientation maths.
	 */
	private volatile float accels[], magnets[];
	private volatile float inR[] = new float[16];
	private volatile float outR[] = new float[16];
	private volatile float orients[] = new float[3];

	public CycloramaLayout(Context context) {
		super(context);
		sensorMan = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	@Override
	public void onAttachedToWindow() {
		// Listening only runs between attach and detach, so a hidden view uses no sensor events.
		sensorMan.registerListener(this, sensorMan.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SENSOR_RATE);
		sensorMan.registerListener(this, sensorMan.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SENSOR_RATE);
		super.onAttachedToWindow();
	}

	@Override
	public void onDetachedFromWindow() {
		sensorMan.unregisterListener(this);
		super.onDetachedFromWindow();
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			// The values are copied so later events cannot overwrite them.
			accels = event.values.clone();
		} else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
			magnets = event.values.clone();
		}

		// A rotation matrix needs both readings, so nothing is updated until both sensors have
		// reported.
		if ((magnets != null) && (accels != null)) {
			SensorManager.getRotationMatrix(inR, null, accels, magnets);
			// Transform rotation matrix into azimuth/pitch/roll
			SensorManager.remapCoordinateSystem(inR, SensorManager.AXIS_X, SensorManager.AXIS_Z, outR);
			SensorManager.getOrientation(outR, orients);

			// Example: with the filtered azimuth at 3.1 and a new reading of -3.1, smoothing would
			// sweep through 0; jumping to -PI first keeps the result near -3.14.
			float az = orients[0];
			// Correct possible 'flipping' of the azimuth
			if ((az < -HALF_PI) && (azimuth > HALF_PI))
				azimuth = -(float) Math.PI;
			else if ((az > HALF_PI) && (azimuth < -HALF_PI))
				azimuth = (float) Math.PI;

			// LPF technique
			azimuth = orients[0] * kFilteringFactor + azimuth * (1 - kFilteringFactor);
			// Each reading moves the value only 5 percent of the way: starting from pitch 0, a
			// reading of 1.0 gives 0.05.
			pitch = orients[1] * kFilteringFactor + pitch * (1 - kFilteringFactor);
			roll = orients[2] * kFilteringFactor + roll * (1 - kFilteringFactor);

			// This asks for a new layout, so the subclass's onLayout runs again with the updated
			// angles.
			requestLayout();
		}
	}

	/**
	 * Accuracy changes are ignored.
	 */
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
