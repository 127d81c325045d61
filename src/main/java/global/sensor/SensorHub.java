package global.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Process-wide reader of the accelerometer and the magnetic field. It feeds one GameHelper at a
 * time: a register call takes the sensors over for its helper, and unregister or reset stops
 * them. Stopping twice is harmless, and any thread may stop it.
 */
public class SensorHub implements SensorEventListener {

	private static SensorHub instance;

	private SensorManager sensorManager;
	private volatile GameHelper helper;

	private final float[] gravity = new float[3];
	private final float[] geomagnetic = new float[3];
	private boolean hasGravity;
	private boolean hasGeomagnetic;
	private final float[] rotation = new float[9];
	private final float[] orientation = new float[3];

	public static synchronized SensorHub getInstance() {
		if (instance == null) {
			instance = new SensorHub();
		}
		return instance;
	}

	/**
	 * Starts delivering readings to helper, in place of any helper registered before.
	 */
	public synchronized void register(Context context, GameHelper helper) {
		unregister();
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager == null) {
			return;
		}
		this.helper = helper;
		Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (accelerometer != null) {
			sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
		}
		Sensor magnetic = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
		if (magnetic != null) {
			sensorManager.registerListener(this, magnetic, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	public synchronized void unregister() {
		helper = null;
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
		hasGravity = false;
		hasGeomagnetic = false;
	}

	/**
	 * Ends a run (the pedometer calls it when its window is over): the sensors stop and the last
	 * readings are forgotten.
	 */
	public void reset() {
		unregister();
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		GameHelper target = helper;
		if (target == null) {
			return;
		}
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];

		target.onSensorChanged(x, y, z, event);
		target.onSensorRaw(x, y, z, event);

		int type = event.sensor.getType();
		if (type == Sensor.TYPE_ACCELEROMETER) {
			System.arraycopy(event.values, 0, gravity, 0, 3);
			hasGravity = true;
			target.onTilt(x, y, z);
			target.onMotion(x, y, z);
			target.onSensorEvent(x, y, z, event);
		} else if (type == Sensor.TYPE_MAGNETIC_FIELD) {
			System.arraycopy(event.values, 0, geomagnetic, 0, 3);
			hasGeomagnetic = true;
		} else {
			return;
		}

		// Needs one reading of each; a free fall or a magnet next to the phone gives no matrix.
		if (hasGravity && hasGeomagnetic
				&& SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) {
			SensorManager.getOrientation(rotation, orientation);
			float azimuth = (float) Math.toDegrees(orientation[0]);
			if (azimuth < 0) {
				azimuth += 360;
			}
			float pitch = (float) Math.toDegrees(orientation[1]);
			float roll = (float) Math.toDegrees(orientation[2]);
			target.setDirection(azimuth);
			target.onOrientation(azimuth, pitch, roll);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
