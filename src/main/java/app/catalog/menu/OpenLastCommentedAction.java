package app.catalog.menu;

import app.ui.widget.Action;
import app.reader.screen.Screen;

/**
 * Shows the cached last-commented folder, building its first page on first use; back returns
 * through the rebuilt search menu.
 */
final class OpenLastCommentedAction implements Action {
    private CatalogMenuBuilder owner;
    private final Screen session;
    private final Action next;

    OpenLastCommentedAction(CatalogMenuBuilder owner, Screen session, Action next) {
        this.owner = owner;
        this.session = session;
        this.next = next;
    }

    /**
     * Pushes with show; ViewLastCommentedAction reaches the same folder through returnTo instead.
     */
    public final void run() {
        session.show(CatalogMenuBuilder.lastCommentedFolder(owner, session, next));
    }
}
