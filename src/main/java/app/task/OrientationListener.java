/*
 * Turns accelerometer tilt into the orientation of the shared game screen. start, when enabled and
 * not yet connected, opens an acceleration sensor, derives half-range limits for the X and Y
 * channels and registers itself as listener; stop closes the connection. Each dataReceived call
 * scales the latest X and Y readings by those limits and, past fixed thresholds, switches the
 * screen's orientation, saving the old one in lastState.
 */
package app.task;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.sensor.Data;
import javax.microedition.sensor.DataListener;
import javax.microedition.sensor.SensorConnection;
import javax.microedition.sensor.SensorInfo;
import javax.microedition.sensor.SensorManager;

import app.util.Display;
import app.screen.GameScreen;
import unnamed.Foliant;

final class OrientationListener implements DataListener {

	private SensorConnection connection;
	private boolean connected = false;
	private int dataType;
	/**
	 * Half the magnitude of each channel's smallest (min) or largest (max) value; the min fields
	 * hold positive numbers, so a negative reading divided by them stays negative.
	 */
	private double minY;
	private double minX;
	private double maxX;
	private double maxY;
	/**
	 * Флаг - отпустить навигатор при следующем замере без наклона
	 */
	public boolean pendingStop;
	/**
	 * Направление навигатора перед последней сменой
	 */
	public int lastState;
	/**
	 * Set by ModeIntSetting: start does nothing while it is false.
	 */
	public boolean enabled;

	/**
	 * Подключает акселерометр.
	 * Связывается с сенсором, определяет максимальные/минимальные
	 * значения осей, на которые надо ориентироваться
	 */
	public final synchronized void start() {

		if (connected) {
			return;
		}

		if (!enabled) {
			// Прослушиватель отключен
			return;
		}

		// When no sensor is found the connection is null: the range reads below throw into their
		// empty catches, and the null check returns before registering.
		connection = openSensor();
		try {
			// Halving means a reading at half the range already scales to 1.0; e.g. a largest
			// value of 20 gives maxX 10, and a reading of 8 scales to 0.8.
			maxX = connection.getSensorInfo().getChannelInfos()[0].getMeasurementRanges()[0].getLargestValue() / 2.0D;
			maxY = connection.getSensorInfo().getChannelInfos()[1].getMeasurementRanges()[0].getLargestValue() / 2.0D;
			connection.getSensorInfo().getChannelInfos()[2].getMeasurementRanges()[0].getLargestValue();
		} catch (Exception ex) {
		}
		try {
			minX = -connection.getSensorInfo().getChannelInfos()[0].getMeasurementRanges()[0].getSmallestValue() / 2.0D;
			minY = -connection.getSensorInfo().getChannelInfos()[1].getMeasurementRanges()[0].getSmallestValue() / 2.0D;
			connection.getSensorInfo().getChannelInfos()[2].getMeasurementRanges()[0].getSmallestValue();
		} catch (Exception ex) {
		}

		if (connection == null) {
			return;
		}
		try {
			// The second argument is the buffer size, so each callback carries five values per
			// channel; connected is set only after registration succeeds.
			connection.setDataListener(this, 5);
			connected = true;
		} catch (IllegalMonitorStateException ex) {
		} catch (IllegalArgumentException ex) {
		}
		if (!connected) {
			// A failed registration closes the connection it opened.
			try {
				connection.close();
			} catch (IOException ex) {
			}
			connection = null;
		}
	}

	/**
	 * Отключает акселерометр
	 */
	public final synchronized void stop() {
		if (!connected) {
			return;
		}
		try {
			connection.close();
		} catch (IOException ex) {
		} finally {
			connected = false;
			connection = null;
		}
	}

	private SensorConnection openSensor() {
		SensorInfo[] sensorsInfo = SensorManager.findSensors("acceleration", null);
		if (sensorsInfo.length == 0) {
			return null; // акселерометр не найден
		}
		String url = sensorsInfo[sensorsInfo.length - 1].getUrl();

		dataType = sensorsInfo[sensorsInfo.length - 1].getChannelInfos()[0].getDataType();

		try {
			return (SensorConnection) Connector.open(url);
		} catch (IOException e) {
		}
		return null;
	}

	/**
	 * Переводит наклон устройства в направление навигатора
	 */
	public final void dataReceived(SensorConnection connection, Data[] data, boolean isDataLost) {

		double accel_x = 0;
		double accel_y = 0;

		// Type 1 is read as doubles and type 2 as ints; any other type leaves both readings at
		// zero. data[0] and data[1] feed X and Y, each taking values[4], the last of its five
		// buffered values.
		if (dataType == 1) {
			double[] samples = new double[3];
			for (int i = 0; i < samples.length; ++i) {
				Data sample = data[i];
				double[] values = sample.getDoubleValues();
				samples[i] = values[4];
			}
			accel_x = samples[0];
			accel_y = samples[1];
		}

		if (dataType == 2) {
			int[] samples = new int[3];
			for (int i = 0; i < samples.length; ++i) {
				Data sample = data[i];
				int[] values = sample.getIntValues();
				samples[i] = values[4];
			}
			accel_x = samples[0];
			accel_y = samples[1];
		}

		double x = 0.0D;
		if (accel_x < 0.0D) {
			x = accel_x / minX;
		} else {
			x = accel_x / maxX;
		}

		double y = 0.0D;
		if (accel_y < 0.0D) {
			y = accel_y / minY;
		} else {
			y = accel_y / maxY;
		}

		GameScreen nav = Foliant.canvas;
		int dir = nav.getOrientation();

		// The reversed display and profile orientation 1 each flip both axes, so when both hold
		// they cancel out.
		if (Display.isReversed()) {
			x = -x;
			y = -y;
		}

		try {
			if (Account.instance.getProfile().orientation == 1) {
				x = -x;
				y = -y;
			}
			// Branches are tried in order and the first match wins; the dir checks keep a current
			// orientation from being set again. E.g. x 0.8, y 0.1 with dir 0 sets 5; with dir
			// already 5, no branch matches and the else runs.
			if (dir != 5 && x > 0.7D && y < 0.65D) {
				lastState = dir;
				nav.setOrientation(5);
			} else if (dir != 0 && x < 0.7D && y > 0.65D) {
				lastState = dir;
				nav.setOrientation(0);
			} else if (dir != 6 && x < -0.7D && y < 0.65D) {
				lastState = dir;
				nav.setOrientation(6);
			} else if (dir != 3 && x < 0.7D && y < -0.65D) {
				lastState = dir;
				nav.setOrientation(3);
			} else if (dir != 3 && x > -0.7D && y < -0.65D) {
				lastState = dir;
				nav.setOrientation(3);
			} else if (dir != 6 && x < -0.7D && y > -0.65D) {
				lastState = dir;
				nav.setOrientation(6);
			} else if (dir != 5 && x > 0.7D && y > -0.65D) {
				lastState = dir;
				nav.setOrientation(5);
			} else if (dir != 0 && x > -0.7D && y > 0.65D) {
				lastState = dir;
				nav.setOrientation(0);
			} else {
				// Only when no tilt branch matched does a pending stop reset the orientation to 0,
				// once.
				if (pendingStop) {
					pendingStop = false;
					nav.setOrientation(0);
				}
			}
		} catch (Exception e) {
		}
	}
}
