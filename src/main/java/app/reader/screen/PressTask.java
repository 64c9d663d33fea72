/*
 * Moves one row press off the event thread. run hands the task to Screen.runPress, which passes it
 * to canvas.runLoading as a ValueSource. getValue then presses the panel at the saved coordinates
 * and returns null.
 */
package app.reader.screen;

import app.ui.widget.ItemPanel;
import app.ui.widget.ValueSource;

/**
 * A row press: its thread runs it through GameScreen.runLoading.
 */
final class PressTask implements ValueSource, Runnable {
    private final Screen screen;
    private final ItemPanel panel;
    private final int x, y;

    PressTask(Screen screen, ItemPanel panel, int x, int y) {
        this.screen = screen;
        this.panel = panel;
        this.x = x;
        this.y = y;
    }

    public final void run() {
        screen.runPress(this);
    }

    public final Object getValue() {
        panel.pressAt(x, y);
        return null;
    }
}
