package javax.microedition.sensor;

/**
 * Stand-in for JSR-256: the smallest and largest value a channel reports.
 */
public class MeasurementRange {
	private double smallest;
	private double largest;

	/**
	 * Unlike JSR-256, which returns resolution from getResolution, this stub drops it.
	 */
	public MeasurementRange(double smallest, double largest, double resolution) {
		this.smallest = smallest;
		this.largest = largest;
	}

	public double getSmallestValue() {
		return smallest;
	}

	public double getLargestValue() {
		return largest;
	}
}
