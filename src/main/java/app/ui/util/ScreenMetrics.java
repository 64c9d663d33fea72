package app.ui.util;

/**
 * Logical screen size, set by the GameScreen, and the library service address, set at start.
 */
public final class ScreenMetrics {
    /**
     * Both are 0 until the GameScreen sets them.
     */
    public static int width;
    public static int height;
    /**
     * Base URL of the library web service, ending in "/".
     */
    public static String baseUrl = "";
}
