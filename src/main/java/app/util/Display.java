package app.util;

/**
 * The reading display's settings that a theme applies, and what the platform says of its sensor.
 */
public final class Display {
    private int margin;
    private long background;

    public final void setMargin(int margin) {
        this.margin = margin;
    }

    public final void setBackground(long background) {
        this.background = background;
    }

    /**
     * The platform reports the sensor axes with the opposite sign.
     */
    public static boolean isReversed() {
        // Here always false, so sensor axes are used with their reported sign.
        return false;
    }
}
