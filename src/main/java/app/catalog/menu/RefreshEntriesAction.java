/*
 * Shows the folder from MenuActions.refreshFolder for a theme entry using show.
 * ApplyOrientationAction uses the same builder with replace.
 */
package app.catalog.menu;

import app.ui.widget.Action;
import app.reader.screen.Screen;
import app.core.model.Theme;

final class RefreshEntriesAction implements Action {
    private final Screen session;
    private final Action next;
    private final Theme entry;
    private MenuActions owner;

    RefreshEntriesAction(MenuActions owner, Screen session, Action next, Theme entry) {
        this.owner = owner;
        this.session = session;
        this.next = next;
        this.entry = entry;
    }

    public final void run() {
        session.show(MenuActions.refreshFolder(owner, session, next, entry));
    }
}
