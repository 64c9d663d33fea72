package app.catalog.menu;

import java.util.Vector;
import app.ui.widget.Action;
import app.reader.screen.Screen;

/**
 * Replaces the current screen with a folder of the given books, so no extra back level is added.
 */
final class RefreshBookListAction implements Action {
    private final Screen session;
    private final Vector items;
    private final Action next;
    private FolderActions owner;

    RefreshBookListAction(FolderActions owner, Screen session, Vector items, Action next) {
        this.owner = owner;
        this.session = session;
        this.items = items;
        this.next = next;
    }

    public final void run() {
        // Rebuilds from the stored items vector rather than the library, so only changes to that
        // vector show.
        session.replace(FolderActions.load(owner, items, session, next));
    }
}
