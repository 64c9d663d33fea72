package org.microemu.cldc.sensor;

import javax.microedition.sensor.ChannelInfo;
import javax.microedition.sensor.SensorInfo;

/**
 * Stand-in: the one JSR-256 sensor, an accelerometer with three double channels (x, y, z) of
 * -20..20 m/s2, opened as "sensor:acceleration".
 */
public final class Accelerometer implements SensorInfo {
	public static final String QUANTITY = "acceleration";

	public String getUrl() {
		return "sensor:" + QUANTITY;
	}

	public ChannelInfo[] getChannelInfos() {
		return new ChannelInfo[] { new Channel(), new Channel(), new Channel() };
	}
}
