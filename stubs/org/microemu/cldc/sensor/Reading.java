package org.microemu.cldc.sensor;

import javax.microedition.sensor.Data;

/**
 * Stand-in: the buffered values of one accelerometer channel, all the same pushed value.
 */
final class Reading implements Data {
	private double[] values;

	Reading(double value, int count) {
		values = new double[count];
		for (int i = 0; i < count; i++) {
			values[i] = value;
		}
	}

	public double[] getDoubleValues() {
		return values;
	}

	public int[] getIntValues() {
		throw new IllegalStateException();
	}
}
