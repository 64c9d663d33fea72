package org.microemu.cldc.sensor;

import javax.microedition.sensor.ChannelInfo;
import javax.microedition.sensor.MeasurementRange;

/**
 * Stand-in: one axis of the accelerometer, double values in -20..20.
 */
final class Channel implements ChannelInfo {
	public int getDataType() {
		return TYPE_DOUBLE;
	}

	public MeasurementRange[] getMeasurementRanges() {
		return new MeasurementRange[] { new MeasurementRange(-20, 20, 0.1) };
	}
}
