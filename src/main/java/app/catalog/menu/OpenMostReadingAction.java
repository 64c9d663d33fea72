package app.catalog.menu;

import app.ui.widget.Action;
import app.reader.screen.Screen;

/**
 * Shows the cached most-reading folder, building its first page on first use; back returns
 * through the rebuilt search menu.
 */
final class OpenMostReadingAction implements Action {
    private CatalogMenuBuilder owner;
    private final Screen session;
    private final Action next;

    OpenMostReadingAction(CatalogMenuBuilder owner, Screen session, Action next) {
        this.owner = owner;
        this.session = session;
        this.next = next;
    }

    public final void run() {
        // Pushes with show, adding a stack level; ViewMostReadingAction uses returnTo instead.
        session.show(CatalogMenuBuilder.mostReadingFolder(owner, session, next));
    }
}
