/*
 * Shows the folder for the owner's current state position.
 */
package app.catalog.menu;

import app.ui.widget.Action;
import app.reader.screen.Screen;

final class LoadCurrentAction implements Action {
    private final Screen session;
    private final Action next;
    private FolderActions owner;

    LoadCurrentAction(FolderActions owner, Screen session, Action next) {
        this.owner = owner;
        this.session = session;
        this.next = next;
    }

    public final void run() {
        // The current position is read when run is called, not at construction, so one instance
        // follows later state changes.
        session.show(FolderActions.load(owner, owner.state.current(), session, next));
    }
}
