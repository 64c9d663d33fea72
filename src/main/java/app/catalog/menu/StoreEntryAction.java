/*
 * Completion step of UpdateEntryAction: copies the collector's result into the theme's children
 * and saves the theme, without showing anything.
 */
package app.catalog.menu;

import app.ui.widget.Action;
import app.core.model.Theme;
import app.task.ThemeManager;

final class StoreEntryAction implements Action {
    private final Theme entry;
    private final ItemCollector holder;

    StoreEntryAction(Theme entry, ItemCollector holder) {
        this.entry = entry;
        this.holder = holder;
    }

    public final void run() {
        entry.children = holder.result();
        ThemeManager.instance.saveTheme(entry);
    }
}
