/*
 * Shows the entries folder that MenuActions builds for a theme entry, stacked above the current
 * screen. RefreshEntriesAction uses refreshFolder instead.
 */
package app.catalog.menu;

import app.ui.widget.Action;
import app.reader.screen.Screen;
import app.core.model.Theme;

final class OpenEntriesAction implements Action {
    private final Screen session;
    private final Action next;
    private final Theme entry;
    private MenuActions owner;

    OpenEntriesAction(MenuActions owner, Screen session, Action next, Theme entry) {
        this.owner = owner;
        this.session = session;
        this.next = next;
        this.entry = entry;
    }

    public final void run() {
        session.show(MenuActions.entriesFolder(owner, session, next, entry));
    }
}
