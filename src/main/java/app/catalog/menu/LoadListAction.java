/*
 * Builds the folder for a theme entry through the owner and replaces the current screen with it,
 * so no show is stacked here.
 */
package app.catalog.menu;

import app.ui.widget.Action;
import app.reader.screen.Screen;
import app.core.model.Theme;

final class LoadListAction implements Action {
    private final Screen session;
    private final Action next;
    private final Theme entry;
    private MenuActions owner;

    LoadListAction(MenuActions owner, Screen session, Action next, Theme entry) {
        this.owner = owner;
        this.session = session;
        this.next = next;
        this.entry = entry;
    }

    public final void run() {
        session.replace(owner.loadFolder(session, next, entry));
    }
}
