package javax.microedition.sensor;

import javax.microedition.io.Connection;

/**
 * Stand-in for JSR-256: an open sensor, what Connector.open("sensor:...") returns.
 */
public interface SensorConnection extends Connection {
	SensorInfo getSensorInfo();

	void setDataListener(DataListener listener, int bufferSize);
}
