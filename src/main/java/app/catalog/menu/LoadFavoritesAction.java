package app.catalog.menu;

import app.ui.widget.Action;
import app.reader.screen.Screen;

/**
 * Shows a page listing above the current screen; the newest action uses the same loader but
 * replaces.
 */
final class LoadFavoritesAction implements Action {
    private final Screen session;
    private final Action next;
    private FolderActions owner;

    LoadFavoritesAction(FolderActions owner, Screen session, Action next) {
        this.owner = owner;
        this.session = session;
        this.next = next;
    }

    public final void run() {
        session.show(FolderActions.loadPage(owner, session, next));
    }
}
