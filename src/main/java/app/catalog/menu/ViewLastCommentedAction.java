package app.catalog.menu;

import app.ui.widget.Action;
import app.reader.screen.Screen;

/**
 * Goes back to the cached last-commented folder from a book menu or a paged listing.
 */
final class ViewLastCommentedAction implements Action {
    private CatalogMenuBuilder owner;
    private final Screen session;
    private final Action next;

    ViewLastCommentedAction(CatalogMenuBuilder owner, Screen session, Action next) {
        this.owner = owner;
        this.session = session;
        this.next = next;
    }

    public final void run() {
        // Uses returnTo where the open action uses show, going back to the cached folder rather
        // than pushing it.
        session.returnTo(CatalogMenuBuilder.lastCommentedFolder(owner, session, next));
    }
}
