package app.reader.screen;

/**
 * Drives the title scroll of the highlighted row ten times a second while the screen is shown.
 */
final class ScrollTicker implements Runnable {
    private final Screen screen;

    ScrollTicker(Screen screen) {
        this.screen = screen;
    }

    /**
     * Each pass sleeps first, so the first tick comes 100 ms after start.
     */
    public final void run() {
        boolean shown = true;
        while (shown) {
            try {
                Thread.sleep(100);
                // The loop ends only when tick() returns false; an exception leaves shown true and
                // keeps it going.
                shown = screen.tick();
            } catch (Exception ex) {
            }
        }
    }
}
