package app.catalog.menu;

import app.ui.widget.Action;
import app.reader.screen.Screen;

/**
 * Shows the owner's other listing above the current screen; the author action replaces the screen
 * instead.
 */
final class LoadPopularAction implements Action {
    private final Screen session;
    private final Action next;
    private FolderActions owner;

    LoadPopularAction(FolderActions owner, Screen session, Action next) {
        this.owner = owner;
        this.session = session;
        this.next = next;
    }

    public final void run() {
        session.show(FolderActions.loadOther(owner, session, next));
    }
}
