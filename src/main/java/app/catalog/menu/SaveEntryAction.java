package app.catalog.menu;

import app.ui.widget.Action;
import app.ui.widget.SearchBox;
import app.reader.screen.Screen;
import app.reader.model.Entry;
import app.reader.task.Profiles;

/**
 * Copies one profile under the name typed into its search box, then closes through the caller's
 * continuation.
 */
final class SaveEntryAction implements Action {
    private final Entry entry;
    private final SearchBox item;
    private final Action next;
    private final Screen session;

    SaveEntryAction(Entry entry, SearchBox item, Action next, Screen session) {
        this.entry = entry;
        this.item = item;
        this.next = next;
        this.session = session;
    }

    public final void run() {
        // The copy is taken before leaving the dialog, so the box text is read while it is still
        // current.
        Profiles.store.copy(entry, item.getText());
        next.run();
        // Refresh runs last so the screen shows the new copy after navigation.
        session.refresh();
    }
}
