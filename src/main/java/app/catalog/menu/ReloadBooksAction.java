/*
 * Loads the owner's default folder and replaces the current screen with it. LoadHomeAction
 * performs the same load but stacks the result with show.
 */
package app.catalog.menu;

import app.ui.widget.Action;
import app.reader.screen.Screen;

final class ReloadBooksAction implements Action {
    private final Screen session;
    private final Action next;
    private FolderActions owner;

    ReloadBooksAction(FolderActions owner, Screen session, Action next) {
        this.owner = owner;
        this.session = session;
        this.next = next;
    }

    public final void run() {
        session.replace(FolderActions.load(owner, session, next));
    }
}
