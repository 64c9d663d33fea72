package javax.microedition.sensor;

/**
 * Stand-in for JSR-256 (not on Maven Central): receives a sensor's buffered readings.
 */
public interface DataListener {
	void dataReceived(SensorConnection sensor, Data[] data, boolean isDataLost);
}
