/*
 * Public action that shows the owner's default folder, loaded without an extra request.
 * ReloadBooksAction performs the same load but replaces the screen.
 */
package app.catalog.menu;

import app.ui.widget.Action;
import app.reader.screen.Screen;

public final class LoadHomeAction implements Action {
    private final Screen session;
    private final Action next;
    private FolderActions owner;

    public LoadHomeAction(FolderActions owner, Screen session, Action next) {
        this.owner = owner;
        this.session = session;
        this.next = next;
    }

    public final void run() {
        session.show(FolderActions.load(owner, session, next));
    }
}
