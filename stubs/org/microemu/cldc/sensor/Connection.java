package org.microemu.cldc.sensor;

import javax.microedition.sensor.Data;
import javax.microedition.sensor.DataListener;
import javax.microedition.sensor.SensorConnection;
import javax.microedition.sensor.SensorInfo;

import org.microemu.cldc.ClosedConnection;

/**
 * Stand-in: MicroEmulator's Connector.open("sensor:...") loads this class by the scheme's name
 * (org.microemu.cldc.SCHEME.Connection) and calls open. The connection is the accelerometer;
 * push hands a reading to the listener registered last, as a real sensor would.
 */
public final class Connection implements ClosedConnection, SensorConnection {
	private static Connection current;
	private DataListener listener;
	private int bufferSize;

	public javax.microedition.io.Connection open(String url) {
		return new Connection();
	}

	public SensorInfo getSensorInfo() {
		return new Accelerometer();
	}

	public void setDataListener(DataListener listener, int bufferSize) {
		this.listener = listener;
		this.bufferSize = bufferSize;
		current = this;
	}

	public void close() {
		if (current == this) {
			current = null;
		}
	}

	/**
	 * Hands the acceleration (x, y, z) to the open sensor's listener, each channel filled with
	 * bufferSize copies; does nothing when no sensor is listening.
	 */
	public static void push(double x, double y, double z) {
		Connection sensor = current;
		if (sensor != null) {
			Data[] data = { new Reading(x, sensor.bufferSize), new Reading(y, sensor.bufferSize),
					new Reading(z, sensor.bufferSize) };
			sensor.listener.dataReceived(sensor, data, false);
		}
	}
}
