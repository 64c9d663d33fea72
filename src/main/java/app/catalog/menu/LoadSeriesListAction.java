package app.catalog.menu;

import app.ui.widget.Action;
import app.reader.screen.Screen;

/**
 * Shows the series listing above the current screen; the refresh action uses the same loader but
 * replaces.
 */
final class LoadSeriesListAction implements Action {
    private final Screen session;
    private final Action next;
    private FolderActions owner;

    LoadSeriesListAction(FolderActions owner, Screen session, Action next) {
        this.owner = owner;
        this.session = session;
        this.next = next;
    }

    /**
     * Builds a new listing on each run and pushes it; back from it runs next.
     */
    public final void run() {
        session.show(FolderActions.loadSeriesList(owner, session, next));
    }
}
