package app.catalog.menu;

import app.ui.widget.Action;
import app.reader.screen.Screen;

/**
 * Shows the owner's author listing above the current screen; the refresh action replaces the screen
 * instead.
 */
final class LoadAuthorListAction implements Action {
    private final Screen session;
    private final Action next;
    private FolderActions owner;

    LoadAuthorListAction(FolderActions owner, Screen session, Action next) {
        this.owner = owner;
        this.session = session;
        this.next = next;
    }

    /**
     * Builds a new listing on each run, so it reflects the library at that moment.
     */
    public final void run() {
        session.show(FolderActions.loadAuthorList(owner, session, next));
    }
}
