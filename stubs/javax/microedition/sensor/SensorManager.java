package javax.microedition.sensor;

import org.microemu.cldc.sensor.Accelerometer;

/**
 * Stand-in for JSR-256: the device has one sensor, the accelerometer of
 * org.microemu.cldc.sensor (whose Connection lets a test push readings).
 */
public final class SensorManager {
	private SensorManager() {
	}

	/**
	 * contextType is ignored here, unlike JSR-256, which filters by it.
	 */
	public static SensorInfo[] findSensors(String quantity, String contextType) {
		if (Accelerometer.QUANTITY.equals(quantity)) {
			return new SensorInfo[] { new Accelerometer() };
		}
		return new SensorInfo[0];
	}
}
