package app.catalog.menu;

import app.ui.widget.Action;
import app.reader.screen.Screen;

/**
 * Loads the owner's author listing and replaces the current screen with it, leaving no extra stack
 * level.
 */
final class RefreshAuthorListAction implements Action {
    private final Screen session;
    private final Action next;
    private FolderActions owner;

    RefreshAuthorListAction(FolderActions owner, Screen session, Action next) {
        this.owner = owner;
        this.session = session;
        this.next = next;
    }

    public final void run() {
        // Used as the back of author rows, so returning regroups the library and updates names and
        // counts.
        session.replace(FolderActions.loadAuthorList(owner, session, next));
    }
}
