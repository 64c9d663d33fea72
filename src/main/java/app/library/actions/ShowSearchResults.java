/*
 * Reloads any feed URL through the owner's cache and returns the screen to that panel; populate
 * gives it to every row as the row's back action.
 */
package app.library.actions;

import app.reader.screen.Screen;
import app.ui.widget.Action;

final class ShowSearchResults implements Action {
    private BookActions owner;
    private final Screen view;
    private final Action onDone;
    private final String query;

    ShowSearchResults(BookActions owner, Screen view, Action onDone, String query) {
        this.owner = owner;
        this.view = view;
        this.onDone = onDone;
        this.query = query;
    }

    public final void run() {
        view.returnTo(owner.loadQuery(view, onDone, query));
    }
}
