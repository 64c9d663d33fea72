package javax.microedition.sensor;

/**
 * Stand-in for JSR-256: the buffered values of one channel.
 */
public interface Data {
	double[] getDoubleValues();

	int[] getIntValues();
}
