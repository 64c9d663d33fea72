package app.catalog.menu;

import app.ui.widget.Action;
import app.reader.screen.Screen;

/**
 * Goes back to the cached most-reading folder from a book menu or a paged listing.
 */
final class ViewMostReadingAction implements Action {
    private CatalogMenuBuilder owner;
    private final Screen session;
    private final Action next;

    ViewMostReadingAction(CatalogMenuBuilder owner, Screen session, Action next) {
        this.owner = owner;
        this.session = session;
        this.next = next;
    }

    public final void run() {
        // Uses returnTo where the open action uses show, going back to the cached folder.
        session.returnTo(CatalogMenuBuilder.mostReadingFolder(owner, session, next));
    }
}
