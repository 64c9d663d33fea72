/*
 * Opens the menu that BookActions builds for one book, stacked with show. Every row in both
 * catalog listings gets one of these.
 */
package app.catalog.menu;

import app.ui.widget.Action;
import app.reader.screen.Screen;
import app.library.actions.Book;
import app.library.actions.BookActions;

final class OpenDownloadAction implements Action {
    private final Screen session;
    private final Action next;
    private final Book book;

    OpenDownloadAction(Screen session, Action next, Book book) {
        this.session = session;
        this.next = next;
        this.book = book;
    }

    public final void run() {
        session.show(BookActions.buildBookMenu(session, next, book));
    }
}
