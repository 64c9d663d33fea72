package app.reader.screen;

import app.ui.widget.ItemPanel;
import app.ui.widget.ValueSource;

/**
 * A row press, run by GameScreen.runLoading.
 */
final class PressTask implements ValueSource {
    private final ItemPanel panel;
    private final int x, y;

    PressTask(ItemPanel panel, int x, int y) {
        this.panel = panel;
        this.x = x;
        this.y = y;
    }

    public final Object getValue() {
        panel.pressAt(x, y);
        return null;
    }
}
