package global.sensor;

import android.hardware.SensorEvent;

/**
 * Listener of SensorHub. Each reading is handed out under every name its listeners use, so a
 * listener overrides only the ones it needs; the rest do nothing.
 * <ul>
 * <li>accelerometer (m/s², device axes, gravity included): onTilt, onMotion, and onSensorEvent
 * with the event for its timestamp;</li>
 * <li>orientation worked out from the accelerometer and the magnetic field, in degrees:
 * setDirection (azimuth only) and onOrientation;</li>
 * <li>every event as it arrives, accelerometer or magnetic field: onSensorChanged and
 * onSensorRaw with values[0..2].</li>
 * </ul>
 * Calls come on the main thread.
 */
public interface GameHelper {

	default void onTilt(float x, float y, float z) {
	}

	default void onMotion(float x, float y, float z) {
	}

	default void onSensorEvent(float x, float y, float z, SensorEvent event) {
	}

	/**
	 * Azimuth in degrees from magnetic north, clockwise, 0 up to 360.
	 */
	default void setDirection(float direction) {
	}

	/**
	 * Azimuth as in setDirection; pitch -90..90 and roll -180..180.
	 */
	default void onOrientation(float azimuth, float pitch, float roll) {
	}

	default void onSensorChanged(float x, float y, float z, SensorEvent event) {
	}

	default void onSensorRaw(float x, float y, float z, SensorEvent event) {
	}
}
