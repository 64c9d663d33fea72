package javax.microedition.sensor;

/**
 * Stand-in for JSR-256: one channel (axis) of a sensor, with the JSR's data type values.
 */
public interface ChannelInfo {
	int TYPE_DOUBLE = 1;
	int TYPE_INT = 2;
	int TYPE_OBJECT = 4;

	int getDataType();

	MeasurementRange[] getMeasurementRanges();
}
