package app.catalog.menu;

import app.ui.widget.Action;
import app.reader.screen.Screen;

/**
 * Loads the series listing from the owner and replaces the current screen with it, without
 * stacking.
 */
final class RefreshSeriesListAction implements Action {
    private final Screen session;
    private final Action next;
    private FolderActions owner;

    RefreshSeriesListAction(FolderActions owner, Screen session, Action next) {
        this.owner = owner;
        this.session = session;
        this.next = next;
    }

    public final void run() {
        // The back of each series row; regrouping here updates the listing's names and counts.
        session.replace(FolderActions.loadSeriesList(owner, session, next));
    }
}
