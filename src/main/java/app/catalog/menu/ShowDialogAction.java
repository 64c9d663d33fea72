package app.catalog.menu;

import app.ui.widget.Action;
import app.reader.screen.Screen;
import app.model.book.BookRequest;

/**
 * Shows the results a new search loader builds for the given book request.
 */
final class ShowDialogAction implements Action {
    private final Screen session;
    private final Action next;
    private final BookRequest dialog;

    ShowDialogAction(Screen session, Action next, BookRequest dialog) {
        this.session = session;
        this.next = next;
        this.dialog = dialog;
    }

    public final void run() {
        session.show(new SearchLoader().load(session, next, dialog));
    }
}
