package javax.microedition.sensor;

/**
 * Stand-in for JSR-256: what a sensor is and how to open it.
 */
public interface SensorInfo {
	String getUrl();

	ChannelInfo[] getChannelInfos();
}
