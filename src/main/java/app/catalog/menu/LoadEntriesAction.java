/*
 * Shows a folder built from the given entries list above the current screen. RefreshBookListAction
 * builds from a list the same way but replaces the screen instead.
 */
package app.catalog.menu;

import java.util.Vector;
import app.ui.widget.Action;
import app.reader.screen.Screen;

final class LoadEntriesAction implements Action {
    private final Screen session;
    private final Vector entries;
    private final Action next;
    private FolderActions owner;

    LoadEntriesAction(FolderActions owner, Screen session, Vector entries, Action next) {
        this.owner = owner;
        this.session = session;
        this.entries = entries;
        this.next = next;
    }

    public final void run() {
        session.show(FolderActions.load(owner, entries, session, next));
    }
}
