/*
 * Opens an item collector seeded with the theme's current children. The StoreEntryAction it
 * receives writes the collected items back and saves the theme.
 */
package app.catalog.menu;

import app.ui.widget.Action;
import app.reader.screen.Screen;
import app.core.model.Theme;

final class UpdateEntryAction implements Action {
    private final Screen session;
    private final Action next;
    private final Theme entry;

    UpdateEntryAction(Screen session, Action next, Theme entry) {
        this.session = session;
        this.next = next;
        this.entry = entry;
    }

    public final void run() {
        // The same collector instance goes to the store action, so it reads this collector's
        // result.
        ItemCollector c = new ItemCollector();
        session.show(c.collect(new StoreEntryAction(entry, c), next, session, entry.children));
    }
}
