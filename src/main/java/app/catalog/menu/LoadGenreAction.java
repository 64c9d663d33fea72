/*
 * Turns the captured genre request into a folder request and shows the loaded folder above the
 * current screen.
 */
package app.catalog.menu;

import app.ui.widget.Action;
import app.reader.screen.Screen;
import app.reader.model.catalog.GenreRequest;

final class LoadGenreAction implements Action {
    private final Screen session;
    private final GenreRequest genre;
    private final Action next;
    private FolderActions owner;

    LoadGenreAction(FolderActions owner, Screen session, GenreRequest genre, Action next) {
        this.owner = owner;
        this.session = session;
        this.genre = genre;
        this.next = next;
    }

    public final void run() {
        // The conversion runs on every invocation, not once at construction.
        session.show(FolderActions.load(owner, genre.toFolder(), session, next));
    }
}
